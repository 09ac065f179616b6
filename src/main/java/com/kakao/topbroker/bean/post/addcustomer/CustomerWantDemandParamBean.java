/*
 * Holds a customer's wanted-property criteria as a serializable bean: city, demand and want ids,
 * area and price bounds, and district, block and room id lists. It also builds display strings for
 * the price and area ranges. A maximum of -1 means no upper bound, and each description getter
 * picks its phrase from how the two bounds combine.
 */
package com.kakao.topbroker.bean.post.addcustomer;

import com.kakao.topbroker.R;
import com.dorvono.dorvono.config.BaseLibConfig;

import java.io.Serializable;
import java.util.List;

public class CustomerWantDemandParamBean implements Serializable {

    private int cityId;
    private int demandId;
    private int demandType;
    private int wantId;
    private int minArea;
    private int maxArea;
    private int minPrice;
    /**
     * Any value of -1 or lower is read as "no upper price bound" by getMaxPriceDes.
     */
    private int maxPrice;
    private List<Integer> districtIdList;
    private List<Integer> blockIdList;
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

    public int getWantId() {
        return wantId;
    }

    public void setWantId(int wantId) {
        this.wantId = wantId;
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
        return minPrice ;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }


    /**
     * Uses both price fields. Min 100 with max 200 gives "100-200" plus the price unit. Min 100
     * with max -1 gives "100" plus the "above" text. Min 0 with max 300 gives "300" plus the
     * "below" text. Min 0 with max -1 gives the unlimited text.
     */
    public String getMaxPriceDes() {

        if (minPrice > 0) {
            if (maxPrice > -1) {
                return minPrice + "-" + String.valueOf(maxPrice) + BaseLibConfig.getString(R.string.sys_price_unit_y);
            } else {
                return (minPrice) + BaseLibConfig.getString(R.string.sys_above);
            }
        } else {
            if (maxPrice > -1) {
                return (maxPrice) + BaseLibConfig.getString(R.string.sys_below);
            } else {
                return BaseLibConfig.getString(R.string.assistant_price_unlimited);
            }
        }

    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    /**
     * Checks are exact, so values that miss every named case, such as min 50 with max 0 or a
     * negative min, fall through to the unlimited text rather than a range.
     */
    public String getAreaType() {
        if (minArea == 0 && maxArea == -1) {
            return BaseLibConfig.getString(R.string.assistant_area_unlimited);
        } else if ((minArea == 0) && (maxArea != -1)) {
            return maxArea + BaseLibConfig.getString(R.string.sys_area_unit) + BaseLibConfig.getString(R.string
                    .sys_below);
        } else if ((minArea > 0) && (maxArea == -1)) {
            return minArea + BaseLibConfig.getString(R.string.sys_area_unit) + BaseLibConfig.getString(R.string
                    .sys_above);
        } else if (minArea > 0 && maxArea > 0) {
            return minArea + "-" + maxArea + BaseLibConfig.getString(R.string.sys_area_unit);
        } else {
            return BaseLibConfig.getString(R.string.assistant_area_unlimited);
        }

    }

    public List<Integer> getDistrictIdList() {
        return districtIdList;
    }

    /**
     * The list itself is kept rather than a copy, as with the block and room lists, so a caller's
     * later changes show up here.
     */
    public void setDistrictIdList(List<Integer> districtIdList) {
        this.districtIdList = districtIdList;
    }

    public List<Integer> getBlockIdList() {
        return blockIdList;
    }

    public void setBlockIdList(List<Integer> blockIdList) {
        this.blockIdList = blockIdList;
    }

    public List<Integer> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<Integer> roomList) {
        this.roomList = roomList;
    }
}
