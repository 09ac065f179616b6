/*
 * Wraps a list of CustomerFollowDetailBean items; with no setter, items stays null unless
 * deserialization or reflection fills it.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class CustomerFollowDetailOut implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<CustomerFollowDetailBean> items;

    public List<CustomerFollowDetailBean> getItems() {
        return items;
    }
}
