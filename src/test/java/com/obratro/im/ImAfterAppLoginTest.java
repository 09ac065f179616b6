/*
 * Runs the app's chat flows end to end as brokers logged in through AppLogin. Each step's started
 * intent builds the next screen with Robolectric. Messages from the other side are saved into the
 * local message store as if received, and screens are checked after layOut and settle. open
 * records every screen it builds so that tidyUp can destroy them and then log the TIClientHelper
 * client out. The helper texts reads a list's attached rows, row finds a messages-tab row by
 * scrolling, and avatarOf returns the left avatar of the newest incoming message on screen.
 */
package com.obratro.im;

import static com.kakao.topbroker.control.Screens.layOut;
import static com.kakao.topbroker.control.Screens.settle;
import static com.kakao.topbroker.control.Screens.shows;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.common.rightmanage.PageName;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.rightmanage.parsexml.SAXOperateXmlRight;
import com.google.android.material.tabs.TabLayout;
import com.kakao.club.activity.ActivityPostDetail;
import com.kakao.club.activity.ActivityPublish;
import com.kakao.club.activity.ActivityRecentMessage2;
import com.kakao.club.activity.BrokerDetailActivity;
import com.kakao.club.activity.ClubPostJobsTest;
import com.kakao.club.activity.MyFriendActivity;
import com.kakao.club.service.PublishService;
import com.kakao.topbroker.activity.ActivitySendHouseList;
import com.kakao.second.SecondHouses;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.customer.BrokerSession;
import com.kakao.topbroker.control.customer.activity.ActMyCustomerList;
import com.kakao.topbroker.control.customer.activity.ActivityCustomerDetail;
import com.kakao.topbroker.control.customer.activity.CustomerFollowDetailActivity;
import com.kakao.topbroker.control.customer.activity.CustomerFollowUpTest;
import com.kakao.topbroker.control.customer.fragment.CustomerListFragment;
import com.kakao.topbroker.control.kber.activity.ActivityKberHomeNew;
import com.kakao.topbroker.control.main.activity.BuildingDetailActivity;
import com.kakao.topbroker.control.main.activity.NotifyListActivity;
import com.kakao.topbroker.control.main.activity.SelfIntroductionActivity;
import com.kakao.topbroker.control.main.activity.ShareClientActivity;
import com.kakao.topbroker.control.main.fragment.MessageFragment2;
import com.kakao.topbroker.share.bean.ShareEntity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obratro.im.activity.IMActivity;
import com.obratro.im.msg.TIMessage;
import com.obratro.im.msg.TIMsgDirection;
import com.telsarel.broker.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** After the app's login the IM client is logged in: a broker's chat under his name, his avatar (his page) and the recent
 *  contacts, a grabbed customer's chat with its service flow and its call of her virtual number, a hired customer's chat
 *  from her page and her avatar (her page again, her first page still refreshing her), the messages tab, a share to a
 *  customer, a club post's link tapped in a chat, a notice list. */
public class ImAfterAppLoginTest extends LoggedInBrokerTest {

    /** the screens a test opened, closed after it (the app's activity stack is static) */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @After
    public void tidyUp() {
        for (ActivityController<? extends Activity> screen : opened) {
            // Each screen the test opened is paused, stopped and destroyed in that order, so its
            // lifecycle ends before the next test.
            screen.pause().stop().destroy();
        }
        // TIClientHelper is reached through getInstance, so its chat login would otherwise carry
        // into the next test.
        TIClientHelper.getInstance().logout();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        // setup takes the activity through create, start and resume. The controller is recorded
        // before settle so tidyUp destroys the screen even if a later step fails.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        settle();
        return screen.get();
    }

