/*
 * A page of RecommendBrokerVO items with its page number, held in public fields.
 */
package com.kakao.club.vo.broker;

import java.io.Serializable;
import java.util.List;

public class RecommendBrokerOut implements Serializable {
    private static final long serialVersionUID = 1L;

    public int currentPage;
    public List<RecommendBrokerVO> Items;
}
