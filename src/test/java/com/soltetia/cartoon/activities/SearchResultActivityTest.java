/*
 * Exercises SearchResultActivity under Robolectric with a paused main looper, against the local
 * ApiServer. Each test builds the activity from an intent carrying searchType and searchKeyword,
 * then polls with waitFor until rows arrive before asserting. The post tests count the matching
 * posts straight from the server's community data, so the expected totals follow whatever that
 * data holds. Paging is driven by calling the list's registered scroll listener with an idle state
 * by hand.
 */
package com.soltetia.cartoon.activities;

import static com.soltetia.cartoon.activities.BrowseScreens.findText;
import static com.soltetia.cartoon.activities.BrowseScreens.openedMangaDetail;
import static com.soltetia.cartoon.activities.BrowseScreens.tap;
import static com.soltetia.cartoon.activities.BrowseScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.kankan.manhua.R;

import com.soltetia.cartoon.Starts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import apiserver.ApiServer;

/** "See all" search results: the manga whose name or author holds the keyword; the posts whose text holds it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchResultActivityTest {

    /**
     * Runs before every test, so each activity is built after the app already has the server's
     * base URL to send its requests to.
     */
    @Before
    public void pointAtTheServer() throws Exception {
        Starts.pointAt(RuntimeEnvironment.getApplication(), ApiServer.start().baseUrl());
    }

    @Test
    public void allMangaMatchingTheKeywordAreListedAndOpenTheirDetail() throws Exception {
        // In these tests searchType 1 goes with manga results and 0 with post results.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("searchType", 1).putExtra("searchKeyword", "侦探");
        final SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        waitFor(() -> findText(results, "校园侦探") != null);
        // A manga that does not hold the keyword must be absent, so this checks filtering and not
        // just that rows were shown.
        assertNull(findText(results, "海港少年"));
        tap(findText(results, "校园侦探"));
        // Tapping the row must start the manga detail; openedMangaDetail is expected to report 4.
        assertEquals(4, openedMangaDetail(results));
    }

    @Test
    public void postsHoldingTheKeywordComeTenToAPageAndTheRestWhenTheScrollStops() throws Exception {
        // Counts the posts whose content holds the keyword, so the expected total follows the
        // server data rather than a fixed number.
        int holding = 0;
        for (Object post : ApiServer.start().data("community").getJSONArray("posts")) {
            holding += ((JSONObject) post).getString("content").contains("海港帖子") ? 1 : 0;
        }
        // More than ten matches are needed, or there would be no second page to load.
        assertTrue(holding > 10);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("searchType", 0).putExtra("searchKeyword", "海港帖子");
        final SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        final ListView list = results.findViewById(R.id.lv_content);
        waitFor(() -> list.getAdapter().getCount() > 1);
        // The first page holds ten posts plus one extra adapter row. With 13 matches, for example,
        // this count is 11, and after the next page it is 13 + 1 = 14.
        assertEquals(10 + 1, list.getAdapter().getCount());

        // Nothing scrolls under Robolectric, so the listener the activity registered is called
        // directly with SCROLL_STATE_IDLE to ask for the next page.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        final int all = holding + 1;
        waitFor(() -> list.getAdapter().getCount() == all);
        assertEquals(all, list.getAdapter().getCount());

        // The first row opens TopicDetailActivity, and the intent must carry topicDetailAtyType 2.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(results).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("topicDetailAtyType", -1));
    }

    /** The scroll stops twice while the next page is still on its way: each post is listed once. */
    @Test
    public void twoQuickScrollStopsListEachPostOnce() throws Exception {
        int holding = 0;
        for (Object post : ApiServer.start().data("community").getJSONArray("posts")) {
            holding += ((JSONObject) post).getString("content").contains("海港帖子") ? 1 : 0;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("searchType", 0).putExtra("searchKeyword", "海港帖子");
        final SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        final ListView list = results.findViewById(R.id.lv_content);
        waitFor(() -> list.getAdapter().getCount() > 1);

        // Two idle events come back to back while the paused looper has not yet delivered the
        // first page's answer; only one extra page may be added.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        final int all = holding + 1;
        // The wait uses >= so that a duplicated page still ends it, and the exact count is then
        // checked after the pause.
        waitFor(() -> list.getAdapter().getCount() >= all);
        Thread.sleep(500); // a second page's answer, if one was asked for, arrives meanwhile
        waitFor(() -> true);
        assertEquals(all, list.getAdapter().getCount());
    }
}
