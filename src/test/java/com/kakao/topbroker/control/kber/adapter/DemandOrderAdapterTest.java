/*
 * Checks the time column of the kber home's order rows. Orders are built from JSON with Gson and
 * handed to the adapter, and each position is bound into a fresh holder the way a RecyclerView
 * would bind it. refreshTime rewrites the bound rows from the current items, so changing an item
 * and calling it updates text that has already been bound, but only for items still in the
 * adapter.
 */
package com.kakao.topbroker.control.kber.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.KberOrderItem;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The kber home's order rows: an order waiting to be taken counts down in place, the others show the customer. */
@RunWith(RobolectricTestRunner.class)
public class DemandOrderAdapterTest {

    private static KberOrderItem order(int status, int invalidTime, String nick) {
        // Only status, invalid time, nickname and demand label are set. Every other field keeps
        // Gson's default.
        return new Gson().fromJson("{\"orderStatus\":" + status + ",\"invalidTime\":" + invalidTime
                + ",\"consumerNickName\":\"" + nick + "\",\"prefTypeLabel\":\"买房需求\"}", KberOrderItem.class);
    }

    private static TextView bind(DemandOrderAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(Robolectric.buildActivity(Activity.class).setup().get());
        // The holder is created for the view type of its position and then bound, following the
        // adapter's own create-and-bind path.
        ViewRecycleHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.getView(R.id.tv_time);
    }

    @Test
    public void waitingOrderCountsDownUntilItLeavesTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DemandOrderAdapter adapter = new DemandOrderAdapter(activity);
        KberOrderItem waiting = order(1, 65, "陈先生");
        KberOrderItem taken = order(2, 0, "刘女士");
        adapter.replaceAll(new ArrayList<>(Arrays.asList(waiting, taken)));

        TextView waitingTime = bind(adapter, 0);
        TextView takenTime = bind(adapter, 1);
        // An order with status 1 and 65 seconds left reads 01:05 (1 minute, 5 seconds). An order
        // with status 2 shows the customer's nickname instead.
        assertEquals("接单 01:05", waitingTime.getText().toString());
        assertEquals("刘女士", takenTime.getText().toString());

        // the screen lowers invalidTime each second and asks for a redraw
        waiting.setInvalidTime(64);
        adapter.refreshTime();
        // The same TextView, never rebound, now reads 01:04, so refreshTime reaches rows that are
        // already bound.
        assertEquals("接单 01:04", waitingTime.getText().toString());
        assertEquals("刘女士", takenTime.getText().toString());

        // an expired order is dropped from the data: its row is no longer rewritten
        adapter.replaceAll(new ArrayList<>(Arrays.asList(taken)));
        waiting.setInvalidTime(0);
        adapter.refreshTime();
        // The expired order is no longer in the data, so its old text stays 01:04 rather than
        // showing the zero it was set to.
        assertEquals("接单 01:04", waitingTime.getText().toString());
    }
}
