package com.dalvenor.lazy.cache.entity;

import java.io.Serializable;

public class CacheGetEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String readFromDisk;

    public String getReadFromDisk() {
        return readFromDisk;
    }
}
