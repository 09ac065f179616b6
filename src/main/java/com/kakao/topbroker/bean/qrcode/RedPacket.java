/*
 * Serializable holder of three long fields and one String field, each written by its own setter
 * and never read back by method.
 */
package com.kakao.topbroker.bean.qrcode;

import java.io.Serializable;

public class RedPacket implements Serializable {
    private static final long serialVersionUID = 1L;

    private long a;
    private long b;
    private long c;
    private String d;

    public void setA(long a) {
        this.a = a;
    }

    public void setB(long b) {
        this.b = b;
    }

    public void setC(long c) {
        this.c = c;
    }

    public void setD(String d) {
        this.d = d;
    }
}
