/*
 * Read-only advertisement entry with a name, a picture URL, a jump URL and jump type, and a
 * keepSeconds count, all exposed only through getters.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class AdvertisementBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int keepSeconds;
    private String advertisementName;
    private String jumpUrl;
    private int jumpType;
    private String picUrl;

    public int getKeepSeconds() {
        return keepSeconds;
    }

    public String getAdvertisementName() {
        return advertisementName;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
