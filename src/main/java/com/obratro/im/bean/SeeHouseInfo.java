/*
 * Read-only serializable pair of a viewing time and a house name. Both have getters only and no
 * setters.
 */
package com.obratro.im.bean;

import java.io.Serializable;

public class SeeHouseInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String seeTime;
    private String houseName;

    public String getSeeTime() {
        return seeTime;
    }

    public String getHouseName() {
        return houseName;
    }
}
