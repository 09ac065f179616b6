/*
 * Robolectric tests for the chat screen IMActivity. @Before logs in a fixed broker, and launch()
 * calls IMActivity.launch from a plain host activity, checks the intent it starts, and builds
 * IMActivity from that intent. Each test sends messages through the UI or the helpers, drains the
 * main looper, and then inspects the adapter, the laid-out item views or the next started
 * activity. The controller field links launch to @After, which destroys the activity before
 * logging out.
 */
package com.obratro.im.activity;

import static com.kakao.topbroker.control.Screens.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.obratro.im.MessageSendHelper;
import com.obratro.im.TICallBack;
import com.obratro.im.TIClientHelper;
import com.obratro.im.TIMessageHelper;
import com.obratro.im.TIMsgBuilder;
import com.obratro.im.TIRecentHelper;
import com.obratro.im.bean.DemandInfo;
import com.obratro.im.bean.ShareInfo;
import com.obratro.im.msg.TIChatType;
import com.obratro.im.msg.TIMessage;
import com.obratro.im.msg.TIMsgDirection;
import com.telsarel.broker.R;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * 聊天页：IMActivity.launch 打开与一个账号的会话，发出的文字出现在列表和最近联系人里；
 * 其他页面广播"结束会话"（10087）时关闭
 */
@RunWith(RobolectricTestRunner.class)
public class IMActivityTest {

