/*
 * One customer's visits across shared houses. It holds identity fields (id, head image URL, remark
 * name and phone, nickname, open id), a list of HouseShareVisiteBuildingList entries with one per
 * house, and the peak visit count and the total number of buildings visited, both as Strings. The
 * identity fields have setters and can be changed after loading; the list and both counts are
 * read-only.
 */
package com.kakao.topbroker.bean.app;

import java.io.Serializable;
import java.util.List;

public class WechatHouseShareVisitDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Int, so an unset id reads 0.
     */
    private int customerId;
    private String headImgUrl;
    private String remarkName;
    private String nickName;
    private String openId;
    private String remarkPhone;
    private List<HouseShareVisiteBuildingList> houseShareVisiteBuildingListDTOS;
    private String maxVisitCount;
    private String totalVisitBuilding;

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getRemarkPhone() {
        return remarkPhone;
    }

    public void setRemarkPhone(String remarkPhone) {
        this.remarkPhone = remarkPhone;
    }

    /**
     * Returns the stored list itself; it is null if absent, and edits to it change this object.
     */
    public List<HouseShareVisiteBuildingList> getHouseShareVisiteBuildingListDTOS() {
        return houseShareVisiteBuildingListDTOS;
    }

    public String getMaxVisitCount() {
        return maxVisitCount;
    }

    /**
     * A String count, so it needs parsing before arithmetic.
     */
    public String getTotalVisitBuilding() {
        return totalVisitBuilding;
    }
}
