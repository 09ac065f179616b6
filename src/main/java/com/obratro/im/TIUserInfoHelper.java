/*
 * Looks up user display data in NimUserInfoCache and team names in TeamDataCache, and wraps the
 * friend service's blacklist calls. On a cache miss the lookup methods start a remote fetch with
 * no callback and return an empty string or null, so a later call may find the data. User-info
 * change observers share one lazily created observable, and notifyChanged reaches them only after
 * one has registered.
 */
package com.obratro.im;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.obratro.im.cache.NimUserInfoCache;
import com.obratro.im.cache.TeamDataCache;
import com.obratro.im.model.TIUser;
import com.obratro.im.msg.TIChatType;
import com.obratro.im.observable.TIObservable;
import com.obratro.im.observable.TIUserInfoObservable;
import com.obratro.uikit.R;

import java.util.List;

public class TIUserInfoHelper {

    /**
     * Created by the first registerObserver call. Until then it is null, so unregisterObserver and
     * notifyChanged do nothing.
     */
    private static TIUserInfoObservable TIUserInfoObservable;

    public static String getUserTitleName(String faccount,TIChatType chatType) {
        // A chat with the logged-in user's own account is titled 我的设备, and another account uses
        // its cached display name. A group uses the team name, and any other chat type gets an
        // empty string.
        if (chatType == TIChatType.Chat){
            if (TIClientHelper.getInstance().getCurrentUser().equals(faccount)){
                return "我的设备";
            }else {
                return NimUserInfoCache.getInstance().getUserDisplayName(faccount);
            }
        }else if (chatType ==TIChatType.ChatGroup){
            return TeamDataCache.getInstance().getTeamName(faccount);
        }
        return "";
    }

    /**
     * 获取好友昵称，本地没有就从服务器拉取
     * @param account
     * @return
     */
    public static String getNikeName(String account){
        NimUserInfo imUserInfo = NimUserInfoCache.getInstance().getUserInfo(account);
        // On a cache miss the fetch is only started, so this call still returns an empty string.
        if (imUserInfo == null){
            NimUserInfoCache.getInstance().getUserInfoFromRemote(account,null);
        }
        return imUserInfo==null?"":imUserInfo.getName();
    }

    /**
     * 获取好友头像，本地没有就从服务器拉取
     * @param account
     * @return
     */
    public static String getAvatar(String account){
        NimUserInfo imUserInfo = NimUserInfoCache.getInstance().getUserInfo(account);
        if (imUserInfo == null){
            NimUserInfoCache.getInstance().getUserInfoFromRemote(account,null);
        }
        return imUserInfo==null?"":imUserInfo.getAvatar();
    }

    @Nullable
    public static TIUser getTiUser(String account) {
        NimUserInfo imUserInfo = NimUserInfoCache.getInstance().getUserInfo(account);
        if (imUserInfo!=null){
            // Copies account, name, avatar, extension and mobile into a TIUser. On a cache miss
            // the method starts a remote fetch and returns null.
            TIUser t = new TIUser(imUserInfo.getAccount(),imUserInfo.getName(),imUserInfo.getAvatar());
            t.setExtendContent(imUserInfo.getExtension());
            t.setPhone(imUserInfo.getMobile());
            return t;
        }else {
            NimUserInfoCache.getInstance().getUserInfoFromRemote(account,null);
            return null;
        }
    }

    @DrawableRes
    public static int getDefaultIconResId() {
        return R.drawable.im_avatar_default;
    }

    public static void addToBlackList(String account){
        NIMClient.getService(FriendService.class).addToBlackList(account);
    }

    public static void removeBlackList(String account){
        NIMClient.getService(FriendService.class).removeFromBlackList(account);
    }

    public static boolean isInBlackList(String account){
        return NIMClient.getService(FriendService.class).isInBlackList(account);
    }

    public static void registerObserver(TIObservable<List<String>> tiObservable){
        if (TIUserInfoObservable==null){
            TIUserInfoObservable = new TIUserInfoObservable(TIClientHelper.getAppContext());
        }
        TIUserInfoObservable.registerObserver(tiObservable);
    }

    public static void unregisterObserver(TIObservable<List<String>> tiObservable){
        if (TIUserInfoObservable!=null){
            TIUserInfoObservable.unregisterObserver(tiObservable);
        }
    }

    public static void notifyChanged(List<String> accounts){
        if (TIUserInfoObservable!=null){
            TIUserInfoObservable.notifyObservers(accounts);
        }
    }


}
