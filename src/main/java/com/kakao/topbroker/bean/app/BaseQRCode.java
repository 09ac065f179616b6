package com.kakao.topbroker.bean.app;

import java.io.Serializable;

/**
 * Pair of an int type and a string value for a QR code, both set once in the constructor; there
 * are no setters.
 */
public class BaseQRCode implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private String value;

    public BaseQRCode(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
