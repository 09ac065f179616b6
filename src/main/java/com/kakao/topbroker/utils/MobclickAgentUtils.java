/*
 * Records a Umeng analytics event named keyId with a single attribute, "ID", that carries
 * resultValue.
 */
package com.kakao.topbroker.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgentUtils {

    public static void onEvent(Context context, String keyId, String resultValue ){
        Map<String,String> map=new HashMap<String, String>();
        map.put("ID", resultValue);
        MobclickAgent.onEvent(context, keyId, map);
    }
}
