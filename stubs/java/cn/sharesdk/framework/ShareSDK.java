// Stand-in for ShareSDK (cn.sharesdk, MobSDK repository only, not served):
// the share targets by name.
package cn.sharesdk.framework;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new LinkedHashMap<String, Platform>();

    static {
        // Fixed list of eight; ShareSDK builds it from the app's platform configuration.
        for (String name : new String[]{"Wechat", "WechatMoments", "WechatFavorite", "SinaWeibo", "QQ", "QZone",
                "ShortMessage", "Email"}) {
            PLATFORMS.put(name, new Platform(name));
        }
    }

    public static Platform getPlatform(String name) {
        return name == null ? null : PLATFORMS.get(name);
    }

    public static Platform[] getPlatformList() {
        return PLATFORMS.values().toArray(new Platform[0]);
    }
}
