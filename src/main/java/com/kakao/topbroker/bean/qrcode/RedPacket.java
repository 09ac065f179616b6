package com.kakao.topbroker.bean.qrcode;

import java.io.Serializable;

public class RedPacket implements Serializable {
    private static final long serialVersionUID = 1L;

    private String a;
    private String b;
    private String c;
    private String d;

    public void setA(String a) {
        this.a = a;
    }

    public void setB(String b) {
        this.b = b;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setD(String d) {
        this.d = d;
    }
}
