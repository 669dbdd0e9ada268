/*
 * Downloads chosen chapters through ChapterDownloadManager from the ApiServer and checks the
 * result on the device. Each test records the chapters in DownloadMangaStore and queues them. It
 * then polls MangaChapterDownloader until no task is left, runs the main looper, and asserts the
 * stored state codes, the chapter record and its page files, and the last progress event.
 */
package com.soltetia.cartoon.module.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.soltetia.cartoon.Starts;
import com.soltetia.cartoon.bean.OfflineDetailBean;
import com.soltetia.cartoon.bean.ReadChapterBean;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.module.manga.ChapterLocalChecker;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.DownloadMangaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import apiserver.ApiServer;

/** Chosen chapters are downloaded from the server and can then be read from the device alone. */
@RunWith(RobolectricTestRunner.class)
public class ChapterDownloadTest {
    /**
     * Each progress event the listener hears, in arrival order; the first test asserts only the
     * last one.
     */
    private final ArrayList<MangaChapterDownloader.DownloadProgress> heard = new ArrayList<>();

    @Before
    public void pointAtTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Starts.pointAt(app, ApiServer.start().baseUrl());
        // Download files go under the app's files directory, so every test writes there and
        // deleteManga's removal can be checked on disk.
        AppConfig.downloadPath = new File(app.getFilesDir(), "download").getAbsolutePath() + "/";
    }

    private static MangaSectionEntity chapter(int sectionId, String name) {
        MangaSectionEntity entity = new MangaSectionEntity();
        entity.setSectionId(sectionId);
        entity.setSectionName(name);
        // Chapters are stored with state 5 before the download; the tests then expect 6 for a
        // finished chapter and 3 for one the server lacks.
        entity.setOfflineState(5);
        return entity;
    }

    private void download(int mangaId, int... sectionIds) throws InterruptedException {
        ChapterDownloadManager manager = ChapterDownloadManager.getInstance(RuntimeEnvironment.getApplication());
        // The listener is added on the manager's shared instance before the tasks are queued, so
        // no early progress event is missed.
        manager.addListener(new ChapterDownloadListener() {
            @Override
            public void onProgress(MangaChapterDownloader.DownloadProgress progress) {
                heard.add(progress);
            }
        });
        ArrayList<MangaSectionEntity> chosen = new ArrayList<>();
        for (int id : sectionIds) {
            chosen.add(chapter(id, "第" + id + "话"));
        }
        // stored before queueing: a chapter the server lacks can fail before a later save would land
        DownloadMangaStore.saveDownloadSections(mangaId, "星河旅人", "", 0, chosen);
        manager.addDownloadTasks(mangaId, sectionIds);
        // Polls at most 100 times with a 50 ms sleep, so about 5 s; the loop ends early once the
        // downloader reports no unfinished tasks.
        for (int i = 0; i < 100 && MangaChapterDownloader.getInstance().hasUnfinishedTasks(); i++) {
            Thread.sleep(50);
        }
        // Idling the main looper runs the callbacks the downloader posted, so state and progress
        // are up to date before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadedChaptersAreListedAndReadableWithoutTheServer() throws Exception {
        download(1, 101, 102);

        assertEquals(6, DownloadMangaStore.getSectionState(1, 101));
        assertEquals(6, DownloadMangaStore.getSectionState(1, 102));
        assertTrue(ChapterLocalChecker.isSectionDownloaded(1, 101));
        assertTrue(AppSettings.isOfflineAvailable(1, 101));
        ReadChapterBean chapter = (ReadChapterBean) com.soltetia.cartoon.module.save.cache.CacheStore.readObject(
                ChapterLocalChecker.getRecordPath(ChapterLocalChecker.getRootPath(1, 101), 1, 101));
        // The stored chapter record lists 3 page files, and each must be non-empty, which shows
        // the pictures were written and not just named.
        assertEquals(3, chapter.getPages().size());
        for (String page : chapter.getPages()) {
            assertTrue(new File(page).length() > 0);
        }

        ArrayList<OfflineDetailBean> details = DownloadMangaStore.getOfflineDetails(1);
        // Two offline detail rows and a completed count of 2 match the two chapters queued, 101
        // and 102.
        assertEquals(2, details.size());
        assertEquals(2, DownloadMangaStore.getDownloadManga(1).getDownComplete());
        assertEquals(6, heard.get(heard.size() - 1).offlineState);
    }

    @Test
    public void aChapterTheServerDoesNotHaveStaysPausedAndIsNotReadable() throws Exception {
        download(2, 299);
        // The chapter stays at state 3 and is not counted as downloaded, so it cannot be read
        // offline.
        assertEquals(3, DownloadMangaStore.getSectionState(2, 299));
        assertFalse(ChapterLocalChecker.isSectionDownloaded(2, 299));
    }

    @Test
    public void deletingAMangaRemovesItsRowsAndFiles() throws Exception {
        download(2, 201);
        // The chapter folder is resolved before deleting, so the same path can be checked as gone
        // afterwards.
        String folder = ChapterDownloadManager.chapterPath(ChapterLocalChecker.getRootPath(2, 201), 2, 201);
        assertTrue(new File(folder).isDirectory());
        DownloadMangaStore.deleteManga(2);
        assertTrue(DownloadMangaStore.getSectionIds(2).isEmpty());
        assertFalse(new File(folder).exists());
    }
}
