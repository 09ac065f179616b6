/*
 * Write-only pair of an int type and a String value, set through two setters with no getters.
 */
package com.kakao.topbroker.bean.qrcode;

import java.io.Serializable;

public class QrBaseCode implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private String value;

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
