/*
 * Serializable house listing held in public fields. It covers property names, house name,
 * pictures, creation time, district, block, city, house type, room and hall, ready-made area,
 * price and average-price labels, and a house URL.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;
import java.util.List;

public class HouseData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * All fields are read and written directly, with no accessors. The list is stored as is and
     * may be null.
     */
    public List<String> propertyNames;
    public String houseName;
    public String logoPicUrl;
    public String createTime;
    public String houseListIcon;
    public String districtName;
    public String blockName;
    public int houseType;
    public String city;
    public String room;
    public String hall;
    public String buildAreaLabel;
    public String priceLabel;
    public String avgPriceLabel;
    public String houseUrl;
}
