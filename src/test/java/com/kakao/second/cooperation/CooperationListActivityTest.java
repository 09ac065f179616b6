/*
 * Logs in as a broker, waits for the cooperation list to bind its first row, and checks that row's
 * partner name, side and state texts. It then clicks the row and checks that the detail screen is
 * started with the cooperation's id.
 */
package com.kakao.second.cooperation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.second.SecondLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 我的合作：列表取自服务端该经纪人的合作，点一行进合作详情 */
public class CooperationListActivityTest extends LoggedInBrokerTest {

    @Test
    public void listsMyCooperationsWithThePartnerAndOpensOne() throws Exception {
        SecondLogin.asBroker("+8613800000001");
        CooperationListActivity activity = Robolectric.buildActivity(CooperationListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Rows arrive asynchronously after setup. findViewHolderForAdapterPosition(0) only returns
        // a holder once the first row is bound, so the assertions must wait for it.
        SecondLogin.waitFor(() -> list.getChildCount() > 0);

        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("李华", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("(房源方)", ((TextView) row.itemView.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("已同意合作", ((TextView) row.itemView.findViewById(R.id.tv_state_info)).getText().toString());

        row.itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CooperationDetailActivity.class.getName(), next.getComponent().getClassName());
        // getLongExtra falls back to 0 when the extra is absent, so an intent started without the
        // id fails here instead of passing.
        assertEquals(7001L, next.getLongExtra("id", 0));
    }
}
