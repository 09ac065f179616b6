/*
 * One visitor of a shared house page. It holds the customer id, head image URL, nickname, open id,
 * and a remark name and phone, together with that visitor's HouseShareVisitDetail entries, the
 * peak visit count and time, and a high-tendency flag. localOpen alone has a setter. The static
 * hasHighTendency scans a visitor list for any visitor with the flag set.
 */
package com.kakao.topbroker.bean.app;

import java.io.Serializable;
import java.util.List;

public class HouseShareVisitorList implements Serializable {
    private static final long serialVersionUID = 1L;

    private int customerId;
    private String headImgUrl;
    private String remarkName;
    private String nickName;
    private String openId;
    private String remarkPhone;
    private List<HouseShareVisitDetail> houseShareVisitDetailDTOS;
    /**
     * The peak count is a String while maxVisitTime is a long, so they need different handling
     * when compared or formatted.
     */
    private String maxVisitCount;
    private long maxVisitTime;
    private boolean highTendency;
    private boolean localOpen;

    public int getCustomerId() {
        return customerId;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getRemarkPhone() {
        return remarkPhone;
    }

    public List<HouseShareVisitDetail> getHouseShareVisitDetailDTOS() {
        return houseShareVisitDetailDTOS;
    }

    public String getMaxVisitCount() {
        return maxVisitCount;
    }

    public long getMaxVisitTime() {
        return maxVisitTime;
    }

    public boolean isHighTendency() {
        return highTendency;
    }

    public boolean isLocalOpen() {
        return localOpen;
    }

    public void setLocalOpen(boolean localOpen) {
        this.localOpen = localOpen;
    }

    /**
     * 访客中有高意向的
     */
    public static boolean hasHighTendency(List<HouseShareVisitorList> visitors) {
        // A null list, and null entries inside it, are tolerated; a null or empty list gives
        // false.
        if (visitors != null) {
            for (HouseShareVisitorList visitor : visitors) {
                if (visitor != null && visitor.isHighTendency()) {
                    // Returns at the first match, so for [null, low, high, low] the loop stops at
                    // the third element.
                    return true;
                }
            }
        }
        return false;
    }
}
