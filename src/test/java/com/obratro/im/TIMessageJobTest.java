/*
 * Robolectric tests that log in through the TIClientHelper singleton, send through
 * MessageSendHelper or TIMessageHelper, and then read the peer's entry back from TIRecentHelper.
 * Sends and login callbacks are settled by draining the main looper before any assertion. The
 * @After hook logs out, so a test that never calls login runs logged out; the second and third
 * tests rely on this.
 */
package com.obratro.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obratro.im.model.TIRecentContact;
import com.obratro.im.msg.TIChatType;
import com.obratro.im.msg.TIMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * 聊天：App 启动时初始化的 TIClientHelper 登录后发出的消息进入最近联系人（云信替身只在本机保存消息）
 */
@RunWith(RobolectricTestRunner.class)
public class TIMessageJobTest {

    /**
     * One-element array, so the anonymous callback can store a value that the test reads after the
     * looper has been drained.
     */
    private final String[] result = new String[1];

    /**
     * Logs in and asserts success: onSuccess is expected to pass back the account itself, and
     * onError stores "error <code>", so a failed login makes the assertion show that code.
     */
    private void login(String account) {
        TIClientHelper.getInstance().login(account, "token-" + account, new TICallBack<String>() {
            @Override
            public void onSuccess(String param) {
                result[0] = param;
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                result[0] = "error " + errorCode;
            }

            @Override
            public void onProgress(int progress, String message) {
            }
        });
        // The callback only runs once queued main-looper work is executed, so result[0] is read
        // after this call.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(account, result[0]);
    }

    @After
    public void logout() {
        TIClientHelper.getInstance().logout();
    }

    @Test
    public void aSentTextMessageShowsInTheRecentContactsWithNothingUnread() {
        login("broker_a");
        MessageSendHelper.sendTextMessage("customer_a", "明天上午看房");
        // Lets the queued send finish before the recent contact is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        TIRecentContact recent = TIRecentHelper.getRecentContact("customer_a", TIChatType.Chat);
        assertNotNull(recent);
        assertEquals("明天上午看房", recent.getContent());
        assertEquals("broker_a", recent.getFromAccount());
        // A message this account sent leaves both the contact's unread count and the overall
        // unread total at zero.
        assertEquals(0, recent.getUnreadCount());
        assertEquals(0, TIMessageHelper.getUnrendCount());
        // The contact must also appear in the full list; |= keeps the flag true once any entry
        // matches.
        boolean listed = false;
        for (TIRecentContact c : TIRecentHelper.getRecentContactList(false)) {
            listed |= c.getContactId().equals("customer_a");
        }
        assertEquals(true, listed);
    }

    @Test
    public void aSystemNoticeIsSavedAsATipWithoutUnreadBadge() {
        // No login precedes this, yet the notice is still stored, with the placeholder "[通知提醒]" as
        // its content rather than the text sent.
        MessageSendHelper.sendSystemMessage("customer_b", "对方已接受您的带看邀请");
        TIRecentContact recent = TIRecentHelper.getRecentContact("customer_b", TIChatType.Chat);
        assertEquals("[通知提醒]", recent.getContent());
        assertEquals(0, recent.getUnreadCount());
    }

    @Test
    public void nothingIsSentWhileLoggedOutAndTheSdkRefusesADirectSend() {
        // While logged out this helper stores nothing, so no recent contact exists for the peer.
        MessageSendHelper.sendTextMessage("customer_c", "你好");
        assertNull(TIRecentHelper.getRecentContact("customer_c", TIChatType.Chat));

        final int[] code = new int[1];
        // A direct send with false must report error code 1000 through onError, and it must still
        // leave no recent contact behind.
        TIMessageHelper.sendMessage(TIMsgBuilder.createTextMessage("customer_c", "你好"), false, new TICallBack<TIMessage>() {
            @Override
            public void onSuccess(TIMessage param) {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                code[0] = errorCode;
            }

            @Override
            public void onProgress(int progress, String message) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1000, code[0]);
        assertNull(TIRecentHelper.getRecentContact("customer_c", TIChatType.Chat));
    }
}
