/*
 * Wraps a single grade string, read-only here and null until filled.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class BrokerScoreGradeHistDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String grade;

    public String getGrade() {
        return grade;
    }
}
