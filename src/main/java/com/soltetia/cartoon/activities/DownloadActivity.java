/*
 * Shows one manga's chapters as up to three tabs of selectable grids (words, rolls and episodes)
 * and queues the chosen chapters with the chapter download manager. loadSections fetches the
 * section list through a cache that expires after an hour. The first result builds the tabs in
 * buildSectionTabs, and later results, started from onResume, are merged into the existing
 * adapters with selections kept. Selection state lives on each MangaSectionEntity, and the confirm
 * button's tag holds the selected count. On confirm, chapters that need payment go through a cost
 * query, an optional batch pay dialog, recharge and a purchase call before markDownloading queues
 * them. A download listener, registered in onResume and removed in onStop, copies progress into
 * the matching grid cells.
 */
package com.soltetia.cartoon.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.SectionGridAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetMoreDownChapterNeedCostBean;
import com.soltetia.cartoon.bean.GetSectionsBean;
import com.soltetia.cartoon.bean.PurchaseChapterBean;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.dialog.BatchPayDialog;
import com.soltetia.cartoon.common.dialog.ConfirmDialog;
import com.soltetia.cartoon.common.dialog.MangaShieldDialog;
import com.soltetia.cartoon.common.utils.MustPayChecker;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.ClassifyView;
import com.soltetia.cartoon.common.view.SectionLabelView;
import com.soltetia.cartoon.common.view.SectionViewNew;
import com.soltetia.cartoon.common.view.ViewsDescriptor;
import com.soltetia.cartoon.entity.GetSectionsEntity;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.module.download.ChapterDownloadListener;
import com.soltetia.cartoon.module.download.MangaChapterDownloader;
import com.soltetia.cartoon.module.download.ChapterDownloadManager;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.manga.ChapterLocalChecker;
import com.soltetia.cartoon.module.manga.ChapterPayManager;
import com.soltetia.cartoon.module.pay.PaymentLauncher;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.DownloadMangaStore;
import com.soltetia.cartoon.module.save.PayedListStore;
import com.soltetia.cartoon.module.save.SectionCache;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.core.RequestParams;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作品下载界面
 */
public class DownloadActivity extends BaseActivity {

    /**
     * One hour in milliseconds (3,600,000). onAsyncIsNetWork in loadSections compares the age of
     * the cached section list against it.
     */
    private static final long CACHE_EXPIRE_MS = 3600000L;
    /**
     * Created lazily by showCancelDownloadDialog and then reused. Its confirm listener is replaced
     * on every show, so it acts on the chapter tapped last.
     */
    private ConfirmDialog cancelDialog;
    /**
     * The latest section list delivered by loadSections. buildSectionTabs reads its three category
     * lists.
     */
    private GetSectionsEntity sectionsEntity;
    /**
     * The adapter whose selection initHttpTaskList clears. A section tap or
     * registerRealNameReceiver sets it, and initHttpTaskList sets it back to null after clearing.
     */
    private SectionGridAdapter currentAdapter;
    /**
     * Stays true until the first loadSections request ends in any way: data, an empty result, an
     * error or a failure. While it is true, onResume does not start another load.
     */
    private boolean firstLoad = true;
    /**
     * Chooses which branch SectionClickHandler runs. True means taps select chapters for download;
     * false means taps open, cancel or count chapters.
     */
    private boolean selectMode = true;
    private SectionLabelView labelView;
    private Button confirmButton;
    /**
     * Maps category key to adapter: 1 words, 0 rolls, 2 episodes, as marked in onCustomData. Only
     * categories with at least one chapter get an entry. It is null until the first tabs are
     * built, which several methods check before use.
     */
    private HashMap<Integer, SectionGridAdapter> adapterMap;
    /**
     * Category keys in tab order, so a tab position from labelView maps to an adapterMap key. For
     * example, with no words list this is [0, 2], and tab 1 means key 2.
     */
    private ArrayList<Integer> adapterKeys;
    private ImageView backIcon;
    private TextView downloadText;
    private TextView titleText;
    /**
     * Title bar right-hand text. Its displayed string doubles as the select-all toggle state that
     * the tv_right click branch reads.
     */
    TextView rightText;
    private TextView sectionCountText;
    /**
     * Mirrors the server flag isDownloadSelectAll == 1. When false, the select-all text is hidden
     * and its click does nothing.
     */
    private boolean selectAll = false;
    /**
     * Taken from the launching intent, or -1 when the extra is missing. Progress events are
     * filtered by it, and cache and store calls are keyed by it.
     */
    int mangaId;
    private String mangaCover;
    private String mangaTitle;
    /**
     * Written from the section bean in onAsyncCustomData. markDownloading later saves it with the
     * downloaded sections.
     */
    private int mangaType;
    /**
     * Created on first need by requestPurchaseCost and reused for later batch payments, with its
     * callback replaced each time.
     */
    BatchPayDialog purchaseDialog;


