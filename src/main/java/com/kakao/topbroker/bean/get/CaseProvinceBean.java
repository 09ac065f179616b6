package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

/**
 * Groups cities under one province; getCitys returns the stored list itself, so caller changes
 * affect this bean, and it is null when never filled.
 */
public class CaseProvinceBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String provinceId;
    private String provinceName;
    private List<CaseCityBean> citys;

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public List<CaseCityBean> getCitys() {
        return citys;
    }
}
