/*
 * Serializable list item for one village, carrying display data (name, district, block, building
 * date, logo, listing counts, average price with its label, increase) and a selection flag. Only
 * id, name and select have setters. A caller can therefore build a bare item or toggle selection,
 * while the other fields keep their defaults unless filled reflectively.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class VillageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A boxed Long, so a missing id is null, and unboxing it into a long throws
     * NullPointerException.
     */
    private Long id;
    private String name;
    private String url;
    private String district;
    private String block;
    private String buildingDate;
    /**
     * Mutable selection state, false until setSelect is called.
     */
    private boolean select;
    private String logo;
    /**
     * The listing counts are strings, not numbers.
     */
    private String houseSecondCount;
    private String houseRentCount;
    private int redBagStatus;
    /**
     * avgPrice defaults to 0 when absent; avgPriceLabel is a separate display string and is not
     * derived from it.
     */
    private int avgPrice;
    private String avgPriceLabel;
    private int increase;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getDistrict() {
        return district;
    }

    public String getBlock() {
        return block;
    }

    public String getBuildingDate() {
        return buildingDate;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getLogo() {
        return logo;
    }

    public String getHouseSecondCount() {
        return houseSecondCount;
    }

    public String getHouseRentCount() {
        return houseRentCount;
    }

    public int getRedBagStatus() {
        return redBagStatus;
    }

    public int getAvgPrice() {
        return avgPrice;
    }

    public String getAvgPriceLabel() {
        return avgPriceLabel;
    }

    public int getIncrease() {
        return increase;
    }
}
