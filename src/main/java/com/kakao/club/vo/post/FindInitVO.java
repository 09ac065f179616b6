/*
 * Serializable holder that pairs a list of post records with a list of post topic records.
 */
package com.kakao.club.vo.post;

import com.kakao.club.vo.topic.PostTopicRecordVO;

import java.io.Serializable;
import java.util.List;

public class FindInitVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<PostRecordVO> postList;
    public List<PostTopicRecordVO> topicList;
}
