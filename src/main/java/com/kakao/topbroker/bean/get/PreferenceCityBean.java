package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class PreferenceCityBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String nearCityList;
    private String travelCityList;
    private String otherCityList;

    public String getNearCityList() {
        return nearCityList;
    }

    public void setNearCityList(String nearCityList) {
        this.nearCityList = nearCityList;
    }

    public String getTravelCityList() {
        return travelCityList;
    }

    public void setTravelCityList(String travelCityList) {
        this.travelCityList = travelCityList;
    }

    public String getOtherCityList() {
        return otherCityList;
    }

    public void setOtherCityList(String otherCityList) {
        this.otherCityList = otherCityList;
    }
}
