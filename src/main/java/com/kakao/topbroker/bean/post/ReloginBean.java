/*
 * Carries a reset flag, a flag string, a login token and an app code, all set-only and stored
 * unchanged.
 */
package com.kakao.topbroker.bean.post;

import java.io.Serializable;

public class ReloginBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * reset is a primitive boolean, so leaving it unset gives false.
     */
    private boolean reset;
    private String flag;
    private String loginToken;
    private String appcode;

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }
}
