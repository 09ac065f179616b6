/*
 * Hands the React Native runtime the native modules its pages can call, built against the given
 * React context. The package contributes no custom views.
 */
package com.talvorio.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * 向 RN 页面注册本地模块：用户信息、路由、工具。
 */
public class NativeReactPackage implements ReactPackage {

  @Nonnull
  @Override
  public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactContext) {
    // A new list is created on each call, so each React context gets its own module instances.
    List<NativeModule> modules = new ArrayList<>();
    modules.add(new NativeUseInfoModule(reactContext));
    modules.add(new NativeRouteModule(reactContext));
    modules.add(new NativeUtilModule(reactContext));
    return modules;
  }

  @Nonnull
  @Override
  public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactContext) {
    // No native view managers are registered; RN pages only use the modules above.
    return Collections.emptyList();
  }
}
