/*
 * Mutable data for one TagListView label: title, text color and background drawable resource id.
 * TagListView treats 0 for color or background as "keep the item layout's value".
 */
package com.telnono.main.baseplatform.view.TagListView;

/**
 * TagListView 中的一个标签：文字、文字颜色与背景
 */
public class Tag {
    private String title;
    private int textColor;
    private int backgroundResId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }
}
