// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served by any registry):
// a user's profile.
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo extends UserInfo {
    String getMobile();

    String getExtension();
}
