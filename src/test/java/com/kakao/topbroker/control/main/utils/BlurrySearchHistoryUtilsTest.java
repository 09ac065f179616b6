/*
 * Tests that the search history keeps one list per category, puts the newest entry first, drops a
 * repeated result from its old place instead of storing it twice, and holds at most ten entries.
 * Each save passes in the list read back by getHistory for the same category, so the tests also
 * cover the round trip through storage.
 */
package com.kakao.topbroker.control.main.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.kakao.topbroker.bean.version6.BlurryMatchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The search page's history: newest first, one entry a result, at most ten, a list per category. */
@RunWith(RobolectricTestRunner.class)
public class BlurrySearchHistoryUtilsTest {

    /**
     * Parses the JSON into a BlurryMatchResult; fields the JSON leaves out stay unset, so the bare
     * {"matchName":...} entries below have a null matchType and no id.
     */
    private static BlurryMatchResult result(String json) {
        return AbJsonParseUtils.jsonToBean(json, BlurryMatchResult.class);
    }

    @Test
    public void aResultPickedAgainMovesToTheFrontInsteadOfRepeating() {
        // The first save in a category starts from a null list, as getHistory returns for a
        // category never saved.
        BlurrySearchHistoryUtils.saveHistory(null, result("{\"matchType\":\"1\",\"matchId\":501,\"matchName\":\"西溪云庐\"}"), 1);
        BlurrySearchHistoryUtils.saveHistory(BlurrySearchHistoryUtils.getHistory(1),
                result("{\"matchType\":\"1\",\"matchId\":502,\"matchName\":\"钱江湾府\"}"), 1);
        // the stored list is read back, so the ids are other objects than the ones saved
        BlurrySearchHistoryUtils.saveHistory(BlurrySearchHistoryUtils.getHistory(1),
                result("{\"matchType\":\"1\",\"matchId\":501,\"matchName\":\"西溪云庐\"}"), 1);

        // Saves of 501, 502 and then 501 again must give [501, 502], not [501, 502, 501]: the
        // repeat leaves its old place and goes first.
        List<BlurryMatchResult> history = BlurrySearchHistoryUtils.getHistory(1);
        assertEquals(2, history.size());
        assertEquals(501L, history.get(0).getMatchId());
        assertEquals(502L, history.get(1).getMatchId());
    }

    @Test
    public void typedEntriesMatchByIdAndFreeTextByName() {
        // A free-text entry and a typed entry with the same name count as different, so saving
        // free text, typed 501, then free text again gives two entries with the free text first.
        BlurrySearchHistoryUtils.saveHistory(null, result("{\"matchName\":\"西湖\"}"), 2);
        BlurrySearchHistoryUtils.saveHistory(BlurrySearchHistoryUtils.getHistory(2), result("{\"matchType\":\"1\",\"matchId\":501,\"matchName\":\"西湖\"}"), 2);
        BlurrySearchHistoryUtils.saveHistory(BlurrySearchHistoryUtils.getHistory(2), result("{\"matchName\":\"西湖\"}"), 2);

        List<BlurryMatchResult> history = BlurrySearchHistoryUtils.getHistory(2);
        assertEquals(2, history.size());
        assertNull(history.get(0).getMatchType());
        assertEquals("1", history.get(1).getMatchType());
    }

    @Test
    public void theEleventhDropsTheOldestAndCategoriesStayApart() {
        // Eleven saves of ids 1 to 11 leave ten entries, newest first: index 0 is 11, index 9 is
        // 2, and id 1 is dropped.
        for (int i = 1; i <= 11; i++) {
            BlurrySearchHistoryUtils.saveHistory(BlurrySearchHistoryUtils.getHistory(3),
                    result("{\"matchType\":\"3\",\"matchId\":" + i + ",\"matchName\":\"房源" + i + "\"}"), 3);
        }
        List<BlurryMatchResult> history = BlurrySearchHistoryUtils.getHistory(3);
        assertEquals(10, history.size());
        assertEquals(11L, history.get(0).getMatchId());
        assertEquals(2L, history.get(9).getMatchId());
        // Saves in category 3 leave category 4 unset, so its history is still null.
        assertNull(BlurrySearchHistoryUtils.getHistory(4));

        // After cleanHistory the category reads back as an empty list, not null.
        assertEquals(0, BlurrySearchHistoryUtils.cleanHistory(history, 3).size());
        assertEquals(0, BlurrySearchHistoryUtils.getHistory(3).size());
    }
}
