// Stand-in for ShareSDK (cn.sharesdk, MobSDK repository only, not served):
// changes the params for the chosen target before sharing.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
