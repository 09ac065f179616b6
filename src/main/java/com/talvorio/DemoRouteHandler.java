/*
 * Receives the navigation requests that NativeRouteModule forwards from JavaScript, one method per
 * page key. The Activity passed in is the bridge's current activity, which that module has already
 * checked is not null.
 */
package com.talvorio;

import android.app.Activity;

import com.talvorio.rn.utils.RouteHandlerImpl;

public class DemoRouteHandler implements RouteHandlerImpl {
  @Override
  public void startWebView(Activity activity, String jumpUrl) {
      // 跳转webView
  }

  @Override
  public void startCustomerVisitor(Activity activity) {
      //跳转我的访客
  }

  @Override
  public void startMyHouse(Activity activity, boolean isShowAddActionSheet) {
      //跳转我的房源
  }

  @Override
  public void startLogin(Activity activity) {
      //跳转到登录页
  }

  /**
   * When called from NativeRouteModule's launchPageEntranceJump case, extend is always an empty
   * string and type is the integer from the params map.
   */
  @Override
  public void jump(Activity activity, String jumpUrl, int type, String extend, boolean needLogin) {
      // 按链接跳转
  }

  @Override
  public void startIm(Activity activity, String nid) {
    // 跳转聊天页
  }

  @Override
  public void startStoreMemberManage(Activity activity) {
      // 跳转公司成员管理
  }
}
