package com.kakao.topbroker.bean.app;

import java.io.Serializable;
import java.util.List;

public class WechatVisitorRecordBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;
    private String onlineStatus;
    private String houseName;
    private String createTime;
    private Object /*chain:getShareTypeDetailIcon*/ shareTypeDTO;
    private String totalViewNum;
    private String todayViewNum;
    private List<HouseShareVisitorList> houseShareVisiterListDTOS;
    private String houseType;
    private String houseId;
    private String originalHouseType;

    public String getUrl() {
        return url;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Object /*chain:getShareTypeDetailIcon*/ getShareTypeDTO() {
        return shareTypeDTO;
    }

    public String getTotalViewNum() {
        return totalViewNum;
    }

    public String getTodayViewNum() {
        return todayViewNum;
    }

    public List<HouseShareVisitorList> getHouseShareVisiterListDTOS() {
        return houseShareVisiterListDTOS;
    }

    public String getHouseType() {
        return houseType;
    }

    public String getHouseId() {
        return houseId;
    }

    public String getOriginalHouseType() {
        return originalHouseType;
    }
}
