package com.kakao.club.vo.comment;

import com.kakao.club.vo.BrokerIdAndNameVO;
import com.kakao.club.vo.SimpleBrokerInfoVO;

import java.io.Serializable;
import java.util.List;

public class CommentRecordVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public String commentId;
    public String brokerId;
    public boolean isPraise;
    public int praiseCount;
    public boolean isCheck;
    public String content;
    public String brokerName;
    public List<BrokerIdAndNameVO> atBrokerList;
    public SimpleBrokerInfoVO repliedInfo;
    public String companyName;
    public String levelShow;
    public String headImageUrl;
    public boolean isKber;
    public boolean isStar;
    public String createTime;

    /**
     * 显示用的名字，没有名字时为空串
     */
    public String getShowName() {
        return brokerName == null ? "" : brokerName;
    }
}
