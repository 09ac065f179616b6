/*
 * Holds the fixed channel ids as strings "1" to "3", so compare getChannelId() with equals rather
 * than as numbers.
 */
package com.kakao.topbroker.control.article.utils;

/**
 * 社区固定频道：同行、关注、小视频（其它频道由服务端下发）
 */
public enum ChannelEnum {
    TONG_HANG("1"),
    GUAN_ZHU("2"),
    XIAO_SHI_PIN("3");

    private String channelId;

    ChannelEnum(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }
}
