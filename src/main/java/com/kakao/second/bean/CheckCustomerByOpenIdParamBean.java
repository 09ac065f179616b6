/*
 * Serializable holder for one openId, set only through the constructor. The class has neither a
 * no-arg constructor nor a getter.
 */
package com.kakao.second.bean;

import java.io.Serializable;

public class CheckCustomerByOpenIdParamBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String openId;

    public CheckCustomerByOpenIdParamBean(String openId) {
        this.openId = openId;
    }
}
