package com.common.bean.get;

import java.io.Serializable;

public class DataBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String value;
    private String key;

    public DataBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
