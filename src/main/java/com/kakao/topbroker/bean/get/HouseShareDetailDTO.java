/*
 * Read-only record of one share visitor. openId, avatar URL, nick name, view count and update time
 * are strings, while isCall, isFavor and maxVisitTime are ints.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class HouseShareDetailDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String openId;
    private String headImgUrl;
    private String nickName;
    private String viewNum;
    private String updateTime;
    /**
     * isCall and isFavor are ints, not booleans, so tests compare numbers; when unset they read 0.
     */
    private int isCall;
    private int isFavor;
    private int maxVisitTime;

    public String getOpenId() {
        return openId;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getViewNum() {
        return viewNum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getIsCall() {
        return isCall;
    }

    public int getIsFavor() {
        return isFavor;
    }

    public int getMaxVisitTime() {
        return maxVisitTime;
    }
}
