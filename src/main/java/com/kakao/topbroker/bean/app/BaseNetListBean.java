/*
 * Generic page of results holding items of type T and a separate count that the class never ties
 * to items.size(); getItems returns the stored list, which may be null.
 */
package com.kakao.topbroker.bean.app;

import java.io.Serializable;
import java.util.List;

public class BaseNetListBean<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<T> items;
    private int count;

    public List<T> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }
}
