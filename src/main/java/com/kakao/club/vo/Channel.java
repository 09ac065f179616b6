/*
 * Describes a channel and moves it between Android components by turning the whole object into one
 * Gson JSON string and parsing that string back in CREATOR.
 */
package com.kakao.club.vo;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class Channel implements Parcelable {

    public String columnId;
    public String title;
    public int lId;

    /**
     * 放进 Bundle 时整个对象以 JSON 写进 Parcel
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Exactly one string is written, so createFromParcel must read exactly one; a newly added
        // field is carried without code changes because Gson reflects over every non-transient
        // field.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), Channel.class);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };
}
