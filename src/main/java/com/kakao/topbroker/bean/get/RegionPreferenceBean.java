/*
 * Region name with a select flag; only the flag has a setter, so shown code can mark or unmark a
 * region but not rename it.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class RegionPreferenceBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String regionName;
    private boolean select;

    public String getRegionName() {
        return regionName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
