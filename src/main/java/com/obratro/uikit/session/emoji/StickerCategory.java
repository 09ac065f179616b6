/*
 * Immutable pairing of a category name with its sticker list. The list is stored and returned as
 * given, so callers share it.
 */
package com.obratro.uikit.session.emoji;

import java.util.List;

/**
 * 贴图分类：assets/sticker 下的一个目录
 */
public class StickerCategory {
    private final String name;
    private final List<StickerItem> stickers;

    public StickerCategory(String name, List<StickerItem> stickers) {
        this.name = name;
        this.stickers = stickers;
    }

    public List<StickerItem> getStickers() {
        return stickers;
    }
}