    /**
     * Receives progress from ChapterDownloadManager between onResume and onStop and copies it into
     * the matching grid cell.
     */
    ChapterDownloadListener downloadListener = new ChapterDownloadListener() {

        @Override
        public void onProgress(MangaChapterDownloader.DownloadProgress progress) {
            // Events for other manga, and events that arrive before the tabs exist, are dropped.
            if (progress != null) {
                int mid = progress.mangaId;
                if (mangaId != mid) {
                    return;
                }
                if (adapterMap == null) {
                    return;
                }
                int sid = progress.sectionId;
                int offlineState = progress.offlineState;
                int count = progress.count;
                int curCount = progress.curCount;

                // Every adapter and every index is scanned. A section ID that appears in more than
                // one place is updated in each, and refreshItem redraws only that cell.
                for (Map.Entry<Integer, SectionGridAdapter> stringHttpTaskAdapterEntry : adapterMap.entrySet()) {
                    SectionGridAdapter itemAdapter = stringHttpTaskAdapterEntry.getValue();
                    if (itemAdapter == null) {
                        continue;
                    }
                    for (int i = 0; i < itemAdapter.getData().size(); i++) {
                        MangaSectionEntity item = itemAdapter.getItem(i);
                        if (sid == item.getSectionId()) {
                            item.setCount(count);
                            item.setOfflineState(offlineState);
                            item.setCurCount(curCount);

                            itemAdapter.refreshItem(i, item);
                        }
                    }
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        Resources resources = getResources();
        backIcon = findViewById(R.id.iv_left);
        rightText = findViewById(R.id.tv_right);
        // Made visible and then hidden right away, because selectAll starts false. loadSections
        // shows it again if the server enables select all.
        rightText.setVisibility(View.VISIBLE);
        if (selectAll) {
            rightText.setText(getString(R.string.str_select_all));
        } else {
            rightText.setVisibility(View.GONE);
        }
        titleText = findViewById(R.id.tv_title);
        sectionCountText = findViewById(R.id.tv_section_count);
        confirmButton = findViewById(R.id.btn_confirm_download);
        // The tag holds the number of selected chapters. A tag of 0 means nothing is selected,
        // which is what the tab-change listener checks.
        confirmButton.setTag(0);
        downloadText = findViewById(R.id.tv_download);
        downloadText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        labelView = findViewById(R.id.slv_download);
        titleText.setText(resources.getString(R.string.str_download));
        titleText.setVisibility(View.VISIBLE);
        backIcon.setImageResource(R.mipmap.icon_black_back);

        mangaId = getIntent().getIntExtra("mangaId", -1);
        mangaCover = StringUtils.toStringOrEmpty(getIntent().getStringExtra("mangaCover"));
        mangaTitle = StringUtils.toStringOrEmpty(getIntent().getStringExtra("mangaTitle"));
        titleText.setText(R.string.str_download);
        // True marks this as the initial load, so the result builds the tabs instead of merging
        // into them.
        loadSections(mangaId, true);
    }

    /**
     * Builds one tab page per non-empty category, in the fixed order words, rolls, episodes. Each
     * page gets its own grid adapter, sort header and chapter count, and the titles and pages are
     * then handed to labelView. It replaces adapterMap and adapterKeys with fresh collections, so
     * it must run before anything looks up an adapter by key. It does nothing when no section list
     * has arrived.
     */
    private void buildSectionTabs(Resources resources) {
        if (sectionsEntity == null)
            return;

        adapterMap = new HashMap<>();
        adapterKeys = new ArrayList<>();

        ViewsDescriptor des = labelView.getDescriptor();
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<View> views = new ArrayList<>();

        SortHeaderHolder holder;
        GridView grid_view;
        View view;

        if (sectionsEntity.getMangaWords() != null && sectionsEntity.getMangaWords().size() > 0) {
            titles.add(resources.getString(R.string.str_d_word));
            holder = new SortHeaderHolder(resources).inflateViews();
            grid_view = holder.getGridView();
            view = holder.getItemView();

            // The third constructor argument is the same category key the adapter is stored under
            // in adapterMap.
            SectionGridAdapter wordAdapter = new SectionGridAdapter(this, grid_view, 1);
            wordAdapter.setStyle(mangaId);
            adapterKeys.add(1);
            adapterMap.put(1, wordAdapter);
            wordAdapter.setOnBottomListener(new SectionClickHandler());
            // Stamps each chapter with its category key before the adapter receives the list.
            setSectionTypes(sectionsEntity.getMangaWords(), 1);
            wordAdapter.addData(sectionsEntity.getMangaWords());
            bindSortHeader(holder, wordAdapter);
            // "共N章" shows the chapter count at build time. The refresh path in loadSections does
            // not rewrite this label.
            holder.getCountText().setText("共" + wordAdapter.getCount() + "章");
            grid_view.setAdapter(wordAdapter);
            views.add(view);
        }

        if (sectionsEntity.getMangaRolls() != null && sectionsEntity.getMangaRolls().size() > 0) {
            titles.add(resources.getString(R.string.str_d_roll));
            holder = new SortHeaderHolder(resources).inflateViews();
            grid_view = holder.getGridView();
            view = holder.getItemView();

            // Rolls use key 0, both for the constructor and in adapterMap and adapterKeys.
            SectionGridAdapter rollAdapter = new SectionGridAdapter(this, grid_view, 0);
            rollAdapter.setStyle(mangaId);
            rollAdapter.setOnBottomListener(
                    new SectionClickHandler());
            setSectionTypes(sectionsEntity.getMangaRolls(), 0);
            adapterKeys.add(0);
            adapterMap.put(0, rollAdapter);
            rollAdapter.addData(sectionsEntity.getMangaRolls());
            bindSortHeader(holder, rollAdapter);
            holder.getCountText().setText("共" + rollAdapter.getCount() + "章");
            grid_view.setAdapter(rollAdapter);
            views.add(view);
        }

        if (sectionsEntity.getMangaEpisode() != null && sectionsEntity.getMangaEpisode().size() > 0) {
            titles.add(resources.getString(R.string.str_d_episode));
            holder = new SortHeaderHolder(resources).inflateViews();
            grid_view = holder.getGridView();
            view = holder.getItemView();

            // Episodes use key 2, both for the constructor and in adapterMap and adapterKeys.
            SectionGridAdapter adapter = new SectionGridAdapter(this, grid_view, 2);
            adapter.setStyle(mangaId);
            adapter.setOnBottomListener(new SectionClickHandler());
            setSectionTypes(sectionsEntity.getMangaEpisode(), 2);
            adapterKeys.add(2);
            adapterMap.put(2, adapter);
            adapter.addData(sectionsEntity.getMangaEpisode());
            bindSortHeader(holder, adapter);
            holder.getCountText().setText("共" + adapter.getCount() + "章");
            grid_view.setAdapter(adapter);
            views.add(view);
        }
        // Titles and views were added in the same order as adapterKeys. So title i labels page i,
        // and adapterKeys.get(i) names that page's adapter.
        des.setTitles(titles);
        des.setViews(views);
        labelView.setDescriptor(des);
        labelView.refresh();

    }

    /**
     * Wires the sort label and both arrow icons to the same toggle, so a tap on any of the three
     * flips the order.
     */
    private void bindSortHeader(SortHeaderHolder holder, SectionGridAdapter adapter) {
        TextView sort_text = holder.getSortText();
        bindSortClick(holder, sort_text, adapter);

        ImageView sort_left_icon = holder.getSortLeftIcon();
        bindSortClick(holder, sort_left_icon, adapter);

        ImageView sort_right_icon = holder.getSortRightIcon();
        bindSortClick(holder, sort_right_icon, adapter);
    }

    private void bindSortClick(SortHeaderHolder holder, View view, SectionGridAdapter adapter) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses the adapter's own list in place, then flips the expanded flag. That
                // flag therefore records whether the list is currently reversed, and
                // reverseIfDescending relies on it after a refresh.
                Collections.reverse(adapter.getData());
                adapter.setExpanded(!adapter.isExpanded());
                adapter.notifyDataSetChanged();
                // The label text is the state. If it currently reads the "increase" string, it
                // switches to "decrease" with the right arrow dark; otherwise it switches back to
                // "increase" with the left arrow dark.
                String sort_text_content = StringUtils.toStringOrEmpty(holder.getSortText().getText());
                if (sort_text_content.equals(StringUtils.toStringOrEmpty(getResources().getString(R.string.str_md_order_increase)))) {
                    holder.getSortText().setText(R.string.str_md_order_decrease);
                    holder.getSortLeftIcon().setImageResource(R.mipmap.icon_sort_left_gray);
                    holder.getSortRightIcon().setImageResource(R.mipmap.icon_sort_right_black);
                } else {
                    holder.getSortText().setText(R.string.str_md_order_increase);
                    holder.getSortLeftIcon().setImageResource(R.mipmap.icon_sort_left_black);
                    holder.getSortRightIcon().setImageResource(R.mipmap.icon_sort_right_gray);
                }
            }
        });
    }

    /**
     * Holds the views of one inflated tab page. inflateViews must be called first, or every getter
     * returns null.
     */
    private class SortHeaderHolder {
        private View itemView;
        private GridView gridView;
        private TextView countText;
        private TextView sortText;
        private ImageView sortLeftIcon;
        private ImageView sortRightIcon;
        private Resources resources;

        public SortHeaderHolder(Resources resources) {
            this.resources = resources;
        }

        public View getItemView() {
            return itemView;
        }

        public GridView getGridView() {
            return gridView;
        }

        public TextView getCountText() {
            return countText;
        }

        public TextView getSortText() {
            return sortText;
        }

        public ImageView getSortLeftIcon() {
            return sortLeftIcon;
        }

        public ImageView getSortRightIcon() {
            return sortRightIcon;
        }

        public SortHeaderHolder inflateViews() {
            // Inflated without a parent. buildSectionTabs then passes the root view to labelView
            // as a tab page.
            itemView = RelativeLayout.inflate(DownloadActivity.this, R.layout.ll_download_item, null);
            itemView.setPadding(0, (int) resources.getDimension(com.yingqidm.pay.R.dimen.space_10), 0, 0);
            countText = itemView.findViewById(R.id.tv_section_count);

            sortText = itemView.findViewById(R.id.tv_sort);
            sortLeftIcon = itemView.findViewById(R.id.iv_sort_left);
            sortRightIcon = itemView.findViewById(R.id.iv_sort_right);

            gridView = itemView.findViewById(R.id.gv_download);
            return this;
        }
    }


    /**
     * Fetches the section list through ApiRequests, with hooks for reading the cache, deciding on
     * freshness and saving the raw response. isFirst true (from initData) builds the tabs; false
     * (from onResume) merges into the existing adapters once an earlier load has finished. Every
     * outcome hides the progress indicator and clears firstLoad.
     */
    private void loadSections(final int mangaId, final boolean isFirst) {

        ApiRequests.getMangaSections(mangaId, new MHRCallbackListener<GetSectionsBean>() {

            @Override
            public void onPreExecute() {
                showProgress();
                super.onPreExecute();
            }

            @Override
            public GetSectionsBean onAsyncPreRequest() {
                // Supplies the cached section bean for this manga before any network request.
                return SectionCache.getSectionsMarked(mangaId);
            }

            @Override
            public boolean onAsyncIsNetWork() {
                // The network is used when the stored update time is more than an hour away in
                // either direction; abs also covers a clock set back. For example, a last update
                // 90 minutes ago gives 5,400,000 > 3,600,000, so the list is fetched.
                long lastUpdateTime = AppSettings.getSectionLastUpdateTime(mangaId);
                return Math.abs(System.currentTimeMillis() - lastUpdateTime) > CACHE_EXPIRE_MS;
            }

            @Override
            public void onAsyncPreOriginal(String original) {
                // The raw response and its timestamp are saved together, so the next freshness
                // check measures from this fetch.
                SectionCache.saveSectionsRaw(mangaId, original);
                AppSettings.setSectionLastUpdateTime(mangaId, System.currentTimeMillis());
            }

            @Override
            public GetSectionsEntity onAsyncCustomData(GetSectionsBean originalEntity, boolean isNetWorkData) {
                if (originalEntity == null) {
                    return null;
                }
                // Sets the mangaType field here, before onCustomData receives the built entity.
                mangaType = originalEntity.getMangaType();

                // Only network data updates the payment state and the per-user paid list; cached
                // data leaves both as stored.
                if (isNetWorkData && originalEntity.getPayedList() != null) {
                    ChapterPayManager.updateMangaStatusMap(originalEntity.getPayedList(), mangaId);
                    PayedListStore.savePayedList(UserSession.getCachedUserId(), mangaId, originalEntity.getPayedList());
                }

                return DownloadMangaStore.buildSectionsEntity(mangaId, originalEntity);
            }

            @Override
            public void onCustomData(Object data, boolean isNetWorkData) {
                if (data == null) {
                    hideProgress();
                    firstLoad = false;
                    return;
                }

                sectionsEntity = (GetSectionsEntity) data;

                // Refresh path, reached when called from onResume after an earlier load finished.
                // Tabs are not rebuilt. Each existing adapter gets the new list, with selections
                // of state-7 chapters carried over and its current sort order restored.
                if (!isFirst && !firstLoad) {
                    // The select-all text visibility follows the latest server flag.
                    if (selectAll != (sectionsEntity.getIsDownloadSelectAll() == 1)) {
                        selectAll = sectionsEntity.getIsDownloadSelectAll() == 1;
                        if (selectAll) {
                            rightText.setVisibility(View.VISIBLE);
                            rightText.setText(getString(R.string.str_select_all));
                        } else {
                            rightText.setVisibility(View.GONE);
                        }
                    }

                    // adapterMap is null when the first load returned no data. In that case this
                    // path merges nothing and no tabs are built.
                    if (sectionsEntity != null && adapterMap != null) {
                        // 1 为词
                        SectionGridAdapter wordAdapter = adapterMap.get(1);
                        if (wordAdapter != null) {
                            // The old list is read before clearData, so its selections can be
                            // copied onto the new entities.
                            ArrayList<MangaSectionEntity> oldEntities = (ArrayList<MangaSectionEntity>) wordAdapter.getData();
                            copySelectState(oldEntities, sectionsEntity.getMangaWords());
                            wordAdapter.clearData();
                            wordAdapter.addData(sectionsEntity.getMangaWords());
                            reverseIfDescending(wordAdapter);
                        }

                        // 0 为卷
                        SectionGridAdapter rollAdapter = adapterMap.get(0);
                        if (rollAdapter != null) {
                            ArrayList<MangaSectionEntity> oldEntities = (ArrayList<MangaSectionEntity>) rollAdapter.getData();
                            copySelectState(oldEntities, sectionsEntity.getMangaRolls());
                            rollAdapter.clearData();
                            rollAdapter.addData(sectionsEntity.getMangaRolls());
                            reverseIfDescending(rollAdapter);
                        }

                        // 2为话
                        SectionGridAdapter episodeAdapter = adapterMap.get(2);
                        if (episodeAdapter != null) {
                            ArrayList<MangaSectionEntity> oldEntities = (ArrayList<MangaSectionEntity>) episodeAdapter.getData();
                            copySelectState(oldEntities, sectionsEntity.getMangaEpisode());
                            episodeAdapter.clearData();
                            episodeAdapter.addData(sectionsEntity.getMangaEpisode());
                            reverseIfDescending(episodeAdapter);
                        }
                    }

                } else {
                    // Initial path: sets the select-all text from the server flag, builds the tabs
                    // and zeroes the confirm button.
                    if (selectAll != (sectionsEntity.getIsDownloadSelectAll() == 1)) {
                        selectAll = sectionsEntity.getIsDownloadSelectAll() != 1 ? false : true;
                        if (selectAll) {
                            rightText.setVisibility(View.VISIBLE);
                            rightText.setText(getString(R.string.str_select_all));
                        } else {
                            rightText.setVisibility(View.GONE);
                        }
                    }
                    // Rebuilds adapterMap and adapterKeys from scratch, dropping any adapters that
                    // existed before.
                    buildSectionTabs(getResources());
                    resetConfirmButton();
                }
                hideProgress();
                firstLoad = false;
            }

            @Override
            public void onCustomException(String errorCode, String errorMsg) {
                firstLoad = false;
                hideProgress();
            }

            @Override
            public void onFailure(HttpException e) {
                firstLoad = false;
                hideProgress();
            }
        });
    }

    /**
     * Called after a refresh replaced the data in server order. If the header toggle left the list
     * reversed, the new list is reversed too, so the visible order stays the same.
     */
    private void reverseIfDescending(SectionGridAdapter wordAdapter) {
        if (wordAdapter.isExpanded()) {
            Collections.reverse(wordAdapter.getData());
            wordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the selected flag by section ID from old entities to new ones, but only for chapters
     * selected while in offline state 7. New entities whose ID was not recorded keep their own
     * flag. Example: old section 12 selected at state 7 and section 13 selected at state 5; only
     * 12 is reselected in the new list.
     */
    private void copySelectState(ArrayList<MangaSectionEntity> oldEntities,
                                 ArrayList<MangaSectionEntity> newEntities) {

        HashMap<Integer, Boolean> stateMap = new HashMap<>();
        for (MangaSectionEntity entity : oldEntities) {
            if (entity != null
                    && entity.getOfflineState() == 7
                    && entity.isSelect()) {
                stateMap.put(entity.getSectionId(), true);
            }
        }

        if (stateMap.size() > 0) {
            for (MangaSectionEntity entity : newEntities) {
                // Only true is ever stored, so get returns either true or null, and null leaves
                // the entity untouched.
                if (stateMap.get(entity.getSectionId()) != null)
                    entity.setIsSelect(stateMap.get(entity.getSectionId()));
            }
        }
    }

    /**
     * Null lists are skipped. Each entity gets the category key of the tab it belongs to.
     */
    private void setSectionTypes(ArrayList<MangaSectionEntity> entities, int type) {
        if (entities != null) {

            for (MangaSectionEntity entity : entities) {
                entity.setSectionType(type);
            }
        }
    }

    @Override
    protected void initListeners() {
        labelView.setLabelListener(new ClassifyView.HeadSelectListener() {
            @Override
            public void onHeadSelect(int position) {
                // With nothing selected (tag 0), switching tabs leaves everything as it is.
                if (StringUtils.toInt(confirmButton.getTag()) == 0) {
                    return;
                }
                if (selectAll) {
                    rightText.setText(getString(R.string.str_select_all));
                }
                // The selection in the adapter touched last is cleared 200 ms later, while the
                // confirm button is reset immediately below. initHttpTaskList reads currentAdapter
                // when it runs, not at posting time.
                labelView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initHttpTaskList();
                    }
                }, 200);

                // 重置
                resetConfirmButton();
            }
        });

        backIcon.setOnClickListener(setTitleBarColor());
        downloadText.setOnClickListener(setTitleBarColor());
        confirmButton.setOnClickListener(setTitleBarColor());
        rightText.setOnClickListener(setTitleBarColor());
    }

    @Override
    protected void onResume() {
        // Later resumes reload the section list to refresh chapter states. The first resume is
        // skipped while firstLoad is true, so it does not duplicate the request started by
        // initData.
        super.onResume();
        if (!firstLoad) {
            loadSections(mangaId, false);
        }
        // Pairs with the removal in onStop, so progress updates reach the grids only while the
        // activity is resumed or paused.
        ChapterDownloadManager.getInstance(ManhuarenApplication.getThisApp()).addListener(downloadListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ChapterDownloadManager.getInstance(ManhuarenApplication.getThisApp()).removeListener(downloadListener);
    }

    @NonNull
    private View.OnClickListener setTitleBarColor() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_left) {
                    finish();
                } else if (id == R.id.tv_download) {
                    Intent intent = new Intent(DownloadActivity.this,
                            OfflineDetailActivity.class);
                    intent.putExtra("activityType", 1);
                    intent.putExtra("mangaId", mangaId);
                    intent.putExtra("mangaName", mangaTitle);
                    startActivity(intent);
                } else if (id == R.id.tv_right) {
                    if (selectAll) {
                        // The displayed text is the toggle state. "Select all" selects every
                        // downloadable chapter in the visible tab and recounts; "cancel all"
                        // clears the current adapter's selection and zeroes the button.
                        if (rightText.getText().toString().equals(getString(R.string.str_select_all))) {
                            rightText.setText(getString(R.string.str_select_cancel_all));
                            registerRealNameReceiver();
                            refreshConfirmButton();
                        } else if (rightText.getText().toString().equals(getString(R.string.str_select_cancel_all))) {
                            rightText.setText(getString(R.string.str_select_all));
                            initHttpTaskList();
                            resetConfirmButton();
                        }
                    }
                } else if (id == R.id.btn_confirm_download) {
                    invokeIntentMethod();
                }
            }
        };
    }

    /**
     * Collects every selected chapter that is not downloaded or downloading across all tabs. Free
     * chapters are queued directly. If any chapter needs payment, the batch goes through a login
     * check, a cost query and payment first. The payment callbacks reuse the same entities and ID
     * list collected here.
     */
    private void invokeIntentMethod() {
        if (adapterMap == null) {
            return;
        }
        final ArrayList<MangaSectionEntity> entities = new ArrayList<>();
        for (SectionGridAdapter adapter : adapterMap.values()) {
            // Walks each adapter from its last item to its first, so entities and sectionIds
            // follow that reversed order within a tab. HashMap iteration decides the order of the
            // tabs.
            for (int i = adapter.getCount() - 1; i >= 0; i--) {
                MangaSectionEntity item = adapter.getItem(i);
                // 跳过已下载(6)和下载中(5、4)的章节
                if (item.getOfflineState() == 6 ||
                        item.getOfflineState() == 5 ||
                        item.getOfflineState() == 4) {
                    continue;
                }
                if (item.isSelect()) {
                    entities.add(item);
                }
            }
        }

        ArrayList<Integer> sectionIds = new ArrayList<>();
        boolean isNeed2pay = false;
        for (MangaSectionEntity entity : entities) {
            // Bit 0 of authority marks a chapter as needing payment, and one such chapter sends
            // the whole batch through payment. For example, authorities [0, 3]: 3 & 1 = 1, so
            // payment is needed.
            if ((entity.getAuthority() & 1) == 1) {
                isNeed2pay = true;
            }
            sectionIds.add(entity.getSectionId());
        }
        if (isNeed2pay) {
            // A cached user ID of -1 shows the login prompt and stops here.
            if (UserSession.getCachedUserId() == -1) {
                ChapterPayManager.showLoginRequiredDialog(this, null);
                return;
            }
            requestPurchaseCost(mangaId, sectionIds, new PaySuccessListener() {
                // Set only when a recharge started from the pay dialog fails. onPayCancel clears
                // the selection only in that case, so other cancellations, such as a failed
                // purchase or a server error, keep the user's picks.
                private boolean pendingCancel = false;
                @Override
                public void onPaySuccess() {
                    toast("添加下载任务成功啦！");
                    markDownloading(true, entities);
                    if (rightText.getText().toString().equals(getString(R.string.str_select_cancel_all))) {
                        rightText.setText(getString(R.string.str_select_all));
                    }
                    initHttpTaskList();
                    resetConfirmButton();
                }

                @Override
                public void onPayRetry(int retryType, int retryCount) {
                    // retryType is forwarded as the reading coupon type of the purchase request.
                    purchaseChapters(mangaId, sectionIds, this, retryType);
                }

                @Override
                public void onPayCancel() {
                    if (pendingCancel) {
                        pendingCancel = false;
                        initHttpTaskList();
                        resetConfirmButton();
                    }
                }

                @Override
                public void onPayDialogShow() {
                    // Captures this listener for the recharge callback. After a successful
                    // recharge, the purchase is made with coupon type 0.
                    PaySuccessListener listener = this;
                    PaymentLauncher.startRechargeWithCallback(
                            DownloadActivity.this,
                            new PaymentLauncher.PayCallback() {
                                @Override
                                public void onPaySuccess() {
                                    PaymentLauncher.clearCallback();
                                    purchaseChapters(mangaId, sectionIds, listener, 0);
                                }

                                @Override
                                public void onPayFailure() {
                                    PaymentLauncher.clearCallback();
                                    // Set before calling onPayCancel, so that call does clear the
                                    // selection.
                                    pendingCancel = true;
                                    listener.onPayCancel();
                                }
                            }
                    );
                }
            });
        } else {
            // Free chapters skip the server and are queued at once.
            toast("添加下载任务成功啦！");
            markDownloading(false, entities);
            if (rightText.getText().toString().equals(getString(R.string.str_select_cancel_all))) {
                rightText.setText(getString(R.string.str_select_all));
            }
            initHttpTaskList();
            resetConfirmButton();
        }
    }

    /**
     * For each chapter: when payment was made, marks paid ones purchased locally; queues the
     * chapter alone with the download manager; deselects it and sets state 5, which
     * invokeIntentMethod treats as downloading. It then saves everything to the download store
     * with title, cover and type, and redraws every tab.
     */
    private void markDownloading(boolean isNeed2Pay, ArrayList<MangaSectionEntity> entities) {
        for (MangaSectionEntity entity : entities) {
            if (isNeed2Pay && (entity.getAuthority() & 1) == 1) {
                ChapterPayManager.markChapterPurchased(mangaId, entity.getSectionId());
            }
            ChapterDownloadManager.getInstance(ManhuarenApplication.getThisApp()).addDownloadTasks(mangaId, new int[]{entity.getSectionId()});
            entity.setIsSelect(false);
            entity.setOfflineState(5);
        }
        // Saved before the adapterMap check, so the store is updated even when no tabs exist.
        DownloadMangaStore.saveDownloadSections(mangaId, mangaTitle, mangaCover, mangaType, entities);
        if (adapterMap == null) {
            return;
        }
        for (SectionGridAdapter adapter : adapterMap.values()) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Deselects every selected chapter in currentAdapter except those in states 6, 5 or 4, clears
     * the range anchor and forgets the adapter. A second call does nothing until another adapter
     * is set.
     */
    final void initHttpTaskList() {
        if (currentAdapter == null) {
            return;
        }

        for (int i = 0; i < currentAdapter.getCount(); i++) {
            MangaSectionEntity item = currentAdapter.getItem(i);
            if (!item.isSelect()) {
                continue;
            }
            if (item.getOfflineState() == 6 ||
                    item.getOfflineState() == 5 ||
                    item.getOfflineState() == 4) {
                continue;
            }
            item.setIsSelect(false);
        }
        currentAdapter.setCheckedPosition(-1);
        currentAdapter.notifyDataSetChanged();
        currentAdapter = null;
    }

    /**
     * Selects every chapter in the visible tab that can be downloaded and is not downloaded or
     * downloading. Chapters that cannot be downloaded are deselected, with one toast each. Unlike
     * range selection, there is no 15-chapter limit. The tab position is mapped through
     * adapterKeys, and an out-of-range position stops here.
     */
    private void registerRealNameReceiver() {
        if (adapterMap == null) {
            return;
        }
        if (StringUtils.isEmptyList(adapterKeys) || labelView.getPosition() >= adapterKeys.size()) {
            return;
        }
        int position = adapterKeys.get(labelView.getPosition());
        SectionGridAdapter adapter = adapterMap.get(position);
        if (adapter == null) {
            return;
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            MangaSectionEntity item = adapter.getItem(i);
            if (isNotDownloadable(item)) {
                showNotDownloadable();
                item.setIsSelect(false);
            } else if (item.getOfflineState() == 6 ||
                    item.getOfflineState() == 5 ||
                    item.getOfflineState() == 4) {
                continue;
            } else {
                item.setIsSelect(true);
            }
        }

        // Recorded so that initHttpTaskList can later clear this selection.
        currentAdapter = adapter;
        adapter.setCheckedPosition(-1);
        adapter.notifyDataSetChanged();
    }

    private void unregisterRealNameReceiver() {
        for (SectionGridAdapter adapter : adapterMap.values()) {
            for (int i = 0; i < adapter.getCount(); i++) {
                MangaSectionEntity item = adapter.getItem(i);
                if (item.getOfflineState() == 6 ||
                        item.getOfflineState() == 5 ||
                        item.getOfflineState() == 4) {
                    continue;
                }

                if (item.isSelect()) {
                    break;
                }
            }
        }
    }

    private void showNotDownloadable() {
        toast("作品限免中,不支持下载");
    }

    /**
     * Totals the chosen chapters across all three categories and puts the sum in the button tag
     * and the count text. A total of 0 falls through to resetConfirmButton.
     */
    private void refreshConfirmButton() {
        int tag = 0;
        tag = countSelected(tag, 1); // 词
        tag = countSelected(tag, 0); // 卷
        tag = countSelected(tag, 2); // 话
        confirmButton.setTag(tag);
        sectionCountText.setText(tag + "");

        if (tag > 0) {
            confirmButton.setEnabled(true);
            confirmButton.setText(R.string.str_download);
            confirmButton.setBackgroundResource(R.drawable.btn_confirm_download_normal);
            confirmButton.setTextColor(getResources().getColor(R.color.color_white));
        } else {
            resetConfirmButton();
        }
    }

    /**
     * Adds the number of selected state-7 chapters in the adapter for key to tag. It returns tag
     * unchanged when that category has no adapter, and adapterMap must already exist. Example: tag
     * 3 and key 0 with two selected state-7 rolls returns 5.
     */
    private int countSelected(int tag, int key) {
        if (adapterMap.get(key) != null) {
            List<MangaSectionEntity> datas = adapterMap.get(key).getData();
            for (MangaSectionEntity data : datas) {
                if (data.getOfflineState() == 7
                        && data.isSelect()) {
                    tag++;
                }
            }
        }

        return tag;
    }

    /**
     * Zero state: tag 0, count "0", and the button disabled with the "请选择章节" prompt and select
     * styling.
     */
    final void resetConfirmButton() {
        confirmButton.setTag(0);
        sectionCountText.setText("0");
        confirmButton.setEnabled(false);
        confirmButton.setText("请选择章节");
        confirmButton.setBackgroundResource(R.drawable.btn_confirm_download_select);
        confirmButton.setTextColor(getResources().getColor(R.color.color_front2));
    }

    /**
     * One instance per adapter, all sharing the activity's fields. adapterKey picks the adapter
     * out of adapterMap, and that adapter becomes currentAdapter before any branch runs.
     */
    private class SectionClickHandler implements SectionViewNew.SectionClickListener {
        @Override
        public void onSectionClick(MangaSectionEntity entity, int adapterKey, int position) {
            if (adapterMap == null || entity == null) {
                return;
            }
            if (!adapterMap.containsKey(adapterKey)) {
                return;
            }
            SectionGridAdapter adapter = adapterMap.get(adapterKey);
            if (adapter == null) {
                return;
            }

            currentAdapter = adapter;
            // Non-select mode: downloaded chapters (state 6) open in ReadActivity if local files
            // are present, and downloading ones (4 or 5) offer cancel. State-7 chapters move the
            // button tag by one in the direction of their selected flag.
            if (!selectMode) {
                if (entity.getOfflineState() == 6) {
                    if (!ChapterLocalChecker.isLocalSectionAvailable(mangaId, entity.getSectionId())) {
                        return;
                    }
                    Intent intent = new Intent(DownloadActivity.this, ReadActivity.class);
                    intent.putExtra("mangaId", mangaId);
                    intent.putExtra("sectionId", entity.getSectionId());
                    intent.putExtra("isMustPay", MustPayChecker.getComicMustPay(mangaId));
                    startActivity(intent);
                } else if (entity.getOfflineState() == 4
                        || entity.getOfflineState() == 5) {
                    showCancelDownloadDialog(adapter, entity);
                } else {
                    if (isNotDownloadable(entity)) {
                        showNotDownloadable();
                        entity.setIsSelect(false);
                        adapter.notifyDataSetChanged();
                        return;
                    }

                    if (entity.getOfflineState() == 7) {
                        int tag = 0;
                        if (entity.isSelect()) {
                            // Example: tag 2 with the chapter now selected gives 3; with it now
                            // deselected, 1. A result of 0 or less resets the button.
                            tag = StringUtils.toInt(confirmButton.getTag()) + 1;
                        } else {
                            tag = StringUtils.toInt(confirmButton.getTag()) - 1;
                        }
                        confirmButton.setTag(tag);
                        sectionCountText.setText(tag + "");

                        if (StringUtils.toInt(confirmButton.getTag()) > 0) {
                            confirmButton.setEnabled(true);
                            confirmButton.setText(R.string.str_download);
                            confirmButton.setBackgroundResource(R.drawable.btn_confirm_download_normal);
                            confirmButton.setTextColor(getResources().getColor(R.color.color_white));
                        } else {
                            resetConfirmButton();
                        }
                    }
                }
            } else {
                // Select mode: a chapter that cannot be downloaded is deselected and also clears
                // any pending range anchor.
                if (isNotDownloadable(entity)) {
                    showNotDownloadable();
                    entity.setIsSelect(false);
                    adapter.setCheckedPosition(-1);
                    adapter.notifyDataSetChanged();
                    return;
                }

                // A selected chapter with no anchor becomes the range anchor, unless 15 or more
                // are already selected in this tab, in which case only an event is logged. With an
                // anchor set, it ends the range: it is deselected first so countSelectedIn does
                // not count it before selectRange reaches it. A deselected chapter clears the
                // anchor.
                if (entity.isSelect()) {
                    if (adapter.getCheckedPosition() == -1) {
                        if (countSelectedIn(adapter) >= 15) {
                            EventTracker.trackDownloadSelect(DownloadActivity.this);
                        } else {
                            adapter.setCheckedPosition(position);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // 已经有了一个位置了，选中状态将不会一个个被勾选
                        // 数量不能超过15个
                        entity.setIsSelect(false);
                        selectRange(adapter, position);
                    }
                } else {
                    adapter.setCheckedPosition(-1);
                    adapter.notifyDataSetChanged();
                }
                // Recounts across all tabs after every select-mode tap.
                refreshConfirmButton();
            }
        }

        @Override
        public void onSectionLongClick(MangaSectionEntity entity, int position, int key) {

        }
    }

    /**
     * Reuses one dialog, showing the chapter's progress percent, and on confirm asks the download
     * manager to cancel. On success the chapter returns to state 7 and is removed from the
     * download store; a false return only shows a toast.
     */
    private void showCancelDownloadDialog(final SectionGridAdapter adapter, final MangaSectionEntity entity) {
        if (cancelDialog == null) {
            cancelDialog = new ConfirmDialog(DownloadActivity.this);
            cancelDialog.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
                }
            });
        }
        cancelDialog.setContent(Html.fromHtml(getString(
                R.string.str_download_cancel, calcProgressPercent(100, entity) + "%")));
        cancelDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
                if (ChapterDownloadManager.getInstance(ManhuarenApplication.getThisApp())
                        .cancelDownload(mangaId, entity.getSectionId())) {
                    entity.setOfflineState(7);
                    adapter.notifyDataSetChanged();
                    DownloadMangaStore.removeDownloadSection(mangaId, entity.getSectionId());
                } else {
                    toast(getString(R.string.str_download_often_click));
                }
            }
        });
        // Not shown while the activity is finishing.
        if (!isFinishing()) {
            cancelDialog.show();
        }
    }

    /**
     * Computes curCount × scale ÷ count, truncated. For example, curCount 3, count 12 and scale
     * 100 give 300 / 12 = 25. The division is in float, so a count of 0 gives infinity or NaN,
     * which the int cast turns into Integer.MAX_VALUE or 0.
     */
    private int calcProgressPercent(float scale, MangaSectionEntity entity) {
        return (int) ((entity.getCurCount()
                * scale)
                / entity.getCount());
    }

    /**
     * 确定item是否不可下载
     */
    private boolean isNotDownloadable(MangaSectionEntity entity) {
        // A null entity counts as downloadable.
        if (entity == null) {
            return false;
        }

        // A cached per-manga entry of 1 for the section ID makes the chapter downloadable
        // regardless of its own flag. Without a cache, a map or an entry of 1, isNoAllowDownload
        // == 1 decides. Keys are section IDs as strings, for example "42".
        if (ChapterPayManager.getUserCache() == null) {
            return entity.getIsNoAllowDownload() == 1;
        } else {
            HashMap<String, Integer> chapterlist = (HashMap<String, Integer>) ChapterPayManager.getUserCache().get(mangaId);
            if (chapterlist == null
                    || chapterlist.get("" + entity.getSectionId()) == null
                    || 1 != chapterlist.get("" + entity.getSectionId())) {
                return entity.getIsNoAllowDownload() == 1;

            } else {
                return false;
            }
        }
    }

    /**
     * Callbacks through which the cost query, the batch pay dialog and the purchase report back to
     * invokeIntentMethod.
     */
    public interface PaySuccessListener {
        void onPaySuccess();
        void onPayRetry(int chargeStrategy, int readCode);
        void onPayCancel();
        void onPayDialogShow();
    }

    /**
     * Asks the server what the chosen chapters cost and acts on the account status it returns. A
     * diversion payload shows a dialog and stops; missing account or chapter-cost data stops
     * silently. Status 0, 1 and 4 count as success (4 also shows a toast), 2 and 3 open the batch
     * pay dialog, -1 shows a service error toast, and other values do nothing.
     */
    private void requestPurchaseCost(final int mangaId, final ArrayList<Integer> arr, final PaySuccessListener iPaySuccess) {
        RequestParams mParams = new RequestParams();
        mParams.put("mangaId", mangaId);
        mParams.put("chapterIds", arr);
        ApiRequests.getMoreDownChapterNeedCost(mParams, new MHRCallbackListener<GetMoreDownChapterNeedCostBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showProgress();
            }

            @Override
            public void onSuccess(GetMoreDownChapterNeedCostBean getMoreDownChapterNeedCostBean) {
                hideProgress();
                // A diversion dialog takes priority over every status and ends the flow, so no
                // listener callback runs.
                if (getMoreDownChapterNeedCostBean != null && getMoreDownChapterNeedCostBean.getAppDiversion() != null) {
                    MangaShieldDialog dialog = new MangaShieldDialog(DownloadActivity.this);
                    dialog.showDiversion(getMoreDownChapterNeedCostBean.getAppDiversion());
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            hideProgress();
                        }
                    });
                    dialog.show();
                    return;
                }
                if (getMoreDownChapterNeedCostBean == null ||
                        getMoreDownChapterNeedCostBean.getUserAccountInfo() == null ||
                        getMoreDownChapterNeedCostBean.getDownpaychapter() == null) {
                    return;
                }
                int status = getMoreDownChapterNeedCostBean.getUserAccountInfo().getStatus();
                if (4 == status) {
                    ToastUtils.show(ManhuarenApplication.getThisApp().getString(R.string.str_dialog_pay_success));
                }
                if (1 == status || 4 == status || 0 == status) {
                    if (iPaySuccess != null)
                        iPaySuccess.onPaySuccess();
                } else if (2 == status) {
                    // The dialog gets the selected count, the server's chargeable count and coin
                    // figures, the balances, promotion details and the reading coupon count.
                    if (purchaseDialog == null) {
                        purchaseDialog = new BatchPayDialog(DownloadActivity.this);
                    }
                    purchaseDialog.bindPayInfo(arr.size(),
                            getMoreDownChapterNeedCostBean.getDownpaychapter().getChapterCount(),
                            getMoreDownChapterNeedCostBean.getDownpaychapter().getMangaCoin(),
                            getMoreDownChapterNeedCostBean.getUserAccountInfo().getRemainingMangaCoin(),
                            getMoreDownChapterNeedCostBean.getUserAccountInfo().getRemainingGiftCoin(),
                            getMoreDownChapterNeedCostBean.getChargeStrategy(),
                            getMoreDownChapterNeedCostBean.getShowPromotionTimeType(),
                            getMoreDownChapterNeedCostBean.getPromotionDescription(),
                            getMoreDownChapterNeedCostBean.getPromotionEndTime(),
                            getMoreDownChapterNeedCostBean.getDownpaychapter().getOriginalMangaCoin(),
                            getMoreDownChapterNeedCostBean.getDownpaychapter().getReadingCouponMangaCoin()
                    );
                    // Status 2 passes true and status 3 passes false here; otherwise the two
                    // branches bind the dialog identically.
                    purchaseDialog.updateReadCodeState(true, getMoreDownChapterNeedCostBean.getUserAccountInfo().getReadingCouponCount());
                    purchaseDialog.setCallback(iPaySuccess);
                    purchaseDialog.show();
                } else if (3 == status) {
                    if (purchaseDialog == null) {
                        purchaseDialog = new BatchPayDialog(DownloadActivity.this);
                    }
                    purchaseDialog.bindPayInfo(arr.size(),
                            getMoreDownChapterNeedCostBean.getDownpaychapter().getChapterCount(),
                            getMoreDownChapterNeedCostBean.getDownpaychapter().getMangaCoin(),
                            getMoreDownChapterNeedCostBean.getUserAccountInfo().getRemainingMangaCoin(),
                            getMoreDownChapterNeedCostBean.getUserAccountInfo().getRemainingGiftCoin(),
                            getMoreDownChapterNeedCostBean.getChargeStrategy(),
                            getMoreDownChapterNeedCostBean.getShowPromotionTimeType(),
                            getMoreDownChapterNeedCostBean.getPromotionDescription(),
                            getMoreDownChapterNeedCostBean.getPromotionEndTime(),
                            getMoreDownChapterNeedCostBean.getDownpaychapter().getOriginalMangaCoin(),
                            getMoreDownChapterNeedCostBean.getDownpaychapter().getReadingCouponMangaCoin()
                    );
                    purchaseDialog.updateReadCodeState(false, getMoreDownChapterNeedCostBean.getUserAccountInfo().getReadingCouponCount());
                    purchaseDialog.setCallback(iPaySuccess);
                    purchaseDialog.show();
                } else if (-1 == status) {
                    ToastUtils.show(ManhuarenApplication.getThisApp().getString(R.string.str_dialog_pay_service_error));
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMsg) {
                hideProgress();
            }

            @Override
            public void onFailure(HttpException e) {
                hideProgress();
            }
        });
    }

    /**
     * Buys the chapters with the given reading coupon type and maps the result onto iPaySuccess.
     * On insufficient balance it reports a cancel, launches recharge, and after a successful
     * recharge calls itself again with the same IDs and coupon type, so repeated shortfalls loop
     * through recharge. A null bean, status 2, custom exceptions and failures all end in
     * onPayCancel; any other status calls nothing.
     */
    public void purchaseChapters(final int mangaId, ArrayList<Integer> chapterList,
                                 final PaySuccessListener iPaySuccess, final int useReadingCouponType) {
        // The request takes an Integer array, and the same array rebuilds the list for the retry
        // after recharge.
        final Integer[] mSectionIds = chapterList.toArray(new Integer[chapterList.size()]);

        ApiRequests.purchaseChapter(mangaId, mSectionIds, useReadingCouponType, new MHRCallbackListener<PurchaseChapterBean>() {
            @Override
            public void onSuccess(PurchaseChapterBean purchaseChapterBean) {
                if (purchaseChapterBean == null) {
                    payCancel();
                    return;
                }
                if (purchaseChapterBean.getStatus() == 0) {           // 0 余额不足 / 1 成功 / 2 服务器错误
                    // 充值
                    ToastUtils.show(ManhuarenApplication.getThisApp().getString(R.string.str_dialog_pay_no_coin));
                    // Cancel is reported before recharge starts. For invokeIntentMethod's listener
                    // this leaves the selection intact unless pendingCancel was set.
                    payCancel();
                    PaymentLauncher.startRechargeWithCallback(
                            DownloadActivity.this,
                            new PaymentLauncher.PayCallback() {
                                @Override
                                public void onPaySuccess() {
                                    PaymentLauncher.clearCallback();
                                    purchaseChapters(mangaId, new ArrayList<>(Arrays.asList(mSectionIds)), iPaySuccess, useReadingCouponType);
                                }
                                @Override
                                public void onPayFailure() {
                                    PaymentLauncher.clearCallback();
                                    if (iPaySuccess != null)
                                        iPaySuccess.onPayCancel();
                                }
                            }
                    );
                } else if (purchaseChapterBean.getStatus() == 1) {      // 付费成功
                    ToastUtils.show(ManhuarenApplication.getThisApp().getString(R.string.str_dialog_pay_success));

                    if (iPaySuccess != null) {
                        iPaySuccess.onPaySuccess();
                    }
                } else if (purchaseChapterBean.getStatus() == 2) {      // 服务器问题, 请稍后尝试

                    ToastUtils.show(ManhuarenApplication.getThisApp().getString(R.string.str_dialog_pay_service_error));
                    payCancel();
                }
            }

            private void payCancel() {
                if (iPaySuccess != null) {
                    iPaySuccess.onPayCancel();
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMsg) {
                ToastUtils.show(StringUtils.defaultIfBlank(errorMsg, "购买失败"));
                payCancel();
            }

            @Override
            public void onFailure(HttpException e) {
                ToastUtils.show("购买失败");
                payCancel();
            }
        });
    }

    /**
     * Selects the chapters between the anchor and position inclusive, in either direction.
     * Downloaded or downloading chapters are skipped, and ones that cannot be downloaded are
     * deselected with a toast. It stops with a toast once the tab holds 15 selected, then clears
     * the anchor and logs the range event. Example: anchor 2, position 6, nothing else selected:
     * items 2 to 6 become selected.
     */
    private void selectRange(SectionGridAdapter adapter, int position) {
        if (adapter == null) {
            return;
        }
        // No anchor, or a tap on the anchor itself, selects nothing here.
        if (adapter.getCheckedPosition() == -1 ||
                adapter.getCheckedPosition() == position) {
            return;
        }

        if (adapter.getCheckedPosition() > position) {
            for (int i = adapter.getCheckedPosition(); i >= position; i--) {
                MangaSectionEntity item = adapter.getItem(i);
                if (isNotDownloadable(item)) {
                    showNotDownloadable();
                    item.setIsSelect(false);
                } else if (item.getOfflineState() == 6 ||
                        item.getOfflineState() == 5 ||
                        item.getOfflineState() == 4) {
                    continue;
                } else {

                    // Checked before selecting each item, so the count reaches exactly 15 and no
                    // more. The already selected anchor counts toward it.
                    if (countSelectedIn(adapter) >= 15) {
                        ToastUtils.showIn(this, getString(R.string.str_d_rang_select_max));
                        break;
                    }

                    item.setIsSelect(true);
                }
            }

        } else if (adapter.getCheckedPosition() < position) {
            for (int i = adapter.getCheckedPosition(); i <= position; i++) {
                MangaSectionEntity item = adapter.getItem(i);
                if (isNotDownloadable(item)) {
                    showNotDownloadable();
                    item.setIsSelect(false);
                } else if (item.getOfflineState() == 6 ||
                        item.getOfflineState() == 5 ||
                        item.getOfflineState() == 4) {
                    continue;
                } else {
                    if (countSelectedIn(adapter) >= 15) {
                        ToastUtils.showIn(this, getString(R.string.str_d_rang_select_max));
                        break;
                    }
                    item.setIsSelect(true);
                }
            }
        }

        adapter.notifyDataSetChanged();
        // The anchor is cleared so the next selected tap starts a new range.
        adapter.setCheckedPosition(-1);

        EventTracker.trackDownloadSelectRange(this);
    }

    /**
     * Counts the selected chapters in one adapter, ignoring states 6, 5 and 4. Unlike
     * countSelected, it counts any other state, not only 7. This is the count behind the 15 limit.
     */
    private int countSelectedIn(SectionGridAdapter adapter) {
        int count = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            MangaSectionEntity item = adapter.getItem(i);
            if (item.getOfflineState() == 6 ||
                    item.getOfflineState() == 5 ||
                    item.getOfflineState() == 4) {
                continue;
            }
            if (item.isSelect()) {
                count++;
            }
        }
        return count;
    }

}
