package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class SubWayStop implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private Long id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getId() {
        return id;
    }
}
