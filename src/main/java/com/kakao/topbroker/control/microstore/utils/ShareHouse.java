/*
 * Holds the data for one listing to be shared. The house-type code is fixed at construction, and
 * every other field has a setter. Besides plain accessors, it builds a "city-district" label and
 * derives two flags: isOnlyThird from whether a price is set, and isNetWork from the type code.
 */
package com.kakao.topbroker.control.microstore.utils;

import android.text.TextUtils;

/**
 * 微店 房源 价格
 */

public class ShareHouse {

    /**
     * Set only by the constructor; no setter exists, so the type cannot change after creation.
     */
    private int favourHouseType;//楼盘 1 2 5 8 ,二手 3 4 ,租赁 6 7
    private int sourceId;
    private int secondHouseType;//房源类型

    private String houseDistrict;//现所在楼盘 居住楼盘地区， 北京-朝阳区
    private int projectId;//楼盘 id

    private String shareTitle;
    private String shareContent;
    private String buildingName;
    private String logoPic;
    private String price;
    private long buildingId;
    /**
     * Starts false and changes only through setShareAgain.
     */
    private boolean isShareAgain = false;

    public ShareHouse(int favours) {
        this.favourHouseType = favours;
    }

    public String getHouseDistrict() {
        return houseDistrict;
    }

    public void setHouseDistrict(String houseDistrict) {
        this.houseDistrict = houseDistrict;
    }

    /**
     * Never stores null. ("A", "B") gives "A-B", ("A", "") gives "A", (null, "B") gives "B", and
     * two empty inputs give "".
     */
    public void setHouseDistrict(String city, String district) {
        if (TextUtils.isEmpty(city)) {
            this.houseDistrict = TextUtils.isEmpty(district) ? "" : district;
        } else {
            this.houseDistrict = city + (TextUtils.isEmpty(district) ? "" : "-" + district);
        }
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getLogoPic() {
        return logoPic;
    }

    public void setLogoPic(String logoPic) {
        this.logoPic = logoPic;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(long buildingId) {
        this.buildingId = buildingId;
    }

    //楼盘 1 2 5 8 ,二手 3 4 ,租赁 6 7
    public int getFavourHouseType() {
        return favourHouseType;
    }

    public int getSecondHouseType() {
        return secondHouseType;
    }

    public void setSecondHouseType(int secondHouseType) {
        this.secondHouseType = secondHouseType;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * True only while price is null, i.e. never set or set to null. An empty string counts as
     * having a price.
     */
    public boolean isOnlyThird() {
        return price == null;
    }

    /**
     * True for type codes 2, 4 and 7, the same set that ShareHouseUtils.isNetWork uses.
     */
    public boolean isNetWork() {
        return favourHouseType == 2 || favourHouseType == 4 || favourHouseType == 7;
    }

    public boolean isShareAgain() {
        return isShareAgain;
    }

    public void setShareAgain(boolean shareAgain) {
        isShareAgain = shareAgain;
    }
}
