package com.kakao.club.vo.campaign;

import java.io.Serializable;
import java.util.List;

public class CampaignConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<Object> effectiveTimes;
    public String campaignId;
    public String campaignType;
    public String secret;
}
