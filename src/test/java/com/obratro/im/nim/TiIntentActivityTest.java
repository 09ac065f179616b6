/*
 * Simulates tapping a notification by launching TiIntentActivity with a list of IMMessage under
 * the notify-content extra, then reads the next activity it started. from builds a one-to-one text
 * message with the sender set explicitly. clickNotification packs the messages, runs the activity
 * through setup and returns the recorded start intent. The test expects the chat screen for a
 * single sender and the home screen for mixed senders.
 */
package com.obratro.im.nim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.kakao.topbroker.control.main.activity.HomeIndexActivity;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obratro.im.activity.IMActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * 点通知栏：消息都来自一个人时进入和他的会话，来自多人时回首页（App 注册的 IMNotifyProvider）
 */
@RunWith(RobolectricTestRunner.class)
public class TiIntentActivityTest {

    private static IMMessage from(String account) {
        IMMessage message = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, "你好");
        // The sender is set explicitly because the routing decision is made per sender.
        message.setFromAccount(account);
        return message;
    }

    private static Intent clickNotification(IMMessage... messages) {
        // Copied into an ArrayList, which is Serializable, so putExtra takes the Serializable
        // overload.
        ArrayList<IMMessage> list = new ArrayList<>();
        for (IMMessage m : messages) {
            list.add(m);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TiIntentActivity.class);
        intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", list);
        Robolectric.buildActivity(TiIntentActivity.class, intent).setup();
        // getNextStartedActivity takes the recorded start intent off the queue, so each click
        // checks only its own result.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void messagesOfOneSenderOpenTheChatAndOfSeveralTheHomeScreen() {
        // Two messages from one sender give a chat intent that carries that sender under the
        // account extra.
        Intent chat = clickNotification(from("customer_a"), from("customer_a"));
        assertEquals(IMActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("customer_a", chat.getStringExtra("account"));

        Intent home = clickNotification(from("customer_a"), from("customer_b"));
        assertEquals(HomeIndexActivity.class.getName(), home.getComponent().getClassName());
    }
}
