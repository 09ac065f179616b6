package com.kakao.club.vo.collection;

import java.io.Serializable;
import java.util.List;

public class MyCollectionPostRecordVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<Object> imageList;
    public String postGid;
    public String createTime;
    public int postType;
    public Object /*chain:getShowName*/ ownerInfo;
    public String title;
    public String forwardedPostInfo;
    public String house;
    public String customer;
    public String atBrokerList;
}
