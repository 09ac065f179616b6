/*
 * Holds one detail string; the class does no decoding of its own.
 */
package com.kakao.club.vo.campaign;

import java.io.Serializable;

public class EncodedCampaignData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String detail;
}
