/*
 * Three lists of FocusCityBean, labelled near, travel and other. Each getter and setter passes the
 * list reference straight through, so a list stays shared between this object and whoever set it.
 * Unset lists are null rather than empty.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class PreferenceCityBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<FocusCityBean> nearCityList;
    private List<FocusCityBean> travelCityList;
    private List<FocusCityBean> otherCityList;

    public List<FocusCityBean> getNearCityList() {
        return nearCityList;
    }

    public void setNearCityList(List<FocusCityBean> nearCityList) {
        this.nearCityList = nearCityList;
    }

    public List<FocusCityBean> getTravelCityList() {
        return travelCityList;
    }

    public void setTravelCityList(List<FocusCityBean> travelCityList) {
        this.travelCityList = travelCityList;
    }

    public List<FocusCityBean> getOtherCityList() {
        return otherCityList;
    }

    public void setOtherCityList(List<FocusCityBean> otherCityList) {
        this.otherCityList = otherCityList;
    }
}
