/*
 * Lets the user pick a storage location in a StorageView and, depending on the "storageType"
 * intent extra, either sets that location as the root for finding manga or makes it the new
 * download directory. initData binds the views, fills the list of candidate paths and builds the
 * tip text, and initListeners reacts when the view reports a selection. In download mode a probe
 * file tests whether the chosen folder is writable. If a removable SD card refuses the write, a
 * button opens the system document-tree picker, and onActivityResult maps the granted tree back to
 * a filesystem path. migrateDownloadDirectory then runs on an io thread: it switches the shared
 * AppConfig.downloadPath, moves each pending chapter with File or DocumentFile calls, and returns
 * the path to the caller with result code 2.
 */
package com.soltetia.cartoon.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.provider.DocumentFile;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.CartoonDownloadBean;
import com.soltetia.cartoon.bean.ReadChapterBean;
import com.soltetia.cartoon.common.utils.DeviceUtils;
import com.soltetia.cartoon.common.utils.FileUtils;
import com.soltetia.cartoon.common.utils.StorageDirectories;
import com.soltetia.cartoon.common.utils.StorageUriStore;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.PathDescriptor;
import com.soltetia.cartoon.common.view.StorageView;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.module.download.ChapterDownloadManager;
import com.soltetia.cartoon.module.manga.ChapterLocalChecker;
import com.soltetia.cartoon.module.manga.ChapterUriHelper;
import com.soltetia.cartoon.module.manga.MangaPathUtils;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.DownloadMangaStore;
import com.soltetia.cartoon.module.save.cache.CacheStore;
import com.kankan.manhua.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class StorageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the document-tree picker; onActivityResult compares against it to recognise
     * that result.
     */
    private static int requestCodeOpenTree = 1;
    private StorageView storageView;
    private TextView tipView, titleView;
    private ImageView backButton, sdcardButton;
    private String storageType;
    /**
     * Shared flag read outside this class: set true after any migration run completes, including
     * one where the path did not change, and false when the chosen download directory cannot be
     * created.
     */
    public static boolean storageReady = false;
    /**
     * Filled in invokeIntentMethod from StorageDirectories; onActivityResult searches it to turn a
     * granted tree URI back into a filesystem path.
     */
    private ArrayList<String> externalDirs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_storage;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        // Views are looked up before invokeIntentMethod and initHttpTaskList run, because both of
        // those write into them.
        tipView = (TextView) findViewById(R.id.tv_tip);
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.mipmap.icon_black_back);
        sdcardButton = (ImageView) findViewById(R.id.iv_sdcard);
        storageView = (StorageView) findViewById(R.id.sv_storage);
        // Only "storageTypeDownloadDirectory" and "storageTypeFindManga" are handled; any other
        // value leaves the tip and title empty, and a selection does nothing.
        storageType = getIntent().getStringExtra("storageType");
        invokeIntentMethod();
        initHttpTaskList();
    }

    /**
     * Builds the path list shown in the view: first the parent of each app external cache dir,
     * then the StorageDirectories entries. The local list here shadows the field, which keeps only
     * the StorageDirectories part.
     */
    private void invokeIntentMethod() {
        PathDescriptor descriptor = (PathDescriptor) storageView.getDescriptor();
        descriptor.setPath("首页");
        ArrayList<String> externalDirs = new ArrayList<>();
        File[] files;
        files = ContextCompat.getExternalCacheDirs(this);
        for (int i = 0; i < files.length; i++) {
            if (files[i] != null) {
                if (files[i].getAbsolutePath() != null) {
                    String cacheDir = files[i].getAbsolutePath();
                    // Drops the last segment, so "/a/b/cache" becomes "/a/b"; an absolute path
                    // starts with "/", so lastIndexOf never returns -1 here.
                    String dir = cacheDir.substring(0, cacheDir.lastIndexOf("/"));
                    externalDirs.add(dir);
                }
            }
        }
        this.externalDirs = (ArrayList<String>) StorageDirectories.getInstance().getExternalDirs();
        externalDirs.addAll(this.externalDirs);
        descriptor.setPathSegments(externalDirs);
        storageView.setDescriptor(descriptor);
        // The index is the cache-dir array length, which equals the position of the first
        // StorageDirectories entry only when no cache dir was null.
        descriptor.setIndex(files.length);
        storageView.refresh();
    }

    /**
     * Builds the header text for the mode. In download mode it alternates plain strings with
     * coloured spans and ends with the current AppConfig.downloadPath; in find-manga mode it is
     * one plain tip.
     */
    private void initHttpTaskList() {
        if ("storageTypeDownloadDirectory".equals(storageType)) {
            tipView.append(getString(R.string.str_s_tip_start));
            ForegroundColorSpan fcsMobile = new ForegroundColorSpan(getResources().getColor(R.color.color_9));
            SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.str_s_default_catalog));
            // The span covers the whole builder, so the entire segment is coloured, and appending
            // a Spannable to the TextView keeps its styling.
            builder.setSpan(fcsMobile, 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tipView.append(builder);
            tipView.append(" , ");
            SpannableStringBuilder builder3 = new SpannableStringBuilder(getString(R.string.str_s_default_outside));
            builder3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9)), 0, builder3.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tipView.append(builder3);
            tipView.append(getString(R.string.str_s_tip_outside));
            SpannableStringBuilder builder2 = new SpannableStringBuilder(getString(R.string.str_s_default_inside));
            builder2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9)), 0, builder2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tipView.append(builder2);
            tipView.append(getString(R.string.str_s_tip_inside));
            tipView.append("\n当前存储目录为:");
            SpannableStringBuilder builder1 = new SpannableStringBuilder(AppConfig.downloadPath);
            builder1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_new)), 0, builder1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tipView.append(builder1);
            titleView.setText(R.string.str_setting_download_directory);
        } else if ("storageTypeFindManga".equals(storageType)) {
            tipView.setText(R.string.str_find_manga_tip);
            titleView.setText(R.string.str_setting_find_manga);
        }
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        storageView.setStorageResultListener(new StorageView.StorageResultListener() {
            @Override
            public void onStorageResult(int state, final String path) {
                // Only state 1 is acted on; other states neither show progress nor change
                // anything.
                if (1 == state) {
                    showProgress();
                    if ("storageTypeFindManga".equals(storageType)) {
                        // Find-manga mode just stores the root on an io thread, then hides
                        // progress and closes from that thread without setting a result.
                        Observable.create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                MangaPathUtils.setDownloadRoot(path);
                                hideProgress();
                                finish();
                            }
                        }).subscribeOn(Schedulers.io())
                                .subscribe();
                    } else if ("storageTypeDownloadDirectory".equals(storageType)) {
                        // For example, path "/mnt/sd" gives "/mnt/sd/manhuaren/download/". The
                        // trailing separator matters because migrateDownloadDirectory compares
                        // this string with AppConfig.downloadPath by equality, and file names are
                        // appended directly to it.
                        final String dir = path + File.separator + "manhuaren" + File.separator + "download" + File.separator;
                        FileUtils.ensureDirectory(dir);
                        // Write probe: the file is deleted and created again, and an IOException
                        // is swallowed, so afterwards its existence alone tells whether the folder
                        // accepted a write.
                        File cartoonDownTest = new File(dir + "0001" + ".txt");
                        cartoonDownTest.delete();//检查一下是否有读写权限
                        if (!cartoonDownTest.exists()) {
                            try {
                                cartoonDownTest.createNewFile();
                            } catch (IOException e) {
                            }
                        }
                        // Treated as a removable SD card that needs a document-tree grant when a
                        // card is present, the path is neither emulated storage nor the app's own
                        // data folder, and the probe file could not be created.
                        if (DeviceUtils.isSdCardAvailable() &&
                                (!dir.contains("emulated") && !dir.contains("Android/data/com.soltetia.cartoon")) &&
                                !cartoonDownTest.exists()) {
                            /*
                              创建下载文件失败，需要SD卡授权
                             */
                            hideProgress();
                            sdcardButton.setVisibility(View.VISIBLE);
                            // The button hides itself and launches the tree picker; the answer
                            // arrives in onActivityResult with requestCodeOpenTree.
                            sdcardButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sdcardButton.setVisibility(View.GONE);
                                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                                    startActivityForResult(intent, requestCodeOpenTree);
                                }
                            });
                            cartoonDownTest.delete();
                        } else if (!FileUtils.ensureDirectory(dir)) {
                            /*
                              创建下载文件失败的其他原因
                             */
                            storageReady = false;
                            // This branch runs when the SD-card case did not match but the
                            // directory still cannot be ensured: it drops any stored tree URI,
                            // shows a failure toast and closes.
                            dismissLoading();
                            cartoonDownTest.delete();
                            //清除旧的SD卡uri
                            StorageUriStore.clearLatestUri(StorageActivity.this);
                            StorageActivity.this.toastRes(R.string.str_s_create_failure);
                            finish();
                        } else {
                            // Writable plain folder: the probe is removed and migration runs with
                            // no DocumentFile, so it clears the stored SD URI and moves chapters
                            // with File calls.
                            cartoonDownTest.delete();
                            migrateDownloadDirectory(dir, null);
                        }
                    }
                }
            }
        });
    }

    @Override
    @TargetApi(21)
    public final void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Only a successful answer to the tree request is handled; on cancel the activity stays
        // open with the SD button already hidden.
        if (requestCode == requestCodeOpenTree
                && resultCode == Activity.RESULT_OK) {
            // The result data contains a URI for the document or directory that the user selected.
            Uri uri = resultData.getData();
            // Keeps only the read and write grant bits from the result flags, because those are
            // the bits takePersistableUriPermission accepts; the grant then outlives restarts and
            // the URI is saved for later writes.
            final int takeFlags = resultData.getFlags()
                    & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getContentResolver().takePersistableUriPermission(uri, takeFlags);
            StorageUriStore.saveLatestUri(StorageActivity.this, uri);
            // Walks tree, then "manhuaren", then "download"; each null step ends the activity
            // through isDocumentNull.
            DocumentFile document = DocumentFile.fromTreeUri(this.getApplicationContext(), uri);
            if (isDocumentNull(document)) return;
            DocumentFile cartoonDocument = ChapterUriHelper.getChildDirectory(document, "manhuaren");
            if (isDocumentNull(cartoonDocument)) return;
            DocumentFile downloadDocument = ChapterUriHelper.getChildDirectory(cartoonDocument, "download");
            if (isDocumentNull(downloadDocument)) return;
            if (downloadDocument.isDirectory()) {
                // The external-storage documents provider names a document "volume:relative/path",
                // so "primary:manhuaren/download" becomes path "manhuaren/download/".
                String mDownloadPath = downloadDocument.getUri().getLastPathSegment();
                String path = mDownloadPath.substring(mDownloadPath.indexOf(":") + 1) + File.separatorChar;
                // "primary" is the built-in shared storage, so only emulated entries are tried,
                // and migration gets a null document because plain File writes work there.
                if (mDownloadPath.startsWith("primary:")) {
                    for (String localPath : externalDirs) {
                        if (localPath.contains("emulated") && new File(localPath + File.separatorChar + path).exists()) {
                            migrateDownloadDirectory(localPath + File.separatorChar + path, null);
                            return;
                        }
                    }
                    toastRes(R.string.str_s_create_failure_5);
                    finish();
                } else {
                    // For any other volume, only non-emulated entries are tried, and the
                    // DocumentFile is passed so that chapter files are written through the granted
                    // tree.
                    for (String localPath : externalDirs) {
                        if (!localPath.contains("emulated") && new File(localPath + File.separatorChar + path).exists()) {
                            migrateDownloadDirectory(localPath + File.separatorChar + path, downloadDocument);
                            return;
                        }
                    }
                    // If no known root holds the folder, the view's current path plus
                    // "manhuaren/download/" is used; with no current path the activity closes with
                    // a failure toast.
                    if (StringUtils.isEmptyString(storageView.getCurrentPath())) {
                        toastRes(R.string.str_s_create_failure_5);
                        finish();
                    } else {
                        migrateDownloadDirectory(storageView.getCurrentPath() + File.separatorChar + "manhuaren" + File.separatorChar + "download" + File.separatorChar, downloadDocument);
                    }
                }
            } else {
                toastRes(R.string.str_s_create_failure_5);
                finish();
            }
        }
    }

    /**
     * Has side effects: on null it shows a toast and finishes, and returns true so the caller can
     * simply return.
     */
    public boolean isDocumentNull(DocumentFile document) {
        if (document == null) {
            toastRes(R.string.str_s_create_failure_5);
            finish();
            return true;
        }
        return false;
    }

    /*
      迁移下载目录
     */
    private void migrateDownloadDirectory(final String path, final DocumentFile downloadDocument) {
        // Runs on an io thread. When path equals the current AppConfig.downloadPath nothing is
        // moved and no onNext is emitted, so the activity closes without a result.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (!AppConfig.downloadPath.equals(path)) {
                    // Set before any chapter is moved, because both move methods record and write
                    // to AppConfig.downloadPath as the new location.
                    AppConfig.downloadPath = path;
                    if (downloadDocument == null) {
                        //清除旧的SD卡uri
                        StorageUriStore.clearLatestUri(StorageActivity.this);
                    }
                    ChapterDownloadManager manager = ChapterDownloadManager.getInstance(ManhuarenApplication.getInstance());
                    manager.reset();

                    //判断待下载目录
                    SparseIntArray pendingDownMap = DownloadMangaStore.getPendingMap();
                    MangaPathUtils.setDownloadRoot(AppConfig.downloadPath);
                    // Keys of the pending map are chapter ids and values are manga ids; each
                    // pending chapter is moved from its stored folder, or from the default
                    // download folder when none is stored.
                    for (int i = 0; i < pendingDownMap.size(); i++) {
                        int chapterId = pendingDownMap.keyAt(i);
                        int mangaId = pendingDownMap.get(chapterId);
                        String cartoonDir = DownloadMangaStore.getFilePath(mangaId, chapterId);//图所在漫画文件夹
                        if (StringUtils.isEmptyString(cartoonDir)) {
                            cartoonDir = AppConfig.EXTERNAL_CARTOON_DIR + "download/";
                        }
                        // Document-tree copying is used only when a tree was granted and the SD
                        // card is present; otherwise files are renamed or copied with File calls.
                        if (downloadDocument != null && DeviceUtils.isSdCardAvailable()) {
                            moveChapterToDocument(cartoonDir, chapterId, mangaId, downloadDocument);
                        } else {
                            moveChapterToFile(cartoonDir, chapterId, mangaId);
                        }
                    }
                    // onNext comes before onCompleted, so finishWithPath sets the result before
                    // onCompleted calls finish a second time.
                    subscriber.onNext(path);
                }
                storageReady = true;
                hideProgress();
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        toast("复制已下载文件失败");
                        finish();
                    }

                    @Override
                    public void onNext(String path) {
                        finishWithPath(path);
                    }

                    // Persists the path under "download_path_config" and returns it to the caller
                    // as "resultDownloadDirectory" with result code 2.
                    public void finishWithPath(String path) {
                        AppSettings.putStringDirect("download_path_config", path);
                        Intent intent = new Intent();
                        intent.putExtra("resultDownloadDirectory", path);
                        setResult(2, intent);
                        finish();
                    }
                });
    }

    /**
     * Moves one chapter into the granted tree. The new path is recorded first; an empty source
     * folder is deleted with progress reset. Otherwise the chapter metadata (from the
     * ".down_cache" bean and from the saved chapter file, the latter written last) goes to the
     * chapter document, and the images are copied in.
     */
    private void moveChapterToDocument(String cartoonDir, int chapterId, int mangaId, DocumentFile downloadDocument) {
        String dir = ChapterDownloadManager.chapterPath(cartoonDir, mangaId, chapterId);
        ArrayList<String> imagePaths = FileUtils.listFileNames(dir);
        DownloadMangaStore.setDownloadPath(mangaId, chapterId, AppConfig.downloadPath);
        // A null or empty listing means there is nothing to move, so the old folder is removed and
        // progress is stored as 0, -1.
        if (imagePaths == null || imagePaths.size() == 0) {
            /**
             * 文件夹是空的
             */
            FileUtils.deleteRecursively(dir);
            DownloadMangaStore.updateProgress(mangaId, chapterId, 0, -1);
            return;
        }
        //漫画文件夹
        DocumentFile mangaFile = ChapterUriHelper.getChapterDirectory(downloadDocument, mangaId, chapterId);
        DocumentFile jsonFile = null;
        if (mangaFile != null) {
            jsonFile = ChapterUriHelper.getChildFile(mangaFile, ChapterLocalChecker.chapterDocumentName(chapterId));
        }
        CartoonDownloadBean downloadBean = (CartoonDownloadBean)
                CacheStore.loadObjectFromPath(dir + chapterId + ".down_cache");
        if (downloadBean != null && jsonFile != null) {
            ReadChapterBean readChapterBean = downloadBean.toReadChapterBean();
            if (readChapterBean != null) {
                CacheStore.saveBase64Uri(readChapterBean, jsonFile.getUri());
            }
        }
        ReadChapterBean read = (ReadChapterBean)
                CacheStore.loadObjectFromPath(dir + ChapterLocalChecker.chapterFileName(chapterId));
        if (read != null && jsonFile != null) {
            CacheStore.saveBase64Uri(read, jsonFile.getUri());
        }
        //文件夹存在时，直接复制图片到位
        if (mangaFile != null && mangaFile.isDirectory()) {
            for (int j = 0; j < imagePaths.size(); j++) {
                String path = imagePaths.get(j);
                // Target names are the image's index in the listing, so the third listed file
                // becomes "2".
                if (!ChapterUriHelper.copyChapterFile(path, mangaFile, String.valueOf(j))) {
                    /**
                     * 没复制成功，就删除原章节文件夹并更新下载进度
                     */
                    FileUtils.deleteRecursively(ChapterDownloadManager.chapterPath(cartoonDir, mangaId, chapterId));
                    // Progress is stored as j + 1 for a failure at index j, so failing on the
                    // first image records 1.
                    DownloadMangaStore.updateProgress(mangaId, chapterId, j + 1, -1);
                    return;
                }
            }
        } else {
            /**
             * 文件夹不可用，没办法迁移原有文件了
             */
            toast("复制已下载文件失败");
        }
    }

    /**
     * Same flow as moveChapterToDocument but with File calls: converted ".down_cache" data is
     * saved as the chapter file at the new root, then the old chapter file is moved onto that same
     * name (its result ignored), then each image is moved to imagePath for its index.
     */
    private void moveChapterToFile(String cartoonDir, int chapterId, int mangaId) {
        String dir = ChapterDownloadManager.chapterPath(cartoonDir, mangaId, chapterId);
        ArrayList<String> imagePaths = FileUtils.listFileNames(dir);
        DownloadMangaStore.setDownloadPath(mangaId, chapterId, AppConfig.downloadPath);
        if (imagePaths == null || imagePaths.size() == 0) {
            /**
             * 文件夹是空的
             */
            FileUtils.deleteRecursively(dir);
            DownloadMangaStore.updateProgress(mangaId, chapterId, 0, -1);
        } else {
            CartoonDownloadBean downloadBean = (CartoonDownloadBean)
                    CacheStore.loadObjectFromPath(dir + chapterId + ".down_cache");
            if (downloadBean != null) {
                ReadChapterBean readChapterBean = downloadBean.toReadChapterBean();
                CacheStore.saveObjectToPath(readChapterBean, ChapterDownloadManager.chapterPath(AppConfig.downloadPath, mangaId, chapterId) + ChapterLocalChecker.chapterFileName(chapterId));
            }
            moveFile(dir + ChapterLocalChecker.chapterFileName(chapterId), ChapterDownloadManager.chapterPath(AppConfig.downloadPath, mangaId, chapterId) + ChapterLocalChecker.chapterFileName(chapterId));
            for (int j = 0; j < imagePaths.size(); j++) {
                String path = imagePaths.get(j);
                // On the first image that cannot be moved, the old chapter folder is deleted and
                // progress is stored as j + 1, as in the document variant.
                if (!moveFile(path, ChapterDownloadManager.imagePath(AppConfig.downloadPath, mangaId, chapterId, j))) {
                    /**
                     * 没移动成功，就删除原章节文件夹并更新下载进度
                     */
                    FileUtils.deleteRecursively(ChapterDownloadManager.chapterPath(cartoonDir, mangaId, chapterId));
                    DownloadMangaStore.updateProgress(mangaId, chapterId, j + 1, -1);
                    return;
                }
            }
        }
    }

    /**
     * renameTo fails across filesystems, for example from internal storage to an SD card, so
     * copyFile is the fallback; the result is true if either step succeeded.
     */
    private boolean moveFile(String src, String dest) {
        File file = new File(src);
        if (file.renameTo(new File(dest))) {
            return true;
        } else {
            return FileUtils.copyFile(src, dest);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon registers this activity as its click listener.
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }
}
