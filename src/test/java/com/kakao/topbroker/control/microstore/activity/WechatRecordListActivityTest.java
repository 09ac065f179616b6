package com.kakao.topbroker.control.microstore.activity;

import static com.kakao.topbroker.control.Screens.find;
import static com.kakao.topbroker.control.Screens.shows;
import static com.kakao.topbroker.control.Screens.waitFor;
import static com.kakao.topbroker.control.Screens.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.kakao.second.SecondHouses;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.activity.WebPagesTest;
import com.kakao.topbroker.bean.app.HouseShareVisitDetail;
import com.kakao.topbroker.bean.app.HouseShareVisitorList;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.main.activity.BuildingDetailActivity;
import com.kakao.topbroker.control.main.activity.NetworkBuildingDetailActivity;
import com.kakao.topbroker.control.main.utils.LandingPageUtils;
import com.kakao.topbroker.control.microstore.MicroStoreHouseType;
import com.kakao.topbroker.share.bean.ShareName;
import com.kakao.topbroker.share.bean.SharePlatform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/** A house the broker shares to WeChat is listed under 我的分享 (home label 37), a new house under its 新房 tab; the record
 *  opens the visitors of that house, whose 分享 opens the share menu, and a visit its path. */
public class WechatRecordListActivityTest extends LoggedInBrokerTest {

    @Test
    public void aSharedHouseIsListedAndOpensTheVisitorsOfItsHouse() throws Exception {
        // 13800000002 has shared nothing yet: he shares the network building 云栖玫瑰园 to WeChat from its detail
        AppLogin.logIn("13800000002");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NetworkBuildingDetailActivity.start(host, 601);
        NetworkBuildingDetailActivity building = Robolectric.buildActivity(NetworkBuildingDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> building.findViewById(R.id.tv_building_name) != null && shows(building.findViewById(R.id.tv_building_name), "云栖玫瑰园"));
        // what was sent: the building's own page
        String url = (String) shareToWechat(building).get("url");
        assertTrue(WebPagesTest.page(url).contains("<h1>云栖玫瑰园</h1>"));

        // 我的分享 lists the share under its house's name, with the visitors and visits of that house
        WechatRecordListActivity screen = SecondHouses.label(37);
        View pager = screen.findViewById(R.id.view_pager);
        assertTrue(waitFor(() -> shows(pager, "云栖玫瑰园")));
        // the list of the page that shows the record (the pager may hold more than one list)
        RecyclerView list = (RecyclerView) find(pager, R.id.xRecyclerView, "云栖玫瑰园");
        assertTrue(shows(list.getChildAt(0), "访问 5 次") && shows(list.getChildAt(0), "4人访问"));
        list.getChildAt(0).performClick();

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(WechatVisitorRecordActivity.class.getName(), opened.getComponent().getClassName());
        WechatVisitorRecordActivity visitors = Robolectric.buildActivity(WechatVisitorRecordActivity.class, opened).setup().get();
        View content = visitors.findViewById(R.id.tv_building_name);
        RecyclerView visits = visitors.findViewById(R.id.xRecyclerView);
        waitFor(() -> shows(visits, "停留1分20秒 阅读90%"));
        assertTrue(shows(content, "云栖玫瑰园"));
        assertTrue(shows(visits, "张先生"));

        find(visits, R.id.rl_layout_item, "停留1分20秒 阅读90%").performClick();
        Intent path = shadowOf(visitors).getNextStartedActivity();
        assertEquals(VisitorVisitPathActivity.class.getName(), path.getComponent().getClassName());
        visitorRowShowsItsButtonsAndOpensWhatTheyName(visitors, visits);
    }

    @Test
    public void aNewHouseSharedFromItsDetailIsCountedUnderItsTab() throws Exception {
        // 13800000002 shares the new house 江南悦府 (seeded with its visitors) to WeChat from its detail
        AppLogin.logIn("13800000002");
        shareFromItsDetail("503", "江南悦府");

        // 我的分享's 新房 tab lists it with the visitors and visits of that building
        WechatRecordListActivity screen = SecondHouses.label(37);
        View newHouses = MyMicroStoreHouseActivityTest.page(screen, MicroStoreHouseType.NEW.getValue());
        assertTrue(waitFor(() -> shows(newHouses, "江南悦府")));
        layOut(newHouses);
        View row = ((RecyclerView) find(newHouses, R.id.xRecyclerView, "江南悦府")).getChildAt(0);
        assertTrue(row.getHeight() > 0 && shows(row, "江南悦府"));
        assertTrue(shows(row, "访问 3 次") && shows(row, "2人访问"));
    }

    @Test
    public void aVisitorRecordsShareOpensTheShareMenu() throws Exception {
        // a new broker shares 钱江湾府 (no visitor yet) from its detail, then opens its record from 我的分享 and shares it again
        AppLogin.newBroker("13900005901", "沈青", "杭州");
        shareFromItsDetail("502", "钱江湾府");
        WechatRecordListActivity screen = SecondHouses.label(37);
        View pager = screen.findViewById(R.id.view_pager);
        assertTrue(waitFor(() -> shows(pager, "钱江湾府")));
        ((RecyclerView) find(pager, R.id.xRecyclerView, "钱江湾府")).getChildAt(0).performClick();
        WechatVisitorRecordActivity visitors = Robolectric.buildActivity(WechatVisitorRecordActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // its header: the building's name and its visits (none yet)
        assertTrue(waitFor(() -> shows(visitors.findViewById(R.id.tv_building_name), "钱江湾府")));
        assertTrue(shows(visitors.findViewById(R.id.tv_visitor_number), "累计浏览0次，今日0次"));

        // 分享: the share menu of that building opens
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        visitors.findViewById(R.id.tv_share).performClick();
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layOut(menu.getRootView());
        View wechat = find(menu, com.kakao.topbroker.share.R.id.recycler_share, "微信好友");
        assertTrue(wechat != null && wechat.getHeight() > 0);
    }

    /** a new house opened from its home label (101) and shared to WeChat from its detail's toolbar */
    private static void shareFromItsDetail(String id, String name) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LandingPageUtils.labelForward(host, id, 101, "", true);
        BuildingDetailActivity building = SecondHouses.next(host);
        waitFor(() -> shows(building.findViewById(R.id.tv_building_name), name));
        shareToWechat(building);
    }

    /** 分享 → 微信好友 from a building's detail toolbar; what was sent */
    private static Platform.ShareParams shareToWechat(Activity building) {
        ((Toolbar) building.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        GridView platforms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.kakao.topbroker.share.R.id.recycler_share);
        Platform wechat = ShareSDK.getPlatform(ShareName.WEBCHAT.getValue());
        int sent = wechat.getShared().size();
        for (int i = 0; i < platforms.getAdapter().getCount(); i++) {
            if (ShareName.WEBCHAT.getValue().equals(((SharePlatform) platforms.getAdapter().getItem(i)).getName())) {
                platforms.performItemClick(null, i, i);
            }
        }
        assertTrue(waitFor(() -> wechat.getShared().size() > sent));
        return wechat.getShared().get(sent);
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
        assertEquals(2, store.getIntExtra("type", 0));

        // two visits: no toggle; five (the test's copies of the first): the first four and 展开更多, which opens all five
        assertEquals(View.GONE, row.findViewById(R.id.rl_more).getVisibility());
        List<HouseShareVisitDetail> came = ((HouseShareVisitorList) head.getTag()).getHouseShareVisitDetailDTOS();
        came.addAll(Collections.nCopies(3, came.get(0)));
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
