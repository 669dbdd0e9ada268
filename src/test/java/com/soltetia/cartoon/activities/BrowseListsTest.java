package com.soltetia.cartoon.activities;

import static com.soltetia.cartoon.activities.BrowseScreens.findText;
import static com.soltetia.cartoon.activities.BrowseScreens.openedMangaDetail;
import static com.soltetia.cartoon.activities.BrowseScreens.tap;
import static com.soltetia.cartoon.activities.BrowseScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.soltetia.cartoon.Starts;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.RobolectricTestRunner;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/** The browse lists (limited-time-free, book lists, a column, the ranking, a "more" list): items from the server, a tap opens the detail. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h3000dp")
public class BrowseListsTest {

    @Before
    public void pointAtTheServer() throws Exception {
        Starts.pointAt(RuntimeEnvironment.getApplication(), ApiServer.start().baseUrl());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent extras, final String shows) throws Exception {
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
    public void aBookListSetOpensTheBookListWithItsManga() throws Exception {
        BookSetActivity sets = open(BookSetActivity.class, new Intent().putExtra("id", 10).putExtra("title", "精品书单"), "新人入坑");
        tap(findText(sets, "新人入坑"));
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
    public void theRankingShowsTheMangaAndOpensOne() throws Exception {
        RankingActivity ranking = open(RankingActivity.class, new Intent(), "校园侦探");
        tap(findText(ranking, "校园侦探"));
        assertEquals(4, openedMangaDetail(ranking));
    }

    @Test
    public void theMoreListOfMangaBeingUpdatedOpensOne() throws Exception {
        HomeMangaMoreActivity more = open(HomeMangaMoreActivity.class, new Intent().putExtra("homeMangaType", HomeMangaMoreActivity.TYPE_UPDATE), "剑与猫");
        tap(findText(more, "剑与猫"));
        assertEquals(3, openedMangaDetail(more));
    }
}
