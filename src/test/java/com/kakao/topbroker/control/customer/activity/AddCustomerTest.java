package com.kakao.topbroker.control.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.control.customer.BrokerSession;
import com.kakao.topbroker.control.customer.LoggedInBrokerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 添加客户（姓名、手机、买房需求的区域与户型），保存后在我的客户列表里找到他 */
public class AddCustomerTest extends LoggedInBrokerTest {

    private static RecyclerView grid(View form, int part) {
        RecyclerView grid = form.findViewById(part).findViewById(R.id.grid_custom);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    @Test
    public void aSavedCustomerIsInMyCustomerList() throws Exception {
        BrokerSession.logIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActAddCustomer.class).putExtra("isAddCustomer", true);
        ActAddCustomer add = Robolectric.buildActivity(ActAddCustomer.class, open).setup().get();
        View form = add.findViewById(R.id.ll_demand_form);
        BrokerSession.idleUntil(() -> grid(form, R.id.include_custom_need).getChildCount() > 0
                && grid(form, R.id.include_room).getChildCount() > 0);
        grid(form, R.id.include_custom_need).getChildAt(0).performClick();
        grid(form, R.id.include_room).getChildAt(0).performClick();
        ((EditText) add.findViewById(R.id.edt_name)).setText("周女士");
        ((EditText) add.findViewById(R.id.tv_phone1)).setText("13712345678");
        add.findViewById(R.id.tv_submit).performClick();
        BrokerSession.idleUntil(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent next = shadowOf(add).getNextStartedActivity();
        assertTrue("" + ShadowToast.getTextOfLatestToast(), next != null);
        assertEquals(AddCustomerSuccess.class.getName(), next.getComponent().getClassName());

        ActMyCustomerList mine = Robolectric.buildActivity(ActMyCustomerList.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.xRecyclerView);
        BrokerSession.idleUntil(() -> BrokerSession.texts(list, R.id.tv_customer_name).contains("周"));
        assertTrue(BrokerSession.texts(list, R.id.tv_customer_name), BrokerSession.texts(list, R.id.tv_customer_name).contains("周"));
    }
}
