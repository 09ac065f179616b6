/*
 * Records a module name with a long time value, set and read through getters and setters.
 */
package com.kakao.club.vo;

import java.io.Serializable;

public class DwellTime implements Serializable {
    private static final long serialVersionUID = 1L;

    private String moduleName;
    /**
     * time is a long with no unit fixed by this class, so writers and readers must agree on one.
     */
    private long time;
    private int id;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
