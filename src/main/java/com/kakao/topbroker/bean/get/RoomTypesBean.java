/*
 * Mutable description of one room type: name, structure text, picture URL, and price and area as
 * floats, each with a getter and setter.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class RoomTypesBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String typeName;
    /**
     * A float holds about seven significant digits, so a price like 12345678.9 is stored as
     * 12345679; an unset price reads as 0.
     */
    private float price;
    private String typeStructure;
    private float area;
    private String picUrl;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getTypeStructure() {
        return typeStructure;
    }

    public void setTypeStructure(String typeStructure) {
        this.typeStructure = typeStructure;
    }

    public float getArea() {
        return area;
    }

    public void setArea(float area) {
        this.area = area;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
