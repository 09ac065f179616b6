/*
 * Carries an SMS-check pass flag and a ticket string. They are exposed only through getters, since
 * the class has no setters or constructor.
 */
package com.kakao.finance.activity;

import java.io.Serializable;

/**
 * 校验短信验证码的结果：是否通过，通过后凭 ticket 重设交易密码或手势密码
 */
public class CheckValidateInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean vaildrlt;
    private String ticket;

    public boolean isVaildrlt() {
        return vaildrlt;
    }

    public String getTicket() {
        return ticket;
    }
}
