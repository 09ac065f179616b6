/*
 * Wraps the Baidu LocationClient. activate configures and starts the client. Its listener turns
 * each fix into a TopLocation and posts it, tagged with a message type, to MsgHandler, which calls
 * KKLocationListener. The two-argument constructor gives one-shot mode, where the client stops
 * after the first result; the three-argument one asks for periodic fixes every scanSpan
 * milliseconds. With address lookup on, a fix is filled from the reverse-geocoded fields and saved
 * through LocationHelper before delivery. Otherwise a coordinate-only fix is delivered and then
 * saved to the no-address slot.
 */
package com.kakao.common.location;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.utils.PreferencesUtil;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.vo.TopLocation;
import com.kakao.topbroker.utils.CityIdName;
import com.telsarel.broker.R;
import com.dorvono.dorvono.config.BaseLibConfig;

/**
 * 百度定位管理类
 */
public class LocationManager {

    /**
     * Message types that MsgHandler switches on to pick how a result is stamped, saved and
     * delivered.
     */
    private final static int MSG_LOCATION_WITH_ADDRESS_OK = 1;
    private final static int MSG_LOCATION_POINT_OK = 2;
    private final static int MSG_LOCATION_ERROR = 3;
    /**
     * Source tag passed into each TopLocation built from a Baidu fix.
     */
    private final static String LOCATION_TYPE_BAIDU = "baidu_location";
    /**
     * 发送1次性定位请求or周期姓定位
     */
    private boolean mIsOneShot = true;
    /**
     * Interval in milliseconds, used only in periodic mode; one-shot mode passes 0 to the client.
     */
    private int mScanSpan = 5000;
    /**
     * Set by activate(boolean); plain activate keeps whatever value was set last.
     */
    private boolean mNeedAddr = false;
    /**
     * Created through Handler's no-argument constructor, so it is bound to the Looper of the
     * thread that builds this manager. That thread must have one, and listener calls run on it.
     */
    private MsgHandler mMsgHandler = new MsgHandler();
    private KKLocationListener mListener;
        /**
         * 百度定位
         */
        private LocationClient mBaiduLocationMgr;
        private BDLocationListener mBaiduListener = new BDLocationListener(){

            //定位都会在此方法中返回
            @Override
            @Instrumented
            public void onReceiveLocation(BDLocation bdLocation) {
                VdsAgent.onReceiveLocation(this, bdLocation);
                // Only GPS and network fix types count as success; a null result or any other type
                // takes the failure branch.
                if (bdLocation != null &&
                        (bdLocation.getLocType() == BDLocation.TypeGpsLocation
                                || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation))
                {
                    TopLocation location = new TopLocation(bdLocation, LOCATION_TYPE_BAIDU);
                    // With address lookup on, the TopLocation built just above is not used;
                    // getBDLocationAddress builds its own.
                    if (mNeedAddr){
                        getBDLocationAddress(bdLocation);
                    }
                    else {
                        onLocation(location, MSG_LOCATION_POINT_OK);
                    }
                    if (mIsOneShot)
                    {
                        stopBaiduLocation();
                    }

                }else {
                    // On failure, a default-city record is stored only when no address is saved
                    // yet, and then the client is stopped; one-shot mode stops it in any case. The
                    // listener is notified with a null location.
                    if(LocationHelper.restoreLocationAddress()==null){
                        TopLocation location=new TopLocation();
                        location.setAddrStr("");
                        location.setProvinceName("");
                        location.setDistrictName("");
                        location.setStreetName("");
                        location.setStreetCode("");
                        location.setCityName(BaseLibConfig.getString(R.string.sys_default_city));//默认城市
                        location.setCityCode("");
                        Gson gson = new Gson();
                        // The default-city record is written straight to the address slot,
                        // bypassing saveLocationAddress and its coordinate check, so no broadcast
                        // is sent.
                        PreferencesUtil.getInstance(AppProfile.getContext()).setAddressLocation(gson.toJson(location));
                        stopBaiduLocation();
                    }
                    if (mIsOneShot) {
                        stopBaiduLocation();
                    }
                    onLocation(null, MSG_LOCATION_ERROR);
                }

                // The GPS city name is tracked separately: it holds the fix's city after a success
                // and is cleared after any failure.
                if (bdLocation != null &&
                        (bdLocation.getLocType() == BDLocation.TypeGpsLocation
                                || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation))
                {
                    PreferencesUtil.getInstance().setGPSCityName(bdLocation.getCity());
                }else {
                    PreferencesUtil.getInstance().setGPSCityName("");
                }
            }
        };

    /**
     * The LocationClient is created with this application-wide context.
     */
    private Context mContext = AppProfile.getContext();

    public interface KKLocationListener {
        void onLocationChanged(TopLocation location);
    }


    /**
     * 构造函数
     * @param context
     * @param listener
     */
    public LocationManager(Context context, KKLocationListener listener) {
        mListener = listener;
        // One-shot mode makes requestBaiduLocation set a scan span of 0 and makes the listener
        // stop the client after the first result.
        mIsOneShot = true;
    }


    public LocationManager(Context context, KKLocationListener listener, int scanSpan) {
        mListener = listener;
        // Periodic mode keeps the client running until deactive is called.
        mIsOneShot = false;
        mScanSpan = scanSpan;
    }


