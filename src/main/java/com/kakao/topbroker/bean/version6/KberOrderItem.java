package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class KberOrderItem extends TodoKber implements Serializable {
    private static final long serialVersionUID = 1L;

    private int orderStatus;
    private long consumerId;
    private long prefId;

    public int getOrderStatus() {
        return orderStatus;
    }

    public long getConsumerId() {
        return consumerId;
    }

    public long getPrefId() {
        return prefId;
    }
}
