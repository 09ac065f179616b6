/*
 * Serializable bean with most of AddHouseBean's listing fields, plus a long houseId, and an open
 * flag kept as a boolean where AddHouseBean keeps isOpen as an int. blockName, districtName, room,
 * hall, the picture list and remark have setters but no getters, so this class cannot read them
 * back.
 */
package com.kakao.second.bean;

import java.io.Serializable;
import java.util.List;

public class AddHouseSuccessBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String structure;
    private String blockName;
    private String districtName;
    private int room;
    private int hall;
    private long price;
    private long buildArea;
    private String projectName;
    private int houseType;
    /**
     * A long, whereas AddHouseBean's ids are ints or Strings. It stays 0 until setHouseId is
     * called.
     */
    private long houseId;
    private List<PicUrlAndDescObj> picUrlAndDescObjList;
    private String remark;
    /**
     * A boolean, so its getter is isOpen(). An int taken from AddHouseBean.getIsOpen() becomes
     * true here only if a check such as HouseUtils.isOpen passes, which accepts just 1.
     */
    private boolean open;

    public String getStructure() {
        return structure;
    }

    public void setStructure(String structure) {
        this.structure = structure;
    }

    /**
     * The setter stores the value without checks, so null is kept as given.
     */
    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public void setHall(int hall) {
        this.hall = hall;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getBuildArea() {
        return buildArea;
    }

    public void setBuildArea(long buildArea) {
        this.buildArea = buildArea;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public int getHouseType() {
        return houseType;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }

    public long getHouseId() {
        return houseId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public void setPicUrlAndDescObjList(List<PicUrlAndDescObj> picUrlAndDescObjList) {
        this.picUrlAndDescObjList = picUrlAndDescObjList;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
