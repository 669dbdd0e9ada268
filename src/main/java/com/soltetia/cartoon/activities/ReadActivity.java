package com.soltetia.cartoon.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.common.dialog.SectionDialog;
import com.soltetia.cartoon.bean.GetMangaReadBean;
import com.soltetia.cartoon.bean.GetRecommendBean;
import com.soltetia.cartoon.bean.GetSectionsBean;
import com.soltetia.cartoon.bean.InterstitialMangaBean;
import com.soltetia.cartoon.bean.OfflineDetailBean;
import com.soltetia.cartoon.bean.ReadChapterBean;
import com.soltetia.cartoon.common.image2.BeginLoadListener;
import com.soltetia.cartoon.common.impl.IReadMangaTouchListener;
import com.soltetia.cartoon.common.impl.IReadRecommendListener;
import com.soltetia.cartoon.common.impl.ReadMangaListener;
import com.soltetia.cartoon.common.read.ReadSettings;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.SectionViewNew;
import com.soltetia.cartoon.common.view.read.LeftRightReadView;
import com.soltetia.cartoon.common.view.read.ReadBottomView;
import com.soltetia.cartoon.common.view.read.ReadMangaBuffer;
import com.soltetia.cartoon.common.view.read.ReadModeController;
import com.soltetia.cartoon.common.view.read.ReadViewDescriptor;
import com.soltetia.cartoon.common.view.read.VerticalReadController;
import com.soltetia.cartoon.entity.GetRecommendEntity;
import com.soltetia.cartoon.entity.GetSectionsEntity;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.entity.ReadMangaEntity;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.manga.ChapterLocalChecker;
import com.soltetia.cartoon.module.manga.ChapterPayManager;
import com.soltetia.cartoon.module.save.cache.CacheStore;
import com.soltetia.cartoon.module.save.DownloadMangaStore;
import com.soltetia.cartoon.module.save.HistoryStore;
import com.soltetia.cartoon.module.save.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The manga reader. Started with the extras its callers put: mangaId, sectionId (the chapter to
 * open), mangaName, appReadPage and remoteReadPage (where reading stopped last time, 1-based in the
 * app's pages), clipPage, mangaType and isMustPay.
 *
 * It lists the manga's chapters, lets each chapter through the pay gate (ChapterPayManager: a paid
 * chapter opens only when bought, after the pay dialog or the work's auto-pay), fetches its pictures
 * and shows them top-to-bottom (VerticalReadController) or page by page (LeftRightReadView), as the
 * reading-mode setting says. Reaching the end or the start of the loaded chapters loads the next or
 * the previous one; the bottom bar's arrows jump to them. Past the book's first and last chapters
 * the views show its start and end pages; the end page recommends other manga (manga/readRecommend).
 * Every page shown is written to the read history, so the detail page continues from it.
 */
public class ReadActivity extends BaseActivity implements ReadMangaListener, IReadMangaTouchListener,
        IReadRecommendListener, BeginLoadListener, ReadModeController.ReadModeListener,
        ReadBottomView.ReadBottomListener {

    /** Told when the reader is to close because the user went on to the manga's detail page. */
    public interface ExitListener {
        void onExit();
    }

    private static final int LOAD_REPLACE = 0;
    private static final int LOAD_APPEND = 1;
    private static final int LOAD_PREPEND = 2;

    private int mangaId;
    private String mangaName;
    private int sectionId;
    private int appReadPage;
    private int remoteReadPage;
    private int clipPage;
    private int mangaType;
    private int isMustPay;

    private View titleBar;
    private TextView titleText;
    private ReadBottomView bottomView;
    private View verticalRoot;
    private VerticalReadController verticalController;
    private LeftRightReadView leftRightView;
    private ReadModeController modeController;

    /** The manga's chapters in reading order. */
    private final ArrayList<MangaSectionEntity> sections = new ArrayList<>();
    private final ReadMangaBuffer buffer = new ReadMangaBuffer();
    /** The loaded chapters: from firstLoaded to lastLoaded in sections. */
    private int firstLoaded = -1;
    private int lastLoaded = -1;
    private boolean loading;
    private boolean leftRight;
    private boolean barsShown = true;
    private ReadMangaEntity current;
    private Dialog delayedDialog;
    private boolean adShown;
    private GetRecommendEntity recommend;
    /** On the left-right view's end page of the book (reached, and no other page reported since). */
    private boolean atEnd;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mangaId = intent.getIntExtra("mangaId", -1);
        mangaName = StringUtils.toStringOrEmpty(intent.getStringExtra("mangaName"));
        sectionId = intent.getIntExtra("sectionId", -1);
        appReadPage = intent.getIntExtra("appReadPage", 0);
        remoteReadPage = intent.getIntExtra("remoteReadPage", 0);
        clipPage = intent.getIntExtra("clipPage", 0);
        mangaType = intent.getIntExtra("mangaType", 0);
        isMustPay = intent.getIntExtra("isMustPay", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read;
    }

    @Override
    protected void initData() {
        titleBar = findViewById(R.id.rl_read_title);
        titleText = (TextView) findViewById(R.id.tv_read_title);
        titleText.setText(mangaName);
        bottomView = (ReadBottomView) findViewById(R.id.read_bottom_view);
        verticalRoot = findViewById(R.id.rl_read_vertical);

        verticalController = new VerticalReadController(this, verticalRoot);
        verticalController.setDataProvider(buffer);
        verticalController.setActivityCallback(new ExitListener() {
            @Override
            public void onExit() {
                finish();
            }
        });
        verticalController.setPageChangeListener(this);
        verticalController.setTouchListener(this);
        verticalController.setRecommendListener(this);
        verticalController.setSectionLoadListener(this);

        leftRightView = (LeftRightReadView) findViewById(R.id.view_left_right_read);
        leftRightView.setActivity(this);
        leftRightView.setReadActivityListener(new ExitListener() {
            @Override
            public void onExit() {
                finish();
            }
        });
        leftRightView.setMangaCurrentListener(this);
        leftRightView.setMangeTouchListener(this);
        leftRightView.setReadRecommendListener(this);
        leftRightView.setBeginLoadListener(this);

        // Registering the listener reports the saved reading mode at once (onDirectionChanged).
        modeController = new ReadModeController(this, false, titleBar);
        modeController.setModeListener(this);

        loadRecommend();
        loadSections();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_read_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bottomView.setReadBottomListener(this);
    }

    // ------------------------------------------------------------------ chapters

    private void loadSections() {
        ApiRequests.getMangaSections(mangaId, new MHRCallbackListener<GetSectionsBean>() {
            @Override
            public void onSuccess(GetSectionsBean result) {
                if (result == null) {
                    return;
                }
                GetSectionsEntity entity = new GetSectionsEntity(result);
                sections.clear();
                addAll(entity.getMangaWords());
                addAll(entity.getMangaRolls());
                addAll(entity.getMangaEpisode());
                Collections.sort(sections, new Comparator<MangaSectionEntity>() {
                    @Override
                    public int compare(MangaSectionEntity a, MangaSectionEntity b) {
                        return a.getSectionSort() - b.getSectionSort();
                    }
                });
                int index = indexOf(sectionId);
                if (index < 0 && !sections.isEmpty()) {
                    index = 0;
                }
                if (index >= 0) {
                    openSection(index, LOAD_REPLACE);
                }
            }

            @Override
            public void onCustomException(String code, String message) {
                ToastUtils.showToast(StringUtils.toStringOrEmpty(message));
            }

            @Override
            public void onFailure(HttpException exception) {
                // Without the server a downloaded chapter can still be read, and on into the
                // manga's other downloaded chapters.
                if (sections.isEmpty() && ChapterLocalChecker.isSectionDownloaded(mangaId, sectionId)) {
                    for (OfflineDetailBean saved : DownloadMangaStore.getOfflineDetails(mangaId)) {
                        if (ChapterLocalChecker.isSectionDownloaded(mangaId, saved.getSectionId())) {
                            MangaSectionEntity section = new MangaSectionEntity();
                            section.setSectionId(saved.getSectionId());
                            section.setSectionName(saved.getSectionName());
                            sections.add(section);
                        }
                    }
                    loadChapter(indexOf(sectionId), LOAD_REPLACE);
                    return;
                }
                ToastUtils.showToast(getString(R.string.str_apperr));
            }
        });
    }

    /**
     * The manga the book's end page recommends. The top-to-bottom view reads them as its last row is
     * made (made again when the book's end was shown before they came); the left-right view is
     * handed them on its end page (showRecommend).
     */
    private void loadRecommend() {
        ApiRequests.B(mangaId, new MHRCallbackListener<GetRecommendBean>() {
            @Override
            public void onSuccess(GetRecommendBean result) {
                if (result != null) {
                    recommend = new GetRecommendEntity(result);
                    verticalController.setRecommendEntity(recommend);
                    if (!leftRight && lastLoaded == sections.size() - 1 && !buffer.getEntities().isEmpty()) {
                        showPagesAtCurrent();
                    }
                    showRecommend();
                }
            }

            @Override
            public void onCustomException(String code, String message) {
            }

            @Override
            public void onFailure(HttpException exception) {
            }
        });
    }

    private void addAll(ArrayList<MangaSectionEntity> list) {
        if (list != null) {
            for (MangaSectionEntity section : list) {
                if (indexOf(section.getSectionId()) < 0) {
                    sections.add(section);
                }
            }
        }
    }

    private int indexOf(int id) {
        for (int i = 0; i < sections.size(); i++) {
            if (sections.get(i).getSectionId() == id) {
                return i;
            }
        }
        return -1;
    }

    /** Lets the chapter through the pay gate, then loads its pictures. */
    private void openSection(final int index, final int how) {
        if (loading || index < 0 || index >= sections.size()) {
            return;
        }
        loading = true;
        final MangaSectionEntity section = sections.get(index);
        ChapterPayManager.openSectionInMode(this, modeController.isHorizontal(), mangaId, section,
                new ChapterPayManager.SectionClickListener() {
                    @Override
                    public void onSectionSelected(MangaSectionEntity entity) {
                        ChapterPayManager.isProcessing = false;
                        loadChapter(index, how);
                    }

                    @Override
                    public void onCancel() {
                        ChapterPayManager.isProcessing = false;
                        loading = false;
                        // Nothing to read when the first chapter stays shut.
                        if (firstLoaded < 0) {
                            finish();
                        }
                    }
                }, getString(R.string.str_pay_go_login_toast1));
    }

    private void loadChapter(final int index, final int how) {
        final MangaSectionEntity section = sections.get(index);
        // A downloaded chapter is read from the device.
        if (ChapterLocalChecker.isSectionDownloaded(mangaId, section.getSectionId())) {
            Object saved = CacheStore.readObject(ChapterLocalChecker.getRecordPath(
                    ChapterLocalChecker.getRootPath(mangaId, section.getSectionId()), mangaId, section.getSectionId()));
            if (saved instanceof ReadChapterBean && !StringUtils.isEmptyList(((ReadChapterBean) saved).getPages())) {
                GetMangaReadBean local = new GetMangaReadBean();
                local.setMangaSectionName(((ReadChapterBean) saved).getSectionName());
                ArrayList<String> files = new ArrayList<>();
                for (String path : ((ReadChapterBean) saved).getPages()) {
                    files.add(path.startsWith("file://") ? path : "file://" + path);
                }
                local.setMangaSectionImages(files);
                showChapter(index, how, section, local);
                return;
            }
        }
        ApiRequests.getMangaRead(mangaId, section.getSectionId(), new MHRCallbackListener<GetMangaReadBean>() {
            @Override
            public void onSuccess(GetMangaReadBean result) {
                if (result == null || StringUtils.isEmptyList(result.getMangaSectionImages())) {
                    loading = false;
                    ToastUtils.showToast(getString(R.string.str_apperr));
                    return;
                }
                showChapter(index, how, section, result);
            }

            @Override
            public void onCustomException(String code, String message) {
                loading = false;
                ToastUtils.showToast(StringUtils.toStringOrEmpty(message));
            }

            @Override
            public void onFailure(HttpException exception) {
                loading = false;
                ToastUtils.showToast(getString(R.string.str_apperr));
            }
        });
    }

    private void showChapter(int index, int how, MangaSectionEntity section, GetMangaReadBean result) {
        loading = false;
        ArrayList<ReadMangaEntity> pages = toPages(result, section);
        if (how == LOAD_REPLACE || firstLoaded < 0) {
            firstLoaded = index;
            lastLoaded = index;
            setBounds();
            buffer.setEntities(pages);
            showPages(true);
            int page = how == LOAD_REPLACE && section.getSectionId() == sectionId ? appReadPage : 0;
            if (leftRight) {
                leftRightView.setFirstCurrent(Math.max(1, page));
            } else if (page > 1) {
                verticalController.jumpToReadPosition(page);
            }
            // The page opened on is the reading position until the reader reports another.
            onEntityChanged(pages.get(Math.max(0, Math.min(page, pages.size()) - 1)));
        } else if (how == LOAD_APPEND) {
            lastLoaded = index;
            setBounds();
            buffer.appendEntities(pages);
            if (leftRight) {
                showPages(false);
            } else {
                verticalController.appendEntities(pages);
            }
        } else {
            firstLoaded = index;
            setBounds();
            ArrayList<ReadMangaEntity> all = new ArrayList<>(pages);
            all.addAll(buffer.getEntities());
            buffer.setEntities(all);
            if (leftRight) {
                showPages(false);
                // Back across the chapter's start: on the previous chapter's last page.
                leftRightView.setPreviousSection(pages.size());
            } else {
                verticalController.prependEntities(pages);
            }
        }
    }

    /**
     * Tells both views where the book starts and ends, as they read it: the chapter before the
     * loaded ones (-1 when the first is the book's first) and the one after them (-2 when the last
     * is the book's last), so that their first and last pages say 第一话 and 最后一话.
     */
    private void setBounds() {
        int previous = firstLoaded > 0 ? sections.get(firstLoaded - 1).getSectionId() : -1;
        int next = lastLoaded + 1 < sections.size() ? sections.get(lastLoaded + 1).getSectionId() : -2;
        leftRightView.setPreviousId(previous);
        leftRightView.setNextId(next);
        verticalController.setPendingSectionIndex(previous);
        verticalController.setInterstitialState(next);
    }

    private ArrayList<ReadMangaEntity> toPages(GetMangaReadBean bean, MangaSectionEntity section) {
        ArrayList<ReadMangaEntity> pages = new ArrayList<>();
        ArrayList<String> pictures = bean.getMangaSectionImages();
        for (int i = 0; i < pictures.size(); i++) {
            ReadMangaEntity page = new ReadMangaEntity();
            page.setMangaId(mangaId);
            page.setMangaName(StringUtils.isEmptyString(bean.getMangaName()) ? mangaName : bean.getMangaName());
            page.setSectionId(section.getSectionId());
            page.setSectionName(StringUtils.isEmptyString(bean.getMangaSectionName()) ? section.getSectionName() : bean.getMangaSectionName());
            page.setReadPic(pictures.get(i));
            page.setHostList(bean.getHostList() == null ? new ArrayList<String>() : bean.getHostList());
            page.setReferer(bean.getReferer());
            page.setWidth(bean.getImageWidth());
            page.setHeight(bean.getImageHeight());
            page.setAppCurRead(i + 1);
            page.setAppReadCount(pictures.size());
            page.setServerCurRead(i);
            page.setServerReadCount(pictures.size());
            page.setLoadType(0);
            pages.add(page);
        }
        return pages;
    }

    /** Shows the buffer in the view of the current mode (rebuilding it when rebuild is set). */
    private void showPages(boolean rebuild) {
        if (leftRight) {
            ReadViewDescriptor descriptor = leftRightView.getDescriptor();
            descriptor.setCurrentEntities(buffer.getEntities());
            leftRightView.setDescriptor(descriptor);
            leftRightView.refreshPages(false);
        } else if (rebuild) {
            verticalController.populateFromProvider();
        }
    }

    private void setLeftRight(boolean leftRight) {
        boolean changed = this.leftRight != leftRight;
        this.leftRight = leftRight;
        verticalRoot.setVisibility(leftRight ? View.GONE : View.VISIBLE);
        leftRightView.setVisibility(leftRight ? View.VISIBLE : View.GONE);
        if (changed && !buffer.getEntities().isEmpty()) {
            showPagesAtCurrent();
        }
    }

    /** Makes the view of the current mode again, on the page read (the mode changed, or the end page's manga came). */
    private void showPagesAtCurrent() {
        int page = buffer.getEntities().indexOf(current) + 1;
        showPages(true);
        if (leftRight) {
            leftRightView.setFirstCurrent(page);
        } else {
            verticalController.jumpToReadPosition(page);
        }
    }

    // ------------------------------------------------------------------ ReadMangaListener

    @Override
    public void onReachStart(ReadMangaEntity entity) {
        if (firstLoaded > 0) {
            openSection(firstLoaded - 1, LOAD_PREPEND);
        } else if (firstLoaded == 0) {
            ToastUtils.showToast(getString(R.string.str_first_section));
        }
    }

    @Override
    public void onReachEnd(ReadMangaEntity entity) {
        if (lastLoaded >= 0 && lastLoaded + 1 < sections.size()) {
            openSection(lastLoaded + 1, LOAD_APPEND);
        } else if (lastLoaded >= 0) {
            ToastUtils.showToast(getString(R.string.str_last_section));
            atEnd = leftRight;
            showRecommend();
        }
    }

    /**
     * On the left-right view's end page of the book, the page is made again with the recommended
     * manga. They are handed there only: handed on the view's first pages, it would keep an end page
     * it made at its old place the next time its pages change; on the end page it keeps that page as
     * it was, so it is made again.
     */
    private void showRecommend() {
        if (atEnd && recommend != null && leftRightView.getRecommendEntity() == null) {
            leftRightView.setRecommendEntity(recommend);
            showPages(false);
        }
    }

    @Override
    public void onEntityChanged(ReadMangaEntity entity) {
        if (entity == null || entity.getLoadType() != 0) {
            return;
        }
        current = entity;
        atEnd = false;
        titleText.setText(StringUtils.toStringOrEmpty(entity.getSectionName()));
        bottomView.setProgress(entity);
        saveHistory(entity);
    }

    @Override
    public void onInterstitial(InterstitialMangaBean bean, boolean isReady) {
    }

    /** The page as the manga's read history: the detail page continues from it. */
    private void saveHistory(ReadMangaEntity entity) {
        int uid = UserSession.getAnonUserId();
        ReadhistoryInfoEntity history = HistoryStore.getReadHistory(uid, mangaId);
        if (history == null) {
            history = new ReadhistoryInfoEntity();
        }
        history.setMangaId(mangaId);
        history.setMangaName(entity.getMangaName());
        history.setMangaType(mangaType);
        history.setSectionId(entity.getSectionId());
        history.setSectionName(entity.getSectionName());
        history.setSectionApppage(entity.getAppCurRead());
        history.setSectionPage(entity.getServerCurRead());
        history.setClippage(clipPage);
        history.setMangaSectionType(0);
        history.setLastUpdatetime(null);
        HistoryStore.saveReadHistory(uid, history);
    }

    // ------------------------------------------------------------------ touches and taps

    @Override
    public void onTouch(ReadMangaTouch touch) {
        if (touch == ReadMangaTouch.TOUCH_CENTER) {
            showBars(!barsShown);
        } else if (touch == ReadMangaTouch.TOUCH_LEFT && leftRight) {
            leftRightView.previousPage();
        } else if (touch == ReadMangaTouch.TOUCH_RIGHT && leftRight) {
            leftRightView.nextPage();
        }
    }

    private void showBars(boolean shown) {
        barsShown = shown;
        titleBar.setVisibility(shown ? View.VISIBLE : View.GONE);
        bottomView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /** A long press on a picture opens it for doodling, when the doodle setting is on. */
    @Override
    public void onLongClick(ReadMangaEntity entity) {
        if (entity == null || !ReadSettings.isScrawlEnabled()) {
            return;
        }
        Intent intent = new Intent(this, ScrawlActivity.class);
        intent.putExtra("obj_readMangaEntity", entity);
        startActivity(intent);
    }

    @Override
    public void onClick(ClickType type, int id) {
        if (type == ClickType.MANGA) {
            Intent intent = new Intent(this, DetailActivity.class);
            intent.putExtra("mangaId", id);
            startActivity(intent);
            finish();
        } else if (type == ClickType.BACK) {
            finish();
        } else if (type == ClickType.SHARE) {
            Intent intent = new Intent(this, ContentShareActivity.class);
            intent.putExtra("mangaName", mangaName);
            intent.putExtra("shareFrom", ReadActivity.class.getSimpleName());
            startActivity(intent);
        } else if (type == ClickType.COMMENT) {
            Intent intent = new Intent(this, CommentMangaActivity.class);
            intent.putExtra("mangaId", mangaId);
            startActivity(intent);
        } else if (type == ClickType.RESET) {
            sectionId = current == null ? sectionId : current.getSectionId();
            appReadPage = 0;
            loadSections();
        }
    }

    @Override
    public void onBeginLoad() {
    }

    // ------------------------------------------------------------------ reading mode and bottom bar

    @Override
    public void onScreenToggle(boolean isHorizontal) {
        setRequestedOrientation(isHorizontal ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        modeController.switchHorizontal(!isHorizontal);
    }

    /** Mode 2 reads top to bottom; mode 1 turns pages left and right. */
    @Override
    public void onDirectionChanged(boolean isHorizontal, int mode) {
        setLeftRight(mode != 2);
    }

    @Override
    public void onReadModeClick() {
        modeController.toggleReadMode();
        modeController.refreshScreenButton(true);
    }

    @Override
    public void onModeSelected(ReadBottomView.ReadBottomMode mode) {
        int index = current == null ? firstLoaded : indexOf(current.getSectionId());
        switch (mode) {
            case LEFT_SECTION:
                if (index > 0) {
                    openSection(index - 1, LOAD_REPLACE);
                } else {
                    ToastUtils.showToast(getString(R.string.str_first_section));
                }
                break;
            case RIGHT_SECTION:
                if (index >= 0 && index + 1 < sections.size()) {
                    openSection(index + 1, LOAD_REPLACE);
                } else {
                    ToastUtils.showToast(getString(R.string.str_last_section));
                }
                break;
            case SECTION: {
                // The reader's chapter dialog: a tapped chapter opens in place of the one read.
                final SectionDialog dialog = new SectionDialog(this, SectionDialog.STATE_DOWNLOAD, SectionDialog.MODE_SINGLE);
                dialog.setMangaInfo(mangaId, mangaName);
                dialog.setSectionClickListener(new SectionViewNew.SectionClickListener() {
                    @Override
                    public void onSectionClick(MangaSectionEntity entity, int sectionType, int position) {
                        dialog.dismiss();
                        openSection(indexOf(entity.getSectionId()), LOAD_REPLACE);
                    }

                    @Override
                    public void onSectionLongClick(MangaSectionEntity entity, int sectionType, int position) {
                    }
                });
                dialog.showAtSection(current == null ? sectionId : current.getSectionId());
                break;
            }
            case GESTURE:
                bottomView.toggleGestureMode(mode);
                break;
            case AUTOMATIC:
                verticalController.setAutoScroll(!verticalController.isAutoScrolling());
                break;
            case SETUP: {
                Intent intent = new Intent(this, ReadSettingActivity.class);
                intent.putExtra("activityType", 1);
                startActivity(intent);
                break;
            }
            case COMMENT:
                onClick(ClickType.COMMENT, -1);
                break;
            case DOWNLOAD: {
                Intent intent = new Intent(this, DownloadActivity.class);
                intent.putExtra("mangaId", mangaId);
                intent.putExtra("mangaTitle", mangaName);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    // ------------------------------------------------------------------ what the reader's parts call

    /** The pay dialog over the reader: the bars go away while it shows. */
    public void showDialogDelayed(Dialog dialog) {
        delayedDialog = dialog;
        showBars(false);
    }

    /** A VIP bought in the reader: its pages show without ads from now on. */
    public void onVipChanged(boolean isVip) {
        verticalController.setVip(isVip);
        if (isVip) {
            setAdShown(true);
        }
    }

    public void setAdShown(boolean adShown) {
        this.adShown = adShown;
    }

    @Override
    protected void onDestroy() {
        if (delayedDialog != null && delayedDialog.isShowing()) {
            delayedDialog.dismiss();
        }
        ChapterPayManager.isProcessing = false;
        super.onDestroy();
    }
}
