/*
 * Serializable holder of one house's display details: name, prices, picture, area, location and
 * link, kept as public fields that callers read and write directly.
 */
package com.obratro.im.bean;

import java.io.Serializable;

public class IMHouseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String houseName;
    public String housePrice;
    public String housePicture;
    public int subType;
    public String city;
    public String propertyType;
    public String houseDistrict;
    public String houseInfoUrl;
    public int houseId;
    public String rentPrice;
    public String houseUnit;
    public String houseArea;
    public String houseTotalPrice;
}
