/*
 * One visit to a shared page: its creation time as text, its visit time as a long, the read
 * length, a today-visitor flag, the parent visit id and this visit's own id. The nested
 * ShareVisitDTO describes what was shared, namely its ShareType, resource name and URL. All values
 * are read-only and come from deserialization.
 */
package com.kakao.topbroker.bean.app;

import com.kakao.topbroker.bean.version6.ShareType;

import java.io.Serializable;

public class HouseShareVisitDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The parent id is an int while this visit's own id is a String, so comparing the two needs a
     * conversion.
     */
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

    /**
     * Named isIsTodayVisitor because the field itself begins with "is".
     */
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

        private ShareType shareTypeDTO;
        private String resourceName;
        private String url;

        public ShareType getShareTypeDTO() {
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
