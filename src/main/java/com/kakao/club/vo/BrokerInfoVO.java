package com.kakao.club.vo;

import java.io.Serializable;

public class BrokerInfoVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public String aliasName;
    private String showName;
    public String image;
    public boolean isKber;
    public boolean isStar;
    public String name;
    public String storeName;
    public String brokerId;

    public String getShowName() {
        return showName;
    }
}
