/*
 * Campaign status record: an id, a type, a secret and an int state code.
 */
package com.kakao.club.vo.campaign;

import java.io.Serializable;

public class CampaignInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String secret;
    public int state;
    public String campaignId;
    public String campaignType;
}
