/*
 * One rental facility with value, label and logo Strings; only value can be read back, while label
 * and logo are set-only here.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class RentFacility implements Serializable {
    private static final long serialVersionUID = 1L;

    private String value;
    private String label;
    private String logo;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
