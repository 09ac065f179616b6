/*
 * Tests SortAdapter from the city picker, which puts a title row for each pinyin initial ahead of
 * the cities under it, filters them and answers side-bar lookups. It also tests the
 * CharacterParser that gives the pinyin and the contact list's PinyinComparator. rows flattens the
 * adapter into header letters and city names, so a whole list can be compared at once.
 */
package com.common.support.view.citylist;

import static org.junit.Assert.assertEquals;

import com.common.support.sortlistview.PinyinComparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The city picker's list: cities grouped under the first letter of their pinyin, A to Z. */
@RunWith(RobolectricTestRunner.class)
public class CityListSortTest {

    private static List<String> rows(SortAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            SortModel m = adapter.getItem(i);
            // Title rows give their letter and city rows their name.
            rows.add(m.getType() == SortAdapter.TITLE_TYPE ? m.getSortLetters() : m.getName());
        }
        return rows;
    }

    @Test
    public void citiesAreGroupedUnderTheirPinyinInitialInLetterOrder() {
        SortAdapter adapter = new SortAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(new String[]{"上海", "北京", "广州", "鞍山", "深圳", "保定"});

        // Within a group, 北京 stays ahead of 保定, the order in which they were given.
        assertEquals(Arrays.asList("A", "鞍山", "B", "北京", "保定", "G", "广州", "S", "上海", "深圳"), rows(adapter));
        // the side bar jumps to a letter's header row; a letter with no city gives -1
        assertEquals(7, adapter.getPositionForSection('S'));
        assertEquals(-1, adapter.getPositionForSection('Z'));
        assertEquals(SortAdapter.TITLE_TYPE, adapter.getItemViewType(0));
        assertEquals(true, adapter.isItemViewTypePinned(adapter.getItemViewType(0)));
    }

    @Test
    public void filterKeepsNamesContainingTheTextOrWhosePinyinStartsWithIt() {
        SortAdapter adapter = new SortAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(new String[]{"上海", "北京", "深圳", "海口"});

        // "sh" matches the pinyin starts of 上海 and 深圳; 海口 contains no "sh" and its pinyin starts
        // with h.
        adapter.filterData("sh");
        assertEquals(Arrays.asList("S", "上海", "深圳"), rows(adapter));

        // The character matches by containment in the name: 海口 and 上海 both contain it, and each
        // keeps its own header.
        adapter.filterData("海");
        assertEquals(Arrays.asList("H", "海口", "S", "上海"), rows(adapter));

        adapter.filterData("");
        // An empty filter brings back all four cities plus the B, H and S headers, 7 rows.
        assertEquals(7, adapter.getCount());
    }

    @Test
    public void pinyinOfMixedTextKeepsNonChineseCharacters() {
        assertEquals("beijing", CharacterParser.getInstance().getSelling("北京"));
        // Non-Chinese characters pass through in place, and null gives an empty string.
        assertEquals("a1guangzhou", CharacterParser.getInstance().getSelling("a1广州"));
        assertEquals("", CharacterParser.getInstance().getSelling(null));
    }

    @Test
    public void contactLettersSortWithAtFirstAndHashLast() {
        List<com.common.support.sortlistview.SortModel> list = new ArrayList<>();
        for (String letter : new String[]{"#", "Z", "@", "B"}) {
            com.common.support.sortlistview.SortModel m = new com.common.support.sortlistview.SortModel();
            m.setSortLetters(letter);
            list.add(m);
        }
        Collections.sort(list, new PinyinComparator());
        List<String> letters = new ArrayList<>();
        for (com.common.support.sortlistview.SortModel m : list) {
            letters.add(m.getSortLetters());
        }
        // "@" sorts first and "#" last, with letters in alphabetical order between them.
        assertEquals(Arrays.asList("@", "B", "Z", "#"), letters);
    }
}
