/*
 * Read-only house name and title; with no setters, both stay null unless a reflective parser fills
 * them.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;

public class KberChangeOrderStatus implements Serializable {
    private static final long serialVersionUID = 1L;

    private String houseName;
    private String title;

    public String getHouseName() {
        return houseName;
    }

    public String getTitle() {
        return title;
    }
}
