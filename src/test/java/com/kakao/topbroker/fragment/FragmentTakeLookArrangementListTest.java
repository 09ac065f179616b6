/*
 * Robolectric tests, run under StubServerRunner, of a demand's viewing-arrangement list fragment
 * and of ActivitySellArrangementDetail, the screen that adds an arrangement. show places the
 * fragment in a bare FragmentActivity, and getParams then gives it the demand's state the way the
 * demand screen would; the add buttons check that state before they start the add screen. Tests
 * that reach the server start StubServer and set an ASCII app name first. The gate test and the
 * form-check test skip both, since each of their refusals is a toast read right after the tap. The
 * server is stopped once, after all tests.
 */
package com.kakao.topbroker.fragment;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.fragment.app.FragmentActivity;

import com.dorvono.dorvono.config.BaseLibConfig;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivitySellArrangementDetail;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.vo.TakeLookArrangementListItem;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.StubServerRunner;

/** A demand's viewing arrangements: adding one from the list and the gates in front of the add screen. */
@RunWith(StubServerRunner.class)
public class FragmentTakeLookArrangementListTest {

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    /**
     * Builds the fragment for a demand id and attaches it at once; commitNow plus idling the main
     * looper runs its view creation and anything it posted, before the test touches its views.
     */
    private static FragmentTakeLookArrangementList show(FragmentActivity host, int demandId) {
        FragmentTakeLookArrangementList list = FragmentTakeLookArrangementList.newInstance(1, demandId);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void addedArrangementShowsInTheList() throws Exception {
        StubServer.startOnce();
        // The app name goes into request headers, which take only ASCII, so a plain name is set
        // before any request.
        BaseLibConfig.appName = "broker";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentTakeLookArrangementList list = show(host, 77);
        // the demand is valid (1), saved (1) and the broker is employed (2)
        list.getParams("张三", "13800000009", 1, 9, 1, 2, "nim9");
        // With these params the add button carries its add label.
        assertTrue(Screens.shows(list.getView().findViewById(R.id.btn_add_arrangement), "添加看房安排"));
        list.getView().findViewById(R.id.btn_add_arrangement).performClick();

        // The tap only records the intent; the add screen is then built from it, so it gets the
        // demand id the fragment put in.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivitySellArrangementDetail.class.getName(), started.getComponent().getClassName());
        final ActivitySellArrangementDetail detail = Robolectric.buildActivity(ActivitySellArrangementDetail.class, started).setup().get();
        ((EditText) detail.findViewById(R.id.et_guide_time)).setText("2026-12-20 10:00:00");
        ((EditText) detail.findViewById(R.id.et_address)).setText("西湖区文三路 1 号");
        detail.findViewById(R.id.btn_submit).performClick();
        // Submitting waits on the server, so the test polls until the screen finishes.
        waitFor(detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertEquals("看房安排已添加", ShadowToast.getTextOfLatestToast());

        // the saved arrangement is announced, and the list reloads it from the server
        ListView rows = ((PullToRefreshListView) list.getView().findViewById(R.id.lv_arrangement_list)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter to add a header, so items are read from the
        // wrapped adapter, where position 0 is the first arrangement.
        final ListAdapter adapter = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // The reload is asynchronous; the count is polled, then checked to be exactly one.
        waitFor(() -> adapter.getCount() > 0);
        assertEquals(1, adapter.getCount());
        TakeLookArrangementListItem row = (TakeLookArrangementListItem) adapter.getItem(0);
        assertEquals("2026-12-20 10:00:00", row.getGuideTime());
        // A new arrangement carries state 2; the marking test below expects 1 once an arrangement
        // is marked as looked.
        assertEquals(2, row.getGuideState());
    }

    @Test
    public void arrangementIsMarkedAsLookedOnce() throws Exception {
        StubServer.startOnce();
        BaseLibConfig.appName = "broker";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentTakeLookArrangementList list = show(host, 81); // the seeded demand with one arrangement
        // what the demand screen does once the demand's detail is in
        list.getParams("张三", "13800000009", 1, 9, 1, 2, "nim9");
        list.getSellArrangementList(false);
        final ListView rows = ((PullToRefreshListView) list.getView().findViewById(R.id.lv_arrangement_list)).getRefreshableView();
        final ListAdapter adapter = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // The rows come back asynchronously, so the wrapped adapter is polled until it is no
        // longer empty.
        waitFor(() -> adapter.getCount() > 0);

        // a long press on the row (after the list's header) asks whether the viewing took place
        assertTrue(rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 0));
        // The long press returned true and opened a dialog; its 已看房 entry sends the change.
        assertTrue(Screens.shows(ShadowDialog.getLatestDialog().findViewById(R.id.tv_have_looked), "已看房"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_have_looked).performClick();
        // The state changes to 1 only after the server answers and the row is refreshed, so it is
        // polled.
        waitFor(() -> ((TakeLookArrangementListItem) adapter.getItem(0)).getGuideState() == 1);
        assertEquals(1, ((TakeLookArrangementListItem) adapter.getItem(0)).getGuideState());

        // a looked one can't be marked again
        assertFalse(rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 0));
    }

    @Test
    public void addIsRefusedUntilTheDemandAllowsIt() throws Exception {
        // No server start and no app name here: each refusal below is a toast read right after the
        // tap, so none of them waits on a request.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentTakeLookArrangementList list = show(host, 78);

        // A demand state of 3 is refused as already dealt by someone else, even though the saved
        // and employed flags match the passing case.
        list.getParams("张三", "13800000009", 3, 9, 1, 2, "nim9");
        list.getView().findViewById(R.id.btn_add_arrangement).performClick();
        assertEquals("该需求已被他人成交，不能操作", ShadowToast.getTextOfLatestToast());

        // An employment value of 1 instead of 2 is refused, and the second add button applies the
        // same gate.
        list.getParams("张三", "13800000009", 1, 9, 1, 1, "nim9");
        list.getView().findViewById(R.id.btn_add_default).performClick();
        assertEquals("对方尚未雇佣您，暂不能添加看房安排", ShadowToast.getTextOfLatestToast());

        // A saved flag of 0 instead of 1 is refused.
        list.getParams("张三", "13800000009", 1, 9, 0, 2, "nim9");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // the add buttons take one tap a second
        list.getView().findViewById(R.id.btn_add_arrangement).performClick();
        assertEquals("对方尚未收藏该需求，暂不能添加看房安排", ShadowToast.getTextOfLatestToast());
        // None of the three taps started the add screen.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void arrangementNeedsTimeAndPlace() {
        // Only the demand id is passed, so the form opens empty and the checks run on blank
        // fields.
        Intent intent = new Intent().putExtra(FragmentTakeLookArrangementList.DEMAND_ID, 79);
        ActivitySellArrangementDetail detail = Robolectric.buildActivity(ActivitySellArrangementDetail.class, intent).setup().get();
        detail.findViewById(R.id.btn_submit).performClick();
        // An empty time is refused with a prompt that gives the expected format.
        assertEquals("请输入看房时间，如 2026-12-20 10:00:00", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.et_guide_time)).setText("12月20日上午");
        detail.findViewById(R.id.btn_submit).performClick();
        // A time that is not in the 2026-12-20 10:00:00 form gets the same prompt.
        assertEquals("请输入看房时间，如 2026-12-20 10:00:00", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.et_guide_time)).setText("2026-12-20 10:00:00");
        detail.findViewById(R.id.btn_submit).performClick();
        // Once the time is valid the address is checked, so the time is checked before the place.
        assertEquals("请输入看房地点", ShadowToast.getTextOfLatestToast());
        // The refused form stays open.
        assertFalse(detail.isFinishing());
    }
}
