/*
 * Logs in, builds the customer-select screen and waits for its adapter to fill, then expects
 * exactly two rows, the first naming one of the two customers the server holds for this broker.
 */
package com.kakao.topbroker.control.customer.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.customer.BrokerSession;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 选择客户：登录后的经纪人打开页面，列表取自服务端该经纪人的客户 */
public class CustomerSelectActivityTest extends LoggedInBrokerTest {

    @Test
    public void listsTheBrokersCustomersFromTheServer() throws Exception {
        BrokerSession.logIn();

        CustomerSelectActivity activity = Robolectric.buildActivity(CustomerSelectActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.ry_customer_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The exact count means that one more or one fewer customer on the server fails the test.
        assertEquals(2, list.getAdapter().getItemCount());
        // measure(0, 0) passes UNSPECIFIED for both sides. The layout that follows creates the
        // child rows, so getChildAt(0) returns a row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView name = list.getChildAt(0).findViewById(R.id.tv_customer_name);
        // Checking the row text against the two names joined accepts either customer in the first
        // row, whatever order the server returns.
        assertTrue("陈先生刘女士".contains(name.getText()));
    }
}
