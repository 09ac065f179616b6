/*
 * Maps each route request from the React Native side to a direct launch of a native screen,
 * passing the activity and arguments straight through. Only jump checks for a null activity; every
 * other method hands it on as given.
 */
package com.kakao.topbroker.control.rn.utils;

import android.app.Activity;

import com.kakao.topbroker.activity.ActivityLogin;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.control.customer.activity.ActMyCustomerList;
import com.kakao.topbroker.control.main.utils.LandingPageUtils;
import com.kakao.topbroker.control.microstore.activity.MyMicroStoreHouseActivity;
import com.kakao.topbroker.control.storemanager.BrokerManagerActivity;
import com.talvorio.rn.utils.RouteHandlerImpl;
import com.obratro.im.activity.IMActivity;

/**
 * 路由相关接口声明
 */
public class RouteHandler implements RouteHandlerImpl {
    @Override
    public void startWebView(Activity activity, String url) {
        // The web view is opened with an empty string as its second argument.
        ActivityWebView.start(activity, url, "");
    }

    @Override
    public void startCustomerVisitor(Activity activity) {
        ActMyCustomerList.startVisit(activity);
    }

    @Override
    public void startMyHouse(Activity activity, boolean isSell) {
        MyMicroStoreHouseActivity.launch(activity, isSell);
    }

    @Override
    public void startLogin(Activity activity) {
        ActivityLogin.start(activity);
    }

    @Override
    public void jump(Activity activity, String tag, int typeId, String typeValue, boolean isFilterPublish) {
        // A null activity makes jump a no-op. Otherwise tag, type id, type value and the publish
        // filter go unchanged to the landing-page dispatcher.
        if (activity != null) {
            LandingPageUtils.labelForward(activity, tag, typeId, typeValue, isFilterPublish);
        }

    }

    @Override
    public void startIm(Activity activity, String chatId) {
        IMActivity.launch(activity, chatId);
    }

    @Override
    public void startStoreMemberManage(Activity activity) {
        BrokerManagerActivity.launch(activity);
    }
}
