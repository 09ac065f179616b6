package com.kakao.topbroker.bean.app;

import java.io.Serializable;

public class BuildingDetailInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int itemType;
    private String title;
    private String content;
    private String drawableId;

    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDrawableId() {
        return drawableId;
    }
}
