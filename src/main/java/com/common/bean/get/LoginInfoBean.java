/*
 * Read-only holder for login data: access, login and user tokens, a login flag and a broker ID.
 * All are strings with getters only, and there are no setters or constructor arguments.
 */
package com.common.bean.get;

import java.io.Serializable;

public class LoginInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String accessToken;
    private String loginToken;
    private String loginFlag;
    private String userToken;
    private String brokerID;

    public String getAccessToken() {
        return accessToken;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public String getLoginFlag() {
        return loginFlag;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getBrokerID() {
        return brokerID;
    }
}
