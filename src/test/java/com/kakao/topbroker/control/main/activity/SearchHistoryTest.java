/*
 * Searches four words, reopens the search screen, and lays the history list out 360 px wide to
 * check the chips' order, their wrapping and that a tap fills the search box. The first screen is
 * finished and a new one is built, which shows the history outlives the activity instance that
 * recorded it.
 */
package com.kakao.topbroker.control.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 首页搜索的历史：搜过的词新的在前，按流式布局（FlowLayoutManager）一行排不下就换行，点一个填回搜索框 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    private static BlurrySearchHomeActivity open() {
        return Robolectric.buildActivity(BlurrySearchHomeActivity.class).setup().get();
    }

    @Test
    public void searchedWordsComeBackAsWrappingChips() {
        BlurrySearchHomeActivity search = open();
        EditText edit = search.findViewById(R.id.edt_search);
        for (String word : new String[]{"西溪云庐", "滨江一号院", "学区房三室两厅", "地铁口"}) {
            edit.setText(word);
            // Fed to the field as the keyboard's search key would be, once for each word.
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        search.finish();

        search = open();
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_history).getVisibility());
        RecyclerView history = search.findViewById(R.id.ry_history);
        // A narrow 360 px width leaves too little room for all four chips on one row. AT_MOST lets
        // the list take only the height its rows need.
        history.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        history.layout(0, 0, 360, 2000);
        assertEquals(4, history.getChildCount());
        // Newest first: 地铁口 was searched last.
        assertEquals("地铁口", ((TextView) history.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        int rows = 1;
        for (int i = 1; i < history.getChildCount(); i++) {
            View chip = history.getChildAt(i);
            View before = history.getChildAt(i - 1);
            assertTrue(chip.getRight() <= 360);
            // A chip lower than the one before starts a new row and must line up with the first
            // chip's left edge. Otherwise it must sit to the right of its neighbour without
            // overlapping it.
            if (chip.getTop() > before.getTop()) {
                rows++;
                assertEquals(history.getChildAt(0).getLeft(), chip.getLeft());
            } else {
                assertTrue(chip.getLeft() >= before.getRight());
            }
        }
        assertTrue("chips wrap onto a second row", rows > 1);

        // In newest-first order, child 2 is the second word searched, 滨江一号院.
        history.getChildAt(2).performClick();
        assertEquals("滨江一号院", ((EditText) search.findViewById(R.id.edt_search)).getText().toString());
    }
}
