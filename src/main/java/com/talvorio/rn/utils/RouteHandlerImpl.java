/*
 * Navigation actions called from React Native: URI jumps with a request code, params and a login
 * flag, plus fixed screens such as login, web view and IM.
 */
package com.talvorio.rn.utils;

import android.app.Activity;

public interface RouteHandlerImpl {

    void jump(Activity activity, String uri, int requestCode,String params,boolean isLogin);

    void startLogin(Activity activity);

    void startWebView(Activity activity, String url);

    void startIm(Activity activity, String uri);

    void startMyHouse(Activity activity,boolean isRent);

    void startStoreMemberManage(Activity activity);

    void startCustomerVisitor(Activity activity);

}
