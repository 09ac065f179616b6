/*
 * Keeps search history lists of BlurryMatchResult in shared preferences as JSON, one list per
 * category under the key KEY plus the category number. Callers load a list with getHistory and
 * pass it back to the save, remove or clear methods. Each of these changes the list in place and
 * rewrites the whole list to storage. The newest entry sits at index 0, and saving keeps at most
 * MAX_HISTORY_NUM entries.
 */
package com.kakao.topbroker.control.main.utils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.kakao.topbroker.bean.version6.BlurryMatchResult;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbSharedUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 模糊搜索历史缓存，做了分类
 */
public class BlurrySearchHistoryUtils {


    private static final String KEY = "BlurrySearchHistoryUtils_KEY";
    //最多缓存数量
    private static final int MAX_HISTORY_NUM = 10;

    /**
     * 保存历史
     */
    public static void saveHistory(List<BlurryMatchResult> list,
                                   BlurryMatchResult data,
                                   int category) {
        // A null list becomes a new empty list so that the first save still stores something.
        if (list == null) {
            list = new ArrayList<>();
        }
        //如已存在，则不重复存储
        for (BlurryMatchResult temp : list) {
            if (!TextUtils.isEmpty(data.getMatchType())) {
                if (data.getMatchType().equals(temp.getMatchType())) {
                    if (data.getMatchId() == temp.getMatchId()) {
                        list.remove(temp);
                        break;
                    }
                }
            } else if (TextUtils.isEmpty(temp.getMatchType())){
                if (data.getMatchName()!=null&&data.getMatchName().equals(temp.getMatchName())){
                    list.remove(temp);
                    break;
                }
            }
        }
        //如超出最大数量，则删除最后一个
        if (list.size() >= MAX_HISTORY_NUM) {
            list.remove(list.size() - 1);
        }
        list.add(0, data);
        AbSharedUtil.putString(getKey(category), AbJsonParseUtils.getJsonString(list));
    }

    /**
     * 删除历史
     */
    public static List<BlurryMatchResult> removeHistory(List<BlurryMatchResult> list, BlurryMatchResult data, int category) {
        if (list != null) {
            // Removal relies on BlurryMatchResult's equals. A null list is returned as null, and
            // nothing is written.
            list.remove(data);
            AbSharedUtil.putString(getKey(category), AbJsonParseUtils.getJsonString(list));
        }
        return list;
    }

    /**
     * 清空历史
     */
    public static List<BlurryMatchResult> cleanHistory(List<BlurryMatchResult> list, int category) {
        if (list != null) {
            list.clear();
            AbSharedUtil.putString(getKey(category), AbJsonParseUtils.getJsonString(list));
        }
        return list;
    }

    /**
     * 获取历史
     */
    public static List<BlurryMatchResult> getHistory(int category) {
        // An empty string is the default when nothing is stored for this category.
        String result = AbSharedUtil.getString(getKey(category), "");
        List<BlurryMatchResult> list = AbJsonParseUtils.jsonToBean(result
                , new TypeToken<List<BlurryMatchResult>>() {
                }.getType());

        return list;
    }


    /**
     * For example, category 2 gives the key "BlurrySearchHistoryUtils_KEY2".
     */
    private static String getKey(int category) {
        return KEY + category;
    }

}
