/*
 * Read-only card for a favoured house: picture, building name, a hasShared flag and viewNum.
 * viewNum is a String, so it must be parsed before any arithmetic.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class HomeFavorHouse implements Serializable {
    private static final long serialVersionUID = 1L;

    private String picUrl;
    private String buildingName;
    private boolean hasShared;
    private String viewNum;

    public String getPicUrl() {
        return picUrl;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public boolean isHasShared() {
        return hasShared;
    }

    public String getViewNum() {
        return viewNum;
    }
}
