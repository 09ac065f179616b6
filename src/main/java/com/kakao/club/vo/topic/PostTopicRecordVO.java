package com.kakao.club.vo.topic;

import com.kakao.club.vo.ImageVO;

import java.io.Serializable;

public class PostTopicRecordVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public String postGid;
    public String columnInfo;
    public String postCount;
    public ImageVO homeImage;
    public String content;
}
