/*
 * Carries a customer's contact details and housing requirements and turns the stored price, area
 * and room values into display text. Prices are stored as received and divided by 10000 in their
 * getters, and getPriceStr works only through those scaled getters. Each text method appends unit
 * and suffix strings taken from the app resources through BaseLibConfig. Zero or negative bounds
 * mark an open end, but price and area test for zero differently.
 */
package com.kakao.topbroker.bean.get;

import com.kakao.topbroker.R;
import com.dorvono.dorvono.config.BaseLibConfig;

import java.io.Serializable;

public class BuildingDetailPatternCustomerBean implements Serializable {

    private int customerId;
    private String customerName;
    private String picUrl;
    private int gender;
    private String phone;
    private float minPrice;
    private float maxPrice;
    private float minArea;
    private float maxArea;
    private int room;//房间数
    private boolean isRecommend = false;

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getCustomerGender() {
        return gender;
    }

    public void setCustomerGender(int gender) {
        this.gender = gender;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getMinPrice() {
        // Float division, so a stored 1500000 becomes 150.0; getPriceStr depends on this scaled
        // value.
        return minPrice / 10000;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public float getMaxPrice() {
        return maxPrice / 10000;
    }

    public void setMaxPrice(float maxPrice) {
        this.maxPrice = maxPrice;
    }

    public float getMinArea() {
        return minArea;
    }

    public void setMinArea(float minArea) {
        this.minArea = minArea;
    }

    public float getMaxArea() {
        return maxArea;
    }

    public void setMaxArea(float maxArea) {
        this.maxArea = maxArea;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public String getPriceStr() {
        // Worked case: stored 1500000 and 3000000 give "150-300" followed by the price unit, with
        // both bounds cut to whole numbers. A min of exactly 0 still takes this branch and shows
        // "0-300".
        if (getMinPrice() >= 0 && getMaxPrice() > 0) {
            return (int) getMinPrice() + "-" + (int) getMaxPrice() + BaseLibConfig.getString(R.string.sys_price_unit_w);
        } else if (getMinPrice() < 0 && getMaxPrice() > 0) {
            return getMaxPrice() + BaseLibConfig.getString(R.string.sys_price_unit_w) + BaseLibConfig.getString(R.string.sys_below);
        } else if (getMinPrice() > 0 && getMaxPrice() < 0) {
            return getMinPrice() + BaseLibConfig.getString(R.string.sys_price_unit_w) + BaseLibConfig.getString(R.string.sys_above);
        } else {
            return BaseLibConfig.getString(R.string.assistant_price_unlimited);
        }
    }

    public String getAreaStr() {
        // Unlike price, area treats a 0 bound as unset: min 0 and max 120 falls to the next branch
        // and shows 120.0 with the area unit and the "below" text.
        if (minArea > 0 && maxArea > 0) {
            return (int) minArea + "-" + (int) maxArea + BaseLibConfig.getString(R.string.sys_area_unit);
        } else if (minArea <= 0 && maxArea > 0) {
            return maxArea + BaseLibConfig.getString(R.string.sys_area_unit) + BaseLibConfig.getString(R.string.sys_below);
        } else if (minArea > 0 && maxArea <= 0) {
            return minArea + BaseLibConfig.getString(R.string.sys_area_unit) + BaseLibConfig.getString(R.string.sys_above);
        } else {
            return BaseLibConfig.getString(R.string.assistant_area_unlimited);
        }
    }

    public String getRoomStr() {
        // A room count of 0 or less means no requirement and shows the unlimited text.
        if (room > 0) {
            return room + BaseLibConfig.getString(R.string.room);
        } else {
            return BaseLibConfig.getString(R.string.assistant_room_unlimited);
        }
    }
}
