/*
 * Red envelope settings: duration and money as strings, an int totalCount, a display result and a
 * list of RedEnvelopDetail entries.
 */
package com.kakao.club.vo.campaign.redEnvelop;

import java.io.Serializable;
import java.util.List;

public class RedEnvelopConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public String durationSeconds;
    public int totalCount;
    public String money;
    public String displayResult;
    public List<RedEnvelopDetail> other;
}
