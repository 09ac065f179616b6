/*
 * Marks a building as favored or not, with its category; all three fields are set-only.
 */
package com.kakao.topbroker.bean.post;

import java.io.Serializable;

public class CollectionBuilding implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed Integer, unlike the primitive fields, so the id stays null until set rather than
     * defaulting to 0.
     */
    private Integer buildingId;
    private boolean isFavor;
    private int buildingCategory;

    public void setBuildingId(Integer buildingId) {
        this.buildingId = buildingId;
    }

    public void setIsFavor(boolean isFavor) {
        this.isFavor = isFavor;
    }

    public void setBuildingCategory(int buildingCategory) {
        this.buildingCategory = buildingCategory;
    }
}
