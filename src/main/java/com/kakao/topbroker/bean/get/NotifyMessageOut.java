package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class NotifyMessageOut implements Serializable {
    private static final long serialVersionUID = 1L;

    private String items;

    public String getItems() {
        return items;
    }
}
