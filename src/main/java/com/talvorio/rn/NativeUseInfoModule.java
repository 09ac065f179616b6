/*
 * Exposes user and device info to JavaScript as UserInfoBridgeModule. Its promises are resolved
 * with the maps that the registered UserInfoHandlerImpl builds, and are rejected with code -1 when
 * no handler is set.
 */
package com.talvorio.rn;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import javax.annotation.Nonnull;

/**
 * RN获取用户信息
 */
public class NativeUseInfoModule extends ReactContextBaseJavaModule {
  public NativeUseInfoModule(@Nonnull ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Nonnull
  @Override
  public String getName() {
    return "UserInfoBridgeModule";
  }

  @ReactMethod
  public void getUserInfo(Promise promise) {
    if (NativeModuleHelper.getInstance().getUserInfoHandler() != null) {
      WritableMap writableMap = NativeModuleHelper.getInstance().getUserInfoHandler().getUserInfo();
      // A handler that returns null is treated like a missing handler, so JavaScript gets the same
      // not-logged-in rejection in both cases.
      if (writableMap != null) {
        promise.resolve(writableMap);
      } else {
        promise.reject("-1", "未登录");
      }
    } else {
      promise.reject("-1", "未登录");
    }
  }

  @ReactMethod
  public void getAPPContext(Promise promise) {
    if (NativeModuleHelper.getInstance().getUserInfoHandler() != null) {
      WritableMap writableMap = NativeModuleHelper.getInstance().getUserInfoHandler().getDeviceInfo();
      // Unlike getUserInfo, a null device map is resolved as is rather than rejected.
      promise.resolve(writableMap);
    } else {
      promise.reject("-1", "获取信息失败");
    }
  }
}
