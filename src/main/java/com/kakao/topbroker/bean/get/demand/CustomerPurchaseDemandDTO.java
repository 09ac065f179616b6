/*
 * Read-only view of one building matched to a customer's purchase demand: ids, display strings, a
 * score and its match tags. Every field has only a getter. Values therefore come in through direct
 * field writes such as deserialization, and Java callers can read them but not change them.
 */
package com.kakao.topbroker.bean.get.demand;

import com.kakao.topbroker.bean.get.MatchResultTagDTOBean;

import java.io.Serializable;
import java.util.List;

public class CustomerPurchaseDemandDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean agentDeveloper;
    private int buildingId;
    private int houseType;
    /**
     * The boolean getter keeps the field's underscore as it stands: isSend_App.
     */
    private boolean send_App;
    private String buildingName;
    private double displayScore;
    /**
     * Commission and average price are strings, not numbers. They are returned as given and need
     * parsing before any arithmetic.
     */
    private String buildingCommission;
    private String propertyName;
    private List<MatchResultTagDTOBean> matchResultTagDTO;
    private String buildingAvgPrice;
    private String buildingPic;

    public boolean isAgentDeveloper() {
        return agentDeveloper;
    }

    public int getBuildingId() {
        return buildingId;
    }

    public int getHouseType() {
        return houseType;
    }

    public boolean isSend_App() {
        return send_App;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public double getDisplayScore() {
        return displayScore;
    }

    public String getBuildingCommission() {
        return buildingCommission;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public List<MatchResultTagDTOBean> getMatchResultTagDTO() {
        return matchResultTagDTO;
    }

    public String getBuildingAvgPrice() {
        return buildingAvgPrice;
    }

    public String getBuildingPic() {
        return buildingPic;
    }
}
