package com.kakao.club.vo;

import java.io.Serializable;

public class SimpleBrokerInfoVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public String brokerId;
    public String headImageUrl;
    public String companyName;
    public String desc;
    public String brokerName;
    public boolean isStar;
    public String interactionCount;
    public int startIndex;
    public int endIndex;
    public boolean isAdmin;
    public boolean isKber;
    public String levelShow;

    /**
     * 显示用的名字，没有名字时为空串
     */
    public String getShowName() {
        return brokerName == null ? "" : brokerName;
    }
}
