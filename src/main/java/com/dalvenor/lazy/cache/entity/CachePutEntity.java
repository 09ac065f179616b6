package com.dalvenor.lazy.cache.entity;

import java.io.Serializable;

public class CachePutEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String writeInDisk;

    public String getWriteInDisk() {
        return writeInDisk;
    }
}
