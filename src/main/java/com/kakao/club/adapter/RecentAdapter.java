package com.kakao.club.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.BrokerDetailActivity;
import com.kakao.club.util.PublicUtils;
import com.telsarel.broker.R;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.obratro.im.TIUserInfoHelper;
import com.obratro.im.model.TIRecentContact;
import com.obratro.im.model.TIUser;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 最近聊天联系人列表
 */

public class RecentAdapter extends CommonRecyclerviewAdapter<TIRecentContact> {

    public RecentAdapter(Context mContext) {
        super(mContext, R.layout.row_chat_history_plat);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, final TIRecentContact recent, int position) {

        // Only the last row shows the bottom divider; the others show the middle one.
        if (position < getItemCount() - 1) {
            holder.setVisible(R.id.bottom_divider, false);
            holder.setVisible(R.id.middle_divider, true);
        } else {
            holder.setVisible(R.id.bottom_divider, true);
            holder.setVisible(R.id.middle_divider, false);
        }

        // The badge is hidden at zero unread, so reused rows do not keep an old count.
        if (recent.getUnreadCount() > 0) {
            holder.setText(R.id.unread_msg_number, String.valueOf(recent.getUnreadCount()));
            holder.setVisible(R.id.unread_msg_number, true);
        } else {
            holder.setVisible(R.id.unread_msg_number, false);
        }

        holder.setText(R.id.message, recent.getContent());
        //加载用户的信息
        final TIUser tiUser = TIUserInfoHelper.getTiUser(recent.getContactId());
        if (tiUser != null) {
            ImageLoaderUtils.loadUserImage(tiUser.getAvatarUrl(), (ImageView) holder.getView(R.id.avatar));

            holder.setText(R.id.name, tiUser.getNikeName());

            // Only broker contacts open a detail page, and only when the adapter was given an
            // Activity context; other taps do nothing.
            holder.getView(R.id.avatar).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // client type 2: broker
                    if (tiUser.getClientType() == 2
                            && mContext instanceof Activity) {
                        BrokerDetailActivity.viewBrokerDetailWithUserId((Activity) mContext,
                                tiUser.getKid());
                    }
                }
            });
        }

        // getTime is read as epoch milliseconds and formatted as "yyyy-MM-dd HH:mm" in the default
        // time zone and locale before PublicUtils gets the string.
        PublicUtils.setTimeFormat((TextView) holder.getView(R.id.time),
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(recent.getTime())));
    }
}
