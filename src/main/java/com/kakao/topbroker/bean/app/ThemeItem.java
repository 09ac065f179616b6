package com.kakao.topbroker.bean.app;

import java.io.Serializable;

public class ThemeItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean select;
    public int imgId;
    public int imgThumbId;
    public String name;
    public int pos;
}
