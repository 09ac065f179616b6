/*
 * Read-only serializable counters: the number of houses and of content items, and whether the info
 * is complete. Absent values read as 0 and false.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class WeiDianNowData implements Serializable {
    private static final long serialVersionUID = 1L;

    private int houseNum;
    private int contentNum;
    private boolean infoComplete;

    public int getHouseNum() {
        return houseNum;
    }

    public int getContentNum() {
        return contentNum;
    }

    public boolean isInfoComplete() {
        return infoComplete;
    }
}
