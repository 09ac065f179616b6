/*
 * Holds one place suggestion: address, key, uid, city, cirlceBusiness, district, coordinates and a
 * code. Each of the nine fields has a plain getter and setter with no checks, so null strings and
 * any coordinate values are stored as given.
 */
package com.kakao.second.vo;

import java.io.Serializable;

public class SuggestionData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String address;
    private String key;
    private String uid;
    private String city;
    /**
     * The spelling cirlceBusiness is also part of the getter and setter names. Renaming those
     * accessors would break their callers.
     */
    private String cirlceBusiness;
    private String district;
    /**
     * Coordinates default to 0.0 when never set.
     */
    private double longitude;
    private double latitude;
    private String code;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCirlceBusiness() {
        return cirlceBusiness;
    }

    public void setCirlceBusiness(String cirlceBusiness) {
        this.cirlceBusiness = cirlceBusiness;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
