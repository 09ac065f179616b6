/*
 * Holds the fixed list of 20 bracketed emoticon codes. A read-only map, built once at class load,
 * links each code to a drawable name derived from its array position.
 */
package com.common.support.utils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表情文字代码；第 i 个对应图片 expression_(i+1)
 */
public class SmileUtils {
    public static final String[] expressionStrs = {"[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]",
            "[流泪]", "[害羞]", "[闭嘴]", "[睡]", "[大哭]", "[尴尬]", "[发怒]", "[调皮]", "[呲牙]",
            "[惊讶]", "[难过]", "[酷]", "[冷汗]", "[抓狂]", "[吐]"};

    /** 表情代码 -> 图片名 */
    public static final Map<String, String> emoticons;

    static {
        // LinkedHashMap keeps array order when iterating: "[微笑]" comes first as "expression_1" and
        // "[吐]" last as "expression_20".
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < expressionStrs.length; i++) {
            map.put(expressionStrs[i], "expression_" + (i + 1));
        }
        emoticons = Collections.unmodifiableMap(map);
    }
}
