package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class KberOrderItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private int orderStatus;
    private long consumerId;
    private long prefId;
    private int invalidTime;

    public int getOrderStatus() {
        return orderStatus;
    }

    public long getConsumerId() {
        return consumerId;
    }

    public long getPrefId() {
        return prefId;
    }

    public int getInvalidTime() {
        return invalidTime;
    }

    public void setInvalidTime(int invalidTime) {
        this.invalidTime = invalidTime;
    }
}
