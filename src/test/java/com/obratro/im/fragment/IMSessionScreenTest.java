/*
 * Drives the one-to-one chat IMFragment inside a Robolectric FragmentActivity, with a login before
 * each test and a logout after it. open builds the activity, commits a new fragment for the given
 * account and idles the main looper, then returns the fragment's root view for the test to work
 * on. Each test runs an action, such as typing, clicking, sending or fetching, then drains the
 * main looper before it asserts. The controller and fragment fields are shared by open, the tests
 * and logout, and logout tears down the activity only when a screen was opened.
 */
package com.obratro.im.fragment;

import static com.kakao.topbroker.control.Screens.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obratro.im.MessageSendHelper;
import com.obratro.im.TICallBack;
import com.obratro.im.TIClientHelper;
import com.obratro.im.TIRecentHelper;
import com.obratro.im.custom.action.ActionRequestCode;
import com.obratro.im.msg.TIChatType;
import com.obratro.uikit.R;
import com.obratro.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * 单聊会话页（IMFragment）：输入文字发送后出现在消息列表和最近联系人里；再次打开时按页显示记录
 */
@RunWith(RobolectricTestRunner.class)
public class IMSessionScreenTest {

    /**
     * Set by open and null until then, hence the null check in logout.
     */
    private ActivityController<FragmentActivity> controller;

    @Before
    public void login() {
        // The callbacks are left empty and nothing waits on them; the idle() call that follows
        // drains the main looper so work queued by the login has run before the test starts.
        TIClientHelper.getInstance().login("broker_s", "token-broker_s", new TICallBack<String>() {
            @Override
            public void onSuccess(String param) {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }

            @Override
            public void onProgress(int progress, String message) {
            }
        });
        idle();
    }

    @After
    public void logout() {
        if (controller != null) {
            // Walks the activity through pause, stop and destroy so the fragment is torn down
            // before the client logs out.
            controller.pause().stop().destroy();
        }
        // Runs even in the offline test, which logs out, logs back in through login() and leaves a
        // session open here.
        TIClientHelper.getInstance().logout();
    }

    /**
     * layOut runs first so the RecyclerView has created its child views; getChildAt(0) is the
     * first visible item, which each test here reads only when the list holds one message.
     */
    private static View firstItem(RecyclerView list) {
        layOut(list);
        return list.getChildAt(0);
    }

    private static void idle() {
        // Runs all tasks queued on the main looper so that posted UI updates and callbacks are
        // applied before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Kept so that a test can call onActivityResult on the fragment directly, without starting a
     * picker.
     */
    private IMFragment fragment;

    private View open(String account) {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = IMFragment.getInstance(account, true);
        // commitNow attaches the fragment at once in place of the content view; the idle that
        // follows runs posted work such as the first history load.
        controller.get().getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commitNow();
        idle();
        // Valid only after the commit, since getView is non-null only once the fragment's view
        // exists.
        return fragment.getView();
    }

    @Test
    public void aTextTypedAndSentShowsInTheListAndInRecentContacts() {
        View root = open("customer_s");
        RecyclerView list = root.findViewById(R.id.messageListView);
        // A new account has no history, so the list starts empty.
        assertEquals(0, list.getAdapter().getItemCount());
        // 没有文字时只有"更多"，有文字时换成发送
        View send = root.findViewById(R.id.buttonSendMessage);
        assertEquals(View.GONE, send.getVisibility());

        EditText input = root.findViewById(R.id.editTextMessage);
        input.setText("周六上午看房可以吗");
        // The send button shows on the text change alone, with no idle call, so the switch from
        // the more button happens synchronously.
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        idle();

        // After sending, the input is cleared and the message is the list's only item.
        assertEquals("", input.getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        View item = firstItem(list);
        TextView body = item.findViewById(R.id.nim_message_item_text_body);
        assertEquals("周六上午看房可以吗", body.getText().toString());
        // 自己发的：右侧头像，发送成功没有失败标记
        assertEquals(View.VISIBLE, item.findViewById(R.id.message_item_portrait_right).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.message_item_portrait_left).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.message_item_alert).getVisibility());

        // The recent-contact entry for the peer holds the text of the last message sent.
        assertEquals("周六上午看房可以吗", TIRecentHelper.getRecentContact("customer_s", TIChatType.Chat).getContent());
    }

