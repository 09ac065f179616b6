/*
 * Serializable holder for a push alias registration: alias id, registration id, source and target
 * type. It has setters only, so nothing in this class reads the fields back.
 */
package com.kakao.topbroker.push.bean;

import java.io.Serializable;

public class JpushAliasDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String aliasId;
    private String registId;
    private int source;
    private int targetType;

    public void setAliasId(String aliasId) {
        this.aliasId = aliasId;
    }

    public void setRegistId(String registId) {
        this.registId = registId;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }
}
