package com.common.bean.get;

import java.io.Serializable;

public class DataBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String value;

    public String getValue() {
        return value;
    }
}
