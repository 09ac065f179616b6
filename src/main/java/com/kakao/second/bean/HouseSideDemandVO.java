/*
 * Serializable description of a house: village and region names, a picture URL, area, price, and
 * counts for rooms, halls, kitchens, toilets and balconies. room is an int, while the other counts
 * are longs.
 */
package com.kakao.second.bean;

import java.io.Serializable;

public class HouseSideDemandVO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * villageName and brokerName are public, so any code can change them directly. villageName
     * also has a getter, but brokerName does not.
     */
    public String villageName;
    private String regionName;
    private String picUrl;
    private long area;
    private int room;
    private long price;
    private long hall;
    private long kitchen;
    private long toilet;
    private long balcony;
    public String brokerName;

    public String getVillageName() {
        return villageName;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public long getArea() {
        return area;
    }

    public int getRoom() {
        return room;
    }

    public long getPrice() {
        return price;
    }

    public long getHall() {
        return hall;
    }

    public long getKitchen() {
        return kitchen;
    }

    public long getToilet() {
        return toilet;
    }

    public long getBalcony() {
        return balcony;
    }
}
