package com.kakao.topbroker.control.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.control.customer.BrokerSession;
import com.kakao.topbroker.control.customer.LoggedInBrokerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 客户详情：取自服务端的客户；跟进页写一条文字跟进，发出后出现在跟进列表里 */
public class CustomerFollowUpTest extends LoggedInBrokerTest {

    @Test
    public void detailShowsTheCustomerAndANoteJoinsTheFollowUps() throws Exception {
        BrokerSession.logIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivityCustomerDetail.class).putExtra("customerId", 2002);
        ActivityCustomerDetail detail = Robolectric.buildActivity(ActivityCustomerDetail.class, open).setup().get();
        TextView name = detail.findViewById(R.id.tv_custom_name);
        BrokerSession.idleUntil(() -> name.getText().length() > 0);
        assertTrue(name.getText().toString().startsWith("刘"));

        CustomerFollowDetailActivity.start(detail, 1, 2002);
        CustomerFollowDetailActivity follow = Robolectric.buildActivity(CustomerFollowDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView list = follow.findViewById(R.id.mRecyclerView);
        BrokerSession.idleUntil(() -> list.getAdapter() != null && follow.findViewById(R.id.tv_customer_name) != null
                && ((TextView) follow.findViewById(R.id.tv_customer_name)).getText().length() > 0
                && BrokerSession.texts(list, R.id.tv_content).length() > 0);
        ((EditText) follow.findViewById(R.id.et_follow_word)).setText("周六带看江南悦府");
        follow.findViewById(R.id.tv_send_word).performClick();
        assertEquals("", ((EditText) follow.findViewById(R.id.et_follow_word)).getText().toString());
        BrokerSession.idleUntil(() -> BrokerSession.texts(list, R.id.tv_content).contains("周六带看江南悦府"));
        assertTrue(list.getAdapter().getItemCount() + ":" + BrokerSession.texts(list, R.id.tv_content) + ":" + ShadowToast.getTextOfLatestToast(), BrokerSession.texts(list, R.id.tv_content).contains("周六带看江南悦府"));
    }
}
