/*
 * Read-only building entry with a name, type text, deal count, logo and an int hot score.
 */
package com.kakao.topbroker.bean.get.builds;

import java.io.Serializable;

public class HotBuildingBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String buildingName;
    private String buildingTypeContent;
    /**
     * The deal count is a String here, while NewProductBean keeps its dealCount as an int.
     */
    private String dealCount;
    private String buildingLogo;
    private int hotScore;

    public String getBuildingName() {
        return buildingName;
    }

    public String getBuildingTypeContent() {
        return buildingTypeContent;
    }

    public String getDealCount() {
        return dealCount;
    }

    public String getBuildingLogo() {
        return buildingLogo;
    }

    public int getHotScore() {
        return hotScore;
    }
}
