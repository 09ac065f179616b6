/*
 * Read-only demand id and demand type, both strings; the class never sets them itself, so they
 * come from deserialization or reflection and are null otherwise.
 */
package com.kakao.topbroker.bean;

import java.io.Serializable;

public class KberUserStatus implements Serializable {
    private static final long serialVersionUID = 1L;

    private String demandId;
    private String demandType;

    public String getDemandId() {
        return demandId;
    }

    public String getDemandType() {
        return demandType;
    }
}
