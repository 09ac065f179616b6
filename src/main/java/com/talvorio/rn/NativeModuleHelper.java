/*
 * Holds one process-wide registry of route, user-info and native-utility handlers. The host app
 * sets them, as DemoRnApp.init does, and the bridge modules read them on every call. Each handler
 * starts as null, and the modules check for null, so calls made before registration either reject
 * or do nothing.
 */
package com.talvorio.rn;

import com.talvorio.rn.utils.NativeUtilImpl;
import com.talvorio.rn.utils.RouteHandlerImpl;
import com.talvorio.rn.utils.UserInfoHandlerImpl;

/**
* 原生方法实现类
*/
public class NativeModuleHelper {
  private static NativeModuleHelper instance = null;
  private RouteHandlerImpl routeHandler = null;
  private UserInfoHandlerImpl userInfoHandler = null;
  private NativeUtilImpl nativeUtilHandler = null;

  private NativeModuleHelper() {
  }

  /**
   * Synchronized so that first calls made at the same time from different threads still create
   * only one instance.
   */
  public static synchronized NativeModuleHelper getInstance() {
    if (instance == null) {
      instance = new NativeModuleHelper();
    }
    return instance;
  }

  public RouteHandlerImpl getRouteHandler() {
    return routeHandler;
  }

  public void setRouteHandler(RouteHandlerImpl routeHandler) {
    this.routeHandler = routeHandler;
  }

  public UserInfoHandlerImpl getUserInfoHandler() {
    return userInfoHandler;
  }

  public void setUserInfoHandler(UserInfoHandlerImpl userInfoHandler) {
    this.userInfoHandler = userInfoHandler;
  }

  public NativeUtilImpl getNativeUtilHandler() {
    return nativeUtilHandler;
  }

  public void setNativeUtilHandler(NativeUtilImpl nativeUtilHandler) {
    this.nativeUtilHandler = nativeUtilHandler;
  }
}
