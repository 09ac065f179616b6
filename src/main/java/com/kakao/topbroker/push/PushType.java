/*
 * Maps the type string carried in a push message's extras to one enum constant, so handlers can
 * switch on a constant instead of comparing strings. Each constant stores its string in value, set
 * once by its constructor. getPushType scans the constants in declaration order and falls back to
 * UnKnown when nothing matches. Apart from UnKnown, each constant's string is spelled exactly like
 * the constant itself. A new type therefore needs only a new constant whose string matches the
 * incoming type string.
 */
package com.kakao.topbroker.push;

/**
 * 推送/消息类型，value 为推送扩展字段里的类型串（messageType）
 */
public enum PushType {
    /**
     * Strings are compared with String.equals, so case and spelling must match the incoming type
     * string exactly. The mixed naming styles below (camel case, upper snake case, lower case) are
     * part of the matched values and must not be normalised.
     */
    Outlet_Apply_Pass("Outlet_Apply_Pass"),
    Outlet_Apply_Fail("Outlet_Apply_Fail"),
    Outlet_UnBind_Notify("Outlet_UnBind_Notify"),
    Outlet_UnBind_Pass("Outlet_UnBind_Pass"),
    Outlet_UnBind_Alert("Outlet_UnBind_Alert"),
    Outlet_Ask("Outlet_Ask"),
    StartCooperativeApplication("StartCooperativeApplication"),
    RefuseCooperativeApplication("RefuseCooperativeApplication"),
    AgreeCooperativeApplication("AgreeCooperativeApplication"),
    StartSeeApply("StartSeeApply"),
    AgreeSeeApply("AgreeSeeApply"),
    RefuseSeeApply("RefuseSeeApply"),
    StartSeeConfirm("StartSeeConfirm"),
    ConfirmSee("ConfirmSee"),
    ReturnSeeConfirm("ReturnSeeConfirm"),
    StartDealConfirm("StartDealConfirm"),
    ConfirmDeal("ConfirmDeal"),
    ReturnDeal("ReturnDeal"),
    StartCommissionChange("StartCommissionChange"),
    CancelCooperation("CancelCooperation"),
    ConfirmCommissionChange("ConfirmCommissionChange"),
    ReturnCommissionChange("ReturnCommissionChange"),
    ComplaintsSuccessful("ComplaintsSuccessful"),
    ComplaintsFailure("ComplaintsFailure"),
    BindBrokerComapany("BindBrokerComapany"),
    BrokerMatchedRemind("BrokerMatchedRemind"),
    ScanBrokerMatchRemind("ScanBrokerMatchRemind"),
    StarCheckPass("StarCheckPass"),
    PushSuccess("PushSuccess"),
    PushFail("PushFail"),
    StateCome("StateCome"),
    StateWithLook("StateWithLook"),
    StateTicket("StateTicket"),
    StatePreordain("StatePreordain"),
    StateBusiness("StateBusiness"),
    Invalid("Invalid"),
    InvalidOver("InvalidOver"),
    ConfirmTimeOut("ConfirmTimeOut"),
    ConfirmSuccess("ConfirmSuccess"),
    ConfirmFail("ConfirmFail"),
    ApplyComeSuccess("ApplyComeSuccess"),
    ApplyLookSuccess("ApplyLookSuccess"),
    ApplyTicketSuccess("ApplyTicketSuccess"),
    ApplyPreordainSuccess("ApplyPreordainSuccess"),
    ApplyBusinessSuccess("ApplyBusinessSuccess"),
    ApplyComeFail("ApplyComeFail"),
    ApplyTicketFail("ApplyTicketFail"),
    ApplyPreordainFail("ApplyPreordainFail"),
    ApplyBusinessFail("ApplyBusinessFail"),
    RequestPush("RequestPush"),
    ReversePreordainApply("ReversePreordainApply"),
    BelongApply("BelongApply"),
    ReverseBusinessApply("ReverseBusinessApply"),
    RecommendBroker("RecommendBroker"),
    ClubActivity("ClubActivity"),
    ClubState("ClubState"),
    ClubTopic("ClubTopic"),
    LOAN_SIGN_REMAIND("LOAN_SIGN_REMAIND"),
    LOAN_VERIFY_INFORM("LOAN_VERIFY_INFORM"),
    LOAN_SIGN_OVERTIME("LOAN_SIGN_OVERTIME"),
    LOAN_MONEY_SUCCESS("LOAN_MONEY_SUCCESS"),
    LOAN_MONEY_FAIL("LOAN_MONEY_FAIL"),
    LOAN_PAYBACK_REMAIND("LOAN_PAYBACK_REMAIND"),
    LOAN_DEADLINE_REMAIND("LOAN_DEADLINE_REMAIND"),
    LOAN_PAYBACK_SUCCESS("LOAN_PAYBACK_SUCCESS"),
    LOAN_WILL_OVER_EXPIRE("LOAN_WILL_OVER_EXPIRE"),
    LOAN_OVER_EXPIRE("LOAN_OVER_EXPIRE"),
    LOAN_SIGN_NOT_PASS("LOAN_SIGN_NOT_PASS"),
    ProgrammeSuccess("ProgrammeSuccess"),
    ProgrammeFail("ProgrammeFail"),
    BrokerWarn("BrokerWarn"),
    ApplyCarSuccess("ApplyCarSuccess"),
    BuildOnline("BuildOnline"),
    BuildPackage("BuildPackage"),
    BuildActivity("BuildActivity"),
    BuildPacketTransferSuccess("BuildPacketTransferSuccess"),
    InfoComplement("InfoComplement"),
    CLUB_HOME("CLUB_HOME"),
    UnReadWechatList("UnReadWechatList"),
    ArticlePreview("ArticlePreview"),
    projectNews("projectNews"),
    HotShareBuilding("HotShareBuilding"),
    H5ShareBuilding("H5ShareBuilding"),
    H5_SYSTEM("H5_SYSTEM"),
    H5_ORDER("H5_ORDER"),
    H5_COLLEGE("H5_COLLEGE"),
    H5_CUSTOMER("H5_CUSTOMER"),
    H5_CLUB("H5_CLUB"),
    web("web"),
    WEIDIAN_UNREAD("WEIDIAN_UNREAD"),
    WEIDIAN_VISITOR_UNREAD("WEIDIAN_VISITOR_UNREAD"),
    BROKER_MSG_WARN("BROKER_MSG_WARN"),
    NKBER_SEE_APPLY("NKBER_SEE_APPLY"),
    SHOP_OWNER_AUDIT_PASS("SHOP_OWNER_AUDIT_PASS"),
    SHOP_OWNER_AUDIT_FAIL("SHOP_OWNER_AUDIT_FAIL"),
    OUTLET_OWNER_SETTING("OUTLET_OWNER_SETTING"),
    OUTLET_ADMIN_SETTING("OUTLET_ADMIN_SETTING"),
    BIND_OUTLET("BIND_OUTLET"),
    UNBIND_OUTLET("UNBIND_OUTLET"),
    OUTLET_OWNER_CANCEL("OUTLET_OWNER_CANCEL"),
    OUTLET_ADMIN_CANCEL("OUTLET_ADMIN_CANCEL"),
    CORP_AUDIT_PASS("CORP_AUDIT_PASS"),
    CORP_AUDIT_UN_PASS("CORP_AUDIT_UN_PASS"),
    NEW_CUSTOMER_REPORT("NEW_CUSTOMER_REPORT"),
    /**
     * 未知类型：走默认跳转
     */
    UnKnown("");

    /**
     * Assigned only in the constructor, and nothing in this enum changes it afterwards, so each
     * constant's string stays fixed for the life of the process.
     */
    private String value;

    PushType(String value) {
        this.value = value;
    }

    /**
     * Returns the exact string that getPushType compares against.
     */
    public String getValue() {
        return value;
    }

    /**
     * 按类型串取类型，找不到时返回 UnKnown（不返回 null，调用方直接 switch）
     */
    public static PushType getPushType(String value) {
        // values() hands back a fresh array on every call, so each lookup copies and walks the
        // whole constant list, and the first equal string wins. Example: "ConfirmDeal" stops at
        // ConfirmDeal and returns it, while "confirmdeal" matches nothing and ends at UnKnown.
        for (PushType type : values()) {
            // type.value is never null here, so a null argument fails every comparison instead of
            // throwing, and the lookup falls through to UnKnown.
            if (type.value.equals(value)) {
                return type;
            }
        }
        return UnKnown;
    }
}
