/*
 * Read-only pair of a commissioner's name and phone, both strings with no setters, so they hold
 * only what deserialization or reflection writes.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class EstateCommissionerBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String commissionerPhone;
    private String commissionerName;

    public String getCommissionerPhone() {
        return commissionerPhone;
    }

    public String getCommissionerName() {
        return commissionerName;
    }
}
