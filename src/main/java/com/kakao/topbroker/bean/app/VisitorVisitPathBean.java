package com.kakao.topbroker.bean.app;

import java.io.Serializable;

public class VisitorVisitPathBean implements Serializable {
    private static final long serialVersionUID = 1L;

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
