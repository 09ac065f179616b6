/*
 * One building linked to a news article, held as a business id, an int type and a name; used by
 * both NewsItem and NewsDetails.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class NewsRelationBuildingParamsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * bizId and type read as 0 until set, and name as null.
     */
    private long bizId;
    private int type;
    private String name;

    public long getBizId() {
        return bizId;
    }

    public void setBizId(long bizId) {
        this.bizId = bizId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
