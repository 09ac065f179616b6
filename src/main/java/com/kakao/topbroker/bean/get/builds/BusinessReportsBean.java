/*
 * Read-only count for one month, with the month kept as text; the count reads 0 when unset.
 */
package com.kakao.topbroker.bean.get.builds;

import java.io.Serializable;

public class BusinessReportsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int count;
    private String month;

    public int getCount() {
        return count;
    }

    public String getMonth() {
        return month;
    }
}
