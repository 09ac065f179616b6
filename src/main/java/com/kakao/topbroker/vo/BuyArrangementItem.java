/*
 * Serializable record of one guide arrangement for a house: its time, title, house name, address
 * and type, guide id, state code and quick-applied flag. Only guideState can be changed through
 * this class; every other field has a getter alone.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;

public class BuyArrangementItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String guideTime;
    private boolean quickApplied;
    private String guideTitle;
    private String houseName;
    private String houseAddr;
    private int guideState;
    private int houseType;
    private long guideId;

    public String getGuideTime() {
        return guideTime;
    }

    public boolean isQuickApplied() {
        return quickApplied;
    }

    public String getGuideTitle() {
        return guideTitle;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getHouseAddr() {
        return houseAddr;
    }

    public int getGuideState() {
        return guideState;
    }

    public void setGuideState(int guideState) {
        this.guideState = guideState;
    }

    public int getHouseType() {
        return houseType;
    }

    public long getGuideId() {
        return guideId;
    }
}
