package com.kakao.second.bean;

import java.io.Serializable;

public class HouseSideDemandVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public String villageName;
    private String regionName;
    private String picUrl;
    private String area;
    private int room;
    private String price;
    private String hall;
    private String kitchen;
    private String toilet;
    private String balcony;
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

    public String getArea() {
        return area;
    }

    public int getRoom() {
        return room;
    }

    public String getPrice() {
        return price;
    }

    public String getHall() {
        return hall;
    }

    public String getKitchen() {
        return kitchen;
    }

    public String getToilet() {
        return toilet;
    }

    public String getBalcony() {
        return balcony;
    }
}
