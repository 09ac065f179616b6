package com.kakao.topbroker.bean.app;

import java.io.Serializable;

/**
 * QR-code payload holding two ints, cid and uid, read-only and 0 when absent.
 */
public class KberDealQRCode implements Serializable {
    private static final long serialVersionUID = 1L;

    private int cid;
    private int uid;

    public int getCid() {
        return cid;
    }

    public int getUid() {
        return uid;
    }
}
