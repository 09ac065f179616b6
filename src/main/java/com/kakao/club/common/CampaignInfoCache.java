/*
 * Keeps the active campaigns in shared preferences as a JSON map from campaign id to CampaignInfo,
 * guarded by an overdue flag. While the flag is true, reads return null and updates are ignored,
 * and the flag defaults to true when it was never stored. Setting the flag either way also wipes
 * the stored map. Updates add or replace campaigns that have not ended and remove a campaign once
 * it reports state 0.
 */
package com.kakao.club.common;

import com.google.gson.reflect.TypeToken;
import com.kakao.club.vo.campaign.CampaignInfo;
import com.telnono.main.baseplatform.util.JsonParseUtils;
import com.telnono.main.baseplatform.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:活动缓存
 */
public class CampaignInfoCache {

    public static void setCampaignInfoOverdue(boolean overdue) {
        SharedPreferencesUtils.getInstance().putBoolValue("CampaignInfoOverdue", overdue);
        // The map is cleared even when the flag is set to false, so a cache turned back on starts
        // empty and fills from later updates.
        clean();
    }

    public static boolean isCampaignInfoOverdue() {
        return SharedPreferencesUtils.getInstance().getBoolValue("CampaignInfoOverdue", true);
    }

    /**
     * 获取指定类型的活动信息
     *
     * @param campaignType 活动类型
     */
    public static CampaignInfo getCurrentCampaignByType(String campaignType) {
        if (SharedPreferencesUtils.getInstance().getBoolValue("CampaignInfoOverdue", true)) {
            return null;
        }
        String json = SharedPreferencesUtils.getInstance().getStrValue("CampaignInfo", "");
        Map<String, CampaignInfo> cache = JsonParseUtils.jsonToBean(json,
                new TypeToken<HashMap<String, CampaignInfo>>() {
                }.getType());
        if (cache == null) {
            return null;
        }

        // The first campaign found with the given type is returned. The map is a HashMap, whose
        // iteration order is unspecified, so if two stored campaigns share a type, either one may
        // come back.
        for (String key : cache.keySet()) {
            CampaignInfo value = cache.get(key);
            if (value.campaignType.equals(campaignType)) {
                return value;
            }
        }
        return null;
    }

    /**
     * 更新当前活动信息
     */
    public static void updateCurrentCampaignInfo(CampaignInfo data) {
        if (data == null) {
            return;
        }
        if (isCampaignInfoOverdue()) {
            return;
        }
        String json = SharedPreferencesUtils.getInstance().getStrValue("CampaignInfo", "");
        Map<String, CampaignInfo> cache = JsonParseUtils.jsonToBean(json,
                new TypeToken<HashMap<String, CampaignInfo>>() {
                }.getType());
        if (cache == null) {
            cache = new HashMap<>();
        }
        CampaignInfo info = cache.get(data.campaignId);
        // For example, an unknown id with state 0 stores nothing, while a known id with state 0 is
        // removed.
        if (info == null) {
            //没有记录
            //如果是状态不能为结束
            if (data.state != 0) {
                cache.put(data.campaignId, data);
            }
        } else {
            //有记录
            //活动结束 清除记录
            if (data.state == 0) {
                cache.remove(data.campaignId);
            } else {
                cache.put(data.campaignId, data);
            }
        }

        // The whole map is serialized and written back on every accepted update.
        SharedPreferencesUtils.getInstance().putStrValue("CampaignInfo",
                JsonParseUtils.getJsonString(cache));
    }

    public static void clean() {
        SharedPreferencesUtils.getInstance().putStrValue("CampaignInfo", "");
    }
}
