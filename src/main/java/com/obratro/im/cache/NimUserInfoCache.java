/*
 * In-memory map from account to NimUserInfo, held by one eager singleton and fed from two sources.
 * buildCache copies every profile the SDK's UserService holds locally. getUserInfoFromRemote
 * fetches named accounts and merges them in before notifying TIUserInfoHelper and the caller.
 * Reads such as getUserInfo and getUserDisplayName never call the SDK, so they return null or the
 * bare account until a load has run. Entries are only added or replaced, never removed one by one;
 * clear empties the whole map.
 */
package com.obratro.im.cache;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.obratro.im.TIUserInfoHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 云信用户资料缓存
 */
public class NimUserInfoCache {

    private static final NimUserInfoCache instance = new NimUserInfoCache();

    /**
     * A concurrent map, because buildDataCacheAsync fills it from a background thread while other
     * code reads it.
     */
    private final Map<String, NimUserInfo> account2UserMap = new ConcurrentHashMap<>();

    public static NimUserInfoCache getInstance() {
        return instance;
    }

    // 从本地数据库构建缓存
    public void buildCache() {
        addOrUpdateUsers(NIMClient.getService(UserService.class).getAllUserInfo());
    }

    public void clear() {
        account2UserMap.clear();
    }

    public List<NimUserInfo> getAllUsers() {
        // Returns a snapshot copy, so callers can iterate while the map keeps changing.
        return new ArrayList<>(account2UserMap.values());
    }

    public NimUserInfo getUserInfo(String account) {
        // Null or empty accounts return null before the lookup; ConcurrentHashMap.get would throw
        // on a null key.
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        return account2UserMap.get(account);
    }

    public void getUserInfoFromRemote(final String account, final RequestCallback<NimUserInfo> callback) {
        // Wraps the list fetch with a one-element list. Success reports the first returned
        // profile, or null when the server returned none. On failure the error goes to onException
        // if an exception exists, otherwise to onFailed with the code.
        getUserInfoFromRemote(Collections.singletonList(account), new RequestCallbackWrapper<List<NimUserInfo>>() {
            @Override
            public void onResult(int code, List<NimUserInfo> users, Throwable exception) {
                // The list fetch has already merged the profile into the cache, so a null callback
                // only skips reporting.
                if (callback == null) {
                    return;
                }
                if (code == ResponseCode.RES_SUCCESS) {
                    callback.onSuccess(users.isEmpty() ? null : users.get(0));
                } else if (exception != null) {
                    callback.onException(exception);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }

    public void getUserInfoFromRemote(List<String> accounts, final RequestCallback<List<NimUserInfo>> callback) {
        NIMClient.getService(UserService.class).fetchUserInfo(accounts)
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> users) {
                        // Merged before notifying, so anything that re-reads the cache on
                        // notification sees the new profiles.
                        addOrUpdateUsers(users);
                        // the screens waiting for these profiles (chat title, recent chats) show them now
                        List<String> arrived = new ArrayList<>();
                        for (NimUserInfo u : users) {
                            arrived.add(u.getAccount());
                        }
                        // Skips the notification when the server returned no profiles.
                        if (!arrived.isEmpty()) {
                            TIUserInfoHelper.notifyChanged(arrived);
                        }
                        if (callback != null) {
                            callback.onSuccess(users);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        if (callback != null) {
                            callback.onFailed(code);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (callback != null) {
                            callback.onException(exception);
                        }
                    }
                });
    }

    // 昵称，没有昵称时用账号
    public String getUserDisplayName(String account) {
        // Account "u1" with cached name "Ann" gives "Ann". If the account is not cached or the
        // name is empty, the result is "u1".
        String alias = getAlias(account);
        return TextUtils.isEmpty(alias) ? account : alias;
    }

    public String getAlias(String account) {
        NimUserInfo userInfo = getUserInfo(account);
        return userInfo == null ? null : userInfo.getName();
    }

    private void addOrUpdateUsers(List<NimUserInfo> users) {
        // A null list is a no-op, so buildCache tolerates the SDK returning nothing.
        if (users == null) {
            return;
        }
        for (NimUserInfo u : users) {
            // A later entry for the same account overwrites the earlier one.
            account2UserMap.put(u.getAccount(), u);
        }
    }
}
