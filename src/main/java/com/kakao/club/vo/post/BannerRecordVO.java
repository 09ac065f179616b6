/*
 * Serializable record of one banner: its image, title, post id, notice pattern and content link,
 * all as public fields.
 */
package com.kakao.club.vo.post;

import com.kakao.club.vo.ImageVO;
import java.io.Serializable;

public class BannerRecordVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public ImageVO image;
    public int noticePattern;
    public String postGid;
    public String contentUrl;
    public String title;
}
