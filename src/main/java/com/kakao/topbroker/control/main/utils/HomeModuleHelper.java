/*
 * Keeps one process-wide copy of the home "Mine" module list and hands it to registered callbacks.
 * Registering a callback delivers the cached list at once when one exists; otherwise it starts a
 * server request. Each successful response replaces the cache and goes to every registered
 * callback. Unregistering uses the same method with isRegister false.
 */
package com.kakao.topbroker.control.main.utils;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.topbroker.bean.get.ModuleExtendBean;
import com.kakao.topbroker.bean.get.ModuleListBean;
import com.kakao.topbroker.http.apimanage.IMineApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.py.ChineseHelper;
import com.dorvono.dorvono.utils.LocaleUtils;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Dw:
 * 首页Mine模块数据缓存
 */
public class HomeModuleHelper {
    private static HomeModuleHelper instance;
    private ModuleListBean homeModuleListBean;

    private List<ModuleCallBack> moduleCallBackList;

    private HomeModuleHelper() {
    }

    public static synchronized HomeModuleHelper getInstance() {
        if (instance == null) {
            instance = new HomeModuleHelper();
        }

        return instance;
    }

    /**
     * Example: A registers while the cache is empty, which starts a request. B registers before
     * the response arrives and starts a second request. Each response then notifies both A and B.
     * Duplicate registrations and unregistering an unknown callback change nothing.
     */
    public void registerCallBack(ModuleCallBack moduleCallBack, boolean isRegister){
        if(null == moduleCallBack)
            return;

        if(null == moduleCallBackList)
            moduleCallBackList = new ArrayList<>();

        if(isRegister && !moduleCallBackList.contains(moduleCallBack)){
            moduleCallBackList.add(moduleCallBack);

            if(null != homeModuleListBean){
                moduleCallBack.success(homeModuleListBean);
            }else {
                getHomeMine();
            }
        }else if(!isRegister && moduleCallBackList.contains(moduleCallBack)){
            moduleCallBackList.remove(moduleCallBack);
        }

    }


    /**
     * Public, so callers can force a reload; the result reaches only callbacks registered at
     * response time.
     */
    public void getHomeMine() {
        BaseBrokerApiManager.getInstance().create(IMineApi.class)
                .getHomeMine()
                .compose(Transform.<ModuleListBean>applyCommonTransform())
                .subscribe(new NetSubscriber<ModuleListBean>() {

                    @Override
                    public void onNext(KKHttpResult<ModuleListBean> data) {
                        ModuleListBean moduleListBean = data.getData();
                        // Null data leaves the previous cache in place, and no callback is called.
                        if (moduleListBean != null) {
                            homeModuleListBean = moduleListBean;
                            if (moduleListBean.getModuleExtendDTOList() != null) {
                                for (ModuleExtendBean moduleBean : moduleListBean.getModuleExtendDTOList()) {
                                    // Under the zh_HK locale, names and titles are converted in
                                    // place, so the cache itself holds traditional Chinese text.
                                    if ("zh_HK".equals(LocaleUtils.getCurrentLanguage())) {
                                        moduleBean.setModuleName(ChineseHelper.convertToTraditionalChinese(moduleBean.getModuleName()));
                                        moduleBean.setModuleSubTitle(ChineseHelper.convertToTraditionalChinese(moduleBean.getModuleSubTitle()));
                                        moduleBean.setModuleTitle(ChineseHelper.convertToTraditionalChinese(moduleBean.getModuleTitle()));
                                    }
                                }
                            }

                            if(null != moduleCallBackList){
                                for(ModuleCallBack cb : moduleCallBackList){
                                    cb.success(moduleListBean);
                                }
                            }
                        }
                    }
                });
    }

    public interface ModuleCallBack{
        void success(ModuleListBean moduleListBean);
    }
}
