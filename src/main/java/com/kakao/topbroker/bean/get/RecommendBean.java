/*
 * Read-only recommendation entry: name, int type, plain-string building tags, picture URL, a list
 * of TagBean objects and a remark.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class RecommendBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String recommendName;
    private int recommendType;
    /**
     * Plain strings, unlike recommendTagDTOs, whose TagBean entries also carry a tagStatus int.
     */
    private List<String> buildingTags;
    private String recommendPicUrl;
    private List<TagBean> recommendTagDTOs;
    private String remark;

    public String getRecommendName() {
        return recommendName;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public List<String> getBuildingTags() {
        return buildingTags;
    }

    public String getRecommendPicUrl() {
        return recommendPicUrl;
    }

    public List<TagBean> getRecommendTagDTOs() {
        return recommendTagDTOs;
    }

    public String getRemark() {
        return remark;
    }
}
