package com.kakao.club.vo.campaign.redEnvelop;

import java.io.Serializable;

public class RedEnvelopData implements Serializable {
    private static final long serialVersionUID = 1L;

    public int campaignStatus;
    public int brokerSubmitStatus;
    public String campaignMessage;
    public String brokerId;
    public String campaignId;
    public String startTime;
    public String serverTime;
    public RedEnvelopConfig data;
}
