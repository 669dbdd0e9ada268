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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import apiserver.ApiServer;

/** The Home tab: the page of the server's first title, its rows, and a tap on a manga; the menu row (categories, ranking, book lists, manga being updated), the sections' "more" (a column, the limited-time-free list) and the search button. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h3000dp")
public class HomeFeedTest {

    @Before
    public void pointAtTheServer() throws Exception {
        Starts.pointAt(RuntimeEnvironment.getApplication(), ApiServer.start().baseUrl());
    }

    @Test
    public void homeShowsTheTitlesAndTheFirstPageAndATapOpensTheMangaDetail() throws Exception {
        final Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> findText(home, "剑与猫") != null);

        // the first title's page (type 0): its manga section and book lists are rows of the feed
        assertNotNull(findText(home, "热门连载"));
        assertNotNull(findText(home, "周末必看"));

        tap(findText(home, "剑与猫"));
        assertEquals(3, openedMangaDetail(home));
    }

    @Test
    public void theMenuRowTheSectionsMoreAndTheSearchButtonOpenTheBrowseScreens() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> findText(home, "查看更多") != null);
        String[] menus = {"分类", "排行", "书单", "连载"};
        Class<?>[] screens = {ClassificationActivity.class, RankingActivity.class, BookSetActivity.class, HomeMangaMoreActivity.class};
        for (int i = 0; i < menus.length; i++) {
            tap(findText(home, menus[i]));
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        tap(findText(home, "查看更多"));
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(ColumnActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(7, more.getIntExtra("id", -1));
        tap(findText(home, "全部限免"));
        more = shadowOf(home).getNextStartedActivity();
        assertEquals(LimitedTimeFreeActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(8, more.getIntExtra("id", -1));

        home.findViewById(R.id.iv_search).performClick();
        assertEquals(NewSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
