/*
 * Tests PullRefreshHelper's paging as driven through a PtrFrameLayout. helper() builds a helper
 * with the values 2 and 1 and a listener that counts onRefresh and onLoadMore, and initRefreshView
 * ties it to a layout. The layout's autoRefresh and loadMore reach the listener, and the test then
 * reports a page through one of the notify methods. That report decides the next page number and
 * whether later loadMore calls get through. In these tests a two-item page counts as full, and the
 * next page after a refresh is 2.
 */
package com.dorvono.rxlibui.support.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvono.rxlibui.component.pullrefresh.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PullRefreshHelperTest {

    /**
     * These counters are shared by every helper that helper() builds, so the turned-off test sees
     * calls from both of its helpers together.
     */
    private int refreshes;
    private int loadMores;
    private PtrFrameLayout layout;
    private PullRefreshHelper helper;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        layout = new PtrFrameLayout(context);
        layout.addView(new RecyclerView(context));
        helper = helper(layout);
    }

    private PullRefreshHelper helper(PtrFrameLayout layout) {
        PullRefreshHelper helper = new PullRefreshHelper(2, 1, new IPullRefreshLister() {
            @Override
            public void onLoadMore() {
                loadMores++;
            }

            @Override
            public void onRefresh() {
                refreshes++;
            }
        });
        helper.initRefreshView(layout);
        return helper;
    }

    @Test
    public void pagesAdvanceOnFullPagesAndStopAfterAShortOne() {
        layout.autoRefresh();
        assertEquals(1, refreshes);
        assertTrue(layout.isRefreshing());
        // A full first page after a refresh ends refreshing and sets the next page to 2.
        helper.listViewNotifyDataSetChanged(true, Arrays.asList("a", "b"), layout);
        assertFalse(layout.isRefreshing());
        assertEquals(2, helper.getLoadMorePageNum());

        layout.loadMore();
        assertEquals(1, loadMores);
        // A second full page moves the next page on to 3.
        helper.listViewNotifyDataSetChanged(false, Arrays.asList("c", "d"), layout);
        assertEquals(3, helper.getLoadMorePageNum());

        // 不满一页：没有更多，不再触发加载
        layout.loadMore();
        // One item is less than a full page, so the loadMore that follows does not reach the
        // listener and the count stays at 2.
        helper.listViewNotifyDataSetChanged(false, Collections.singletonList("e"), layout);
        layout.loadMore();
        assertEquals(2, loadMores);

        // 下拉刷新回到第一页
        helper.listViewNotifyDataSetChanged(true, Arrays.asList("a", "b"), layout);
        assertEquals(2, helper.getLoadMorePageNum());
    }

    /** 加载更多默认打开；页面关掉的（在 initRefreshView 之前或之后）滑到底也不取下一页 */
    @Test
    public void aLayoutTurnedOffAsksNoNextPageWhicheverWayItIsSetUp() {
        PtrFrameLayout before = new PtrFrameLayout(RuntimeEnvironment.getApplication());
        // Loading more is turned off before the helper is tied to this layout; the second layout
        // has it turned off after, and neither loadMore below reaches the listener.
        before.setLoadMoreEnable(false);
        PullRefreshHelper first = helper(before);
        PtrFrameLayout after = new PtrFrameLayout(RuntimeEnvironment.getApplication());
        PullRefreshHelper second = helper(after);
        after.setLoadMoreEnable(false);
        first.listViewNotifyDataSetChanged(true, Arrays.asList("a", "b"), before);
        second.listViewNotifyDataSetChanged(true, Arrays.asList("a", "b"), after);
        before.loadMore();
        after.loadMore();
        assertEquals(0, loadMores);
    }

    @Test
    public void aFailedLoadKeepsThePageAndAllowsRetry() {
        helper.listViewNotifyDataSetChanged(true, Arrays.asList("a", "b"), layout);
        layout.loadMore();
        // The failure overload leaves the next page at 2 and still lets the following loadMore
        // through, which makes the second call counted.
        helper.listViewNotifyDataSetChanged(new RuntimeException("timeout"), layout);
        assertEquals(2, helper.getLoadMorePageNum());
        layout.loadMore();
        assertEquals(2, loadMores);
    }

    @Test
    public void unevenPagingEndsOnlyOnAnEmptyPage() {
        // With notifyDataSetChanged a one-item page does not end paging, and the next loadMore
        // still fires; only the empty page stops it.
        helper.notifyDataSetChanged(true, Collections.singletonList("a"), layout);
        layout.loadMore();
        assertEquals(1, loadMores);
        helper.notifyDataSetChanged(false, Collections.emptyList(), layout);
        layout.loadMore();
        assertEquals(1, loadMores);
    }
}
