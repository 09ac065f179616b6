/*
 * Serializable short form of a post: id, images, creation time, type, title, notice pattern and
 * content link, as public fields.
 */
package com.kakao.club.vo.post;

import com.kakao.club.vo.ImageVO;

import java.io.Serializable;
import java.util.List;

public class SimplePostRecordInfoVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public String postGid;
    public List<ImageVO> imageList;
    public String createTime;
    public int postType;
    public String title;
    public int noticePattern;
    public String contentUrl;
}
