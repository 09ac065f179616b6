/*
 * Handles push payloads whose JSON sits under the bundle key "cn.jpush.android.EXTRA". Gson parses
 * it into a JpushMessageBean. On receipt, any message with a type refreshes the home notification
 * list, then doReceived maps the type to a side effect: re-fetching broker info, playing a beep,
 * updating the cached profile or broadcasting a BaseResponse through TViewWatcher. On a tap,
 * handleOpenClick passes the message fields to AbMessageUtils.doJump to open the matching screen.
 */
package com.kakao.topbroker.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.support.utils.AbUserCenter;
import com.common.support.utils.UserCache;
import com.google.gson.Gson;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.control.main.utils.HomeCacheUtils;
import com.kakao.topbroker.support.utils.AbMessageUtils;
import com.kakao.topbroker.utils.VoicePlayerUtils;
import com.kakao.topbroker.vo.JpushMessageBean;
import com.kakao.utils.NotifyService;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.utils.AbLazyLogger;
import com.telnono.main.baseplatform.util.StringUtil;

public class PushNotifyService implements NotifyService {
    /**
     * Returns true only for a non-null bean with a non-empty message type. Null fields become ""
     * before the jump, so doJump never receives null. False means nothing was opened.
     */
    public static boolean handleOpenClick(Context context, JpushMessageBean bean) {
        if (bean == null) {
            return false;
        } else if (!TextUtils.isEmpty(bean.getMsgtype())) {
            String msgType = bean.getMsgtype() == null ? "" : bean.getMsgtype();
            String msgDetailId = bean.getMsgDetailId() == null ? "" : bean.getMsgDetailId();
            String fParam = bean.getF_Param() == null ? "" : bean.getF_Param();
            String extra = bean.getExtra() == null ? "" : bean.getExtra();
            AbMessageUtils.doJump(context, msgType, msgDetailId, fParam, extra, true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null input or a parse failure yields null, because the exception is only printed, so every
     * caller must null-check the result.
     */
    public static JpushMessageBean getPushMessage(String json) {
        JpushMessageBean bean = null;
        if (json != null) {
            try {
                bean = new Gson().fromJson(json, JpushMessageBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    //收到推送
    public void onNotifyMessage(Context context, Bundle bundle) {
        JpushMessageBean pushMessage = this.getPushMessage(bundle);
        // A push with no type is ignored entirely: no list refresh and no dispatch.
        if (pushMessage != null && !TextUtils.isEmpty(pushMessage.getMsgtype())) {
            String msgType = pushMessage.getMsgtype();
            String fParam = pushMessage.getF_Param() == null ? "" : pushMessage.getF_Param();

            // The notification list is refreshed for every typed push, before and whatever the
            // type-specific handling.
            HomeCacheUtils.getInstance().refreshNotifyList();
            this.doReceived(msgType, fParam);
        }
    }

    //手动点击推送后打开对应的模块
    public void onOpenMessage(Context context, Bundle bundle) {
        JpushMessageBean pushMessage = this.getPushMessage(bundle);
        // The boolean result is discarded here, so an untyped tapped push silently does nothing.
        handleOpenClick(context, pushMessage);
    }

    /**
     * Custom (non-notification) messages are not handled.
     */
    public void onCustomMessage(Context context, Bundle bundle) {

    }

    public void onGetRegId(Context context, String registrationId) {
        AbLazyLogger.d("getRegid %s", new Object[]{registrationId});
    }

    public JpushMessageBean getPushMessage(Bundle bundle) {
        // Delegates to the JSON overload, so a missing extra yields null rather than an exception.
        return this.getPushMessage(bundle.getString("cn.jpush.android.EXTRA"));
    }

    private void doReceived(String pushType, String fParam) {
        if (pushType != null) {
            BaseResponse baseResponse = new BaseResponse();
            PushType type = PushType.getPushType(pushType);
            String brokerId;
            String starStatus;
            switch (type) {
                // Outlet bind and unbind outcomes only re-fetch broker info; nothing is broadcast.
                case Outlet_Apply_Pass:
                case Outlet_Apply_Fail:
                case Outlet_UnBind_Notify:
                case Outlet_UnBind_Pass:
                case Outlet_UnBind_Alert:
                case Outlet_Ask:
                    AbUserCenter.getBrokerInfo();
                    break;
                case StartCooperativeApplication:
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
                    // Within this group only ConfirmSee gets its own event code. The check
                    // compares the raw type string, so it must be exactly "ConfirmSee"; every
                    // other type here sends REFRESH_COOPERATION.
                    if (pushType.equals("ConfirmSee")) {
                        baseResponse.setWhat(ITranCode.COOPERATION_CONFIRM_SEE);
                    } else {
                        baseResponse.setWhat(ITranCode.REFRESH_COOPERATION);
                    }
                    TViewWatcher.newInstance().notifyAll(baseResponse);
                    break;
                case BindBrokerComapany: //经纪人已确认与贵司合作
                    // Unlike the other cases, the event code goes in cmd while what is the literal
                    // 200.
                    baseResponse.setWhat(200);
                    baseResponse.setCmd(ITranCode.ACT_NOTICE_POWER_REFRESH);
                    TViewWatcher.newInstance().notifyAll(baseResponse);
                    break;
                case BrokerMatchedRemind: //经纪人抢单提醒
                    // Both grab-order reminders initialise and then play the beep with vibration,
                    // and put the same code in what and cmd. They differ only in that code.
                    VoicePlayerUtils.getInstances().initBeepSound();
                    VoicePlayerUtils.getInstances().playBeepSoundAndVibrate();
                    baseResponse.setWhat(ITranCode.ACT_NOTICE_KBER_PUSH_REFRESH);
                    baseResponse.setCmd(ITranCode.ACT_NOTICE_KBER_PUSH_REFRESH);
                    TViewWatcher.newInstance().notifyAll(baseResponse);
                    break;
                case ScanBrokerMatchRemind: //公盘经纪人抢单提醒
                    VoicePlayerUtils.getInstances().initBeepSound();
                    VoicePlayerUtils.getInstances().playBeepSoundAndVibrate();
                    baseResponse.setWhat(ITranCode.ACT_NOTICE_KBER_PUSH_RECEIVE_REFRESH);
                    baseResponse.setCmd(ITranCode.ACT_NOTICE_KBER_PUSH_RECEIVE_REFRESH);
                    TViewWatcher.newInstance().notifyAll(baseResponse);
                    break;
                case StarCheckPass: //明星经纪人审核
                    // An empty parameter ends handling with no broadcast at all.
                    if (StringUtil.isNullOrEmpty(fParam)) {
                        return;
                    }
                    // fParam 格式: 经纪人ID,明星状态
                    String[] params = fParam.split(",");
                    // Fewer than two fields also exits silently, and fields past the second are
                    // ignored. For example, "123,1" gives broker "123" and status "1", while "123"
                    // gives one field and returns.
                    if (params.length < 2) {
                        return;
                    }
                    brokerId = params[0];
                    starStatus = params[1];

                    // Only the logged-in broker's cached profile is updated. The refresh broadcast
                    // below still goes out when the ID belongs to someone else.
                    if (UserCache.getInstance().getBrokerID().equals(brokerId)) {
                        try {
                            BrokerDetailBean brokerDetailBean = AbUserCenter.getUser();
                            brokerDetailBean.setStarStatus(starStatus);
                            AbUserCenter.saveUserInfo(brokerDetailBean);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    baseResponse.setWhat(ITranCode.ACT_NOTICE_REFRESH_MY_INFORMARION);
                    baseResponse.setCmd(ITranCode.ACT_NOTICE_EDITPROFILE);
                    TViewWatcher.newInstance().notifyAll(baseResponse);
                    break;
                // Unrecognised types get only the notification-list refresh done earlier.
                default:
                    break;
            }
        }
    }
}
