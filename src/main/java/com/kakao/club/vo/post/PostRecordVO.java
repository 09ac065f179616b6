/*
 * Holds one post in public fields: author, media, comments, praise list, flags, location and
 * links. Like the other Parcelable records here, it crosses a Parcel as a single Gson JSON string.
 * Nested types, including VideoVO, travel inside that JSON rather than through Parcel code of
 * their own. Gson reads and writes fields by reflection, and that is the only way VideoVO's
 * private fields get their values.
 */
package com.kakao.club.vo.post;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import com.kakao.club.vo.BrokerIdAndNameVO;
import com.kakao.club.vo.ForwardedPostInfoVO;
import com.kakao.club.vo.ImageVO;
import com.kakao.club.vo.PostCustomerVO;
import com.kakao.club.vo.PostHouseVO;
import com.kakao.club.vo.SendingPostInfo;
import com.kakao.club.vo.SimpleBrokerInfoVO;
import com.kakao.club.vo.SimpleGroupInfoVO;
import com.kakao.club.vo.VideoListBean.ItemsBean;
import com.kakao.club.vo.comment.CommentRecordVO;

import java.util.List;

public class PostRecordVO implements Parcelable {

    public String postGid;
    public List<ImageVO> imageList;
    public SendingPostInfo sendingPostInfo;
    public int postType;
    public SimpleBrokerInfoVO ownerInfo;
    /**
     * These are float, so a coordinate keeps only about seven significant digits.
     */
    public float latitude;
    public float longitude;
    public String title;
    public String postTopicId;
    public String position;
    public boolean canComment;
    public String createTime;
    public SimpleGroupInfoVO groupInfo;
    public SimpleColumnVO columnVO;
    public List<BrokerIdAndNameVO> atBrokerList;
    public List<CommentRecordVO> commentInfoList;
    public List<SimpleBrokerInfoVO> praiseBrokerList;
    public int commentCount;
    public int praiseCount;
    public boolean isPraise;
    public VideoVO videoVO;
    public ForwardedPostInfoVO forwardedPostInfo;
    public PostCustomerVO customer;
    public PostHouseVO house;
    public String content;
    public SimpleBrokerInfoVO commentStarBroker;
    public boolean isTop;
    public boolean isRecommend;
    public boolean isEssence;
    public boolean isHot;
    public int noticePattern;
    public String contentUrl;
    public ItemsBean itemsBean;

    /**
     * 帖子里的视频
     */
    public static class VideoVO {
        /**
         * These fields are private and have getters but no setters, so they are filled only by
         * reflective deserialization such as Gson's.
         */
        private String videoUrl;
        private String previewUrl;
        private String previewThumbUrl;
        private long videoTime;

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getPreviewUrl() {
            return previewUrl;
        }

        public String getPreviewThumbUrl() {
            return previewThumbUrl;
        }

        /** 视频时长（秒） */
        public long getVideoTime() {
            return videoTime;
        }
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
        // Serializes the whole object, nested lists and beans included, into one string.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<PostRecordVO> CREATOR = new Creator<PostRecordVO>() {
        @Override
        public PostRecordVO createFromParcel(Parcel source) {
            // Must read the single string written by writeToParcel. A null string gives a null
            // result.
            return new Gson().fromJson(source.readString(), PostRecordVO.class);
        }

        @Override
        public PostRecordVO[] newArray(int size) {
            return new PostRecordVO[size];
        }
    };
}
