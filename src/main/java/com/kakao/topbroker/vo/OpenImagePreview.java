package com.kakao.topbroker.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class OpenImagePreview implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<String> images;
    private String currentIndex;

    public ArrayList<String> getImages() {
        return images;
    }

    public String getCurrentIndex() {
        return currentIndex;
    }
}
