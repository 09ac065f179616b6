/*
 * Serializable record of one follow entry: its creation time, follow type and id, a remark, an
 * optional voice clip, a picture list, a reminder request and several display flags. The three
 * constructors differ only in how many of followType and createTime they preset. Every other field
 * keeps its Java default (null, 0 or false) until a setter runs. followType has no setter, so
 * after construction only deserialization or reflection changes it. customerId has a setter but no
 * getter.
 */
package com.kakao.topbroker.bean.get;

import com.kakao.topbroker.bean.post.FollowRequestBean;

import java.io.Serializable;
import java.util.List;

public class CustomerFollowDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String createTime;
    private boolean inDel;
    private int followType;
    private int followId;
    private FollowVoiceBean followVoice;
    private String remark;
    private boolean rcordPlay;
    /**
     * Never initialised here, so it is null rather than empty until set or deserialized; callers
     * must check before iterating.
     */
    private List<FollowPictureBean> followPicture;
    /**
     * Reuses the post-side FollowRequestBean type, so any change to that class also changes what
     * this bean carries.
     */
    private FollowRequestBean followRemind;
    private boolean more;
    private int customerId;
    private boolean nativie;

    /**
     * Leaves followType at 0, createTime and every list or object field null, and all flags false.
     */
    public CustomerFollowDetailBean() {
    }

    /**
     * Presets only followType. For example, new CustomerFollowDetailBean(3) has followType 3 while
     * createTime and followPicture are null.
     */
    public CustomerFollowDetailBean(int followType) {
        this.followType = followType;
    }

    /**
     * Stores createTime exactly as given, with no parsing or format check.
     */
    public CustomerFollowDetailBean(int followType, String createTime) {
        this.followType = followType;
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isInDel() {
        return inDel;
    }

    public void setInDel(boolean inDel) {
        this.inDel = inDel;
    }

    public int getFollowType() {
        return followType;
    }

    public int getFollowId() {
        return followId;
    }

    public void setFollowId(int followId) {
        this.followId = followId;
    }

    public FollowVoiceBean getFollowVoice() {
        return followVoice;
    }

    public void setFollowVoice(FollowVoiceBean followVoice) {
        this.followVoice = followVoice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isRcordPlay() {
        return rcordPlay;
    }

    public void setRcordPlay(boolean rcordPlay) {
        this.rcordPlay = rcordPlay;
    }

    public List<FollowPictureBean> getFollowPicture() {
        return followPicture;
    }

    public void setFollowPicture(List<FollowPictureBean> followPicture) {
        this.followPicture = followPicture;
    }

    public FollowRequestBean getFollowRemind() {
        return followRemind;
    }

    public void setFollowRemind(FollowRequestBean followRemind) {
        this.followRemind = followRemind;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    /**
     * No getter in this class reads customerId back, so the value is visible only through
     * serialization or reflection.
     */
    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public boolean isNativie() {
        return nativie;
    }

    public void setNativie(boolean nativie) {
        this.nativie = nativie;
    }
}
