package com.kakao.club.vo.collection;

import com.kakao.club.vo.BrokerIdAndNameVO;
import com.kakao.club.vo.ImageVO;
import com.kakao.club.vo.SimpleBrokerInfoVO;

import java.io.Serializable;
import java.util.List;

public class MyCollectionPostRecordVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<ImageVO> imageList;
    public String postGid;
    public String createTime;
    public int postType;
    public SimpleBrokerInfoVO ownerInfo;
    public String title;
    public String forwardedPostInfo;
    public String house;
    public String customer;
    public List<BrokerIdAndNameVO> atBrokerList;
}
