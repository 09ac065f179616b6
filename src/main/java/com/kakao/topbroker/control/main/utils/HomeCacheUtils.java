/*
 * Caches home-screen data in one process-wide singleton: the function-menu config, the
 * landing-page ads with hot labels, and the notification badge list. The public getters answer
 * from the cache when it holds data and isRefresh is false. Otherwise they query the server and
 * deliver through the callback when the response arrives. Badge data is pushed instead: observers
 * register, and each successful refreshNotifyList response goes to all of them. initCache starts
 * all three requests with no callback, to fill the cache early.
 */
package com.kakao.topbroker.control.main.utils;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.kakao.common.location.LocationHelper;
import com.kakao.common.vo.TopLocation;
import com.kakao.topbroker.bean.app.HomeAppConfig;
import com.kakao.topbroker.bean.get.LabelBean;
import com.kakao.topbroker.bean.get.LandingPageBean;
import com.kakao.topbroker.bean.get.MessageMenu;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.py.ChineseHelper;
import com.dorvono.dorvono.utils.LocaleUtils;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * Dw:
 * 首页缓存数据
 */
public class HomeCacheUtils {
    private static HomeCacheUtils instance;
    private List<HomeAppConfig> homeAppConfigs;
    private LandingPageBean landingPageBean;
    private List<MessageMenu> messageMenus;

    /**
     * Badge observers; the list is created lazily by the first register or unregister call.
     */
    private List<CallBack<List<MessageMenu>>> messageCallBackList;

    public static synchronized HomeCacheUtils getInstance(){
        if(null == instance){
            instance = new HomeCacheUtils();
        }

        return instance;
    }

    public void initCache(){
        getLandingPageBean(null);
        getHomeAppConfigs(null);
        refreshNotifyList();
    }

    /**
     * Example: the first call with isRefresh false fetches from the network. A later call gets the
     * cached list at once through the callback.
     */
    public void getHomeAppConfigs(boolean isRefresh, CallBack<List<HomeAppConfig>> callback){
        if(null == homeAppConfigs || isRefresh){
            getHomeAppConfigs(callback);
            return;
        }

        if(null != callback)
            callback.callBack(homeAppConfigs);
    }

    /**
     * 获取首页功能菜单配置
     */
    private void getHomeAppConfigs(final CallBack<List<HomeAppConfig>> callBack) {
        // The cache keeps whatever the last response held, so a later call with isRefresh false
        // returns it even if getCityId has changed since.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getHomeConfig(AbUserCenter.getCityId())
                .compose(Transform.<List<HomeAppConfig>>applyCommonTransform())
                .subscribe(new NetSubscriber<List<HomeAppConfig>>() {
                    @Override
                    public void onNext(KKHttpResult<List<HomeAppConfig>> data) {
                        // Stored even when null, so a response without data leaves the cache empty
                        // and the next getter call fetches again.
                        homeAppConfigs = data.getData();

                        if(null != callBack && null != homeAppConfigs){
                            callBack.callBack(homeAppConfigs);
                        }
                    }
                });
    }

    public void getLandingPageBean(boolean isRefresh, CallBack<LandingPageBean> callback){
        if(null == landingPageBean || isRefresh){
            getLandingPageBean(callback);
            return;
        }

        if(null != callback)
            callback.callBack(landingPageBean);
    }

    /**
     * 获取首页顶部广告和热搜标签
     */
    private void getLandingPageBean(final CallBack<LandingPageBean> callBack) {
        String cityId = AbUserCenter.getCityId();
        Map<String, String> parames = new HashMap<>();
        parames.put("cityId", cityId);
        // Coordinates come from the last saved location and are sent only when one exists.
        TopLocation lastLocation = LocationHelper.restoreLocationAddress();
        if (lastLocation != null) {
            parames.put("latitude", lastLocation.getLatitude() + "");
            parames.put("longitude", lastLocation.getLongitude() + "");
        }
        parames.put("advertiseKey", "advert5");
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getLandAdvAndHot(parames)
                .compose(Transform.<LandingPageBean>applyCommonTransform())
                .subscribe(new NetSubscriber<LandingPageBean>() {
                    @Override
                    public void onNext(KKHttpResult<LandingPageBean> result) {
                        // The bean is cached before the label check, but the callback runs only
                        // when the label list is non-null.
                        landingPageBean = result.getData();
                        if (null != landingPageBean && null != landingPageBean.getLabelDetailVOs()) {
                            for (LabelBean labelBean : landingPageBean.getLabelDetailVOs()) {
                                // Under the zh_HK locale, label names are converted to traditional
                                // Chinese in place, so the cached bean holds the converted text.
                                if ("zh_HK".equals(LocaleUtils.getCurrentLanguage())) {
                                    labelBean.setLabelName(
                                            ChineseHelper.convertToTraditionalChinese(labelBean.getLabelName()));
                                }
                            }
                            if (null != callBack) callBack.callBack(landingPageBean);
                        }
                    }
                });
    }

    /******************************* 通知角标监听 *******************************************/
    public synchronized void registerMessageObserver(CallBack<List<MessageMenu>> callBack){
        if(null == messageCallBackList)
            messageCallBackList = new ArrayList<>();

        // Null and duplicate registrations are ignored; contains compares with equals.
        if(null != callBack && !messageCallBackList.contains(callBack)){
            messageCallBackList.add(callBack);
        }
    }

    public synchronized void unregisterMessageObserver(CallBack<List<MessageMenu>> callBack){
        if(null == messageCallBackList)
            messageCallBackList = new ArrayList<>();

        if(null != callBack){
            messageCallBackList.remove(callBack);
        }
    }

    /**
     * 获取通知消息角标数据
     */
    public void refreshNotifyList() {
        // When the user is not logged in, no request is made and observers receive nothing.
        if (!AbUserCenter.getLoginTag()) {
            return;
        }

        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .notifyMenuList()
                .compose(Transform.<List<MessageMenu>>applyCommonTransform())
                .subscribe(new NetSubscriber<List<MessageMenu>>(null) {
                    @Override
                    public void onNext(KKHttpResult<List<MessageMenu>> data) {
                        // With no observer list or no data, the previous badge list stays stored
                        // and nobody is notified.
                        if (null == messageCallBackList || null == data.getData())
                            return;

                        messageMenus = data.getData();
                        // Every registered observer receives the same list instance.
                        for(CallBack<List<MessageMenu>> callBack : messageCallBackList){
                            callBack.callBack(data.getData());
                        }
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                    }
                });
    }

    /**
     * Single-method callback used by the getters and by the badge observers.
     */
    public interface CallBack<T>{
        void callBack(T data);
    }
}
