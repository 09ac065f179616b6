/*
 * Holds one room's building, unit and number as three separate strings with plain getters and
 * setters. Nothing parses or checks them, so null or empty values pass through unchanged.
 */
package com.kakao.second.bean;

import java.io.Serializable;

public class RoomInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String building;
    private String unit;
    private String number;

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
