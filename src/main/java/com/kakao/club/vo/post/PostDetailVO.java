/*
 * Holds the full detail of one post in public fields. It becomes Parcelable by writing itself into
 * a Parcel as one Gson JSON string, and CREATOR reads that one string back. The write and the read
 * must stay symmetric, one string each way. Because of this, any field Gson can serialize crosses
 * a Parcel, and a new field needs no Parcel code.
 */
package com.kakao.club.vo.post;

import com.kakao.club.vo.SimpleGroupInfoVO;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import com.kakao.club.vo.BrokerIdAndNameVO;
import com.kakao.club.vo.ForwardedPostInfoVO;
import com.kakao.club.vo.ImageVO;
import com.kakao.club.vo.PostCustomerVO;
import com.kakao.club.vo.PostHouseVO;
import com.kakao.club.vo.SimpleBrokerInfoVO;

import java.util.List;

public class PostDetailVO implements Parcelable {

    public SimpleBrokerInfoVO ownerInfo;
    public List<ImageVO> imageList;
    /**
     * VideoVO has no Parcel code of its own and crosses only inside this object's JSON.
     */
    public PostRecordVO.VideoVO videoVO;
    public ForwardedPostInfoVO forwardedPostInfo;
    public int postType;
    public PostCustomerVO customer;
    public PostHouseVO house;
    public String createTime;
    public String position;
    public String title;
    public List<BrokerIdAndNameVO> atBrokerList;
    public String postTopicId;
    public String postGid;
    public int noticePattern;
    public String contentUrl;
    public int praiseCount;
    public int commentCount;
    public boolean isPraise;
    public boolean canComment;
    public SimpleGroupInfoVO groupInfo;
    public boolean isCollect;

    /**
     * 放进 Bundle 时整个对象以 JSON 写进 Parcel
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new Gson is made on every call. The flags argument plays no part, so every write
        // produces the same string.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<PostDetailVO> CREATOR = new Creator<PostDetailVO>() {
        @Override
        public PostDetailVO createFromParcel(Parcel source) {
            // Reads exactly the one string written above. Gson returns null for a null string, so
            // this can yield null.
            return new Gson().fromJson(source.readString(), PostDetailVO.class);
        }

        @Override
        public PostDetailVO[] newArray(int size) {
            return new PostDetailVO[size];
        }
    };
}
