/*
 * Receives the utility calls that NativeUtilModule forwards from JavaScript. Each method is given
 * the caller's Promise and must settle it itself, because the module does nothing more with the
 * promise on this path.
 */
package com.talvorio;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.talvorio.rn.utils.NativeUtilImpl;

public class NativeUtilHelper implements NativeUtilImpl {
  @Override
  public void saveImageToAlbum(Activity activity, String imageUrl, Promise promise) {
      //保存图片
  }

  /**
   * When called from NativeUtilModule.share, types holds at least one entry, because that method
   * rejects an empty list before calling here.
   */
  @Override
  public void share(Activity activity, String title, String content, String imgUrl, String link, String[] types, Promise promise) {
      //分享
  }

  @Override
  public void showImagePicker(Activity activity, ReadableMap options, Promise promise) {
      //图片选择
  }

  @Override
  public void refreshUser(Activity activity, Promise promise) {
      //刷新rn页面的 UpdateUserInfo
  }
}
