/*
 * Serializable holder of a single image string, read only through getImage.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;

public class FaceDetectData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String image;

    public String getImage() {
        return image;
    }
}
