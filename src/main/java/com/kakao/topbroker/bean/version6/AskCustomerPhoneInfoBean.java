/*
 * Public-field holder of a customer's nickname, phone and update time, read and written directly
 * without accessors.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class AskCustomerPhoneInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String updateTime;
    public String customerNickName;
    public String customerPhone;
}
