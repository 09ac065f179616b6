/*
 * Holds one location fix: coordinates, address parts, source type, an update time and how far the
 * fix got. It is built either from a BDLocation, copying only latitude and longitude, or by
 * parsing stored JSON through createFromJSONString. The address fields are filled in later through
 * setters. Because the SDK object is transient, getLocation returns null after a Gson or Java
 * serialization round trip, while the copied coordinates remain.
 */
package com.kakao.common.vo;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 一次定位的结果：坐标、地址和来源。以 JSON 存在偏好设置里，定位 SDK 的原始对象不存
 */
public class TopLocation implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 定位进行到哪一步
     */
    public enum Status {
        HAS_LOCATION,//有坐标
        HAS_LOCATION_ADDRESS//有坐标和地址
    }

    /**
     * transient keeps the SDK object out of both Gson output and Java serialization.
     */
    private transient BDLocation location;
    private String locationType;
    private double latitude;
    private double longitude;
    private String addrStr;
    private String provinceName;
    private String cityName;
    private String cityCode;
    private String districtName;
    private String streetName;
    private String streetCode;
    private long updateTime;
    private Status status;
    private boolean fromLocation;//是否来自定位（手动选择的城市不是）

    public TopLocation() {
    }

    /**
     * A null location leaves both coordinates at 0, which hasCoordinates then reports as having no
     * coordinates.
     */
    public TopLocation(BDLocation location, String locationType) {
        this.location = location;
        this.locationType = locationType;
        if (location != null) {
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
        }
    }

    /**
     * 解析存下来的 JSON，格式不对时返回 null
     */
    public static TopLocation createFromJSONString(String json) {
        // Null or empty input returns null without calling Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Any parse failure, such as malformed JSON, yields null instead of throwing, so callers
        // must null-check the result.
        try {
            return new Gson().fromJson(json, TopLocation.class);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean hasCoordinates() {
        // Only the exact pair 0,0 counts as no coordinates. For example, latitude 0 with longitude
        // 116.4 still returns true.
        return latitude != 0 || longitude != 0;
    }

    public boolean hasAddress() {
        return !TextUtils.isEmpty(addrStr);
    }

    public BDLocation getLocation() {
        return location;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public void setStreetCode(String streetCode) {
        this.streetCode = streetCode;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isFromLocation() {
        return fromLocation;
    }

    public void setFromLocation(boolean fromLocation) {
        this.fromLocation = fromLocation;
    }
}
