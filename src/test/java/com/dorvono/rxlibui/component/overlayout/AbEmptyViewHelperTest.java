/*
 * Checks AbEmptyViewHelper, which wraps a content view in place inside a FrameLayout together with
 * an overlay. It then shows or hides that overlay with loading, empty or error text, depending on
 * how a refresh ends. Each test starts from a new activity whose root LinearLayout holds one plain
 * View, and the overlay views are looked up by id from that root after wrapping.
 */
package com.dorvono.rxlibui.component.overlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;

import com.telnono.main.baseplatform.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AbEmptyViewHelperTest
{
    private Activity activity;
    private View content;
    private LinearLayout root;

    @Before
    public void setUp()
    {
        // setup() drives the activity through its start-up callbacks, so views can be attached to
        // it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new LinearLayout(activity);
        content = new View(activity);
        root.addView(content);
        activity.setContentView(root);
    }

    private View overlay()
    {
        // The overlay is found from the root, so this reaches whichever overlay the helper
        // inserted into the tree.
        return root.findViewById(R.id.ll_overlay);
    }

    private String tip()
    {
        return ((TextView) root.findViewById(R.id.tv_overlay_tip)).getText().toString();
    }

    /** 内容在原位被包进一个容器，覆盖层盖在上面；下拉刷新布局里的列表则由刷新布局整个被包 */
    @Test
    public void contentIsWrappedInPlaceWithTheOverlay()
    {
        new AbEmptyViewHelper(content, activity);
        // The wrapper takes the content's old index 0 in the root, holding the content first and
        // the overlay second, so the overlay draws on top.
        FrameLayout wrapper = (FrameLayout) root.getChildAt(0);
        assertSame(content, wrapper.getChildAt(0));
        assertSame(overlay(), wrapper.getChildAt(1));
        // A newly created overlay starts hidden.
        assertEquals(View.GONE, overlay().getVisibility());

        KkPullLayout pullLayout = new KkPullLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        pullLayout.addView(list);
        root.addView(pullLayout);
        // The list's parent is a KkPullLayout, so the helper wraps the pull layout instead and the
        // list keeps its direct parent.
        new AbEmptyViewHelper(list, activity);
        assertSame(pullLayout, list.getParent());
        // The pull layout was the root's second child, so its wrapper now sits at index 1.
        assertSame(pullLayout, ((FrameLayout) root.getChildAt(1)).getChildAt(0));
    }

    /** 加载中 → 有数据隐藏；无数据且无错显示空提示；无数据且出错显示错误，点击重试 */
    @Test
    public void endRefreshShowsEmptyOrErrorOnlyWithoutData()
    {
        AbEmptyViewHelper helper = new AbEmptyViewHelper(content, activity);
        helper.setEmtyViewData("没有优惠券", R.drawable.common_overlay_empty);
        final List<String> retried = new ArrayList<>();
        View.OnClickListener retry = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                retried.add("retry");
            }
        };

        helper.beginRefresh();
        assertEquals(View.VISIBLE, overlay().getVisibility());
        // beginRefresh shows the overlay with the loading text.
        assertEquals(activity.getString(R.string.overlay_loading), tip());

        // Non-empty data hides the overlay even though an error is also passed; the error counts
        // only when there is no data.
        helper.endRefresh(Arrays.asList("a"), new RuntimeException("timeout"), retry);
        assertEquals(View.GONE, overlay().getVisibility());

        // An empty list with no error shows the empty tip set by setEmtyViewData.
        helper.endRefresh(Collections.emptyList(), null, null);
        assertEquals(View.VISIBLE, overlay().getVisibility());
        assertEquals("没有优惠券", tip());

        // With null data and an error, the error text shows and the retry listener goes onto the
        // overlay, so one click calls back exactly once.
        helper.endRefresh(null, new RuntimeException("timeout"), retry);
        assertEquals(activity.getString(R.string.overlay_net_error), tip());
        overlay().performClick();
        assertEquals(Arrays.asList("retry"), retried);

        // A count of 0 shows the empty tip, while a count of 3 on the next call hides the overlay.
        helper.endRefreshOnSuccess(true, 0, null);
        assertEquals("没有优惠券", tip());
        helper.endRefreshOnSuccess(true, 3, null);
        assertEquals(View.GONE, overlay().getVisibility());
        // endRefreshNotList has no data to check: an error shows the network error text, and null
        // hides the overlay.
        helper.endRefreshNotList(new RuntimeException(), retry);
        assertEquals(activity.getString(R.string.overlay_net_error), tip());
        helper.endRefreshNotList(null, retry);
        assertEquals(View.GONE, overlay().getVisibility());
    }
}
