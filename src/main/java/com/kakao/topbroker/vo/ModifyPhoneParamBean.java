/*
 * Parameter set for changing a phone number; all three values are fixed by the constructor, and
 * there are no getters.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;

public class ModifyPhoneParamBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String phone;
    private String verifyCode;
    private boolean voiceCode;

    /**
     * The boolean comes first, before phone and code.
     */
    public ModifyPhoneParamBean(boolean voiceCode, String phone, String verifyCode) {
        this.voiceCode = voiceCode;
        this.phone = phone;
        this.verifyCode = verifyCode;
    }
}
