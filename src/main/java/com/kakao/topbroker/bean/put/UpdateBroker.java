/*
 * Collects a broker's profile changes in one serializable object: text profile fields, a city id,
 * tag and image lists, a video object and an introduction. Every member is a setter storing its
 * argument unchanged, with no getters, so the values can be read only through the fields
 * themselves. Fields never set stay null, or 0 for cityId.
 */
package com.kakao.topbroker.bean.put;

import com.kakao.topbroker.bean.get.BrokerVideo;

import java.io.Serializable;
import java.util.List;

public class UpdateBroker implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Dates such as the hire date and birthday are plain Strings; no format is checked or parsed
     * here.
     */
    private String hireDate;
    private String workingTime;
    private String picUrl;
    private String birthday;
    private String nativePlace;
    private String gender;
    private String education;
    private String isMarriage;
    private String brokerName;
    private String email;
    private String qq;
    private String wechat;
    private String wechatQrcode;
    private int cityId;
    private List<Integer> bizTags;
    private List<Integer> personalizedTags;
    /**
     * The only tag list of Long rather than Integer, so its ids can exceed the int range.
     */
    private List<Long> plotTags;
    private List<Integer> overseasTags;
    private List<String> infoImgs;
    /**
     * The field is not transient, so Java serialization of this object fails when it is non-null
     * unless BrokerVideo is itself serializable.
     */
    private BrokerVideo brokerVideoDTO;
    private String introduction;

    public void setHireDate(String hireDate) {
        this.hireDate = hireDate;
    }

    public void setWorkingTime(String workingTime) {
        this.workingTime = workingTime;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setIsMarriage(String isMarriage) {
        this.isMarriage = isMarriage;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public void setWechatQrcode(String wechatQrcode) {
        this.wechatQrcode = wechatQrcode;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    /**
     * Keeps the caller's list reference; edits the caller makes to that list afterwards show up in
     * this object.
     */
    public void setBizTags(List<Integer> bizTags) {
        this.bizTags = bizTags;
    }

    public void setPersonalizedTags(List<Integer> personalizedTags) {
        this.personalizedTags = personalizedTags;
    }

    public void setPlotTags(List<Long> plotTags) {
        this.plotTags = plotTags;
    }

    public void setOverseasTags(List<Integer> overseasTags) {
        this.overseasTags = overseasTags;
    }

    public void setInfoImgs(List<String> infoImgs) {
        this.infoImgs = infoImgs;
    }

    public void setBrokerVideoDTO(BrokerVideo brokerVideoDTO) {
        this.brokerVideoDTO = brokerVideoDTO;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
