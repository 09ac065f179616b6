package com.kakao.club.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.common.support.utils.UserCache;
import com.kakao.club.activity.ActivityRecentMessage2;
import com.kakao.club.common.ClubSharePlatform;
import com.kakao.topbroker.share.bean.ShareEntity;
import com.kakao.topbroker.share.bean.ShareName;
import com.kakao.topbroker.share.bean.SharePlatform;
import com.kakao.topbroker.share.callback.DefaultCallback;
import com.kakao.topbroker.share.callback.OnItemClickListener;
import com.kakao.topbroker.share.pop.SharePop;
import com.obratro.im.bean.ShareInfo;

/**
 * 帖子/文章分享：分享面板，微聊好友走最近联系人页，分享成功后上报
 */
public class PostShareUtils {

    public static void sharePost(final Context context, final ShareEntity shareEntity, final String postGid) {
        if (shareEntity == null || !(context instanceof Activity)) {
            return;
        }
        SharePop sharePop = new SharePop(context, shareEntity, "3-4");
        sharePop.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(SharePlatform platform, int position) {
                if (platform.getName().equals(ShareName.XIAOGUAN_FRIENDS.getValue())) {
                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.setContent(shareEntity.getmContent());
                    shareInfo.setTitle(shareEntity.getmTitle());
                    shareInfo.setImageUrl(shareEntity.getmImageUrl());
                    shareInfo.setUrl(shareEntity.getmUrl());
                    Intent it = new Intent(context, ActivityRecentMessage2.class);
                    it.putExtra("source", "contentshare");
                    it.putExtra("shareInfo", shareInfo);
                    it.putExtra("isOver", true);
                    context.startActivity(it);
                }
            }
        });
        sharePop.setShareCallback(new DefaultCallback() {
            @Override
            public void onShareSuccess(SharePlatform platform) {
                new ClubSharePlatform(context, UserCache.getInstance().getUser().getBrokerClubId(), postGid)
                        .onShareSuccess(platform.getName());
            }
        });
        sharePop.showPop((Activity) context);
    }
}
