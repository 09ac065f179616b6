package com.kakao.topbroker.control.microstore.activity;

import static com.kakao.topbroker.control.Screens.find;
import static com.kakao.topbroker.control.Screens.shows;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The broker's WeChat share records list the shared houses; a record opens the visitors of that house, and a visit its path. */
public class WechatRecordListActivityTest extends LoggedInBrokerTest {

    @Test
    public void shareRecordOpensTheVisitorsOfItsHouse() throws Exception {
        Screens.logIn();
        WechatRecordListActivity screen = Robolectric.buildActivity(WechatRecordListActivity.class).setup().get();
        View pager = screen.findViewById(R.id.view_pager);
        waitFor(() -> shows(pager, "西溪花园"));
        // the list of the page that shows the record (the pager may hold more than one list)
        RecyclerView list = (RecyclerView) find(pager, R.id.xRecyclerView, "西溪花园");
        list.getChildAt(0).performClick();

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(WechatVisitorRecordActivity.class.getName(), opened.getComponent().getClassName());
        WechatVisitorRecordActivity visitors = Robolectric.buildActivity(WechatVisitorRecordActivity.class, opened).setup().get();
        View content = visitors.findViewById(R.id.tv_building_name);
        RecyclerView visits = visitors.findViewById(R.id.xRecyclerView);
        waitFor(() -> shows(visits, "停留1分5秒 阅读60%"));
        assertTrue(shows(content, "西溪花园"));
        assertTrue(shows(visits, "张先生"));

        find(visits, R.id.rl_layout_item, "停留1分5秒 阅读60%").performClick();
        Intent path = shadowOf(visitors).getNextStartedActivity();
        assertEquals(VisitorVisitPathActivity.class.getName(), path.getComponent().getClassName());
    }
}
