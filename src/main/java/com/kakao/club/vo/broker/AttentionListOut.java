/*
 * Wraps a list of BrokerInfo entries, read through getItems(), which returns null until the list
 * is filled.
 */
package com.kakao.club.vo.broker;

import java.io.Serializable;
import java.util.List;

public class AttentionListOut implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<BrokerInfo> items;

    public List<BrokerInfo> getItems() {
        return items;
    }
}
