package com.kakao.topbroker.bean.app;

import java.io.Serializable;

public class ItemBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String value;
    public String key;

    public ItemBean(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
