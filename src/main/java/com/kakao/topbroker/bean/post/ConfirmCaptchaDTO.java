/*
 * Returns only a request number, readable through its getter and written by direct field access.
 */
package com.kakao.topbroker.bean.post;

import java.io.Serializable;

public class ConfirmCaptchaDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String requestNo;

    public String getRequestNo() {
        return requestNo;
    }
}
