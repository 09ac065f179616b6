/*
 * Immutable identifier of one sticker by category and name, with getters only.
 */
package com.obratro.uikit.session.emoji;

/**
 * 一张贴图：所在分类和文件名
 */
public class StickerItem {
    private final String category;
    private final String name;

    public StickerItem(String category, String name) {
        this.category = category;
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }
}
