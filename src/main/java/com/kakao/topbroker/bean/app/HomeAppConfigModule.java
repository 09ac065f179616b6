package com.kakao.topbroker.bean.app;

import java.io.Serializable;

/**
 * One entry of a home-page module: cover URL, title, subtitle, a jump URL with an int jump type,
 * and two flags, one for needing login and one for being a video. The flags use is-getters; there
 * are no setters, so every value comes from deserialization.
 */
public class HomeAppConfigModule implements Serializable {
    private static final long serialVersionUID = 1L;

    private String coverUrl;
    private String jumpUrl;
    private int jumpType;
    private String title;
    private boolean needLogin;
    private String subTitle;
    private boolean video;

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public boolean isVideo() {
        return video;
    }
}
