/*
 * Static helpers for the QR-code visit flow. They open a dialog to complete a customer's phone
 * number and post the completed number with its recommend id to the server, bound to the host's
 * lifecycle. They also show the QR-code popup and map an operation code to a state color resource
 * and to whether the QR code is visible. The class keeps no state, so the methods can be called in
 * any order.
 */
package com.kakao.topbroker.support.utils;

import android.app.Activity;
import android.view.View;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.dialog.CompileMobilePhoneDialog;
import com.kakao.topbroker.support.pop.QrcodeVisitPop;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.control.mvpbase.activity.DialogBaseActivity;
import com.dorvono.rxlibui.control.mvpbase.fragment.DialogBaseFragment;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码感然意向拜访通用处理
 */
public class AbQrcodeVisitTools {

    /**
     * 手机号不足 需要补齐的 弹框
     */
    public static void showCompileMobilePhoneDialog(ACallBack sureCallBack, Activity activity, PhonesBean phonesBean) {
        // Only a null check picks the branch. A non-null bean opens the dialog; a null bean shows
        // a hint toast and sureCallBack is never attached.
        if (AbPreconditions.checkNotNullRetureBoolean(phonesBean)) { //有手机号 但是不足
            CompileMobilePhoneDialog dialog = new CompileMobilePhoneDialog(activity);
            dialog.setSureCallBack(sureCallBack);
            dialog.show();
            dialog.setTvPhone(phonesBean.getRealPhone());
        } else { //无手机号
            AbToast.show(R.string.tb_phone_check_hint);
        }
    }

    /**
     * （确定按钮回调）补齐手机号
     */
    public static void completePhone(int id, String phone, DialogBaseFragment activity, NetSubscriber netSubscriber) {
        // The request body is this map serialized to JSON, so the key names "recommendId" and
        // "phone" are the field names the server receives.
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("recommendId", id);
        mMap.put("phone", phone);
        // The subscription is tied to the fragment's destroy event through bindToLifecycleDestroy,
        // and results go to the caller's netSubscriber.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().completePhone(AbJsonParseUtils.getJsonString(mMap)), activity.bindToLifecycleDestroy(), netSubscriber);
    }

    /**
     * （确定按钮回调）补齐手机号
     */
    public static void completePhone(int id, String phone, DialogBaseActivity activity, NetSubscriber netSubscriber) {
        // Same request as the fragment overload, but the subscription is bound to the activity's
        // destroy event instead.
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("recommendId", id);
        mMap.put("phone", phone);
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().completePhone(AbJsonParseUtils.getJsonString(mMap)), activity.bindToLifecycleDestroy(), netSubscriber);
    }

    /**
     * 显示二维码POP
     */
    public static void showQrcodeVisitPop(Activity activity, int id, String firstName, String secondName, String thirdName, String fourthName, String fifthName, View CorrelateView) {
        // A new popup is built on each call. The recommend id and the five name texts are set
        // before showPop anchors it to CorrelateView.
        QrcodeVisitPop mQrcodeVisitPop = new QrcodeVisitPop(activity);
        mQrcodeVisitPop.setRecommendId(id);
        mQrcodeVisitPop.setViewData(firstName, secondName, thirdName, fourthName, fifthName);
        mQrcodeVisitPop.showPop(CorrelateView);
    }

    /**
     * Returns a color resource id, not a resolved color value. For example, code 11 gives
     * R.color.sys_green. An unlisted code such as 99 returns dStateColor when it is 0 or more, and
     * R.color.orange when it is -1.
     */
    public static int getOperationCodeColor(int operationCode, int dStateColor) {
        int mStateColor;
        switch (operationCode) {
            case 10:
            case 11:
            case 16:
            case 70:
            case 71:
                mStateColor = R.color.sys_green;
                break;

            case 12:
            case 13:
            case 17:
            case 22:
            case 23:
            case 29:
            case 32:
            case 39:
            case 42:
            case 49:
            case 52:
            case 59:
            case 62:
            case 69:
            case 72:
            case 79:
                mStateColor = R.color.sys_grey_1;
                break;

            case 20:
            case 21:
            case 30:
            case 31:
            case 40:
            case 41:
                mStateColor = R.color.sys_blue;
                break;

            case 50:
            case 51:
            case 60:
            case 61:
                mStateColor = R.color.orange;
                break;

            default:
                // 传入了有效颜色时使用传入的颜色
                mStateColor = dStateColor > -1 ? dStateColor : R.color.orange;
                break;
        }
        return mStateColor;
    }

    /**
     * Only code 11 makes the QR code visible. Code 10 gets the same green color but still returns
     * false.
     */
    public static boolean getQrcodeVisiable(int operationCode) {
        boolean mQrcodeVisiable = false;
        switch (operationCode) {
            case 11:
                mQrcodeVisiable = true;
                break;
            default:
                mQrcodeVisiable = false;
        }
        return mQrcodeVisiable;
    }
}
