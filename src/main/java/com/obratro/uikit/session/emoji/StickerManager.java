/*
 * Keeps one process-wide map from sticker category to its stickers, built by scanning asset
 * subdirectories, and turns a category and file name into an asset URI; init must run before any
 * lookup can return a value.
 */
package com.obratro.uikit.session.emoji;

import android.content.res.AssetManager;

import com.obratro.im.TIClientHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 贴图管理：贴图放在 assets/sticker/<分类>/ 下
 */
public class StickerManager {

    private static final String FILE_ASSET_PREFIX = "file:///android_asset/";
    private static final String STICKER_DIR = "sticker";

    private static final StickerManager instance = new StickerManager();

    private final Map<String, StickerCategory> categories = new LinkedHashMap<>();

    public static StickerManager getInstance() {
        return instance;
    }

    // 读取 assets 下的贴图分类
    public synchronized void init() {
        categories.clear();
        AssetManager assets = TIClientHelper.getAppContext().getAssets();
        try {
            // Each entry under the sticker asset directory becomes a category and each file inside
            // it a sticker; the map keeps listing order, and an IOException ends the scan while
            // keeping the categories already read.
            for (String name : assets.list(STICKER_DIR)) {
                List<StickerItem> stickers = new ArrayList<>();
                for (String file : assets.list(STICKER_DIR + "/" + name)) {
                    stickers.add(new StickerItem(name, file));
                }
                categories.put(name, new StickerCategory(name, stickers));
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Only the category is checked, and the result is the asset prefix, the sticker directory, the
     * category and the sticker name joined with slashes.
     */
    public String getStickerUri(String categoryName, String stickerName) {
        if (!categories.containsKey(categoryName)) {
            return null;
        }
        return FILE_ASSET_PREFIX + STICKER_DIR + "/" + categoryName + "/" + stickerName;
    }
}
