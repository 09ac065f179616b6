/*
 * Handles a decoded QR code. TEXT contents are parsed as a JSON envelope whose type picks one of
 * three server actions, URI contents open in the in-app web view, and anything else opens
 * ActivityScanFail. Each handler parses the envelope's value string again as its own JSON shape
 * and checks its ids before calling the server. Each handler also finishes this activity when its
 * network call reports an error. A location listener started in onCreate keeps the latest non-null
 * fix in mLocation, which topLink sends with the scan, and onDestroy stops that listener.
 */
package com.kakao.topbroker.control.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.Result;
import com.kakao.common.location.LocationHelper;
import com.kakao.common.location.LocationManager;
import com.kakao.common.vo.TopLocation;
import com.kakao.second.cooperation.CooperationDetailActivity;
import com.kakao.second.http.SecondApiManager;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.app.BaseQRCode;
import com.kakao.topbroker.bean.app.CooperationQRCode;
import com.kakao.topbroker.bean.app.KberDealQRCode;
import com.kakao.topbroker.bean.app.TopCircleQRCode;
import com.kakao.topbroker.bean.post.AppCouponQRCodeDealRequest;
import com.kakao.topbroker.http.apiInterface.LinkApiManage;
import com.kakao.topbroker.http.apimanage.KberApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.dorvono.utils.AbTypeChange;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.scan.ResultHandler;
import com.telnono.main.baseplatform.scan.activity.ActivityScanQrcode;

import java.util.HashMap;
import java.util.Map;

/**
 * The scanner activity also serves as the listener for its own location updates.
 */
public class ActivityScan extends ActivityScanQrcode implements LocationManager.KKLocationListener{

