/*
 * Campaign settings: an id, a type, a secret and a list of effective time windows, each holding
 * server, entrance and flicker times.
 */
package com.kakao.club.vo.campaign;

import java.io.Serializable;
import java.util.List;

public class CampaignConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The list may hold several windows, and callers must handle null as well as an empty list.
     */
    public List<EffectiveTime> effectiveTimes;
    public String campaignId;
    public String campaignType;
    public String secret;

    /**
     * 活动生效时段，时间均为服务器给的字符串
     */
    public static class EffectiveTime implements Serializable {
        private static final long serialVersionUID = 1L;

        public String serverTime;
        public String entranceStartTime;
        public String entranceEndTime;
        public String flickerStartTime;
        public String flickerEndTime;
    }
}
