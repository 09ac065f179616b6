/*
 * Pairs one home search group type with that group's match results; both are fixed at construction
 * and have no setters.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class HomeBlurrySearchItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private List<BlurryMatchResult> blurryMatchResults;

    public HomeBlurrySearchItem(int type, List<BlurryMatchResult> blurryMatchResults) {
        this.type = type;
        // The list is stored by reference, so later changes to the caller's list show through
        // getBlurryMatchResults.
        this.blurryMatchResults = blurryMatchResults;
    }

    public int getType() {
        return type;
    }

    public List<BlurryMatchResult> getBlurryMatchResults() {
        return blurryMatchResults;
    }

    /**
     * 首页搜索的分组类型：1 新房，3 二手房，6 租房，44 客户，9 小区，22 资讯
     */
    public static List<Integer> getTypeList() {
        // Arrays.asList builds a new fixed-size list on each call, so callers can't add or remove
        // codes from it.
        return Arrays.asList(1, 3, 6, 44, 9, 22);
    }
}
