package com.soltetia.cartoon.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.kankan.manhua.R;
import com.soltetia.cartoon.Starts;
import com.soltetia.cartoon.adapter.DetailPagerAdapter;
import com.soltetia.cartoon.common.view.DSectionGirdView;
import com.soltetia.cartoon.common.view.MangaDetailViewPager;
import com.soltetia.cartoon.entity.MangaSectionEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** The manga detail page: the manga's information and chapters from the server, collect, and reading from it. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private Application app;

    @Before
    public void pointAtTheServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Starts.pointAt(app, ApiServer.start().baseUrl());
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DetailActivity open(int mangaId) throws InterruptedException {
        Intent intent = new Intent(app, DetailActivity.class).putExtra("mangaId", mangaId);
        final DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        waitUntil(() -> ((TextView) activity.findViewById(R.id.tv_manga_name)).length() > 0
                && ((MangaDetailViewPager) activity.findViewById(R.id.viewPager)).getAdapter() != null);
        return activity;
    }

    @Test
    public void showsTheMangaAndItsChaptersAndReadsTheFirstOne() throws Exception {
        DetailActivity activity = open(1);

        assertEquals("海港少年", ((TextView) activity.findViewById(R.id.tv_manga_name)).getText().toString());
        DetailPagerAdapter pages = (DetailPagerAdapter) ((MangaDetailViewPager) activity.findViewById(R.id.viewPager)).getAdapter();
        DSectionGirdView chapters = null;
        for (Object page : pages.getViews()) {
            if (page instanceof DSectionGirdView) {
                chapters = (DSectionGirdView) page;
            }
        }
        assertNotNull(chapters);
        ArrayList<MangaSectionEntity> words = chapters.getDescriptor().getMangaDetail().getMangaWords();
        assertEquals(4, words.size());
        // shown from the first chapter up (the server lists the newest first)
        assertEquals(101, words.get(0).getSectionId());

        activity.findViewById(R.id.tv_read).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("mangaId", -1));
        assertEquals(101, started.getIntExtra("sectionId", -1));
    }

    @Test
    public void collectingMarksTheButtonAndTheStore() throws Exception {
        DetailActivity activity = open(3);
        TextView collect = (TextView) activity.findViewById(R.id.tv_collect);

        collect.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(collect.isSelected());
        assertEquals(activity.getString(R.string.str_md_collected), collect.getText().toString());
    }

    @Test
    public void aSecondTapOnTheContentsTabTurnsTheChapterOrder() throws Exception {
        DetailActivity activity = open(1);
        MangaDetailViewPager pager = (MangaDetailViewPager) activity.findViewById(R.id.viewPager);
        DSectionGirdView chapters = (DSectionGirdView) ((DetailPagerAdapter) pager.getAdapter()).getViews().get(1);

        activity.findViewById(R.id.rl_contents).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.rl_contents).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // newest first now
        assertEquals(104, chapters.getDescriptor().getMangaDetail().getMangaWords().get(0).getSectionId());
    }

    @Test
    public void readingContinuesFromTheHistory() throws Exception {
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, new Intent(app, ReadActivity.class)
                .putExtra("mangaId", 5).putExtra("sectionId", 502)).setup().get();
        waitUntil(() -> com.soltetia.cartoon.module.save.HistoryStore.getReadHistory(
                com.soltetia.cartoon.module.save.UserSession.getAnonUserId(), 5) != null);
        reader.finish();

        DetailActivity activity = open(5);
        activity.findViewById(R.id.tv_read).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(502, started.getIntExtra("sectionId", -1));
    }
}
