/*
 * Routes a tapped home-screen entry to the matching screen, picking the destination from an
 * integer type code and reading the ID, URL or topic key it needs from a jumpUrl string. There are
 * three entry points: advForward serves ad banners, labelForward serves home labels and
 * infoForward serves info-flow items; notice separately sends an operation-log request. Many
 * destinations first go through ActivityLogin.loginForward with a callback, or through
 * SAXOperateXmlRight.checkPageRight with a prepared Intent, so whether the page finally opens is
 * decided by those helpers. The class holds no state, and each call stands alone.
 */
package com.kakao.topbroker.control.main.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.rightmanage.PageName;
import com.common.rightmanage.parsexml.SAXOperateXmlRight;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.utils.AbUserCenter;
import com.kakao.club.activity.ActivityPostDetail;
import com.kakao.club.activity.ActivityTopicDetail;
import com.kakao.second.cooperation.CooperationListActivity;
import com.kakao.second.house.HouseDetailsActivity;
import com.kakao.second.house.NetworkHouseDetailsActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityCreditMark;
import com.kakao.topbroker.activity.ActivityLogin;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.app.HomeInfoFlowItem;
import com.kakao.topbroker.control.article.activity.ArticleListActivity;
import com.kakao.topbroker.control.article.activity.MyArticleActivity;
import com.kakao.topbroker.control.article.activity.TopCollegeActivity;
import com.kakao.topbroker.control.article.activity.TopCollegeListActivity;
import com.kakao.topbroker.control.article.utils.ArticleUtils;
import com.kakao.topbroker.control.credit.activity.CreditActivity;
import com.kakao.topbroker.control.credit.activity.CreditLoanActivity;
import com.kakao.topbroker.control.customer.activity.ActAddCustomer;
import com.kakao.topbroker.control.customer.activity.ActMyCustomerList;
import com.kakao.topbroker.control.kber.activity.ActivityKberHomeNew;
import com.kakao.topbroker.control.main.activity.ActAllBuildList;
import com.kakao.topbroker.control.main.activity.ActivityActionBuildingList;
import com.kakao.topbroker.control.main.activity.BuildingDetailActivity;
import com.kakao.topbroker.control.main.activity.EstateActivity;
import com.kakao.topbroker.control.main.activity.NetworkBuildingDetailActivity;
import com.kakao.topbroker.control.main.activity.RentHouseListActivity;
import com.kakao.topbroker.control.main.activity.SecondHouseListActivity;
import com.kakao.topbroker.control.main.activity.VillageListActivity;
import com.kakao.topbroker.control.microstore.activity.MyMicroStoreHouseActivity;
import com.kakao.topbroker.control.microstore.activity.WechatRecordListActivity;
import com.kakao.topbroker.control.myorder.activity.ActVisitQrcodeList;
import com.kakao.topbroker.control.myorder.activity.ActivityOrderMain;
import com.kakao.topbroker.control.recommend.activity.HideRecommendActivity;
import com.kakao.topbroker.control.rn.activity.AgentActivity;
import com.kakao.topbroker.control.rn.activity.InviteActivity;
import com.kakao.topbroker.control.rn.activity.StoreManagerActivity;
import com.kakao.topbroker.control.secondhouse.RentHouseGuideActivity;
import com.kakao.topbroker.control.secondhouse.SecondHouseGuideActivity;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.dorvono.utils.AbTypeChange;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.obratro.im.activity.IMActivity;

/**
 * 功能：首页标签 H5统一跳转信息
 */
public class LandingPageUtils {
    /**
     * 广告跳转
     */

