/*
 * Read-only to-do record holding consumer details (nickname, image, consumerNimAccount), a
 * prefType code with its label, city and district name lists, village and address text, price,
 * area, style, room, decoration, purpose, headcount, time and rent labels, three block name and
 * unit pairs, a message id and a read flag. All fields have getters; invalidTime alone also has a
 * setter, so it is the only value code can change after the object is filled.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;
import java.util.List;

public class TodoKber implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * prefType is an int code paired with the prefTypeLabel text; the two are stored separately
     * and neither is derived from the other.
     */
    private int prefType;
    /**
     * cityNames, districts and preferences are lists and may be null when never filled, unlike the
     * single-string labels.
     */
    private List<String> cityNames;
    private String villageName;
    private String priceLabel;
    private String areaLabel;
    private String houseStyleLabel;
    private String toward;
    private String decorationTypeLabel;
    private List<String> districts;
    private String roomLabel;
    private List<String> preferences;
    private String purposeLabel;
    private String numOfPeopleLabel;
    private String timeLabel;
    private String rentTypeLabel;
    private String addressDetail;
    private String address;
    private String consumerNickName;
    private String prefTypeLabel;
    private String consumerImage;
    /**
     * Stored as a plain int with no unit conversion; setInvalidTime replaces it directly and it
     * defaults to 0.
     */
    private int invalidTime;
    private String consumerNimAccount;
    /**
     * Three parallel name and unit pairs; the second pair's unit is read through
     * getSecondBlokcUnit, spelled like its field.
     */
    private String firstBlockName;
    private String firstBlockUnit;
    private String secondBlockName;
    private String secondBlokcUnit;
    private String thirdBlockName;
    private String thirdBlockUnit;
    private long msgId;
    private boolean read;

    public long getId() {
        return id;
    }

    public int getPrefType() {
        return prefType;
    }

    public List<String> getCityNames() {
        return cityNames;
    }

    public String getVillageName() {
        return villageName;
    }

    public String getPriceLabel() {
        return priceLabel;
    }

    public String getAreaLabel() {
        return areaLabel;
    }

    public String getHouseStyleLabel() {
        return houseStyleLabel;
    }

    public String getToward() {
        return toward;
    }

    public String getDecorationTypeLabel() {
        return decorationTypeLabel;
    }

    public List<String> getDistricts() {
        return districts;
    }

    public String getRoomLabel() {
        return roomLabel;
    }

    public List<String> getPreferences() {
        return preferences;
    }

    public String getPurposeLabel() {
        return purposeLabel;
    }

    public String getNumOfPeopleLabel() {
        return numOfPeopleLabel;
    }

    public String getTimeLabel() {
        return timeLabel;
    }

    public String getRentTypeLabel() {
        return rentTypeLabel;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getAddress() {
        return address;
    }

    public String getConsumerNickName() {
        return consumerNickName;
    }

    public String getPrefTypeLabel() {
        return prefTypeLabel;
    }

    public String getConsumerImage() {
        return consumerImage;
    }

    public int getInvalidTime() {
        return invalidTime;
    }

    public void setInvalidTime(int invalidTime) {
        this.invalidTime = invalidTime;
    }

    public String getConsumerNimAccount() {
        return consumerNimAccount;
    }

    public String getFirstBlockName() {
        return firstBlockName;
    }

    public String getFirstBlockUnit() {
        return firstBlockUnit;
    }

    public String getSecondBlockName() {
        return secondBlockName;
    }

    public String getSecondBlokcUnit() {
        return secondBlokcUnit;
    }

    public String getThirdBlockName() {
        return thirdBlockName;
    }

    public String getThirdBlockUnit() {
        return thirdBlockUnit;
    }

    public long getMsgId() {
        return msgId;
    }

    public boolean isRead() {
        return read;
    }
}
