package com.kakao.topbroker.bean.app;

import java.io.Serializable;

public class HouseShareVisitDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private int parentHouseShareVisitDetailId;
    private String createTime;
    private String visitTime;
    private int readLength;
    private boolean isTodayVisitor;
    private Object /*chain:getShareTypeDTO,getResourceName,getUrl*/ shareVisitDTO;
    private String houseShareVisitDetailId;

    public int getParentHouseShareVisitDetailId() {
        return parentHouseShareVisitDetailId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public int getReadLength() {
        return readLength;
    }

    public boolean isIsTodayVisitor() {
        return isTodayVisitor;
    }

    public Object /*chain:getShareTypeDTO,getResourceName,getUrl*/ getShareVisitDTO() {
        return shareVisitDTO;
    }

    public String getHouseShareVisitDetailId() {
        return houseShareVisitDetailId;
    }
}
