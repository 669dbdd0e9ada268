package com.soltetia.cartoon.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.OfflineDetailActivity;
import com.soltetia.cartoon.activities.ReadActivity;
import com.soltetia.cartoon.activities.TxtDetailActivity;
import com.soltetia.cartoon.activities.TxtOfflineActivity;
import com.soltetia.cartoon.activities.TxtReadActivity;
import com.soltetia.cartoon.adapter.CollectAdapter;
import com.soltetia.cartoon.adapter.CommonViewHolder;
import com.soltetia.cartoon.adapter.DownloadAdapter;
import com.soltetia.cartoon.adapter.ReadhistoryAdapter;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.base.BaseFragment;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetBatchDetailBean;
import com.soltetia.cartoon.bean.GetCollectBean;
import com.soltetia.cartoon.bean.GetReadhistoryBean;
import com.soltetia.cartoon.bean.MangaDetailBean;
import com.soltetia.cartoon.bean.MangaDownloadBean;
import com.soltetia.cartoon.bean.TxtDetailBean;
import com.soltetia.cartoon.bean.TxtOfflineBean;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.dialog.ConfirmDialog;
import com.soltetia.cartoon.common.dialog.MangaShieldDialog;
import com.soltetia.cartoon.common.utils.ActivityHelper;
import com.soltetia.cartoon.common.utils.FileUtils;
import com.soltetia.cartoon.common.utils.ListSlicer;
import com.soltetia.cartoon.common.utils.MustPayChecker;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.common.view.BookClassifyDescriptor;
import com.soltetia.cartoon.common.view.BookClassifyView;
import com.soltetia.cartoon.common.view.PinnedSectionListView;
import com.soltetia.cartoon.common.view.PullGridViewWithHeaderAndFooter;
import com.soltetia.cartoon.entity.ChangedCollectEntity;
import com.soltetia.cartoon.entity.ChangedReadhistoryEntity;
import com.soltetia.cartoon.module.download.ChapterDownloadListener;
import com.soltetia.cartoon.module.download.TxtChapterDownloader;
import com.soltetia.cartoon.module.download.MangaChapterDownloader;
import com.soltetia.cartoon.module.download.ChapterDownloadManager;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.manga.ChapterLocalChecker;
import com.soltetia.cartoon.module.save.ActionRecorder;
import com.soltetia.cartoon.module.save.BookHistoryStore;
import com.soltetia.cartoon.module.save.CollectBookStore;
import com.soltetia.cartoon.module.save.CollectStore;
import com.soltetia.cartoon.module.save.MangaCollectStore;
import com.soltetia.cartoon.module.save.DownloadMangaStore;
import com.soltetia.cartoon.module.save.HistoryStore;
import com.soltetia.cartoon.module.save.OfflineBookStore;
import com.soltetia.cartoon.module.save.OfflineSaveHelper;
import com.soltetia.cartoon.module.save.ReadHistoryStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.sync.SyncManager;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fragment whose three tab pages, edit bars and data loads are all wired up in initTabs; the rest
 * of the class reacts to tab switches, clicks, scrolling and download progress.
 */
public class BookFragment extends BaseFragment {
    /**
     * Tab indices; they must match the order in which initTabs adds labels and pages, because the
     * loop there compares its index with these constants and the classify view reports positions
     * in that same order.
     */
    private static final int TAB_COLLECT = 0;
    private static final int TAB_HISTORY = 1;
    private static final int TAB_DOWNLOAD = 2;

    /**
     * Tab strip plus pager; getPosition and getCurSelect are read to decide which tab a refresh,
     * resume or edit toggle applies to.
     */
    private BookClassifyView classifyView;
    /**
     * Title-bar toggle shared by all tabs; updateEditButton switches its text between edit and
     * cancel, and its visibility follows whether the current tab has any rows.
     */
    private TextView editButton;

    /**
     * Cached host, filled lazily by getHomeActivity; the loading spinner and edit-mode callbacks
     * are reached through it.
     */
    private HomeActivity homeActivity;
    /**
     * Built on the first click that needs it and reused afterwards by both the collection and the
     * history click handlers, which only swap in a new manga id and call refresh.
     */
    private MangaShieldDialog sectionDialog;

    //收藏tab
    private CollectAdapter collectAdapter;
    /**
     * Sits inside the collection grid's refresh header view and shows the total number of
     * collected items; updateCollectCount is the only writer.
     */
    private TextView collectCountText;
    private View collectEmptyView;
    private View collectEditView;
    private RelativeLayout collectSelectAllLayout;
    private RelativeLayout collectDeleteLayout;
    private TextView collectSelectAllText;
    /**
     * The delete TextViews of the three tabs carry the current selected count as an Integer tag,
     * which updateDeleteButton writes and the update…DeleteCount methods add deltas to.
     */
    private TextView collectDeleteText;

    //历史tab
    private ReadhistoryAdapter historyAdapter;
    private View historyEmptyView;
    private View historyEditView;
    private RelativeLayout historySelectAllLayout;
    private RelativeLayout historyDeleteLayout;
    private TextView historySelectAllText;
    /**
     * Same running-count tag scheme as the collection delete text, written by
     * updateHistoryDeleteCount.
     */
    private TextView historyDeleteText;

    //下载tab
    private DownloadAdapter downloadAdapter;
    private View downloadEmptyView;
    private View downloadEditView;
    private RelativeLayout downloadSelectAllLayout;
    private RelativeLayout downloadDeleteLayout;
    private TextView downloadSelectAllText;
    /**
     * Same running-count tag scheme, written by updateDownloadDeleteCount and reset to 0 after a
     * download delete.
     */
    private TextView downloadDeleteText;


    //收藏已经加载
    private boolean collectLoaded = false;
    //阅读历史已经加载
    private boolean historyLoaded = false;

