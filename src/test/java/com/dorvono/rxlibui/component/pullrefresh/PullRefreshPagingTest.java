/*
 * Simulates a paged list page in which the test class itself is the refresh listener. Each
 * onRefresh or onLoadMore call slices a page out of a fixed seven-item "server" list, replaces or
 * appends it in the adapter, and reports the page to PullRefreshHelper, which decides whether more
 * pages may load. The KkPullLayout is measured and laid out by hand at 480 by 100 pixels after
 * each data change, so the RecyclerView has its current rows in place before the next scroll or
 * view lookup.
 */
package com.dorvono.rxlibui.component.pullrefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.telnono.main.baseplatform.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 列表页的分页：下拉刷新取第一页并替换，滑到底取下一页并追加，不满一页后不再加载 */
@RunWith(RobolectricTestRunner.class)
public class PullRefreshPagingTest implements IPullRefreshLister
{
    /**
     * Seven items in pages of three give pages 1 to 3 with sizes 3, 3 and 1; the short last page
     * is what ends loading.
     */
    private static final List<String> SERVER = Arrays.asList("a", "b", "c", "d", "e", "f", "g");
    private static final int PAGE_SIZE = 3;

    private KkPullLayout pullLayout;
    private RecyclerView recyclerView;
    private PullRefreshHelper helper;
    private CommonRecyclerviewAdapter<String> adapter;
    private final List<Integer> requestedPages = new ArrayList<>();

    @Before
    public void setUp()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pullLayout = new KkPullLayout(activity);
        recyclerView = new RecyclerView(activity);
        pullLayout.addView(recyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        activity.setContentView(pullLayout, new FrameLayout.LayoutParams(480, 100));

        adapter = new CommonRecyclerviewAdapter<String>(activity, android.R.layout.simple_list_item_1)
        {
            @Override
            protected void convert(ViewRecycleHolder holder, String s, int position)
            {
                holder.setText(android.R.id.text1, s);
            }
        };
        // Page size 3, first page number 1 (as requestedPages shows), and this test as the
        // listener that receives onRefresh and onLoadMore.
        helper = new PullRefreshHelper(PAGE_SIZE, 1, this);
        helper.initRefreshView(pullLayout);
        new RecyclerBuild(recyclerView).setLinerLayout(true).bindAdapter(adapter, true);
        // Load more has to be enabled on the pull layout for reaching the bottom to call
        // onLoadMore.
        pullLayout.setLoadMoreEnable(true);
        layout();
    }

    private void layout()
    {
        pullLayout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        pullLayout.layout(0, 0, 480, 100);
    }

    /** 页面的取数：按页码从"服务器"截一页，第一页替换、其余追加，再交给 helper */
    private void request(int page)
    {
        requestedPages.add(page);
        // Page n starts at (n - 1) × 3, clamped to the list size; for example, page 3 covers index
        // 6 only, which is "g", and a page past the end gives an empty list instead of an
        // exception.
        int from = Math.min((page - 1) * PAGE_SIZE, SERVER.size());
        List<String> items = new ArrayList<>(SERVER.subList(from, Math.min(from + PAGE_SIZE, SERVER.size())));
        // The first page is recognised by comparing with the helper's initial page number, so a
        // refresh replaces the list instead of adding to it.
        boolean first = page == helper.getInitPageNum();
        if (first)
        {
            adapter.replaceAll(items);
        }
        else
        {
            adapter.addAll(items);
        }
        // The helper receives the delivered items, so it can compare their count with the page
        // size: a full page allows another load, and a shorter one stops further loading.
        helper.listViewNotifyDataSetChanged(first, items, pullLayout);
        layout();
    }

    @Override
    public void onRefresh()
    {
        request(helper.getInitPageNum());
    }

    @Override
    public void onLoadMore()
    {
        request(helper.getLoadMorePageNum());
    }

    /** 先往回拉一点再滑到底，和手指操作一样会触发一次到底检查 */
    private void scrollToBottom()
    {
        recyclerView.scrollBy(0, -40);
        recyclerView.scrollBy(0, 100000);
        // Idling the main looper lets any posted load-more work run before the layout pass and the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        layout();
    }

    private String footerTip()
    {
        return ((TextView) recyclerView.findViewById(R.id.tv_loadmore_tip)).getText().toString();
    }

    @Test
    public void refreshResetsToTheFirstPageAndTheLastPageStopsLoading()
    {
        pullLayout.autoRefresh();
        // autoRefresh leads to onRefresh right away, so the first page is already in the adapter
        // here.
        assertEquals(Arrays.asList("a", "b", "c"), adapter.getDatas());

        scrollToBottom();
        assertEquals(Arrays.asList("a", "b", "c", "d", "e", "f"), adapter.getDatas());
        scrollToBottom();
        assertEquals(Arrays.asList("a", "b", "c", "d", "e", "f", "g"), adapter.getDatas());

        // 最后一页不满一页：再滑到底也不再请求，尾部不再提示加载
        scrollToBottom();
        assertEquals(Arrays.asList(1, 2, 3), requestedPages);
        // With no more pages to load, the footer tip is empty.
        assertEquals("", footerTip());

        // 下拉刷新回到第一页并替换，之后又能加载第二页
        pullLayout.autoRefresh();
        assertEquals(Arrays.asList("a", "b", "c"), adapter.getDatas());
        scrollToBottom();
        // After the refresh the helper counts from page 1 again, so the next bottom scroll
        // requests page 2 and the list grows back to six items.
        assertEquals(Arrays.asList(1, 2, 3, 1, 2), requestedPages);
        assertEquals(6, adapter.getItemCount());
    }

    private void drag(float fromY, float toY)
    {
        long t = android.os.SystemClock.uptimeMillis();
        pullLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // MOVE events go in 20 px steps from fromY + 20 while they stay at or below toY; for
        // example, 10 to 40 sends one move at 30 and then lifts at 40.
        for (float y = fromY + 20; y <= toY; y += 20)
        {
            pullLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pullLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** 列表在顶部时下拉过头部高度才刷新；拉得太短、列表已上滑或关了下拉刷新都不刷新 */
    @Test
    public void pullingDownAtTheTopRefreshes()
    {
        pullLayout.autoRefresh();
        // A 30 px pull is shorter than the header height, so no request follows the one from
        // autoRefresh.
        drag(10, 40);
        assertEquals(Arrays.asList(1), requestedPages);
        // A 290 px pull passes the header height and triggers a second request for page 1.
        drag(10, 300);
        assertEquals(Arrays.asList(1, 1), requestedPages);

        scrollToBottom();
        // The list is scrolled down, so this pull does not refresh; the page 2 entry comes from
        // the bottom scroll just before it.
        drag(10, 70);
        assertEquals(Arrays.asList(1, 1, 2), requestedPages);

        recyclerView.scrollToPosition(0);
        layout();
        // Back at the top, only the disabled refresh switch stops the long pull below from
        // refreshing.
        helper.setRreshEnable(false);
        drag(10, 300);
        assertEquals(Arrays.asList(1, 1, 2), requestedPages);
    }
}
