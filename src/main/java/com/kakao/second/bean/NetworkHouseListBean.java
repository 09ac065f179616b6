/*
 * Serializable, read-only row for one listed house: ids, village and region names, price, area,
 * update time and image fields. houseId is a long and sourceId an int, and unset fields default to
 * 0 or null.
 */
package com.kakao.second.bean;

import java.io.Serializable;

public class NetworkHouseListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private long houseId;
    private int sourceId;
    private String villageName;
    private long price;
    private long buildArea;
    private String regionName;
    private String updateTime;
    /**
     * imgServerUrl and logoPicUrl are separate strings, and nothing here combines them into one
     * address.
     */
    private String imgServerUrl;
    private String logoPicUrl;

    public long getHouseId() {
        return houseId;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getVillageName() {
        return villageName;
    }

    public long getPrice() {
        return price;
    }

    public long getBuildArea() {
        return buildArea;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getImgServerUrl() {
        return imgServerUrl;
    }

    public String getLogoPicUrl() {
        return logoPicUrl;
    }
}
