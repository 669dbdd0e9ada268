/*
 * Opens each list activity in Robolectric with a paused looper against a local ApiServer and waits
 * until a known title from the server's data is drawn. It then taps an item and checks which manga
 * detail is started, using BrowseScreens' helpers to find text, tap and wait. Two tests change the
 * server's live data, a section's manga ids and the VIP pay info, and put it back in finally. One
 * test points the app at a dead host between creating the activity and starting it, so the next
 * page fails and its footer retry can be checked. The ranking test switches tabs and compares row
 * order.
 */
package com.soltetia.cartoon.activities;

import static com.soltetia.cartoon.activities.BrowseScreens.findText;
import static com.soltetia.cartoon.activities.BrowseScreens.openedMangaDetail;
import static com.soltetia.cartoon.activities.BrowseScreens.rowOf;
import static com.soltetia.cartoon.activities.BrowseScreens.tap;
import static com.soltetia.cartoon.activities.BrowseScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.kankan.manhua.R;
import com.soltetia.cartoon.Starts;
import com.soltetia.cartoon.common.view.ScrollTabView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.RobolectricTestRunner;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

import apiserver.ApiServer;

/** The browse lists (limited-time-free, book lists, a column, the VIP list, the ranking and its types, a "more" list): items from the server, a tap opens the detail. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h3000dp")
public class BrowseListsTest {

    @Before
    public void pointAtTheServer() throws Exception {
        // Each test starts with every base URL on the server, since one test repoints them partway
        // through.
        Starts.pointAt(RuntimeEnvironment.getApplication(), ApiServer.start().baseUrl());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent extras, final String shows) throws Exception {
        // setClass fills the component, so callers pass only extras; seeing the given title shows
        // the first page has arrived.
        final T activity = Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        waitFor(() -> findText(activity, shows) != null);
        return activity;
    }

    @Test
    public void theLimitedTimeFreeListShowsItsMangaAndOpensOne() throws Exception {
        LimitedTimeFreeActivity free = open(LimitedTimeFreeActivity.class, new Intent().putExtra("id", 8).putExtra("title", "限时免费"), "剑与猫");
        tap(findText(free, "剑与猫"));
        assertEquals(3, openedMangaDetail(free));
    }

    @Test
    public void theLimitedTimeFreeListEndsWithNoMoreAndNoError() throws Exception {
        LimitedTimeFreeActivity free = open(LimitedTimeFreeActivity.class, new Intent().putExtra("id", 8).putExtra("title", "限时免费"), "剑与猫");
        // Waits for the end-of-list footer, then checks that the load-failed footer is not shown.
        waitFor(() -> findText(free, "没有更多了") != null);
        assertNotNull(findText(free, "没有更多了"));
        assertNull(findText(free, "加载失败，点击重试"));
    }

    @Test
    public void aBookListSetOpensTheBookListWithItsManga() throws Exception {
        BookSetActivity sets = open(BookSetActivity.class, new Intent().putExtra("id", 10).putExtra("title", "精品书单"), "新人入坑");
        tap(findText(sets, "新人入坑"));
        // Tapping a set starts BookChannelActivity with that set's id, 22 here, and the same
        // intent is then used to open the list.
        Intent next = shadowOf(sets).getNextStartedActivity();
        assertEquals(BookChannelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(22, next.getIntExtra("id", -1));

        BookChannelActivity list = open(BookChannelActivity.class, next, "云端花园");
        assertNotNull(findText(list, "海港少年"));
        tap(findText(list, "海港少年"));
        assertEquals(1, openedMangaDetail(list));
    }

    @Test
    public void aColumnShowsFullRowsOfItsMangaAndOpensOne() throws Exception {
        ColumnActivity column = open(ColumnActivity.class, new Intent().putExtra("id", 7).putExtra("title", "热门连载"), "剑与猫");
        tap(findText(column, "星夜食堂"));
        assertEquals(2, openedMangaDetail(column));
    }

    @Test
    public void aColumnsFooterRetriesTheFailedPageFromWhereTheListStopped() throws Exception {
        ApiServer server = ApiServer.start();
        // four manga and the list's ad: a row of three shows, two wait for the next page
        JSONArray ids = server.data("browse").getJSONArray("sections").getJSONObject(0).getJSONArray("mangaIds");
        // remove(Object) takes out the value 5, not the element at index 5.
        ids.remove(Integer.valueOf(5));
        try {
            ActivityController<ColumnActivity> controller = Robolectric.buildActivity(ColumnActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ColumnActivity.class).putExtra("id", 7).putExtra("title", "热门连载")).create();
            // the first page was asked for; the next one, asked as the list reaches its end, fails
            Starts.pointAt(RuntimeEnvironment.getApplication(), "http://127.0.0.1:9/");
            ColumnActivity column = controller.start().resume().visible().get();
            // The footer's tap-to-load text shows once the next page has failed.
            waitFor(() -> findText(column, "点击加载更多") != null);

            // The host is restored before the tap, so the retry reaches the server.
            Starts.pointAt(RuntimeEnvironment.getApplication(), server.baseUrl());
            tap(findText(column, "点击加载更多"));
            waitFor(() -> findText(column, "校园侦探") != null);
            ArrayList<View> shown = new ArrayList<>();
            column.findViewById(R.id.my_gridview).findViewsWithText(shown, "剑与猫", View.FIND_VIEWS_WITH_TEXT);
            // Exactly one copy of the first title means the retry asked for the next page and did
            // not load the first page again.
            assertEquals(1, shown.size());
        } finally {
            // Put back in finally, so later tests see all five manga in the section.
            ids.add(5);
        }
    }

    @Test
    public void theVipListShowsOnlyVipMangaAndOpensOne() throws Exception {
        ColumnActivity vip = open(ColumnActivity.class, new Intent().putExtra("isVipManga", 1).putExtra("title", "VIP"), "云端花园");
        assertNotNull(findText(vip, "星夜食堂"));
        assertNull(findText(vip, "剑与猫"));
        tap(findText(vip, "云端花园"));
        assertEquals(5, openedMangaDetail(vip));
    }

    @Test
    public void theVipScreensMangaRowShowsTheVipMangaAndOpensOne() throws Exception {
        // with a code exchange page the VIP topics go below it; the topics' answer refreshes the list, the manga row with it
        JSONObject payInfo = ApiServer.start().data("account").getJSONObject("vipOpenPayInfo");
        // The page URL is set only while the screen is created and loaded, and is set to an empty
        // string afterward.
        payInfo.put("codeExchangePageUrl", "http://127.0.0.1/exchange");
        MyVipActivity vip;
        try {
            vip = Robolectric.buildActivity(MyVipActivity.class).setup().get();
            waitFor(() -> findText(vip, "云端花园") != null);
        } finally {
            payInfo.put("codeExchangePageUrl", "");
        }
        // The topic picture must lead to the same manga, 5, as the VIP title tapped below.
        vip.findViewById(R.id.iv_topic_pic).performClick();
        assertEquals(5, openedMangaDetail(vip));
        assertNotNull(findText(vip, "星夜食堂"));
        assertNull(findText(vip, "剑与猫"));
        tap(findText(vip, "云端花园"));
        assertEquals(5, openedMangaDetail(vip));
    }

    @Test
    public void theRankingShowsTheMangaAndOpensOne() throws Exception {
        RankingActivity ranking = open(RankingActivity.class, new Intent(), "校园侦探");
        tap(findText(ranking, "校园侦探"));
        assertEquals(4, openedMangaDetail(ranking));
    }

    @Test
    public void eachRankingTabOrdersTheMangaByItsOwnMeasure() throws Exception {
        RankingActivity ranking = open(RankingActivity.class, new Intent(), "校园侦探");
        final ScrollTabView tabs = ranking.findViewById(R.id.cfv_manga);
        // Each row holds a tab's label and then three titles in the order that tab must list them;
        // tab 0, the default ranking, is covered by the test above.
        String[][] orders = {{"新作榜", "云端花园", "剑与猫", "海港少年"}, {"收藏榜", "星夜食堂", "校园侦探", "海港少年"}, {"评论榜", "剑与猫", "海港少年", "星夜食堂"}};
        for (int tab = 1; tab <= 3; tab++) {
            String[] order = orders[tab - 1];
            findText(ranking, order[0]).performClick();
            // The tab's own page view, so titles are searched there only and not in other pages
            // the pager holds.
            final View list = tabs.getDescriptor().getViews().get(tab);
            final ViewPager pager = tabs.findViewById(R.id.vp_content);
            // the pager slides to the tab as frames are drawn, and the tab loads once it rests
            waitFor(() -> {
                // Each check advances the clock 50 ms and calls computeScroll, stepping the
                // pager's slide toward the tab.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                pager.computeScroll();
                // The third title showing means the tab's list has loaded.
                return findText(list, order[3]) != null;
            });
            // rowOf gives each title's row, and the three titles must sit in strictly increasing
            // rows.
            assertTrue(order[0], rowOf(findText(list, order[1])) < rowOf(findText(list, order[2])));
            assertTrue(order[0], rowOf(findText(list, order[2])) < rowOf(findText(list, order[3])));
        }
    }

    @Test
    public void theMoreListOfMangaBeingUpdatedOpensOne() throws Exception {
        HomeMangaMoreActivity more = open(HomeMangaMoreActivity.class, new Intent().putExtra("homeMangaType", HomeMangaMoreActivity.TYPE_UPDATE), "剑与猫");
        tap(findText(more, "剑与猫"));
        assertEquals(3, openedMangaDetail(more));
    }
}
