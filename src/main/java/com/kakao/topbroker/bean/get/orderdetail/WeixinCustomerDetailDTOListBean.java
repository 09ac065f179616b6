/*
 * Read-only record of one visitor: profile image URL, nickname, open id, update time, house name,
 * visit types and counters. Every field has only a getter, so values are filled by direct field
 * writes such as deserialization.
 */
package com.kakao.topbroker.bean.get.orderdetail;

import java.io.Serializable;
import java.util.List;

public class WeixinCustomerDetailDTOListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String headImgUrl;
    private String nickName;
    private String updateTime;
    private List<String> visitTypes;
    /**
     * isCall and isFavor are int flags rather than booleans. Their getters return numbers, and
     * nothing here limits them to 0 and 1.
     */
    private int isCall;
    private int isFavor;
    private String houseName;
    private int maxVisitTime;
    private int sumViewNum;
    private String openId;

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public List<String> getVisitTypes() {
        return visitTypes;
    }

    public int getIsCall() {
        return isCall;
    }

    public int getIsFavor() {
        return isFavor;
    }

    public String getHouseName() {
        return houseName;
    }

    public int getMaxVisitTime() {
        return maxVisitTime;
    }

    public int getSumViewNum() {
        return sumViewNum;
    }

    public String getOpenId() {
        return openId;
    }
}
