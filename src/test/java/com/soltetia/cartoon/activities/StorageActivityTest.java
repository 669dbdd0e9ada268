/*
 * Tests choosing a folder in StorageActivity, which is reached from a row of SettingActivity.
 * open() builds the settings screen, keeps it in the settings field, taps the row found by its
 * content id, and builds StorageActivity from the intent that tap started. Each test opens a
 * folder in the StorageView, presses the choose button and polls until the choice is stored. The
 * download-folder tests first record a paused chapter in DownloadMangaStore, with or without page
 * files on disk. They then check where the chapter's path and page count end up, and that the
 * result reaches the settings row.
 */
package com.soltetia.cartoon.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.kankan.manhua.R;
import com.soltetia.cartoon.common.view.StorageView;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.entity.SelfListEntity;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.module.manga.MangaPathUtils;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.DownloadMangaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Choosing the download folder, or the folder of local manga, in StorageActivity opened from the settings. */
@RunWith(RobolectricTestRunner.class)
public class StorageActivityTest {

    /**
     * Checks the condition before each round, so a condition that is already true returns without
     * idling. Otherwise it runs up to 200 rounds of idling the main looper and sleeping 20 ms,
     * roughly four seconds, and then asserts the condition.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /**
     * Set by open(), and read afterwards by row() and by the result delivery; row() therefore
     * needs open() to have run first.
     */
    private SettingActivity settings;

    /** The position of a content's row in the settings list. */
    private int row(int content) {
        ListView list = settings.findViewById(R.id.lv_setting);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SelfListEntity && ((SelfListEntity) item).getContentId() == content) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the settings row that opens the storage screen, and opens it as started. */
    private StorageActivity open(int content) throws InterruptedException {
        // the download folder row takes no second tap within 1.5 s of the one before
        Thread.sleep(1500);
        // A fresh settings screen is built on every open, so row positions are read from this
        // instance.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.lv_setting);
        // The row index serves as both the clicked position and the item id.
        list.performItemClick(null, row(content), row(content));
        // The intent the settings screen started is the one used to build the storage screen, so
        // its extras are those the row set.
        return Robolectric.buildActivity(StorageActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theChosenFolderOfLocalMangaIsKept() throws Exception {
        final File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "my manga");
        folder.mkdirs();
        StorageActivity screen = open(R.string.str_setting_find_manga);
        StorageView storage = screen.findViewById(R.id.sv_storage);
        storage.open(folder.getAbsolutePath());
        screen.findViewById(R.id.tv_storage_choose).performClick();
        // For the local-manga row, the chosen folder must become MangaPathUtils' download root.
        waitFor(() -> folder.getAbsolutePath().equals(MangaPathUtils.getDownloadRoot()));
    }

    @Test
    public void anotherDownloadFolderTakesTheUnfinishedChaptersAlong() throws Exception {
        File card = new File(RuntimeEnvironment.getApplication().getFilesDir(), "card");
        card.mkdirs();
        // Records chapter 101 of manga 1 with offline state 3 and a current count of 2, but writes
        // no page files for it.
        MangaSectionEntity pending = new MangaSectionEntity();
        pending.setSectionId(101);
        pending.setOfflineState(3);
        ArrayList<MangaSectionEntity> chapters = new ArrayList<>();
        chapters.add(pending);
        DownloadMangaStore.saveDownloadSections(1, "星河旅人", "", 0, chapters);
        DownloadMangaStore.updateProgress(1, 101, 2, 3);

        final StorageActivity screen = open(R.string.str_setting_download_directory);
        StorageView storage = screen.findViewById(R.id.sv_storage);
        storage.open(card.getAbsolutePath());
        screen.findViewById(R.id.tv_storage_choose).performClick();
        // Choosing a download folder finishes the screen once the change is applied.
        waitFor(screen::isFinishing);

        // The stored download path is the chosen folder plus manhuaren/download with a trailing
        // separator, for example .../card/manhuaren/download/.
        final String root = card.getAbsolutePath() + File.separator + "manhuaren" + File.separator + "download" + File.separator;
        assertEquals(root, AppConfig.downloadPath);
        assertEquals(root, AppSettings.getStringOrEmpty("download_path_config"));
        // Result code 2 is what the settings screen is then handed back.
        assertEquals(2, shadowOf(screen).getResultCode());
        // the settings row shows the folder chosen
        shadowOf(settings).receiveResult(screen.getIntent(), 2, shadowOf(screen).getResultIntent());
        ListView list = settings.findViewById(R.id.lv_setting);
        SelfListEntity shown = (SelfListEntity) list.getAdapter().getItem(row(R.string.str_setting_download_directory));
        assertEquals(root, shown.getSubContent());
        // The unfinished chapter's own path follows the new root.
        assertEquals(root, DownloadMangaStore.getDownloadPath(1, 101));
        // its folder held no pages: it starts again from none
        assertEquals(0, DownloadMangaStore.getOfflineDetails(1).get(0).getOfflineCurCount());
        assertTrue(new File(root).isDirectory());
    }

    @Test
    public void anotherDownloadFolderKeepsTheDownloadedPagesInOrder() throws Exception {
        // The old layout is the path, then the manga id, then the section id, then one file per
        // page; chapter 102 of manga 2 has pages 0 and 1 there and a current count of 2.
        String phone = new File(RuntimeEnvironment.getApplication().getFilesDir(), "phone").getAbsolutePath() + File.separator;
        File old = new File(phone + "2" + File.separator + "102");
        old.mkdirs();
        Files.write(new File(old, "0").toPath(), "page 0".getBytes());
        Files.write(new File(old, "1").toPath(), "page 1".getBytes());
        MangaSectionEntity paused = new MangaSectionEntity();
        paused.setSectionId(102);
        paused.setOfflineState(3);
        ArrayList<MangaSectionEntity> chapters = new ArrayList<>();
        chapters.add(paused);
        DownloadMangaStore.saveDownloadSections(2, "星河旅人", "", 0, chapters);
        DownloadMangaStore.setDownloadPath(2, 102, phone);
        DownloadMangaStore.updateProgress(2, 102, 2, 3);
        File card = new File(RuntimeEnvironment.getApplication().getFilesDir(), "card");
        card.mkdirs();

        final StorageActivity screen = open(R.string.str_setting_download_directory);
        StorageView storage = screen.findViewById(R.id.sv_storage);
        storage.open(card.getAbsolutePath());
        screen.findViewById(R.id.tv_storage_choose).performClick();
        waitFor(screen::isFinishing);

        // After the move, the pages must sit under the new root in the same manga/section layout,
        // with the same contents and a count still of 2.
        File moved = new File(AppConfig.downloadPath + "2" + File.separator + "102");
        assertEquals("page 0", new String(Files.readAllBytes(new File(moved, "0").toPath())));
        assertEquals("page 1", new String(Files.readAllBytes(new File(moved, "1").toPath())));
        assertEquals(2, DownloadMangaStore.getOfflineDetails(2).get(0).getOfflineCurCount());
    }
}
