package com.kakao.topbroker.vo;

import java.io.Serializable;

public class OpenImagePreview implements Serializable {
    private static final long serialVersionUID = 1L;

    private String images;
    private String currentIndex;

    public String getImages() {
        return images;
    }

    public String getCurrentIndex() {
        return currentIndex;
    }
}
