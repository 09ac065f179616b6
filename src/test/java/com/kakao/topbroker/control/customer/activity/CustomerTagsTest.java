/*
 * Logs in, opens the tag manager and waits for its single tag, shown with its member count and
 * member. It then saves a new tag from a separate edit screen and expects the already open
 * manager's list to grow to two. The manager is never rebuilt, so the second row must arrive
 * through the open screen's own refresh.
 */
package com.kakao.topbroker.control.customer.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.R;
import com.common.support.view.FormView;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.customer.BrokerSession;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 客户标签：列表取自服务端（含成员），新建标签后标签页刷新 */
public class CustomerTagsTest extends LoggedInBrokerTest {

    @Test
    public void addsATagBesideTheBrokersOwn() throws Exception {
        BrokerSession.logIn();
        TagManagerActivity manager = Robolectric.buildActivity(TagManagerActivity.class).setup().get();
        RecyclerView list = manager.findViewById(R.id.recycle_view);
        // Waiting for exactly one row makes the later count of two prove a single addition.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The "(1)" after the tag name is the count of customers in the tag, matching the single
        // name checked next.
        assertEquals("重点跟进(1)", ((TextView) list.getChildAt(0).findViewById(R.id.tv_tag_name)).getText().toString());
        assertEquals("陈先生", ((TextView) list.getChildAt(0).findViewById(R.id.tv_customer_list)).getText().toString());

        EditOrAddTagActivity edit = Robolectric.buildActivity(EditOrAddTagActivity.class).setup().get();
        ((FormView) edit.findViewById(R.id.form_tag_name)).setContent("意向强");
        // The header's right-hand view submits the form filled on the line above.
        edit.findViewById(R.id.tv_header_right).performClick();
        // The manager built earlier is polled again, not reopened, so its adapter must change on
        // its own.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
