package com.kakao.topbroker.bean.app;

import java.io.Serializable;

public class HouseShareVisitDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private int parentHouseShareVisitDetailId;
    private String createTime;
    private long visitTime;
    private int readLength;
    private boolean isTodayVisitor;
    private ShareVisitDTO shareVisitDTO;
    private String houseShareVisitDetailId;

    public int getParentHouseShareVisitDetailId() {
        return parentHouseShareVisitDetailId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getVisitTime() {
        return visitTime;
    }

    public int getReadLength() {
        return readLength;
    }

    public boolean isIsTodayVisitor() {
        return isTodayVisitor;
    }

    public ShareVisitDTO getShareVisitDTO() {
        return shareVisitDTO;
    }

    public String getHouseShareVisitDetailId() {
        return houseShareVisitDetailId;
    }

    public static class ShareVisitDTO implements Serializable {
        private static final long serialVersionUID = 1L;

        private String shareTypeDTO;
        private String resourceName;
        private String url;

        public String getShareTypeDTO() {
            return shareTypeDTO;
        }

        public String getResourceName() {
            return resourceName;
        }

        public String getUrl() {
            return url;
        }
    }
}
