/*
 * Wraps a list of ApplyVO items; getItems returns the stored list itself, or null.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class PageResultApplyVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ApplyVO> items;

    public List<ApplyVO> getItems() {
        return items;
    }
}
