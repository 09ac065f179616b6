/*
 * One share record: house name, creation time, the share type both as an int code and as a
 * ShareType, total views and visitor count as Strings, new views as an int, the share id and the
 * visitor list. newViewNum is the one field with a setter.
 */
package com.kakao.topbroker.bean.app;

import com.kakao.topbroker.bean.version6.ShareType;

import java.io.Serializable;
import java.util.List;

public class WechatShareRecordBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int newViewNum;
    private ShareType shareTypeDTO;
    private String houseName;
    private String createTime;
    private String totalViewNum;
    private String visitorCount;
    private List<HouseShareVisitorList> houseShareVisiterListDTO;
    private int shareType;
    private int houseShareId;

    public int getNewViewNum() {
        return newViewNum;
    }

    /**
     * The only value changeable after loading; the rest stay as they were deserialized.
     */
    public void setNewViewNum(int newViewNum) {
        this.newViewNum = newViewNum;
    }

    public ShareType getShareTypeDTO() {
        return shareTypeDTO;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTotalViewNum() {
        return totalViewNum;
    }

    public String getVisitorCount() {
        return visitorCount;
    }

    /**
     * Returns the stored list itself, which may be null; it can be passed to
     * HouseShareVisitorList.hasHighTendency, which accepts null.
     */
    public List<HouseShareVisitorList> getHouseShareVisiterListDTO() {
        return houseShareVisiterListDTO;
    }

    public int getShareType() {
        return shareType;
    }

    public int getHouseShareId() {
        return houseShareId;
    }
}
