package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.MessageBean;
import com.kakao.topbroker.bean.get.MessageMenu;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.obratro.im.TIUserInfoHelper;
import com.obratro.im.model.TIRecentContact;
import com.obratro.im.model.TIUser;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消息页列表：系统消息菜单与 IM 最近联系人同一种行
 */
public class MessageListAdapter2 extends CommonRecyclerviewAdapter<MessageBean> {

    public MessageListAdapter2(Context context) {
        super(context, R.layout.row_chat_history_plat);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, MessageBean messageBean, int position) {
        // 最后一行显示底部分割线，其余显示中间分割线
        boolean last = position == getItemCount() - 1;
        holder.setVisible(R.id.bottom_divider, last);
        holder.setVisible(R.id.middle_divider, !last);

        int unread = 0;
        MessageMenu menu = messageBean.getMessageMenu();
        TIRecentContact contact = messageBean.getTiRecentContact();
        if (menu != null) {
            unread = menu.getUnreadCount();
            holder.setText(R.id.name, menu.getMenuName());
            holder.setText(R.id.message, "");
            holder.setText(R.id.time, menu.getUpdateTime());
            ((ImageView) holder.getView(R.id.avatar)).setImageResource(R.drawable.ico_msg_null);
        } else if (contact != null) {
            unread = contact.getUnreadCount();
            holder.setText(R.id.message, contact.getContent());
            holder.setText(R.id.time, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(contact.getTime())));
            TIUser tiUser = TIUserInfoHelper.getTiUser(contact.getContactId());
            holder.setText(R.id.name, tiUser != null ? tiUser.getNikeName() : contact.getContactId());
            if (tiUser != null) {
                ImageLoaderUtils.loadUserImage(tiUser.getAvatarUrl(), (ImageView) holder.getView(R.id.avatar));
            }
        }
        // 未读为 0 时隐藏角标，避免复用的行留着旧数字
        holder.setVisible(R.id.unread_msg_number, unread > 0);
        if (unread > 0) {
            holder.setText(R.id.unread_msg_number, String.valueOf(unread));
        }
    }
}
