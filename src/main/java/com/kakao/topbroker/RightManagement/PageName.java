package com.kakao.topbroker.RightManagement;

/**页面名
 */
public enum PageName {

    //tab
    GOOD_BUILDING("goodBuilding"), //好房
    ALL_BUILDING("allBuilding"), //全部楼盘
    MY_BUILDING("myBuilding"), //我的楼盘
    BUILDING_DETAIL("buildingDetail"), //楼盘详情
    BUILDING_COLLECT("buildingCollect"), //楼盘收藏
    BUILDING_PINT("buildingPint"), //点赞
    POST_LIST("postList"), //帖子列表
    PUBLISH_CONTENT("publishContent"), //发表资讯
    MY_CONTENT("myAttention"), //我的内容
    MY_FINANCE("myFinance"), //我的财务
    WITHDRAW("withdraw"), //提现
    LOOK_SCAN("lookScan"), //看房通
    MESSAGE_APPLY("messageApply"), //申请信息
    MESSAGE_NOTICE("messageNotice"), //通知信息

    //customer -tab
    CUSTOMER_MANAGEMENT("customerManagement"), //客户管理
    MY_RECOMMENDED("myRecommended"), //我的推荐
    MY_APPLY("myApply"), //我的申请
    DO_APPLY("doApply"), //代申请
    RECOMMEND_CUSTOMER("recommendCustomer"), //推荐新客户
    DATA_STATISTICS("dataStatistics"), //数据统计
    MY_POINT("myPoint"), //我的积分
    SMALL_TOOL("smallTool"), //经纪人小工具

    //personal-tab
    MY_WALLET("myWallet"), //我的钱包
    POINT_MALL("pointMall"), //积分商城
    MODIFY_PWD("modifyPwd"), //修改密码
    BELONG_COMPANY("belongCompany"), //归属公司
    ACCOUNT_SECURITY("accountSecurity"), //帐号安全
    HELP_AND_FEEDBACK("helpAndFeedback"), //帮助与反馈
    ABOUNT_XIAOGUAN("aboutXiaoguan"); //关于页面

    private String value;

    PageName(String value){
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
