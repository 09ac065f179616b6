/*
 * Pulls the extras string out of an intent opened from a push notification. handleOpenClick takes
 * JSON from the intent's data URI or, failing that, from the JMessageExtra extra. It reads the
 * message id, platform code, title, content and extras, logs the platform name through
 * getPushSDKName, and returns only the extras. Every failure path returns an empty string.
 */
package com.kakao.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供开发者处理应用原生通道下发的通知点击事件。
 */
public class PushOpenClickHelper {
    private static final String TAG = "PushOpenClickHelper";

    /**
     * 处理点击事件，赋值给Activity的onCreate方法中的intent对象。
     * 取出data中的数据，格式为json。
     */
    public static String handleOpenClick(Intent intent) {
        String pushMsgExtras;
        // A null intent, absent JSON and unparsable JSON all return the same empty string as a
        // notification with no extras.
        if (intent == null) {
            return "";
        }
        String uriData = null;
        // The data URI wins whenever its text is non-empty; the JMessageExtra extra is read only
        // otherwise.
        if (intent.getData() != null) {
            uriData = intent.getData().toString();
        }
        if (TextUtils.isEmpty(uriData)) {
            Bundle args = intent.getExtras();
            if (args != null) {
                uriData = args.getString("JMessageExtra");
            }
        }
        if (TextUtils.isEmpty(uriData)) {
            return "";
        }
        // optString and optInt do not throw for a missing key and give an empty string and 0, so
        // only malformed JSON reaches the catch; a missing rom_type therefore maps to jpush.
        try {
            //解析data中的json数据。
            JSONObject data = new JSONObject(uriData);
            // 消息ID。
            String msgId = data.optString(KEY_MSGID);
            //厂商通道类型。
            byte platform = (byte) data.optInt(KEY_WHICH_PUSH_SDK);
            //通知标题。
            String title = data.optString(KEY_TITLE);
            //通知内容。
            String content = data.optString(KEY_CONTENT);
            //extras为扩展字段数据。
            String extras = data.optString(KEY_EXTRAS);
            StringBuilder sb = new StringBuilder();

            sb.append("msgId:").append(String.valueOf(msgId))
                    .append("\n");
            sb.append("title:").append(String.valueOf(title))
                    .append("\n");
            sb.append("content:").append(String.valueOf(content))
                    .append("\n");
            sb.append("extras:").append(String.valueOf(extras)).append("\n");
            // This call is the only use of the platform code: getPushSDKName logs its name at
            // debug level.
            sb.append("platform:").append(getPushSDKName(platform));
            // For {"rom_type":2,"n_extras":"{\"k\":\"v\"}"} this returns the text {"k":"v"}.
            return extras;
        } catch (JSONException e) {
            //解析错误。
            Log.w(TAG, "parse notification error");
            return "";
        }
    }

    /**
     * Maps a platform code to a vendor name; codes 0 to 6 and 8 have names, while 7, negatives and
     * any other value keep the initial jpush.
     */
    public static String getPushSDKName(byte platform) {
        String res = "jpush";
        switch (platform) {
            case 0: //极光。
                res = "jpush";
                break;
            case 1://小米。
                res = "xiaomi";
                break;
            case 2://华为。
                res = "huawei";
                break;
            case 3://魅族。
                res = "meizu";
                break;
            case 4://oppo。
                res = "oppo";
                break;
            case 5://vivo。
                res = "vivo";
                break;
            case 6://asus.
                res = "asus";
                break;
            case 8://fcm
                res = "fcm";
                break;
            default:
        }
        Log.d(TAG, res);
        return res;
    }

    //消息ID标签。
    private static final String KEY_MSGID = "msg_id";
    //厂商通道标签。
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    //通知标题标签。
    private static final String KEY_TITLE = "n_title";
    //通知内容标签。
    private static final String KEY_CONTENT = "n_content";
    //通知扩展字段标签。
    private static final String KEY_EXTRAS = "n_extras";
}
