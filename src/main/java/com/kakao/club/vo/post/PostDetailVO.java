package com.kakao.club.vo.post;

import com.kakao.club.vo.BrokerIdAndNameVO;
import com.kakao.club.vo.ForwardedPostInfoVO;
import com.kakao.club.vo.ImageVO;
import com.kakao.club.vo.PostCustomerVO;
import com.kakao.club.vo.PostHouseVO;
import com.kakao.club.vo.SimpleBrokerInfoVO;

import java.io.Serializable;
import java.util.List;

public class PostDetailVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public SimpleBrokerInfoVO ownerInfo;
    public List<ImageVO> imageList;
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
    public String groupInfo;
    public boolean isCollect;
}
