package com.kakao.topbroker.bean.app;

import java.io.Serializable;

/**
 * Theme choice with public mutable fields. The first constructor sets the image ids, name and
 * select flag and leaves pos at 0. The second sets the image id, select flag and pos, and leaves
 * imgThumbId at 0 and name null.
 */
public class ThemeItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean select;
    public int imgId;
    public int imgThumbId;
    public String name;
    public int pos;

    public ThemeItem(int imgId, int imgThumbId, String name, boolean select) {
        this.imgId = imgId;
        this.imgThumbId = imgThumbId;
        this.name = name;
        this.select = select;
    }

    public ThemeItem(int imgId, boolean select, int pos) {
        this.imgId = imgId;
        this.select = select;
        this.pos = pos;
    }
}
