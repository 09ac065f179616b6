/*
 * Wraps a list of ResultApplyItemsBean rows; getItems returns that same list, or null if never
 * set.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class ResultCanApplyCustomerVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ResultApplyItemsBean> items;

    public List<ResultApplyItemsBean> getItems() {
        return items;
    }
}
