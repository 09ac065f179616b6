package com.kakao.topbroker.bean.app;

import java.io.Serializable;

/**
 * Payload of a cooperation QR code holding a cooperation id and a house-side broker id as longs.
 * The constructor takes the broker id first, the reverse of the field order; both are long, so
 * swapped arguments still compile.
 */
public class CooperationQRCode implements Serializable {
    private static final long serialVersionUID = 1L;

    private long cooperationId;
    private long houseSideBrokerId;

    public CooperationQRCode(long houseSideBrokerId, long cooperationId) {
        this.houseSideBrokerId = houseSideBrokerId;
        this.cooperationId = cooperationId;
    }

    public long getCooperationId() {
        return cooperationId;
    }

    public long getHouseSideBrokerId() {
        return houseSideBrokerId;
    }
}
