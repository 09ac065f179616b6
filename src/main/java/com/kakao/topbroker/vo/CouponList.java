package com.kakao.topbroker.vo;

import java.io.Serializable;

public class CouponList implements Serializable {
    private static final long serialVersionUID = 1L;

    private String items;

    public String getItems() {
        return items;
    }
}
