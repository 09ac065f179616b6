/*
 * Exposes openNativePage to JavaScript as NativeRouteModule. It maps a page key to a method of the
 * registered RouteHandlerImpl, and the goBack key finishes the current activity directly. Nothing
 * happens when no handler is registered, when there is no current activity, or when the key
 * matches no case. Keys that need parameters are also skipped when params is null.
 */
package com.talvorio.rn;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.talvorio.rn.utils.RouteHandlerImpl;

import javax.annotation.Nonnull;

/**
 * 页面跳转
 */
public class NativeRouteModule extends ReactContextBaseJavaModule {
  public NativeRouteModule(@Nonnull ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Nonnull
  @Override
  public String getName() {
    return "NativeRouteModule";
  }

  @ReactMethod
  public void openNativePage(String page, ReadableMap params) {
    // The handler is looked up on every call, so a handler registered after this module was
    // created is still used.
    RouteHandlerImpl routeHandler = NativeModuleHelper.getInstance().getRouteHandler();
    Activity activity = this.getCurrentActivity();
    // Both checks come before the switch, so even goBack is skipped when no route handler is
    // registered.
    if (routeHandler != null && activity != null) {
      switch (page) {
        case "launchPageEntranceJump":
          if (params != null) {
            // type is read with getInt, so a JavaScript number such as 2 arrives as int 2.
            // needLogin must be a boolean in the map.
            routeHandler.jump(activity, params.getString("jumpUrl"), params.getInt("type"), "", params.getBoolean("needLogin"));
          }
          break;
        case "WebView":
          if (params != null) {
            routeHandler.startWebView(activity, params.getString("url"));
          }
          break;
        case "customerVisitor":
          // customerVisitor, login and storeMemberManage take no params, so they run even when
          // params is null.
          routeHandler.startCustomerVisitor(activity);
          break;
        case "myHouse":
          if (params != null) {
            routeHandler.startMyHouse(activity, params.getBoolean("isShowAddActionSheet"));
          }
          break;
        case "login":
          routeHandler.startLogin(activity);
          break;
        case "imChat":
          if (params != null) {
            routeHandler.startIm(activity, params.getString("nid"));
          }
          break;
        case "storeMemberManage":
          routeHandler.startStoreMemberManage(activity);
          break;
        case "goBack":
          // Finishes the activity that currently hosts React Native, without going through the
          // route handler.
          activity.finish();
          break;
      }
    }
  }
}
