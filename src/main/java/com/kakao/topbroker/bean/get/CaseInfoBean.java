/*
 * Locates one case record by province, city and the anchang fields, all read-only here. cityId is
 * an Integer, so getCityId may return null, and unboxing that into an int throws
 * NullPointerException. The other fields are strings that stay null until filled.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class CaseInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String provinceName;
    private String cityName;
    private Integer cityId;
    private String anchangId;
    private String anchangName;
    private String anchangAddress;

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public Integer getCityId() {
        return cityId;
    }

    public String getAnchangId() {
        return anchangId;
    }

    public String getAnchangName() {
        return anchangName;
    }

    public String getAnchangAddress() {
        return anchangAddress;
    }
}
