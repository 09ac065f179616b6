package com.kakao.club.vo.topic;

import com.kakao.club.vo.SimpleBrokerInfoVO;

import java.io.Serializable;

public class PostTopicDetailVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public SimpleBrokerInfoVO ownerInfo;
    public String columnInfo;
    public String postGid;
    public String title;
    public String detailImage;
    public String postCount;
    public String content;
    public boolean isCollect;
}
