/*
 * Serializable city entry with a name, a numeric id, a location flag and a nickname. Every field
 * except the nickname has a setter.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;

public class CityItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cityName;
    private int cityId;
    private boolean location;
    /**
     * Has only a getter, so this class never changes it from its initial null.
     */
    private String cityNickName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public boolean isLocation() {
        return location;
    }

    public void setLocation(boolean location) {
        this.location = location;
    }

    public String getCityNickName() {
        return cityNickName;
    }
}
