/*
 * Read-only campaign timing: a campaign id and three time values exposed through getters, with no
 * setters.
 */
package com.kakao.topbroker.bean.redbag;

import java.io.Serializable;

public class RedBagActivityBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int campaignId;
    /**
     * Times stay Strings and are never parsed here; any comparison with sysTime is left to
     * callers.
     */
    private String buttonStartTime;
    private String buttonEndTime;
    private String sysTime;

    public int getCampaignId() {
        return campaignId;
    }

    public String getButtonStartTime() {
        return buttonStartTime;
    }

    public String getButtonEndTime() {
        return buttonEndTime;
    }

    public String getSysTime() {
        return sysTime;
    }
}
