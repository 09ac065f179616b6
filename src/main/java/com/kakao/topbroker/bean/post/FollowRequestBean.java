/*
 * Describes one follow-up on a customer: a planned time, the buildings involved, type and reminder
 * settings, text notes, and voice and picture attachments. Most fields can be set and read back,
 * but halfhourRemind and followPicture are set-only. The setters store references as given, so
 * lists and the voice bean passed in are shared with the caller, not copied.
 */
package com.kakao.topbroker.bean.post;

import com.kakao.topbroker.bean.get.FollowBuilding;
import com.kakao.topbroker.bean.get.FollowPictureBean;
import com.kakao.topbroker.bean.get.FollowVoiceBean;

import java.io.Serializable;
import java.util.List;

public class FollowRequestBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * planTime is free text; no parsing or format check is done.
     */
    private String planTime;
    private List<FollowBuilding> customerBuild;
    private int customerId;
    private int followType;
    /**
     * The half-hour reminder is an int, not a boolean. This class gives no meaning to particular
     * values, and when unset it is 0.
     */
    private int halfhourRemind;
    /**
     * followId and customerId default to 0 when never set, so an unset id reads back as 0 through
     * its getter.
     */
    private int followId;
    private String remindText;
    private String remark;
    private FollowVoiceBean followVoice;
    private List<FollowPictureBean> followPicture;

    public String getPlanTime() {
        return planTime;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }

    public List<FollowBuilding> getCustomerBuild() {
        return customerBuild;
    }

    public void setCustomerBuild(List<FollowBuilding> customerBuild) {
        this.customerBuild = customerBuild;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getFollowType() {
        return followType;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public void setHalfhourRemind(int halfhourRemind) {
        this.halfhourRemind = halfhourRemind;
    }

    public int getFollowId() {
        return followId;
    }

    public void setFollowId(int followId) {
        this.followId = followId;
    }

    public String getRemindText() {
        return remindText;
    }

    public void setRemindText(String remindText) {
        this.remindText = remindText;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public FollowVoiceBean getFollowVoice() {
        return followVoice;
    }

    public void setFollowVoice(FollowVoiceBean followVoice) {
        this.followVoice = followVoice;
    }

    public void setFollowPicture(List<FollowPictureBean> followPicture) {
        this.followPicture = followPicture;
    }
}
