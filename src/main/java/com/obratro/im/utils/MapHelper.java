/*
 * Reads typed values from an untyped Map, returning the caller's default when the map is null, the
 * key is empty or the key is absent.
 */
package com.obratro.im.utils;

import android.text.TextUtils;

import com.dorvono.dorvono.utils.AbJsonParseUtils;

import java.util.Map;

public class MapHelper {
    public static String getString(Map map, String key, String defaultValue) {
        if (map != null && !TextUtils.isEmpty(key) && map.containsKey(key)) {
            Object value = map.get(key);
            if (value instanceof String) {
                return (String) value;
            } else {
                // Any non-String value, including a null stored under the key, goes to
                // AbJsonParseUtils.getJsonString.
                return AbJsonParseUtils.getJsonString(value);
            }
        }
        return defaultValue;
    }

    public static int getInt(Map map, String key, int defaultValue) {
        if (map != null && !TextUtils.isEmpty(key) && map.containsKey(key)) {
            try {
                // The cast unboxes only an Integer. A Long, String or null value throws, and the
                // exception is caught, so the default is returned.
                return (int) map.get(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

}
