/*
 * Read-only phone number string, null unless a reflective parser fills it.
 */
package com.obratro.im.bean;

import java.io.Serializable;

public class CallPhoneNo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String callPhoneNo;

    public String getCallPhoneNo() {
        return callPhoneNo;
    }
}
