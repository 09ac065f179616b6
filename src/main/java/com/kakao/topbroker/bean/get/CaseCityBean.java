/*
 * Holds a city id and name, both strings and read-only here; the id is a String here but an
 * Integer in CaseInfoBean.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class CaseCityBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cityId;
    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
