package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class PreferenceCityBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String nearCityList;
    private String travelCityList;
    private String otherCityList;

    public void setNearCityList(String nearCityList) {
        this.nearCityList = nearCityList;
    }

    public void setTravelCityList(String travelCityList) {
        this.travelCityList = travelCityList;
    }

    public void setOtherCityList(String otherCityList) {
        this.otherCityList = otherCityList;
    }
}
