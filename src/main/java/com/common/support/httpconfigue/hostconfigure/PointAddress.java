/*
 * Serializable pair of strings, PointLogin and PointUrl, carried inside HttpAddress as its Point
 * field, with plain getters and setters and no validation.
 */
package com.common.support.httpconfigue.hostconfigure;

import java.io.Serializable;

public class PointAddress implements Serializable {

    private static final long serialVersionUID = -123940141358574977L;
    private String PointLogin;
    private String PointUrl;

    public String getPointLogin() {
        return PointLogin;
    }

    public void setPointLogin(String pointLogin) {
        this.PointLogin = pointLogin;
    }

    public String getPointUrl() {
        return PointUrl;
    }

    public void setPointUrl(String pointUrl) {
        this.PointUrl = pointUrl;
    }
}
