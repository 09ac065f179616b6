/*
 * Collected post with images, id, creation time, type, owner, title, an optional forwarded post,
 * house or customer details and an atBrokerList, passed through a Parcel as one Gson JSON string.
 */
package com.kakao.club.vo.collection;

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

public class MyCollectionPostRecordVO implements Parcelable {

    public List<ImageVO> imageList;
    public String postGid;
    public String createTime;
    public int postType;
    /**
     * ownerInfo is Parcelable in its own right, but here Gson writes its fields into this object's
     * JSON and does not call its writeToParcel.
     */
    public SimpleBrokerInfoVO ownerInfo;
    public String title;
    public ForwardedPostInfoVO forwardedPostInfo;
    public PostHouseVO house;
    public PostCustomerVO customer;
    public List<BrokerIdAndNameVO> atBrokerList;

    /**
     * 放进 Bundle 时整个对象以 JSON 写进 Parcel
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested objects and lists are serialized by reflection; with Gson's default settings null
        // fields are left out of the JSON and come back as null.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<MyCollectionPostRecordVO> CREATOR = new Creator<MyCollectionPostRecordVO>() {
        @Override
        public MyCollectionPostRecordVO createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), MyCollectionPostRecordVO.class);
        }

        @Override
        public MyCollectionPostRecordVO[] newArray(int size) {
            return new MyCollectionPostRecordVO[size];
        }
    };
}
