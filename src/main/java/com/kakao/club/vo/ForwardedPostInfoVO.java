/*
 * Describes a forwarded post: owner, images, an int type, optional customer or house details,
 * title, deletion flag, topic id, post id and an atBrokerList of id-name pairs.
 */
package com.kakao.club.vo;

import java.io.Serializable;
import java.util.List;

public class ForwardedPostInfoVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public SimpleBrokerInfoVO ownerInfo;
    public List<ImageVO> imageList;
    public int postType;
    public PostCustomerVO customer;
    public PostHouseVO house;
    public String title;
    /**
     * isDeleted is a primitive boolean, so it reads false when never set.
     */
    public boolean isDeleted;
    public String postTopicId;
    public List<BrokerIdAndNameVO> atBrokerList;
    public String postGid;
}
