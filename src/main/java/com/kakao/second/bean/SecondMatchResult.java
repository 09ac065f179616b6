package com.kakao.second.bean;

import java.io.Serializable;
import java.util.List;

public class SecondMatchResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private String demandId;
    private String picUrl;
    private String titleName;
    private String brokerId;
    private List<Object> customerPhone;
    private List<MatchTag> matchResultTagDTO;
    private boolean select;
    private double customerId;
    private String commission;
    private String brokerName;
    private String outletName;
    private boolean kberBroker;
    private double houseId;
    private String housePicUrl;
    private String roomStyle;
    private String roomFeature;
    private String url;
    private String districtName;
    private String blockName;
    private String area;
    private String price;

    public String getDemandId() {
        return demandId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getBrokerId() {
        return brokerId;
    }

    public List<Object> getCustomerPhone() {
        return customerPhone;
    }

    public List<MatchTag> getMatchResultTagDTO() {
        return matchResultTagDTO;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public double getCustomerId() {
        return customerId;
    }

    public String getCommission() {
        return commission;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public String getOutletName() {
        return outletName;
    }

    public boolean isKberBroker() {
        return kberBroker;
    }

    public double getHouseId() {
        return houseId;
    }

    public String getHousePicUrl() {
        return housePicUrl;
    }

    public String getRoomStyle() {
        return roomStyle;
    }

    public String getRoomFeature() {
        return roomFeature;
    }

    public String getUrl() {
        return url;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getBlockName() {
        return blockName;
    }

    public String getArea() {
        return area;
    }

    public String getPrice() {
        return price;
    }
}
