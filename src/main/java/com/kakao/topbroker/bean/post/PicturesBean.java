package com.kakao.topbroker.bean.post;

import java.io.Serializable;

public class PicturesBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String pictureHeight;
    private String pictureWidth;
    private String pictureUrl;

    public void setPictureHeight(String pictureHeight) {
        this.pictureHeight = pictureHeight;
    }

    public void setPictureWidth(String pictureWidth) {
        this.pictureWidth = pictureWidth;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
