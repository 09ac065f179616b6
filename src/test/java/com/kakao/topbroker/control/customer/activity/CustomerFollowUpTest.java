package com.kakao.topbroker.control.customer.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.customer.BrokerSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 客户详情的“写跟进”：跟进页写两条文字跟进，发出后出现在跟进列表里；回到详情，最新跟进是后写的那条 */
public class CustomerFollowUpTest extends LoggedInBrokerTest {

    private static void write(CustomerFollowDetailActivity follow, RecyclerView list, String note) throws Exception {
        // the send button takes one tap in 600 ms
        Thread.sleep(700);
        ((EditText) follow.findViewById(R.id.et_follow_word)).setText(note);
        follow.findViewById(R.id.tv_send_word).performClick();
        assertEquals("", ((EditText) follow.findViewById(R.id.et_follow_word)).getText().toString());
        waitFor(() -> BrokerSession.texts(list, R.id.tv_content).contains(note));
        assertTrue(list.getAdapter().getItemCount() + ":" + BrokerSession.texts(list, R.id.tv_content) + ":" + ShadowToast.getTextOfLatestToast(),
                BrokerSession.texts(list, R.id.tv_content).contains(note));
    }

    @Test
    public void notesJoinTheFollowUpsAndTheLatestShowsOnTheDetail() throws Exception {
        AppLogin.logIn("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityCustomerDetail.startCustomerDetailAct(host, 2002);
        ActivityController<ActivityCustomerDetail> shown = Robolectric.buildActivity(ActivityCustomerDetail.class, shadowOf(host).getNextStartedActivity()).setup();
        ActivityCustomerDetail detail = shown.get();
        TextView name = detail.findViewById(R.id.tv_custom_name);
        TextView latest = detail.findViewById(R.id.tv_custom_demand_des);
        waitFor(() -> name.getText().length() > 0);
        assertTrue(name.getText().toString().startsWith("刘"));
        assertEquals(detail.getString(R.string.tb_follow_empty), latest.getText().toString());

        detail.findViewById(R.id.tv_btn_follow).performClick();
        shown.pause().stop();
        CustomerFollowDetailActivity follow = Robolectric.buildActivity(CustomerFollowDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView list = follow.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter() != null && follow.findViewById(R.id.tv_customer_name) != null
                && ((TextView) follow.findViewById(R.id.tv_customer_name)).getText().length() > 0);
        write(follow, list, "周六带看江南悦府");
        write(follow, list, "客户想再看一次样板间");

        shown.restart().start().resume();
        waitFor(() -> latest.getText().toString().contains("样板间"));
        assertTrue(latest.getText().toString(), latest.getText().toString().endsWith("客户想再看一次样板间"));
    }
}
