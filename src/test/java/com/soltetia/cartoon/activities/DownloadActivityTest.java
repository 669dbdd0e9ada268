/*
 * Drives DownloadActivity as it is opened from DetailActivity's download button, with
 * AppConfig.downloadPath set under the app's files directory. Each test picks chapters in the
 * first tab's grid and confirms. It then waits until MangaChapterDownloader reports no unfinished
 * tasks and checks DownloadMangaStore. For paid chapters it also checks the BatchPayDialog and the
 * image files on disk. The paid test changes the server user's purchases, coins and coupons and
 * restores them in a finally block, clearing the session too.
 */
package com.soltetia.cartoon.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kankan.manhua.R;
import com.soltetia.cartoon.AccountTesting;
import com.soltetia.cartoon.Starts;
import com.soltetia.cartoon.common.dialog.BatchPayDialog;
import com.soltetia.cartoon.common.view.SectionLabelView;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.module.download.MangaChapterDownloader;
import com.soltetia.cartoon.module.download.ChapterDownloadManager;
import com.soltetia.cartoon.module.save.DownloadMangaStore;
import com.soltetia.cartoon.module.save.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** The download screen: chosen chapters (a range, then all) are queued and listed for offline reading; of paid ones only those not bought are paid for. */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    /**
     * Idles the main looper 40 times with 25 ms sleeps, about one second, without checking any
     * condition.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** The download screen as the detail page's download button opens it. */
    private static ActivityController<DownloadActivity> open(int mangaId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Starts.pointAt(app, ApiServer.start().baseUrl());
        // The path ends in a slash, so file names can be added to it directly.
        AppConfig.downloadPath = new File(app.getFilesDir(), "download").getAbsolutePath() + "/";
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent(app, DetailActivity.class).putExtra("mangaId", mangaId)).setup().get();
        settle();
        detail.findViewById(R.id.iv_download).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The download button's intent is started on a controller of its own, so the test can
        // pause, stop and destroy it later.
        ActivityController<DownloadActivity> started = Robolectric.buildActivity(DownloadActivity.class, intent).setup();
        settle();
        return started;
    }

    private static GridView grid(DownloadActivity screen) {
        // The grid lives in the first view held by the SectionLabelView's descriptor.
        return ((SectionLabelView) screen.findViewById(R.id.slv_download)).getDescriptor()
                .getViews().get(0).findViewById(R.id.gv_download);
    }

    private static void awaitDownloads() throws Exception {
        // At most 100 waits of 50 ms, about five seconds; a settle follows so the screen catches
        // up.
        for (int i = 0; i < 100 && MangaChapterDownloader.getInstance().hasUnfinishedTasks(); i++) {
            Thread.sleep(50);
        }
        settle();
    }

    @Test
    public void chosenChaptersAreQueuedAndListed() throws Exception {
        // 剑与猫 (three free chapters)
        ActivityController<DownloadActivity> started = open(3);
        DownloadActivity screen = started.get();

        TextView selectAll = screen.findViewById(R.id.tv_right);
        // the bottom bar's count (each tab holds a tv_section_count of its own)
        TextView count = ((View) screen.findViewById(R.id.btn_confirm_download).getParent())
                .findViewById(R.id.tv_section_count);
        assertEquals(screen.getString(R.string.str_select_all), selectAll.getText().toString());
        GridView grid = grid(screen);
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(grid.getHeight() > 0);

        // some: the first tap sets the range's start, the second its end
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_section).performClick();
        // Tapping position 0 and then position 1 selects the range 0 to 1, so the count reads 2.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_section).performClick();
        assertEquals("2", count.getText().toString());
        // then all
        selectAll.performClick();
        // Select all makes the count equal the grid's size, 3.
        assertEquals("3", count.getText().toString());
        screen.findViewById(R.id.btn_confirm_download).performClick();
        awaitDownloads();
        started.pause().stop().destroy();

        // Once the download is confirmed, the selection is cleared and the count reads 0.
        assertEquals("0", count.getText().toString());
        assertTrue(DownloadMangaStore.getSectionIds(3).containsAll(Arrays.asList(301, 302, 303)));
        assertEquals(3, DownloadMangaStore.getOfflineDetails(3).size());
        assertEquals("剑与猫", DownloadMangaStore.getDownloadManga(3).getMangaName());
        // The stored cover is the server's base URL followed by browse/cover/3.png.
        assertEquals(ApiServer.start().baseUrl() + "browse/cover/3.png", DownloadMangaStore.getDownloadManga(3).getMangaPic());
    }

    /** 星夜食堂's two paid chapters, one bought: the batch dialog asks for the other alone, shows the user's coins, the user's coupon pays for it, and both download. */
    @Test
    public void aBoughtChapterCostsNothingAndACouponPaysForTheOther() throws Exception {
        ApiServer api = ApiServer.start();
        AccountTesting.logInAs(1001);
        JSONObject user = AccountTesting.serverUser(api, 1001);
        // Marks chapter 203 of manga 2 as bought by user 1001. The user gets 5 coins and one
        // reading coupon of type 1 for manga 2.
        api.data("reader").getJSONObject("purchases").put("1001", JSON.parseObject("{\"2\":{\"203\":1}}"));
        user.put("coins", 5);
        user.put("readingCoupons", JSON.parseArray("[{\"gainId\":\"c1\",\"readingCouponType\":1,\"mangaId\":2,\"getTimestamp\":1764547200}]"));
        try {
            ActivityController<DownloadActivity> started = open(2);
            GridView grid = grid(started.get());
            // newest first: 第4话 and 第3话
            grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_section).performClick();
            // Positions 0 and 1 are chapters 204 and 203. Only 204 is unbought, so it is the one
            // the dialog asks about.
            grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_section).performClick();
            started.get().findViewById(R.id.btn_confirm_download).performClick();
            settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof BatchPayDialog);
            // The dialog shows the user's coins as 5 through the format string, and shows the
            // coupon line.
            assertEquals(started.get().getString(R.string.str_dialog_pay_cur_coin2, "5"), ((TextView) dialog.findViewById(R.id.tv_cur_coin)).getText().toString());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_read_code).getVisibility());
            // The cost is 0, because the one chapter to pay for is covered by the coupon.
            assertEquals("0", ((TextView) dialog.findViewById(R.id.tv_cur_cost)).getText().toString());
            dialog.findViewById(R.id.tv_buy_btn).performClick();
            // both download: the last of 第3话's three pages and of 第4话's two are on disk
            BooleanSupplier onDisk = () -> new File(ChapterDownloadManager.imagePath(AppConfig.downloadPath, 2, 203, 2)).isFile()
                    && new File(ChapterDownloadManager.imagePath(AppConfig.downloadPath, 2, 204, 1)).isFile();
            // imagePath's last argument counts pages from 0: index 2 is 203's third page and index
            // 1 is 204's second.
            AccountTesting.waitFor(onDisk);
            assertTrue(onDisk.getAsBoolean());
            awaitDownloads();
            started.pause().stop().destroy();
            assertTrue(DownloadMangaStore.getSectionIds(2).containsAll(Arrays.asList(203, 204)));
            // The coins are still 5, so nothing was paid in coins.
            assertEquals(5, user.getIntValue("coins"));
        } finally {
            // Puts purchases, coins and coupons back, and signs out, whatever happened above.
            api.data("reader").getJSONObject("purchases").remove("1001");
            user.put("coins", 0);
            user.remove("readingCoupons");
            UserSession.clearUser();
        }
    }
}
