/*
 * Serializable detail of one post topic: owner, column, title, detail image, content and collect
 * flag. postCount is held as a String, not a number.
 */
package com.kakao.club.vo.topic;

import com.kakao.club.vo.ImageVO;
import com.kakao.club.vo.post.SimpleColumnVO;
import com.kakao.club.vo.SimpleBrokerInfoVO;

import java.io.Serializable;

public class PostTopicDetailVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public SimpleBrokerInfoVO ownerInfo;
    public SimpleColumnVO columnInfo;
    public String postGid;
    public String title;
    public ImageVO detailImage;
    public String postCount;
    public String content;
    public boolean isCollect;
}
