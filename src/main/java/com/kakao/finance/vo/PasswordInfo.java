/*
 * Serializable holder of the single initializeLoginPassword flag, which stays false unless it is
 * set from outside.
 */
package com.kakao.finance.vo;

import java.io.Serializable;

public class PasswordInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean initializeLoginPassword;

    public boolean isInitializeLoginPassword() {
        return initializeLoginPassword;
    }
}
