/*
 * Uses the SDK's logged-in state as the sync-complete flag. Registering seeds syncCompleted from
 * the current NIMClient status, then the online-status observer updates it on each status change.
 */
package com.obratro.uikit;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

/**
 * 登录后数据同步状态：登录成功即同步完成（本机替身没有要同步的远端数据）
 */
public class LoginSyncDataStatusObserver {

    private static final LoginSyncDataStatusObserver instance = new LoginSyncDataStatusObserver();

    private boolean syncCompleted;

    private final Observer<StatusCode> observer = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            // Any status other than LOGINED, including a later logout, clears the flag.
            syncCompleted = code == StatusCode.LOGINED;
        }
    };

    public static LoginSyncDataStatusObserver getInstance() {
        return instance;
    }

    public void registerLoginSyncDataStatus(boolean register) {
        // Seeded before observing, so the flag is right even if no status event arrives. Calling
        // with false unregisters the observer but still re-reads the status.
        syncCompleted = NIMClient.getStatus() == StatusCode.LOGINED;
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(observer, register);
    }
}
