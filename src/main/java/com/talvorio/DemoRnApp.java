/*
 * Registers the three demo handlers in the shared NativeModuleHelper singleton so the React Native
 * bridge modules can reach them.
 */
package com.talvorio;

import com.talvorio.rn.NativeModuleHelper;

public class DemoRnApp {

  public static void init() {
    NativeModuleHelper instance = NativeModuleHelper.getInstance();
    instance.setRouteHandler(new DemoRouteHandler());//路由接口实现
    instance.setUserInfoHandler(new DemoUserInfoHandler());//用户信息获取接口实现
    instance.setNativeUtilHandler(new NativeUtilHelper());//其他原生方法接口实现
  }
}
