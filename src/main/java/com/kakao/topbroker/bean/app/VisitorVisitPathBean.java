/*
 * Holds the forwarding path by which a visitor reached a shared page, as an ordered list of users.
 * Each nested HouseShareVisitUserDTOSBean gives one user's head image URL, nickname, creation time
 * as text and a self flag, all read-only.
 */
package com.kakao.topbroker.bean.app;

import java.io.Serializable;
import java.util.List;

public class VisitorVisitPathBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 访客到达分享页经过的转发链，从分享的经纪人开始 */
    private List<HouseShareVisitUserDTOSBean> houseShareVisitUserDTOS;

    /**
     * Returns the stored list itself, so it may be null and edits to it change this object; its
     * order is the order of the path.
     */
    public List<HouseShareVisitUserDTOSBean> getHouseShareVisitUserDTOS() {
        return houseShareVisitUserDTOS;
    }

    public static class HouseShareVisitUserDTOSBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String headImgUrl;
        private String createTime;
        private String nickName;
        private boolean self;

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getNickName() {
            return nickName;
        }

        public boolean isSelf() {
            return self;
        }
    }
}
