/*
 * Converts between JSON and objects with one shared Gson instance, and checks that a network
 * response has content before it is parsed. Blank input and malformed JSON come back as null
 * instead of throwing.
 */
package com.telnono.main.baseplatform.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;

/**
 * Gson 解析工具
 */
public class JsonParseUtils {
    /**
     * Gson keeps no per-call state, so one static instance serves every call.
     */
    private static final Gson gson = new Gson();

    /**
     * json 转对象；json 为空或格式不对时为 null
     */
    public static <T> T jsonToBean(String json, Type type) {
        // Strings made only of whitespace count as empty and return null.
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            // Only JsonSyntaxException is caught; other runtime errors from Gson reach the caller.
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            LogUtils.e("JsonParseUtils", "jsonToBean: " + e.getMessage());
            return null;
        }
    }

    /**
     * 接口返回的 json 转为结果对象
     */
    public static <T> T jsonToObject(String json, Type type) {
        return jsonToBean(json, type);
    }

    /**
     * 接口返回的内容可以解析：不为 null、不全是空白
     */
    public static boolean checkReturnJsonFormat(Context context, ResponseInfo<String> responseInfo) {
        // The context argument is not used. The check covers a null response, a null result and a
        // whitespace-only result.
        if (responseInfo == null || responseInfo.result == null || responseInfo.result.trim().length() == 0) {
            LogUtils.e("JsonParseUtils", "empty response");
            return false;
        }
        return true;
    }

    /**
     * 对象转 json
     */
    public static String getJsonString(Object object) {
        return gson.toJson(object);
    }
}
