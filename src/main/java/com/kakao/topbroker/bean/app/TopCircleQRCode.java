package com.kakao.topbroker.bean.app;

import java.io.Serializable;

/**
 * QR-code payload carrying a single int id, 0 when absent.
 */
public class TopCircleQRCode implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;

    public int getId() {
        return id;
    }
}
