/*
 * Keeps a most-recent-first list of search strings and persists it as JSON in shared preferences,
 * under a key made from a fixed prefix plus the caller's key. Call getHistory first to load the
 * stored list. saveHistory works on the in-memory list, so saving before loading starts from empty
 * and overwrites what was stored.
 */
package com.kakao.topbroker.control.main.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbSharedUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述：本地搜索缓存
 * </p>
 */
public class StringHistoryUtils {
    private static final String KEY = "StringHistoryUtils_KEY";
    private static final int MAX_HISTORY_NUM = 10;
    private List<String> historyList;
    private String key;
    private int maxNum;

    public StringHistoryUtils(String key) {
        this.key = key;
        maxNum = MAX_HISTORY_NUM;
    }

    public StringHistoryUtils(String key, int maxNum) {
        this.key = key;
        this.maxNum = maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    /**
     * 搜索历史保存
     *
     * @param str
     */
    public List<String> saveHistory(String str) {
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        if (TextUtils.isEmpty(str)) {
            return historyList;
        }

        // Removing the existing copy moves a repeated search to the front. The break right after
        // remove stops iteration over the list that was just modified.
        for (String history : historyList) {
            if (str.equals(history)) {
                historyList.remove(history);
                break;
            }
        }

        // Drops only the oldest entry. With maxNum 10, a full list of 10 stays at 10 once the new
        // entry is added. A list already longer than a lowered maxNum does not shrink.
        if (historyList.size() >= maxNum) {
            historyList.remove(historyList.size() - 1);
        }

        historyList.add(0, str);

        AbSharedUtil.putString(getKey(), AbJsonParseUtils.getJsonString(historyList));

        return historyList;
    }

    public void cleanHistory() {
        if (historyList != null) {
            historyList.clear();
        }
        AbSharedUtil.putString(getKey(), "");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public List<String> getHistory() {
        // Replaces the in-memory list with whatever was parsed, which may be null. In that case
        // saveHistory starts a fresh list.
        historyList = (List<String>) AbJsonParseUtils.jsonToBean(AbSharedUtil.getString(getKey(), ""), new TypeToken<List<String>>() {
        }.getType());
        return historyList;
    }

    private String getKey() {
        return KEY + key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
