/*
 * Serializable wrapper around a list of CouponInfoBean. getItems returns the stored list itself,
 * which may be null.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;
import java.util.List;

public class CouponList implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<CouponInfoBean> items;

    public List<CouponInfoBean> getItems() {
        return items;
    }
}
