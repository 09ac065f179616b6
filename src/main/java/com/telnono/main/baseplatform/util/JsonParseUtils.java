package com.telnono.main.baseplatform.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Gson 解析工具
 */
public class JsonParseUtils {
    private static final Gson gson = new Gson();

    /**
     * json 转对象；json 为空或格式不对时为 null
     */
    public static <T> T jsonToBean(String json, Type type) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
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
     * 对象转 json
     */
    public static String getJsonString(Object object) {
        return gson.toJson(object);
    }
}
