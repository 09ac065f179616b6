package com.kakao.topbroker.bean.app;

import java.io.Serializable;

/**
 * Real-name verification state, holding the name, the ID card number and an int verifyStat whose
 * codes the class does not define. It is read-only, and verifyStat is 0 when absent.
 */
public class RealNameStatInfoDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String realName;
    private String idcardNumber;
    private int verifyStat;

    public String getRealName() {
        return realName;
    }

    public String getIdcardNumber() {
        return idcardNumber;
    }

    public int getVerifyStat() {
        return verifyStat;
    }
}
