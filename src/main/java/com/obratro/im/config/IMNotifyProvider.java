/*
 * Decides where a tap on a message notification leads. onEvent receives the messages behind the
 * notification and opens IMActivity for the sender's account when they all come from one sender.
 * Otherwise, including for a null or empty list, it opens HomeIndexActivity. The Context given to
 * the constructor is the one used for every start.
 */
package com.obratro.im.config;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.kakao.topbroker.control.main.activity.HomeIndexActivity;
import com.telsarel.broker.R;
import com.obratro.im.activity.IMActivity;
import com.obratro.im.msg.TIMessage;
import com.obratro.im.provider.TINotifyProvider;

import java.util.List;

/**
 * Class: IMNotifyProvider
 * Description: 消息通知
 */

public class IMNotifyProvider implements TINotifyProvider {
    /**
     * Set only by the constructor; every startActivity call in onEvent goes through it.
     */
    private Context context;

    @Override
    public void onEvent(List<TIMessage> messages) {
        Intent intent;
        if (messages == null || messages.size() == 0) {  //点击后统一跳首页
            intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK lets the start work from a Context that is not an Activity,
            // and CLEAR_TOP drops activities above an existing instance of the target.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, HomeIndexActivity.class);
            context.startActivity(intent);
        } else if (messages.size() == 1) {   //刚好一条，进入会话
            intent = new Intent(context, IMActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // The "account" extra tells IMActivity which conversation to open; it is the sender id
            // from getFrom.
            intent.putExtra("account", messages.get(0).getFrom());
            context.startActivity(intent);
        } else {
            String account = messages.get(0).getFrom();
            boolean isSame = true;
            // TextUtils.equals treats two nulls as equal, so messages that all have a null sender
            // still count as one conversation.
            for (TIMessage msg : messages) {  // 判断是否同一聊天对象
                if (!TextUtils.equals(account, msg.getFrom())) {
                    isSame = false;
                    break;
                }
            }

            if (isSame) {  //进入该会话
                intent = new Intent(context, IMActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("account", account);
                context.startActivity(intent);
            } else {  //进首页
                intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, HomeIndexActivity.class);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public String makeNotifyContent(TIMessage message) {
        // Returns null for every message.
        return null;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_launcher;
    }

    public IMNotifyProvider(Context context) {
        this.context = context;
    }
}
