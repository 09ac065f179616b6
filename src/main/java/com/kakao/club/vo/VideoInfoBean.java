/*
 * Video description with name, image path and size, each set once in the constructor and then
 * exposed only through a getter.
 */
package com.kakao.club.vo;

import java.io.Serializable;

public class VideoInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String imagePath;
    /**
     * size is a String, so any formatting or unit comes from whoever builds the object.
     */
    private String size;

    public VideoInfoBean(String name, String imagePath, String size) {
        this.name = name;
        this.imagePath = imagePath;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getSize() {
        return size;
    }
}
