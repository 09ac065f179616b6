/*
 * Write-only location with latitude, longitude, address and city, all kept as text with no parsing
 * or range check. Values are read back only reflectively.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;

public class WebMapPoint implements Serializable {
    private static final long serialVersionUID = 1L;

    private String latitude;
    private String longitude;
    private String address;
    private String city;

    /**
     * Text, so the caller chooses the number's format and precision.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
