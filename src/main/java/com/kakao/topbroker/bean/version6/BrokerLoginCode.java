/*
 * Login code request filled through setters only: a voice message flag, an app code and a phone
 * number, none of which this class reads back.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class BrokerLoginCode implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean voiceMsg;
    private String appcode;
    private String phone;

    public void setVoiceMsg(boolean voiceMsg) {
        this.voiceMsg = voiceMsg;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
