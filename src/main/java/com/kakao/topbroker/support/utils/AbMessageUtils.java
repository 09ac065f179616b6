/*
 * Routes a tapped push or in-app message to the screen it refers to. doJump first reports the
 * message as read to the server when a detail id is given, then maps the type string through
 * PushType to a switch case that either builds an Intent or calls a screen's own launch helper.
 * The id string is parsed differently per type: a plain number, "brokerId,flag", "first|second", a
 * JSON object, or a URL. An empty type, or a type with no matching case, falls back to goDefault
 * only when isDefaultGo is true. Several cases open the home screen and then post a BaseResponse
 * through TViewWatcher, or call AbUserCenter.getBrokerInfo before navigating.
 */
package com.kakao.topbroker.support.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.support.utils.AbUserCenter;
import com.common.support.utils.UserCache;
import com.kakao.club.activity.ActivityPostDetail;
import com.kakao.club.activity.ActivityTopicDetail;
import com.kakao.club.activity.BrokerDetailActivity;
import com.kakao.finance.activity.ConfirmPatternActivity;
import com.kakao.finance.activity.MyWalletNewActivity;
import com.kakao.finance.activity.SetPatternActivity;
import com.kakao.second.cooperation.CooperationDetailActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityLogin;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.control.article.utils.ArticleUtils;
import com.kakao.topbroker.control.credit.activity.CreditLoanActivity;
import com.kakao.topbroker.control.customer.activity.ActMyCustomerList;
import com.kakao.topbroker.control.customer.activity.ActivityCustomerDetail;
import com.kakao.topbroker.control.kber.activity.ActivityKberHomeNew;
import com.kakao.topbroker.control.kber.activity.ActivityServiceFlow;
import com.kakao.topbroker.control.main.activity.BuildingDetailActivity;
import com.kakao.topbroker.control.main.activity.HomeIndexActivity;
import com.kakao.topbroker.control.main.activity.NetworkBuildingDetailActivity;
import com.kakao.topbroker.control.main.activity.NotifyListActivity;
import com.kakao.topbroker.control.main.adapter.FavorHouseAdapter;
import com.kakao.topbroker.control.main.fragment.NewMyFragment;
import com.kakao.topbroker.control.microstore.activity.WechatRecordListActivity;
import com.kakao.topbroker.control.myorder.activity.ActOrderDetail;
import com.kakao.topbroker.control.rn.activity.AgentActivity;
import com.kakao.topbroker.control.rn.activity.AgentCustomerActivity;
import com.kakao.topbroker.control.rn.activity.StoreManagerResultActivity;
import com.kakao.topbroker.control.storemanager.BrokerManagerActivity;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.push.PushType;
import com.kakao.topbroker.utils.ConfigMe;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbAES;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.SharedPreferencesUtils;
import com.telnono.main.baseplatform.util.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class AbMessageUtils {

    /**
     * Integer codes for business message categories, one constant per category from 1 to 8.
     */
    public static class BizMessageTypeValue {
        public static final int BIZ = 1;
        public static final int ORDER = 2;
        public static final int BUILDING_EVENT = 3;
        public static final int ESF = 4;
        public static final int CLUB = 5;
        public static final int CUSTOMER = 6;
        public static final int LOAN = 7;
        public static final int COLLEGE = 8;
    }


    /**
     * Main entry point. type selects the target screen. msgDetailedId, when non-empty, is reported
     * as read. id carries the target key, and its format depends on type. extra is forwarded only
     * for ClubActivity. isDefaultGo decides whether unmatched or empty types open the fallback
     * screen.
     */
    public static void doJump(Context context, String type, String msgDetailedId,
                              final String id, final String extra, boolean isDefaultGo) {
        // Read-marking runs before the type check, so a message with an empty type is still marked
        // read. msgDetailedId must be numeric here: Long.parseLong throws NumberFormatException
        // out of doJump before any navigation happens.
        if (!TextUtils.isEmpty(msgDetailedId)) {
            setMessageReadByMsgDetailId(Long.parseLong(msgDetailedId));
        }
        if (TextUtils.isEmpty(type)) {
            if (isDefaultGo) goDefault(context);
            return;
        }

        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context. Cases that
        // call setFlags again replace this value rather than adding to it, which is why they
        // repeat NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (PushType.getPushType((type))) {
            case PushSuccess:
            case PushFail:
            case StateCome:
            case StateWithLook:
            case StateTicket:
            case StatePreordain:
            case StateBusiness:
            case Invalid:
            case InvalidOver:
            case ConfirmTimeOut:
            case ConfirmSuccess:
            case ConfirmFail:
            case ApplyComeSuccess:
            case ApplyLookSuccess:
            case ApplyTicketSuccess:
            case ApplyPreordainSuccess:
            case ApplyBusinessSuccess:
            case ApplyComeFail:
            case ApplyTicketFail:
            case ApplyPreordainFail:
            case ApplyBusinessFail:
            case RequestPush:
            case ReversePreordainApply:
            case BelongApply:
            case ReverseBusinessApply:
                // Order-related types: id is the order id, passed on as a string. An empty id
                // returns without navigating and without the default fallback.
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                ActOrderDetail.startActOrderDetail(context, id);
                break;
            case StartCooperativeApplication://合作申请
            case RefuseCooperativeApplication:
            case AgreeCooperativeApplication:
            case StartSeeApply:
            case AgreeSeeApply:
            case RefuseSeeApply:
            case StartSeeConfirm:
            case ConfirmSee:
            case ReturnSeeConfirm:
            case StartDealConfirm:
            case ConfirmDeal:
            case ReturnDeal:
            case StartCommissionChange:
            case CancelCooperation:
            case ConfirmCommissionChange:
            case ReturnCommissionChange:
            case ComplaintsSuccessful:
            case ComplaintsFailure:
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                try {
                    // SINGLE_TOP reuses a cooperation detail already on top of the stack instead
                    // of stacking a second one. The id is sent as a long extra. A non-numeric id
                    // is caught, and nothing opens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, CooperationDetailActivity.class);
                    intent.putExtra("id", Long.parseLong(id));
                    context.startActivity(intent);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case RecommendBroker://推广经纪人
                // Opens the credit web page only when a user is cached, otherwise does nothing.
                // The URL query carries the user's phone and the stored password after AES
                // encryption with ConfigMe.mi_key and URI-encoding. If encryption throws, the
                // method returns without opening anything.
                if (UserCache.getInstance().getUser() != null) {
                    //Web 积分
                    String username = UserCache.getInstance().getUser().getF_Phone();
                    String password = UserCache.getInstance().getUser().getF_PassWord();
                    try {
                        password = AbAES.Encrypt(password, ConfigMe.mi_key);
                        password = Uri.encode(password);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    intent.setClass(context, ActivityWebView.class);
                    intent.putExtra("url", ConfigMe.getInstance().creditsDetails + "?name=" + username + "&password=" + password + "&type=point");
                    intent.putExtra("title", context.getString(R.string.tb_credit_my));
                    context.startActivity(intent);
                }
                break;
            case ClubActivity:
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                // Unlike ClubState below, this case also forwards extra to the post detail screen.
                intent.setClass(context, ActivityPostDetail.class);
                intent.putExtra("id", id);
                intent.putExtra("extra", extra);
                context.startActivity(intent);
                break;
            case ClubState:
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                intent.setClass(context, ActivityPostDetail.class);
                intent.putExtra("id", id);
                context.startActivity(intent);
                break;
            case ClubTopic:
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                // For topics the id is sent as the "talkType" extra rather than "id", with isTopic
                // set to true.
                intent.setClass(context, ActivityTopicDetail.class);
                intent.putExtra("isTopic", true);
                intent.putExtra("talkType", id);
                context.startActivity(intent);
                break;
            case BrokerMatchedRemind:
                // 经纪人匹配提醒
                ActivityKberHomeNew.launch(context);
                break;
            case ScanBrokerMatchRemind:
                ActivityKberHomeNew.launch(context);
                break;
            case StarCheckPass:
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                // id has the form "brokerId,flag", for example "123,1". Fewer than two parts
                // returns, and parts after the second are ignored.
                String[] starCheck = id.split(",");
                if (starCheck.length < 2) {
                    return;
                }

                String brokerID = starCheck[0];
                String agreeFlag = starCheck[1];
                //当前登录人与推送人不同。不跳转。
                if (!UserCache.getInstance().getBrokerID().equals(brokerID)) {
                    return;
                }

                //不是同意加星
                if (!agreeFlag.equals("1")) {
                    return;
                }
                intent.setClass(context, BrokerDetailActivity.class);
                intent.putExtra("brokerId", brokerID);
                intent.putExtra("animateStar", true);
                context.startActivity(intent);
                break;

            case LOAN_SIGN_REMAIND:
            case LOAN_VERIFY_INFORM:
            case LOAN_SIGN_OVERTIME:
            case LOAN_MONEY_SUCCESS:
            case LOAN_MONEY_FAIL:
            case LOAN_PAYBACK_REMAIND:
            case LOAN_DEADLINE_REMAIND:
            case LOAN_PAYBACK_SUCCESS:
            case LOAN_WILL_OVER_EXPIRE:
            case LOAN_OVER_EXPIRE:
            case LOAN_SIGN_NOT_PASS:

                //进入贷款界面
                intent.setClass(context, CreditLoanActivity.class);
                intent.putExtra("fromType", "jpush");
                intent.putExtra("msgDetailedId", msgDetailedId);
                context.startActivity(intent);
                break;
            case ProgrammeSuccess:
            case ProgrammeFail:
            case BrokerWarn:
                // These three types are consumed without navigation, and no default fallback runs
                // even when isDefaultGo is true.
                break;
            case ApplyCarSuccess://客户报车位审核通过，跳转客户详情
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                try {
                    // The customer id is parsed as an int, and a malformed id is caught and
                    // ignored.
                    ActivityCustomerDetail.startCustomerDetailAct(context, Integer.parseInt(id));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case BuildOnline://楼盘上架推送
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                try {
                    BuildingDetailActivity.start(context, Integer.parseInt(id));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case BuildPackage://楼盘专案推送
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                try {
                    // Same screen as BuildOnline, but the extra true argument is passed for
                    // package messages.
                    BuildingDetailActivity.start(context, Integer.parseInt(id), true);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case BuildActivity://楼盘活动推送
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                try {
                    BuildingDetailActivity.start(context, Integer.parseInt(id));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case BuildPacketTransferSuccess://现金红包转账成功跳转到我的钱包
                //判断是否设置手势密码，如果未设置手势密码需要跳转到设置手势密码界面
                //设置了手势密码需要判断是否在有效期内，如果不在有效期内需要验证手势密码再操作
                if (!AbSharedUtil.getBoolean(AbSharedUtil.SConstant.isSetedGesturePwd, true)) {//未设置手势密码
                    intent.setClass(context, SetPatternActivity.class);
                } else {
                    if (checkGestureRightTime()) {
                        intent.setClass(context, MyWalletNewActivity.class);
                    } else {
                        intent.setClass(context, ConfirmPatternActivity.class);
                    }
                }
                context.startActivity(intent);
                break;
            case InfoComplement://进入首页
                // COMPEL_ANIM is a static flag on FavorHouseAdapter, set here only when
                // isDefaultGo is true. CLEAR_TOP brings an existing home activity forward and
                // finishes the activities above it.
                if (isDefaultGo) FavorHouseAdapter.COMPEL_ANIM = true;
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, HomeIndexActivity.class);
                context.startActivity(intent);
                // The event is posted after startActivity, so observers registered with
                // TViewWatcher receive what and cmd both set to 520.
                BaseResponse baseResponse = new BaseResponse();
                baseResponse.setWhat(520);
                baseResponse.setCmd(520);
                TViewWatcher.newInstance().notifyAll(baseResponse);
                break;
            case CLUB_HOME://进入找圈子
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, HomeIndexActivity.class);
                context.startActivity(intent);
                BaseResponse baseResponse2 = new BaseResponse();
                baseResponse2.setWhat(200);
                // Same home-screen pattern as InfoComplement, but the posted cmd is
                // ITranCode.ACT_TO_CLUB_TAB, with no animation flag set.
                baseResponse2.setCmd(ITranCode.ACT_TO_CLUB_TAB);
                TViewWatcher.newInstance().notifyAll(baseResponse2);
                break;
            case UnReadWechatList://微店未读人数
                ActMyCustomerList.startVisit(context);
                break;
            case ArticlePreview:
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                try {
                    ArticleUtils.launchArticle(context, Integer.parseInt(id), "");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case projectNews:
            case HotShareBuilding:
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                // id has the form "buildingId|kind", split on a literal pipe (escaped because
                // split takes a regex). It must have exactly two parts. For example, "88|1" opens
                // building 88 in BuildingDetailActivity, "88|2" opens it in
                // NetworkBuildingDetailActivity, and any other kind does nothing.
                String[] buildingParams = id.split("\\|");
                if (buildingParams.length == 0 || buildingParams.length != 2) {
                    return;
                }
                if ("1".equals(buildingParams[1])) {
                    BuildingDetailActivity.start(context, Integer.parseInt(buildingParams[0]));
                } else if ("2".equals(buildingParams[1])) {
                    NetworkBuildingDetailActivity.start(context, Integer.parseInt(buildingParams[0]));
                }
                break;
            case Outlet_UnBind_Alert:
            case Outlet_UnBind_Pass:
            case Outlet_UnBind_Notify:
            case Outlet_Apply_Fail:
            case Outlet_Apply_Pass:
            case Outlet_Ask:
                // Each outlet binding or application type goes to the "my" tab via NewMyFragment,
                // and id is not read.
                NewMyFragment.toHomeMy(context);
                break;
            case H5ShareBuilding:
            case H5_SYSTEM:
            case H5_ORDER:
            case H5_COLLEGE:
            case H5_CUSTOMER:
            case H5_CLUB:
            case web:
                // For web-style types the id is the page URL itself, opened with an empty title.
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                ActivityWebView.start(context, id, "");
                break;
            case WEIDIAN_UNREAD: {
                // Same home-screen pattern, posting ITranCode.WEIDIAN_HOME as both what and cmd.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, HomeIndexActivity.class);
                context.startActivity(intent);
                BaseResponse baseResponse3 = new BaseResponse();
                baseResponse3.setWhat(ITranCode.WEIDIAN_HOME);
                baseResponse3.setCmd(ITranCode.WEIDIAN_HOME);
                TViewWatcher.newInstance().notifyAll(baseResponse3);
            }
            break;
            case WEIDIAN_VISITOR_UNREAD:
                //进入微店的访客列表
                WechatRecordListActivity.launchWithContext(context);
                break;
            case BROKER_MSG_WARN:
                //跳转到客户详情
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                try {
                    // id is either "x|customerId" or a bare customer id. For example, "5|42" opens
                    // customer 42, and "42" also opens customer 42. A non-numeric part is caught.
                    String[] contents = id.split("\\|");
                    ActivityCustomerDetail.startCustomerDetailAct(context,
                            contents.length > 1 ? Integer.parseInt(contents[1]) : Integer.parseInt(contents[0]));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case NKBER_SEE_APPLY:
                //扫码获取客户申请到访信息, 跳转到通用详情
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                try {
                    // id is a JSON object with long fields "prefId" and "customerId", and the
                    // string is parsed once for each field. Malformed JSON or a missing key throws
                    // JSONException, which is caught, so nothing opens.
                    long preId = new JSONObject(id).getLong("prefId");
                    ActivityServiceFlow.launch(context, new JSONObject(id).getLong("customerId"), preId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case SHOP_OWNER_AUDIT_PASS:
            case SHOP_OWNER_AUDIT_FAIL:
                //店长审核结果: 跳转到申请结果页面
                AbUserCenter.getBrokerInfo();
                StoreManagerResultActivity.launch(context);
                break;
            case OUTLET_OWNER_SETTING:
            case OUTLET_ADMIN_SETTING:
                AbUserCenter.getBrokerInfo();
                BrokerManagerActivity.launch(context);
                break;
            case BIND_OUTLET:
            case UNBIND_OUTLET:
            case OUTLET_OWNER_CANCEL:
            case OUTLET_ADMIN_CANCEL:
                AbUserCenter.getBrokerInfo();
                HomeIndexActivity.start(context);
                HomeIndexActivity.notifyForawradPage(60007);
                break;
            case CORP_AUDIT_PASS:
                AbUserCenter.getBrokerInfo();
                // The agent screen opens only for a logged-in user. Otherwise the message is
                // consumed with no navigation.
                if (AbUserCenter.getLoginTag()) {
                    AgentActivity.launch(context);
                }
                break;
            case CORP_AUDIT_UN_PASS:
                AbUserCenter.getBrokerInfo();
                // Unlike the web cases above, id is passed as the URL without an empty check.
                ActivityWebView.start(context, id, "");
                break;
            case NEW_CUSTOMER_REPORT:
                //新客户报备
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                try {
                    AgentCustomerActivity.launch(context, Integer.parseInt(id));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Types not listed above reach here, and they open the fallback screen only when
                // isDefaultGo is true.
                if (isDefaultGo) goDefault(context);
                break;
        }
    }

    /**
     * Fallback target: the login screen when no user is logged in, otherwise the notification
     * list. Only the logged-in branch sets NEW_TASK and records the MobclickAgent event "A_XG_XX"
     * before starting.
     */
    private static void goDefault(Context context) {
        Intent intent = new Intent();
        if (!AbUserCenter.getLoginTag()) {
            intent.setClass(context, ActivityLogin.class);
            context.startActivity(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, NotifyListActivity.class);
            MobclickAgent.onEvent(context, "A_XG_XX");
            context.startActivity(intent);
        }
    }

    /**
     * Passes an empty msgDetailedId, so nothing is marked read, and an empty extra.
     */
    public static void doJump(Context context, String type, String id, boolean isDefaultGo) {
        doJump(context, type, "", id, "", isDefaultGo);
    }


    /**
     * @return boolean
     * @Title: checkGestureRightTime
     * @Description: 验证手势密码有效期
     */
    private static boolean checkGestureRightTime() {
        // Reads the time of the last successful gesture check, saved under "GestureRightTime". A
        // missing value returns false. Otherwise it formats the current time with the same
        // TimeUtils.dateFormat and returns true only when getTimeInterval between the two is below
        // 5, in that method's unit.
        String lastTime = SharedPreferencesUtils.getInstance().getStrValue("GestureRightTime", "");
        if (lastTime.isEmpty()) {
            return false;
        } else {
            String currTime = TimeUtils.getCurrentTime(TimeUtils.dateFormat);
            if (TimeUtils.getTimeInterval(lastTime, currTime, TimeUtils.dateFormat) < 5) {//有效期内
                return true;
            }
        }
        return false;
    }

    /**
     * 根据msgDetailedId设置消息已读
     */
    public static void setMessageReadByMsgDetailId(long msgDetailedId) {
        // Fire-and-forget request: onNext ignores the returned count, and doJump does not wait for
        // this call before navigating.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().setMessageReadByMsgDetailId(msgDetailedId),
                new NetSubscriber<Integer>(null) {
                    @Override
                    public void onNext(KKHttpResult<Integer> integerKKHttpResult) {

                    }
                });
    }
}
