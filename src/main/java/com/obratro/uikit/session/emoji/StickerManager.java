package com.obratro.uikit.session.emoji;

import android.content.res.AssetManager;

import com.obratro.im.TIClientHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 贴图管理：贴图放在 assets/sticker/<分类>/ 下
 */
public class StickerManager {

    private static final String FILE_ASSET_PREFIX = "file:///android_asset/";
    private static final String STICKER_DIR = "sticker";

    private static final StickerManager instance = new StickerManager();

    private final List<String> categories = new ArrayList<>();

    public static StickerManager getInstance() {
        return instance;
    }

    // 读取 assets 下的贴图分类
    public synchronized void init() {
        categories.clear();
        AssetManager assets = TIClientHelper.getAppContext().getAssets();
        try {
            String[] names = assets.list(STICKER_DIR);
            if (names != null) {
                Collections.addAll(categories, names);
            }
        } catch (IOException ignored) {
        }
    }

    public String getStickerUri(String categoryName, String stickerName) {
        if (!categories.contains(categoryName)) {
            return null;
        }
        return FILE_ASSET_PREFIX + STICKER_DIR + "/" + categoryName + "/" + stickerName;
    }
}
