/*
 * Registers the app's route, user-info and native-utility handlers on the shared
 * NativeModuleHelper instance. Each call to init builds new handler objects and passes them to the
 * helper.
 */
package com.kakao.topbroker.control.rn;

import com.kakao.topbroker.control.rn.utils.NativeUtilHandler;
import com.kakao.topbroker.control.rn.utils.RouteHandler;
import com.kakao.topbroker.control.rn.utils.UserInfoHandler;
import com.talvorio.rn.NativeModuleHelper;

public class RnApp {

    public static void init(){

        NativeModuleHelper nativeModuleHelper= NativeModuleHelper.getInstance();
        nativeModuleHelper.setRouteHandler(new RouteHandler());
        nativeModuleHelper.setUserInfoHandler(new UserInfoHandler());
        nativeModuleHelper.setNativeUtilHandler(new NativeUtilHandler());

    }

}
