/*
 * Checks SearchHistory's list of terms through addHistory, getHistory(limit), removeHistory and
 * clearHistory, starting each time from a cleared list.
 */
package com.soltetia.cartoon.module.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The search screens' history: newest first, a repeated term once and on top, one term or all removed. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    @Test
    public void newestFirstARepeatMovesToTheTopAndTermsCanBeRemoved() {
        SearchHistory.clearHistory();
        for (String keyword : new String[]{"海港", "星夜", "侦探", "剑", "海港"}) {
            SearchHistory.addHistory(keyword);
        }
        // Five adds with one term repeated leave four terms, newest first, with the repeat moved
        // to the top; getHistory(3) shows the first three.
        assertEquals(Arrays.asList("海港", "剑", "侦探"), SearchHistory.getHistory(3));

        SearchHistory.removeHistory("剑");
        // Once one term is removed, the oldest term moves up into the three shown.
        assertEquals(Arrays.asList("海港", "侦探", "星夜"), SearchHistory.getHistory(3));

        SearchHistory.clearHistory();
        assertTrue(SearchHistory.getHistory(3).isEmpty());
    }
}
