/*
 * Serializable record for one shared house: its name, id, creation time, an int favour marker, the
 * longest visit time and an open flag, plus two nested lists of visit details and visitors.
 * HouseShareVisitDetail is a static nested class, while HouseShareVisitUser is an inner class tied
 * to an enclosing CustomerHouseShare. Only open and the visitor list have setters; the other
 * fields are read-only from Java code.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class CustomerHouseShare implements Serializable {
    private static final long serialVersionUID = 1L;

    private String houseName;
    private List<HouseShareVisitDetail> houseShareVisitDetailDTOList;
    private List<HouseShareVisitUser> houseShareVisitUserDTOList;
    private boolean open;
    /**
     * isFavor is an int rather than a boolean, so tests compare it to numbers; with nothing
     * assigned it reads 0.
     */
    private int isFavor;
    private int maxVisitTime;
    private long houseId;
    private String createTime;

    public String getHouseName() {
        return houseName;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that modifies it changes this
     * object's contents.
     */
    public List<HouseShareVisitDetail> getHouseShareVisitDetailDTOList() {
        return houseShareVisitDetailDTOList;
    }

    public List<HouseShareVisitUser> getHouseShareVisitUserDTOList() {
        return houseShareVisitUserDTOList;
    }

    public void setHouseShareVisitUserDTOList(List<HouseShareVisitUser> houseShareVisitUserDTOList) {
        this.houseShareVisitUserDTOList = houseShareVisitUserDTOList;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getIsFavor() {
        return isFavor;
    }

    public int getMaxVisitTime() {
        return maxVisitTime;
    }

    public long getHouseId() {
        return houseId;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Static, so it can be created or deserialized without a CustomerHouseShare; createTime and
     * visitTime have no setters.
     */
    public static class HouseShareVisitDetail implements Serializable {
        private static final long serialVersionUID = 1L;

        private String createTime;
        private int visitTime;

        public String getCreateTime() {
            return createTime;
        }

        public int getVisitTime() {
            return visitTime;
        }
    }

    /**
     * Non-static inner class. Creating one in Java needs an enclosing instance, as in share.new
     * HouseShareVisitUser(), and Java serialization of a visitor also writes that enclosing
     * object.
     */
    public class HouseShareVisitUser implements Serializable {
        private static final long serialVersionUID = 1L;

        private String headImgUrl;
        private String createTime;
        private String nickName;
        private boolean self;

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public boolean isSelf() {
            return self;
        }

        public void setSelf(boolean self) {
            this.self = self;
        }
    }
}
