/*
 * List entry with a time string, user name, phone, cooperation flag, int state and long id. Only
 * the state has a setter, so a row's state can be updated in place after parsing while the rest
 * stays as received.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;

public class TakeLookArrangementListItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String guideTime;
    private boolean userIsCooperation;
    private String userName;
    private String phone;
    private int guideState;
    private long guideId;

    public String getGuideTime() {
        return guideTime;
    }

    public boolean isUserIsCooperation() {
        return userIsCooperation;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public int getGuideState() {
        return guideState;
    }

    public void setGuideState(int guideState) {
        this.guideState = guideState;
    }

    public long getGuideId() {
        return guideId;
    }
}
