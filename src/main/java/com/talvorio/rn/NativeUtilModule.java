/*
 * Exposes utility calls to JavaScript as NativeUtilsModule, and each call settles a promise.
 * Saving images, sharing, picking images and refreshing the user are passed to the registered
 * NativeUtilImpl, which then owns the promise. Sending an SMS and dialing are done here with
 * Android intents, and the promise is resolved once the activity starts. Every path rejects with
 * code -1 when there is no current activity, and forwarded calls also reject when no handler is
 * registered.
 */
package com.talvorio.rn;

import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import javax.annotation.Nonnull;

/**
 * RN/其他 调用原生的方法
 */
public class NativeUtilModule extends ReactContextBaseJavaModule {
  public NativeUtilModule(@Nonnull ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Nonnull
  @Override
  public String getName() {
    return "NativeUtilsModule";
  }

  @ReactMethod
  public void saveImageToAlbum(String imageUrl, Promise promise) {
    if (this.getCurrentActivity() != null && NativeModuleHelper.getInstance().getNativeUtilHandler() != null) {
      // From here on the handler is responsible for resolving or rejecting the promise.
      NativeModuleHelper.getInstance().getNativeUtilHandler().saveImageToAlbum(this.getCurrentActivity(), imageUrl.toString(), promise);
    } else {
      if (promise != null) {
        promise.reject("-1", "失败");
      }
    }
  }

  @ReactMethod
  public void sendMessage(String content, ReadableArray phoneNumber, Promise promise) {
    if (this.getCurrentActivity() != null) {
      StringBuilder stringBuilder = new StringBuilder();
      // A null or empty list leaves the recipient part empty, so the URI is just smsto: and only
      // the message body is prefilled.
      if (phoneNumber != null && phoneNumber.size() > 0) {
        for (int i = 0; i < phoneNumber.size(); i++) {
          // Numbers are joined with semicolons and no trailing separator. For example,
          // ["123","456"] becomes smsto:123;456.
          stringBuilder.append(phoneNumber.getString(i)).append(i == phoneNumber.size() - 1 ? "" : ";");
        }
      }
      Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + stringBuilder.toString()));
      // sms_body is the extra that SMS apps read as the prefilled message text.
      smsIntent.putExtra("sms_body", content);
      this.getCurrentActivity().startActivity(smsIntent);
      if (promise != null) {
        // Resolves as soon as the SMS screen is started, not when a message is actually sent.
        promise.resolve("成功");
      }
    } else {
      if (promise != null) {
        promise.reject("-1", "失败");
      }
    }
  }

  @ReactMethod
  public void share(ReadableMap params, Promise promise) {
    if (this.getCurrentActivity() != null && NativeModuleHelper.getInstance().getNativeUtilHandler() != null && params != null) {
      // All five keys must be present even though only type is checked further. A missing key
      // rejects and returns at once.
      if (!params.hasKey("type") || !params.hasKey("title") || !params.hasKey("content") || !params.hasKey("imgUrl") || !params.hasKey("link")) {
        if (promise != null) {
          promise.reject("-1", "失败");
        }
        return;
      }
      ReadableArray types = params.getArray("type");
      if (types != null && types.size() > 0) {
        // Copies the ReadableArray into a plain String[] for the handler. For example, ["a","b"]
        // becomes a two-element array in the same order.
        String[] ulr = new String[types.size()];
        for (int i = 0; i < types.size(); i++) {
          ulr[i] = types.getString(i);
        }
        NativeModuleHelper.getInstance().getNativeUtilHandler().share(this.getCurrentActivity(),
            params.getString("title"),
            params.getString("content"),
            params.getString("imgUrl"),
            params.getString("link"), ulr, promise);
      } else {
        // An empty or null type list rejects instead of calling the share handler.
        if (promise != null) {
          promise.reject("-1", "失败");
        }
      }
    } else {
      if (promise != null) {
        promise.reject("-1", "失败");
      }
    }
  }

  @ReactMethod
  public void callPhone(String phoneNumber, Promise promise) {
    //活动页面
    if (this.getCurrentActivity() != null) {
      // ACTION_DIAL opens the dialer with the number filled in, and the user still has to place
      // the call.
      Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.getCurrentActivity().startActivity(intent);
      if (promise != null) {
        // Resolves once the dialer has been launched, whatever the user does next.
        promise.resolve("成功");
      }
    } else {
      if (promise != null) {
        promise.reject("-1", "失败");
      }
    }
  }

  @ReactMethod
  public void showImagePicker(ReadableMap params, Promise promise) {
    if (this.getCurrentActivity() != null && NativeModuleHelper.getInstance().getNativeUtilHandler() != null) {
      // params is passed through without checking, so the handler may receive null.
      NativeModuleHelper.getInstance().getNativeUtilHandler().showImagePicker(this.getCurrentActivity(), params, promise);
    } else {
      if (promise != null) {
        promise.reject("-1", "失败");
      }
    }
  }

  @ReactMethod
  public void refreshUser(Promise promise) {
    if (this.getCurrentActivity() != null && NativeModuleHelper.getInstance().getNativeUtilHandler() != null) {
      // The handler decides when the promise settles.
      NativeModuleHelper.getInstance().getNativeUtilHandler().refreshUser(this.getCurrentActivity(), promise);
    } else {
      if (promise != null) {
        promise.reject("-1", "失败");
      }
    }
  }
}
