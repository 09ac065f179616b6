/*
 * Tests the selection modes of FlowTagLayout using Tags, an adapter that binds four labels and
 * reports the initial selection through OnInitSelectedPosition. setUp makes a fresh layout for
 * each test and stores every list passed to OnTagSelectListener in selections, so a test can
 * assert the whole sequence of reports. bind sets the mode, attaches the adapter, then fills it
 * with replaceAll, and that data change produces the four child views and their starting selected
 * state.
 */
package com.dorvono.dorvono.component.flowlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorvono.rxlibui.component.superadapter.baseadapter.CommonBaseAdapter;
import com.dorvono.rxlibui.component.superadapter.baseadapter.ViewBaseHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlowTagLayoutTest
{
    private Activity activity;
    private FlowTagLayout layout;
    private final List<List<Integer>> selections = new ArrayList<>();

    /** 与业务里的标签适配器一样：CommonBaseAdapter 绑定文字，OnInitSelectedPosition 给出初始选中 */
    private class Tags extends CommonBaseAdapter<String> implements OnInitSelectedPosition
    {
        /**
         * Positions to start selected; isSelectedPosition answers by membership in this list.
         */
        private final List<Integer> initial;

        Tags(List<Integer> initial)
        {
            super(activity, android.R.layout.simple_list_item_1);
            this.initial = initial;
        }

        @Override
        protected void convert(ViewBaseHolder holder, String s, int position)
        {
            holder.setText(android.R.id.text1, s);
        }

        @Override
        public boolean isSelectedPosition(int position)
        {
            return initial.contains(position);
        }
    }

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new FlowTagLayout(activity);
        layout.setOnTagSelectListener(new OnTagSelectListener()
        {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList)
            {
                selections.add(selectedList);
            }
        });
    }

    private Tags bind(int mode, Integer... initial)
    {
        layout.setTagCheckedMode(mode);
        Tags tags = new Tags(Arrays.asList(initial));
        layout.setAdapter(tags);
        tags.replaceAll(Arrays.asList("一室", "两室", "三室", "四室"));
        return tags;
    }

    /** 单选：点另一个换选中，再点同一个取消 */
    @Test
    public void singleModeKeepsOneSelection()
    {
        bind(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE, 1);
        assertTrue(layout.getChildAt(1).isSelected());
        layout.getChildAt(2).performClick();
        layout.getChildAt(2).performClick();
        // Clicking 2 replaces the initial 1 and reports [2]; clicking 2 again clears it and
        // reports an empty list. The initial selection is never reported.
        assertEquals(Arrays.asList(Arrays.asList(2), Arrays.<Integer>asList()), selections);
        assertFalse(layout.getChildAt(1).isSelected());
    }

    /** 多选：按位置升序报告，达到上限后不再加选；不选模式不报告 */
    @Test
    public void multiModeRespectsTheMaximum()
    {
        layout.setMaxSelect(2);
        bind(FlowTagLayout.FLOW_TAG_CHECKED_MULTI, 3);
        layout.getChildAt(0).performClick();
        layout.getChildAt(1).performClick();
        layout.getChildAt(3).performClick();
        layout.getChildAt(1).performClick();
        // Start [3]. Click 0 gives [0, 3]. Click 1 would be a third, so it is refused, yet the
        // unchanged [0, 3] is still reported. Click 3 removes it, giving [0]. Click 1 gives [0,
        // 1]. Lists come out in position order.
        assertEquals(Arrays.asList(Arrays.asList(0, 3), Arrays.asList(0, 3), Arrays.asList(0), Arrays.asList(0, 1)), selections);

        selections.clear();
        // In NONE mode the initial position 0 is not marked selected, and clicks report nothing.
        bind(FlowTagLayout.FLOW_TAG_CHECKED_NONE, 0);
        layout.getChildAt(0).performClick();
        assertEquals(0, selections.size());
        assertFalse(layout.getChildAt(0).isSelected());
    }
}
