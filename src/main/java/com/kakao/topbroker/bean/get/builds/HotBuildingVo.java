/*
 * Read-only keyword with its result count, both kept as Strings, so no numeric check is made on
 * the count.
 */
package com.kakao.topbroker.bean.get.builds;

import java.io.Serializable;

public class HotBuildingVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String keyword;
    private String resultCount;

    public String getKeyword() {
        return keyword;
    }

    public String getResultCount() {
        return resultCount;
    }
}
