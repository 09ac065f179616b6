/*
 * Converts objects to and from JSON through one shared Gson instance. The Class overload forwards
 * to the Type overload, which returns null for blank input and logs and returns null for malformed
 * JSON.
 */
package com.dorvono.dorvono.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Gson 序列化、反序列化
 */
public class AbJsonParseUtils
{
    private static final Gson GSON = new Gson();

    public static String getJsonString(Object object)
    {
        return GSON.toJson(object);
    }

    /** json 为空或格式不对时返回 null */
    public static <T> T jsonToBean(String json, Class<T> clazz)
    {
        return jsonToBean(json, (Type) clazz);
    }

    /**
     * Takes a Type so generic targets such as a list of beans can be described, for example
     * through a Gson TypeToken.
     */
    public static <T> T jsonToBean(String json, Type type)
    {
        if (json == null || json.trim().isEmpty())
        {
            return null;
        }
        try
        {
            // Only JsonSyntaxException is caught; other exceptions from Gson reach the caller.
            return GSON.fromJson(json, type);
        }
        catch (JsonSyntaxException e)
        {
            AbLazyLogger.e(e, "jsonToBean " + json);
            return null;
        }
    }
}
