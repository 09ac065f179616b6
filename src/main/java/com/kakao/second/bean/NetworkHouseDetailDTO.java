/*
 * Serializable detail record for one house: coordinates, broker contact, picture URLs, price and
 * area, village and layout text, building and estate facts, tags, payment strings and source.
 * Every field has a getter, and collection is the only field with a setter, so it is the only
 * value callers can change on an existing object. The ids differ in type from those in the other
 * beans: houseId is a long, but projectId is a String.
 */
package com.kakao.second.bean;

import java.io.Serializable;
import java.util.List;

public class NetworkHouseDetailDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The only mutable field; setCollection changes this flag and nothing else.
     */
    private boolean collection;
    private double latitude;
    private double longitude;
    private String brokerPhone;
    /**
     * Held apart from pictureUrlList and logo fields, and nothing in this class joins the server
     * URL to the picture paths, so any combining happens in the caller.
     */
    private String imgServerUrl;
    private long houseId;
    private String buildingAddress;
    /**
     * This list and tagNameList are null on a default instance, so check them before iterating.
     */
    private List<String> pictureUrlList;
    private long price;
    /**
     * An int here but a long in NetworkHouseListBean and AddHouseBean, so moving a value from
     * those beans into this one needs a narrowing cast.
     */
    private int buildArea;
    private String villageName;
    private String typeStructure;
    private String sellContent;
    private String roomStyleName;
    private String floorName;
    private String decorateLevelName;
    private String publishTime;
    private String regionName;
    private String developerName;
    private String propertyTypeName;
    private String propertyCompany;
    /**
     * propertyFee, greeningRate and volumeRate are ints, so a fractional value such as 2.5 cannot
     * be held.
     */
    private int propertyFee;
    private String buildingDate;
    private String parking;
    private int greeningRate;
    private int volumeRate;
    private List<String> tagNameList;
    /**
     * downPayment and monthlyPayment are Strings rather than numbers, so any arithmetic on them
     * needs parsing first.
     */
    private String downPayment;
    private String monthlyPayment;
    private String brokerName;
    private String brokerCompany;
    private String source;
    private String blockName;
    private int decoration;
    /**
     * A String here, unlike the int projectId in ProjectVO and AddHouseBean, so matching across
     * these beans needs a conversion.
     */
    private String projectId;

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getBrokerPhone() {
        return brokerPhone;
    }

    public String getImgServerUrl() {
        return imgServerUrl;
    }

    public long getHouseId() {
        return houseId;
    }

    public String getBuildingAddress() {
        return buildingAddress;
    }

    public List<String> getPictureUrlList() {
        return pictureUrlList;
    }

    public long getPrice() {
        return price;
    }

    public int getBuildArea() {
        return buildArea;
    }

    public String getVillageName() {
        return villageName;
    }

    public String getTypeStructure() {
        return typeStructure;
    }

    public String getSellContent() {
        return sellContent;
    }

    public String getRoomStyleName() {
        return roomStyleName;
    }

    public String getFloorName() {
        return floorName;
    }

    public String getDecorateLevelName() {
        return decorateLevelName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public String getPropertyTypeName() {
        return propertyTypeName;
    }

    public String getPropertyCompany() {
        return propertyCompany;
    }

    public int getPropertyFee() {
        return propertyFee;
    }

    public String getBuildingDate() {
        return buildingDate;
    }

    public String getParking() {
        return parking;
    }

    public int getGreeningRate() {
        return greeningRate;
    }

    public int getVolumeRate() {
        return volumeRate;
    }

    public List<String> getTagNameList() {
        return tagNameList;
    }

    public String getDownPayment() {
        return downPayment;
    }

    public String getMonthlyPayment() {
        return monthlyPayment;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public String getBrokerCompany() {
        return brokerCompany;
    }

    public String getSource() {
        return source;
    }

    public String getBlockName() {
        return blockName;
    }

    public int getDecoration() {
        return decoration;
    }

    public String getProjectId() {
        return projectId;
    }
}
