package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class SearchCondition implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean localCheck;
    private String itemLabel;
    private String id;
    private String itemValue;
    private String icon;

    public boolean isLocalCheck() {
        return localCheck;
    }

    public void setLocalCheck(boolean localCheck) {
        this.localCheck = localCheck;
    }

    public String getItemLabel() {
        return itemLabel;
    }

    public String getId() {
        return id;
    }

    public String getItemValue() {
        return itemValue;
    }

    public String getIcon() {
        return icon;
    }
}
