/*
 * Appends signed authorization query parameters to URLs that are opened with credentials, and
 * supplies the helper values they use. The signature is an MD5 of the access token, the timestamp
 * and a constant key, so these values must be the same ones written into the query.
 */
package com.telnono.main.baseplatform.util;

import com.lidroid.xutils.util.MD5Util;
import com.dorvono.dorvono.config.BaseLibConfig;

/**
 * url安全判断工具
 *
 */
public class UrlSecurityUtil {
    /**
     * 安全Key
     */
    private static final String SECURITY_KEY = "YOUR_H5_AUTH_KEY";


    /**
     * 客户端标识
     */
    private static final String AGENT = "android";

    /**
     * 需要对URL中添加采权信息的URL地址进行安全防御，防止非法系统调用
     *
     * @param url
     * @return
     */
    public static String getSafeAkUrl(String url) {
        // Null or empty URLs, and URLs that already carry accesstoken, &time and &sign, come back
        // unchanged, so the parameters are never added twice.
        if (StringUtil.isNullOrEmpty(url)) {
            return url;
        }
        if (url.contains("accesstoken=") && url.contains("&time=")
                && url.contains("&sign=")) {
            return url;
        }
        String connector = "&";
        // Uses "?" when the URL lacks "?", nothing when it ends with a bare "?". Otherwise it
        // assumes a query already exists and appends with "&".
        if (!url.contains("?")) {
            connector = "?";
        } else if (url.endsWith("?")) {
            connector = "";
        }

        String accessToken = "";
        String userToken = "";
        // When the user is logged out, both tokens stay empty, and the signature then covers only
        // the timestamp and the key.
        boolean hasLogin = BaseLibConfig.mExtPluginImpl.getLoginTag();
        if (hasLogin) {
            accessToken = BaseLibConfig.mExtPluginImpl.getAccessToken();
            userToken = BaseLibConfig.mExtPluginImpl.getUserToken();
        }
        // This timestamp comes from OauthSignUtils, not from this class's getCorrectionTime; the
        // same value is both signed and written as the time parameter.
        String timestamp = OauthSignUtils.getCorrectionTime();

        String signStr = accessToken + timestamp + SECURITY_KEY;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(url);
        stringBuilder.append(connector);
        stringBuilder.append("accesstoken").append("=").append(accessToken).append("&");

        stringBuilder.append("time").append("=").append(timestamp).append("&");

        // The sign value is the MD5 of the access token, timestamp and key joined in that order,
        // so changing the order or any part alters the signature.
        stringBuilder.append("sign").append("=").append(MD5Util.stringToMD5(signStr)).append("&");
        stringBuilder.append("appversion").append("=").append(ApplicationUtils.getNowVersion()).append("&");

        stringBuilder.append("source").append("=").append(getSourceString()).append("&");

        stringBuilder.append("_agent").append("=").append(AGENT).append("&");
        // uk is the last parameter and takes no trailing "&".
        stringBuilder.append("uk").append("=").append(userToken);
        return stringBuilder.toString();
    }

    /**
     * 获取授权需要使用的source
     *
     * @return
     */
    public static String getSourceString() {
        return Constant.App.BROKER;
    }

    /**
     * Desc        : 根据当前时间、时间间隔设置时间戳
     *
     * @return : 校正后的时间戳（秒）
     */
    public static String getCorrectionTime() {
        // Adds the stored "TimeInterval" offset in milliseconds, then truncates to whole seconds:
        // 12500 ms plus an offset of 2000 gives "14".
        long nowTime = System.currentTimeMillis();
        long interval = SharedPreferencesUtils.getInstance().getLongValue("TimeInterval", 0);
        nowTime += interval;
        return String.valueOf(nowTime / 1000);
    }
}
