/*
 * Red envelope campaign state with status codes, message, ids, times and its RedEnvelopConfig,
 * passed through a Parcel as a single Gson JSON string.
 */
package com.kakao.club.vo.campaign.redEnvelop;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class RedEnvelopData implements Parcelable {

    public int campaignStatus;
    public int brokerSubmitStatus;
    public String campaignMessage;
    public String brokerId;
    public String campaignId;
    public String startTime;
    public String serverTime;
    public RedEnvelopConfig data;

    /**
     * 放进 Bundle 时整个对象以 JSON 写进 Parcel
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson also walks the nested config and its RedEnvelopDetail list, so the whole tree
        // travels in this one string even though those classes are not Parcelable.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<RedEnvelopData> CREATOR = new Creator<RedEnvelopData>() {
        @Override
        public RedEnvelopData createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), RedEnvelopData.class);
        }

        @Override
        public RedEnvelopData[] newArray(int size) {
            return new RedEnvelopData[size];
        }
    };
}
