/*
 * One image with full and thumbnail URLs, int width and height, and an int state code.
 */
package com.kakao.club.vo;

import java.io.Serializable;

public class ImageVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public String imageUrl;
    public String thumbImageUrl;
    public int height;
    public int width;
    public int state;
}
