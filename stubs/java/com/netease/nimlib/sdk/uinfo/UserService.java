// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served by any registry): the user profile
// service. fetchUserInfo asks the IM server (answered by the backend stand-in) and keeps what it gives on this
// device; getAllUserInfo lists those kept (see NIMClient).
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public interface UserService {
    List<NimUserInfo> getAllUserInfo();

    InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);
}