    /**
     * Callbacks are ignored; idle() delivers the queued login before each test body runs.
     */
    @Before
    public void login() {
        TIClientHelper.getInstance().login("broker_i", "token-broker_i", new TICallBack<String>() {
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

    private ActivityController<IMActivity> controller;

    @After
    public void logout() {
        if (controller != null) {
            // The activity is driven through pause, stop and destroy while the session is still
            // logged in; logout comes only afterwards.
            controller.pause().stop().destroy();
        }
        TIClientHelper.getInstance().logout();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private IMActivity launch(String account) {
        // Throwaway host activity whose shadow records the intent that IMActivity.launch starts.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IMActivity.launch(from, account);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(IMActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume on IMActivity with the captured intent, so the
        // account passed to launch reaches the screen.
        controller = Robolectric.buildActivity(IMActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    @Test
    public void aTextSentFromTheChatScreenShowsInItsListAndInRecentContacts() {
        IMActivity activity = launch("customer_i");
        EditText input = activity.findViewById(R.id.editTextMessage);
        input.setText("您好，我是您的经纪人");
        // The send button reads the text field; idle() lets the message reach the list adapter.
        activity.findViewById(R.id.buttonSendMessage).performClick();
        idle();

        RecyclerView list = activity.findViewById(R.id.messageListView);
        // Exactly one item is expected, the message just sent.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("您好，我是您的经纪人", TIRecentHelper.getRecentContact("customer_i", TIChatType.Chat).getContent());
    }

    @Test
    public void theChatClosesOnTheEndOfSessionBroadcast() {
        IMActivity activity = launch("customer_j");
        // 终止委托或对方解除委托时广播 10087
        BaseResponse response = new BaseResponse();
        // Both what and cmd carry 10087. No idle() follows, so the activity must start finishing
        // during notifyAll itself.
        response.setWhat(10087);
        response.setCmd(10087);
        TViewWatcher.newInstance().notifyAll(response);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharedContentAndADemandTipShowAsTheirOwnCards() {
        IMActivity activity = launch("customer_c");
        share("customer_c", "西溪云庐开盘", "三月开盘，欢迎看房", "https://example.invalid/a");
        MessageSendHelper.sendLocalDemandMessage("customer_c", "西溪云庐", new DemandInfo(), 1);
        idle();

        RecyclerView list = activity.findViewById(R.id.messageListView);
        assertEquals(2, list.getAdapter().getItemCount());
        // Lays the list out so child views exist; children 0 and 1 are then read in the order the
        // two messages were sent.
        layOut(list);
        TextView title = list.getChildAt(0).findViewById(R.id.tv_share_title);
        assertEquals("西溪云庐开盘", title.getText().toString());
        TextView tip = list.getChildAt(1).findViewById(R.id.txt_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("为了更快找到合适的房子，请完善需求表", tip.getText().toString());
        // The demand tip is drawn without the right-hand portrait used for outgoing messages.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.message_item_portrait_right).getVisibility());
    }

    @Test
    public void aSharedLinkEndingInItsTopicIdOpensThePost() {
        IMActivity activity = launch("customer_t");
        // The URL's last query parameter is topicId=77; tapping the card must open action
        // com.club.postDetail with extra id "77".
        share("customer_t", "经纪人圈", "滨江样板间开放", "https://example.invalid/share?brokerId=1001&topicId=77");
        idle();

        RecyclerView list = activity.findViewById(R.id.messageListView);
        layOut(list);
        list.getChildAt(0).findViewById(R.id.rl_bg).performClick();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.club.postDetail", post.getAction());
        assertEquals("77", post.getStringExtra("id"));
    }

    private static void share(String account, String title, String content, String url) {
        ShareInfo share = new ShareInfo();
        share.setTitle(title);
        share.setContent(content);
        share.setImageUrl("");
        share.setUrl(url);
        MessageSendHelper.sendShareContentMessage(account, share);
    }

    /**
     * Sends a custom message with the given extMsgType number and the payload string stored under
     * key; no callback is passed.
     */
    private static void send(String account, int type, String key, String json) {
        Map<String, Object> ext = new HashMap<>();
        ext.put("extMsgType", type);
        ext.put(key, json);
        TIMessageHelper.sendMessage(TIMsgBuilder.createCustomMessage(account, "[消息]", ext), false, null);
    }

    /** 一个 ViewHolder 先绑第 1 条、再绑第 2 条，如列表滚动时复用它 */
    @SuppressWarnings("unchecked")
    private static View reusedForTheSecond(IMActivity activity) {
        // Settles the queued sends before the adapter is read.
        idle();
        RecyclerView list = activity.findViewById(R.id.messageListView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Both items must share one view type, or a single holder could not be bound to each of
        // them.
        assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        // Binding position 0 and then position 1 to the same holder reproduces reuse while
        // scrolling. The returned view therefore shows whatever the first binding leaves behind
        // when the second payload cannot be read.
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        return holder.itemView;
    }

    @Test
    public void aReusedHouseCardWhoseHouseCannotBeReadIgnoresATap() {
        IMActivity activity = launch("customer_u");
        // The first payload is valid JSON and the second is plain text, so the reused card ends up
        // holding a house that cannot be parsed.
        send("customer_u", 102, "houseInfo", "{\"houseName\":\"西溪云庐\",\"houseClass\":2,\"houseId\":\"9\"}");
        send("customer_u", 102, "houseInfo", "房源");
        reusedForTheSecond(activity).findViewById(R.id.rl_bg).performClick();
        // No activity may be started; the first card's house must not be opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aReusedPhoneCardWithoutAPhoneShowsNoNumberToDial() {
        IMActivity activity = launch("customer_v");
        // Same pattern for type 114: the second, unreadable payload must clear the first card's
        // number. The number field is then empty, and tapping contact starts nothing.
        send("customer_v", 114, "responsePhoneInfo", "{\"phone\":\"13900000001\"}");
        send("customer_v", 114, "responsePhoneInfo", "电话");
        View card = reusedForTheSecond(activity);
        assertEquals("", ((TextView) card.findViewById(R.id.tv_phone)).getText().toString());
        card.findViewById(R.id.tv_contact).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aCustomersRefusalToGiveThePhoneShowsItsReasonInTheChatAndRaisesThePhoneBar() {
        IMActivity activity = launch("customer_r");
        // 客户的回复（"我再想想"）到达：带拒绝理由
        Map<String, Object> ext = new HashMap<>();
        // Type 116 with a refuseStr, saved locally as a message received from the customer.
        ext.put("extMsgType", 116);
        ext.put("responsePhoneInfo", "{\"refuseStr\":\"暂时不方便留电话\"}");
        TIMessage reply = TIMsgBuilder.createCustomMessage("customer_r", "我再想想", ext);
        reply.setFrom("customer_r");
        reply.setDirection(TIMsgDirection.RECEIVE);
        TIMessageHelper.saveMessageLocal(reply, 0, true);
        // 收到的消息 200 毫秒后转给聊天页，拒绝理由再作为系统通知存入
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idle();

        RecyclerView list = activity.findViewById(R.id.messageListView);
        // Two items are expected: the reply's own text and the refusal reason stored as a notice.
        assertEquals(2, list.getAdapter().getItemCount());
        layOut(list);
        assertEquals("我再想想", ((TextView) list.getChildAt(0).findViewById(R.id.tv_msg)).getText().toString());
        assertEquals("暂时不方便留电话",
                ((TextView) list.getChildAt(1).findViewById(R.id.nim_message_item_text_body)).getText().toString());
        // The helper bar above the input shows the title "推荐房源" after the refusal.
        assertEquals("推荐房源", ((TextView) activity.findViewById(R.id.tv_helper_title)).getText().toString());
    }

    @Test
    public void backFirstClosesTheOpenMorePanelThenLeavesTheChat() {
        IMActivity activity = launch("customer_b");
        View actions = activity.findViewById(R.id.actionsLayout);
        // The more button reveals the actions panel. The first back press only hides it and keeps
        // the chat open; the second back press finishes the activity.
        activity.findViewById(R.id.buttonMoreActions).performClick();
        assertEquals(View.VISIBLE, actions.getVisibility());

        activity.onBackPressed();
        assertEquals(View.GONE, actions.getVisibility());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
