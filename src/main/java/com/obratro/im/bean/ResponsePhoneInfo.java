/*
 * Read-only serializable pair of a refusal text and a phone number. With no setters or
 * constructor, the fields are filled by deserialization.
 */
package com.obratro.im.bean;

import java.io.Serializable;

public class ResponsePhoneInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String refuseStr;
    private String phone;

    public String getRefuseStr() {
        return refuseStr;
    }

    public String getPhone() {
        return phone;
    }
}