    private static List<String> texts(RecyclerView list, int id) {
        // Reads the text view with the given id from each child currently attached to the list, in
        // order. A row without that view adds null, so positions still match the rows. Only
        // attached children are seen, so callers lay out the list first.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            out.add(text == null ? null : text.getText().toString());
        }
        return out;
    }

    /** a message of the peer reaching the chat, and the avatar it shows at the left */
    private static View avatarOf(IMActivity chat, String account, String text) {
        // The message is built as if the peer had sent it: from his account and inbound.
        // saveMessageToLocal is called with notify set to true so observers, such as the open
        // chat, hear of it.
        IMMessage message = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text);
        message.setFromAccount(account);
        message.setDirect(MsgDirectionEnum.In);
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
        settle();
        RecyclerView messages = chat.findViewById(R.id.messageListView);
        layOut(messages);
        View avatar = null;
        // Every attached row is scanned and the last visible left portrait wins, so the result is
        // the lowest incoming avatar on screen, which is the message just saved. The result is
        // null when no row shows one.
        for (int i = 0; i < messages.getChildCount(); i++) {
            View left = messages.getChildAt(i).findViewById(R.id.message_item_portrait_left);
            avatar = left != null && left.getVisibility() == View.VISIBLE ? left : avatar;
        }
        return avatar;
    }

    /** the messages tab (HomeIndexActivity tab 3) */
    private static FragmentActivity messagesTab() throws Exception {
        // A bare FragmentActivity hosts MessageFragment2 in android.R.id.content. commitNow
        // attaches it at once, and setUserVisibleHint(true) makes it behave as the tab on show.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragment2 tab = new MessageFragment2();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        settle();
        layOut(home.getWindow().getDecorView());
        return home;
    }

    /** the messages tab's row of this name (or message), scrolled into view */
    public static View row(FragmentActivity home, String text) {
        RecyclerView rows = home.findViewById(R.id.mMessageRecyclerView);
        View found = null;
        // Each try lays out the window and searches by name, then by message text, and scrolls 800
        // px down if needed. There are at most 20 tries, and the result is null if nothing
        // matched.
        for (int i = 0; i < 20 && found == null; i++) {
            layOut(home.getWindow().getDecorView());
            found = Screens.find(rows, R.id.name, text);
            found = found != null ? found : Screens.find(rows, R.id.message, text);
            rows.scrollBy(0, 800);
        }
        // The match is a text view inside a row. The loop climbs parents until it reaches the
        // list's direct child, so the caller gets the whole row to click or search.
        while (found != null && found.getParent() != rows) {
            found = (View) found.getParent();
        }
        return found;
    }

    @Test
    public void aBrokersChatOpensFromHisPageUnderHisNameAndTheMessagesTabListsIt() throws Exception {
        // 李华 writes his introduction (个人介绍, 完成)
        AppLogin.logIn("13800000002");
        // A plain activity is the caller here. The intent it starts builds the next screen, and
        // the same pattern is used for each hop in these tests.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        SelfIntroductionActivity.launch(mine);
        SelfIntroductionActivity intro = Robolectric.buildActivity(SelfIntroductionActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        ((EditText) intro.findViewById(R.id.edt_info)).setText("钱江新城新房带看十年");
        // The header's right button saves the introduction, and the screen finishes once the save
        // is done.
        intro.findViewById(R.id.rl_header_right).performClick();
        assertTrue(waitFor(intro::isFinishing));
        // Both the app and the IM client are logged out before the second broker logs in, so his
        // chat login starts fresh.
        AppLogin.logOut();
        TIClientHelper.getInstance().logout();

        AppLogin.logIn("13800000001");
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        BrokerDetailActivity.viewBrokerDetail(post, "1002");
        // The broker page opened with id 1002 is the page of the broker who wrote the introduction
        // above.
        BrokerDetailActivity page = open(BrokerDetailActivity.class, shadowOf(post).getNextStartedActivity());
        page.findViewById(R.id.btnSendMSg).performClick();
        IMActivity chat = open(IMActivity.class, shadowOf(page).getNextStartedActivity());
        // The toast must not be the chat-login failure text, which would mean the IM client was
        // not logged in after the app login.
        assertNotEquals("聊天服务登录失败", ShadowToast.getTextOfLatestToast());
        TextView title = chat.findViewById(R.id.tv_header_title);
        // The title is awaited rather than read at once, and it must become the peer's name.
        assertTrue(waitFor(() -> "李华".contentEquals(title.getText())));
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("明天一起带看吗？");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        settle();
        // The list holds one item, the message just sent.
        assertEquals(1, ((RecyclerView) chat.findViewById(R.id.messageListView)).getAdapter().getItemCount());

        // The tab's row is found by the sent text, and its name field must show the peer's name.
        View row = row(messagesTab(), "明天一起带看吗？");
        assertEquals("李华", ((TextView) row.findViewById(R.id.name)).getText().toString());

        // his answer: his avatar opens his page
        avatarOf(chat, "b1002", "好的，十点见").performClick();
        // b1002 is the peer's IM account. The avatar's intent must carry userId 1002, the id that
        // opened his page above.
        Intent his = shadowOf(chat).getNextStartedActivity();
        assertEquals(BrokerDetailActivity.class.getName(), his.getComponent().getClassName());
        assertEquals("1002", his.getStringExtra("userId"));
        // his page shows his store and the introduction he wrote
        BrokerDetailActivity hisPage = open(BrokerDetailActivity.class, his);
        TextView introduction = hisPage.findViewById(R.id.tvDescription);
        // The introduction saved at the start shows on his page, so the text written by one broker
        // is read back by another.
        assertTrue(waitFor(() -> "钱江新城新房带看十年".contentEquals(introduction.getText())));
        assertEquals("安居房产文三路店", ((TextView) hisPage.findViewById(R.id.tvCommpany)).getText().toString());

        // 我的人脉 -> 最近联系 lists him
        SAXOperateXmlRight.checkPageRight(post, PageName.MY_CONTRACTS.getValue(), new Intent(post, MyFriendActivity.class).putExtra("type", 0));
        MyFriendActivity contacts = open(MyFriendActivity.class, shadowOf(post).getNextStartedActivity());
        // The second right button of the contacts screen opens the recent-contacts list.
        contacts.findViewById(R.id.tbRightBtnTwo).performClick();
        ActivityRecentMessage2 recent = open(ActivityRecentMessage2.class, shadowOf(contacts).getNextStartedActivity());
        RecyclerView recentList = recent.findViewById(R.id.recycler_view);
        layOut(recentList);
        // Only the rows attached after layOut are read; his name must be among them.
        assertTrue(texts(recentList, R.id.name).contains("李华"));
    }

    @Test
    public void aGrabbedOrdersChatRunsTheServiceFlowCallsHerVirtualNumberAndHerAvatarOpensHerDetail() throws Exception {
        AppLogin.logIn("13800000001");
        ActivityKberHomeNew kber = SecondHouses.label(41);
        RecyclerView orders = kber.findViewById(R.id.xRecyclerView);
        assertTrue(waitFor(() -> shows(orders, "租房需求")));
        // Every attached order row showing 租房需求 is clicked, and the grab popup it raises is then
        // the latest popup window.
        for (int i = 0; i < orders.getChildCount(); i++) {
            if (shows(orders.getChildAt(i), "租房需求")) {
                orders.getChildAt(i).performClick();
            }
        }
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // the grab popup lays out her rent demand: 租金, 居室, 人数, 入住, 类型
        RecyclerView demand = pop.getContentView().findViewById(R.id.recycle_view);
        layOut(pop.getContentView());
        // These are the five content texts of her demand, read in list order.
        assertEquals("[5000-6000元, 两室, 2人, 一周内, 整租]", texts(demand, R.id.tv_content).toString());
        // and her region's tags: her city, her district
        View tags = pop.getContentView().findViewById(R.id.flow_layout);
        assertTrue(tags.getVisibility() == View.VISIBLE && tags.getHeight() > 0);
        // Each tag is found by its tv_name text inside the flow layout.
        assertTrue(Screens.find(tags, R.id.tv_name, "杭州") != null && Screens.find(tags, R.id.tv_name, "滨江区") != null);
        pop.getContentView().findViewById(R.id.tv_submit).performClick();
        Intent[] started = new Intent[1];
        // The assignment inside the lambda keeps the intent that waitFor saw open IMActivity.
        // getNextStartedActivity removes an intent from the queue, so it cannot be fetched a
        // second time.
        assertTrue(waitFor(() -> Screens.opens(started[0] = shadowOf(kber).getNextStartedActivity(), IMActivity.class)));
        IMActivity chat = open(IMActivity.class, started[0]);

        // 服务流程 in the title bar, the phone bar slid out, the order's actions with 带看计划
        TextView flow = chat.findViewById(R.id.tv_header_right);
        View phoneBar = chat.findViewById(R.id.include_helperBar);
        // Both conditions are awaited together: the title text and a phone bar whose translationY
        // has become positive.
        assertTrue(waitFor(() -> "服务流程".contentEquals(flow.getText()) && phoneBar.getTranslationY() > 0));
        assertEquals(View.VISIBLE, flow.getVisibility());
        assertEquals(View.VISIBLE, phoneBar.getVisibility());
        assertEquals("推荐房源", ((TextView) chat.findViewById(R.id.tv_helper_title)).getText().toString());
        // 发送房源 stands out of its fill (the same colour as the words gave a contrast of 1)
        TextView ask = chat.findViewById(R.id.tv_submit);
        assertEquals("发送房源", ask.getText().toString());
        // The contrast between the text colour and the fill's default colour must be above 2;
        // equal colours would give 1.
        assertTrue(ColorUtils.calculateContrast(ask.getCurrentTextColor(), ((GradientDrawable) ask.getBackground()).getColor().getDefaultColor()) > 2);
        // it opens the houses to send; a house sent, the bar asks for her phone, twice at most
        SecondHouses.addSecond(806, "阳光郡", 1800000, 60, 2);
        ask.performClick();
        ActivitySendHouseList send = SecondHouses.next(chat);
        ViewPager pager = send.findViewById(R.id.view_pager);
        // Page 2 of the pager is where the added house is looked for; false turns off the smooth
        // scroll.
        pager.setCurrentItem(2, false);
        assertTrue(waitFor(() -> Screens.find(pager, R.id.rl_main, "阳光郡 2室2厅 60㎡") != null));
        Screens.find(pager, R.id.rl_main, "阳光郡 2室2厅 60㎡").findViewById(R.id.tvSendHouse).performClick();
        assertTrue(waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast())));
        send.finish();
        // her chat opened again goes on from 索要电话
        ActivityController<IMActivity> again = Robolectric.buildActivity(IMActivity.class, started[0]).setup();
        TextView askAgain = again.get().findViewById(R.id.tv_submit);
        assertTrue(waitFor(() -> "索要电话".contentEquals(askAgain.getText())));
        again.pause().stop().destroy();
        // Each round waits for the ask to be offered again, confirms it, checks the waiting state
        // and its toast, and ends with a refusal from her. After the second round the bar reports
        // the refusal.
        for (int refusals = 0; refusals < 2; refusals++) {
            assertTrue(waitFor(() -> "索要电话".contentEquals(ask.getText())));
            assertEquals("客户电话", ((TextView) chat.findViewById(R.id.tv_helper_title)).getText().toString());
            ask.performClick();
            assertEquals("确定向客户索要电话吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_material_message)).getText().toString());
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_material_positive).performClick();
            assertTrue(waitFor(() -> "等待回复".contentEquals(ask.getText())));
            ask.performClick();
            assertEquals("已向客户索要电话，请等待客户回复", ShadowToast.getTextOfLatestToast());
            // she refuses (extMsgType 116)
            Map<String, Object> refusal = new HashMap<>();
            refusal.put("extMsgType", 116);
            // A custom message from c2002 carrying the refusal type is saved with direction
            // RECEIVE, as if she had sent it.
            TIMessage reply = TIMsgBuilder.createCustomMessage("c2002", "我再想想", refusal);
            reply.setFrom("c2002");
            reply.setDirection(TIMsgDirection.RECEIVE);
            TIMessageHelper.saveMessageLocal(reply, 0, true);
        }
        assertTrue(waitFor(() -> "客户已拒绝".contentEquals(ask.getText())));
        ask.performClick();
        assertEquals("客户已两次拒绝留电话，不能再索要", ShadowToast.getTextOfLatestToast());
        // The input bar stays visible after the refusals, so the chat itself remains usable.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.messageActivityBottomLayout).getVisibility());
        chat.findViewById(R.id.buttonMoreActions).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.actionsLayout).getVisibility());
        assertTrue(shows(chat.findViewById(R.id.actionsLayout), "带看计划"));
        // 打电话 asks for her virtual number by her client id and dials it
        Screens.find(chat.findViewById(R.id.actionsLayout), View.NO_ID, "打电话").performClick();
        Intent[] dial = new Intent[1];
        // The dial intent is awaited, and its tel URI must carry her number with the country code.
        assertTrue(waitFor(() -> (dial[0] = shadowOf(chat).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_DIAL, dial[0].getAction());
        assertEquals("tel:+86 13756785678", dial[0].getData().toString());

        avatarOf(chat, "c2002", "周末能看房吗？").performClick();
        Intent her = shadowOf(chat).getNextStartedActivity();
        assertEquals(ActivityCustomerDetail.class.getName(), her.getComponent().getClassName());
        // her IM profile names her by her client id, as her customer page opens the chat
        assertEquals(3002, her.getIntExtra("customerId", 0));
    }

    @Test
    public void aHiredCustomersChatFromHerPageOpensHerPageFromHerAvatarAndCallsHerVirtualNumber() throws Exception {
        AppLogin.logIn("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActMyCustomerList.launch(host);
        ActMyCustomerList mine = open(ActMyCustomerList.class, shadowOf(host).getNextStartedActivity());
        // a kber's 我的客户 has the tab of the customers who hired him
        TabLayout tabs = mine.findViewById(R.id.tab_layout);
        // Tab 1 of 我的客户 is the tab of the customers who hired this broker.
        assertEquals("委托客户", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        RecyclerView[] hired = new RecyclerView[1];
        assertTrue(waitFor(() -> {
            for (Fragment page : mine.getSupportFragmentManager().getFragments()) {
                // The hired list is the CustomerListFragment whose CUSTOMER argument is 2 and
                // whose view exists. The wait also needs its names text to be exactly 刘女士|.
                if (page instanceof CustomerListFragment && "2".equals(page.getArguments().getString("CUSTOMER")) && page.getView() != null) {
                    hired[0] = page.getView().findViewById(R.id.xRecyclerView);
                }
            }
            return hired[0] != null && "刘女士|".equals(BrokerSession.texts(hired[0], R.id.tv_customer_name));
        }));
        // BrokerSession.row finds her row by its tv_customer_name text.
        BrokerSession.row(hired[0], R.id.tv_customer_name, "刘女士").performClick();
        ActivityCustomerDetail page = open(ActivityCustomerDetail.class, shadowOf(mine).getNextStartedActivity());
        assertTrue(waitFor(() -> ((TextView) page.findViewById(R.id.tv_custom_name)).getText().toString().startsWith("刘女士")));
        page.findViewById(R.id.rl_chat).performClick();
        IMActivity chat = open(IMActivity.class, shadowOf(page).getNextStartedActivity());

        avatarOf(chat, "c2002", "周末能看房吗？").performClick();
        // Her avatar opens ActivityCustomerDetail again, this time from the chat.
        ActivityCustomerDetail again = open(ActivityCustomerDetail.class, shadowOf(chat).getNextStartedActivity());
        // The latest toast is the failure message, so any error shown while the page loads is
        // printed if the wait fails.
        assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(() -> ((TextView) again.findViewById(R.id.tv_custom_name)).getText().toString().startsWith("刘女士")));

        // her follow-ups' call asks for her virtual number by her client id
        again.findViewById(R.id.tv_btn_follow).performClick();
        CustomerFollowDetailActivity follows = open(CustomerFollowDetailActivity.class, shadowOf(again).getNextStartedActivity());
        assertTrue(waitFor(() -> ((TextView) follows.findViewById(R.id.tv_customer_name)).getText().length() > 0));
        // The call button raises a confirm dialog that shows the number to be dialled.
        follows.findViewById(R.id.rl_call).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_material_message) != null));
        // The dialog shows the same number that the follow-up's call will dial.
        assertEquals("+86 13756785678", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_material_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_material_positive).performClick();
        // Confirming the dialog starts the dial intent with that number as a tel URI.
        assertEquals("tel:+86 13756785678", shadowOf(follows).getNextStartedActivity().getData().toString());
    }

    @Test
    public void herFirstPageStillReadsHerByHerCustomerIdAfterHerAvatarOpenedHerPageAgain() throws Exception {
        AppLogin.logIn("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Her first page is opened by customer id 2002. Her avatar later opens another page by her
        // client id.
        ActivityCustomerDetail.startCustomerDetailAct(host, 2002);
        ActivityController<ActivityCustomerDetail> first = Robolectric.buildActivity(ActivityCustomerDetail.class, shadowOf(host).getNextStartedActivity()).setup();
        // The controller is added to opened by hand because the test needs it later to restart the
        // page.
        opened.add(first);
        ActivityCustomerDetail page = first.get();
        assertTrue(waitFor(() -> ((TextView) page.findViewById(R.id.tv_custom_name)).getText().toString().startsWith("刘女士")));
        page.findViewById(R.id.rl_chat).performClick();
        // The first page is paused and stopped as if the chat covered it, so the restart below
        // replays the return to it.
        first.pause().stop();
        IMActivity chat = open(IMActivity.class, shadowOf(page).getNextStartedActivity());
        avatarOf(chat, "c2002", "周末能看房吗？").performClick();
        // her page from her avatar names her by her client id, and there a note is written
        ActivityCustomerDetail again = open(ActivityCustomerDetail.class, shadowOf(chat).getNextStartedActivity());
        assertTrue(waitFor(() -> ((TextView) again.findViewById(R.id.tv_custom_name)).getText().toString().startsWith("刘女士")));
        again.findViewById(R.id.tv_btn_follow).performClick();
        CustomerFollowDetailActivity follows = open(CustomerFollowDetailActivity.class, shadowOf(again).getNextStartedActivity());
        assertTrue(waitFor(() -> ((TextView) follows.findViewById(R.id.tv_customer_name)).getText().length() > 0));
        // the note is stored once it shows in her follow-ups
        CustomerFollowUpTest.write(follows, follows.findViewById(R.id.mRecyclerView), "约了周六看房");

        // back on her first page, its refresh asks for her by her customer id and shows the note as her latest follow-up
        first.restart().start().resume();
        TextView latest = page.findViewById(R.id.tv_custom_demand_des);
        // The latest follow-up text must end with the new note. This shows the first page still
        // reads her by the customer id it was opened with.
        assertTrue(latest.getText().toString(), waitFor(() -> latest.getText().toString().endsWith("约了周六看房")));
    }

    @Test
    public void aShareToACustomerReachesHerChat() throws Exception {
        AppLogin.logIn("13800000001");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The share entity is built with a local link, an empty second field, the title the chat
        // card shows, and a content line.
        ShareClientActivity.start(page, new ShareEntity("http://127.0.0.1:18765/h5/topic", "", "西溪云庐开盘", "三月开盘，欢迎看房"));
        ShareClientActivity share = open(ShareClientActivity.class, shadowOf(page).getNextStartedActivity());
        layOut(share.getWindow().getDecorView());
        RecyclerView clients = share.findViewById(R.id.mRecyclerView);
        // Exactly one client, 刘女士, is offered.
        assertEquals("[刘女士]", texts(clients, R.id.tv_title).toString());
        clients.getChildAt(0).performClick();
        // Confirming the dialog sends the share, and the share screen finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_material_positive).performClick();
        assertTrue(share.isFinishing());

        IMActivity.launch(page, "c2002");
        IMActivity chat = open(IMActivity.class, shadowOf(page).getNextStartedActivity());
        RecyclerView messages = chat.findViewById(R.id.messageListView);
        // c2002 is her IM account. Her chat holds one message, the share just sent.
        assertEquals(1, messages.getAdapter().getItemCount());
        layOut(messages);
        assertEquals("西溪云庐开盘", ((TextView) messages.getChildAt(0).findViewById(R.id.tv_share_title)).getText().toString());
        // the messages tab sums it up as a share
        assertEquals("[分享]", ((TextView) row(messagesTab(), "刘女士").findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void aClubPostLinkInAChatOpensThePostFromItsCard() throws Exception {
        AppLogin.logIn("13800000001");
        ActivityPublish publish = open(ActivityPublish.class, new Intent());
        ((EditText) publish.findViewById(R.id.talk_content_et)).setText("滨江样板间开放，欢迎同行带客");
        publish.findViewById(R.id.tbRightBtnTwo).performClick();
        // Robolectric does not run started services by itself. The publish screen's service intent
        // is therefore taken from the application's shadow, and the service is created and given
        // one start command by hand.
        Robolectric.buildService(PublishService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        settle();
        // postGid is read from the first item of the broker's post list, taken as the post just
        // published.
        String postGid = ClubPostJobsTest.get("clubapi/post/broker/list?targetBrokerId=1001&lastRecordId=").getAsJsonObject("Data")
                .getAsJsonArray("Items").get(0).getAsJsonObject().get("postGid").getAsString();

        // 李华 sends him a link to it (extMsgType 106, a share)
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IMActivity.launch(host, "b1002");
        IMActivity chat = open(IMActivity.class, shadowOf(host).getNextStartedActivity());
        Map<String, Object> share = new HashMap<>();
        share.put("extMsgType", 106);
        // The shared URL is the club share URL with topicId set to the new post's gid and brokerId
        // 1001.
        share.put("shareInfo", "{\"title\":\"经纪人圈\",\"content\":\"滨江样板间开放\",\"url\":\""
                + AppProfile.getHttpAddress().getClubShareUrl() + "?topicId=" + postGid + "&brokerId=1001\"}");
        TIMessage link = TIMsgBuilder.createCustomMessage("b1002", "[分享]", share);
        link.setFrom("b1002");
        link.setDirection(TIMsgDirection.RECEIVE);
        TIMessageHelper.saveMessageLocal(link, 0, true);
        settle();
        RecyclerView messages = chat.findViewById(R.id.messageListView);
        layOut(messages);
        // The last attached row is the message just saved, and its rl_bg card is the part that is
        // tapped.
        View card = messages.getChildAt(messages.getChildCount() - 1).findViewById(R.id.rl_bg);
        assertTrue(card.isShown() && card.getHeight() > 0);
        card.performClick();
        Intent tapped = shadowOf(chat).getNextStartedActivity();
        // Resolving the intent through the package manager shows which activity it reaches,
        // whether or not it names a component.
        ResolveInfo screen = chat.getPackageManager().resolveActivity(tapped, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(ActivityPostDetail.class.getName(), screen.activityInfo.name);
        ActivityPostDetail detail = open(ActivityPostDetail.class, tapped);
        assertTrue(waitFor(() -> "滨江样板间开放，欢迎同行带客".contentEquals(((TextView) detail.findViewById(R.id.tvRemark)).getText())));
        layOut(detail.getWindow().getDecorView());
        // The remark must also have a laid-out height, so the text is visible and not just set.
        assertTrue(detail.findViewById(R.id.tvRemark).getHeight() > 0);
    }

    @Test
    public void aNewBrokersMessagesTabListsEachMenu() throws Exception {
        AppLogin.newBroker("13900000441", "蒋琳", "杭州");
        FragmentActivity home = messagesTab();
        // For a broker just created, the tab still lists its menu rows; 楼盘动态 is awaited first.
        assertTrue(waitFor(() -> row(home, "楼盘动态") != null));
        assertTrue(row(home, "系统通知") != null && row(home, "报备进度") != null);
    }

    @Test
    public void aNoticeCategoryFromTheMessagesTabListsItsNotices() throws Exception {
        AppLogin.logIn("13800000001");
        FragmentActivity home = messagesTab();
        // Clicking the row of this notice category opens NotifyListActivity.
        row(home, "报备进度").performClick();
        NotifyListActivity notices = open(NotifyListActivity.class, shadowOf(home).getNextStartedActivity());
        layOut(notices.getWindow().getDecorView());
        RecyclerView list = notices.findViewById(R.id.mMessageRecyclerView);
        // The list holds exactly one notice, read from each attached row's subtitle.
        assertEquals("[陈先生的报备已确认]", texts(list, R.id.tv_sub_title).toString());
    }

    @Test
    public void buildingEventsFromTheMessagesTabListTheirEventsAndOpenTheirBuilding() throws Exception {
        AppLogin.logIn("13800000001");
        FragmentActivity home = messagesTab();
        assertTrue(waitFor(() -> row(home, "楼盘动态") != null));
        row(home, "楼盘动态").performClick();
        NotifyListActivity events = open(NotifyListActivity.class, shadowOf(home).getNextStartedActivity());
        layOut(events.getWindow().getDecorView());
        RecyclerView list = events.findViewById(R.id.mMessageRecyclerView);
        // The events are listed in this order, read from each row's title.
        assertEquals("[钱江湾府, 西溪云庐]", texts(list, R.id.tv_title).toString());
        // 西溪云庐's event is unread: its dot shows, its icon beside its title; 钱江湾府's is read
        View unread = list.getChildAt(1), dot = unread.findViewById(R.id.iv_redPoint), icon = unread.findViewById(R.id.iv_header_pic);
        assertTrue(dot.isShown() && dot.getWidth() > 0 && dot.getHeight() > 0);
        // The icon's right edge must not pass the title's left edge, so the icon stands before the
        // title.
        assertTrue(icon.getWidth() > 0 && icon.getRight() <= unread.findViewById(R.id.tv_title).getLeft());
        // The read event's dot is gone, not merely invisible.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_redPoint).getVisibility());
        list.getChildAt(1).performClick();
        Intent building = shadowOf(events).getNextStartedActivity();
        assertEquals(BuildingDetailActivity.class.getName(), building.getComponent().getClassName());
        // The extra carries 501, the building id of the tapped event.
        assertEquals(501, building.getIntExtra(BuildingDetailActivity.BuildingDetailId, 0));
    }
}
