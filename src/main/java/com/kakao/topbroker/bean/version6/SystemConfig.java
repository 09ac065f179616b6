/*
 * One named configuration parameter as a string name and value, readable through getters only.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class SystemConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private String paramName;
    private String paramValue;

    public String getParamName() {
        return paramName;
    }

    public String getParamValue() {
        return paramValue;
    }
}
