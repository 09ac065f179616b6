/*
 * Generic page of items with its page number, read only through getters.
 */
package com.kakao.club.vo;

import java.io.Serializable;
import java.util.List;

public class CommonList<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * With no setters or constructor, these fields are filled only by deserialization or
     * reflection; a fresh instance gives null and 0.
     */
    private List<T> items;
    private int currentPage;

    public List<T> getItems() {
        return items;
    }

    public int getCurrentPage() {
        return currentPage;
    }
}
