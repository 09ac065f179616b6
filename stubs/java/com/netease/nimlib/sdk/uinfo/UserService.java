// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served by any registry): the user profile
// service. There is no remote peer, so it answers with the profiles kept on this device (see NIMClient).
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public interface UserService {
    List<NimUserInfo> getAllUserInfo();

    InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);
}
