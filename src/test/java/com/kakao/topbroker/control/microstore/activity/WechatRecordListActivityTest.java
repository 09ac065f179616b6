package com.kakao.topbroker.control.microstore.activity;

import static com.kakao.topbroker.control.Screens.find;
import static com.kakao.topbroker.control.Screens.shows;
import static com.kakao.topbroker.control.Screens.waitFor;
import static com.kakao.topbroker.control.Screens.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.bean.app.HouseShareVisitDetail;
import com.kakao.topbroker.bean.app.HouseShareVisitorList;
import com.kakao.topbroker.control.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;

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
        visitorRowShowsItsButtonsAndOpensWhatTheyName(visitors, visits);
    }

    /** the visitor's row: head and name open his record, 复制微信昵称 copies his nickname, 分享同款 opens the store's houses of the share's type, 展开更多 his other visits */
    private static void visitorRowShowsItsButtonsAndOpensWhatTheyName(WechatVisitorRecordActivity visitors, RecyclerView visits) {
        layOut(visits);
        View head = find(visits, R.id.rl_head, "张先生");
        View row = Screens.rowOf(visits, head), copy = row.findViewById(R.id.tv_copy), same = row.findViewById(R.id.tv_share_the_same_house);
        assertTrue(shows(copy, "复制微信昵称") && shows(same, "分享同款"));
        for (View v : new View[]{head, row.findViewById(R.id.img_head), row.findViewById(R.id.tv_name), copy, same}) {
            assertTrue(v.getWidth() > 0 && v.getHeight() > 0);
        }
        head.performClick();
        assertEquals("wx-open-1", shadowOf(visitors).getNextStartedActivity().getStringExtra("open_id_key"));
        copy.performClick();
        assertEquals("张先生", visitors.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        same.performClick();
        Intent store = shadowOf(visitors).getNextStartedActivity();
        assertEquals(MyMicroStoreHouseActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(1, store.getIntExtra("type", 0));

        // one visit: no toggle; five (the test's copies of it): the first four and 展开更多, which opens all five
        assertEquals(View.GONE, row.findViewById(R.id.rl_more).getVisibility());
        List<HouseShareVisitDetail> came = ((HouseShareVisitorList) head.getTag()).getHouseShareVisitDetailDTOS();
        came.addAll(Collections.nCopies(4, came.get(0)));
        visits.getAdapter().notifyDataSetChanged();
        layOut(visits);
        View more = find(visits, R.id.rl_more, "展开更多");
        assertTrue(more.getWidth() > 0 && more.findViewById(R.id.img_more_list).getHeight() > 0);
        assertEquals(4, ((RecyclerView) Screens.rowOf(visits, more).findViewById(R.id.xRecyclerView)).getAdapter().getItemCount());
        more.performClick();
        layOut(visits);
        View less = find(visits, R.id.rl_more, "收起");
        assertEquals(5, ((RecyclerView) Screens.rowOf(visits, less).findViewById(R.id.xRecyclerView)).getAdapter().getItemCount());
    }
}
