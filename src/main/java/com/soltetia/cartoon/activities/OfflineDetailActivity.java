/*
 * Lists the downloaded chapters of one manga in a grid and offers bulk pause, start or delete for
 * them. loadOfflineData refills offlineList from DownloadMangaStore and recomputes allState.
 * onResume runs it and registers a download listener that onPause removes, so row progress arrives
 * only while the screen is in front. Edit mode exists only as the text of the title-bar right
 * button: inside it the select-all bar means delete-all, and outside it the bar runs the action
 * named by allState. refreshAllState, exitEditMode and the select-all click share allState, and
 * the adapter calls back into refreshAllState when its data changes.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.OfflineDetailAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.OfflineDetailBean;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.dialog.ConfirmDialog;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.module.download.ChapterDownloadListener;
import com.soltetia.cartoon.module.download.MangaChapterDownloader;
import com.soltetia.cartoon.module.download.ChapterDownloadManager;
import com.soltetia.cartoon.module.save.DownloadMangaStore;
import com.soltetia.cartoon.module.save.HistoryStore;
import com.soltetia.cartoon.module.save.UserSession;

import java.util.ArrayList;

public class OfflineDetailActivity extends BaseActivity {

    private OfflineDetailAdapter adapter;
    private GridView gridView;
    private ArrayList<OfflineDetailBean> offlineList;
    private TextView tvTitle, tvRight,allStateText;

    private ImageView ivLeft,allStateIcon;
    private String mangaName;
    private int mangaId;
    private int mangaType;
    private View downloadMoreLayout;
    private View selectAllLayout;
    /**
     * Holds which bulk action the select-all bar offers outside edit mode. It is written only by
     * refreshAllState; see the note there for the three values.
     */
    private int allState = 0;
    /**
     * A value of 1 hides the download-more entry; any other value, including the default 0, keeps
     * it.
     */
    private int activityType = 0;
    /**
     * Set when leaving for DownloadActivity, so that the next onResume drops out of edit mode
     * after reloading.
     */
    private boolean needRefresh = false;

    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.activity_download_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = this.getIntent();
        offlineList = new ArrayList<OfflineDetailBean>();
        // A value of -1 marks a missing manga id or type. The title falls back to a fixed label
        // when no name is passed.
        mangaId = intent.getIntExtra("mangaId", -1);
        mangaType = intent.getIntExtra("mangaType", -1);
        activityType = intent.getIntExtra("activityType", 0);
        mangaName = StringUtils.defaultIfBlank(intent.getStringExtra("mangaName"), "下载管理");
    }

    @Override
    protected void initData() {
        ivLeft = findViewById(ResourceIds.id.iv_left);
        tvTitle = findViewById(ResourceIds.id.tv_title);
        tvRight = findViewById(ResourceIds.id.tv_right);
        downloadMoreLayout = findViewById(ResourceIds.id.ll_download_more);
        if(activityType==1){
            downloadMoreLayout.setVisibility(View.GONE);
        }
        gridView = findViewById(ResourceIds.id.gv_download_detail);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(ResourceIds.string.str_edit);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(StringUtils.defaultIfBlank(mangaName, getString(ResourceIds.string.str_download)));
        allStateText = findViewById(ResourceIds.id.tv_all_state);
        allStateIcon = findViewById(ResourceIds.id.iv_all_state);
        selectAllLayout = findViewById(ResourceIds.id.ll_download_all_select);
        ivLeft.setImageResource(ResourceIds.mipmap.icon_black_back);
        adapter = new OfflineDetailAdapter(this, mangaType, gridView);
        adapter.setData(offlineList);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        ivLeft.setOnClickListener(createClickListener());
        tvRight.setOnClickListener(createClickListener());
        selectAllLayout.setOnClickListener(createClickListener());
        downloadMoreLayout.setOnClickListener(createClickListener());
        adapter.setOnBottomListener(createAdapterCallback());
    }

    /**
     * Replaces the stored intent first, so that reloadFromIntent reads the new extras instead of
     * the ones that started the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        reloadFromIntent();
    }

    /**
     * Reloads on every return to the foreground so that chapters changed elsewhere appear. It also
     * registers for progress only while visible; onPause removes the same listener instance.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.loadOfflineData();
        ChapterDownloadManager.getInstance(ManhuarenApplication.getInstance()).addDownloadListener(downloadListener);
        if (needRefresh) {
            exitEditMode();
            needRefresh = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChapterDownloadManager.getInstance(ManhuarenApplication.getInstance()).removeDownloadListener(downloadListener);
    }

    /**
     * A negative id, including a missing extra read as -1, shows a failure toast and closes the
     * screen. An unchanged id skips the reload. The title is updated either way, with a different
     * fallback label than initViews uses.
     */
    private void reloadFromIntent() {
        Intent intent = getIntent();
        mangaName = intent.getStringExtra("mangaName");
        int newMangaId = intent.getIntExtra("mangaId", -1);
        if (newMangaId < 0) {
            ToastUtils.show(getString(ResourceIds.string.str_n_download_failure), ToastUtils.ToastPersonType.FAILURE);
            finish();
            return;
        }

        if (newMangaId != mangaId) {
            mangaId = newMangaId;
            loadOfflineData();
        }

        tvTitle.setText(StringUtils.defaultIfBlank(mangaName, "离线详情"));
    }

    /**
     * Rebuilds the chapter rows for mangaId from DownloadMangaStore, gives the adapter the
     * anonymous user's read history, then recomputes allState. The list is cleared and refilled in
     * place, so the field still refers to the instance passed to adapter.setData.
     */
    private void loadOfflineData() {
        ReadhistoryInfoEntity entity = HistoryStore.getReadHistory(UserSession.getAnonUserId(), mangaId);
        offlineList.clear();
        offlineList.addAll(DownloadMangaStore.getOfflineDetails(mangaId));
        adapter.setReadHistory(entity);
        adapter.notifyDataSetChanged();
        refreshAllState();
    }

    /**
     * Applies download progress for the displayed manga to the matching chapter row only. Progress
     * for other manga is ignored, and the loop stops at the first row with the same section id.
     */
    ChapterDownloadListener downloadListener = new ChapterDownloadListener() {

        @Override
        public void onProgress(MangaChapterDownloader.DownloadProgress progress) {
            if (progress != null) {
                int downloadMangaId = progress.mangaId;
                if (mangaId != downloadMangaId) return;

                int downloadSectionId = progress.sectionId;
                int downloadOfflineState = progress.offlineState;
                int downloadOfflineCount = progress.offlineCount;
                int downloadOfflineCurCount = progress.offlineCurCount;

                // apply to adapter
                for (int i = 0; i < offlineList.size(); i++) {
                    if (downloadSectionId == offlineList.get(i).getSectionId()) {
                        int beforeOfflineState = offlineList.get(i).getOfflineState();
                        offlineList.get(i).setOfflineCount(downloadOfflineCount);
                        offlineList.get(i).setOfflineState(downloadOfflineState);
                        offlineList.get(i).setOfflineCurCount(downloadOfflineCurCount);
                        adapter.refreshItem(i, offlineList.get(i));

                        // Ticks that only change counts redraw just the one row. The whole-list
                        // scan in refreshAllState runs only when the chapter's state changes, for
                        // example from waiting to downloading or to finished.
                        if (beforeOfflineState != downloadOfflineState) {
                            refreshAllState();
                        }
                        break;
                    }
                }
            }
        }
    };

    @NonNull
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == ResourceIds.id.iv_left) {
                    finish();
                    EventTracker.trackOfflineDetailBack(OfflineDetailActivity.this);
                } else if(v.getId() == ResourceIds.id.ll_download_more){
                    Intent intent = new Intent(OfflineDetailActivity.this, DownloadActivity.class);
                    intent.putExtra("mangaId", mangaId);
                    startActivity(intent);
                    EventTracker.trackOfflineDownloadMore(OfflineDetailActivity.this);
                    needRefresh = true;
                } else if (v.getId() == ResourceIds.id.tv_right) {
                    // Edit mode is tracked only through this button's text: str_edit means normal
                    // mode, and any other text (str_cancel) means edit mode. Entering edit mode
                    // turns the bar into delete-all and flags every chapter as selected for
                    // deletion.
                    if(StringUtils.isEqual(tvRight.getText(),OfflineDetailActivity.this.getString(ResourceIds.string.str_edit))) {
                        selectAllLayout.setVisibility(View.VISIBLE);
                        allStateText.setText(ResourceIds.string.str_all_delete);
                        allStateIcon.setImageResource(ResourceIds.mipmap.icon_all_delete);
                        tvRight.setText(ResourceIds.string.str_cancel);
                        for (OfflineDetailBean bean : offlineList) {
                            bean.setSelectDelect(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                       exitEditMode();
                    }
                    EventTracker.trackOfflineDetailEdit(OfflineDetailActivity.this);
                } else if (v.getId() == ResourceIds.id.ll_download_all_select) {
                    // Outside edit mode, the bar runs the action that allState names: 2 pauses the
                    // whole manga, 1 starts it, 0 does nothing. A false result from the download
                    // manager shows the frequent-click toast and leaves the list unchanged.
                    String text = tvRight.getText().toString();
                    if (StringUtils.isEqual(text, getString(ResourceIds.string.str_edit))) {
                        if(allState==2){
                            boolean result =
                                    ChapterDownloadManager.getInstance(ManhuarenApplication.getInstance()).pauseManga(mangaId);
                            if (result) {
                                loadOfflineData();
                                // Only the pause path confirms with a toast; a successful start
                                // just reloads.
                                toast("下载暂停");
                            } else {
                                ToastUtils.show(ResourceIds.string.str_download_often_click,
                                        ToastUtils.ToastPersonType.FAILURE);
                            }
                        } else if (allState == 1) {
                            boolean result =
                                    ChapterDownloadManager.getInstance(ManhuarenApplication.getInstance()).startManga(mangaId);
                            if (result) {
                                loadOfflineData();
                            } else {
                                ToastUtils.show(ResourceIds.string.str_download_often_click,
                                        ToastUtils.ToastPersonType.FAILURE);
                            }
                        }
                    } else{
                        // Inside edit mode, the bar deletes every chapter of this manga after the
                        // user confirms.
                        final ConfirmDialog confirmDialog = new ConfirmDialog(OfflineDetailActivity.this);
                        confirmDialog.setMessage(OfflineDetailActivity.this.getString(ResourceIds.string.str_delete_tip));
                        confirmDialog.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                EventTracker.trackOfflineDialogCancel(OfflineDetailActivity.this);
                            }
                        });
                        confirmDialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removes the manga from storage, pauses any download for it and
                                // empties the in-memory list, so the grid goes blank without a
                                // reload.
                                DownloadMangaStore.deleteManga(mangaId);
                                ChapterDownloadManager.getInstance(ManhuarenApplication.getInstance()).pauseManga(mangaId);
                                offlineList.clear();
                                adapter.notifyDataSetChanged();
                                toastRes(ResourceIds.string.str_all_delete_la);
                                confirmDialog.dismiss();
                                EventTracker.trackOfflineDialogConfirm(OfflineDetailActivity.this);
                            }
                        });
                        confirmDialog.show();
                        EventTracker.trackOfflineSelectAll(OfflineDetailActivity.this);
                    }

                }
            }
        };
    }

    /**
     * The button text must read str_edit before refreshAllState runs, because that method keeps
     * the delete-all bar and skips its computation while the text says anything else. The bar is
     * then set from allState, and the per-chapter delete flags are cleared unless the list is
     * empty.
     */
    private void exitEditMode() {
        tvRight.setText(ResourceIds.string.str_edit);
        refreshAllState();
        if (allState == 1) {
            showStartAll();
        } else if (allState == 2) {
            showPauseAll();
        }else {
            hideSelectAllLayout();
        }
        tvRight.setText(ResourceIds.string.str_edit);

        if (StringUtils.isEmptyList(offlineList))
            return;

        for (OfflineDetailBean bean : offlineList) {
            bean.setSelectDelect(false);
        }
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    // allState: 0 nothing to control, 1 some items can be started, 2 all remaining items can be paused
    public void refreshAllState() {
        // In edit mode, this only restores the delete-all bar and leaves allState at its previous
        // value.
        if (!StringUtils.isEqual(tvRight.getText(), getString(ResourceIds.string.str_edit))) {
            selectAllLayout.setVisibility(View.VISIBLE);
            allStateText.setText(ResourceIds.string.str_all_delete);
            allStateIcon.setImageResource(ResourceIds.mipmap.icon_all_delete);
            return;
        }
        // Finished chapters are skipped. The first chapter that is neither downloading nor waiting
        // ends the scan with state 1. Otherwise, any downloading or waiting chapter gives 2, and
        // an empty or fully finished list gives 0. For example, finished, downloading, then a
        // chapter in any other state gives 1; finished then waiting gives 2.
        boolean isAllComplete = true;
        boolean hasStopped = false;
        for(OfflineDetailBean item :offlineList){
            if(item.getOfflineState()==MangaChapterDownloader.STATE_FINISHED){
                continue;
            } else {
                if(item.getOfflineState()!=MangaChapterDownloader.STATE_DOWNLOADING&&item.getOfflineState()!=MangaChapterDownloader.STATE_WAITING){
                    isAllComplete = false;
                    hasStopped = true;
                    break;
                } else {
                    isAllComplete = false;
                }
            }
        }
        if(isAllComplete){
            allState = 0;
            hideSelectAllLayout();
        }else {
            if(hasStopped){
                allState = 1;
                showStartAll();
            }else {
                allState = 2;
                showPauseAll();
            }
        }

    }

    public void hideSelectAllLayout() {
        selectAllLayout.setVisibility(View.GONE);
    }

    private void showPauseAll() {
        selectAllLayout.setVisibility(View.VISIBLE);
        allStateText.setText(ResourceIds.string.str_all_pause);
        allStateIcon.setImageResource(ResourceIds.mipmap.icon_all_pause);
    }

    private void showStartAll() {
        selectAllLayout.setVisibility(View.VISIBLE);
        allStateText.setText(ResourceIds.string.str_all_start);
        allStateIcon.setImageResource(ResourceIds.mipmap.icon_all_start);
    }

    /**
     * Lets the adapter ask for allState to be recomputed after it changes chapter data.
     */
    @NonNull
    private OfflineDetailAdapter.OnDataChangedListener createAdapterCallback() {
        return new OfflineDetailAdapter.OnDataChangedListener() {
            @Override
            public void onDataChanged() {
                OfflineDetailActivity.this.refreshAllState();
            }
        };
    }
}
