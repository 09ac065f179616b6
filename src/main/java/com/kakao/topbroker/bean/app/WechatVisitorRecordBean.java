/*
 * Holds a read-only record of a shared house listing: its URL, name, status, creation time, string
 * view counts, house ids and types, and a list of visitor entries. No field has a setter, so
 * values come from outside the class, for example when an instance is restored through Java
 * serialization. The nested ShareTypeDTO carries the icon for the share type.
 */
package com.kakao.topbroker.bean.app;

import java.io.Serializable;
import java.util.List;

public class WechatVisitorRecordBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;
    private Integer onlineStatus;
    private String houseName;
    private String createTime;
    private ShareTypeDTO shareTypeDTO;
    /**
     * Both view counts are strings, so they cannot be added to or compared numerically without
     * parsing.
     */
    private String totalViewNum;
    private String todayViewNum;
    private List<HouseShareVisitorList> houseShareVisiterListDTOS;
    private int houseType;
    private long houseId;
    private String originalHouseType;

    public String getUrl() {
        return url;
    }

    public Integer getOnlineStatus() {
        return onlineStatus;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public ShareTypeDTO getShareTypeDTO() {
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

    public int getHouseType() {
        return houseType;
    }

    public long getHouseId() {
        return houseId;
    }

    public String getOriginalHouseType() {
        return originalHouseType;
    }

    /**
     * Static nested, so it can be built and serialized without an enclosing
     * WechatVisitorRecordBean.
     */
    public static class ShareTypeDTO implements Serializable {
        private static final long serialVersionUID = 1L;

        private String shareTypeDetailIcon;

        public String getShareTypeDetailIcon() {
            return shareTypeDetailIcon;
        }
    }
}
