/*
 * One filter category option with a name and an id, plus a localCheck flag. localCheck is the only
 * field with a setter, so it is the one piece of state callers change on an existing instance.
 */
package com.kakao.topbroker.bean.building;

import java.io.Serializable;

public class FilterCategoryDTOListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String categoryName;
    private String filterId;
    private boolean localCheck;

    public String getCategoryName() {
        return categoryName;
    }

    public String getFilterId() {
        return filterId;
    }

    public boolean isLocalCheck() {
        return localCheck;
    }

    public void setLocalCheck(boolean localCheck) {
        this.localCheck = localCheck;
    }
}
