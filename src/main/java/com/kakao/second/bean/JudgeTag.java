package com.kakao.second.bean;

import java.io.Serializable;

public class JudgeTag implements Serializable {
    private static final long serialVersionUID = 1L;

    private String items;

    public String getItems() {
        return items;
    }
}
