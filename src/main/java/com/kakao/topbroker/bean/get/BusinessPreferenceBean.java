/*
 * Pairs a business name with a selection flag; only the flag can be changed, starting from false.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class BusinessPreferenceBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String businessName;
    private boolean select;

    public String getBusinessName() {
        return businessName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
