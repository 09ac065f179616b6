/*
 * Supplies display names for group chats without group data. The team name is the team id itself.
 * Member names come from NimUserInfoCache, and the current user from TIClientHelper is replaced by
 * a fixed pronoun.
 */
package com.obratro.im.cache;

import android.text.TextUtils;

import com.obratro.im.TIClientHelper;

/**
 * 群资料缓存。本机的云信替身没有群资料，群名与群名片都取自账号和用户资料。
 */
public class TeamDataCache {

    private static final TeamDataCache instance = new TeamDataCache();

    public static TeamDataCache getInstance() {
        return instance;
    }

    public String getTeamName(String teamId) {
        return teamId;
    }

    // 群成员显示名：用户昵称，没有时用账号
    public String getTeamMemberDisplayName(String tid, String account) {
        // tid is not consulted, so an account shows the same name in every group.
        return NimUserInfoCache.getInstance().getUserDisplayName(account);
    }

    // 自己显示为“你”
    public String getTeamMemberDisplayNameYou(String tid, String account) {
        // A null or empty account skips the self check and falls through to the normal lookup,
        // which returns the account unchanged.
        if (!TextUtils.isEmpty(account) && account.equals(TIClientHelper.getInstance().getCurrentUser())) {
            return "你";
        }
        return getTeamMemberDisplayName(tid, account);
    }

    // 自己显示为“我”
    public String getDisplayNameWithoutMe(String tid, String account) {
        // Same check as the method above, but it returns a different pronoun for the current user.
        if (!TextUtils.isEmpty(account) && account.equals(TIClientHelper.getInstance().getCurrentUser())) {
            return "我";
        }
        return getTeamMemberDisplayName(tid, account);
    }
}
