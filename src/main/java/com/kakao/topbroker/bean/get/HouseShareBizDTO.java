package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class HouseShareBizDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private Object /*chain:getItems*/ houseShareDetails;
    private int visitorsNum;
    private String viewNum;

    public Object /*chain:getItems*/ getHouseShareDetails() {
        return houseShareDetails;
    }

    public int getVisitorsNum() {
        return visitorsNum;
    }

    public String getViewNum() {
        return viewNum;
    }
}
