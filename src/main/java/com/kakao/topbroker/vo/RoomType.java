/*
 * Serializable record of one layout of a building: its own Kid, the int F_BuildingKid it belongs
 * to, a file URL, a title, an area, an average price, a remark and an add time. Area, average
 * price and add time are kept as strings, so any number or date parsing is left to callers.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;

public class RoomType implements Serializable {

    private int Kid;
    
    /**
     * F_BuildingKid is an int here, while Qrcode in this package keeps its F_BuildingKid as a
     * String.
     */
    private int F_BuildingKid;

    private String F_FileUrl;

    /**
     * 户型描述
     */
    private String F_Title;

    /**
     * 面积
     */
    private String F_Area;

    /**
     * 成交均价
     */
    private String F_AvgPrice;

    /**
     * 户型简介
     */
    private String F_Remark;
    
    private String F_AddTime;
	/**
	 * The fixed serialVersionUID must match for previously serialized RoomType objects to
	 * deserialize; changing it makes those objects unreadable.
	 */
	private static final long serialVersionUID = -818531472900170486L;

    public int getKid() {
        return Kid;
    }

    public void setKid(int kid) {
        Kid = kid;
    }

    public int getF_BuildingKid() {
        return F_BuildingKid;
    }

    public void setF_BuildingKid(int f_BuildingKid) {
        F_BuildingKid = f_BuildingKid;
    }

    public String getF_FileUrl() {
        return F_FileUrl;
    }

    public void setF_FileUrl(String f_FileUrl) {
        F_FileUrl = f_FileUrl;
    }

    public String getF_Title() {
        return F_Title;
    }

    public void setF_Title(String f_Title) {
        F_Title = f_Title;
    }

    public String getF_Area() {
        return F_Area;
    }

    public void setF_Area(String f_Area) {
        F_Area = f_Area;
    }

    public String getF_AvgPrice() {
        return F_AvgPrice;
    }

    public void setF_AvgPrice(String f_AvgPrice) {
        F_AvgPrice = f_AvgPrice;
    }

    public String getF_Remark() {
        return F_Remark;
    }

    public void setF_Remark(String f_Remark) {
        F_Remark = f_Remark;
    }

	public String getF_AddTime() {
		return F_AddTime;
	}

	public void setF_AddTime(String f_AddTime) {
		F_AddTime = f_AddTime;
	}
}