    public void activate() {
            requestBaiduLocation();
        
    }

    /**
     * The flag must be set before requestBaiduLocation, because it reads the flag when building
     * the client options.
     */
    public void activate(boolean needAddr) {
        mNeedAddr = needAddr;
        activate();
    }

    public void deactive() {
            stopBaiduLocation();
    }


    // Baidu interface
    private void requestBaiduLocation() {
        // The client is created once and reused across activations; the options are rebuilt on
        // every call.
        if (mBaiduLocationMgr == null){
            mBaiduLocationMgr = new LocationClient(mContext);
        }

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);	// 高精度模式(默认)
        option.setOpenGps(true);
        // bd09ll is the coordinate system the returned latitude and longitude use.
        option.setCoorType("bd09ll");	        							// 可选中国为国内 gcj02
        option.setAddrType(mNeedAddr ? "all" : "");
        option.setScanSpan(mIsOneShot ? 0 : mScanSpan);
        if (mNeedAddr) {
            option.setIsNeedAddress(true);		// 返回的定位结果包含地址信息
        }
        mBaiduLocationMgr.setLocOption(option);
        // The listener must be registered before start so the first fix is received.
        mBaiduLocationMgr.registerLocationListener(mBaiduListener);

        mBaiduLocationMgr.start();
        // An explicit request is issued only once the client reports it has started.
        if ((mBaiduLocationMgr != null) && mBaiduLocationMgr.isStarted()) {
            mBaiduLocationMgr.requestLocation();
        }
    }

    private void stopBaiduLocation() {
        // Both stopping and unregistering happen only while the client is running, so repeated
        // calls do nothing.
        if ((mBaiduLocationMgr != null) && mBaiduLocationMgr.isStarted()) {
            mBaiduLocationMgr.stop();
            mBaiduLocationMgr.unRegisterLocationListener(mBaiduListener);
        }
    }


    //==========================================================================
    private void getBDLocationAddress(BDLocation location) {
        // With an address string present, all fields are copied from the fix. Without one, the
        // fields are blanked and the default city name is used, but the record still carries the
        // fix's coordinates.
        if (!TextUtils.isEmpty(location.getAddrStr())){
            TopLocation loc = new TopLocation(location, LOCATION_TYPE_BAIDU);
            loc.setAddrStr(location.getAddrStr());
            loc.setProvinceName(location.getProvince());
            loc.setCityName(location.getCity());
            // The city code is looked up from the city name through CityIdName.
            loc.setCityCode(CityIdName.getCityIdWithName(location.getCity()));
            loc.setDistrictName(location.getDistrict());
            loc.setStreetName(location.getStreet());
            loc.setStreetCode(location.getStreetNumber());
            onLocation(loc, MSG_LOCATION_WITH_ADDRESS_OK);
        }else {
            TopLocation loc = new TopLocation(location, LOCATION_TYPE_BAIDU);
            loc.setAddrStr("");
            loc.setProvinceName("");
            loc.setDistrictName("");
            loc.setStreetName("");
            loc.setStreetCode("");
            loc.setCityCode("");
            loc.setCityName(BaseLibConfig.getString(R.string.sys_default_city));//默认城市
            onLocation(loc, MSG_LOCATION_WITH_ADDRESS_OK);
        }
    }



    //消息区

    private void onLocation(TopLocation loc, int msgType) {
        // The message comes from the handler's pool, so the listener is called asynchronously,
        // after this method returns.
        Message msg = this.mMsgHandler.obtainMessage();
            msg.what = msgType;
            msg.obj = loc;
        this.mMsgHandler.sendMessage(msg);
    }

    private class MsgHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // A coordinate fix is stamped HAS_LOCATION, handed to the listener, and then saved
                // to the no-address slot. A missing object is replaced by an empty TopLocation.
                case MSG_LOCATION_POINT_OK:
                    if (mListener != null){
                        if (msg.obj != null) {
                            TopLocation loc = (TopLocation) msg.obj;
                            loc.setStatus(TopLocation.Status.HAS_LOCATION);
                            mListener.onLocationChanged(loc);
                            LocationHelper.saveLocationNoAddress(loc);
                        } else {
                            TopLocation loc = new TopLocation();
                            mListener.onLocationChanged(loc);
                        }
                    }
                    break;

                // An address fix is stamped and marked as from location before saving, because
                // saveLocationAddress stores only records with that mark. It is saved before the
                // listener runs, so the listener can already read it back.
                case MSG_LOCATION_WITH_ADDRESS_OK:
                    if (mListener != null && msg.obj != null){
                        if (msg.obj != null) {
                            TopLocation loc = (TopLocation) msg.obj;
                            loc.setStatus(TopLocation.Status.HAS_LOCATION_ADDRESS);
                            loc.setFromLocation(true);
                            LocationHelper.saveLocationAddress(loc);
                            mListener.onLocationChanged(loc);
                        } else {
                            TopLocation loc = new TopLocation();
                            mListener.onLocationChanged(loc);
                        }
                    }
                    break;

                // The listener receives null, which LocationCityHelper treats as a failed fix.
                case MSG_LOCATION_ERROR:
                    if (mListener != null){
                        mListener.onLocationChanged(null);
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    }

}
