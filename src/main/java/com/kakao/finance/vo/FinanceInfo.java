/*
 * Serializable holder of two boolean flags, initializePassword and initializeLoginPassword, read
 * through getters. Both stay false unless they are set from outside.
 */
package com.kakao.finance.vo;

import java.io.Serializable;

public class FinanceInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean initializePassword;
    private boolean initializeLoginPassword;

    public boolean isinitializePassword() {
        return initializePassword;
    }

    public boolean isinitializeLoginPassword() {
        return initializeLoginPassword;
    }
}
