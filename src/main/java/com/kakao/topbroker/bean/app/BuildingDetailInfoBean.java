/*
 * One row of a building detail list, in two kinds chosen by the constructor. One kind carries only
 * an item type; the other carries a title, content and drawable id and keeps itemType at 0.
 */
package com.kakao.topbroker.bean.app;

import java.io.Serializable;

public class BuildingDetailInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int itemType;
    private String title;
    private String content;
    private int drawableId;

    /**
     * Title and content stay null and drawableId stays 0 for rows built here.
     */
    public BuildingDetailInfoBean(int itemType) {
        this.itemType = itemType;
    }

    /**
     * itemType is left at 0, so a row made by the other constructor with type 0 reads the same
     * through getItemType.
     */
    public BuildingDetailInfoBean(String title, String content, int drawableId) {
        this.title = title;
        this.content = content;
        this.drawableId = drawableId;
    }

    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
