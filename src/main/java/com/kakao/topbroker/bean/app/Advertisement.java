package com.kakao.topbroker.bean.app;

import java.io.Serializable;

public class Advertisement implements Serializable {
    private static final long serialVersionUID = 1L;

    private String advertisementName;
    private String jumpUrl;
    private String jumpType;
    private String picUrl;

    public String getAdvertisementName() {
        return advertisementName;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
