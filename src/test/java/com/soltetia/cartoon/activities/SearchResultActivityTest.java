package com.soltetia.cartoon.activities;

import static com.soltetia.cartoon.activities.BrowseScreens.findText;
import static com.soltetia.cartoon.activities.BrowseScreens.openedMangaDetail;
import static com.soltetia.cartoon.activities.BrowseScreens.tap;
import static com.soltetia.cartoon.activities.BrowseScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.soltetia.cartoon.Starts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import apiserver.ApiServer;

/** "See all" search results: the manga whose name or author holds the keyword. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchResultActivityTest {

    @Before
    public void pointAtTheServer() throws Exception {
        Starts.pointAt(RuntimeEnvironment.getApplication(), ApiServer.start().baseUrl());
    }

    @Test
    public void allMangaMatchingTheKeywordAreListedAndOpenTheirDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("searchType", 1).putExtra("searchKeyword", "侦探");
        final SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        waitFor(() -> findText(results, "校园侦探") != null);
        assertNull(findText(results, "海港少年"));
        tap(findText(results, "校园侦探"));
        assertEquals(4, openedMangaDetail(results));
    }
}
