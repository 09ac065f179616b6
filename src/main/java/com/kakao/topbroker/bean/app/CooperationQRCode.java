package com.kakao.topbroker.bean.app;

import java.io.Serializable;

public class CooperationQRCode implements Serializable {
    private static final long serialVersionUID = 1L;

    private long cooperationId;
    private int houseSideBrokerId;

    public long getCooperationId() {
        return cooperationId;
    }

    public int getHouseSideBrokerId() {
        return houseSideBrokerId;
    }
}
