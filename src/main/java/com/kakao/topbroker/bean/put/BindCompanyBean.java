/*
 * Write-only holder of a broker's name, phone, identity, coordinates and city for binding to a
 * company; it has setters and no getters.
 */
package com.kakao.topbroker.bean.put;

import java.io.Serializable;

public class BindCompanyBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String brokerName;
    private String phone;
    private String identity;
    /**
     * Coordinates and city id are kept as Strings, so any conversion to numbers is left to the
     * code that sets or reads them.
     */
    private String latitude;
    private String longitude;
    private String cityId;
    private String cityName;

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