    public static void advForward(final Context context,String title,String jumpUrl,int type) {
            // Does nothing unless the context is an Activity, because every branch casts it or
            // calls helpers that take an Activity. Type codes without a case are ignored silently,
            // unlike in labelForward, where they show a toast.
            if (!(context instanceof Activity)) {
                return;
            }
            final Intent intent = new Intent();
            // The NEW_TASK flag reaches only the branches that use this shared intent (types 2, 3,
            // 6 and 8). The other branches start screens through static helpers that build their
            // own intents.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            switch (type) {
                case 1:
                    // The parsed value -1 opens the promoted-building list instead of a detail
                    // page. For example, jumpUrl "123" opens building 123, and any input that
                    // parses to -1 opens the list.
                    int buildId = AbTypeChange.parseInt(jumpUrl);
                    if (buildId == -1) {
                        ActivityActionBuildingList.start((Activity) context);
                    } else {
                        BuildingDetailActivity.start((Activity) context, buildId);

                    }
                    break;
                case 2:
                    // Type 2 treats jumpUrl as a page address and opens it in the in-app web view
                    // with the ad title. This is the only type here that starts its activity
                    // directly, with no login or rights step.
                    intent.setClass(context, ActivityWebView.class);
                    intent.putExtra("url", jumpUrl);
                    intent.putExtra("title", title);
                    context.startActivity(intent);
                    break;
                case 3:
                    intent.setClass(context, ActivityCreditMark.class);
                    intent.putExtra("tag", ActivityCreditMark.MALL);
                    // The intent is tagged for the mall view and handed, with the POINT_MALL page
                    // key, to checkPageRight. Starting it is left to that call.
                    SAXOperateXmlRight.checkPageRight((Activity) context, PageName.POINT_MALL.getValue(), intent);
                    break;
                case 4:
                    // The same callback is passed for both login parameters, so either path posts
                    // a BaseResponse with what ACT_NOTICE and cmd ACT_TO_CLUB_TAB to every TViewWatcher
                    // listener. No page is opened.
                    ActivityLogin.LoginCallback loginCallback = new ActivityLogin.LoginCallback() {
                        @Override
                        public void onLogin() {
                            BaseResponse response = new BaseResponse();
                            response.setWhat(ITranCode.ACT_NOTICE);
                            response.setCmd(ITranCode.ACT_TO_CLUB_TAB);
                            TViewWatcher.newInstance().notifyAll(response);
                        }
                    };
                    ActivityLogin.loginForward((Activity) context, loginCallback, loginCallback);

                    break;
                case 6:



                    intent.setClass(context, ActivityPostDetail.class);
                    intent.putExtra("id", jumpUrl);
                    // The same intent is handed to loginForward and also started by the callback,
                    // which is why it is declared final and captured. jumpUrl is passed as the
                    // post id string without parsing.
                    ActivityLogin.loginForward((Activity) context, intent, new ActivityLogin.LoginCallback() {
                        @Override
                        public void onLogin() {
                            context.startActivity(intent);

                        }
                    });


                    break;
                case 8:


                    intent.setClass(context, ActivityTopicDetail.class);
                    // Here jumpUrl is the topic's talkType and the title is left empty, so the
                    // topic screen must take its heading from elsewhere.
                    intent.putExtra("isTopic", true);
                    intent.putExtra("talkType", jumpUrl);
                    intent.putExtra("title", "");
                    ActivityLogin.loginForward((Activity) context, intent, new ActivityLogin.LoginCallback() {
                        @Override
                        public void onLogin() {
                            context.startActivity(intent);

                        }
                    });

                    break;
                case 9:
                    // The article is opened by its numeric ID parsed from jumpUrl, with an empty
                    // H5 address.
                    ArticleUtils.launchArticle(context, AbTypeChange.parseInt(jumpUrl), "");
                    break;
                case 10:
                    // The parsed ID is passed on without the positive check that labelForward
                    // applies to the same kind of destination.
                    TopCollegeListActivity.launch((Activity) context, AbTypeChange.parseInt(jumpUrl));

                    break;
                case 11:
                    TopCollegeActivity.launch((Activity) context);

                    break;

                case 152:
                    // Both callbacks do the same thing, so the outcome is the same whichever path
                    // loginForward takes.
                    ActivityLogin.loginForward((Activity) context, new ActivityLogin.LoginCallback() {
                        @Override
                        public void onLogin() {
                            // The user is re-read when the callback runs, so a store bound during
                            // login counts. An outlet ID of 0 or less means no store, and the user
                            // is then sent to the bind-store page.
                            if (AbUserCenter.getUser().getOutletId() > 0) {
                                InviteActivity.launch((Activity) context);
                            } else {
                                AbToast.show(R.string.tb_please_bind_shop_fisrt);
                                // The bind-store page is opened for a result with request code
                                // 404, so the calling activity gets the result in its
                                // onActivityResult.
                                ActivityWebView.startForResult((Activity) context, AppProfile.getHttpAddress().getBindStoreUrl(), "", 404);
                            }
                        }
                    }, new ActivityLogin.LoginCallback() {
                        @Override
                        public void onLogin() {
                            if (AbUserCenter.getUser().getOutletId() > 0) {
                                InviteActivity.launch((Activity) context);
                            } else {
                                AbToast.show(R.string.tb_please_bind_shop_fisrt);
                                ActivityWebView.startForResult((Activity) context, AppProfile.getHttpAddress().getBindStoreUrl(), "", 404);
                            }
                        }
                    });
                    break;

            }
        }


    /**
     * Sends an operation-log request for the given ID through the common transform and does not
     * wait for it. onNext is empty, so the Boolean reply is ignored and the caller gets no
     * feedback.
     */
    public static void notice(int operationId){
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .operationLog(operationId)
                .compose(Transform.<Boolean>applyCommonTransform())
                .subscribe(new NetSubscriber<Boolean>(){
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {

                    }
                });
    }


    /**
     * Opens the screen for a home label's type code, with jumpUrl carrying an ID, topic key or
     * address as the type needs. A null activity is ignored. Codes with no case show the "version
     * too low" toast.
     */
    public static void labelForward(final Activity activity, final String jumpUrl, int type, String title,
                                    boolean isCheckLogin) {
        if (activity == null) {
            return;
        }
        // When a login check is asked for and the user is logged out, only the login screen opens.
        // The requested destination is dropped, so the user must tap again after logging in.
        if (isCheckLogin && !AbUserCenter.getLoginTag()) {
            ActivityLogin.start(activity);
            return;
        }
        // Unlike advForward, this shared intent gets no NEW_TASK flag, so it starts within the
        // caller's task.
        Intent intent = new Intent();
        switch (type) {
            case 1://新盘列表
                // Types 1 and 2 open the same building list, differing only in the argument
                // passed, 0 or 1.
                ActAllBuildList.startActAllBuildList(activity, 0);
                break;
            case 2:
                ActAllBuildList.startActAllBuildList(activity, 1);
                break;
            case 4:
                // Types 4 and 3 both open EstateActivity with arguments 2 and 1. The order of
                // cases in the switch does not matter.
                EstateActivity.start(activity, 2);
                break;
            case 3:
                EstateActivity.start(activity, 1);
                break;
            case 7:
                SecondHouseListActivity.launch(activity);
                break;
            case 8:
                RentHouseListActivity.launch(activity);
                break;
            case 9:
                // Types 9 and 151 both check the CREDIT page right and pass it as the "right"
                // extra, but they open different screens: the loan page here and the credit page
                // in 151.
                intent.setClass(activity, CreditLoanActivity.class);
                intent.putExtra("right", PageName.CREDIT.getValue());
                SAXOperateXmlRight.checkPageRight(activity, PageName.CREDIT.getValue(), intent);
                break;
            case 10:
                TopCollegeActivity.launch(activity);
                break;
            case 11://文章
                ArticleListActivity.launch(activity);
                break;
            case 27:
                SecondHouseGuideActivity.launch(activity);
                break;
            case 28:
                RentHouseGuideActivity.launch(activity);
                break;
            case 26:// 在线留言
                // jumpUrl is passed to the chat screen unchanged, with no parsing or empty check.
                IMActivity.launch(activity, jumpUrl);
                break;
            case 24://小区信息
                VillageListActivity.launch(activity);
                break;
            case 25:// 地图找楼盘
                ActAllBuildList.startWithMap(activity, 0, true);
                break;
            case 33:// 我的认购
                intent.setClass(activity, ActivityOrderMain.class);
                SAXOperateXmlRight.checkPageRight(activity, PageName.ORDER_LIST.getValue(), intent);
                break;
            case 34:// 我的合作
                // This branch builds its own intent instead of reusing the shared one. The effect
                // is the same, since the shared intent is unused on this path.
                Intent intent1= new Intent();
                intent1.setClass(activity, CooperationListActivity.class);
                SAXOperateXmlRight.checkPageRight(activity, PageName.MY_COOPERATION.getValue(), intent1);
                break;
            case 35:// 看房扫码记录
                intent.setClass(activity, ActVisitQrcodeList.class);
                SAXOperateXmlRight.checkPageRight(activity, PageName.LOOK_SCAN.getValue(), intent);
                break;
            case 38:// 新增客户
                intent.setClass(activity, ActAddCustomer.class);
                SAXOperateXmlRight.checkPageRight(activity, PageName.MY_CUSTOMER.getValue(), intent);
                break;
            case 32:// 我的客户
                ActMyCustomerList.launch(activity);
                break;
            case 31:// 我的微店房源
                // Both login callbacks open the micro-store listings. The same pattern is used for
                // types 154 and 37.
                ActivityLogin.loginForward(activity, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        MyMicroStoreHouseActivity.launch(activity);
                    }
                }, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        MyMicroStoreHouseActivity.launch(activity);
                    }
                });

                break;
                case 101:// 楼盘详情
                    // Detail destinations open only for a parsed ID above zero, so any input that
                    // parses to 0 or a negative number does nothing, with no toast.
                    int buildId = AbTypeChange.parseInt(jumpUrl);
                    if (buildId > 0) {
                        BuildingDetailActivity.start(activity, buildId);
                    }

                    break;
                case 103:// 网络楼盘详情
                    int networkBuildId = AbTypeChange.parseInt(jumpUrl);
                    if (networkBuildId > 0) {
                        NetworkBuildingDetailActivity.start(activity, networkBuildId);
                    }
                    break;
                case 36:// 我的文章
                    MyArticleActivity.launch(activity);
                    break;
                case 132:// 文章详情
                    int articleId = AbTypeChange.parseInt(jumpUrl);
                    if (articleId > 0) {
                         ArticleUtils.launchArticle(activity, articleId, "");
                    }
                    break;
                case 102:
                    // Types 102 and 131 are handled on purpose but only show the same toast as the
                    // default branch.
                    AbToast.show(R.string.txt_version_too_low);
                    break;
                case 131:
                    AbToast.show(R.string.txt_version_too_low);
                    break;
                case 133:// 话题详情
                    // Topic and post screens take jumpUrl as a string key, so the only guard is
                    // that it is non-empty.
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        ActivityTopicDetail.launch(activity, jumpUrl);
                    }
                    break;
                case 134:// 帖子详情
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        ActivityPostDetail.inter(activity, jumpUrl);
                    }
                    break;

            case 112:// 网络房源
                int houseId = AbTypeChange.parseInt(jumpUrl);
                if (houseId > 0) {
                    // Types 112 and 122 make the same call, opening the networked-house detail
                    // with the trailing arguments 0 and 1.
                    NetworkHouseDetailsActivity.startSelf(activity, houseId, 0, 1);
                }
                break;
                case 122:// 网络房源
                    int houseId5 = AbTypeChange.parseInt(jumpUrl);
                    if (houseId5 > 0) {
                        NetworkHouseDetailsActivity.startSelf(activity, houseId5, 0, 1);
                    }
                    break;
            case 111:// 门店房源
                int houseId2 = AbTypeChange.parseInt(jumpUrl);
                if (houseId2 > 0) {

                    // Types 111 and 121 open the same house-detail screen and differ only in the
                    // last argument, 1 for 111 and 0 for 121.
                    HouseDetailsActivity.startSelf(activity, houseId2, 1);
                }
                break;
            case 121:// 房源详情
                int houseId3 = AbTypeChange.parseInt(jumpUrl);
                if (houseId3 > 0) {
                    HouseDetailsActivity.startSelf(activity, houseId3, 0);
                }
                break;
            case 141:// 学院文章列表
                int collegeId = AbTypeChange.parseInt(jumpUrl);
                if (collegeId > 0) {
                    TopCollegeListActivity.launch(activity, collegeId);
                }
                break;
            case 999:// H5页面
                // jumpUrl is used as the web address, and nullOrString turns the title into a
                // string the web view can accept.
                ActivityWebView.start(activity, jumpUrl, AbStringUtils.nullOrString(title));
                break;
            case 39:// 推荐客户
                intent.setClass(activity, HideRecommendActivity.class);
                SAXOperateXmlRight.checkPageRight(activity, PageName.RECOMMEND_CUSTOMER.getValue(), intent);

                break;
            case 151://信用
                intent.setClass(activity, CreditActivity.class);
                intent.putExtra("right", PageName.CREDIT.getValue());
                SAXOperateXmlRight.checkPageRight(activity, PageName.CREDIT.getValue(), intent);
                break;
            case 152://邀请，需先绑定门店
                // Same logic as type 152 in advForward: invite only when the user's outlet ID is
                // positive, otherwise a toast and the bind-store page with request code 404.
                ActivityLogin.loginForward(activity, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        if (AbUserCenter.getUser().getOutletId() > 0) {
                            InviteActivity.launch(activity);
                        } else {
                            AbToast.show(R.string.tb_please_bind_shop_fisrt);
                            ActivityWebView.startForResult(activity, AppProfile.getHttpAddress().getBindStoreUrl(), "", 404);
                        }
                    }
                }, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        if (AbUserCenter.getUser().getOutletId() > 0) {
                            InviteActivity.launch(activity);
                        } else {
                            AbToast.show(R.string.tb_please_bind_shop_fisrt);
                            ActivityWebView.startForResult(activity, AppProfile.getHttpAddress().getBindStoreUrl(), "", 404);
                        }
                    }
                });
                break;
            case 153://城市经理人
                ActivityLogin.loginForward(activity, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        // Users whose corporate audit has passed go to the agent screen. Everyone
                        // else sees the page at jumpUrl in the web view.
                        if (AbUserCenter.getUser().isCorpAuditStatusSuccess()) {
                            AgentActivity.launch(activity);
                        } else {
                            ActivityWebView.start(activity, jumpUrl, "");
                        }
                    }
                }, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        if (AbUserCenter.getUser().isCorpAuditStatusSuccess()) {
                            AgentActivity.launch(activity);
                        } else {
                            ActivityWebView.start(activity, jumpUrl, "");
                        }
                    }
                });
                break;
            case 154://发展高潜门店
                ActivityLogin.loginForward(activity, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        StoreManagerActivity.launch(activity);
                    }
                }, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        StoreManagerActivity.launch(activity);
                    }
                });
                break;
            case 37://微聊记录
                ActivityLogin.loginForward(activity, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        WechatRecordListActivity.launch(activity);
                    }
                }, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        WechatRecordListActivity.launch(activity);
                    }
                });
                break;
            case 41:
                intent.setClass(activity, ActivityKberHomeNew.class);
                // Type 41 starts the screen through KJActivityManager instead of calling
                // startActivity, so that manager's navigation handling applies.
                KJActivityManager.create().goTo(activity,intent);
                break;
            default:
                // Any unknown code gets the "version too low" toast.
                AbToast.show(R.string.txt_version_too_low);
                break;

        }

    }

    /**
     * Opens an info-flow item by display type. Articles open by ID together with their H5 address,
     * and building or community items open their URL in the web view. Any other display type does
     * nothing, and infoFlowItem must not be null because it is dereferenced straight away.
     */
    public static void infoForward(final Activity activity, HomeInfoFlowItem infoFlowItem) {
        if (infoFlowItem.getDisplayType() == HomeInfoFlowItem.InfoFlowType.Article.getValue()) {
            ArticleUtils.launchArticle(activity, infoFlowItem.getArticleId(), infoFlowItem.getArticleH5Url());
        } else if ((infoFlowItem.getDisplayType() == HomeInfoFlowItem.InfoFlowType.Build.getValue()
                || infoFlowItem.getDisplayType() == HomeInfoFlowItem.InfoFlowType.Community.getValue())) {
            // A building or community item with an empty URL is ignored.
            if (!TextUtils.isEmpty(infoFlowItem.getUrl())) {
                ActivityWebView.start(activity, infoFlowItem.getUrl(), "");
            }
        }
    }
}
