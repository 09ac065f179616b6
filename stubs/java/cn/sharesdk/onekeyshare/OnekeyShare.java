// Stand-in for ShareSDK (cn.sharesdk, MobSDK repository only, not served):
// collects the content, then shares to the set target, or to one picked from a plain list when none is set.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    private final HashMap<String, Object> params = new HashMap<String, Object>();
    private String platform;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void setTitle(String title) { params.put("title", title); }

    public void setTitleUrl(String titleUrl) { params.put("titleUrl", titleUrl); }

    public void setText(String text) { params.put("text", text); }

    public void setImageUrl(String imageUrl) { params.put("imageUrl", imageUrl); }

    public void setImagePath(String imagePath) { params.put("imagePath", imagePath); }

    public void setUrl(String url) { params.put("url", url); }

    public void setSite(String site) { params.put("site", site); }

    public void setSiteUrl(String siteUrl) { params.put("siteUrl", siteUrl); }

    public void setPlatform(String platform) { this.platform = platform; }

    public void setCallback(PlatformActionListener callback) { this.callback = callback; }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) { this.customizeCallback = callback; }

    /**
     * Empty body: this stub authorizes nothing, so the call has no effect.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void show(Context context) {
        if (platform != null) {
            share(ShareSDK.getPlatform(platform));
            return;
        }
        final Platform[] platforms = ShareSDK.getPlatformList();
        String[] names = new String[platforms.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = platforms[i].getName();
        }
        new AlertDialog.Builder(context)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(platforms[which]);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (callback != null) {
                            callback.onCancel(platforms[0], Platform.ACTION_SHARE);
                        }
                    }
                })
                .show();
    }

    private void share(Platform target) {
        if (target == null) {
            if (callback != null) {
                callback.onError(ShareSDK.getPlatformList()[0], Platform.ACTION_SHARE,
                        new IllegalArgumentException("no platform named " + platform));
            }
            return;
        }
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.putAll(params);
        if (customizeCallback != null) {
            customizeCallback.onShare(target, shareParams);
        }
        target.share(shareParams, callback);
    }
}
