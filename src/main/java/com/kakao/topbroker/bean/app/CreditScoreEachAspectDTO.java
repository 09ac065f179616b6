package com.kakao.topbroker.bean.app;

import java.io.Serializable;

/**
 * Two credit-score aspect values, real-name status and personal-info completion, kept as ints
 * rather than booleans; the class gives no codes, and both read 0 when absent.
 */
public class CreditScoreEachAspectDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private int isRealName;
    private int isPersonalInfoCompleted;

    public int getIsRealName() {
        return isRealName;
    }

    public int getIsPersonalInfoCompleted() {
        return isPersonalInfoCompleted;
    }
}
