/*
 * Summarizes a broker's post: its owner as a SimpleBrokerInfoVO, an image list, a title, a
 * creation time string and a post id.
 */
package com.kakao.club.vo;

import java.io.Serializable;
import java.util.List;

public class BrokerPostVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public SimpleBrokerInfoVO ownerInfo;
    public List<ImageVO> imageList;
    public String title;
    public String createTime;
    public String postGid;
}
