/*
 * Read-only pair of int counts for orders and helpers; both read as 0 when never set.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class TopsCountBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int orderCount;
    private int helperCount;

    public int getOrderCount() {
        return orderCount;
    }

    public int getHelperCount() {
        return helperCount;
    }
}
