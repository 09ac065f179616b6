package com.kakao.topbroker.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class OpenImagePreview implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<String> images;
    /** the page may send it as a number or as text ("2"); ActivityBigPic reads an int */
    private int currentIndex;

    public ArrayList<String> getImages() {
        return images;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
