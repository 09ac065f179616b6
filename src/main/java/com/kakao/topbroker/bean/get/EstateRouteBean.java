/*
 * Serializable list item whose itemType is fixed by its only constructor. title and picUrl can be
 * set later, while subTitle, tags, attentionCount, commission and detailId are read-only from
 * Java.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class EstateRouteBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String picUrl;
    private int itemType;
    private String subTitle;
    private List<String> tags;
    private String attentionCount;
    private String commission;
    private String detailId;

    /**
     * With no no-arg constructor, Java callers must choose itemType up front. new
     * EstateRouteBean(2) starts with itemType 2, and every string and the tag list are null.
     */
    public EstateRouteBean(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getItemType() {
        return itemType;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getAttentionCount() {
        return attentionCount;
    }

    public String getCommission() {
        return commission;
    }

    public String getDetailId() {
        return detailId;
    }
}
