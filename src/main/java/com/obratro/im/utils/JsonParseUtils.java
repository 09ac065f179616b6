package com.obratro.im.utils;

/**
 * IM 模块的 Gson 解析：与 com.telnono.main.baseplatform.util.JsonParseUtils 相同
 */
public class JsonParseUtils extends com.telnono.main.baseplatform.util.JsonParseUtils {
}
