/*
 * Drives the Home tab of HomeActivity against the local ApiServer, finding views by their text
 * through the BrowseScreens helpers and checking which screen each tap starts. The looper is
 * paused, so nothing queued on the main thread runs until waitFor idles it, and the 3000dp-tall
 * screen lets the feed lay out many rows at once. One test wraps the server's public/getHome route
 * to put a topic carousel first. Because the route and HomeModularBuilder.entityCache both outlive
 * a single test, it keeps the original route, restores it in finally and clears the cache before
 * and after.
 */
package com.soltetia.cartoon.fragments;

import static com.soltetia.cartoon.activities.BrowseScreens.findText;
import static com.soltetia.cartoon.activities.BrowseScreens.openedMangaDetail;
import static com.soltetia.cartoon.activities.BrowseScreens.tap;
import static com.soltetia.cartoon.activities.BrowseScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kankan.manhua.R;
import com.soltetia.cartoon.Starts;
import com.soltetia.cartoon.activities.BookSetActivity;
import com.soltetia.cartoon.activities.ClassificationActivity;
import com.soltetia.cartoon.activities.ColumnActivity;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.HomeMangaMoreActivity;
import com.soltetia.cartoon.activities.LimitedTimeFreeActivity;
import com.soltetia.cartoon.activities.NewSearchActivity;
import com.soltetia.cartoon.activities.RankingActivity;
import com.soltetia.cartoon.activities.game.GameWebActivity;
import com.soltetia.cartoon.fragments.home.HomeModularBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import apiserver.ApiServer;

/** The Home tab: the page of the server's first title, its rows, a tap on a manga and on a topic of the carousel; the menu row (categories, ranking, book lists, manga being updated), the sections' "more" (a column, the limited-time-free list) and the search button. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h3000dp")
public class HomeFeedTest {

    @Before
    public void pointAtTheServer() throws Exception {
        // Repeated before each test, so every HomeActivity built asks the local server.
        Starts.pointAt(RuntimeEnvironment.getApplication(), ApiServer.start().baseUrl());
    }

    @Test
    public void homeShowsTheTitlesAndTheFirstPageAndATapOpensTheMangaDetail() throws Exception {
        final Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The manga name showing is the sign that the first page has loaded and been bound.
        waitFor(() -> findText(home, "剑与猫") != null);

        // the first title's page (type 0): its manga section and book lists are rows of the feed
        assertNotNull(findText(home, "热门连载"));
        assertNotNull(findText(home, "周末必看"));

        tap(findText(home, "剑与猫"));
        // openedMangaDetail reports which manga the started detail screen is for, and the tapped
        // one must be manga 3.
        assertEquals(3, openedMangaDetail(home));
    }

    @Test
    public void aTopicOfTheFeedsCarouselOpensItsMangaAndShowsItsTitle() throws Exception {
        ApiServer server = ApiServer.start();
        // The server's route table is private and is read by name to get at the handler now
        // serving public/getHome.
        Map<String, ApiServer.Route> routes = ReflectionHelpers.getField(server, "routes");
        ApiServer.Route answer = routes.get("public/getHome");
        // a type-2 (topic) section leads the first page: two topics opening manga 1 and 2
        server.route("public/getHome", r -> {
            // The replacement calls the saved handler, so the rest of the page stays as served,
            // and only inserts a section at index 0 of sections.
            JSONObject page = JSON.parseObject(String.valueOf(answer.handle(r)));
            // fastjson's lenient parser accepts the unquoted keys and single-quoted strings of
            // this literal; both image URLs point back at the local server.
            page.getJSONObject("response").getJSONArray("sections").add(0, JSON.parseObject("{id:11,type:2,topicSection:{items:["
                    + "{title:'海港专题',imageUrl:'" + server.baseUrl() + "browse/cover/71.png',skipType:1,skipId:'1'},"
                    + "{title:'食堂专题',imageUrl:'" + server.baseUrl() + "browse/cover/72.png',skipType:1,skipId:'2'}]}}"));
            return page.toJSONString();
        });
        // pages kept by an earlier test (a static) would skip the request; the ones kept here are dropped after
        HomeModularBuilder.entityCache.clear();
        try {
            final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            waitFor(() -> findText(home, "海港专题") != null);
            // Each getNextStartedActivity call takes one intent off the queue; emptying it here
            // makes the next call return the intent the carousel tap starts.
            while (shadowOf(home).getNextStartedActivity() != null) {
                // the start's permission requests left aside
            }
            // the carousel's pages, as its pager holds them
            ViewPager pager = ((View) findText(home, "海港专题").getParent()).findViewById(R.id.vp_content);
            // instantiateItem builds page manga - 1 directly, without swiping: page 0 is the topic
            // with skipId 1 and page 1 the one with skipId 2, so each click must open the manga of
            // the same number.
            for (int manga = 1; manga <= 2; manga++) {
                ((View) pager.getAdapter().instantiateItem(pager, manga - 1)).performClick();
                assertEquals(manga, openedMangaDetail(home));
            }
        } finally {
            server.route("public/getHome", answer);
            HomeModularBuilder.entityCache.clear();
        }
    }

    @Test
    public void theMenuRowTheSectionsMoreAndTheSearchButtonOpenTheBrowseScreens() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> findText(home, "查看更多") != null);
        // The two arrays pair by index: each menu title must start the screen at the same
        // position.
        String[] menus = {"分类", "排行", "书单", "连载", "游戏"};
        Class<?>[] screens = {ClassificationActivity.class, RankingActivity.class, BookSetActivity.class, HomeMangaMoreActivity.class, GameWebActivity.class};
        for (int i = 0; i < menus.length; i++) {
            tap(findText(home, menus[i]));
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        tap(findText(home, "查看更多"));
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(ColumnActivity.class.getName(), more.getComponent().getClassName());
        // Each link passes its own id extra: 7 for the column, and 8 for the limited-time-free
        // list below.
        assertEquals(7, more.getIntExtra("id", -1));
        tap(findText(home, "全部限免"));
        more = shadowOf(home).getNextStartedActivity();
        assertEquals(LimitedTimeFreeActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(8, more.getIntExtra("id", -1));

        home.findViewById(R.id.iv_search).performClick();
        assertEquals(NewSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
