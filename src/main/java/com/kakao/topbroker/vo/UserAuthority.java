/*
 * Write-only set of eight strings covering tokens, agent, app version, kid, sign, source and time.
 * It has only setters and no constructor, so values are read back only through reflective
 * serialization. Any field not set stays null.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;

public class UserAuthority implements Serializable {
    private static final long serialVersionUID = 1L;

    private String accessToken;
    private String userToken;
    private String agent;
    private String appVersion;
    private String brokerKid;
    private String sign;
    private String source;
    private String time;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBrokerKid(String brokerKid) {
        this.brokerKid = brokerKid;
    }

    /**
     * Stored as given; nothing here computes the sign or checks it against the other fields.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
