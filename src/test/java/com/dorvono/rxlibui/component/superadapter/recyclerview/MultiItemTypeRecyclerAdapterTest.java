/*
 * Covers the recycler adapters: list edits on CommonRecyclerviewAdapter, view-type dispatch in
 * MultiItemTypeRecyclerAdapter, and header and footer wrapping through RecyclerBuild and
 * RecyclerAdapterWithHF. The RecyclerView is the activity's content, and layout() measures and
 * lays it out at exactly 480x2000 so that child views exist to read. Each test binds an adapter,
 * calls layout(), and only then inspects children or clicks them.
 */
package com.dorvono.rxlibui.component.superadapter.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiItemTypeRecyclerAdapterTest
{
    private Activity activity;
    private RecyclerView recyclerView;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        // The 480 width is what the grid check divides: three columns give 480 / 3 = 160 pixels
        // per cell.
        activity.setContentView(recyclerView, new FrameLayout.LayoutParams(480, 2000));
    }

    private void layout()
    {
        // EXACTLY specs pin the size whatever the parent does, so the layout call that follows
        // creates and binds views for the visible items right away.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);
    }

    private CommonRecyclerviewAdapter<String> textAdapter()
    {
        return new CommonRecyclerviewAdapter<String>(activity, android.R.layout.simple_list_item_1)
        {
            @Override
            protected void convert(ViewRecycleHolder holder, String s, int position)
            {
                // The text carries the position convert receives, so the header test can see that
                // "b" at data index 1 arrives as position 2 and is shown as "2:b".
                holder.setText(android.R.id.text1, position + ":" + s);
            }
        };
    }

    /** replaceAll 整体替换（null 视为空），addAll 追加，remove/add 按元素或位置 */
    @Test
    public void listOperationsKeepTheDataInOrder()
    {
        CommonRecyclerviewAdapter<String> adapter = textAdapter();
        adapter.replaceAll(Arrays.asList("a", "b"));
        adapter.addAll(Arrays.asList("c", "d"));
        assertEquals(Arrays.asList("a", "b", "c", "d"), adapter.getDatas());

        adapter.replaceAll(new ArrayList<>(Arrays.asList("x", "y", "z")));
        assertEquals(Arrays.asList("x", "y", "z"), adapter.getDatas());
        assertEquals(3, adapter.getItemCount());

        // Traced from [x, y, z]: removing "y" gives [x, z], removing index 0 gives [z], inserting
        // "w" at 0 gives [w, z], and appending "v" gives [w, z, v].
        adapter.remove("y");
        adapter.remove(0);
        adapter.add(0, "w");
        adapter.add("v");
        assertEquals(Arrays.asList("w", "z", "v"), adapter.getDatas());
        assertEquals("z", adapter.getItem(1));

        // A null addAll leaves the list as it is; the null replaceAll then empties it, so the
        // count of 0 shows that both calls accept null.
        adapter.addAll(null);
        adapter.replaceAll(null);
        assertEquals(0, adapter.getItemCount());
    }

    /** 每条由第一个认领它的 delegate 决定布局与绑定；没有 delegate 认领时报错 */
    @Test
    public void itemTypesAreDispatchedToTheClaimingDelegate()
    {
        MultiItemTypeRecyclerAdapter<Integer> adapter = new MultiItemTypeRecyclerAdapter<>(activity);
        adapter.addItemViewDelegate(new ItemViewDelegate<Integer>()
        {
            @Override
            public int getItemViewLayoutId()
            {
                return android.R.layout.simple_list_item_1;
            }

            @Override
            public boolean isForViewType(Integer item, int position)
            {
                // Delegates are asked in the order they were added: 2 and 4 are claimed here, so 4
                // never reaches the second delegate even though 4 > 0, while 3 falls through to
                // it.
                return item % 2 == 0;
            }

            @Override
            public void convert(ViewRecycleHolder holder, Integer n, int position)
            {
                holder.setText(android.R.id.text1, "even " + n);
            }
        });
        adapter.addItemViewDelegate(new ItemViewDelegate<Integer>()
        {
            @Override
            public int getItemViewLayoutId()
            {
                return android.R.layout.simple_list_item_2;
            }

            @Override
            public boolean isForViewType(Integer item, int position)
            {
                // This matches every positive number, so it only decides items the even delegate
                // turned down.
                return item > 0;
            }

            @Override
            public void convert(ViewRecycleHolder holder, Integer n, int position)
            {
                // Putting the position in the text lets "odd 3@1" show that convert got position
                // 1.
                holder.setText(android.R.id.text2, "odd " + n + "@" + position);
            }
        });
        adapter.replaceAll(Arrays.asList(2, 3, 4));
        // Bound with false, and the three children then line up one-to-one with the three data
        // items.
        new RecyclerBuild(recyclerView).setLinerLayout(true).bindAdapter(adapter, false);
        layout();

        // The view type is the claiming delegate's index in registration order: 0 for the even
        // delegate, 1 for the other.
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        assertEquals("even 2", ((TextView) recyclerView.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("odd 3@1", ((TextView) recyclerView.getChildAt(1).findViewById(android.R.id.text2)).getText().toString());
        assertEquals("even 4", ((TextView) recyclerView.getChildAt(2).findViewById(android.R.id.text1)).getText().toString());

        // -1 is not even (in Java -1 % 2 is -1) and not positive, so no delegate claims it; fail()
        // catches a getItemViewType that returns instead of throwing.
        adapter.replaceAll(Arrays.asList(-1));
        try
        {
            adapter.getItemViewType(0);
            fail("no delegate claims -1");
        }
        catch (IllegalArgumentException expected)
        {
        }
    }

    /** 头部在前、尾部在后；convert 拿到含头部的位置，点击回调给出去掉头部后的数据位置，数据变化透传到外层 */
    @Test
    public void headerAndFooterShiftPositionsAndClicksReportDataPositions()
    {
        CommonRecyclerviewAdapter<String> adapter = textAdapter();
        adapter.replaceAll(Arrays.asList("a", "b"));
        final List<Integer> clicked = new ArrayList<>();
        // Bound with true, and getRecyclerAdapterWithHF later returns the wrapper that adds the
        // header and footer around the adapter.
        RecyclerBuild build = new RecyclerBuild(recyclerView).setLinerLayout(true).bindAdapter(adapter, true);
        View header = new TextView(activity);
        View footer = new TextView(activity);
        build.addHeadView(header).addFootView(footer);
        build.setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener()
        {
            @Override
            public void onItemClick(RecyclerAdapterWithHF a, RecyclerView.ViewHolder vh, int position)
            {
                clicked.add(position);
            }
        });
        layout();

        RecyclerAdapterWithHF hf = build.getRecyclerAdapterWithHF();
        // One header, two items and one footer give 4.
        assertEquals(4, hf.getItemCount());
        assertEquals(1, build.getHeaderSize());
        assertTrue(build.containsHeader(header));
        // convert 收到 RecyclerView 中的位置（含头部），数据下标要减去 headCount
        assertEquals("2:b", ((TextView) recyclerView.getChildAt(2).findViewById(android.R.id.text1)).getText().toString());
        // Child 2 is "b", after the header at 0 and "a" at 1; the click reports data position 2 -
        // 1 header = 1.
        recyclerView.getChildAt(2).performClick();
        assertEquals(Arrays.asList(1), clicked);

        // The addAll goes to the inner adapter and shows in the wrapper's count, 1 + 3 + 1 = 5;
        // dropping the header and the footer leaves 3, with no offset for real position 0.
        adapter.addAll(Arrays.asList("c"));
        assertEquals(5, hf.getItemCount());
        build.removeHeaderView(header);
        build.removeFooterView(footer);
        assertEquals(3, hf.getItemCount());
        assertEquals(0, hf.getRealPosition(0));

        // 网格里头部占满一行，条目各占一格
        build.setGridLayout(3).addHeadView(header);
        layout();
        assertEquals(480, recyclerView.getChildAt(0).getWidth());
        assertEquals(160, recyclerView.getChildAt(1).getWidth());
    }
}
