/*
 * Holds a country name, its code string and an int module type, all read-only here and unchecked.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class CountryCodeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int moduleType;
    private String country;
    private String countryCode;

    public int getModuleType() {
        return moduleType;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
