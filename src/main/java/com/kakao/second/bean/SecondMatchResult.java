/*
 * Holds one match result: a demand id, customer and broker identities, phones, match tags and a
 * summary of the matched house. Apart from select, which has a getter and a setter, every field is
 * read through a getter only. Those fields keep their defaults unless written by deserialization
 * or reflection.
 */
package com.kakao.second.bean;

import com.kakao.topbroker.bean.get.PhonesBean;

import java.io.Serializable;
import java.util.List;

public class SecondMatchResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * demandId is a Long, so it can be null, and unboxing it to long while it is null throws
     * NullPointerException.
     */
    private Long demandId;
    private String picUrl;
    private String titleName;
    private String brokerId;
    private List<PhonesBean> customerPhone;
    /**
     * The getters for this list and for customerPhone return the stored lists themselves, not
     * copies.
     */
    private List<MatchTag> matchResultTagDTO;
    private boolean select;
    private long customerId;
    /**
     * Commission is kept as text, while area and price below are whole-number longs.
     */
    private String commission;
    private String brokerName;
    private String outletName;
    private boolean kberBroker;
    private long houseId;
    private String housePicUrl;
    private String roomStyle;
    private String roomFeature;
    private String url;
    private String districtName;
    private String blockName;
    /**
     * Area and price read 0 when absent, the same value an explicit zero would give.
     */
    private long area;
    private long price;

    public Long getDemandId() {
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

    public List<PhonesBean> getCustomerPhone() {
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

    public long getCustomerId() {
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

    public long getHouseId() {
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

    public long getArea() {
        return area;
    }

    public long getPrice() {
        return price;
    }
}
