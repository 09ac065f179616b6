/*
 * Reads the SDK's recent conversation list and wraps its entries as TIRecentContact. The two list
 * queries keep only P2P sessions, while the single lookup matches any chat type. Both list queries
 * can ask NimUserInfoCache to refresh the collected accounts' user info from the server without
 * waiting for it. Deleting a conversation goes through the SDK and then through
 * TIMessageHelper.clearMsg. Observers of list changes and of deletions share one lazily created
 * TIRecentObservable.
 */
package com.obratro.im;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.obratro.im.cache.NimUserInfoCache;
import com.obratro.im.model.TIRecentContact;
import com.obratro.im.msg.TIChatType;
import com.obratro.im.msg.TIMsgTransform;
import com.obratro.im.observable.TIObservable;
import com.obratro.im.observable.TIRecentObservable;

import java.util.ArrayList;
import java.util.List;

public class TIRecentHelper {

    /**
     * 异步获取单聊最近会话
     * @param refresh 是否从服务器刷新用户信息
     */
    public static void getRecentContact(boolean refresh,TICallBack<List<TIRecentContact>> tiCallBack) {
        // Without a callback the query is not even started.
        if (tiCallBack==null){
            return;
        }
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        // recents参数即为最近联系人列表（最近会话列表）
                        if (code == ResponseCode.RES_SUCCESS && recents != null) {
                            // Only a successful result with a non-null list reaches the callback.
                            // On any other outcome the callback is never called.
                            List<String> accounts = new ArrayList<>();
                            List<TIRecentContact> contacts = new ArrayList<>();
                            for (RecentContact item : recents) {
                                // Team and other session types are dropped, so accounts and
                                // contacts stay the same length and in the same order.
                                if (item.getSessionType() == SessionTypeEnum.P2P) {
                                    accounts.add(item.getContactId());
                                    contacts.add(new TIRecentContact(item));
                                }
                            }
                            // The remote fetch is started with no callback, and the contacts are
                            // delivered without waiting for it.
                            if (refresh) {
                                NimUserInfoCache.getInstance().getUserInfoFromRemote(accounts, null);
                            }
                            tiCallBack.onSuccess(contacts);
                        }
                    }
                });
    }

    /**
     * Blocking version of the query above. It returns an empty list, never null, when the SDK
     * gives null.
     */
    public static List<TIRecentContact> getRecentContactList(boolean refresh) {
        // 同步获取在线+历史会话
        List<RecentContact> recents = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        // recents参数即为最近联系人列表（最近会话列表）
        List<String> accounts = new ArrayList<>();
        List<TIRecentContact> contacts = new ArrayList<>();
        if (recents != null) {
            for (RecentContact item : recents) {
                if (item.getSessionType() == SessionTypeEnum.P2P) {
                    accounts.add(item.getContactId());
                    contacts.add(new TIRecentContact(item));
                }
            }
            if (refresh) {
                NimUserInfoCache.getInstance().getUserInfoFromRemote(accounts, null);
            }
        }
        return contacts;
    }

    /**
     * 拓展，获取单个recentContact
     *
     * @param account
     * @param chatType
     * @return
     */
    @Nullable
    public static TIRecentContact getRecentContact(String account, TIChatType chatType) {
        // An empty or null account returns null before any query is made.
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        List<RecentContact> recents = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        if (recents != null) {
            for (RecentContact item : recents) {
                // Linear scan of the blocking query. The first entry with a matching session type
                // and contact id wins, and null is returned when none matches.
                if (item.getSessionType() == TIMsgTransform.getThirdChatType(chatType)) {
                    if (account.equals(item.getContactId())) {
                        return new TIRecentContact(item);
                    }
                }
            }
        }
        return null;
    }

    /**
     * clear database and reset recent contact
     * @param account
     * @param chatType
     */
    public static void deleteRecentContact(String account, TIChatType chatType) {
        //limpa tb os dados
        NIMClient.getService(MsgService.class).deleteRecentContact2(account, TIMsgTransform.getThirdChatType(chatType));
        // clearMsg then clears local history, removes the roaming recent contact and tells the
        // message list to clear.
        TIMessageHelper.clearMsg(account,chatType);
    }


    /************************ Observer ****************************/

    private static TIRecentObservable tiRecentObservable;

    public static void registerObserver(TIObservable<List<TIRecentContact>> tiObservable) {
        // List and delete observers share one observable. It is created with the app context by
        // whichever register call comes first.
        if (tiRecentObservable == null) {
            tiRecentObservable = new TIRecentObservable(TIClientHelper.getAppContext());
        }
        tiRecentObservable.registerObserver(tiObservable);
    }

    public static void unregisterObserver(TIObservable<List<TIRecentContact>> tiObservable) {
        // Does nothing when nothing was ever registered.
        if (tiRecentObservable != null) {
            tiRecentObservable.unregisterObserver(tiObservable);
        }
    }

    public static void registerDeleteObserver(TIObservable<TIRecentContact> tiObservable) {
        if (tiRecentObservable == null) {
            tiRecentObservable = new TIRecentObservable(TIClientHelper.getAppContext());
        }
        tiRecentObservable.registerDeleteObserver(tiObservable);
    }

    public static void unregisterDeleteObserver(TIObservable<TIRecentContact> tiObservable) {
        if (tiRecentObservable != null) {
            tiRecentObservable.unregisterDeleteObserver(tiObservable);
        }
    }
}
