/*
 * Extra data delivered beside a post list: a list of hot topic records and the int
 * hotTopicPosition.
 */
package com.kakao.club.vo;

import com.kakao.club.vo.topic.PostTopicRecordVO;

import java.io.Serializable;
import java.util.List;

public class PostListExtends implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<PostTopicRecordVO> hotTopicList;
    public int hotTopicPosition;
}
