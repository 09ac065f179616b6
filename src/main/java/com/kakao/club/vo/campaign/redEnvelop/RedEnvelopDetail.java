/*
 * One title paired with a count, the count kept as a string.
 */
package com.kakao.club.vo.campaign.redEnvelop;

import java.io.Serializable;

public class RedEnvelopDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public String count;
}
