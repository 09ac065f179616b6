/*
 * Immutable serializable pair of a house id and a type code, with an equals(long, int) overload to
 * test whether it refers to a given house.
 */
package com.kakao.topbroker.control.microstore.utils;

import java.io.Serializable;

/**
 * 微店里已选中的一套房源：房源 id 和房源类型（新房/二手房/租房）
 */
public class MicroStoreSelectModel implements Serializable {
    private final long bizId;
    private final int type;

    public MicroStoreSelectModel(long bizId, int type) {
        this.bizId = bizId;
        this.type = type;
    }

    /**
     * 是否就是这套房源
     */
    public boolean equals(long bizId, int type) {
        // This is an overload, not an override of Object.equals, so list contains, hash sets and
        // maps still compare these objects by identity.
        return this.bizId == bizId && this.type == type;
    }
}
