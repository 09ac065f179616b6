/*
 * Lazily builds one process-wide ChannelConfig on the first getInstance call. Double-checked
 * locking on a volatile field keeps other threads from seeing a half-built instance.
 */
package com.kakao.topbroker.support.flavor;

import com.kakao.topbroker.BuildConfig;

/**
 * 按打包渠道（BuildConfig.FLAVOR）取渠道配置
 */
public class FlavorUtils {
    private static volatile FlavorUtils instance;

    private final ChannelConfig channelConfig;

    private FlavorUtils(String flavor) {
        channelConfig = createConfig(flavor);
    }

    public static FlavorUtils getInstance() {
        if (instance == null) {
            synchronized (FlavorUtils.class) {
                if (instance == null) {
                    instance = new FlavorUtils(BuildConfig.FLAVOR);
                }
            }
        }
        return instance;
    }

    public ChannelConfig getChannelConfig() {
        return channelConfig;
    }

    /**
     * 目前只有一个渠道 telsarel：带看和成交都要求补全隐号手机
     */
    private static ChannelConfig createConfig(String flavor) {
        // Builds the config without branching on flavor, so every build gets these same values.
        return new ChannelConfig("example", "400-000-0000", true, true);
    }
}
