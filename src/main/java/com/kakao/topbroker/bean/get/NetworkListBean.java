/*
 * Holds one building entry for a list: coordinates, name and id, a collection flag, logo URL,
 * distance, sale status, average price, plate name and property names. The collection flag is the
 * only field with a setter, so it is the only field shown code can change after the object is
 * filled.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class NetworkListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private double latitude;
    private double longitude;
    private String buildingName;
    private int buildingId;
    /**
     * Defaults to false until setCollection(true) is called.
     */
    private boolean collection;
    private String logoPicUrl;
    private double distance;
    private String sellStatus;
    /**
     * Held as text, so this class does no numeric handling of the price.
     */
    private String avgPrice;
    private String plateName;
    private List<String> propertyNameList;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public int getBuildingId() {
        return buildingId;
    }

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public String getLogoPicUrl() {
        return logoPicUrl;
    }

    public double getDistance() {
        return distance;
    }

    public String getSellStatus() {
        return sellStatus;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public String getPlateName() {
        return plateName;
    }

    public List<String> getPropertyNameList() {
        return propertyNameList;
    }
}
