/*
 * Short broker profile with company, description, interaction count, index pair and flags, passed
 * through a Parcel as one Gson JSON string that CREATOR parses back.
 */
package com.kakao.club.vo;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class SimpleBrokerInfoVO implements Parcelable {

    public String brokerId;
    public String headImageUrl;
    public String companyName;
    public String desc;
    public String brokerName;
    public boolean isStar;
    public String interactionCount;
    public int startIndex;
    public int endIndex;
    public boolean isAdmin;
    public boolean isKber;
    public String levelShow;

    /**
     * 显示用的名字，没有名字时为空串
     */
    public String getShowName() {
        // Only null is replaced; an empty brokerName is returned as it is, and unlike BrokerInfoVO
        // no alias is consulted.
        return brokerName == null ? "" : brokerName;
    }

    /**
     * 放进 Bundle 时整个对象以 JSON 写进 Parcel
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson writes every non-transient field, so this writer and CREATOR stay in step without
        // per-field code, and exactly one string has to be read back.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<SimpleBrokerInfoVO> CREATOR = new Creator<SimpleBrokerInfoVO>() {
        @Override
        public SimpleBrokerInfoVO createFromParcel(Parcel source) {
            // Gson's fromJson returns null when the string read from the Parcel is null.
            return new Gson().fromJson(source.readString(), SimpleBrokerInfoVO.class);
        }

        @Override
        public SimpleBrokerInfoVO[] newArray(int size) {
            return new SimpleBrokerInfoVO[size];
        }
    };
}
