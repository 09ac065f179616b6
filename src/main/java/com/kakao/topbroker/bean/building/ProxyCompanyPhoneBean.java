/*
 * Plain mutable pair of a name and a phone number, each with a getter and a setter and no checks
 * on the values.
 */
package com.kakao.topbroker.bean.building;

import java.io.Serializable;

public class ProxyCompanyPhoneBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
