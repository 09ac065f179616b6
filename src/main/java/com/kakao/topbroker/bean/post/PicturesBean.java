/*
 * Describes one picture by its URL, height and width, all set-only. An unset height or width reads
 * as 0, and nothing ties them to the image at the URL.
 */
package com.kakao.topbroker.bean.post;

import java.io.Serializable;

public class PicturesBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int pictureHeight;
    private int pictureWidth;
    private String pictureUrl;

    public void setPictureHeight(int pictureHeight) {
        this.pictureHeight = pictureHeight;
    }

    public void setPictureWidth(int pictureWidth) {
        this.pictureWidth = pictureWidth;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
