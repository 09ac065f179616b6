/*
 * Read-only record of one matched project: its name, block, property type names, match tag list,
 * an int score and the project id.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class NetworkBuildingMatchVO implements Serializable {
    /**
     * The version is fixed, so instances serialized earlier still deserialize after fields change;
     * changing the number makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String projectName;
    private String blockName;
    private List<String> propertyTypeNameList;
    private List<MatchResultTagDTOBean> matchResultTagDTO;
    private int score;
    private int projectId;

    public String getProjectName() {
        return projectName;
    }

    public String getBlockName() {
        return blockName;
    }

    public List<String> getPropertyTypeNameList() {
        return propertyTypeNameList;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this object; null
     * when never assigned.
     */
    public List<MatchResultTagDTOBean> getMatchResultTagDTO() {
        return matchResultTagDTO;
    }

    public int getScore() {
        return score;
    }

    public int getProjectId() {
        return projectId;
    }
}
