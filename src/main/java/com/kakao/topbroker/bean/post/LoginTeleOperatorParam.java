/*
 * Holds the fields for an operator login step: identity number, name, phone, static password,
 * request id and SMS code. Only requestId has a getter, so it alone can be read back after being
 * set; the other five are set-only and stored as passed.
 */
package com.kakao.topbroker.bean.post;

import java.io.Serializable;

public class LoginTeleOperatorParam implements Serializable {
    private static final long serialVersionUID = 1L;

    private String idNumber;
    private String name;
    private String brokerPhone;
    private String staticPasswd;
    private String requestId;
    private String smsCode;

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBrokerPhone(String brokerPhone) {
        this.brokerPhone = brokerPhone;
    }

    public void setStaticPasswd(String staticPasswd) {
        this.staticPasswd = staticPasswd;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