    //一周毫秒数
    private static final long ONE_WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000L;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_book;
    }

    @Override
    protected void initViews(View view) {
        classifyView = (BookClassifyView) view.findViewById(R.id.cfv_book);
        editButton = (TextView) view.findViewById(R.id.tv_right);
        editButton.setText(R.string.str_edit);

        // initTabs comes after editButton is looked up because loadDownloadStates, which initTabs
        // calls while building the download page, sets editButton's visibility.
        initTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers for download progress only when the download tab is the one showing, and
        // reloads that list from the offline store so rows reflect anything that changed while
        // paused; onPause removes the listener again.
        if (classifyView != null && classifyView.getPosition() == TAB_DOWNLOAD) {
            ChapterDownloadManager.getInstance(ManhuarenApplication.getInstance()).addListener(downloadListener);
            loadDownloadStates();
        }

        // Clearing both flags makes the next loadCollectTab or loadHistoryTab go back to the
        // stores and server instead of returning early.
        collectLoaded = false;
        historyLoaded = false;

        //To refresh data without net.
        if (!hasNetwork()) {
            // Without a network the current tab is reloaded here from local data; classifyView is
            // null until initViews has run, so there is nothing to reload before that.
            if (null == classifyView) {
                return;
            }
            if (classifyView.getPosition() == TAB_HISTORY) {
                loadHistoryTab();
            } else if (classifyView.getPosition() == TAB_COLLECT) {
                loadCollectTab();
            }
        }

        // Only asks the adapters to rebind their current rows; no data is fetched by these calls.
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
        if (collectAdapter != null) {
            collectAdapter.notifyDataSetChanged();
        }
        if (downloadAdapter != null) {
            downloadAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the addListener calls in onResume and the label listener, so progress
        // callbacks stop reaching this fragment while it is paused.
        ChapterDownloadManager.getInstance(ManhuarenApplication.getInstance()).removeListener(downloadListener);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Forces a fresh load of whichever tab is showing, hides any spinner left from an earlier
        // load, and then drops every tab out of edit mode.
        collectLoaded = false;
        historyLoaded = false;
        getHomeActivity().hideLoading();
        if (null == classifyView) {
            return;
        }
        if (classifyView.getPosition() == TAB_HISTORY) {
            loadHistoryTab();
        } else if (classifyView.getPosition() == TAB_COLLECT) {
            loadCollectTab();
        }
        // Reached only after classifyView was found non-null, which means initTabs has already
        // created the adapters and edit views that resetEditMode dereferences.
        resetEditMode();
    }

    /**
     * Puts all three tabs back into browse mode: edit flags off, history and collection selections
     * cleared, select-all labels reset, delete buttons back to a zero count, and the history and
     * collection edit bars hidden; the download tab's row flags are cleared through
     * selectAllItems.
     */
    private void resetEditMode() {
        historyAdapter.setEditMode(false);
        setHistorySelection(false);
        historyAdapter.notifyDataSetChanged();
        historySelectAllLayout.setSelected(false);
        historySelectAllText.setText(ManhuarenApplication.getInstance().getString(R.string.str_select_all));
        updateDeleteButton(0, historyDeleteText);
        historyEditView.setVisibility(View.GONE);

        collectAdapter.setEditMode(false);
        setCollectSelection(false);
        collectAdapter.notifyDataSetChanged();
        collectSelectAllLayout.setSelected(false);
        collectSelectAllText.setText(ManhuarenApplication.getInstance().getString(R.string.str_select_all));
        updateDeleteButton(0, collectDeleteText);
        collectEditView.setVisibility(View.GONE);

        downloadAdapter.setEditMode(false);
        downloadAdapter.selectAllItems(false);
        downloadAdapter.notifyDataSetChanged();
        // Passing false sets the title button back to its edit label and also tells the host
        // activity that edit mode has ended.
        updateEditButton(false);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        editButton.setOnClickListener(createEditClickListener());
        // Label taps on the tab strip: choosing the download tab registers for progress and
        // schedules a reload of its states.
        classifyView.setLabelListener(new BookClassifyView.BookLabelListener() {
            @Override
            public void onLabelSelected(int labelIndex) {
                if (labelIndex == TAB_DOWNLOAD) {
                    ChapterDownloadManager.getInstance(ManhuarenApplication.getInstance()).addListener(downloadListener);
                    // The reload runs 800 ms later and checks the position again at that moment,
                    // so switching away within that window skips the reload.
                    classifyView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (classifyView.getPosition() == TAB_DOWNLOAD) {
                                loadDownloadStates();
                            }
                        }
                    }, 800);
                } else {
                    ChapterDownloadManager.getInstance(ManhuarenApplication.getInstance()).addListener(downloadListener);
                }

            }
        });
        // Page changes first take the tab being left out of edit mode, then prepare the tab being
        // shown.
        classifyView.setOnPageSelectedListener(new BookClassifyView.BookPageSelectedListener() {
            @Override
            public void onPageSelected(int lastIndex, int curIndex) {
                if (lastIndex == TAB_HISTORY) {
                    if (historyAdapter.isEditMode()) {
                        // The tab being left is passed explicitly, because toggleCurrentEdit would
                        // act on the tab that is already current, which is the new one.
                        toggleEditForTab(lastIndex);
                    }
                } else if (lastIndex == TAB_COLLECT) {
                    if (collectAdapter.isEditMode()) {
                        toggleEditForTab(lastIndex);
                    }
                } else if (lastIndex == TAB_DOWNLOAD) {
                    if (downloadAdapter.isEditMode()) {
                        toggleEditForTab(lastIndex);
                    }
                }

                // For the new tab: leave edit mode if it is still on, restore the edit label,
                // start a load (skipped inside if already loaded) and show the edit button only
                // when rows exist at this moment; the load's onSuccess sets the visibility again
                // once data arrives.
                if (curIndex == TAB_HISTORY) {
                    if (historyAdapter == null) {
                        return;
                    }
                    if (historyAdapter.isEditMode()) {
                        toggleCurrentEdit();
                    }
                    updateEditButton(false);
                    loadHistoryTab();
                    editButton.setVisibility(historyAdapter.getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                } else if (curIndex == TAB_COLLECT) {
                    if (collectAdapter == null) {
                        return;
                    }
                    if (collectAdapter.isEditMode()) {
                        toggleCurrentEdit();
                    }
                    updateEditButton(false);
                    loadCollectTab();
                    editButton.setVisibility(collectAdapter.getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                } else if (curIndex == TAB_DOWNLOAD) {
                    if (downloadAdapter == null) {
                        updateEmptyView(downloadAdapter, downloadEmptyView);
                        return;
                    }
                    if (downloadAdapter.isEditMode()) {
                        toggleCurrentEdit();
                    }
                    updateEditButton(false);
                    // No reload is started here for downloads; the label listener's delayed
                    // loadDownloadStates does that.
                    editButton.setVisibility(downloadAdapter.getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 点击了编辑
     */
    private void toggleCurrentEdit() {
        // getCurSelect gives -1 when no tab is selected, in which case there is nothing to toggle.
        if (null == classifyView) {
            return;
        }
        final int curSelect = classifyView.getCurSelect();
        if (curSelect == -1) {
            return;
        }
        toggleEditForTab(curSelect);
    }

    /**
     * Flips edit mode for one tab, switches the title button text, shows or hides that tab's edit
     * bar and tells the host activity; leaving edit mode also clears that tab's selections and
     * resets its delete button to zero. A tracking event is sent on every toggle of that tab.
     */
    private void toggleEditForTab(final int curSelect) {
        if (curSelect == TAB_HISTORY) {
            if (historyAdapter == null) {
                return;
            }
            historyAdapter.setEditMode(!historyAdapter.isEditMode());
            historyAdapter.notifyDataSetChanged();
            updateEditButton(historyAdapter.isEditMode());
            if (!historyAdapter.isEditMode()) {
                historyEditView.setVisibility(View.GONE);
                getHomeActivity().onEditModeExited();
                updateDeleteButton(0, historyDeleteText);
                // Passing false deselects every non-header history row, resets the select-all
                // label and refreshes the list; it also logs a select-all event.
                setSelectAllState(historySelectAllLayout, false);
            } else {
                historyEditView.setVisibility(View.VISIBLE);
                getHomeActivity().onEditModeEntered();
            }
            EventTracker.trackHistoryEdit(getHomeActivity());
        } else if (curSelect == TAB_COLLECT) {
            if (collectAdapter == null) {
                return;
            }
            collectAdapter.setEditMode(!collectAdapter.isEditMode());
            collectAdapter.notifyDataSetChanged();
            updateEditButton(collectAdapter.isEditMode());
            if (!collectAdapter.isEditMode()) {
                collectEditView.setVisibility(View.GONE);
                getHomeActivity().onEditModeExited();
                updateDeleteButton(0, collectDeleteText);
                // Same reset for the collection tab: the select-all view, its label and every
                // row's select flag go back to false.
                setCollectSelectAll(collectSelectAllLayout, false);
            } else {
                collectEditView.setVisibility(View.VISIBLE);
                getHomeActivity().onEditModeEntered();
            }
            EventTracker.trackCollectEdit(getHomeActivity());
        } else if (curSelect == TAB_DOWNLOAD) {
            if (downloadAdapter == null) {
                return;
            }
            downloadAdapter.setEditMode(!downloadAdapter.isEditMode());
            downloadAdapter.notifyDataSetChanged();
            // The download select-all view is unselected on both entry and exit, while its label
            // text is left as it was.
            downloadSelectAllLayout.setSelected(false);
            updateEditButton(downloadAdapter.isEditMode());

            if (!downloadAdapter.isEditMode()) {
                downloadAdapter.selectAllItems(false);
                downloadEditView.setVisibility(View.GONE);
                getHomeActivity().onEditModeExited();
                updateDeleteButton(0, downloadDeleteText);
            } else {
                downloadEditView.setVisibility(View.VISIBLE);
                getHomeActivity().onEditModeEntered();
            }
            EventTracker.trackDownloadEdit(getHomeActivity());
        }
    }

    /**
     * true shows the cancel label; false shows the edit label and reports the end of edit mode to
     * the host activity.
     */
    private void updateEditButton(boolean isEditing) {
        if (isEditing) {
            editButton.setText(R.string.str_cancel);
        } else {
            editButton.setText(R.string.str_edit);
            getHomeActivity().onEditModeExited();
        }
    }

    @NonNull
    private View.OnClickListener createEditClickListener() {
        // One listener shape serves the title edit button and the clickable parts of collection
        // and history rows; the view id decides the action.
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final int id = view.getId();
                if (id == R.id.tv_right) {
                    toggleCurrentEdit();
                } else if (id == R.id.iv_pic) {
                    // The cover's tag must hold a ChangedCollectEntity; a tag of another type
                    // would make the cast below throw ClassCastException.
                    if (view.getTag() == null) {
                        return;
                    }
                    if (collectAdapter == null) {
                        return;
                    }
                    final ChangedCollectEntity clickItem = (ChangedCollectEntity) (view.getTag());
                    if (null == clickItem) {
                        return;
                    }
                    if (collectAdapter.isEditMode()) {
                        // In edit mode a cover tap flips its selection; the delta is +1 when now
                        // selected and -1 when cleared, added to the count in the delete text's
                        // tag. Example: tag 2, a new item selected, button becomes delete(3).
                        clickItem.setSelect(!clickItem.isSelect());
                        collectAdapter.notifyDataSetChanged();
                        updateCollectDeleteCount(!clickItem.isSelect() ? -1 : 1, false);
                    } else {
                        // Outside edit mode, collect type 0 with manga info is a manga: section
                        // type 2 or 3 opens the shield dialog for that manga id instead of the
                        // detail page. Collect type 1 with book info opens the book detail page.
                        if (clickItem.getCollectType() == 0 && clickItem.getMangaCollectInfo() != null) {
                            if (clickItem.getMangaCollectInfo().getMangaSectionType() == 2 || clickItem.getMangaCollectInfo().getMangaSectionType() == 3) {
                                if (null == sectionDialog) {
                                    sectionDialog = new MangaShieldDialog(getHomeActivity());
                                }
                                sectionDialog.setMangaId(StringUtils.toStringOrEmpty(clickItem.getMangaCollectInfo().getMangaId()));
                                sectionDialog.refresh();
                            } else {
                                openMangaDetail(clickItem.getMangaCollectInfo().getMangaId());
                            }
                        } else if (clickItem.getCollectType() == 1 && clickItem.getBookCollectInfo() != null) {
                            openBookDetail(clickItem.getBookCollectInfo().getBookId());
                        }
                    }
                } else if (id == R.id.tv_goon_read) {
                    if (view.getTag() == null) {
                        return;
                    }
                    // Continue-reading button on a history row; the tag holds the history entity,
                    // and manga entries go to ReadActivity with their saved position.
                    final ChangedReadhistoryEntity readhistoryInfoEntity = (ChangedReadhistoryEntity) (view.getTag());
                    if (readhistoryInfoEntity.getMangaReadhistory() != null) {
                        final Intent intent = new Intent(getHomeActivity(), ReadActivity.class);
                        intent.putExtra("mangaId", readhistoryInfoEntity.getMangaReadhistory().getMangaId());
                        intent.putExtra("mangaType", readhistoryInfoEntity.getMangaReadhistory().getMangaType());
                        intent.putExtra("mangaName", StringUtils.toStringOrEmpty(readhistoryInfoEntity.getMangaReadhistory().getMangaName()));
                        // The saved section and page fields are strings, parsed with
                        // parseIntOrDefault; the fallbacks are -1 for the section and 0 for the
                        // app page, remote page and clip page.
                        intent.putExtra("sectionId",
                                StringUtils.parseIntOrDefault(readhistoryInfoEntity.getMangaReadhistory().getSectionId(), -1));
                        intent.putExtra("appReadPage",
                                StringUtils.parseIntOrDefault(readhistoryInfoEntity.getMangaReadhistory().getSectionApppage(), 0));
                        intent.putExtra("remoteReadPage",
                                StringUtils.parseIntOrDefault(readhistoryInfoEntity.getMangaReadhistory().getSectionPage(), 0));
                        intent.putExtra("clipPage", StringUtils.parseIntOrDefault(readhistoryInfoEntity.getMangaReadhistory().getClippage(), 0));
                        // The must-pay flag is looked up by manga id when the reader is opened,
                        // not read from the history entry.
                        intent.putExtra("isMustPay", MustPayChecker.getComicMustPay(readhistoryInfoEntity.getMangaReadhistory().getMangaId()));
                        startActivity(intent);
                    } else if (readhistoryInfoEntity.getBookReadhistory() != null) {
                        // Book history entries open the text reader at their saved section through
                        // its launch helper.
                        TxtReadActivity.launch(getHomeActivity(), readhistoryInfoEntity.getBookReadhistory().getBookId(), readhistoryInfoEntity.getBookReadhistory().getSectionId());
                    }
                    EventTracker.trackHistoryContinue(getHomeActivity());
                } else if (id == R.id.tv_select_all) {
                } else if (id == R.id.tv_del) {
                }
            }
        };
    }

    /**
     * Built once per tab and per button in initTabs, so the captured tab value tells which tab's
     * select-all or delete was pressed.
     */
    private View.OnClickListener createSelectAllDeleteListener(final int tab) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final int id = view.getId();
                if (id == R.id.rl_select_all) {
                    if (tab == TAB_HISTORY) {
                        // After a select-all toggle the delete count is recounted from the rows
                        // (setTotal true) instead of adding a delta, so the number matches the
                        // actual selection.
                        toggleHistorySelectAll(view);
                        updateHistoryDeleteCount(0, true);
                    } else if (tab == TAB_COLLECT) {
                        toggleCollectSelectAll(view);
                        updateCollectDeleteCount(0, true);
                    } else if (tab == TAB_DOWNLOAD) {
                        toggleDownloadSelectAll(view);
                        updateDownloadDeleteCount(0, true);
                    }
                } else if (id == R.id.rl_delete) {
                    if (tab == TAB_HISTORY) {
                        // History deletes happen at once and then every tab leaves edit mode;
                        // collection deletes may wait for a confirmation dialog, which itself ends
                        // edit mode after removal.
                        deleteHistoryItems();
                        resetEditMode();
                    } else if (tab == TAB_COLLECT) {
                        deleteCollectItems();
                    } else if (tab == TAB_DOWNLOAD) {
                        deleteDownloadItems();
                        // The download delete button goes back to a zero count whether or not
                        // anything was deleted.
                        updateDeleteButton(0, downloadDeleteText);
                    }
                }
            }
        };
    }

    /**
     * Removes the selected history rows, rebuilds the week headers over the rows left, updates the
     * empty view, deletes the same ids from the manga and book history stores for the anonymous
     * user, notifies ActivityHelper and leaves edit mode when the list is empty.
     */
    private void deleteHistoryItems() {
        if (historyAdapter == null || StringUtils.isEmptyList(historyAdapter.getData())) {
            return;
        }
        // Header rows are skipped by setHistorySelection, so select-all never puts them into this
        // list.
        final ArrayList<ChangedReadhistoryEntity> forDelCollectItems = new ArrayList<>();
        for (ChangedReadhistoryEntity c : historyAdapter.getData()) {
            if (c.isSelect()) {
                forDelCollectItems.add(c);
            }
        }
        final ArrayList<Integer> mangaIdArr = new ArrayList<>();
        final ArrayList<Integer> bookIdArr = new ArrayList<>();
        // Ids are split by kind: manga entries go to the manga history store, book entries to the
        // book history store.
        for (ChangedReadhistoryEntity collectItem : forDelCollectItems) {
            if (collectItem.getMangaReadhistory() != null) {
                mangaIdArr.add(collectItem.getMangaReadhistory().getMangaId());
            } else if (collectItem.getBookReadhistory() != null) {
                bookIdArr.add(collectItem.getBookReadhistory().getBookId());
            }
            historyAdapter.getData().remove(collectItem);
        }
        // buildHistoryItems with checkHasTitle true strips the old header rows and inserts fresh
        // ones, so a week group left without entries loses its header.
        historyAdapter.setData(buildHistoryItems(historyAdapter.getData(), true));
        updateEmptyView(historyAdapter, historyEmptyView);
        HistoryStore.deleteMangas(UserSession.getAnonUserId(), mangaIdArr);
        BookHistoryStore.deleteBooks(UserSession.getAnonUserId(), bookIdArr);
        ActivityHelper.onHistoryDeleted(getHomeActivity());
        // toggleCurrentEdit flips the current tab's edit mode, which here takes an emptied history
        // list out of edit mode.
        if (historyAdapter.getCount() <= 0) {
            toggleCurrentEdit();
        }
        EventTracker.trackHistoryDelete(getHomeActivity());
    }

    /**
     * Gathers the selected collection rows and hands them to confirmDeleteCollect, which may show
     * a dialog before anything is removed; the delete event is logged straight away.
     */
    private void deleteCollectItems() {
        if (collectAdapter == null || StringUtils.isEmptyList(collectAdapter.getData())) {
            return;
        }
        final ArrayList<ChangedCollectEntity> forDelCollectItems = new ArrayList<>();
        for (ChangedCollectEntity c : collectAdapter.getData()) {
            if (c.isSelect()) {
                forDelCollectItems.add(c);
            }
        }
        confirmDeleteCollect(forDelCollectItems);
        EventTracker.trackCollectDelete(getHomeActivity());
    }

    /**
     * Does the actual collection removal: splits ids by manga or book, drops the rows from the
     * adapter list, deletes them from both collect stores for the anonymous user, updates the
     * empty view and total count, and resets edit mode on all tabs.
     */
    private void removeCollectEntities(ArrayList<ChangedCollectEntity> deleteArr) {
        final ArrayList<Integer> mangaIdArr = new ArrayList<>();
        final ArrayList<Integer> bookIdArr = new ArrayList<>();
        for (ChangedCollectEntity collectItem : deleteArr) {
            if (collectItem.getMangaCollectInfo() != null) {
                mangaIdArr.add(collectItem.getMangaCollectInfo().getMangaId());
            } else if (collectItem.getBookCollectInfo() != null) {
                bookIdArr.add(collectItem.getBookCollectInfo().getBookId());
            }
            collectAdapter.getData().remove(collectItem);
        }
        collectAdapter.notifyDataSetChanged();
        updateEmptyView(collectAdapter, collectEmptyView);
        MangaCollectStore.deleteMangas(UserSession.getAnonUserId(), mangaIdArr);
        CollectBookStore.deleteBooks(UserSession.getAnonUserId(), bookIdArr);
        ActivityHelper.onCollectDeleted(getHomeActivity());
        if (collectAdapter.getCount() <= 0) {
            toggleCurrentEdit();//quit edit state if it's already empty.
        }
        updateCollectCount();
        resetEditMode();
    }

    /**
     * 根据情况弹窗提示
     */
    private void confirmDeleteCollect(final ArrayList<ChangedCollectEntity> deleteArr) {
        // No host, a finishing host or an empty selection means no dialog and no change.
        if (getHomeActivity() == null || getHomeActivity().isFinishing() || StringUtils.isEmptyList(deleteArr)) {
            return;
        }
        final ArrayList<Integer> mangaIds = new ArrayList<>();
        final ArrayList<Integer> bookIds = new ArrayList<>();
        final ArrayList<Integer> mangabookIds = new ArrayList<>();
        for (ChangedCollectEntity collectItem : deleteArr) {
            if (collectItem.getMangaCollectInfo() != null) {
                mangaIds.add(collectItem.getMangaCollectInfo().getMangaId());
            } else if (collectItem.getBookCollectInfo() != null) {
                bookIds.add(collectItem.getBookCollectInfo().getBookId());
            }
        }
        // Manga and book ids are merged into one list for the offline check, while the separate
        // lists are kept for deleting each kind.
        mangabookIds.addAll(mangaIds);
        mangabookIds.addAll(bookIds);
        //如果设有离线阅读的内容则显示提示
        if (OfflineBookStore.hasOffline(mangabookIds)) {
            // When any selected item has offline content the user chooses: the cancel button
            // removes only the collection entries, the confirm button also removes the offline
            // records.
            final ConfirmDialog confirmDialog = new ConfirmDialog(getHomeActivity());
            confirmDialog.setMessage(StringUtils.toStringOrEmpty(getResources().getString(R.string.str_delete_collect_down_tip)));
            confirmDialog.setCancelButton(getString(R.string.str_delete_collect_down_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //仅删除收藏
                    removeCollectEntities(deleteArr);
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setConfirmButton(getString(R.string.str_delete_collect_down_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //收藏和离线内容都删除掉
                    DownloadMangaStore.deleteMangas(mangaIds);
                    OfflineBookStore.deleteBooks(bookIds);
                    // Each manga's running download is stopped before the collection rows are
                    // removed; book ids are only deleted from the offline book store here.
                    for (int mangaId : mangaIds) {
                        ChapterDownloadManager.getInstance(ManhuarenApplication.getInstance()).stopDownload(mangaId);
                    }
                    removeCollectEntities(deleteArr);
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
        } else {
            removeCollectEntities(deleteArr);
        }
    }

    /**
     * Deletes selected download rows: manga rows (offline type 0) also have their download
     * stopped, book rows (offline type 1) are just dropped; store records are removed afterwards
     * in one batch per kind.
     */
    private void deleteDownloadItems() {
        if (null == downloadAdapter) {
            return;
        }
        final ArrayList<Integer> deleteMangas = new ArrayList<>(); // 有图章节
        final ArrayList<Integer> deleteBooks = new ArrayList<>(); // 电子书
        // Walks from the end so remove(i) never shifts rows not yet visited. Example: size 3 with
        // rows 0 and 2 selected: i=2 removed, i=1 kept, i=0 removed; walking forward would skip
        // the row after each removal.
        for (int i = downloadAdapter.getData().size() - 1; i >= 0; i--) {
            final MangaDownloadBean downloadBean = (MangaDownloadBean) downloadAdapter.getData().get(i);
            if (downloadBean == null) {
                continue;
            }
            if (downloadBean.isSelectDelect()) {
                if (downloadBean.getOfflineType() == 0) {
                    deleteMangas.add(downloadBean.getMangaId());
                    ChapterDownloadManager.getInstance(ManhuarenApplication.getInstance()).stopDownload(downloadBean.getMangaId());
                    //本地文件在后面统一批量删除
                    downloadAdapter.getData().remove(i);
                } else if (downloadBean.getOfflineType() == 1) {
                    deleteBooks.add(downloadBean.getMangaId());
                    downloadAdapter.getData().remove(i);
                }
            }
        }
        // Only when at least one row was removed does the list refresh, a success toast show and
        // the tab leave edit mode; with nothing selected edit mode stays on.
        if (deleteMangas.size() > 0 || deleteBooks.size() > 0) {
            refreshDownloadList();
            activity.toast("删除成功");
            updateEditButton(false);
            if (downloadAdapter != null) {
                downloadAdapter.setEditMode(false);
                downloadAdapter.notifyDataSetChanged();
                // Edit button is hidden with INVISIBLE once the list is empty, so the title bar
                // keeps its layout.
                editButton.setVisibility(downloadAdapter.getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
            downloadEditView.setVisibility(View.GONE);
            DownloadMangaStore.deleteMangas(deleteMangas);
            OfflineBookStore.deleteBooks(deleteBooks);
        }
        EventTracker.trackDownloadDelete(getHomeActivity());
    }

    /**
     * Flips the history select-all view's current state.
     */
    private void toggleHistorySelectAll(View view) {
        setSelectAllState(view, !view.isSelected());
    }

    /**
     * History-specific despite the view parameter: the label written is historySelectAllText, and
     * the rows changed are the history rows. The list is refreshed so row check marks follow.
     */
    private void setSelectAllState(final View view, final boolean selected) {
        view.setSelected(selected);
        historySelectAllText.setText(selected ? ManhuarenApplication.getInstance().getString(R.string.str_select_cancel_all) : ManhuarenApplication.getInstance().getString(R.string.str_select_all));
        setHistorySelection(selected);
        if (historyAdapter != null) {
            refreshHistoryList();
        }
        EventTracker.trackHistorySelectAll(getHomeActivity());
    }

    /**
     * Flips the collection select-all view's current state.
     */
    private void toggleCollectSelectAll(View view) {
        setCollectSelectAll(view, !view.isSelected());
    }

    /**
     * Marks the select-all view, switches its label between select-all and cancel-all, sets every
     * collection row's flag and refreshes the grid.
     */
    private void setCollectSelectAll(final View view, final boolean selected) {
        view.setSelected(selected);
        collectSelectAllText.setText(selected ? ManhuarenApplication.getInstance().getString(R.string.str_select_cancel_all) : ManhuarenApplication.getInstance().getString(R.string.str_select_all));
        setCollectSelection(selected);
        if (collectAdapter != null) {
            refreshCollectList();
        }
        EventTracker.trackCollectSelectAll(getHomeActivity());
    }

    /**
     * Download equivalent: the view's new selected state drives the label and every row's delete
     * flag through selectAllItems.
     */
    private void toggleDownloadSelectAll(View view) {
        view.setSelected(!view.isSelected());
        downloadSelectAllText.setText(view.isSelected() ? ManhuarenApplication.getInstance().getString(R.string.str_select_cancel_all) : ManhuarenApplication.getInstance().getString(R.string.str_select_all));
        downloadAdapter.selectAllItems(view.isSelected());
        if (downloadAdapter != null) {
            refreshDownloadList();
        }
        EventTracker.trackDownloadSelectAll(getHomeActivity());
    }

    /**
     * Two modes: setTotal recounts every selected entity in the adapter data; otherwise delta is
     * added to the running count kept in the delete text's tag, with a null tag treated as 0.
     * Example: tag 3, delta -1, button shows delete(2).
     */
    private void updateHistoryDeleteCount(int delta, boolean setTotal) {
        if (setTotal) {
            if (historyAdapter == null || historyAdapter.getCount() <= 0) {
                updateDeleteButton(0, historyDeleteText);
                return;
            }
            int count = 0;
            for (ChangedReadhistoryEntity entity : historyAdapter.getData()) {
                if (entity.isSelect()) {
                    count++;
                }
            }
            updateDeleteButton(count, historyDeleteText);
        } else {
            if (null == historyDeleteText.getTag()) {
                updateDeleteButton(delta, historyDeleteText);
            } else {
                updateDeleteButton((Integer) (historyDeleteText.getTag()) + delta, historyDeleteText);
            }
        }
    }

    /**
     * Same two counting modes for collection rows, using each entity's select flag.
     */
    private void updateCollectDeleteCount(int delta, boolean setTotal) {
        if (setTotal) {
            if (collectAdapter == null || collectAdapter.getCount() <= 0) {
                updateDeleteButton(0, collectDeleteText);
                return;
            }
            int count = 0;
            for (ChangedCollectEntity entity : collectAdapter.getData()) {
                if (entity.isSelect()) {
                    count++;
                }
            }
            updateDeleteButton(count, collectDeleteText);
        } else {
            if (null == collectDeleteText.getTag()) {
                updateDeleteButton(delta, collectDeleteText);
            } else {
                updateDeleteButton((Integer) (collectDeleteText.getTag()) + delta, collectDeleteText);
            }
        }
    }

    /**
     * Same two counting modes for download rows, using each bean's isSelectDelect flag.
     */
    private void updateDownloadDeleteCount(int delta, boolean setTotal) {
        if (setTotal) {
            if (downloadAdapter == null || downloadAdapter.getCount() <= 0) {
                updateDeleteButton(0, downloadDeleteText);
                return;
            }
            int count = 0;
            for (MangaDownloadBean item : downloadAdapter.getData()) {
                if (item.isSelectDelect()) {
                    count++;
                }
            }
            updateDeleteButton(count, downloadDeleteText);
        } else {
            if (null == downloadDeleteText.getTag()) {
                updateDeleteButton(delta, downloadDeleteText);
            } else {
                updateDeleteButton((Integer) (downloadDeleteText.getTag()) + delta, downloadDeleteText);
            }
        }
    }

    /**
     * Positive counts show delete(n), store n in the tag and use the active colour and icon; zero
     * or negative counts show the plain label, store 0 and use the inactive look. Example: a
     * running count dropping to -1 ends up stored as 0.
     */
    private void updateDeleteButton(int realDelta, TextView textView) {
        Drawable drawable;
        if (realDelta > 0) {
            textView.setText(ManhuarenApplication.getInstance().getString(R.string.str_delete) + "(" + realDelta + ")");
            textView.setTag(realDelta);
            textView.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_8));
            // The getDrawable overload taking a Theme exists from API 21; older devices use the
            // deprecated single-argument form.
            if (Build.VERSION.SDK_INT >= 21) {
                drawable = ManhuarenApplication.getInstance().getResources().getDrawable(R.mipmap.icon_book_editview_delete_select, getHomeActivity().getTheme());
            } else {
                drawable = ManhuarenApplication.getInstance().getResources().getDrawable(R.mipmap.icon_book_editview_delete_select);
            }
            // setCompoundDrawables uses the drawable's own bounds, so they must be set here or the
            // icon would not be drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        } else {
            textView.setText(ManhuarenApplication.getInstance().getString(R.string.str_delete));
            textView.setTag(0);
            textView.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_4));
            if (Build.VERSION.SDK_INT >= 21) {
                drawable = ManhuarenApplication.getInstance().getResources().getDrawable(R.mipmap.icon_book_editview_delete_unselect, getHomeActivity().getTheme());
            } else {
                drawable = ManhuarenApplication.getInstance().getResources().getDrawable(R.mipmap.icon_book_editview_delete_unselect);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Creates the three adapters and builds one page per label in collection, history, download
     * order, then hands labels and pages to the classify view and selects the collection tab.
     */
    private void initTabs() {
        downloadAdapter = new DownloadAdapter();
        historyAdapter = new ReadhistoryAdapter();
        collectAdapter = new CollectAdapter();

        // Each adapter gets its own instance of the shared click listener; both dispatch on view
        // id the same way.
        historyAdapter.setClickListener(createEditClickListener());
        collectAdapter.setClickListener(createEditClickListener());

        final BookClassifyDescriptor descriptor = classifyView.getDescriptor();
        ArrayList<String> bookLabels = new ArrayList<>();
        ArrayList<View> bookViews = new ArrayList<>();

        Resources resources = getResources();

        bookLabels.add(resources.getString(R.string.str_collect));
        bookLabels.add(resources.getString(R.string.str_history));
        bookLabels.add(resources.getString(R.string.str_download));

        View row;

        // The loop index is compared with the TAB constants, so label order here must match them.
        for (int i = 0; i < bookLabels.size(); i++) {
            row = null;
            if (i == TAB_COLLECT) {
                // Collection page: the grid's refresh view is added to the layout as a header
                // strip holding the total-count text, then a header view, a 10dp coloured footer
                // spacer, the scroll listener and the adapter are attached.
                row = RelativeLayout.inflate(activity, R.layout.view_collect_gridlist, null);
                collectEmptyView = row.findViewById(R.id.iv_no_collect);
                LinearLayout gridLayout = (LinearLayout) row.findViewById(R.id.ll_gird_layout);
                PullGridViewWithHeaderAndFooter collectGridView = (PullGridViewWithHeaderAndFooter) row.findViewById(R.id.gv_content);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                gridLayout.addView(collectGridView.getRefreshView(), params);
                collectCountText = (TextView) collectGridView.getRefreshView().findViewById(R.id.tv_context);

                View mHeadView = LayoutInflater.from(getHomeActivity()).inflate(R.layout.view_collect_head, null);
                collectGridView.addHeaderView(mHeadView);
                View botomView = new View(getHomeActivity());
                // 10dp converted to pixels for the footer spacer's height.
                AbsListView.LayoutParams botomParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) ManhuarenApplication.dpToPxFloat(10));
                botomView.setLayoutParams(botomParams);
                botomView.setBackgroundColor(getHomeActivity().getResources().getColor(R.color.color_6));
                collectGridView.addFooterView(botomView);
                collectGridView.setOnScrollListener(new CollectScrollListener());
                collectGridView.setAdapter(collectAdapter);

                collectEditView = row.findViewById(R.id.view_edit);
                collectSelectAllLayout = (RelativeLayout) collectEditView.findViewById(R.id.rl_select_all);
                collectDeleteLayout = (RelativeLayout) collectEditView.findViewById(R.id.rl_delete);
                collectSelectAllText = (TextView) collectEditView.findViewById(R.id.tv_select_all);
                collectDeleteText = (TextView) collectEditView.findViewById(R.id.tv_delete);
                collectSelectAllLayout.setOnClickListener(createSelectAllDeleteListener(TAB_COLLECT));
                collectDeleteLayout.setOnClickListener(createSelectAllDeleteListener(TAB_COLLECT));
            } else if (i == TAB_DOWNLOAD) {
                row = RelativeLayout.inflate(activity, R.layout.view_b_download_list, null);
                downloadEmptyView = row.findViewById(R.id.iv_no_download);
                ListView view_lv_content = (ListView) row.findViewById(R.id.lv_content);
                // Fills the download adapter from the offline store before it is attached to the
                // list view, and sets editButton visibility from the loaded count.
                loadDownloadStates();
                view_lv_content.setAdapter(downloadAdapter);
                view_lv_content.setOnItemClickListener(createDownloadItemClickListener());
                view_lv_content.setOnScrollListener(new DownloadScrollListener());

                downloadEditView = row.findViewById(R.id.view_edit);
                downloadSelectAllLayout = (RelativeLayout) downloadEditView.findViewById(R.id.rl_select_all);
                downloadDeleteLayout = (RelativeLayout) downloadEditView.findViewById(R.id.rl_delete);
                downloadSelectAllText = (TextView) downloadEditView.findViewById(R.id.tv_select_all);
                downloadDeleteText = (TextView) downloadEditView.findViewById(R.id.tv_delete);
                downloadSelectAllLayout.setOnClickListener(createSelectAllDeleteListener(TAB_DOWNLOAD));
                downloadDeleteLayout.setOnClickListener(createSelectAllDeleteListener(TAB_DOWNLOAD));
            } else
            //历史
            if (i == TAB_HISTORY) {
                // History page uses a pinned-section list so week headers built by
                // buildHistoryItems can stay pinned while scrolling.
                row = RelativeLayout.inflate(activity, R.layout.view_pinned_list, null);
                historyEmptyView = row.findViewById(R.id.iv_no_history);
                historyEditView = row.findViewById(R.id.view_edit);
                historySelectAllLayout = (RelativeLayout) historyEditView.findViewById(R.id.rl_select_all);
                historyDeleteLayout = (RelativeLayout) historyEditView.findViewById(R.id.rl_delete);
                historySelectAllText = (TextView) historyEditView.findViewById(R.id.tv_select_all);
                historyDeleteText = (TextView) historyEditView.findViewById(R.id.tv_delete);
                PinnedSectionListView topList = (PinnedSectionListView) row.findViewById(R.id.lv_content);
                topList.setOnItemClickListener(new HistoryItemClickListener());
                topList.setOnScrollListener(new HistoryScrollListener());
                topList.setAdapter(historyAdapter);
                historySelectAllLayout.setOnClickListener(createSelectAllDeleteListener(TAB_HISTORY));
                historyDeleteLayout.setOnClickListener(createSelectAllDeleteListener(TAB_HISTORY));
            }
            bookViews.add(row);
        }

        // Views and labels are set on the descriptor before it is applied; updateViews then builds
        // the pages and setLabel selects the collection tab.
        descriptor.setViews(bookViews);
        descriptor.setLabels(bookLabels);
        classifyView.setDescriptor(descriptor);
        classifyView.updateViews();
        classifyView.setLabel(TAB_COLLECT);
    }

    /**
     * Formats the total-collect string with the adapter's row count, or with 0 when no adapter
     * exists; does nothing until the grid header has been built.
     */
    private void updateCollectCount() {
        if (null == collectCountText) {
            return;
        }
        if (null == collectAdapter) {
            collectCountText.setText(String.format(getString(R.string.str_b_total_collect), 0));
            return;
        }
        collectCountText.setText(String.format(getString(R.string.str_b_total_collect), collectAdapter.getCount()));
    }

    /**
     * Opens the manga detail page for the given id under the "mangaId" extra.
     */
    private void openMangaDetail(int mangaId) {
        final Intent intent = new Intent(getHomeActivity(), DetailActivity.class);
        intent.putExtra("mangaId", mangaId);
        startActivity(intent);
    }

    /**
     * Opens the text-book detail page for the given id under the "bookId" extra.
     */
    private void openBookDetail(int bookId) {
        final Intent intent = new Intent(getHomeActivity(), TxtDetailActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }

    /**
     * Rows with a non-empty title view are week headers; they are skipped so select-all never
     * marks a header.
     */
    private void setHistorySelection(boolean isSelect) {
        if (historyAdapter == null) {
            return;
        }
        for (ChangedReadhistoryEntity entity : historyAdapter.getData()) {
            if (!StringUtils.isEmptyString(entity.getTitleView())) {
                continue;
            }
            entity.setSelect(isSelect);
        }
    }

    /**
     * Collection rows have no headers, so every row's flag is set.
     */
    private void setCollectSelection(boolean isSelect) {
        if (collectAdapter == null) {
            return;
        }
        for (ChangedCollectEntity entity : collectAdapter.getData()) {
            entity.setSelect(isSelect);
        }
    }

    /**
     * Download row clicks: outside edit mode, manga rows open the offline detail page and book
     * rows open the offline text page; in edit mode the row's delete flag flips and its radio
     * image is updated in place.
     */
    @NonNull
    private AdapterView.OnItemClickListener createDownloadItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (downloadAdapter != null && position >= 0 && position <= downloadAdapter.getCount()) {
                    if (!downloadAdapter.isEditMode()) {
                        // A null item here shows the download-failure toast instead of opening a
                        // page.
                        MangaDownloadBean mangaMouldBean = (MangaDownloadBean) downloadAdapter.getItem(position);
                        if (mangaMouldBean != null) {
                            if (mangaMouldBean.getOfflineType() == 0) {
                                final Intent intent = new Intent(activity, OfflineDetailActivity.class);
                                intent.putExtra("mangaId", mangaMouldBean.getMangaId());
                                intent.putExtra("mangaType", mangaMouldBean.getMangaType());
                                intent.putExtra("mangaName", mangaMouldBean.getMangaName());
                                activity.startActivity(intent);
                            } else if (mangaMouldBean.getOfflineType() == 1) {
                                final Intent intent = new Intent(activity, TxtOfflineActivity.class);
                                // downDetail true is passed along with the book id and name to the
                                // text offline page.
                                intent.putExtra("downDetail", true);
                                intent.putExtra("bookId", mangaMouldBean.getMangaId());
                                intent.putExtra("bookname", mangaMouldBean.getMangaName());
                                activity.startActivity(intent);
                            }
                        } else {
                            activity.toast(getString(R.string.str_n_download_failure));
                        }
                        EventTracker.trackDownloadList(getHomeActivity());
                    } else {
                        MangaDownloadBean mangaMouldBean = (MangaDownloadBean) downloadAdapter.getItem(position);
                        if (null == mangaMouldBean) {
                            return;
                        }
                        // The radio image is changed directly through the row's holder to avoid
                        // rebinding the whole list; without a holder or the image view, a full
                        // refresh is used instead.
                        if (view.getTag() != null && view.getTag() instanceof CommonViewHolder) {
                            mangaMouldBean.setSelectDelect(!mangaMouldBean.isSelectDelect());
                            CommonViewHolder clickHolder = (CommonViewHolder) view.getTag();
                            ImageView selectImage = (ImageView) clickHolder.findView(R.id.iv_select_item);
                            if (null == selectImage) {
                                refreshDownloadList();
                                return;
                            }
                            if (mangaMouldBean.isSelectDelect()) {
                                selectImage.setImageResource(R.mipmap.radio_select);
                            } else {
                                selectImage.setImageResource(R.mipmap.radio_normal);
                            }
                            // Delta is +1 when the row is now selected and -1 when cleared, added
                            // to the running count in the download delete text's tag.
                            updateDownloadDeleteCount(!mangaMouldBean.isSelectDelect() ? -1 : 1, false);
                        } else {
                            refreshDownloadList();
                        }
                    }
                    return;
                }
            }
        };
    }

    /**
     * Rebinds history rows and shows or hides its empty view from the new count.
     */
    private void refreshHistoryList() {
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
        updateEmptyView(historyAdapter, historyEmptyView);
    }

    /**
     * Rebinds collection rows and shows or hides its empty view from the new count.
     */
    private void refreshCollectList() {
        if (collectAdapter != null) {
            collectAdapter.notifyDataSetChanged();
        }
        updateEmptyView(collectAdapter, collectEmptyView);
    }

    /**
     * Rebinds download rows and shows or hides its empty view from the new count.
     */
    private void refreshDownloadList() {
        if (downloadAdapter != null) {
            downloadAdapter.notifyDataSetChanged();
        }
        updateEmptyView(downloadAdapter, downloadEmptyView);
    }

    /**
     * Shows emptyView when the adapter has no rows and hides it otherwise; with a null adapter the
     * view keeps its current visibility.
     */
    private void updateEmptyView(final BaseListAdapter adapter, final View emptyView) {
        if (null != adapter) {
            if (adapter.getCount() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches the pager to the download tab; does nothing before initViews has found
     * classifyView.
     */
    public void showDownloadTab() {
        if (null != classifyView) {
            classifyView.setLabel(TAB_DOWNLOAD);
        }
    }

    /**
     * Switches the pager to the collection tab; does nothing before initViews has found
     * classifyView.
     */
    public void showCollectTab() {
        if (null != classifyView) {
            classifyView.setLabel(TAB_COLLECT);
        }
    }

    /**
     * Switches the pager to the history tab; does nothing before initViews has found classifyView.
     */
    public void showHistoryTab() {
        if (null != classifyView) {
            classifyView.setLabel(TAB_HISTORY);
        }
    }

    /**
     * Progress listener added in onResume and on tab selection and removed in onPause; a progress
     * report for a manga in state 6 triggers refreshDownloadItem for that manga id.
     */
    ChapterDownloadListener downloadListener = new ChapterDownloadListener() {
        @Override
        public void onProgress(MangaChapterDownloader.DownloadProgress progress) {
            if (progress != null) {
                // 6: download finished
                if (progress.state == 6) {
                    final int cid = progress.mangaId;
                    refreshDownloadItem(cid);
                }
            }
        }
    };

    /**
     * [功能说明] 加载列表中各漫画的下载进度详情
     */
    private void loadDownloadStates() {
        if (downloadAdapter == null) {
            return;
        }
        downloadAdapter.setData(OfflineBookStore.loadAllDownloads());
        updateEmptyView(downloadAdapter, downloadEmptyView);
        // The io thread walks a copy of the list so later changes to the adapter's list do not
        // disturb the loop; the beans inside are the same objects, so values set on them show up
        // after the redraw.
        final ArrayList<MangaDownloadBean> downloadSnapshot = new ArrayList<>(downloadAdapter.getData());
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            // Set on this subscription's own OnSubscribe instance, so each load starts with found
            // false.
            boolean found = false;

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                //遍历当前列表中的所有下载漫画
                for (MangaDownloadBean downloadBean : downloadSnapshot) {
                    if (downloadBean == null) {
                        continue;
                    }
                    // Book rows: chapters from the offline helper are counted when their download
                    // state is 6, and the book's downloaded size is formatted; example: states 6,
                    // 6, 2 give a complete count of 2.
                    if (downloadBean.getOfflineType() == 1) {
                        HashMap<Long, TxtOfflineBean> kOfflineChapters = OfflineSaveHelper.getChapters(downloadBean.getMangaId());
                        if (null != kOfflineChapters) {
                            int completeCount = 0;
                            for (Long hashKey : kOfflineChapters.keySet()) {
                                TxtOfflineBean bean = kOfflineChapters.get(hashKey);
                                if (bean != null && bean.getDownloadState() == 6)
                                    completeCount++;
                            }
                            downloadBean.setDownComplete(completeCount);//更新下载完成的章节数目
                            downloadBean.setDownFileSize(FileUtils.formatSize(TxtChapterDownloader.getInstance().getDownloadedSize(getHomeActivity(), downloadBean.getMangaId())));//更新下载完成的文件大小
                        }
                        found = true;
                    } else if (downloadBean.getDownState() == 6) {
                        updateDownloadSize(downloadBean);
                        found = true;
                    }
                }

                // Only onNext is emitted; the subscriber's onCompleted and onError do nothing.
                subscriber.onNext(found);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean found) {
                // When no book row and no finished manga row was found, the list is not redrawn
                // and no details are fetched.
                if (found) {
                    refreshDownloadList();
                    loadDownloadDetails(0, 20);
                }
            }
        });

        // Unlike the other tabs, an empty download list hides the edit button with GONE.
        editButton.setVisibility(downloadAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * [功能说明] 累加已下载章节的文件大小
     */
    private void updateDownloadSize(final MangaDownloadBean info) {
        double totalSize = 0.0;
        for (String chapNum : DownloadMangaStore.getChapterNames(info.getMangaId())) {
            try {
                totalSize += FileUtils.convertSize(ChapterLocalChecker.getChapterSize(chapNum, info.getMangaId()), 3);
            } catch (Exception e) {
            }
        }
        info.setDownFileSize(FileUtils.formatDecimal(totalSize) + "M");
    }

    /**
     * On an io thread finds the first row with this manga id, refreshes its download info from the
     * store and signals a redraw; when that manga is now fully downloaded its size is recomputed
     * and onCompleted triggers one more redraw. No matching row means no redraw.
     */
    private void refreshDownloadItem(final int mangaId) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                for (MangaDownloadBean downloadBean : downloadAdapter.getData()) {
                    if (downloadBean == null) {
                        continue;
                    }
                    if (mangaId == downloadBean.getMangaId()) {
                        downloadBean.setMangaDownladBean(DownloadMangaStore.getDownloadInfo(mangaId));
                        subscriber.onNext(true);
                        if (downloadBean.getDownState() == 6)//已经全部下载完成还需要去刷新本地缓存文件大小
                        {
                            updateDownloadSize(downloadBean);
                            subscriber.onCompleted();
                        }
                        // break stops at the first matching row, so later rows with the same id
                        // are not refreshed.
                        break;
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                refreshDownloadList();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean val) {
                if (val) refreshDownloadList();
            }
        });
    }

    /**
     * Records the first visible position and one past the last on every scroll, and when scrolling
     * stops fetches collection details for that slice. Example: first 12 with 8 visible gives the
     * slice 12 to 20.
     */
    private class CollectScrollListener implements AbsListView.OnScrollListener //收藏
    {
        int firstVisible = 0;
        int lastVisible = 0;

        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                loadCollectDetails(firstVisible, lastVisible);
            }
        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
            firstVisible = firstVisibleItem;
            lastVisible = firstVisibleItem + visibleItemCount;
        }
    }

    /**
     * Same visible-range tracking for the history list, fetching history details when scrolling
     * stops.
     */
    private class HistoryScrollListener implements AbsListView.OnScrollListener //历史
    {
        int firstVisible = 0;
        int lastVisible = 0;

        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                loadHistoryDetails(firstVisible, lastVisible);
            }
        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
            firstVisible = firstVisibleItem;
            lastVisible = firstVisibleItem + visibleItemCount;
        }
    }

    /**
     * Same visible-range tracking for the download list, fetching download details when scrolling
     * stops.
     */
    private class DownloadScrollListener implements AbsListView.OnScrollListener//下载
    {
        int firstVisible = 0;
        int lastVisible = 0;

        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                loadDownloadDetails(firstVisible, lastVisible);
            }
        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
            firstVisible = firstVisibleItem;
            lastVisible = firstVisibleItem + visibleItemCount;
        }
    }

    /**
     * Caches the hosting activity cast to HomeActivity; before attachment getActivity gives null,
     * the cache stays null and the next call tries again.
     */
    private HomeActivity getHomeActivity() {
        if (homeActivity == null) {
            homeActivity = (HomeActivity) getActivity();
        }
        return homeActivity;
    }

    /**
     * Slices the collection rows between start and end with ListSlicer and requests details for
     * that slice; an empty list or empty slice sends nothing.
     */
    private void loadCollectDetails(final int start, final int end) {
        if (collectAdapter == null || StringUtils.isEmptyList(collectAdapter.getData())) {
            return;
        }
        final ArrayList<ChangedCollectEntity> kCollectArr = ListSlicer.sliceCollect(collectAdapter.getData(), start, end);
        if (!StringUtils.isEmptyList(kCollectArr)) {
            fetchBatchDetails(null, kCollectArr);
        }
    }

    /**
     * Slices the history rows between start and end and requests details for them; header rows may
     * be in the slice but carry neither manga nor book info, so fetchBatchDetails adds no id for
     * them.
     */
    private synchronized void loadHistoryDetails(final int start, final int end) {
        if (historyAdapter == null || StringUtils.isEmptyList(historyAdapter.getData())) {
            return;
        }
        final ArrayList<ChangedReadhistoryEntity> readhistoryArr = ListSlicer.sliceHistory(historyAdapter.getData(), start, end);
        if (!StringUtils.isEmptyList(readhistoryArr)) {
            fetchBatchDetails(readhistoryArr, null);
        }
    }

    /**
     * Slices the download rows between start and end and requests details for that slice.
     */
    private void loadDownloadDetails(final int start, final int end) {
        if (downloadAdapter == null || StringUtils.isEmptyList(downloadAdapter.getData())) {
            return;
        }
        final ArrayList<MangaDownloadBean> downArr = ListSlicer.sliceDownload(downloadAdapter.getData(), start, end);
        if (!StringUtils.isEmptyList(downArr)) {
            fetchDownloadDetails(downArr);
        }
    }

    /**
     * One batch-detail request for either a history slice or a collection slice; when both are
     * given the history slice takes precedence throughout. Results are written to the stores and
     * patched into matching adapter rows, then the adapter is redrawn on a network success;
     * failures mark the slice's rows as not loaded.
     */
    private synchronized void fetchBatchDetails(final ArrayList<ChangedReadhistoryEntity> readhistoryArr, final ArrayList<ChangedCollectEntity> collectArr) {

        com.soltetia.cartoon.module.http.ApiRequests.getBatchDetail(new MHRCallbackListener<GetBatchDetailBean>() {
            String mangaIdsStr = "";
            String bookIdsStr = "";

            @Override
            public GetBatchDetailBean onAsyncPreRequest() {
                // Collects ids from the slice split by kind; they are sent as ArrayList.toString
                // text, for example [12, 34], or [] when a kind is absent.
                final ArrayList<Integer> mangaIdsArr = new ArrayList<Integer>();
                final ArrayList<Integer> bookIdsArr = new ArrayList<Integer>();
                if (!StringUtils.isEmptyList(readhistoryArr)) {
                    for (ChangedReadhistoryEntity entity : readhistoryArr) {
                        if (entity.getMangaReadhistory() != null) {
                            mangaIdsArr.add(entity.getMangaReadhistory().getMangaId());
                        } else if (entity.getBookReadhistory() != null) {
                            bookIdsArr.add(entity.getBookReadhistory().getBookId());
                        }
                    }
                } else if (!StringUtils.isEmptyList(collectArr)) {
                    for (ChangedCollectEntity entity : collectArr) {
                        if (entity.getMangaCollectInfo() != null) {
                            mangaIdsArr.add(entity.getMangaCollectInfo().getMangaId());
                        } else if (entity.getBookCollectInfo() != null) {
                            bookIdsArr.add(entity.getBookCollectInfo().getBookId());
                        }
                    }
                }
                // onAsyncPreParams reads these fields, so they hold the ids only after this method
                // has run; returning null supplies no local result.
                mangaIdsStr = mangaIdsArr.toString();
                bookIdsStr = bookIdsArr.toString();
                return null;
            }

            @Override
            public Map<String, Object> onAsyncPreParams() {
                final Map<String, Object> params = super.onAsyncPreParams();
                params.put("mangaId", mangaIdsStr);
                params.put("bookId", bookIdsStr);
                return params;
            }

            @Override
            public void onAsyncPreSuccess(GetBatchDetailBean result) {
                if (result == null) {
                    return;
                }
                // Details are saved to the history stores for the anonymous user, then each
                // returned manga or book is matched by id against the adapter rows and its fields
                // copied over; break stops at the first matching row.
                if (!StringUtils.isEmptyList(readhistoryArr)) {
                    HistoryStore.updateMangaDetails(result.getMangas(), UserSession.getAnonUserId());
                    BookHistoryStore.updateBookDetails(result.getBooks(), UserSession.getAnonUserId());
                    if (historyAdapter != null) {
                        if (!StringUtils.isEmptyList(result.getMangas())) {
                            for (MangaDetailBean entity : result.getMangas()) {
                                for (ChangedReadhistoryEntity historyEntity : historyAdapter.getData()) {
                                    if (historyEntity.getMangaReadhistory() != null && historyEntity.getMangaReadhistory().getMangaId() == entity.getMangaId()) {
                                        historyEntity.getMangaReadhistory().setMangaName(StringUtils.toStringOrEmpty(entity.getMangaName()));
                                        historyEntity.getMangaReadhistory().setMangaCoverimageUrl(StringUtils.toStringOrEmpty(entity.getMangaCoverimageUrl()));
                                        historyEntity.getMangaReadhistory().setMangaNewsectionName(StringUtils.toStringOrEmpty(entity.getMangaNewsectionName()));
                                        historyEntity.getMangaReadhistory().setMangaNewsectionTitle(StringUtils.toStringOrEmpty(entity.getMangaNewsectionTitle()));
                                        // The newest-update time is formatted with TimeUtils and
                                        // concatenated with an empty string to store it as text.
                                        historyEntity.getMangaReadhistory().setMangaLastUpdatetime("" + TimeUtils.formatUpdateTime(entity.getMangaNewestTime()));
                                        historyEntity.getMangaReadhistory().setMangaIsNewest(entity.getMangaIsNewest());
                                        historyEntity.getMangaReadhistory().setMangaHideReason(entity.getMangaHideReason());
                                        historyEntity.getMangaReadhistory().setMangaSectionType(entity.getMangaSectionType());
                                        historyEntity.getMangaReadhistory().setMangaIsOver(entity.getMangaIsOver());
                                        historyEntity.getMangaReadhistory().setMangaAuthor(entity.getMangaAuthor());
                                        historyEntity.getMangaReadhistory().setMangaType(entity.getMangaType());
                                        break;
                                    }
                                }
                            }
                        }
                        if (!StringUtils.isEmptyList(result.getBooks())) {
                            for (TxtDetailBean bean : result.getBooks()) {
                                for (ChangedReadhistoryEntity historyEntity : historyAdapter.getData()) {
                                    if (historyEntity.getBookReadhistory() != null && historyEntity.getBookReadhistory().getBookId() == bean.getBookId()) {
                                        historyEntity.getBookReadhistory().setBookName(StringUtils.toStringOrEmpty(bean.getBookName()));
                                        historyEntity.getBookReadhistory().setBookCoverimageUrl(StringUtils.toStringOrEmpty(bean.getBookCoverimageUrl()));
                                        historyEntity.getBookReadhistory().setBookNewsectionName(StringUtils.toStringOrEmpty(bean.getBookNewsectionName()));
                                        historyEntity.getBookReadhistory().setBookNewsectionTitle(StringUtils.toStringOrEmpty(bean.getBookNewsectionTitle()));
                                        historyEntity.getBookReadhistory().setBookLastUpdateTime("" + TimeUtils.formatUpdateTime(bean.getBookNewestTime()));
                                        historyEntity.getBookReadhistory().setBookIsNewest(bean.getBookIsNewest());
                                        historyEntity.getBookReadhistory().setBookHideReason(bean.getBookHideReason());
                                        historyEntity.getBookReadhistory().setBookSectionType(bean.getBookSectionType());
                                        historyEntity.getBookReadhistory().setBookIsOver(bean.getBookIsOver());
                                        historyEntity.getBookReadhistory().setBookAuthor(bean.getBookAuthor());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else if (!StringUtils.isEmptyList(collectArr)) {
                    // Collection results go to the collect stores and are patched into matching
                    // collection rows the same way, except the over and author fields are not
                    // copied for collection rows.
                    MangaCollectStore.updateMangaDetails(result.getMangas(), UserSession.getAnonUserId());
                    CollectBookStore.updateBookDetails(result.getBooks(), UserSession.getAnonUserId());
                    if (collectAdapter != null) {
                        if (!StringUtils.isEmptyList(result.getMangas())) {
                            for (MangaDetailBean entity : result.getMangas()) {
                                for (ChangedCollectEntity collectEntity : collectAdapter.getData()) {
                                    if (collectEntity.getMangaCollectInfo() != null && collectEntity.getMangaCollectInfo().getMangaId() == entity.getMangaId()) {
                                        collectEntity.getMangaCollectInfo().setMangaName(StringUtils.toStringOrEmpty(entity.getMangaName()));
                                        collectEntity.getMangaCollectInfo().setMangaCoverimageUrl(StringUtils.toStringOrEmpty(entity.getMangaCoverimageUrl()));
                                        collectEntity.getMangaCollectInfo().setMangaNewsectionName(StringUtils.toStringOrEmpty(entity.getMangaNewsectionName()));
                                        collectEntity.getMangaCollectInfo().setMangaNewsectionTitle(StringUtils.toStringOrEmpty(entity.getMangaNewsectionTitle()));

                                        collectEntity.getMangaCollectInfo().setMangaLastUpdatetime("" + TimeUtils.formatUpdateTime(entity.getMangaNewestTime()));
                                        collectEntity.getMangaCollectInfo().setMangaIsNewest(entity.getMangaIsNewest());
                                        collectEntity.getMangaCollectInfo().setMangaHideReason(entity.getMangaHideReason());
                                        collectEntity.getMangaCollectInfo().setMangaSectionType(entity.getMangaSectionType());
                                        collectEntity.getMangaCollectInfo().setMangaType(entity.getMangaType());
                                        break;
                                    }
                                }
                            }
                        }
                        if (!StringUtils.isEmptyList(result.getBooks())) {
                            for (TxtDetailBean bean : result.getBooks()) {
                                for (ChangedCollectEntity collectEntity : collectAdapter.getData()) {
                                    if (collectEntity.getBookCollectInfo() != null && collectEntity.getBookCollectInfo().getBookId() == bean.getBookId()) {
                                        collectEntity.getBookCollectInfo().setBookName(StringUtils.toStringOrEmpty(bean.getBookName()));
                                        collectEntity.getBookCollectInfo().setBookCoverimageUrl(StringUtils.toStringOrEmpty(bean.getBookCoverimageUrl()));
                                        collectEntity.getBookCollectInfo().setBookNewsectionName(StringUtils.toStringOrEmpty(bean.getBookNewsectionName()));
                                        collectEntity.getBookCollectInfo().setBookNewsectionTitle(StringUtils.toStringOrEmpty(bean.getBookNewsectionTitle()));
                                        collectEntity.getBookCollectInfo().setBookLastUpdateTime("" + TimeUtils.formatUpdateTime(bean.getBookNewestTime()));
                                        collectEntity.getBookCollectInfo().setBookIsNewest(bean.getBookIsNewest());
                                        collectEntity.getBookCollectInfo().setBookHideReason(bean.getBookHideReason());
                                        collectEntity.getBookCollectInfo().setBookSectionType(bean.getBookSectionType());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                super.onAsyncPreSuccess(result);
            }

            // Results that did not come from the network are ignored. The adapter is redrawn when
            // the manga or the novel list is non-empty.
            @Override
            public void onSuccess(GetBatchDetailBean result, boolean isNetWork) {
                if (null == result || !isNetWork) {
                    return;
                }
                if (!StringUtils.isEmptyList(result.getMangas()) || !StringUtils.isEmptyList(result.getBooks())) {

                    if (!StringUtils.isEmptyList(readhistoryArr)) {
                        if (null != historyAdapter) {
                            historyAdapter.notifyDataSetChanged();
                        }
                    } else if (!StringUtils.isEmptyList(collectArr)) {
                        if (null != collectAdapter) {
                            collectAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMsg) {
                // A server error code leaves the slice's rows marked as not loaded.
                if (!StringUtils.isEmptyList(readhistoryArr)) {
                    for (ChangedReadhistoryEntity entity : readhistoryArr) {
                        entity.setDetailLoadSuccess(false);
                    }
                } else if (!StringUtils.isEmptyList(collectArr)) {
                    for (ChangedCollectEntity entity : collectArr) {
                        entity.setDetailLoadSuccess(false);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error) {
                // A transport failure marks the slice's rows the same way as a server error.
                if (!StringUtils.isEmptyList(readhistoryArr)) {
                    for (ChangedReadhistoryEntity entity : readhistoryArr) {
                        entity.setDetailLoadSuccess(false);
                    }
                } else if (!StringUtils.isEmptyList(collectArr)) {
                    for (ChangedCollectEntity entity : collectArr) {
                        entity.setDetailLoadSuccess(false);
                    }
                }
            }
        });
    }

    //异步方法
    private void fetchDownloadDetails(final ArrayList<MangaDownloadBean> downArr) {
        // Batch detail request for a slice of download rows; offline type 0 ids go out as manga
        // ids and type 1 ids as book ids, both in ArrayList.toString form.
        if (StringUtils.isEmptyList(downArr)) {
            return;
        }
        com.soltetia.cartoon.module.http.ApiRequests.getBatchDetail(new MHRCallbackListener<GetBatchDetailBean>() {
            String mangaIdsStr = "";
            String bookIdsStr = "";

            @Override
            public GetBatchDetailBean onAsyncPreRequest() {
                final ArrayList<Integer> mangaIdsArr = new ArrayList<Integer>();
                final ArrayList<Integer> bookIdsArr = new ArrayList<Integer>();
                for (MangaDownloadBean entity : downArr) {
                    if (entity.getOfflineType() == 0) {
                        mangaIdsArr.add(entity.getMangaId());
                    } else if (entity.getOfflineType() == 1) {
                        bookIdsArr.add(entity.getMangaId());
                    }
                }
                mangaIdsStr = mangaIdsArr.toString();
                bookIdsStr = bookIdsArr.toString();
                return null;
            }

            @Override
            public Map<String, Object> onAsyncPreParams() {
                final Map<String, Object> params = super.onAsyncPreParams();
                params.put("mangaId", mangaIdsStr);
                params.put("bookId", bookIdsStr);
                return params;
            }

            @Override
            public void onAsyncPreSuccess(GetBatchDetailBean result) {
                if (result == null) {
                    return;
                }
                if (!StringUtils.isEmptyList(downArr)) {
                    // The returned details are saved to the download and offline stores first; the
                    // rows are patched only when an adapter exists.
                    DownloadMangaStore.updateMangaDetails(result.getMangas());
                    OfflineBookStore.updateBookDetails(result.getBooks());
                    if (null == downloadAdapter) {
                        return;
                    }
                    if (!StringUtils.isEmptyList(result.getMangas())) {
                        for (MangaDetailBean entity : result.getMangas()) {
                            for (MangaDownloadBean downloadEntity : downloadAdapter.getData()) {
                                if (entity.getMangaId() == downloadEntity.getMangaId() && downloadEntity.getOfflineType() == 0) {
                                    // Name and cover overwrite the row only when the server value
                                    // is non-empty, so a blank reply keeps the locally saved ones;
                                    // the over flag and manga type are copied unconditionally.
                                    if (!StringUtils.isEmptyString(entity.getMangaName())) {
                                        downloadEntity.setMangaName(StringUtils.toStringOrEmpty(entity.getMangaName()));
                                    }
                                    if (!StringUtils.isEmptyString(entity.getMangaCoverimageUrl())) {
                                        downloadEntity.setMangaPic(entity.getMangaCoverimageUrl());
                                    }
                                    downloadEntity.setMangaIsOver(entity.getMangaIsOver());
                                    downloadEntity.setMangaType(entity.getMangaType());
                                    break;
                                }
                            }
                        }
                    }
                    if (!StringUtils.isEmptyList(result.getBooks())) {
                        for (TxtDetailBean entity : result.getBooks()) {
                            for (MangaDownloadBean downloadEntity : downloadAdapter.getData()) {
                                // Book matches also require offline type 1, so a manga and a book
                                // sharing an id number are kept apart.
                                if (entity.getBookId() == downloadEntity.getMangaId() && downloadEntity.getOfflineType() == 1) {
                                    if (!StringUtils.isEmptyString(entity.getBookName())) {
                                        downloadEntity.setMangaName(StringUtils.toStringOrEmpty(entity.getBookName()));
                                    }
                                    if (!StringUtils.isEmptyString(entity.getBookCoverimageUrl())) {
                                        downloadEntity.setMangaPic(entity.getBookCoverimageUrl());
                                    }
                                    downloadEntity.setMangaIsOver(entity.getBookIsOver());
                                    break;
                                }
                            }
                        }
                    }

                }
            }

            @Override
            public void onSuccess(GetBatchDetailBean result, boolean isNetWork) {
                // Only a network result with at least one manga or book causes a redraw of the
                // download list.
                if (null == result || !isNetWork) {
                    return;
                }
                if (!StringUtils.isEmptyList(result.getMangas()) || !StringUtils.isEmptyList(result.getBooks())) {
                    if (null != downloadAdapter) {
                        downloadAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMsg) {
                // A server error code marks every row of the slice as not loaded.
                if (!StringUtils.isEmptyList(downArr)) {
                    for (MangaDownloadBean downloadEntity : downArr) {
                        downloadEntity.setIsDetailLoadSuccess(false);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error) {
                // A transport failure marks every row of the slice as not loaded.
                if (!StringUtils.isEmptyList(downArr)) {
                    for (MangaDownloadBean downloadEntity : downArr) {
                        downloadEntity.setIsDetailLoadSuccess(false);
                    }
                }
            }
        });
    }

    /**
     * [功能说明]从业务逻辑层拿到数据，并负责更新UI
     */
    private void loadCollectTab() {
        // Once a full server sync has finished collectLoaded stays true, and calls return here
        // until onResume or refreshData clears it.
        if (collectLoaded) {
            return;
        }
        //使用弹窗提示正在加载收藏,初次加载才要显示。
        if (null != collectAdapter && collectAdapter.getCount() <= 0) {
            // The spinner is shown only while the grid is empty; a reload over existing rows is
            // silent.
            getHomeActivity().showLoading();
        }
        // Starts the request chain with the stored version under key 11 for the anonymous user,
        // asking for local data first and then the server.
        requestCollect(ActionRecorder.getVersion(11, UserSession.getAnonUserId()), true, true);
    }

    /**
     * [功能说明]从业务逻辑层拿到数据，并负责更新UI
     */
    private void loadHistoryTab() {
        if (historyLoaded) {
            return;
        }
        //使用弹窗提示正在加载历史,初次加载才要显示。
        if (null != historyAdapter && historyAdapter.getCount() <= 0) {
            getHomeActivity().showLoading();
        }
        requestHistory(ActionRecorder.getVersion(12, UserSession.getAnonUserId()), true, true);
    }

    /**
     * One step of the collection sync. With needLocalData the locally stored collects are returned
     * up front as a result; isNet decides whether the network is used. Server replies are merged
     * into the store and their version saved, and onSuccess decides whether another step follows.
     */
    private void requestCollect(final String dataVersion, final boolean isNet, final boolean needLocalData) {

        com.soltetia.cartoon.module.http.ApiRequests.getCollect(dataVersion, new MHRCallbackListener<GetCollectBean>() {
            @Override
            public GetCollectBean onAsyncPreRequest() {
                if (needLocalData) {
                    // 加载本地数据
                    final ArrayList<ChangedCollectEntity> collectArr = CollectStore.loadCollects(UserSession.getAnonUserId());
                    GetCollectBean result = new GetCollectBean();
                    result.setChangedCollectEntityArr(collectArr);
                    return result;
                } else {
                    return null;
                }
            }

            @Override
            public boolean onAsyncIsNetWork() {
                return isNet;
            }

            @Override
            public void onAsyncPreSuccess(GetCollectBean result) {
                if (result != null) {
                    //获取成功后更新本地数据
                    if (result.getUpdateType() == 0) { //增量
                        // updateType 0 merges the reply into the stored collects; updateType 1
                        // clears the collector's store before saving, replacing it. The version is
                        // saved under key 11 either way.
                        CollectStore.save(result, result.getCollectorId());
                    } else if (result.getUpdateType() == 1) { //全量
                        CollectStore.clear(result.getCollectorId());
                        CollectStore.save(result, result.getCollectorId());
                    }
                    ActionRecorder.saveVersion(StringUtils.toStringOrEmpty(result.getVersion()), 11, result.getCollectorId());
                }
                super.onAsyncPreSuccess(result);
            }

            @Override
            public void onSuccess(GetCollectBean result, boolean isNetWork) {
                if (null == result) {
                    return;
                }
                if (null == collectAdapter) {
                    updateEmptyView(collectAdapter, collectEmptyView);
                    return;
                }
                // A non-empty list replaces the grid rows; an empty reply that did not come from
                // the network clears the grid, while an empty network reply leaves it as it is.
                if (!StringUtils.isEmptyList(result.getChangedCollectEntityArr())) {
                    collectAdapter.setData(result.getChangedCollectEntityArr());
                    // On the first pass the loaded flag is still false, so the empty view is not
                    // changed until the server chain has finished.
                    if (collectLoaded) {
                        updateEmptyView(collectAdapter, collectEmptyView);
                    }
                    getHomeActivity().hideLoading();
                    updateCollectCount();
                } else if (!isNetWork) {
                    collectAdapter.clearData();
                    if (collectLoaded) {
                        updateEmptyView(collectAdapter, collectEmptyView);
                        getHomeActivity().hideLoading();
                    }
                }
                // isAll 0 asks the server again with the newer version and no local data; isAll 1
                // ends the chain with a local-only request that reloads the merged store, fetches
                // details for the first 20 rows and sets collectLoaded. Example: version A replies
                // isAll 0 with version B, B replies isAll 1, then the store is read back.
                if (isNetWork && result.getIsAll() == 0) {
                    //请求增量数据
                    requestCollect(StringUtils.toStringOrEmpty(result.getVersion()), true, false);
                } else if (isNetWork && result.getIsAll() == 1) { //全量
                    requestCollect(StringUtils.toStringOrEmpty(result.getVersion()), false, true);
                    //获取详情
                    loadCollectDetails(0, 20);
                    collectLoaded = true;
                }
                editButton.setVisibility(collectAdapter.getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onCustomException(String errorCode, String errorMsg) {
                // On failure the grid is redrawn with whatever it holds and the spinner is hidden.
                refreshCollectList();
                getHomeActivity().hideLoading();
            }

            @Override
            public void onFailure(HttpException error) {
                // A transport failure is handled the same way as a server error.
                refreshCollectList();
                getHomeActivity().hideLoading();
            }
        });
    }

    /**
     * History counterpart of requestCollect: local histories first, then versioned server steps
     * under key 12 merged into the history store by reader id; rows are grouped by week through
     * buildHistoryItems(false) before being shown.
     */
    private void requestHistory(final String dataVersion, final boolean isNet, final boolean needLocalData) {


        com.soltetia.cartoon.module.http.ApiRequests.getReadhistory(dataVersion, new MHRCallbackListener<GetReadhistoryBean>() {
            @Override
            public GetReadhistoryBean onAsyncPreRequest() {
                if (needLocalData) {
                    // 加载本地数据
                    final ArrayList<ChangedReadhistoryEntity> readhistoryArr = ReadHistoryStore.loadHistories(UserSession.getAnonUserId());
                    GetReadhistoryBean result = new GetReadhistoryBean();
                    result.setReadhistoryInfoEntityArr(readhistoryArr);
                    return result;
                } else {
                    return null;
                }
            }

            @Override
            public boolean onAsyncIsNetWork() {
                return isNet;
            }

            @Override
            public void onAsyncPreSuccess(GetReadhistoryBean result) {
                if (result != null) {
                    //获取成功后更新本地数据
                    if (result.getUpdateType() == 0) { //增量
                        // updateType 0 merges the reply into stored histories; updateType 1 clears
                        // the reader's store first. The version is saved under key 12 either way.
                        ReadHistoryStore.save(result, result.getReaderId());
                    } else if (result.getUpdateType() == 1) { //全量
                        ReadHistoryStore.clear(result.getReaderId());
                        ReadHistoryStore.save(result, result.getReaderId());
                    }
                    ActionRecorder.saveVersion(StringUtils.toStringOrEmpty(result.getVersion()), 12, result.getReaderId());
                }
                super.onAsyncPreSuccess(result);
            }

            @Override
            public void onSuccess(GetReadhistoryBean result, boolean isNetWork) {
                if (null == result) {
                    return;
                }
                if (null == historyAdapter) {
                    return;
                }
                if (!StringUtils.isEmptyList(result.getReadhistoryInfoEntityArr())) {
                    // Server and store lists carry no headers, so checkHasTitle is false and the
                    // week headers are added here.
                    final ArrayList<ChangedReadhistoryEntity> realDatas = buildHistoryItems(result.getReadhistoryInfoEntityArr(), false);
                    historyAdapter.setData(realDatas);
                    if (historyLoaded) {
                        updateEmptyView(historyAdapter, historyEmptyView);
                    }
                    getHomeActivity().hideLoading();
                } else if (!isNetWork) {
                    historyAdapter.clearData();
                    if (historyLoaded) {
                        updateEmptyView(historyAdapter, historyEmptyView);
                        getHomeActivity().hideLoading();
                    }
                }

                // Same chain as the collection sync: isAll 0 continues over the network, isAll 1
                // reloads locally, fetches details for the first 20 rows and sets historyLoaded.
                if (isNetWork && result.getIsAll() == 0) {
                    //请求增量数据
                    requestHistory(StringUtils.toStringOrEmpty(result.getVersion()), true, false);
                } else if (isNetWork && result.getIsAll() == 1) { //全量
                    requestHistory(StringUtils.toStringOrEmpty(result.getVersion()), false, true);
                    //获取详情 分页拉取
                    loadHistoryDetails(0, 20);
                    historyLoaded = true;
                }

                editButton.setVisibility(historyAdapter.getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onCustomException(String errorCode, String errorMsg) {
                // On a server error the spinner is hidden and the list is redrawn with what it
                // holds.
                getHomeActivity().hideLoading();
                refreshHistoryList();
            }

            @Override
            public void onFailure(HttpException error) {
                // A transport failure is handled the same way as a server error.
                getHomeActivity().hideLoading();
                refreshHistoryList();
            }
        });

    }

    /**
     * Inserts week headers into a history list and marks the last row of each group; returns null
     * for an empty list. Entries within a week (ONE_WEEK_MILLIS, 604,800,000 ms) of now after the
     * server offset form the recent group.
     */
    private ArrayList<ChangedReadhistoryEntity> buildHistoryItems(java.util.List<ChangedReadhistoryEntity> dataArr, boolean checkHasTitle) {
        if (StringUtils.isEmptyList(dataArr)) {
            return null;
        }
        // With checkHasTitle the old header rows are removed from the passed list itself, so the
        // caller's list changes too.
        if (checkHasTitle) {
            final ArrayList<ChangedReadhistoryEntity> readhistoryEntityArr = new ArrayList<>();
            for (ChangedReadhistoryEntity entity : dataArr) {
                if (!StringUtils.isEmptyString(entity.getTitleView())) {
                    readhistoryEntityArr.add(entity);
                }
            }
            if (!StringUtils.isEmptyList(readhistoryEntityArr)) {
                for (ChangedReadhistoryEntity entity : readhistoryEntityArr) {
                    dataArr.remove(entity);
                }
            }
        }
        final ArrayList<ChangedReadhistoryEntity> realDatas = new ArrayList<>();
        final long timeTemp = System.currentTimeMillis();
        boolean isBeforeSevenDays = true;
        //服务器时间与本地时间的差值（小时）
        final long TimeDeltaMillis = SyncManager.getTimeOffsetHours() * 60 * 60 * 1000;
        for (int i = 0; i < dataArr.size(); i++) {
            final ChangedReadhistoryEntity entity = dataArr.get(i);
            long historyTimeMillis = 0L;
            if (entity.getMangaReadhistory() != null) {
                historyTimeMillis = StringUtils.parseLongSafe(entity.getMangaReadhistory().getLastUpdatetime());
            } else if (entity.getBookReadhistory() != null) {
                historyTimeMillis = StringUtils.parseLongSafe(entity.getBookReadhistory().getLastUpdateTimestamp());
            }
            // An entry counts as recent when now minus (entry time minus offset) is at most one
            // week; a recent header is added only when the very first entry is recent, so a recent
            // entry after an older one gets no header of its own.
            if (timeTemp - (historyTimeMillis - TimeDeltaMillis) <= ONE_WEEK_MILLIS) {
                if (i == 0) {
                    final ChangedReadhistoryEntity titleEntity = new ChangedReadhistoryEntity();
                    titleEntity.setTitleView(getString(R.string.str_seven_day_before));
                    titleEntity.setShowTitleSpace(true);
                    realDatas.add(titleEntity);
                }
                entity.setLast(false);
            } else {
                // The first older entry adds the older header, and when it is not first, the row
                // just before it is marked last to close the recent group. Example: [recent,
                // recent, old, old] becomes [header, r, r(last), header, o, o(last)].
                if (isBeforeSevenDays || i == 0) {
                    if (i > 0) {
                        realDatas.get(realDatas.size() - 1).setLast(true);
                    }
                    final ChangedReadhistoryEntity titleEntity = new ChangedReadhistoryEntity();
                    titleEntity.setTitleView(getString(R.string.str_seven_day_after));
                    // Only the header that opens the list gets the extra top spacing.
                    if (i == 0) {
                        titleEntity.setShowTitleSpace(true);
                    }
                    realDatas.add(titleEntity);
                }
                // Older rows are marked last only at the end of the whole list.
                if (i == dataArr.size() - 1) {
                    entity.setLast(true);
                } else {
                    entity.setLast(false);
                }
                isBeforeSevenDays = false;
            }
            realDatas.add(entity);
        }
        return realDatas;
    }

    /**
     * History row clicks; rows whose tag is not a ReadhistoryHolder are ignored, and the position
     * is checked against the adapter count before use.
     */
    private class HistoryItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (historyAdapter == null) {
                return;
            }
            if (view.getTag() instanceof ReadhistoryAdapter.ReadhistoryHolder) {
                if (historyAdapter.isEditMode()) {
                    if (historyAdapter.getCount() > position) {
                        ((ChangedReadhistoryEntity) historyAdapter.getItem(position)).setSelect(!((ChangedReadhistoryEntity) historyAdapter.getItem(position)).isSelect());
                        // In edit mode the row's selection flips, its select button is updated
                        // through the holder without a full rebind, and the delete count moves by
                        // +1 or -1.
                        final ReadhistoryAdapter.ReadhistoryHolder clickHolder = (ReadhistoryAdapter.ReadhistoryHolder) view.getTag();
                        if (clickHolder != null) {
                            clickHolder.selectButton.setSelected(((ChangedReadhistoryEntity) historyAdapter.getItem(position)).isSelect());
                        }
                        //通知Fragment改变按钮上面的数字
                        updateHistoryDeleteCount(!((ChangedReadhistoryEntity) historyAdapter.getItem(position)).isSelect() ? -1 : 1, false);
                    }
                } else {
                    if (historyAdapter.getCount() > position) {
                        final ChangedReadhistoryEntity entity = (ChangedReadhistoryEntity) (historyAdapter.getItem(position));
                        // Outside edit mode, history type 0 with manga data opens the shield
                        // dialog for section type 2 or 3 and otherwise the manga detail page; type
                        // 1 with book data opens the book detail page.
                        if (entity.getReadhistoryType() == 0 && entity.getMangaReadhistory() != null) {
                            if (entity.getMangaReadhistory().getMangaSectionType() == 2
                                    || entity.getMangaReadhistory().getMangaSectionType() == 3) {
                                if (null == sectionDialog) {
                                    sectionDialog = new MangaShieldDialog(getHomeActivity());
                                }
                                sectionDialog.setMangaId(StringUtils.toStringOrEmpty(entity.getMangaReadhistory().getMangaId()));
                                sectionDialog.refresh();
                            } else {
                                openMangaDetail(entity.getMangaReadhistory().getMangaId());
                            }
                        } else if (entity.getReadhistoryType() == 1 && entity.getBookReadhistory() != null) {
                            openBookDetail(entity.getBookReadhistory().getBookId());
                        }
                        EventTracker.trackHistoryList(getHomeActivity());
                    }
                }
            }
        }
    }
}
