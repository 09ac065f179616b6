package com.kakao.topbroker.bean.app;

import java.io.Serializable;

public class ThemeItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean select;
    public String imgId;
    public String imgThumbId;
    public String name;
    public String pos;
}
