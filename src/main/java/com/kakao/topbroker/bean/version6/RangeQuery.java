/*
 * Numeric range filter with optional Integer bounds, built from text by parse.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class RangeQuery implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer min;
    private Integer max;//为空表示不封顶

    public Integer getMin() {
        return min;
    }

    public Integer getMax() {
        return max;
    }

    /**
     * "min-max" 或 "min,max"，任一端可空；两端都空或不是数字时返回 null
     */
    public static RangeQuery parse(String value) {
        if (value == null) {
            return null;
        }
        // Limit -1 keeps a trailing empty part, so "100-" gives min 100 and max null; "-5-10"
        // splits into "", "5", "10", giving max 5 and no min, and parts past the second are
        // ignored.
        String[] parts = value.split("[-,]", -1);
        RangeQuery query = new RangeQuery();
        try {
            if (parts.length > 0 && parts[0].trim().length() > 0) {
                query.min = Integer.parseInt(parts[0].trim());
            }
            if (parts.length > 1 && parts[1].trim().length() > 0) {
                query.max = Integer.parseInt(parts[1].trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return query.min == null && query.max == null ? null : query;
    }
}
