/*
 * One comment with author name, company, level, head image and flags, praise state and count, an
 * atBrokerList, the broker it replies to and a creation time, passed through a Parcel as one Gson
 * JSON string.
 */
package com.kakao.club.vo.comment;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import com.kakao.club.vo.BrokerIdAndNameVO;
import com.kakao.club.vo.SimpleBrokerInfoVO;

import java.util.List;

public class CommentRecordVO implements Parcelable {

    public String commentId;
    public String brokerId;
    public boolean isPraise;
    public int praiseCount;
    public boolean isCheck;
    public String content;
    public String brokerName;
    public List<BrokerIdAndNameVO> atBrokerList;
    /**
     * repliedInfo is a nested SimpleBrokerInfoVO; Gson embeds its fields in this object's JSON
     * instead of using that class's own Parcelable code.
     */
    public SimpleBrokerInfoVO repliedInfo;
    public String companyName;
    public String levelShow;
    public String headImageUrl;
    public boolean isKber;
    public boolean isStar;
    public String createTime;

    /**
     * 显示用的名字，没有名字时为空串
     */
    public String getShowName() {
        // Only null is replaced; an empty brokerName is returned as it is.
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
        // One string is written and CREATOR reads one string back, so adding a field needs no
        // change to either side.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<CommentRecordVO> CREATOR = new Creator<CommentRecordVO>() {
        @Override
        public CommentRecordVO createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), CommentRecordVO.class);
        }

        @Override
        public CommentRecordVO[] newArray(int size) {
            return new CommentRecordVO[size];
        }
    };
}