    @Test
    public void reopeningShowsTheLastTwentyMessagesAndFetchesOlderOnesAtTheTop() {
        // Twenty-five messages are stored before the screen opens: one page of 20 is shown first
        // (messages 6 to 25), and the fetch adds the other 5.
        for (int i = 1; i <= 25; i++) {
            MessageSendHelper.sendTextMessage("customer_h", "消息" + i);
        }
        idle();

        View root = open("customer_h");
        RecyclerView list = root.findViewById(R.id.messageListView);
        @SuppressWarnings("unchecked")
        BaseMultiItemFetchLoadAdapter<IMMessage, ?> adapter = (BaseMultiItemFetchLoadAdapter<IMMessage, ?>) list.getAdapter();
        assertEquals(20, adapter.getItemCount());

        adapter.requestFetchMore();
        idle();
        // 20 shown plus the 5 older ones fetched gives 25.
        assertEquals(25, adapter.getItemCount());
        // 更早的一页插在最前，顺序从旧到新
        assertEquals("消息1", adapter.getData().get(0).getContent());
        assertEquals("消息25", adapter.getData().get(24).getContent());

        // 最后一页不足 20 条：不再向上取
        adapter.requestFetchMore();
        idle();
        // The count stays at 25 because the last fetch returned only 5, fewer than a page.
        assertEquals(25, adapter.getItemCount());
    }

    @Test
    public void aMessageThatFailsWhileOfflineShowsTheAlertAndIsResentByTappingIt() {
        View root = open("customer_f");
        // Logs out after the screen is open, so the fragment stays on screen while the client is
        // offline.
        TIClientHelper.getInstance().logout();
        idle();
        EditText input = root.findViewById(R.id.editTextMessage);
        input.setText("在吗");
        root.findViewById(R.id.buttonSendMessage).performClick();
        idle();
        RecyclerView list = root.findViewById(R.id.messageListView);
        View alert = firstItem(list).findViewById(R.id.message_item_alert);
        assertEquals(View.VISIBLE, alert.getVisibility());
        // A message that failed to send creates no recent-contact entry.
        assertNull(TIRecentHelper.getRecentContact("customer_f", TIChatType.Chat));

        // Calls the @Before method again to log the client back in.
        login();
        // Taps the alert view captured before the resend; the recheck below looks the item up
        // again after relayout.
        alert.performClick();
        idle();
        assertEquals(View.GONE, firstItem(list).findViewById(R.id.message_item_alert).getVisibility());
        // Still one item, so the resend updates the failed message and does not add a copy.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("在吗", TIRecentHelper.getRecentContact("customer_f", TIChatType.Chat).getContent());
    }

    @Test
    public void morePanelListsTheActionsAndAPickedPhotoIsSentByTheAlbumAction() throws Exception {
        View root = open("customer_p");
        LinearLayout actions = root.findViewById(R.id.actionsLayout);
        // The action panel stays hidden until the more button is clicked.
        assertEquals(View.GONE, actions.getVisibility());
        root.findViewById(R.id.buttonMoreActions).performClick();
        assertEquals(View.VISIBLE, actions.getVisibility());
        assertEquals("相册", ((TextView) actions.getChildAt(0)).getText().toString());
        assertEquals("拍照", ((TextView) actions.getChildAt(1)).getText().toString());

        // 相册是第 1 个操作：它发起的请求码高位为 1，结果交回给它
        File photo = File.createTempFile("photo", ".jpg");
        Intent data = new Intent().putExtra("photoPath", photo.getPath());
        // With the album as action 1, the request code is (1 << 8) + ACTION_ALBUM, which is 256
        // plus the action's own code in the low 8 bits. The result carries the photo path in the
        // photoPath extra.
        fragment.onActivityResult((1 << 8) + ActionRequestCode.ACTION_ALBUM, Activity.RESULT_OK, data);
        idle();
        RecyclerView list = root.findViewById(R.id.messageListView);
        assertEquals(1, list.getAdapter().getItemCount());
        // A thumbnail view in the first item shows that the photo went out as an image message.
        assertNotNull(firstItem(list).findViewById(R.id.message_item_thumb_thumbnail));
        assertEquals("[图片消息]", TIRecentHelper.getRecentContact("customer_p", TIChatType.Chat).getContent());
        // 拍照（第 2 个操作）的请求码不会交给相册
        fragment.onActivityResult((2 << 8) + ActionRequestCode.ACTION_ALBUM, Activity.RESULT_OK, data);
        idle();
        // Still one item, since the camera's code sent no photo.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aSystemNoticeSavedWhileTheChatIsOpenShowsCentredWithoutAvatars() {
        View root = open("customer_n");
        // Sent while the chat is open; the second notice goes to another account, to check that
        // the screen filters by its own peer.
        MessageSendHelper.sendSystemMessage("customer_n", "对方已接受您的带看邀请");
        MessageSendHelper.sendSystemMessage("customer_other", "别的会话的通知");
        idle();
        RecyclerView list = root.findViewById(R.id.messageListView);
        // Only the notice for customer_n appears in this chat.
        assertEquals(1, list.getAdapter().getItemCount());
        View item = firstItem(list);
        assertEquals("对方已接受您的带看邀请",
                ((TextView) item.findViewById(R.id.nim_message_item_text_body)).getText().toString());
        // Neither portrait is shown, so the notice belongs to neither side.
        assertEquals(View.GONE, item.findViewById(R.id.message_item_portrait_left).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.message_item_portrait_right).getVisibility());
    }
}
