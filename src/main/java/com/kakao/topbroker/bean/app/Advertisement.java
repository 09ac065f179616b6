/*
 * Read-only description of one advertisement: its name, picture URL, an int jump type with its
 * jump URL, and an id, all filled by deserialization because the class has no setters. The three
 * TYPE_ constants are ad-slot codes kept for callers; nothing in the class reads them.
 */
package com.kakao.topbroker.bean.app;

import java.io.Serializable;

public class Advertisement implements Serializable {
    private static final long serialVersionUID = 1L;
    //广告位
    public static final String TYPE_SYTC = "SYTC";//首页弹窗
    public static final String TYPE_SYXXL = "SYXXL";//首页信息流
    public static final String TYPE_CLUBTC = "CLUBTC";//圈子弹窗

    private String advertisementName;
    private String jumpUrl;
    private int jumpType;
    private String picUrl;
    private String advertisementId;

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

    public String getAdvertisementId() {
        return advertisementId;
    }
}
