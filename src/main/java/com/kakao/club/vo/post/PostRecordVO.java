package com.kakao.club.vo.post;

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

import java.io.Serializable;
import java.util.List;

public class PostRecordVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public String postGid;
    public List<ImageVO> imageList;
    public SendingPostInfo sendingPostInfo;
    public int postType;
    public SimpleBrokerInfoVO ownerInfo;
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
    public String commentStarBroker;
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
    public static class VideoVO implements Serializable {
        private static final long serialVersionUID = 1L;

        private String videoUrl;
        private String previewUrl;

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getPreviewUrl() {
            return previewUrl;
        }
    }
}
