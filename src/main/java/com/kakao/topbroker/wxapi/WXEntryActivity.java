/*
 * Handles callbacks from the WeChat SDK through ShareSDK's handler activity. A message request
 * opens this app's launch activity, and a shown message whose payload is an app-extend object has
 * its extInfo shown as a toast.
 */
package com.kakao.topbroker.wxapi;

import android.content.Intent;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.telnono.main.baseplatform.util.ToastUtils;

public class WXEntryActivity extends WechatHandlerActivity {
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(intent);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            ToastUtils.showMessage(this, ((WXAppExtendObject) msg.mediaObject).extInfo);
        }
    }
}
