/*
 * Checks offline reading from start to end under Robolectric. It first downloads manga 3's
 * chapters from the test ApiServer. It then points the app at a closed port, so any later network
 * request fails. The bookshelf's download tab, the offline detail grid and the manga reader are
 * each built by hand from the intent the previous screen started, because Robolectric only records
 * started activities. Every wait is a bounded loop that idles the main looper while other threads
 * finish. None of them fails on its own, so a timeout shows up as the next assertion failing.
 */
package com.soltetia.cartoon.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.kankan.manhua.R;
import com.soltetia.cartoon.Starts;
import com.soltetia.cartoon.adapter.DownloadAdapter;
import com.soltetia.cartoon.bean.MangaDownloadBean;
import com.soltetia.cartoon.common.read.ReadSettings;
import com.soltetia.cartoon.common.view.read.VerticalRecyclerViewAdapter;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.entity.ReadMangaEntity;
import com.soltetia.cartoon.fragments.BookFragment;
import com.soltetia.cartoon.module.manga.ChapterPayManager;
import com.soltetia.cartoon.module.download.MangaChapterDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import apiserver.ApiServer;

/** Downloaded chapters are listed on the bookshelf and in the offline detail, and read from the device with the server gone. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDetailActivityTest {

    /**
     * Runs the main looper's ready tasks forty times with 25 ms sleeps between, about one second
     * in all, so results posted from download or HTTP threads get handled; it always runs every
     * round, whatever state is reached.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void aDownloadedChapterIsReadWithoutTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Starts.pointAt(app, ApiServer.start().baseUrl());
        ChapterPayManager.isProcessing = false; // no pay dialog open at the start (a static other tests leave)
        // Downloads go under the app's own files directory, with a trailing separator; the reader
        // later finds the files here, and the last checks open them.
        AppConfig.downloadPath = new File(app.getFilesDir(), "download").getAbsolutePath() + "/";
        ActivityController<DownloadActivity> download = Robolectric.buildActivity(DownloadActivity.class,
                new Intent(app, DownloadActivity.class).putExtra("mangaId", 3).putExtra("mangaCover", "")
                        .putExtra("mangaTitle", "剑与猫")).setup();
        settle();
        // These two taps start downloading the manga's chapters; the detail grid later expects
        // three of them.
        download.get().findViewById(R.id.tv_right).performClick();
        download.get().findViewById(R.id.btn_confirm_download).performClick();
        // Polls the downloader every 50 ms for at most 5 seconds (100 × 50 ms) and stops as soon
        // as no task is left unfinished.
        for (int i = 0; i < 100 && MangaChapterDownloader.getInstance().hasUnfinishedTasks(); i++) {
            Thread.sleep(50);
        }
        settle();
        download.pause().stop().destroy();

        // the server is gone: nothing answers on a closed port
        Starts.pointAt(app, "http://127.0.0.1:1/");
        // the bookshelf's download tab lists the manga; a tap opens its offline detail
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.selectTab(2);
        settle();
        // Keeps the last BookFragment among the home screen's fragments; if none is attached,
        // shelf stays null and the call below throws.
        BookFragment shelf = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            shelf = fragment instanceof BookFragment ? (BookFragment) fragment : shelf;
        }
        shelf.showDownloadTab();
        settle();
        ListView list = downloadList(shelf.getView());
        // Exactly one manga is listed, under the title that was passed to the download screen.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("剑与猫", ((MangaDownloadBean) list.getAdapter().getItem(0)).getMangaName());
        // The click gets a row view built from the adapter; the detail screen is then created from
        // the recorded intent, with the home screen finished first.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        home.finish();
        OfflineDetailActivity offline = Robolectric.buildActivity(OfflineDetailActivity.class, detail).setup().get();
        GridView chapters = offline.findViewById(R.id.gv_download_detail);
        // All three downloaded chapters show, and tapping the first row's state icon must start
        // the manga reader.
        assertEquals(3, chapters.getAdapter().getCount());
        chapters.getAdapter().getView(0, null, chapters).findViewById(R.id.iv_state).performClick();
        Intent read = shadowOf(offline).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());

        // Mode 2 selects the top-to-bottom recycler: a head row, the pictures, then a tail row.
        ReadSettings.setVerticalMode(2);
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, read).setup().get();
        RecyclerView pages = reader.findViewById(R.id.view_top_down_recycler);
        // Polls for up to 4 seconds (200 × 20 ms) until the recycler has an adapter with at least
        // one row.
        for (int i = 0; i < 200 && (pages.getAdapter() == null || pages.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // the chapter's three pictures, between the head and tail rows, are the downloaded files
        assertEquals(5, pages.getAdapter().getItemCount());
        for (ReadMangaEntity page : ((VerticalRecyclerViewAdapter) pages.getAdapter()).getEntities()) {
            if (page.getReadPic() != null) {
                assertTrue(page.getReadPic().startsWith("file://"));
                assertTrue(new File(page.getReadPic().substring("file://".length())).length() > 0);
            }
        }
        // at the chapter's end the next downloaded chapter follows (two pictures)
        reader.onReachEnd(null);
        for (int i = 0; i < 100 && pages.getAdapter().getItemCount() == 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // 7 rows: the 5 from before, less the tail row, plus the next chapter's two pictures and a
        // new tail row.
        assertEquals(7, pages.getAdapter().getItemCount());
    }

    /**
     * Depth-first search of the view tree for the first ListView backed by a DownloadAdapter;
     * returns null when none is found, and a leaf that is not a ViewGroup ends the loop at once.
     */
    private static ListView downloadList(View root) {
        if (root instanceof ListView && ((ListView) root).getAdapter() instanceof DownloadAdapter) {
            return (ListView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = downloadList(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
