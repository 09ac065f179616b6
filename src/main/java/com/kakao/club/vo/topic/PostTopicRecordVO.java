/*
 * Topic record holding a title, column, home image, content and post count. It is made Parcelable
 * by writing the whole object as one Gson JSON string, and CREATOR parses it back. FindInitVO
 * carries a list of these as its topicList.
 */
package com.kakao.club.vo.topic;

import com.kakao.club.vo.post.SimpleColumnVO;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import com.kakao.club.vo.ImageVO;

public class PostTopicRecordVO implements Parcelable {

    public String title;
    public String postGid;
    public SimpleColumnVO columnInfo;
    public String postCount;
    public ImageVO homeImage;
    public String content;

    /**
     * 放进 Bundle 时整个对象以 JSON 写进 Parcel
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<PostTopicRecordVO> CREATOR = new Creator<PostTopicRecordVO>() {
        @Override
        public PostTopicRecordVO createFromParcel(Parcel source) {
            // Reads exactly the one string written by writeToParcel. A null string gives a null
            // result.
            return new Gson().fromJson(source.readString(), PostTopicRecordVO.class);
        }

        @Override
        public PostTopicRecordVO[] newArray(int size) {
            return new PostTopicRecordVO[size];
        }
    };
}
