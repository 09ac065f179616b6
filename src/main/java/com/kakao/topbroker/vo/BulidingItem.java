/*
 * Serializable building record with many accessors, whose identity rests on Kid alone. equals and
 * hashCode both use it, so collections treat two items with the same Kid as the same item,
 * whatever their other fields. Field declarations are scattered between the accessors, which Java
 * allows, and the accessors carry no derived logic; only the equality pair does more. Several
 * flags are booleans while F_IsRefined is a String, and the agreement flag has two getters, isAgr
 * and isIsAgr, over one field.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;

public class BulidingItem implements Serializable {

    /**
     * A fixed UID keeps serialized instances readable across compatible edits; getSerialversionuid
     * near the end returns it.
     */
    private static final long serialVersionUID = -3113687966250237285L;
    private int Kid;
    private int F_CityKid;
    private String F_Title;
    private String F_Logo;
    private String F_Name;
    private String F_Profile;
    public String getF_Profile() {
		return F_Profile;
	}

	public void setF_Profile(String f_Profile) {
		F_Profile = f_Profile;
	}

	public String getF_Details() {
		return F_Details;
	}

	public void setF_Details(String f_Details) {
		F_Details = f_Details;
	}

	public String getF_Commission() {
		return F_Commission;
	}

	public void setF_Commission(String f_Commission) {
		F_Commission = f_Commission;
	}

	public String getF_WeiXinAvgPriceRemark() {
		return F_WeiXinAvgPriceRemark;
	}

	public void setF_WeiXinAvgPriceRemark(String f_WeiXinAvgPriceRemark) {
		F_WeiXinAvgPriceRemark = f_WeiXinAvgPriceRemark;
	}

	private String F_Details;
    private String F_Commission;
    private String F_WeiXinAvgPriceRemark;

	public boolean isListSelected() {
        return isListSelected;
    }

    public void setListSelected(boolean listSelected) {
        isListSelected = listSelected;
    }

    /**
     * DIS is stored at float precision, about seven significant digits, unlike the double latitude
     * and longitude.
     */
    public float getDIS() {
        return DIS;
    }

    public void setDIS(float DIS) {
        this.DIS = DIS;
    }

    /**
     * Reads the same IsAgr field as isIsAgr below; setIsAgr is the only setter for it.
     */
    public boolean isAgr() {
        return IsAgr;
    }

    private double F_Latitude;
    private double F_Longitude;
    /**
     * DisplayScore and the coordinates are doubles that read 0.0 until set.
     */
    private double DisplayScore;
    private String EndTime;
    private String F_LargerPic;
    private boolean F_IsNext;
    private boolean F_IsNew;
    private String Commission;
    private boolean F_IsRealTime;
    private String F_Remark;
    private boolean IsAgr;
    private boolean IsHot;
    /**
     * F_BuildingKid is separate from Kid and plays no part in equality.
     */
    private int F_BuildingKid;

    public double getDisplayScore() {
        return DisplayScore;
    }

    public void setDisplayScore(double displayScore) {
        DisplayScore = displayScore;
    }

    public int getF_BuildingKid() {
        return F_BuildingKid;
    }

    public void setF_BuildingKid(int f_BuildingKid) {
        F_BuildingKid = f_BuildingKid;
    }

    public String getF_LargerPic() {
        return F_LargerPic;
    }

    public void setF_LargerPic(String f_LargerPic) {
        F_LargerPic = f_LargerPic;
    }

    public String getF_Name() {
        return F_Name;
    }

    public void setF_Name(String f_Name) {
        F_Name = f_Name;
    }

    private float DIS;
    /**
     * Starts false on every new instance; it is a plain field, not tied to Kid or to equality.
     */
    private boolean isListSelected = false;

    /**
     * Kept as a String, unlike the boolean F_IsNext, F_IsNew and F_IsRealTime flags, so no boolean
     * conversion happens here.
     */
    private String F_IsRefined;
    private String F_WeiXinAvgPrice;
    private String F_WeiXinBuildingType;
    private String F_AddTime;
    private String F_BuildingStyle;
    
    /**
     * Starts at 2.3 until setPraiseRate replaces it, so an instance never given a rate still
     * reports that value.
     */
    private float praiseRate = 2.3f;

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getF_AddTime() {
        return F_AddTime;
    }

    public void setF_AddTime(String f_AddTime) {
        F_AddTime = f_AddTime;
    }

    public String getF_IsRefined() {
        return F_IsRefined;
    }

    public void setF_IsRefined(String f_IsRefined) {
        F_IsRefined = f_IsRefined;
    }

    public String getF_WeiXinAvgPrice() {
        return F_WeiXinAvgPrice;
    }

    public void setF_WeiXinAvgPrice(String f_WeiXinAvgPrice) {
        F_WeiXinAvgPrice = f_WeiXinAvgPrice;
    }

    public String getF_WeiXinBuildingType() {
        return F_WeiXinBuildingType;
    }

    public void setF_WeiXinBuildingType(String f_WeiXinBuildingType) {
        F_WeiXinBuildingType = f_WeiXinBuildingType;
    }

    public int getF_CityKid() {
        return F_CityKid;
    }

    public void setF_CityKid(int f_CityKid) {
        F_CityKid = f_CityKid;
    }

    public int getKid() {
        return Kid;
    }

    public void setKid(int kid) {
        Kid = kid;
    }

    public String getF_Title() {
        return F_Title;
    }

    public void setF_Title(String f_Title) {
        F_Title = f_Title;
    }

    public String getF_Logo() {
        return F_Logo;
    }

    public void setF_Logo(String f_Logo) {
        F_Logo = f_Logo;
    }

    public double getF_Latitude() {
        return F_Latitude;
    }

    public void setF_Latitude(double f_Latitude) {
        F_Latitude = f_Latitude;
    }

    public double getF_Longitude() {
        return F_Longitude;
    }

    public void setF_Longitude(double f_Longitude) {
        F_Longitude = f_Longitude;
    }

    public boolean isF_IsNext() {
        return F_IsNext;
    }

    public boolean isHot() {
        return IsHot;
    }

    public void setHot(boolean hot) {
        IsHot = hot;
    }

    public void setF_IsNext(boolean f_IsNext) {
        F_IsNext = f_IsNext;
    }

    public boolean isF_IsNew() {
        return F_IsNew;
    }

    public void setF_IsNew(boolean f_IsNew) {
        F_IsNew = f_IsNew;
    }

    public String getCommission() {
        return Commission;
    }

    public void setCommission(String commission) {
        Commission = commission;
    }

    public boolean isF_IsRealTime() {
        return F_IsRealTime;
    }

    public void setF_IsRealTime(boolean f_IsRealTime) {
        F_IsRealTime = f_IsRealTime;
    }

    public String getF_Remark() {
        return F_Remark;
    }

    public void setF_Remark(String f_Remark) {
        F_Remark = f_Remark;
    }

    public boolean isIsAgr() {
        return IsAgr;
    }

    public void setIsAgr(boolean isAgr) {
        IsAgr = isAgr;
    }

    public String getF_BuildingStyle() {
        return F_BuildingStyle;
    }

    public float getPraiseRate() {
		return praiseRate;
	}

	public void setPraiseRate(float praiseRate) {
		this.praiseRate = praiseRate;
	}

	public void setF_BuildingStyle(String f_BuildingStyle) {
        F_BuildingStyle = f_BuildingStyle;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument gives false; otherwise only Kid is compared. For example, two items with
        // Kid 12 but different names are equal.
        boolean result = false;
        if (null == o) {
            return false;
        } else {
            if (this.Kid == ((BulidingItem) o).getKid()) {
                result = true;
            }
            return result;

        }
    }

    @Override
    public int hashCode() {
        // Returning Kid keeps hashCode consistent with equals: equal Kids give equal hashes, so
        // Kid 12 hashes to 12. Changing Kid with setKid while an item sits in a HashSet or serves
        // as a HashMap key leaves it in its old bucket, so lookups miss it.
        return Kid;
    }
}
