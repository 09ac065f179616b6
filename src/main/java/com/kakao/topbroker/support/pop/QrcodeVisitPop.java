/*
 * Shows a QR code panel for a recommendation and, while it is open, polls the server until the
 * visit is reported. showPop starts the loop: a timer fires, hasVisit is queried for recommendId,
 * and a false answer starts a new timer, so the queries run one after another rather than
 * overlapping. A true answer broadcasts the visit notice through TViewWatcher and dismisses the
 * popup. setRecommendId should be called before showPop, because a non-positive id skips the query
 * and ends the loop.
 */
package com.kakao.topbroker.support.pop;

import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.viewholder.QrcodeScanHolder;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.AppSubscriber;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbLazyLogger;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.component.pop.BasePopWindow;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import rx.Subscription;

/*************************************************************
 * 扫码查看客源
 */

public class QrcodeVisitPop extends BasePopWindow {

    private QrcodeScanHolder mQrcodeScanHolder;
    private Subscription mSubscription;
    /**
     * Zero or below means no query is made when the timer fires.
     */
    private int recommendId;


    public void setRecommendId(int recommendId) {
        this.recommendId = recommendId;
    }

    public QrcodeVisitPop(Context context) {
        super(context);
    }

    @Override
    protected View getConView(Context context) {
        mQrcodeScanHolder = new QrcodeScanHolder();
        mQrcodeScanHolder.createView(context);
        mQrcodeScanHolder.setQrCodeCloseLis(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        // The panel appears without the base window's animation.
        setAnimationEable(false);
        return mQrcodeScanHolder.getRootView();
    }

    public void setViewData(String k, String h, String e, String p, String headUrl) {
        // Must follow getConView, since the holder is created there.
        mQrcodeScanHolder.setViewData(k, h, e, p, headUrl);
    }

    @Override
    public void showPop(View pView) {
        super.showPop(pView);
        // Polling starts again on each show.
        repeatQueryVisitState();
    }

    private void repeatQueryVisitState() {
        // Both the timer and the request are bound to the lifecycle destroy event, so they end
        // with it.
        mSubscription = AbRxJavaUtils.toSubscribe(
                AbRxJavaUtils.getRxTimer(2000), bindToLifecycleDestroy(),
                new AppSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        // With no id the loop stops here: no request and no new timer.
                        if (recommendId > 0) {
                            AbRxJavaUtils.toSubscribe(TestApi.getInstance().hasVisit(recommendId), bindToLifecycleDestroy(),
                                    new NetSubscriber<Boolean>() {

                                        @Override
                                        public void onNext(KKHttpResult<Boolean> httpResult) {
                                            // true ends polling; false schedules the next round
                                            // from a fresh timer.
                                            if (httpResult.getData()) {
                                                BaseResponse response = new BaseResponse();
                                                response.setCmd(ITranCode.ACT_NOTICE_CUSTOMER_QRCODE_VISIT);
                                                TViewWatcher.newInstance().notifyAll(response);
                                                dismiss();
                                            } else {
                                                // Cleared before rescheduling; the recursive call
                                                // stores the new timer subscription.
                                                mSubscription = null;
                                                repeatQueryVisitState();
                                            }
                                        }
                                    });
                        }
                    }
                }
        );
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        AbLazyLogger.d("QrcodeVisitPop:onDismiss");
        mSubscription = null;
    }
}
