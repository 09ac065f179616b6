/*
 * Serializable holder for a set of URL and page-address strings, plus a nested PointAddress object
 * under Point. Each field is a plain string read through a getter and, for most fields, written
 * through a setter. Nothing here validates, combines or defaults the values, so a field that was
 * never assigned stays null. Instances move whole through Java serialization, so every type
 * reachable from a field must itself be Serializable.
 */
package com.common.support.httpconfigue.hostconfigure;

import java.io.Serializable;

public class HttpAddress implements Serializable {

    /**
     * Kept fixed so that serialized instances stay readable after fields are added or removed;
     * changing this number makes older serialized data fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -4395615526936991513L;
    /**
     * Because HttpAddress is Serializable, PointAddress has to be Serializable too, or serializing
     * an instance with a non-null Point throws NotSerializableException.
     */
    private PointAddress Point;
    /**
     * Field names begin with a capital letter, so most setters' lower-case parameters never hide
     * them; this. is only required where the parameter is spelled exactly like the field, as in
     * setAGREE_PROTECEL, setBuildingShareUrl and setAgentBuildUrl.
     */
    private String GatewayUrl;
    private String AgentAgreement;
    private String BindStoreUrl;
    private String AgentBuildUrl;
    private String ActivityUrl;
    private String Agreement;
    private String ShareBuildingUrl;
    private String AGREE_PROTECEL;
    private String TopicH5Url;
    private String StarBrokerUrl;
    private String BuildingShareUrl;
    private String TravelDetailURL;
    private String DecorationDetail;
    private String LoanUrl;
    private String ClubShareUrl;
    private String TravelAbroad;
    private String TravelAbroadMain;  //出境游首页
    private String Travel;
    private String MicroStoreUrl;
    private String SecondHousePreview;
    private String RentHousePreview;
    private String RedPacket;//红包
    /**
     * UpdateUrl, UpdateTestUrl, ClubUrl and StaticUrl have getters but no setters, so no method of
     * this class assigns them.
     */
    private String UpdateUrl;//版本更新(正式)
    private String UpdateTestUrl;//版本更新(测试)
    private String ClubUrl;//会所
    private String StaticUrl;//隐私政策、计算器等静态页

    public String getTravelAbroadMain() {
        return TravelAbroadMain;
    }

    public void setTravelAbroadMain(String travelAbroadMain) {
        this.TravelAbroadMain = travelAbroadMain;
    }

    public String getTravelAbroad() {
        return TravelAbroad;
    }

    public void setTravelAbroad(String travelAbroad) {
        this.TravelAbroad = travelAbroad;
    }

    public String getMicroStoreUrl() {
        return MicroStoreUrl;
    }

    public void setMicroStoreUrl(String microStoreUrl) {
        this.MicroStoreUrl = microStoreUrl;
    }

    public String getActivityUrl() {
        return ActivityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.ActivityUrl = activityUrl;
    }

    public String getAgreement() {
        return Agreement;
    }

    public void setAgreement(String agreement) {
        this.Agreement = agreement;
    }

    public String getShareBuildingUrl() {
        return ShareBuildingUrl;
    }

    public void setShareBuildingUrl(String shareBuildingUrl) {
        this.ShareBuildingUrl = shareBuildingUrl;
    }

    public String getAGREE_PROTECEL() {
        return AGREE_PROTECEL;
    }

    /**
     * The parameter has the field's exact name, so this. is what directs the write to the field
     * instead of to the parameter.
     */
    public void setAGREE_PROTECEL(String AGREE_PROTECEL) {
        this.AGREE_PROTECEL = AGREE_PROTECEL;
    }

    public String getClubShareUrl() {
        return ClubShareUrl;
    }

    public void setClubShareUrl(String clubShareUrl) {
        this.ClubShareUrl = clubShareUrl;
    }

    public String getTopicH5Url() {
        return TopicH5Url;
    }

    public void setTopicH5Url(String topicH5Url) {
        this.TopicH5Url = topicH5Url;
    }

    public String getTravel() {
        return Travel;
    }

    public void setTravel(String travel) {
        this.Travel = travel;
    }

    public String getTravelDetailURL() {
        return TravelDetailURL;
    }

    public void setTravelDetailURL(String travelDetailURL) {
        this.TravelDetailURL = travelDetailURL;
    }

    public String getStarBrokerUrl() {
        return StarBrokerUrl;
    }

    public void setStarBrokerUrl(String starBrokerUrl) {
        // Assigns without this. because the lower-case parameter name does not hide the field
        // StarBrokerUrl.
        StarBrokerUrl = starBrokerUrl;
    }

    public String getBuildingShareUrl() {
        return BuildingShareUrl;
    }

    /**
     * The parameter has exactly the field's name; without this. the statement would assign the
     * parameter to itself and leave the field unchanged.
     */
    public void setBuildingShareUrl(String BuildingShareUrl) {
        this.BuildingShareUrl = BuildingShareUrl;
    }

    public String getLoanUrl() {
        return LoanUrl;
    }

    public void setLoanUrl(String loanUrl) {
        this.LoanUrl = loanUrl;
    }

    public String getDecorationDetail() {
        return DecorationDetail;
    }

    public void setDecorationDetail(String decorationDetail) {
        this.DecorationDetail = decorationDetail;
    }

    public String getGatewayUrl() {
        return GatewayUrl;
    }

    public void setGatewayUrl(String gatewayUrl) {
        this.GatewayUrl = gatewayUrl;
    }

    /**
     * Returns the nested object itself, so changes made through the returned PointAddress are seen
     * by this instance.
     */
    public PointAddress getPoint() {
        return Point;
    }

    public void setPoint(PointAddress point) {
        this.Point = point;
    }

    public String getBindStoreUrl() {
        return BindStoreUrl;
    }

    public void setBindStoreUrl(String bindStoreUrl) {
        this.BindStoreUrl = bindStoreUrl;
    }

    public String getAgentBuildUrl() {
        return AgentBuildUrl;
    }

    /**
     * Same shadowing as setBuildingShareUrl: this. is what makes the write reach the field.
     */
    public void setAgentBuildUrl(String AgentBuildUrl) {
        this.AgentBuildUrl = AgentBuildUrl;
    }

    public String getAgentAgreement() {
        return AgentAgreement;
    }

    public void setAgentAgreement(String agentAgreement) {
        this.AgentAgreement = agentAgreement;
    }

    public String getSecondHousePreview() {
        return SecondHousePreview;
    }

    public void setSecondHousePreview(String secondHousePreview) {
        this.SecondHousePreview = secondHousePreview;
    }

    public String getRentHousePreview() {
        return RentHousePreview;
    }

    public void setRentHousePreview(String rentHousePreview) {
        this.RentHousePreview = rentHousePreview;
    }

    public String getRedPacket() {
        return RedPacket;
    }

    public void setRedPacket(String redPacket) {
        RedPacket = redPacket;
    }

    public String getUpdateUrl() {
        return UpdateUrl;
    }

    public String getUpdateTestUrl() {
        return UpdateTestUrl;
    }

    public String getClubUrl() {
        return ClubUrl;
    }

    public String getStaticUrl() {
        return StaticUrl;
    }

    /**
     * Static accessor for the serialization constant; it reads the class constant, not any
     * per-instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
