/*
 * Wraps a list of NotifyVO items, read through getItems() and null until the list is filled.
 */
package com.kakao.club.vo.notify;

import java.io.Serializable;
import java.util.List;

public class NotifyOut implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<NotifyVO> items;

    public List<NotifyVO> getItems() {
        return items;
    }
}
