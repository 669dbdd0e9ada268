/*
 * Shows the downloaded chapters of one manga as a three-column grid, with each cell holding a
 * cover, the chapter name, a page count with a progress ring and a state icon. getItemView
 * inflates and sizes a cell, and bindItem fills it from its OfflineDetailBean. Tapping the icon or
 * the cover acts on the state the cell was bound with: a finished chapter opens ReadActivity, a
 * paused one starts downloading, and a waiting or downloading one stops. refreshItem then rebinds
 * just that on-screen cell. The read history set through setReadHistory marks the continue-reading
 * chapter, and the registered listener hears of each successful start or stop.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.ReadActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.OfflineDetailBean;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.MustPayChecker;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.common.view.RoundProgressBarWidthNumber;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.module.download.DownloadLogger;
import com.soltetia.cartoon.module.download.ChapterDownloadManager;
import com.soltetia.cartoon.module.download.MangaChapterDownloader;
import com.soltetia.cartoon.module.manga.ChapterLocalChecker;
import com.soltetia.cartoon.module.save.DownloadMangaStore;
import com.kankan.manhua.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class OfflineDetailAdapter extends BaseListAdapter<OfflineDetailBean> {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private LayoutInflater inflater;
    /**
     * Holds -1 when there is no read history. bindItem compares it with each bean's section id to
     * show the continue-reading icon, and the click listener uses it to decide whether to pass the
     * saved read pages.
     */
    private int currentSectionId = -1;
    private int mangaType;
    /**
     * Used only by refreshItem, to find the on-screen child view for an adapter position.
     */
    private GridView gridView;
    private Context context;
    /**
     * 删除按钮Margin
     */
    private int iconMargin;
    /**
     * 项目间距
     */
    private int itemSpacing;
    /**
     * 项目宽、高
     */
    private int itemWidth, itemHeight;
    /**
     * Kept so that opening the history chapter can pass its saved pages and manga name to the
     * reader.
     */
    private ReadhistoryInfoEntity readHistory;

    private OnDataChangedListener listener;

    /**
     * This does not call notifyDataSetChanged, so cells already bound keep their continue-reading
     * icon until they are rebound.
     */
    public void setReadHistory(ReadhistoryInfoEntity readHistory) {
        this.readHistory = readHistory;
        if (readHistory != null) {
            this.currentSectionId = readHistory.getSectionId();
        } else {
            this.currentSectionId = -1;
        }
    }

    public interface OnDataChangedListener {

        void onDataChanged();

    }

    /**
     * The listener is called only after startDownload or stopDownload succeeds and the bean's
     * state has changed. Deleting a chapter does not call it.
     */
    public void setOnBottomListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    public OfflineDetailAdapter(Context context, int mangaType, GridView gridView) {
        this.context = context;
        this.mangaType = mangaType;
        inflater = LayoutInflater.from(context);
        Resources mResources = context.getResources();
        Bitmap mBitmap = BitmapFactory.decodeResource(mResources, R.mipmap.icon_delete);
        // The margin is a third of the delete icon's width, using integer division: a 62 px icon
        // gives 62 / 3 = 20.
        iconMargin = mBitmap.getWidth() / 3 * 1;
        // The bitmap was decoded only to measure it, so it is recycled straight away.
        if (mBitmap != null)
            mBitmap.recycle();
        itemSpacing = (int) context.getResources().getDimension(com.yingqidm.pay.R.dimen.space_10);
        // Three columns share the screen width, less four spacings and three icon margins. With a
        // screen 1080 wide, spacing 30 and margin 20, the width is (1080 - 120 - 60) / 3 = 300,
        // and the height is 300 / 0.75 = 400, a 3:4 cover.
        itemWidth = ((ManhuarenApplication.getScreenWidth() - itemSpacing * 4 - iconMargin * 3) / 3);
        itemHeight = (int) (itemWidth / 0.75f);
        this.gridView = gridView;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Sizing happens only when a cell is inflated, because recycled cells keep their
            // layout params.
            convertView = inflater.inflate(R.layout.lv_offline_detail_item, null);
            holder = new ViewHolder(convertView);
            RelativeLayout.LayoutParams coverParam = (RelativeLayout.LayoutParams) holder.coverImage.getLayoutParams();
            coverParam.width = itemWidth;
            coverParam.height = itemHeight;
            // The top margin leaves room above the cover for the delete button, which overhangs
            // it.
            coverParam.setMargins(0, iconMargin, 0, 0);
            holder.coverImage.setLayoutParams(coverParam);

            RelativeLayout.LayoutParams deleteParam = (RelativeLayout.LayoutParams) holder.deleteButton.getLayoutParams();
            // The negative margins shift the delete button up and right by iconMargin, so it sits
            // over the cover's top-right corner.
            deleteParam.setMargins(0, -iconMargin, -iconMargin, 0);
            holder.deleteButton.setLayoutParams(deleteParam);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final OfflineDetailBean mBean = getItem(position);
        // A null bean returns the view untouched, so a recycled cell may still show the chapter it
        // held before.
        if (mBean == null) {
            return convertView;
        }

        // The delete listener is attached only while the button is visible.
        if (mBean.isSelectDelect()) {
            // 显示删除按钮
            holder.deleteButton.setVisibility(View.VISIBLE);
            // 删除事件
            holder.deleteButton.setOnClickListener(createDeleteClickListener(mBean));
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        bindItem(holder, mBean, position);
        return convertView;
    }

    @NonNull
    private View.OnClickListener createDeleteClickListener(final OfflineDetailBean mBean) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_delete:
                        //删除数据
                        boolean stopRet = ChapterDownloadManager.getInstance(ManhuarenApplication.getInstance()).stopDownload(mBean.getMangaId(), mBean.getSectionId());
                        if (stopRet) {
                            getData().remove(mBean);
                            notifyDataSetChanged();
                            //删除章节数据库记录
                            DownloadMangaStore.deleteSection(mBean.getMangaId(), mBean.getSectionId());
                        } else {
                            showFrequentClickToast();
                        }
                        break;
                }
            }

        };
    }

    /**
     * 绑定子项的值
     *
     * @param holder
     * @param mBean
     * @param position
     */
    private void bindItem(final ViewHolder holder, final OfflineDetailBean mBean, final int position) {
        String coverPath;
        // The cover is chosen in order: the bean's cached local cover, then page 0 of the chapter
        // on disk, which is cached into the bean for later binds, then the remote show cover.
        if (StringUtils.isBlankObject(mBean.getLocalCover())) {
            coverPath = getLocalCoverPath(mBean.getMangaId(), mBean.getSectionId());
        } else {
            coverPath = mBean.getLocalCover();
        }
        if (!StringUtils.isBlankObject(coverPath)) {
            mBean.setLocalCover(coverPath);
        }
        if (StringUtils.isBlankObject(coverPath)) {
            coverPath = mBean.getShowCover();
        }
        //加载图片
        imageLoader.displayImage(StringUtils.toStringOrEmpty(coverPath), holder.coverImage, ImageOptions.exactOptions(), new ImageLoadingListener() {

            @Override
            public void onLoadingCancelled(String s, View view) {
            }

            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // A null or recycled bitmap, or one taller than twice the screen height, is
                // replaced with the default image. A failed load changes nothing.
                if (bitmap == null || bitmap.isRecycled() || bitmap.getHeight() > ManhuarenApplication.getScreenHeight() * 2) {
                    holder.coverImage.setImageResource(R.mipmap.mhr_ic_default);
                }
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }
        });
        // 显示继续阅读
        if (currentSectionId == mBean.getSectionId()) {
            holder.goOnButton.setVisibility(View.VISIBLE);
        } else {
            holder.goOnButton.setVisibility(View.GONE);
        }
        holder.sectionNameText.setText(StringUtils.toStringOrEmpty(mBean.getSectionName()));
        // For 12 of 30 pages downloaded, the text reads "12/30" and the ring runs from 0 to 30
        // with progress 12.
        String showProgress = mBean.getOfflineCurCount() + "/" + mBean.getOfflineCount();
        holder.progressText.setText(StringUtils.toStringOrEmpty(showProgress));
        holder.progressBar.setMax(mBean.getOfflineCount());
        holder.progressBar.setProgress(mBean.getOfflineCurCount());
        holder.speedText.setVisibility(View.GONE);
        // -1 marks a finished chapter, which hides the state icon, the downloading overlay and the
        // ring.
        int mResIcon = getOfflineIconRes(mBean.getOfflineState());
        if (mResIcon == -1) {
            holder.stateIcon.setVisibility(View.GONE);
            holder.downloadingView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.downloadingView.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.stateIcon.setImageResource(mResIcon);
        }
        // Both listeners capture the state at bind time, so after the state changes the cell must
        // be rebound for the next tap to act on the new state.
        holder.stateIcon.setOnClickListener(createStateClickListener(position, mBean, mBean.getOfflineState()));
        holder.coverImage.setOnClickListener(createStateClickListener(position, mBean, mBean.getOfflineState()));
    }

    /**
     * Maps a download state to its icon: paused and any unknown state give the start icon,
     * downloading gives the pause icon, waiting gives the wait icon, and finished gives -1.
     */
    private int getOfflineIconRes(int state) {
        if (state == MangaChapterDownloader.STATE_PAUSED) {
            return R.mipmap.icon_offline_start;
        } else if (state == MangaChapterDownloader.STATE_DOWNLOADING) {
            return R.mipmap.icon_offline_paush;
        } else if (state == MangaChapterDownloader.STATE_WAITING) {
            return R.mipmap.icon_offline_wait;
        } else if (state == MangaChapterDownloader.STATE_FINISHED) {
            return -1;
        } else {
            return R.mipmap.icon_offline_start;
        }
    }

    /**
     * 刷新某个子项状态
     *
     * @param position
     */
    public void refreshItem(int position, OfflineDetailBean mBean) {
        // This turns an adapter position into a child index. With the first visible position at 8,
        // position 10 is child 2. An index outside [0, childCount) is off screen, and getItemView
        // will bind it when it scrolls in.
        int firstVisibleIndex = position - gridView.getFirstVisiblePosition();
        if (firstVisibleIndex < 0 || firstVisibleIndex >= gridView.getChildCount()) {
            // 不在可见区域
            return;
        }
        View mView = gridView.getChildAt(firstVisibleIndex);
        if (mView == null) {
            // 子项不存在
            return;
        }
        ViewHolder holder = (ViewHolder) mView.getTag();
        bindItem(holder, mBean, position);
    }

    private View.OnClickListener createStateClickListener(final int currentPosition, final OfflineDetailBean bean,
                                                          final int state) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Positions are captured at bind time, and a deletion can shrink the list, so
                // out-of-range positions are ignored.
                if (currentPosition < 0 || currentPosition >= getCount() || bean == null) {
                    return;
                }
                if (state == MangaChapterDownloader.STATE_FINISHED) {
                    // 阅读下载内容
                    if (!ChapterLocalChecker.isSectionDownloaded(bean.getMangaId(), bean.getSectionId())) {
                        // 图片不存在
                        return;
                    }
                    if (bean.isSelectDelect()) {
                        return;
                    }
                    Intent intent = new Intent(context, ReadActivity.class);
                    // Saved pages and the manga name are sent only when this chapter is the one in
                    // the read history.
                    if (readHistory != null && currentSectionId == bean.getSectionId()) {
                        intent.putExtra("appReadPage", readHistory.getSectionApppage());
                        intent.putExtra("remoteReadPage", readHistory.getSectionPage());
                        intent.putExtra("mangaName",
                                StringUtils.toStringOrEmpty(readHistory.getMangaName()));
                    }
                    intent.putExtra("mangaId", bean.getMangaId());
                    intent.putExtra("mangaType", mangaType);
                    intent.putExtra("sectionId", bean.getSectionId());
                    intent.putExtra("isMustPay", MustPayChecker.getComicMustPay(bean.getMangaId()));
                    context.startActivity(intent);
                    DownloadLogger.log("==================状态==FINISH");
                    EventTracker.trackOfflineListRead(context);
                    return;
                } else if (state == MangaChapterDownloader.STATE_PAUSED) {
                    // 开始下载
                    DownloadLogger.log("当前暂停状态");
                    boolean ret = ChapterDownloadManager.getInstance(ManhuarenApplication.getInstance()).startDownload(bean.getMangaId(),
                            bean.getSectionId());
                    if (ret) {
                        // After a successful start, the item at this position is set to waiting.
                        getData().get(currentPosition).setOfflineState(MangaChapterDownloader.STATE_WAITING);
                        if (listener != null)
                            listener.onDataChanged();
                        DownloadLogger.log("修改等待状态");
                        refreshItem(currentPosition, bean);
                    } else {
                        showFrequentClickToast();
                    }
                    EventTracker.trackOfflineListModifyState(context);
                } else if (state == MangaChapterDownloader.STATE_WAITING || state == MangaChapterDownloader.STATE_DOWNLOADING) {
                    // 停止下载
                    DownloadLogger.log("当前下载或等待状态");
                    boolean stopState = ChapterDownloadManager.getInstance(ManhuarenApplication.getInstance()).stopDownload(
                            bean.getMangaId(), bean.getSectionId());
                    if (stopState) {
                        // After a successful stop, the item at this position is set to paused.
                        getData().get(currentPosition).setOfflineState(MangaChapterDownloader.STATE_PAUSED);
                        DownloadLogger.log("修改暂停状态");
                        if (listener != null)
                            listener.onDataChanged();
                        refreshItem(currentPosition, bean);
                    } else {
                        showFrequentClickToast();
                    }
                    EventTracker.trackOfflineListModifyState(context);
                }
                // Every path except the finished one reaches this line, including a failed start
                // or stop, and it rebinds the cell from the list's current item.
                refreshItem(currentPosition, getData().get(currentPosition));
            }

        };
    }

    private void showFrequentClickToast() {
        ToastUtils.showToast(context.getString(R.string.str_download_often_click),
                ToastUtils.ToastPersonType.SUCCEED);
    }

    /**
     * 获取本地封面路径
     *
     * @param mangaId
     * @param sectionId
     * @return
     */
    private String getLocalCoverPath(int mangaId, int sectionId) {
        String coverPath = ChapterLocalChecker.getPagePath(mangaId, sectionId, 0);
        File mFile = new File(coverPath);
        if (mFile.exists()) {
            return "file://" + coverPath;
        }
        return null;
    }

    /**
     * 引用容器
     */
    private static class ViewHolder {
        /**
         * An instance is stored as the cell's tag, so getItemView and refreshItem can reach the
         * cell's child views without looking them up again.
         */
        RecycledImageView coverImage;
        ImageView deleteButton, stateIcon, goOnButton;
        TextView sectionNameText, speedText, progressText;
        View downloadingView;
        RoundProgressBarWidthNumber progressBar;

        private ViewHolder(View v) {
            downloadingView = v.findViewById(R.id.v_downloading);
            speedText = (TextView) v.findViewById(R.id.tv_speed);
            deleteButton = (ImageView) v.findViewById(R.id.iv_delete);
            goOnButton = (ImageView) v.findViewById(R.id.iv_go_on);
            stateIcon = (ImageView) v.findViewById(R.id.iv_state);
            coverImage = (RecycledImageView) v.findViewById(R.id.iv_show_cover);
            sectionNameText = (TextView) v.findViewById(R.id.tv_section_name);
            progressText = (TextView) v.findViewById(R.id.tv_down_manga_progress);
            progressBar = (RoundProgressBarWidthNumber) v.findViewById(R.id.rpb_manga_progress);
        }
    }

}
