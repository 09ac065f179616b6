package com.kakao.topbroker.share.bean;

import java.io.Serializable;

public class SharePlatform implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String id;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
