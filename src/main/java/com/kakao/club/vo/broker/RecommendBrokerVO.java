/*
 * Recommended broker as public fields: a String id, image, name, description and isFollow, isKber
 * and isStar flags that start false.
 */
package com.kakao.club.vo.broker;

import java.io.Serializable;

public class RecommendBrokerVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public String recommendBrokerImage;
    public String recommendBrokerName;
    public String recommendDesc;
    public boolean isFollow;
    public String recommendBrokerId;
    public boolean isKber;
    public boolean isStar;
}
