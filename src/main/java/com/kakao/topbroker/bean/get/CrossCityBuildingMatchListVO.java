/*
 * Summarizes a building in a cross-city match list with id, name, commission, plate, match tags
 * and an int score. Only the selected flag can be changed through this class, starting from false.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class CrossCityBuildingMatchListVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean selected;
    /**
     * An Integer, so it may be null; unboxing it into an int throws NullPointerException.
     */
    private Integer buildingId;
    private String buildingName;
    private String commission;
    private String propertyName;
    private String plate;
    private List<MatchResultTagDTOBean> matchResultTagDTO;
    private int score;

    public boolean isSelected() {
        return selected;
    }

    /**
     * The only setter here, so the selection state is the sole part of this object a caller can
     * change.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Integer getBuildingId() {
        return buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getCommission() {
        return commission;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getPlate() {
        return plate;
    }

    public List<MatchResultTagDTOBean> getMatchResultTagDTO() {
        return matchResultTagDTO;
    }

    public int getScore() {
        return score;
    }
}
