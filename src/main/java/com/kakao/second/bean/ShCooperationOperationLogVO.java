/*
 * One log entry as three read-only strings: handler name, handling time and description. The time
 * stays unparsed text.
 */
package com.kakao.second.bean;

import java.io.Serializable;

public class ShCooperationOperationLogVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String handleName;
    private String handleTime;
    private String handleDesc;

    public String getHandleName() {
        return handleName;
    }

    public String getHandleTime() {
        return handleTime;
    }

    public String getHandleDesc() {
        return handleDesc;
    }
}