    /**
     * Created in onCreate and deactivated in onDestroy; the null check there covers a teardown
     * before it was assigned.
     */
    private LocationManager locationManager;
    /**
     * One shared Gson instance parses both the outer envelope and each type's inner value string.
     */
    private static Gson gson = new Gson();
    /**
     * Most recent non-null fix. It is null until the first callback, and topLink may fill it from
     * the stored address.
     */
    private TopLocation mLocation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity is passed as both the context and the listener.
        locationManager = new LocationManager(this,this,5000);
        locationManager.activate(true);
        
    }

    @Override
    public void onLocationChanged(TopLocation mLocation) {
        // Null fixes are ignored, so an earlier fix is not lost.
        if (mLocation != null){
            this.mLocation = mLocation;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any child screen returning RESULT_OK closes the
        // scanner.
        if (resultCode == RESULT_OK){
            finish();
        }
    }

    /**
     * 扫描成功，按二维码内容的 type 分发处理
     */
    @Override
    public void handleDecodeInternally(Result result, ResultHandler resultHandler, Bitmap barcode) {
        // The result type's name is compared with the literals "TEXT" and "URI" below.
        String type = resultHandler.getType().toString();
        CharSequence displayContents = resultHandler.getDisplayContents();
        if ("TEXT".equals(type)) {
            try {
                // For example, an envelope of type 3 sends its value string to topLink, which
                // parses it as TopCircleQRCode.
                BaseQRCode baseQRCode = gson.fromJson(displayContents.toString(),BaseQRCode.class);
                if (baseQRCode != null){
                    switch (baseQRCode.getType()){
                        case 3: // 侃聊圈
                            topLink(baseQRCode.getValue());
                            break;
                        case 4: // KBer 登记优惠券
                            kberScanSuccess(baseQRCode.getValue());
                            break;
                        case 2: // 协作
                            cooperationLook(baseQRCode.getValue());
                            break;
                        default:
                            fail();
                            break;
                    }
                }else {
                    fail();
                }
            }catch (Exception e){
                fail();
            }
        } else if ("URI".equals(type)) {
            // Opens the raw URI text in the web view, then closes the scanner.
            ActivityWebView.start(this,displayContents.toString(),"");
            finish();
        }else {
            fail();
        }
    }


    /**
     * No errorStr extra is passed, so the failure screen keeps its layout's default hint. The
     * scanner finishes so that back does not return to it.
     */
    private void fail(){
        Intent intent = new Intent(this, ActivityScanFail.class);
        startActivity(intent);
        finish();
    }

    /**
     * The value must parse to a CooperationQRCode with positive ids. Its house-side broker id must
     * also pass AbUserCenter.checkUser for the signed-in user.
     */
    private void cooperationLook(String value){
        if (TextUtils.isEmpty(value)){
            fail();
            return;
        }
        CooperationQRCode qrCode = null;
        try {
            qrCode = gson.fromJson(value, CooperationQRCode.class);
        } catch (JsonSyntaxException e) {
            // A syntax error leaves qrCode null, which the check below turns into fail().
            e.printStackTrace();
        }

        // 校验协作客户人信息是否一致
        if (null == qrCode
                || qrCode.getCooperationId() <= 0
                || qrCode.getHouseSideBrokerId() <= 0
                || !AbUserCenter.checkUser(qrCode.getHouseSideBrokerId() + "")) {
            fail();
            return;
        }

        Map<String,Object> params = new HashMap<>();
        // Held as a final local so the callback can open the detail screen with it.
        final long cooperationId = qrCode.getCooperationId();
        params.put("cooperationId",cooperationId);
        params.put("operationType",310);
        // The request is subscribed with bindToLifecycleDestroy, tying it to this activity's
        // lifecycle.
        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().operateCooperation(params), bindToLifecycleDestroy(), new NetSubscriber<Object>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Object> result) {
                if (null != result) {
                    // Only code 0 opens the cooperation detail; other codes take no action in this
                    // method.
                    if (result.getCode() == 0) {
                        CooperationDetailActivity.startSelf(ActivityScan.this, cooperationId);
                    }
                }
            }

            @Override
            public void commonCall(Throwable e) {
                // Runs the base handling first, then closes the scanner.
                super.commonCall(e);
                ActivityScan.this.finish();
            }
        });
    }

    /**
     * The value must parse to a TopCircleQRCode with a positive id, which is sent as noteId
     * together with the scan location.
     */
    private void topLink(String value){
        if (TextUtils.isEmpty(value)){
            fail();
            return;
        }
        TopCircleQRCode topCircleQRCode = null;
        try {
            topCircleQRCode = gson.fromJson(value, TopCircleQRCode.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (topCircleQRCode == null || topCircleQRCode.getId() <= 0){
            fail();
            return;
        }

        Map<String,Object> params = new HashMap<>();
        params.put("noteId",topCircleQRCode.getId());
        if (mLocation == null){
            // When no fix has arrived yet, the stored address is used and kept in mLocation for
            // later scans.
            mLocation = LocationHelper.restoreLocationAddress();
        }
        if (mLocation != null) {
            // A null address is sent as "". Negative coordinates are clamped to 0, so a longitude
            // of -73.9 goes out as 0.
            params.put("scanAddress", mLocation.getAddrStr() != null?mLocation.getAddrStr():"");
            params.put("scanLongitude",mLocation.getLongitude()<0? 0:mLocation.getLongitude());
            params.put("scanLatitude",mLocation.getLatitude()<0?0:mLocation.getLatitude());
        }else {
            // With no location at all, the same three keys are still sent, with empty or zero
            // values.
            params.put("scanAddress","");
            params.put("scanLongitude",0);
            params.put("scanLatitude",0);
        }
        AbRxJavaUtils.toSubscribe(LinkApiManage.getInstance().brokerScan(params),bindToLifecycleDestroy(),new NetSubscriber<Object>(netWorkLoading){
            @Override
            public void onNext(KKHttpResult<Object> result) {
                if (result != null){
                    if (result.getCode() == 0){
                        // On success a toast is shown and the scanner stays open.
                        AbToast.show(R.string.scan_link_success);
                    }
                }
            }

            @Override
            public void commonCall(Throwable e) {
                super.commonCall(e);
                ActivityScan.this.finish();
            }
        });
    }

    /**
     * The value must parse to a KberDealQRCode with positive cid and uid. These become the
     * customer id and the coupon-use id, alongside the current broker id.
     */
    private void kberScanSuccess(String value){
        if (TextUtils.isEmpty(value)){
            fail();
            return;
        }
        KberDealQRCode kberDealQRCode = null;
        try {
            kberDealQRCode = gson.fromJson(value, KberDealQRCode.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (kberDealQRCode == null || kberDealQRCode.getCid() <= 0 || kberDealQRCode.getUid() <= 0){
            fail();
            return;
        }

        AppCouponQRCodeDealRequest request = new AppCouponQRCodeDealRequest();
        request.setBrokerId(AbTypeChange.parseInt(AbUserCenter.getBrokerID()));
        request.setCustomerId(kberDealQRCode.getCid());
        request.setUserCouponUseId(kberDealQRCode.getUid());
        // This call is built directly, with the common transform and bindToLifecycle, instead of
        // going through AbRxJavaUtils like the other two handlers.
        BaseBrokerApiManager.getInstance()
                .create(KberApi.class)
                .dealCouponQRCode(request)
                .compose(Transform.<Boolean>applyCommonTransform())
                .compose(this.bindToLifecycle())
                .subscribe(new NetSubscriber<Boolean>(netWorkLoading){
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {
                        // Data true shows the success toast; false leads to the failure screen.
                        if (result.getData()){
                            AbToast.show(R.string.kber_link_success);
                        }else {
                            fail();
                        }
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        ActivityScan.this.finish();
                    }
                });
    }


    @Override
    public void onDestroy() {
        if (locationManager != null){
            // Location updates are stopped before the superclass tears the activity down.
            locationManager.deactive();
        }
        super.onDestroy();
    }
}
