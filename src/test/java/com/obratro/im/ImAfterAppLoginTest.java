package com.obratro.im;

import static com.kakao.topbroker.control.Screens.layOut;
import static com.kakao.topbroker.control.Screens.settle;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kakao.club.activity.BrokerDetailActivity;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.main.activity.NotifyListActivity;
import com.kakao.topbroker.control.main.activity.ShareClientActivity;
import com.kakao.topbroker.control.main.fragment.MessageFragment2;
import com.kakao.topbroker.share.bean.ShareEntity;
import com.obratro.im.activity.IMActivity;
import com.telsarel.broker.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** After the app's login the IM client is logged in: a broker's chat under his name, the messages tab, a share to a customer, a notice list. */
public class ImAfterAppLoginTest extends LoggedInBrokerTest {

    /** the screens a test opened, closed after it (the app's activity stack is static) */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @After
    public void tidyUp() {
        for (ActivityController<? extends Activity> screen : opened) {
            screen.pause().stop().destroy();
        }
        TIClientHelper.getInstance().logout();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        settle();
        return screen.get();
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            out.add(text == null ? null : text.getText().toString());
        }
        return out;
    }

    /** the messages tab (HomeIndexActivity tab 3) */
    private static FragmentActivity messagesTab() throws Exception {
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
        for (int i = 0; i < 20 && found == null; i++) {
            layOut(home.getWindow().getDecorView());
            found = Screens.find(rows, R.id.name, text);
            found = found != null ? found : Screens.find(rows, R.id.message, text);
            rows.scrollBy(0, 800);
        }
        while (found != null && found.getParent() != rows) {
            found = (View) found.getParent();
        }
        return found;
    }

    @Test
    public void aBrokersChatOpensFromHisPageUnderHisNameAndTheMessagesTabListsIt() throws Exception {
        AppLogin.logIn("13800000001");
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        BrokerDetailActivity.viewBrokerDetail(post, "1002");
        BrokerDetailActivity page = open(BrokerDetailActivity.class, shadowOf(post).getNextStartedActivity());
        page.findViewById(R.id.btnSendMSg).performClick();
        IMActivity chat = open(IMActivity.class, shadowOf(page).getNextStartedActivity());
        assertNotEquals("聊天服务登录失败", ShadowToast.getTextOfLatestToast());
        TextView title = chat.findViewById(R.id.tv_header_title);
        assertTrue(waitFor(() -> "李华".contentEquals(title.getText())));
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("明天一起带看吗？");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        settle();
        assertEquals(1, ((RecyclerView) chat.findViewById(R.id.messageListView)).getAdapter().getItemCount());

        View row = row(messagesTab(), "明天一起带看吗？");
        assertEquals("李华", ((TextView) row.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aShareToACustomerReachesHerChat() throws Exception {
        AppLogin.logIn("13800000001");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ShareClientActivity.start(page, new ShareEntity("http://127.0.0.1:18765/h5/topic", "", "西溪云庐开盘", "三月开盘，欢迎看房"));
        ShareClientActivity share = open(ShareClientActivity.class, shadowOf(page).getNextStartedActivity());
        layOut(share.getWindow().getDecorView());
        RecyclerView clients = share.findViewById(R.id.mRecyclerView);
        assertEquals("[刘女士]", texts(clients, R.id.tv_title).toString());
        clients.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_material_positive).performClick();
        assertTrue(share.isFinishing());

        IMActivity.launch(page, "c2002");
        IMActivity chat = open(IMActivity.class, shadowOf(page).getNextStartedActivity());
        RecyclerView messages = chat.findViewById(R.id.messageListView);
        assertEquals(1, messages.getAdapter().getItemCount());
        layOut(messages);
        assertEquals("西溪云庐开盘", ((TextView) messages.getChildAt(0).findViewById(R.id.tv_share_title)).getText().toString());
    }

    @Test
    public void aNoticeCategoryFromTheMessagesTabListsItsNotices() throws Exception {
        AppLogin.logIn("13800000001");
        FragmentActivity home = messagesTab();
        row(home, "报备进度").performClick();
        NotifyListActivity notices = open(NotifyListActivity.class, shadowOf(home).getNextStartedActivity());
        layOut(notices.getWindow().getDecorView());
        RecyclerView list = notices.findViewById(R.id.mMessageRecyclerView);
        assertEquals("[陈先生的报备已确认]", texts(list, R.id.tv_sub_title).toString());
    }
}
