/*
 * Builds the default list of nine share platforms with ids 1 to 9, whose labels are read from the
 * Application's string resources. It can also reorder and filter such a list by a dash-separated
 * id string. The lookups return the first platform whose id or name, in string form, equals the
 * argument, or null. ShareManager uses this for its default list, for sorted panels and for name
 * lookups.
 */
package com.kakao.topbroker.share.utils;

import android.app.Application;
import android.text.TextUtils;

import com.kakao.topbroker.share.R;
import com.kakao.topbroker.share.bean.ShareName;
import com.kakao.topbroker.share.bean.SharePlatform;

import java.util.ArrayList;
import java.util.List;

public class ShareDataUtils {
    /**
     * 获取默认数据
     */
    public static List<SharePlatform> getDefaultPlatforms() {
        List<SharePlatform> sharePlatforms = new ArrayList<>();
        // The Application comes from ReflectUtils; labels are resolved to plain strings at the
        // moment this list is built.
        Application application = ReflectUtils.getApplication();

        // The ids 1 to 9 given here, in the order added, are the values that sort strings refer
        // to.
        sharePlatforms.add(new SharePlatform(ShareName.XIAOGUAN_FRIENDS.getValue(), R.drawable.share_topbroker, application.getString(R.string.sys_share_to_xg), 1));
        sharePlatforms.add(new SharePlatform(ShareName.KBER_FRIENDS.getValue(), R.drawable.share_tops, application.getString(R.string.sys_kber_user), 2));

        sharePlatforms.add(new SharePlatform(ShareName.WEBCHAT_FRIENDS.getValue(), R.drawable.share_wechat, application.getString(R.string.sys_share_to_wechat), 3));
        sharePlatforms.add(new SharePlatform(ShareName.WEBCHAT.getValue(), R.drawable.share_friends, application.getString(R.string.sys_share_to_wechat_friends), 4));

        sharePlatforms.add(new SharePlatform(ShareName.SINA_WEIBO.getValue(), R.drawable.share_sina, application.getString(R.string.sys_share_to_sina), 5));

        sharePlatforms.add(new SharePlatform(ShareName.QQ_FRIENDS.getValue(), R.drawable.share_qq, application.getString(R.string.sys_share_to_qq), 6));
        sharePlatforms.add(new SharePlatform(ShareName.QQ_ZONE.getValue(), R.drawable.share_qqzone, application.getString(R.string.sys_share_to_qq_zone), 7));

        sharePlatforms.add(new SharePlatform(ShareName.COPY.getValue(), R.drawable.share_copy, application.getString(R.string.sys_share_to_copy), 8));

        sharePlatforms.add(new SharePlatform(ShareName.XIAOGUAN_CLUB.getValue(), R.drawable.share_club, application.getString(R.string.sys_share_to_club), 9));

        return sharePlatforms;
    }

    /**
     * 获取排序后的先后顺序，没有找到对应平台的id会被跳过
     */
    public static List<SharePlatform> getPlatformsBySort(String sort, List<SharePlatform> sharePlatforms) {
        // A null or empty sort returns the same list instance it was given, unfiltered.
        if (TextUtils.isEmpty(sort)) {
            LogUtils.e("sort string cannot be null");
            return sharePlatforms;
        }
        // For example, "3-1-9" splits into "3", "1" and "9".
        String[] splitSorts = sort.split("-");
        if (splitSorts == null || sort.length() == 0) {
            LogUtils.e("sort format is wrong ");
            return sharePlatforms;
        }
        List<SharePlatform> sortSharePlatform = new ArrayList<>();
        // With the defaults, "3-1-9" yields the platforms with ids 3, 1 and 9 in that order. An
        // unknown id such as "12" is logged and skipped, and "1-1" adds the same object twice.
        for (String eachIndex : splitSorts) {
            SharePlatform sharePlatform = getPlatformById(eachIndex, sharePlatforms);
            if (sharePlatform == null) {
                LogUtils.e(String.format("current sort id = %s doesn't has corresponding platform", eachIndex));
                continue;
            }
            sortSharePlatform.add(sharePlatform);
        }
        return sortSharePlatform;
    }


    /**
     * id 查找对应实体
     */
    private static SharePlatform getPlatformById(String id, List<SharePlatform> sharePlatforms) {
        for (SharePlatform sharePlatform : sharePlatforms) {
            // Compared as text, so id 3 matches "3" but not "03" or " 3".
            if (String.valueOf(sharePlatform.getId()).equals(id)) {
                return sharePlatform;
            }
        }
        return null;
    }

    /**
     * name查找对应的实体
     */
    public static SharePlatform getPlatformByName(String name, List<SharePlatform> sharePlatforms) {
        for (SharePlatform sharePlatform : sharePlatforms) {
            // Returns the first platform whose name, in string form, equals the argument exactly.
            if (String.valueOf(sharePlatform.getName()).equals(name)) {
                return sharePlatform;
            }
        }
        return null;
    }
}
