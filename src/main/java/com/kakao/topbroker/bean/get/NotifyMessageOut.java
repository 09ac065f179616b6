/*
 * Wraps a list of NotifyBean items; getItems hands back that same list, or null if unset.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class NotifyMessageOut implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<NotifyBean> items;

    public List<NotifyBean> getItems() {
        return items;
    }
}
