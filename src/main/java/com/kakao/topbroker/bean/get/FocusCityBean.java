/*
 * Holds a city name and a select flag; only select has a setter, so the name is fixed once
 * deserialized.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class FocusCityBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cityName;
    private boolean select;

    public String getCityName() {
        return cityName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
