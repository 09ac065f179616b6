/*
 * Read-only house listing that can be passed through an Intent or Bundle. Instead of writing
 * fields one by one, writeToParcel turns the whole object into a single JSON string with Gson.
 * CREATOR parses that string back, so every non-transient field round-trips without changes to the
 * parcel code.
 */
package com.obratro.im.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class HouseInfo implements Parcelable {

    private String housePicture;
    private String houseName;
    private int houseClass;
    private String housePrice;
    private String simpleDescribe;
    private String houseType;
    private String houseUnit;
    private String houseArea;
    private String houseDistrict;
    private String houseInfoUrl;
    private String houseId;
    private String sourceId;

    public String getHousePicture() {
        return housePicture;
    }

    public String getHouseName() {
        return houseName;
    }

    public int getHouseClass() {
        return houseClass;
    }

    public String getHousePrice() {
        return housePrice;
    }

    public String getSimpleDescribe() {
        return simpleDescribe;
    }

    public String getHouseType() {
        return houseType;
    }

    public String getHouseUnit() {
        return houseUnit;
    }

    public String getHouseArea() {
        return houseArea;
    }

    public String getHouseDistrict() {
        return houseDistrict;
    }

    public String getHouseInfoUrl() {
        return houseInfoUrl;
    }

    public String getHouseId() {
        return houseId;
    }

    public String getSourceId() {
        return sourceId;
    }

    /**
     * 放进 Bundle 时整个对象以 JSON 写进 Parcel
     */
    @Override
    public int describeContents() {
        // The parcel holds only a string, so there are no special contents to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson leaves null fields out of the JSON by default; they come back null on reading.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, so it must stay public
     * static.
     */
    public static final Creator<HouseInfo> CREATOR = new Creator<HouseInfo>() {
        @Override
        public HouseInfo createFromParcel(Parcel source) {
            // Reads exactly the one string written above; a null string makes fromJson return
            // null.
            return new Gson().fromJson(source.readString(), HouseInfo.class);
        }

        @Override
        public HouseInfo[] newArray(int size) {
            // Elements start null; the platform fills them.
            return new HouseInfo[size];
        }
    };
}
