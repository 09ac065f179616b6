/*
 * Broker id, sub type and type are set only through the constructor, and with no getters they are
 * read only by reflective serialization.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;

public class QRCodeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int brokerId;
    private int subType;
    private int type;

    /**
     * All three parameters are int, so swapping subType and type still compiles.
     */
    public QRCodeInfo(int brokerId, int subType, int type) {
        this.brokerId = brokerId;
        this.subType = subType;
        this.type = type;
    }
}
