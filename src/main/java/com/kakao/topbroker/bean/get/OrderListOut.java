/*
 * Wraps a list of OrderBean items; getItems returns that same list, or null if unset.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class OrderListOut implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<OrderBean> items;

    public List<OrderBean> getItems() {
        return items;
    }
}
