package com.kakao.club.vo;

import java.io.Serializable;

public class Channel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String columnId;
    public String title;
    public int lId;
}
