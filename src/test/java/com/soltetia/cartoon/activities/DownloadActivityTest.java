package com.soltetia.cartoon.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.kankan.manhua.R;
import com.soltetia.cartoon.Starts;
import com.soltetia.cartoon.common.view.SectionLabelView;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.module.download.DownloadManager3;
import com.soltetia.cartoon.module.save.DownloadMangaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;

import apiserver.ApiServer;

/** The download screen: chosen chapters (a range, then all) are queued and listed for offline reading. */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void chosenChaptersAreQueuedAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Starts.pointAt(app, ApiServer.start().baseUrl());
        AppConfig.downloadPath = new File(app.getFilesDir(), "download").getAbsolutePath() + "/";
        // the detail page's download button, for 剑与猫 (three free chapters)
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent(app, DetailActivity.class).putExtra("mangaId", 3)).setup().get();
        settle();
        detail.findViewById(R.id.iv_download).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        ActivityController<DownloadActivity> started = Robolectric.buildActivity(DownloadActivity.class, intent).setup();
        DownloadActivity screen = started.get();
        settle();

        TextView selectAll = screen.findViewById(R.id.tv_right);
        // the bottom bar's count (each tab holds a tv_section_count of its own)
        TextView count = ((View) screen.findViewById(R.id.btn_confirm_download).getParent())
                .findViewById(R.id.tv_section_count);
        assertEquals(screen.getString(R.string.str_select_all), selectAll.getText().toString());
        GridView grid = ((SectionLabelView) screen.findViewById(R.id.slv_download)).getDescriptor()
                .getViews().get(0).findViewById(R.id.gv_download);
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(grid.getHeight() > 0);

        // some: the first tap sets the range's start, the second its end
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_section).performClick();
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_section).performClick();
        assertEquals("2", count.getText().toString());
        // then all
        selectAll.performClick();
        assertEquals("3", count.getText().toString());
        screen.findViewById(R.id.btn_confirm_download).performClick();
        for (int i = 0; i < 100 && DownloadManager3.getInstance().hasUnfinishedTasks(); i++) {
            Thread.sleep(50);
        }
        settle();
        started.pause().stop().destroy();

        assertEquals("0", count.getText().toString());
        assertTrue(DownloadMangaStore.getSectionIds(3).containsAll(Arrays.asList(301, 302, 303)));
        assertEquals(3, DownloadMangaStore.getOfflineDetails(3).size());
        assertEquals("剑与猫", DownloadMangaStore.getDownloadManga(3).getMangaName());
        assertEquals(ApiServer.start().baseUrl() + "browse/cover/3.png", DownloadMangaStore.getDownloadManga(3).getMangaPic());
    }
}
