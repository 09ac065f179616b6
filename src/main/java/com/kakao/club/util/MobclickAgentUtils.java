package com.kakao.club.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计事件：带一个标签值（如帖子 id）
 */
public class MobclickAgentUtils {

    public static void onEvent(Context context, String eventId, String label) {
        Map<String, String> map = new HashMap<>();
        map.put("label", label == null ? "" : label);
        MobclickAgent.onEvent(context, eventId, map);
    }
}
