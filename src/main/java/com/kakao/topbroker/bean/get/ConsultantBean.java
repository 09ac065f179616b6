/*
 * Holds a consultant's int id, name and phone, all read-only here; the id defaults to 0 when
 * unfilled.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class ConsultantBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int consultantId;
    private String consultantName;
    private String phone;

    public int getConsultantId() {
        return consultantId;
    }

    public String getConsultantName() {
        return consultantName;
    }

    public String getPhone() {
        return phone;
    }
}
