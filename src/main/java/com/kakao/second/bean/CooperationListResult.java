/*
 * Serializable wrapper around a list of CooperationList items, and the list is null on a default
 * instance.
 */
package com.kakao.second.bean;

import java.io.Serializable;
import java.util.List;

public class CooperationListResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<CooperationList> items;

    public List<CooperationList> getItems() {
        return items;
    }
}
