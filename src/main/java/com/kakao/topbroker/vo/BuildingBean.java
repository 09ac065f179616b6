/*
 * Parcelable building record that carries a building's id, city, name, logo, price-related
 * strings, scores and flags between Android components. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order with matching types. A Parcel has no field names,
 * so any mismatch silently shifts every later value. Android uses the CREATOR field to rebuild
 * instances from a Parcel. Each boolean has two accessor pairs over the same field, so both naming
 * styles see the same value.
 */
package com.kakao.topbroker.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class BuildingBean implements Parcelable {
    private int buildingId;
    private int cityKid;
    private String buildingName;
    private String logo;
    /**
     * distance and displayScore are doubles and go through writeDouble and readDouble, keeping
     * full precision across the Parcel.
     */
    private double distance;
    private String averagePrice;
    private String plate;
    private String commission;
    private String buildingType;
    private double displayScore;
    private boolean isAgr;
    private String endTime;
    private boolean isNext;
    private boolean isNew;
    private boolean isRealTime;
    private String addTime;
    private boolean isRefined;
    private String buildingStyle;
    private boolean isHot;
    /**
     * Not written to the Parcel, so a copy rebuilt through CREATOR always starts with this false;
     * the flag lives only on the instance where it was set.
     */
    private boolean isListSelected;

    public int getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(int buildingId) {
        this.buildingId = buildingId;
    }

    public int getCityKid() {
        return cityKid;
    }

    public void setCityKid(int cityKid) {
        this.cityKid = cityKid;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public void setBuildingType(String buildingType) {
        this.buildingType = buildingType;
    }

    public double getDisplayScore() {
        return displayScore;
    }

    public void setDisplayScore(double displayScore) {
        this.displayScore = displayScore;
    }

    /**
     * isIsAgr/setIsAgr and isAgr/setAgr below both touch the isAgr field; the same twin pattern
     * holds for next, new, realTime, refined and hot.
     */
    public boolean isIsAgr() {
        return isAgr;
    }

    public void setIsAgr(boolean isAgr) {
        this.isAgr = isAgr;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isIsNext() {
        return isNext;
    }

    public void setIsNext(boolean isNext) {
        this.isNext = isNext;
    }

    public boolean isIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isIsRealTime() {
        return isRealTime;
    }

    public void setIsRealTime(boolean isRealTime) {
        this.isRealTime = isRealTime;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public boolean isIsRefined() {
        return isRefined;
    }

    public void setIsRefined(boolean isRefined) {
        this.isRefined = isRefined;
    }

    public String getBuildingStyle() {
        return buildingStyle;
    }

    public void setBuildingStyle(String buildingStyle) {
        this.buildingStyle = buildingStyle;
    }

    public boolean isIsHot() {
        return isHot;
    }

    public void setIsHot(boolean isHot) {
        this.isHot = isHot;
    }

    public boolean isListSelected() {
        return isListSelected;
    }

    public void setListSelected(boolean listSelected) {
        isListSelected = listSelected;
    }

    public boolean isAgr() {
        return isAgr;
    }

    public void setAgr(boolean agr) {
        isAgr = agr;
    }

    public boolean isNext() {
        return isNext;
    }

    public void setNext(boolean next) {
        isNext = next;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public boolean isRealTime() {
        return isRealTime;
    }

    public void setRealTime(boolean realTime) {
        isRealTime = realTime;
    }

    public boolean isRefined() {
        return isRefined;
    }

    public void setRefined(boolean refined) {
        isRefined = refined;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    /**
     * Returning 0 declares that the flattened form contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: the ints, strings, doubles and flag bytes must be read
        // back in exactly this sequence by the Parcel constructor.
        dest.writeInt(this.buildingId);
        dest.writeInt(this.cityKid);
        dest.writeString(this.buildingName);
        dest.writeString(this.logo);
        dest.writeDouble(this.distance);
        dest.writeString(this.averagePrice);
        dest.writeString(this.plate);
        dest.writeString(this.commission);
        dest.writeString(this.buildingType);
        dest.writeDouble(this.displayScore);
        // Each boolean is written as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.isAgr ? (byte) 1 : (byte) 0);
        dest.writeString(this.endTime);
        dest.writeByte(this.isNext ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRealTime ? (byte) 1 : (byte) 0);
        dest.writeString(this.addTime);
        dest.writeByte(this.isRefined ? (byte) 1 : (byte) 0);
        dest.writeString(this.buildingStyle);
        dest.writeByte(this.isHot ? (byte) 1 : (byte) 0);
    }

    /**
     * No-argument constructor for building an instance in code before filling it with setters.
     */
    public BuildingBean() {
    }

    /**
     * Reads follow writeToParcel's order exactly. For example, the first readString lands in
     * buildingName only because buildingName was the first string written.
     */
    protected BuildingBean(Parcel in) {
        this.buildingId = in.readInt();
        this.cityKid = in.readInt();
        this.buildingName = in.readString();
        this.logo = in.readString();
        this.distance = in.readDouble();
        this.averagePrice = in.readString();
        this.plate = in.readString();
        this.commission = in.readString();
        this.buildingType = in.readString();
        this.displayScore = in.readDouble();
        // Any nonzero byte reads back as true, so the 1 or 0 written earlier restores the original
        // flag.
        this.isAgr = in.readByte() != 0;
        this.endTime = in.readString();
        this.isNext = in.readByte() != 0;
        this.isNew = in.readByte() != 0;
        this.isRealTime = in.readByte() != 0;
        this.addTime = in.readString();
        this.isRefined = in.readByte() != 0;
        this.buildingStyle = in.readString();
        this.isHot = in.readByte() != 0;
    }

    /**
     * Android looks up this public static CREATOR field by name to unparcel the class;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<BuildingBean> CREATOR = new Parcelable.Creator<BuildingBean>() {
        @Override
        public BuildingBean createFromParcel(Parcel source) {
            return new BuildingBean(source);
        }

        @Override
        public BuildingBean[] newArray(int size) {
            return new BuildingBean[size];
        }
    };
}
