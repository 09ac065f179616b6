/*
 * Holds two URLs for one follow picture, the full pictureUrl and the pictureSmallUrl, both
 * settable. Neither setter checks its value, so either may be null or empty.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class FollowPictureBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String pictureUrl;
    private String pictureSmallUrl;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getPictureSmallUrl() {
        return pictureSmallUrl;
    }

    public void setPictureSmallUrl(String pictureSmallUrl) {
        this.pictureSmallUrl = pictureSmallUrl;
    }
}
