/*
 * Sets a badge from the unread count of the one-to-one recent conversation with the given
 * messaging account.
 */
package com.kakao.topbroker.support.utils;

import android.text.TextUtils;
import android.view.View;

import com.dorvono.rxlibui.component.readpoint.BadgeTextView;
import com.obratro.im.TIRecentHelper;
import com.obratro.im.model.TIRecentContact;
import com.obratro.im.msg.TIChatType;

/**
 * 客户的 IM 未读数角标：按客户的云信账号取单聊最近联系人的未读数，0 时隐藏，超过 99 显示 "99+"
 */
public class AbKKUnReadImCount {

    public static void setUnReadBridgeTextView(String account, BadgeTextView textView) {
        if (textView == null) {
            return;
        }
        // An empty account skips the lookup; a missing recent contact counts as zero and hides the
        // badge.
        TIRecentContact recent = TextUtils.isEmpty(account) ? null : TIRecentHelper.getRecentContact(account, TIChatType.Chat);
        int count = recent == null ? 0 : recent.getUnreadCount();
        if (count <= 0) {
            textView.setVisibility(View.GONE);
        } else {
            // Counts above 99 collapse to a fixed text: 100 shows '99+', while 99 shows '99'.
            textView.setText(count > 99 ? "99+" : String.valueOf(count));
            textView.setVisibility(View.VISIBLE);
        }
    }
}
