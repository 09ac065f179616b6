/*
 * Serializable search result with four lists: brokers, companys, posts and topics. Each list has
 * its own total count, kept as a separate field rather than taken from the list's size.
 */
package com.kakao.club.vo.search;

import com.kakao.club.vo.BrokerInfoVO;
import com.kakao.club.vo.BrokerPostVO;
import com.kakao.club.vo.TopicPostVO;

import java.io.Serializable;
import java.util.List;

public class SearchResultVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<BrokerInfoVO> brokers;
    public List<BrokerInfoVO> companys;
    public List<BrokerPostVO> postList;
    public List<TopicPostVO> topicList;
    public int brokersTotalCount;
    public int companysTotalCount;
    public int postsTotalCount;
    public int topicTotalCount;
}
