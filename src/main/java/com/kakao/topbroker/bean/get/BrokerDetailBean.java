/*
 * Holds one broker's profile as a serializable record of plain fields and accessors, and does no
 * checking or conversion of its own. Personal details, outlet and corporation data, tag lists, a
 * nested BrokerVideo and a nested BrokerScoreGradeHistDTO sit side by side. Only some fields have
 * setters; the rest, such as brokerId, phone and the messaging credentials, can only be read
 * through this class. Unset object fields read as null, numeric fields as 0 and boolean fields as
 * false, so a 0 id cannot be told apart from one that was never set.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class BrokerDetailBean implements Serializable {
    /**
     * Fixed at 1 so Java serialization keeps accepting streams written before a recompile; adding
     * a field stays compatible, while changing a field's type breaks reading older streams.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Dates and durations are kept as raw strings; nothing here parses them or checks their
     * format.
     */
    private String birthday;
    private String hireDate;
    private String workingTime;
    private String brokerName;
    private String picUrl;
    /**
     * Defaults to false when never set, so an unfilled bean reads as an inactive broker flag.
     */
    private boolean activeNimBroker;
    /**
     * brokerId, brokerType, outletId and brokerRole have no setter in this class, so they keep the
     * value the object was filled with, or 0.
     */
    private int brokerId;
    private int brokerType;
    private int cityId;
    private String cityName;
    private String idNumber;
    private String phone;
    private String outletCode;
    private String outletName;
    private String cardShopName;
    private String wechatQrcode;
    private String wechat;
    /**
     * Unlike the other tag lists this one holds Long values; Integer.equals on a Long is always
     * false, so comparing its elements with the Integer tags needs an explicit conversion.
     */
    private List<Long> plotTags;
    private List<Integer> bizTags;
    private List<Integer> personalizedTags;
    private String introduction;
    private List<String> infoImgs;
    /**
     * Null unless a video was set; check before reading its fields.
     */
    private BrokerVideo brokerVideoDTO;
    private String starStatus;
    private int outletId;
    private int brokerRole;
    /**
     * isAuth, userAgreement, hasOutletOwner and cardStatus are int flags, not booleans, and this
     * class gives no meaning to any particular value.
     */
    private int isAuth;
    private String inviter;
    private String email;
    private String qq;
    private String gender;
    private String nativePlace;
    private String education;
    /**
     * isMarriage and gender are plain strings, not enums, so comparisons must match the exact
     * stored text.
     */
    private String isMarriage;
    private int userAgreement;
    private String kberStatus;
    private List<Integer> overseasTags;
    private int hasOutletOwner;
    private int cardStatus;
    private boolean corpAuditStatusSuccess;
    private BrokerScoreGradeHistDTO brokerScoreGradeHistDTO;
    private int corporationAgreement;
    private int corporationId;
    /**
     * Kept as an int with no setter; nothing in this class applies it to the phone field.
     */
    private int outletIsCustomerPhoneInvisible;
    private String outletCustomerPhoneInvisibleRule;
    private String identityState;
    private String point;
    /**
     * The four messaging credential fields have getters only, so this class never overwrites them
     * once the object is filled.
     */
    private String easemobPwd;
    private String easemobId;
    private String nimUid;
    private String nimToken;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHireDate() {
        return hireDate;
    }

    public void setHireDate(String hireDate) {
        this.hireDate = hireDate;
    }

    public String getWorkingTime() {
        return workingTime;
    }

    public void setWorkingTime(String workingTime) {
        this.workingTime = workingTime;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    /**
     * Uses the is prefix that JavaBeans expects for a boolean, so bean tools map it to the
     * activeNimBroker property.
     */
    public boolean isActiveNimBroker() {
        return activeNimBroker;
    }

    public void setActiveNimBroker(boolean activeNimBroker) {
        this.activeNimBroker = activeNimBroker;
    }

    public int getBrokerId() {
        return brokerId;
    }

    public int getBrokerType() {
        return brokerType;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getPhone() {
        return phone;
    }

    public String getOutletCode() {
        return outletCode;
    }

    public String getOutletName() {
        return outletName;
    }

    public String getCardShopName() {
        return cardShopName;
    }

    public void setCardShopName(String cardShopName) {
        this.cardShopName = cardShopName;
    }

    public String getWechatQrcode() {
        return wechatQrcode;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * bean; null when never set.
     */
    public List<Long> getPlotTags() {
        return plotTags;
    }

    public void setPlotTags(List<Long> plotTags) {
        this.plotTags = plotTags;
    }

    public List<Integer> getBizTags() {
        return bizTags;
    }

    public void setBizTags(List<Integer> bizTags) {
        this.bizTags = bizTags;
    }

    public List<Integer> getPersonalizedTags() {
        return personalizedTags;
    }

    public void setPersonalizedTags(List<Integer> personalizedTags) {
        this.personalizedTags = personalizedTags;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public List<String> getInfoImgs() {
        return infoImgs;
    }

    public void setInfoImgs(List<String> infoImgs) {
        this.infoImgs = infoImgs;
    }

    public BrokerVideo getBrokerVideoDTO() {
        return brokerVideoDTO;
    }

    public void setBrokerVideoDTO(BrokerVideo brokerVideoDTO) {
        this.brokerVideoDTO = brokerVideoDTO;
    }

    public String getStarStatus() {
        return starStatus;
    }

    public void setStarStatus(String starStatus) {
        this.starStatus = starStatus;
    }

    public int getOutletId() {
        return outletId;
    }

    public int getBrokerRole() {
        return brokerRole;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public String getInviter() {
        return inviter;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getIsMarriage() {
        return isMarriage;
    }

    public void setIsMarriage(String isMarriage) {
        this.isMarriage = isMarriage;
    }

    public int getUserAgreement() {
        return userAgreement;
    }

    public void setUserAgreement(int userAgreement) {
        this.userAgreement = userAgreement;
    }

    public String getKberStatus() {
        return kberStatus;
    }

    public List<Integer> getOverseasTags() {
        return overseasTags;
    }

    public void setOverseasTags(List<Integer> overseasTags) {
        this.overseasTags = overseasTags;
    }

    public int getHasOutletOwner() {
        return hasOutletOwner;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public boolean isCorpAuditStatusSuccess() {
        return corpAuditStatusSuccess;
    }

    /**
     * Null when absent, so calling getGrade on the result needs a null check first.
     */
    public BrokerScoreGradeHistDTO getBrokerScoreGradeHistDTO() {
        return brokerScoreGradeHistDTO;
    }

    public int getCorporationAgreement() {
        return corporationAgreement;
    }

    public void setCorporationAgreement(int corporationAgreement) {
        this.corporationAgreement = corporationAgreement;
    }

    public int getCorporationId() {
        return corporationId;
    }

    public int getOutletIsCustomerPhoneInvisible() {
        return outletIsCustomerPhoneInvisible;
    }

    public String getOutletCustomerPhoneInvisibleRule() {
        return outletCustomerPhoneInvisibleRule;
    }

    public String getIdentityState() {
        return identityState;
    }

    public String getPoint() {
        return point;
    }

    public String getEasemobPwd() {
        return easemobPwd;
    }

    public String getEasemobId() {
        return easemobId;
    }

    public String getNimUid() {
        return nimUid;
    }

    public String getNimToken() {
        return nimToken;
    }
}
