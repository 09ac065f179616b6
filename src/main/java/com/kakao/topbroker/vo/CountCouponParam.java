/*
 * Serializable pair of building id and house price with plain accessors; both are ints that read 0
 * until set, the same as an explicit zero.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;

public class CountCouponParam implements Serializable{

    private int buildingId;
    private int housePrice;

    public int getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(int buildingId) {
        this.buildingId = buildingId;
    }

    public int getHousePrice() {
        return housePrice;
    }

    public void setHousePrice(int housePrice) {
        this.housePrice = housePrice;
    }
}
