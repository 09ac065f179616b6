/*
 * Native operations a React Native bridge delegates to: refreshing the user, sharing, picking
 * images and saving to the album, each settled through a Promise.
 */
package com.talvorio.rn.utils;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

public interface NativeUtilImpl {

    void refreshUser(Activity activity, Promise promise);

    void share(Activity activity,String title, String content, String url,String imageUrl, String[] channels, final Promise promise);

    void showImagePicker(Activity activity, ReadableMap options, final Promise promise);

    void saveImageToAlbum(Activity activity, String url, final Promise promise);

}
