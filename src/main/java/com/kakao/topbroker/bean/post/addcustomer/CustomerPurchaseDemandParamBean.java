/*
 * Mutable, serializable purchase demand with price and area ranges, a preference flag and id lists
 * for districts, blocks, preference details and rooms. Prices are stored scaled by 10000 and
 * unscaled by their getters, so callers set and read the same units while the field holds the
 * larger figure. getMaxPriceDes and getAreaType turn the ranges into display text using localized
 * strings from BaseLibConfig. They treat 0 as no lower bound and -1 as no upper bound.
 */
package com.kakao.topbroker.bean.post.addcustomer;

import com.kakao.topbroker.R;
import com.dorvono.dorvono.config.BaseLibConfig;

import java.io.Serializable;
import java.util.List;

public class CustomerPurchaseDemandParamBean implements Serializable{
    private int purchaseId;
    private int cityId;
    private int demandId;
    private int demandType;
    private int minPrice;
    private int maxPrice;
    private int minArea;
    private int maxArea;
    private int purchasePrefer;//客户购房偏好 0无  1号线房  2重要房',
    private List<Integer> districtIdList;
    private List<Integer> blockIdList;
    private List<Integer> purchasePreferDetailList;
    private List<Integer> roomList;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getDemandId() {
        return demandId;
    }

    public void setDemandId(int demandId) {
        this.demandId = demandId;
    }

    public int getDemandType() {
        return demandType;
    }

    public void setDemandType(int demandType) {
        this.demandType = demandType;
    }

    public int getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(int purchaseId) {
        this.purchaseId = purchaseId;
    }

	public int getMinArea() {
		return minArea;
	}

	public void setMinArea(int minArea) {
		this.minArea = minArea;
	}

	public int getMaxArea() {
		return maxArea;
	}

	public void setMaxArea(int maxArea) {
		this.maxArea = maxArea;
	}

    public int getMinPrice() {
        // Positive stored prices are divided back by 10000, and zero or negative values pass
        // through unchanged. For example, a stored 1500000 reads as 150, and a stored -1 stays -1.
        return minPrice > 0 ? minPrice / 10000 : minPrice;
    }

    public void setMinPrice(int minPrice) {
        // Only positive prices are scaled, so 0 and -1 keep their meaning as bounds. For example,
        // setMinPrice(150) stores 1500000. An argument above 214748 exceeds int range once
        // multiplied by 10000.
        this.minPrice = minPrice;
        if(minPrice > 0){
            this.minPrice = minPrice * 10000;
        }
    }

    public int getMaxPrice() {
        return maxPrice > 0 ? maxPrice / 10000 : maxPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
        if(maxPrice > 0){
            this.maxPrice = maxPrice * 10000;
        }
    }

	public String getMaxPriceDes(){
		// Works on the unscaled getter values. A minimum of 100 and maximum of 300 gives "100-300"
		// plus the price unit. A minimum of 100 with maximum -1 gives 100, the unit and the
		// "above" text. A minimum of 0 with maximum 200 gives 200, the unit and the "below" text.
		// A minimum of 0 with maximum -1 gives the unlimited-price text.
		if(getMinPrice() > 0){
			if(getMaxPrice() > -1){
				return getMinPrice() + "-" + String.valueOf(getMaxPrice()) + BaseLibConfig.getString(R.string.sys_price_unit_wy);
			}else{
				return getMinPrice() + BaseLibConfig.getString(R.string.sys_price_unit_wy) + BaseLibConfig.getString(R.string.sys_above);
			}
		}else{
			if(getMaxPrice() > -1){
				return getMaxPrice() + BaseLibConfig.getString(R.string.sys_price_unit_wy) + BaseLibConfig.getString(R.string.sys_below);
			}else{
				return BaseLibConfig.getString(R.string.assistant_price_unlimited);
			}
		}
	}

	public String getAreaType(){
        // Reads the raw area fields, which are not scaled. Minimum 0 with maximum -1 is unlimited,
        // 0 with 90 reads as 90 and below, and 60 with -1 reads as 60 and above. 60 with 90 gives
        // "60-90" plus the unit. Any other pair, such as 60 with 0 or a negative minimum, falls to
        // the unlimited text.
        if(minArea == 0 && maxArea == -1){
			return BaseLibConfig.getString(R.string.assistant_area_unlimited);
        }else if(minArea == 0 && maxArea != -1){
			return maxArea + BaseLibConfig.getString(R.string.sys_area_unit) + BaseLibConfig.getString(R.string.sys_below);
        }else if(minArea > 0 && maxArea == -1){
			return  minArea + BaseLibConfig.getString(R.string.sys_area_unit) + BaseLibConfig.getString(R.string.sys_above);
        }else if(minArea > 0 && maxArea > 0){
			return minArea + "-" + maxArea + BaseLibConfig.getString(R.string.sys_area_unit);
        }else{
			return BaseLibConfig.getString(R.string.assistant_area_unlimited);
        }
    }

    public List<Integer> getDistrictIdList() {
        return districtIdList;
    }

    public void setDistrictIdList(List<Integer> districtIdList) {
        this.districtIdList = districtIdList;
    }

    public List<Integer> getBlockIdList() {
        return blockIdList;
    }

    public void setBlockIdList(List<Integer> blockIdList) {
        this.blockIdList = blockIdList;
    }

    /**
     * BrokerCustomerAppFormVO.roomCount reads this list and reports its largest entry, or -1 when
     * it is null or empty.
     */
    public List<Integer> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<Integer> roomList) {
        this.roomList = roomList;
    }

    public int getPurchasePrefer() {
        return purchasePrefer;
    }

    public void setPurchasePrefer(int purchasePrefer) {
        this.purchasePrefer = purchasePrefer;
    }

    public List<Integer> getPurchasePreferDetailList() {
        return purchasePreferDetailList;
    }

    public void setPurchasePreferDetailList(List<Integer> purchasePreferDetailList) {
        this.purchasePreferDetailList = purchasePreferDetailList;
    }
}
