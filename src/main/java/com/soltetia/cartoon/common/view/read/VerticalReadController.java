/*
 * Drives a vertical, continuously scrolling comic reader on a RecyclerView and reports the current
 * page, reaching the start or end, touches and long presses to the listeners set on it. Rows come
 * from a ReadMangaBuffer through populateFromProvider, or arrive through appendEntities and
 * prependEntities; each batch passes through buildEntityList, which adds head and tail loading
 * rows and, when ads are enabled, interstitial ad rows. The batch then goes into the adapter, and
 * syncEntities copies the adapter's rows into entities, which getEntityAt, updateCurrentEntity and
 * the jump methods read. Each build clears isNotifyPending so that scheduleSectionLoad can post
 * one delayed onBeginLoad. It also runs the VIP purchase callback, collect toggling and
 * recommend-screen clicks, logging analytics events for them.
 */
package com.soltetia.cartoon.common.view.read;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.soltetia.cartoon.activities.ReadActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.AdCommDetailBean;
import com.soltetia.cartoon.bean.CollectInfoBean;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.bean.InterstitialMangaBean;
import com.soltetia.cartoon.bean.ReadLocationType;
import com.soltetia.cartoon.bean.ReadingAdBean;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.image2.BeginLoadListener;
import com.soltetia.cartoon.common.image2.ImageUrlResolver;
import com.soltetia.cartoon.common.image2.OkHttpNetworkFetcher;
import com.soltetia.cartoon.common.impl.IReadMangaTouchListener;
import com.soltetia.cartoon.common.impl.IReadRecommendListener;
import com.soltetia.cartoon.common.impl.ReadMangaListener;
import com.soltetia.cartoon.common.read.ReadSettings;
import com.soltetia.cartoon.common.utils.ActivityHelper;
import com.soltetia.cartoon.common.utils.AdParamsBuilder;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.read.custom.CustomLinearLayoutManager;
import com.soltetia.cartoon.common.view.read.custom.VerticalImageView;
import com.soltetia.cartoon.common.view.read.custom.VerticalRecyclerView;
import com.soltetia.cartoon.config.AdConfig;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.entity.GetRecommendEntity;
import com.soltetia.cartoon.entity.ReadMangaEntity;
import com.soltetia.cartoon.module.pay.PaymentLauncher;
import com.soltetia.cartoon.module.save.MangaCollectStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.sync.SyncManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class VerticalReadController
{
    /**
     * Ad items keyed by the first argument of putAdItem; a later put with the same key replaces
     * the earlier item.
     */
    protected HashMap<Integer, GetAditemBean> adItems;
    protected int currentPosition;
    /**
     * Height of a landscape grid cell, set in init as landscapeCellWidth / 0.75, giving a 3:4
     * width-to-height cell.
     */
    private int landscapeCellHeight;
    private DisplayImageOptions imageOptions;
    private ReadMangaBuffer dataProvider;
    private BeginLoadListener sectionLoadListener;
    /**
     * Gate for scheduleSectionLoad: while true, no new onBeginLoad post is made. Each build
     * (populateFromProvider, appendEntities, prependEntities) sets it to false first.
     */
    private boolean isNotifyPending;
    private InterstitialMangaBean interstitialBean;
    protected GetRecommendEntity recommendEntity;
    /**
     * Compared with -2 in buildEntityList to decide whether a tail ad row is added and whether the
     * tail row is marked as the current interstitial.
     */
    protected int interstitialState;
    private IReadMangaTouchListener touchListener;
    private IReadRecommendListener recommendListener;
    private ReadMangaListener pageChangeListener;
    private ArrayList<ReadMangaEntity> entities;
    protected VerticalRecyclerView recyclerView;
    private View rootView;
    private ImageView adImageView;
    private int headerHeight;
    protected int pendingSectionIndex;
    private boolean hasPendingAd;
    protected ReadingAdBean readingAd;
    /**
     * Copied from the reading ad config by setReadingAd; showUnlockDialog compares it and
     * removeAdRecommend with 1 after a successful payment.
     */
    protected int removeAdAfterLastPage;
    protected int removeAdRecommend;
    protected int readIndex;
    /**
     * Set to true whenever buildEntityList adds an ad row (loadType 3), and reset only by
     * resetToEntity. While it is true, setReadingAd does not rebuild rows and prepended or
     * appended batches shift seeReadLen values.
     */
    private boolean hasInterstitial;
    private boolean isVip;
    private ReadActivity readActivity;
    /**
     * The last non-null row reported through updateCurrentEntity. reloadCurrent seeks back to it
     * after a rebuild.
     */
    private ReadMangaEntity currentEntity;
    private ReadActivity.ExitListener activityCallback;
    /**
     * insertHeadFlag and insertTailFlag together pick where ad rows go: head 1 with tail 0 gives
     * per-section ads, and head 1 with tail 1 gives a single tail ad when interstitialState is -2.
     */
    private int insertHeadFlag;
    private int insertTailFlag;
    private String tempTitle;
    private String tempSubtitle;
    private int nextSectionIndex;
    private ArrayList<ImageView> cachedImageViews;
    private ArrayList<Integer> cachedPositions;
    private ImagePipeline imagePipeline;
    private int gridSpacing;
    private int gridCellWidth;
    private int gridCellHeight;
    private int landscapeCellWidth;
    private VerticalRecyclerViewAdapter adapter;
    /**
     * Pool of page image views; clearAll empties it together with the row lists.
     */
    private ConcurrentLinkedQueue<VerticalImageView> imageViewPool;
    private HashMap<Integer, VerticalImageView> imageViewMap;
    private int overlayOffset;
    private DisplayImageOptions adImageOptions;
    /**
     * Debounce flag for notifyReachEnd; set when the end is reported and cleared by a runnable
     * posted 1000 ms later.
     */
    boolean isLoadingMore;

    /**
     * Field defaults are set before init because init hands this.entities to the adapter, so the
     * list must already exist.
     */
    public VerticalReadController(final ReadActivity activity, final View rootView) {
        this.entities = new ArrayList<ReadMangaEntity>();
        this.hasPendingAd = false;
        this.currentPosition = 0;
        this.hasInterstitial = false;
        this.isVip = false;
        this.insertHeadFlag = 0;
        this.insertTailFlag = 0;
        this.tempTitle = "";
        this.tempSubtitle = "";
        this.cachedImageViews = new ArrayList<ImageView>();
        this.cachedPositions = new ArrayList<Integer>();
        this.readIndex = 0;
        this.nextSectionIndex = 0;
        this.isLoadingMore = false;
        // Both start at -6, which matches none of the values the shown code tests for (-2), so no
        // interstitial-specific branch runs until a setter changes them.
        this.pendingSectionIndex = -6;
        this.interstitialState = -6;
        // Starting at true means scheduleSectionLoad posts nothing until the first build clears
        // the flag.
        this.isNotifyPending = true;
        this.init(activity, rootView);
    }

    public void onToggle(final boolean b) {
    }

    public void onPageChanged(final int n) {
    }

    public void setActivityCallback(final ReadActivity.ExitListener activityCallback) {
        this.activityCallback = activityCallback;
    }

    public int getReadIndex() {
        return this.readIndex;
    }

    public void setReadIndex(final int readIndex) {
        this.readIndex = readIndex;
    }

    public InterstitialMangaBean getInterstitialBean() {
        return this.interstitialBean;
    }

    public void setInterstitialBean(final InterstitialMangaBean interstitialBean) {
        this.interstitialBean = interstitialBean;
        if (interstitialBean != null) {
            switch (this.interstitialState) {
                case -2: {
                    break;
                }
            }
        }
    }

    public void setCurrentPosition(final int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setInsertFlags(final int insertHeadFlag, final int insertTailFlag) {
        this.insertHeadFlag = insertHeadFlag;
        this.insertTailFlag = insertTailFlag;
    }

    /**
     * The value is stored under key n and overwrites any earlier entry; n2 is not stored.
     */
    public void putAdItem(final int n, final GetAditemBean getAditemBean, final int n2) {
        this.adItems.put(n, getAditemBean);
    }

    public void setActivity(final ReadActivity readActivity) {
        this.readActivity = readActivity;
    }

    /**
     * The two VIP flags are only refreshed when the bean and its ads are non-null, so otherwise
     * the previous values stay. Rows are then rebuilt from the provider unless ad rows are already
     * present.
     */
    public void setReadingAd(final ReadingAdBean readingAd) {
        this.readingAd = readingAd;
        if (readingAd != null && readingAd.getAds() != null) {
            this.removeAdAfterLastPage = readingAd.getAds().getIsVipRemoveAdAfterLastPage();
            this.removeAdRecommend = readingAd.getAds().getIsVipRemoveAdRecommend();
        }
        if (!this.hasInterstitial) {
            this.populateFromProvider();
        }
    }

    public GetRecommendEntity getRecommendEntity() {
        return this.recommendEntity;
    }

    public void setRecommendEntity(final GetRecommendEntity recommendEntity) {
        this.recommendEntity = recommendEntity;
    }

    public void setInterstitialState(final int interstitialState) {
        this.interstitialState = interstitialState;
    }

    public void setPendingSectionIndex(final int pendingSectionIndex) {
        this.pendingSectionIndex = pendingSectionIndex;
    }

    public void setSectionLoadListener(final BeginLoadListener sectionLoadListener) {
        this.sectionLoadListener = sectionLoadListener;
    }

    public void setTouchListener(final IReadMangaTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setPageChangeListener(final ReadMangaListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public IReadRecommendListener getRecommendListener() {
        return this.recommendListener;
    }

    public void setRecommendListener(final IReadRecommendListener recommendListener) {
        this.recommendListener = recommendListener;
    }

    /**
     * Derives cell sizes from screen and dimension resources, builds the image options, wires the
     * adapter to the shared entities list, and installs the scroll and touch listeners that feed
     * updateCurrentEntity, onReachStart and checkEndReached.
     */
    private void init(final ReadActivity readActivity, final View view) {
        this.readActivity = readActivity;
        this.adItems = new HashMap<Integer, GetAditemBean>();
        this.imagePipeline = Fresco.getImagePipeline();
        this.overlayOffset = (int) readActivity.getResources().getDimension(ResourceIds.dimen.space_60);
        this.gridSpacing = (int) readActivity.getResources().getDimension(ResourceIds.dimen.space_10);
        // Three cells with four gaps across the screen. Example: width 1080 and spacing 30 give
        // (1080 - 120) / 3 = 320 wide and 320 / 0.75 = 426 high after truncation.
        this.gridCellWidth = (ManhuarenApplication.getScreenWidth() - this.gridSpacing * 4) / 3;
        this.gridCellHeight = (int) (this.gridCellWidth / 0.75f);
        this.headerHeight = (int) readActivity.getResources().getDimension(ResourceIds.dimen.space_35);
        // Uses the longer screen side so the landscape cell size is the same in either
        // orientation. Example: long side 1920 and a 100 px space_40 give (1920 - 500) / 4 = 355
        // wide and 473 high.
        final float longSide = ManhuarenApplication.getScreenWidth() > ManhuarenApplication.getScreenHeight() ? ManhuarenApplication.getScreenWidth() : ManhuarenApplication.getScreenHeight();
        this.landscapeCellWidth = (int) ((longSide - readActivity.getResources().getDimension(ResourceIds.dimen.space_40) * 5.0f) / 4.0f);
        this.landscapeCellHeight = (int) (this.landscapeCellWidth / 0.75f);
        this.imageViewPool = new ConcurrentLinkedQueue<VerticalImageView>();
        this.imageViewMap = new HashMap<Integer, VerticalImageView>();
        // ImageScaleType.NONE decodes page bitmaps at full size; these options serve page preloads
        // and the interstitial image, while adImageOptions, with the default scaling, serves the
        // ad sign image.
        this.imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.NONE).build();
        this.adImageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build();
        this.recyclerView = (com.soltetia.cartoon.common.view.read.custom.VerticalRecyclerView)view.findViewById(ResourceIds.id.view_top_down_recycler);
        this.recyclerView.setLayoutManager(new CustomLinearLayoutManager(readActivity, 1, false));
        this.adapter = new VerticalRecyclerViewAdapter(readActivity, this);
        this.adapter.addEntities(this.entities);
        this.recyclerView.setAdapter(this.adapter);
        // when scroll stops (state == 0): update entity + handle reaching top/bottom
        this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // reachedTop keeps onReachStart from firing again on repeated idle stops at the top; a
            // runnable clears it 1000 ms later.
            boolean reachedTop = false;
            boolean reachedBottom = false;

            @Override
            public void onScrollStateChanged(final RecyclerView view, final int n) {
                super.onScrollStateChanged(view, n);
                // A page taller than the viewport is never completely visible, and the call then
                // returns a negative position, so the first partly visible row is used instead.
                int firstCompletelyVisibleItemPosition = VerticalReadController.this.recyclerView.getCustomLinearLayoutManager().findFirstCompletelyVisibleItemPosition();
                if (firstCompletelyVisibleItemPosition < 0) {
                    firstCompletelyVisibleItemPosition = VerticalReadController.this.recyclerView.getCustomLinearLayoutManager().findFirstVisibleItemPosition();
                }
                // in fact, an idle state means that the page is stop, not scrolling
                if (n == 0) {
                    // idle state
                    updateCurrentEntity(firstCompletelyVisibleItemPosition);
                    // Reports the start only when the first row is fully visible and no report was
                    // made within the last second; the list's first row is the head row whenever
                    // the list was built in mode 0 or 1.
                    if (firstCompletelyVisibleItemPosition == 0 && !this.reachedTop) {
                        this.reachedTop = true;
                        if (VerticalReadController.this.pageChangeListener != null) {
                            VerticalReadController.this.pageChangeListener.onReachStart(VerticalReadController.this.getEntityAt(0));
                        }
                        VerticalReadController.this.recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reachedTop = false;
                            }
                        }, 1000L);
                    }
                    // Checked on every idle stop, so a stop on the last row re-reports the end
                    // once the isLoadingMore debounce has expired.
                    VerticalReadController.this.checkEndReached();
                }
                else if (n == 1) {
                    // dragging state
                    updateCurrentEntity(firstCompletelyVisibleItemPosition);
                }
            }
        });
        this.recyclerView.setOnTouchLocationListener(new VerticalRecyclerView.OnTouchLocationListener() {
            @Override
            public void onTouchLocation(final TOUCH_MODE touch_MODE) {
                switch (touch_MODE) {
                    // TOUCH, TOUCH_RIGHT and TOUCH_CENTER are only forwarded; TOUCH_LEFT also
                    // refreshes the current entity from the first partly visible row.
                    case TOUCH: {
                        if (VerticalReadController.this.touchListener != null) {
                            VerticalReadController.this.touchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH);
                            break;
                        }
                        break;
                    }
                    case TOUCH_LEFT: {
                        if (VerticalReadController.this.touchListener != null) {
                            VerticalReadController.this.touchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_LEFT);
                        }
                        final int firstVisibleItemPosition = VerticalReadController.this.recyclerView.getCustomLinearLayoutManager().findFirstVisibleItemPosition();
                        VerticalReadController.this.updateCurrentEntity(firstVisibleItemPosition);
                        break;
                    }
                    case TOUCH_RIGHT: {
                        if (VerticalReadController.this.touchListener != null) {
                            VerticalReadController.this.touchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_RIGHT);
                            break;
                        }
                        break;
                    }
                    case TOUCH_CENTER: {
                        if (VerticalReadController.this.touchListener != null) {
                            VerticalReadController.this.touchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_CENTER);
                            break;
                        }
                        break;
                    }
                }
            }

            // Long presses reach the listener only when the setting allows them and the row has
            // loadType 0, the page rows that preloadImage loads. Head (1), tail (2) and ad (3)
            // rows built by buildEntityList are ignored.
            @Override
            public void onLongPressPosition(final int n) {
                if (ReadSettings.isLongPressEnabled()) {
                    if (StringUtils.isInRange(n, VerticalReadController.this.entities.size())) {
                        final ReadMangaEntity readMangaEntity = VerticalReadController.this.entities.get(n);
                        if (readMangaEntity != null && readMangaEntity.getLoadType() == 0 && VerticalReadController.this.touchListener != null) {
                            VerticalReadController.this.touchListener.onLongClick(readMangaEntity);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reports at most once per second. getEntityAt(size) clamps to the last row, so with 10 rows
     * index 10 yields row 9; with no rows the listener gets null.
     */
    protected void notifyReachEnd() {
        if (this.isLoadingMore) {
            return;
        }
        this.isLoadingMore = true;
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onReachEnd(this.getEntityAt(this.entities.size()));
        }
        this.recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                VerticalReadController.this.isLoadingMore = false;
            }
        }, 1000L);
    }

    protected void refreshCurrentEntity() {
        // Any exception while reading positions is swallowed, leaving the current entity
        // unchanged.
        try {
            final int firstCompletelyVisibleItemPosition = this.recyclerView.getCustomLinearLayoutManager().findFirstCompletelyVisibleItemPosition();
            this.updateCurrentEntity(firstCompletelyVisibleItemPosition < 0 ? this.recyclerView.getCustomLinearLayoutManager().findFirstVisibleItemPosition() : firstCompletelyVisibleItemPosition);
        }
        catch (Exception ex) {}
    }

    /**
     * Nothing happens for an out-of-range position or when no page change listener is set; in the
     * latter case currentEntity is not updated either.
     */
    private void updateCurrentEntity(final int position) {
        if (StringUtils.isInRange(position, this.entities.size()) && this.pageChangeListener != null) {
            final ReadMangaEntity entityAt = this.getEntityAt(position);
            if (entityAt != null) {
                this.currentEntity = entityAt;
            }
            this.pageChangeListener.onEntityChanged(entityAt);
        }
    }

    /**
     * Opens the VIP screen. On success, recommend ads are turned off globally when
     * removeAdRecommend is 1. If removeAdAfterLastPage is 1, reloadCurrent rebuilds the rows
     * without ads; otherwise the adapter is only told its data changed. The activity is flagged
     * when one is set. The callback is cleared on both outcomes.
     */
    protected void showUnlockDialog() {
        PaymentLauncher.startMyVipWithCallback(this.readActivity, new PaymentLauncher.PayCallback() {
            @Override
            public void onPaySuccess() {
                PaymentLauncher.clearCallback();
                if (VerticalReadController.this.removeAdRecommend == 1) {
                    AdConfig.recommendAdEnabled = false;
                    if (VerticalReadController.this.removeAdAfterLastPage == 0) {
                        VerticalReadController.this.adapter.notifyDataSetChanged();
                    }
                }
                if (VerticalReadController.this.removeAdAfterLastPage == 1) {
                    VerticalReadController.this.reloadCurrent();
                }
                if (VerticalReadController.this.readActivity != null) {
                    VerticalReadController.this.readActivity.setAdShown(true);
                }
            }

            @Override
            public void onPayFailure() {
                PaymentLauncher.clearCallback();
            }
        });
    }

    public boolean hasInterstitial() {
        return this.hasInterstitial;
    }

    public void reloadCurrent() {
        // With no current entity the rows are still rebuilt, but no seek follows.
        this.resetToEntity(this.currentEntity);
    }

    /**
     * Switches interstitial ads off globally before rebuilding, so buildEntityList adds no ad rows
     * and hasInterstitial stays false. It then seeks to the entity's read position.
     */
    public void resetToEntity(final ReadMangaEntity readMangaEntity) {
        this.hasInterstitial = false;
        AdConfig.interstitialEnabled = false;
        this.populateFromProvider();
        if (readMangaEntity == null) {
            return;
        }
        // seeOriginalReadLen is preferred because ad insertion overwrote seeReadLen and saved the
        // earlier value there. Example: seeOriginalReadLen 0, seeReadLen 20 and appCurRead 5 seek
        // to 20 + 5 - 1 = 24; a negative result is ignored by seekToReadPosition.
        this.seekToReadPosition(((readMangaEntity.getSeeOriginalReadLen() > 0) ? readMangaEntity.getSeeOriginalReadLen() : readMangaEntity.getSeeReadLen()) + readMangaEntity.getAppCurRead() - 1);
    }

    private void onShowMenu() {
    }

    protected void onNavigated(final String to) {
        // Only navigation to the detail activity, named by its class name, triggers the exit
        // callback; empty targets are ignored.
        if (this.activityCallback != null && !StringUtils.isEmptyString(to)) {
            if ("com.soltetia.cartoon.activities.DetailActivity".equals(to)) {
                this.activityCallback.onExit();
            }
        }
    }

    public int getVisibility() {
        return this.recyclerView.getVisibility();
    }

    public void setVisibility(final int visibility) {
        this.recyclerView.setVisibility(visibility);
    }

    public void post(final Runnable runnable) {
        // Runs the runnable on the recycler view's message queue.
        this.recyclerView.post(runnable);
    }

    /**
     * Sets the loading text of the lower or upper edge row. Example: state 0 gives
     * str_section_down_load at the lower edge and str_section_up_load at the upper; state 1 gives
     * str_section_load for either.
     */
    public void updateSectionState(final int state, final boolean lowerEdge) {
        final int labelRes = this.getSectionLabel(state, lowerEdge ? 1 : 0);
        if (lowerEdge) {
            this.adapter.setDownLoadText(labelRes);
        }
        else {
            this.adapter.setUpLoadText(labelRes);
        }
    }

    /**
     * edge is 1 for the lower edge and 0 for the upper. State 2 gives the error text in either
     * direction; states other than 0, 1 and 2 fall back to the down-load text.
     */
    private int getSectionLabel(final int state, final int edge) {
        int labelRes = 0;
        switch (state) {
            case 2: {
                labelRes = ResourceIds.string.str_apperr;
                break;
            }
            case 0: {
                if (edge == 1) {
                    labelRes = ResourceIds.string.str_section_down_load;
                    break;
                }
                if (edge == 0) {
                    labelRes = ResourceIds.string.str_section_up_load;
                    break;
                }
                labelRes = ResourceIds.string.str_section_no_load;
                break;
            }
            case 1: {
                if (edge == -1) {
                    labelRes = ResourceIds.string.str_section_no_load;
                    break;
                }
                labelRes = ResourceIds.string.str_section_load;
                break;
            }
            default: {
                labelRes = ResourceIds.string.str_section_down_load;
                break;
            }
        }
        return labelRes;
    }

    public boolean isVip() {
        return this.isVip;
    }

    public void setVip(final boolean isVip) {
        this.isVip = isVip;
    }

    public void setNextSectionIndex(final int nextSectionIndex) {
        this.nextSectionIndex = nextSectionIndex;
    }

    /**
     * The view's tag holds the Fresco DataSource of its request; closing it releases that request
     * before the view is marked unloaded and hidden.
     */
    private void releaseImage(final VerticalImageView verticalImageView) {
        verticalImageView.setLoad(false);
        if (verticalImageView.getTag() != null) {
            final DataSource dataSource = (DataSource)verticalImageView.getTag();
            if (dataSource != null) {
                dataSource.close();
            }
        }
        verticalImageView.setImageShown(false);
    }

    public boolean isAutoScrolling() {
        return this.recyclerView.isAuto();
    }

    /**
     * Enabling starts scrolling at speed 5; disabling only clears the flag on the view.
     */
    public void setAutoScroll(final boolean auto) {
        this.recyclerView.setAuto(auto);
        if (auto) {
            this.recyclerView.startAutoScroll(5);
        }
    }

    /**
     * Starts auto scroll at the given speed whatever the current auto flag is.
     */
    public void setAutoScrollSpeed(final int speed) {
        this.recyclerView.startAutoScroll(speed);
    }

    /**
     * Clamps the index: negative gives the first row and past the end gives the last. Example: 10
     * rows and index 12 give row 9. Returns null only when there are no rows.
     */
    private ReadMangaEntity getEntityAt(final int index) {
        ReadMangaEntity readMangaEntity = null;
        if (this.entities == null) {
            return readMangaEntity;
        }
        if (index < this.entities.size() && index >= 0) {
            readMangaEntity = this.entities.get(index);
        }
        else if (index < 0 && this.entities.size() > 0) {
            readMangaEntity = this.entities.get(0);
        }
        else if (index >= this.entities.size() && this.entities.size() > 0) {
            readMangaEntity = this.entities.get(this.entities.size() - 1);
        }
        return readMangaEntity;
    }

    public void jumpToSectionOffset(final int sectionId, final int offset) {
        int seeReadLen = 0;
        // The first row of the requested section supplies the base. If no row matches, the base is
        // 0 and offset is used as an absolute position. Example: seeReadLen 40 and offset 3 give 43.
        for (final ReadMangaEntity readMangaEntity : this.entities) {
            if (sectionId == readMangaEntity.getSectionId()) {
                seeReadLen = readMangaEntity.getSeeReadLen();
                break;
            }
        }
        this.jumpToReadPosition(seeReadLen + offset);
    }

    /**
     * Negative positions are ignored. A position past the end still goes to the layout manager,
     * but updateCurrentEntity then reports nothing for it.
     */
    public void jumpToReadPosition(final int position) {
        if (position < 0) {
            return;
        }
        this.scrollToPosition(position);
        // Reports the entity at once instead of waiting for a scroll-idle callback.
        this.updateCurrentEntity(position);
    }

    public void seekToReadPosition(final int position) {
        if (position < 0) {
            return;
        }
        this.scrollToPosition(position);
        this.updateCurrentEntity(position);
    }

    public void onLoadStarted() {
        this.recyclerView.scrollPageUp();
        this.refreshCurrentEntity();
    }

    /**
     * After the list moves down, the end is checked again, so a batch that still leaves the last
     * row visible reports the end again, subject to the one-second debounce.
     */
    public void onLoadFinished() {
        this.recyclerView.scrollPageDown();
        this.refreshCurrentEntity();
        this.checkEndReached();
    }

    private void checkEndReached() {
        // Example: 12 items and last visible row 11 count as the end. With an empty adapter both
        // sides are -1, so the end is reported with a null entity.
        if (this.recyclerView.getCustomLinearLayoutManager().findLastVisibleItemPosition() >= this.recyclerView.getCustomLinearLayoutManager().getItemCount() - 1) {
            this.notifyReachEnd();
        }
    }

    /**
     * Only warms the image loader's memory cache: it works on page rows (loadType 0) whose image
     * is a local file or already in the disk cache, so it never starts a download.
     */
    protected void preloadImage(final int i) {
        if (!StringUtils.isInRange(i, this.entities.size())) {
            return;
        }
        final ReadMangaEntity readMangaEntity = this.entities.get(i);
        if (readMangaEntity == null || readMangaEntity.getLoadType() != 0) {
            return;
        }
        String str = ImageUrlResolver.getImageUrl(readMangaEntity, true);
        if (StringUtils.isEmptyString(str)) {
            return;
        }
        if (str.startsWith("file://") || (ManhuarenApplication.getInstance().imageLoader.getDiskCache().get(str) != null && ManhuarenApplication.getInstance().imageLoader.getDiskCache().get(str).exists())) {
            // The referer is set on the fetcher before the load so the request carries this page's
            // referer.
            OkHttpNetworkFetcher.setReferer(readMangaEntity.getReferer());
            final ImageSize imageSize = new ImageSize(readMangaEntity.getWidth(), readMangaEntity.getHeight());
            if (readMangaEntity.getPicLocation() == ReadLocationType.LEFT) {
                ManhuarenApplication.getInstance().imageLoader.displayImage(str, new NonViewAware(str, imageSize, ViewScaleType.CROP), this.imageOptions, imageSize, null, null);
            }
            else if (readMangaEntity.getPicLocation() == ReadLocationType.RIGHT) {
                ManhuarenApplication.getInstance().imageLoader.displayImage(str, new NonViewAware(str, imageSize, ViewScaleType.CROP), this.imageOptions, imageSize, null, null);
            }
            else if (readMangaEntity.getPicLocation() == ReadLocationType.TOP) {
                // TOP pages are decoded at the height of their slice. Example: width 800, topY 200
                // and bottomY 1400 give an 800 x 1200 target. LEFT and RIGHT use the full page
                // size with CROP, and every other location uses FIT_INSIDE.
                final ImageSize cropSize = new ImageSize(readMangaEntity.getWidth(), readMangaEntity.getBottomY() - readMangaEntity.getTopY());
                ManhuarenApplication.getInstance().imageLoader.displayImage(str, new NonViewAware(str, cropSize, ViewScaleType.CROP), this.imageOptions, cropSize, null, null);
            }
            else {
                ManhuarenApplication.getInstance().imageLoader.displayImage(str, new NonViewAware(str, imageSize, ViewScaleType.FIT_INSIDE), this.imageOptions, imageSize, null, null);
            }
        }
    }

    public void clearAll() {
        // Auto scroll is stopped before the rows go away so it does not run on an empty list.
        this.setAutoScroll(false);
        this.entities.clear();
        this.imageViewPool.clear();
        this.adapter.clearEntities();
    }

    public int getItemCount() {
        return this.adapter.getItemCount();
    }

    /**
     * Rebuilds every row from the provider in mode 0 and returns false, leaving the rows
     * untouched, when there is no provider or no provider list. The notify gate is cleared first,
     * so even then a later build can post onBeginLoad.
     */
    public boolean populateFromProvider() {
        this.isNotifyPending = false;
        if (this.dataProvider == null || this.dataProvider.getEntities() == null) {
            return false;
        }
        this.adapter.clearEntities();
        final ArrayList<ReadMangaEntity> entityList = this.buildEntityList(this.dataProvider.getEntities(), 0);
        this.adapter.addEntities(entityList);
        this.syncEntities();
        this.scheduleSectionLoad();
        return true;
    }

    /**
     * Keeps entities an exact copy of the adapter's rows. Every adapter change must be followed by
     * this call, or getEntityAt and the position lookups read stale rows.
     */
    public void syncEntities() {
        this.entities.clear();
        this.entities.addAll(this.adapter.getEntities());
    }

    /**
     * Drops the trailing loading row before counting, so the new rows start where it stood. An
     * empty adapter gets a full mode-0 build with head and tail rows; otherwise mode 2 adds only a
     * tail row.
     */
    public void appendEntities(final ArrayList<ReadMangaEntity> list) {
        this.isNotifyPending = false;
        this.adapter.removeLastLoading();
        final int itemCount = this.adapter.getItemCount();
        int n = ((this.adapter.getEntities().size() == 0) ? 0 : 2);
        final ArrayList<ReadMangaEntity> entityList = this.buildEntityList(list, n);
        this.adapter.markLoaded();
        this.adapter.appendEntities(itemCount, entityList);
        if (!this.adapter.isLoaded()) {
            this.refreshCurrentEntity();
        }
        this.scheduleSectionLoad();
        this.syncEntities();
    }

    /**
     * Inserts the mode-1 batch at the top and scrolls to index entityList.size(), where the rows
     * already shown now start. Example: a batch of 6 rows leaves the reader at row 6, on the page
     * it was showing.
     */
    public void prependEntities(final ArrayList<ReadMangaEntity> list) {
        this.isNotifyPending = false;
        this.adapter.removeFirstLoading();
        final ArrayList<ReadMangaEntity> entityList = this.buildEntityList(list, 1);
        this.adapter.insertEntities(0, entityList);
        this.scheduleSectionLoad();
        this.syncEntities();
        this.scrollToPosition(entityList.size());
    }

    public void scrollToPosition(final int position) {
        final CustomLinearLayoutManager customLinearLayoutManager = this.recyclerView.getCustomLinearLayoutManager();
        if (customLinearLayoutManager == null) {
            return;
        }
        // Offset 0 puts the row's top edge at the list's top edge.
        customLinearLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Tags the view with the interstitial bean and shows its image at full screen width, with the
     * height scaled to keep the aspect ratio. A negative width or height falls back to the screen
     * size. Example: a 750 x 1000 image on a 1080 screen gets 1080 / 750 * 1000 = 1440 px.
     */
    private void bindInterstitial(final View view, final TextView textView) {
        view.setTag(ResourceIds.id.tag_last_read_view, interstitialBean);
        textView.setText(ResourceIds.string.str_last_interstitial);
        final ImageView imageView = (ImageView)view.findViewById(ResourceIds.id.iv_interstitial);
        imageView.setVisibility(View.VISIBLE);
        final int imageWidth = (interstitialBean.getPropagandaImageWidth() >= 0) ? interstitialBean.getPropagandaImageWidth() : ManhuarenApplication.getScreenWidth();
        final int imageHeight = (interstitialBean.getPropagandaImageHeight() >= 0) ? interstitialBean.getPropagandaImageHeight() : ManhuarenApplication.getScreenHeight();
        final int screenWidth = ManhuarenApplication.getScreenWidth();
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)imageView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = (int)(screenWidth / (float)imageWidth * imageHeight);
        imageView.setLayoutParams(layoutParams);
        ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.toStringOrEmpty(interstitialBean.getPropagandaImageUrl()), imageView, imageOptions);
    }

    private void bindVipRemoveAd(final View view, final int n) {
        if (n == 1) {
            view.findViewById(ResourceIds.id.tv_vip_removead).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the manga id of the last row; with no rows the id stays -1 before the store is queried.
     */
    protected boolean isCollectedCurrent() {
        int mangaId = -1;
        if (this.entities != null) {
            if (StringUtils.isInRange(this.entities.size() - 1, this.entities.size())) {
                mangaId = this.entities.get(this.entities.size() - 1).getMangaId();
            }
            else if (StringUtils.isInRange(0, this.entities.size())) {
                mangaId = this.entities.get(0).getMangaId();
            }
        }
        return MangaCollectStore.isCollected(UserSession.getAnonUserId(), mangaId);
    }

    private boolean isCollected(final int mangaId) {
        return MangaCollectStore.isCollected(UserSession.getAnonUserId(), mangaId);
    }

    /**
     * Toggles the collected state of the manga of the last row; no rows or a negative id do
     * nothing. The icon shows the new state and VIP users get the _h_ variants. The store is then
     * updated and the collect change is broadcast and tracked.
     */
    protected void toggleCollect(final ImageButton imageButton) {
        ReadMangaEntity readMangaEntity = null;
        if (this.entities != null && StringUtils.isInRange(this.entities.size() - 1, this.entities.size())) {
            readMangaEntity = this.entities.get(this.entities.size() - 1);
        }
        if (readMangaEntity == null) {
            return;
        }
        final int mangaId = readMangaEntity.getMangaId();
        if (mangaId < 0) {
            return;
        }
        final boolean collected = this.isCollected(mangaId);
        if (!collected) {
            if (this.isVip()) {
                imageButton.setImageResource(ResourceIds.mipmap.icon_collect_h_read);
            }
            else {
                imageButton.setImageResource(ResourceIds.mipmap.icon_collect_read);
            }
            final CollectInfoBean collectInfoBean = new CollectInfoBean();
            collectInfoBean.setMangaId(StringUtils.toInt(Integer.valueOf(readMangaEntity.getMangaId())));
            collectInfoBean.setMangaName(StringUtils.toStringOrEmpty(readMangaEntity.getMangaName()));
            collectInfoBean.setLastUpdateTimestamp(String.valueOf(SyncManager.getSyncTimestamp()));
            MangaCollectStore.addCollect(UserSession.getAnonUserId(), collectInfoBean);
        }
        else {
            if (this.isVip()) {
                imageButton.setImageResource(ResourceIds.mipmap.icon_collect_no_h_read);
            }
            else {
                imageButton.setImageResource(ResourceIds.mipmap.icon_collect_no_read);
            }
            MangaCollectStore.removeCollect(UserSession.getAnonUserId(), mangaId, false);
        }
        ActivityHelper.notifyCollectChanged(this.readActivity);
        EventTracker.trackReadAdCollect(this.readActivity);
    }

    /**
     * A view tag that parses as an int is a manga id and goes to the listener with true returned,
     * even when no listener is set. Otherwise the tag defaults to -1, a click event is tracked and
     * false is returned.
     */
    protected boolean onRecommendClick(final View view) {
        boolean b = true;
        final int intOrDefault = StringUtils.parseIntOrDefault(view.getTag(), -1);
        if (intOrDefault != -1) {
            if (this.recommendListener != null) {
                this.recommendListener.onClick(IReadRecommendListener.ClickType.MANGA, intOrDefault);
            }
        }
        else {
            b = false;
            EventTracker.trackReadAdMangaClick(this.readActivity);
        }
        return b;
    }

    protected void onBackClick() {
        if (this.recommendListener != null) {
            this.recommendListener.onClick(IReadRecommendListener.ClickType.BACK, -1);
        }
        EventTracker.trackReadAdBack(this.readActivity);
    }

    protected void onShareClick() {
        if (this.recommendListener != null) {
            this.recommendListener.onClick(IReadRecommendListener.ClickType.SHARE, -1);
        }
        EventTracker.trackReadAdShare(this.readActivity);
    }

    protected void onCommentClick() {
        if (this.recommendListener != null) {
            this.recommendListener.onClick(IReadRecommendListener.ClickType.COMMENT, -1);
        }
        EventTracker.trackReadAdComment(this.readActivity);
    }

    // n: 0 = whole list, 1 = prepended list, 2 = appended list
    private ArrayList<ReadMangaEntity> buildEntityList(ArrayList<ReadMangaEntity> list, final int mode) {
        // An empty input yields an empty result with no head, tail or ad rows.
        final ArrayList<ReadMangaEntity> rows = new ArrayList<ReadMangaEntity>();
        if (list.size() > 0) {
            // Ad rows are placed per section only for non-VIP users with interstitials enabled
            // globally, insertHeadFlag 1 and insertTailFlag 0.
            if (!this.isVip() && AdConfig.interstitialEnabled && this.insertHeadFlag == 1 && this.insertTailFlag == 0) {
                if (mode == 0) {
                    final ArrayList<ReadMangaEntity> withAdPages = new ArrayList<ReadMangaEntity>();
                    int size = 0;
                    ReadMangaEntity readMangaEntity = null;
                    // Example: sections A (A1, A2, A3) and B (B1, B2) become A1 A2 A3 ad B1 B2 ad,
                    // where each ad is a clone of the page before it with loadType 3. At B1,
                    // withAdPages already holds 4 rows.
                    for (int i = 0; i < list.size(); ++i) {
                        boolean sectionChanged = false;
                        if (readMangaEntity != null && readMangaEntity.getSectionId() != list.get(i).getSectionId()) {
                            this.hasInterstitial = true;
                            final ReadMangaEntity adEntity = (ReadMangaEntity)readMangaEntity.clone();
                            adEntity.setLoadType(3);
                            withAdPages.add(adEntity);
                            sectionChanged = true;
                        }
                        readMangaEntity = list.get(i);
                        if (sectionChanged) {
                            size = withAdPages.size();
                        }
                        // From the first section boundary on, each page's seeReadLen becomes
                        // withAdPages.size() at the latest boundary. In the A/B example, B1 and B2 both
                        // get 4. The old value goes to seeOriginalReadLen only while that is still
                        // 0, so a second build never overwrites the first saved value.
                        if (size > 0) {
                            if (readMangaEntity.getSeeOriginalReadLen() == 0) {
                                readMangaEntity.setSeeOriginalReadLen(readMangaEntity.getSeeReadLen());
                            }
                            readMangaEntity.setSeeReadLen(size);
                        }
                        withAdPages.add(readMangaEntity);
                    }
                    // One more ad row always follows the last page, whether or not the list
                    // crossed a section boundary.
                    final ReadMangaEntity lastAdEntity = (ReadMangaEntity)withAdPages.get(withAdPages.size() - 1).clone();
                    if (lastAdEntity != null) {
                        this.hasInterstitial = true;
                        lastAdEntity.setLoadType(3);
                        withAdPages.add(lastAdEntity);
                    }
                    list = withAdPages;
                }
                else {
                    // Modes 1 and 2 add only one ad row after the batch's last page, appended to
                    // the passed-in list itself.
                    final ReadMangaEntity tailAdEntity = (ReadMangaEntity)list.get(list.size() - 1).clone();
                    if (tailAdEntity != null) {
                        this.hasInterstitial = true;
                        tailAdEntity.setLoadType(3);
                        list.add(tailAdEntity);
                    }
                }
            }
            if (mode == 0 || mode == 1) {
                // Modes 0 and 1 begin with a clone of the first row marked loadType 1, the upper
                // loading row.
                final ReadMangaEntity headRow = (ReadMangaEntity)list.get(0).clone();
                if (headRow != null) {
                    headRow.setLoadType(1);
                }
                rows.add(headRow);
                // With ad rows present, a prepend shifts every existing adapter row's seeReadLen
                // up by one. Unlike the mode-0 path, the saved seeOriginalReadLen is overwritten
                // each time, so it holds the value from just before this prepend.
                if (mode == 1 && this.hasInterstitial) {
                    for (final ReadMangaEntity next : this.adapter.getEntities()) {
                        next.setSeeOriginalReadLen(next.getSeeReadLen());
                        next.setSeeReadLen(next.getSeeReadLen() + 1);
                    }
                }
            }
            rows.addAll(list);
            // With both insert flags 1 and interstitialState -2, a single ad row follows the batch
            // in any mode.
            if (!this.isVip() && this.interstitialState == -2 && AdConfig.interstitialEnabled && this.insertHeadFlag == 1 && this.insertTailFlag == 1) {
                final ReadMangaEntity tailAdEntity = (ReadMangaEntity)list.get(list.size() - 1).clone();
                if (tailAdEntity != null) {
                    this.hasInterstitial = true;
                    tailAdEntity.setLoadType(3);
                    rows.add(tailAdEntity);
                }
            }
            if (mode == 0 || mode == 2) {
                // Modes 0 and 2 end with a clone of the last row marked loadType 2, the lower
                // loading row, flagged as the current interstitial when interstitialState is -2.
                final ReadMangaEntity tailRow = (ReadMangaEntity)list.get(list.size() - 1).clone();
                if (tailRow != null) {
                    if (this.interstitialState == -2) {
                        tailRow.setIsCurrentInterstitial(true);
                    }
                    tailRow.setLoadType(2);
                }
                rows.add(tailRow);
                // Read before the adapter receives this batch; appendEntities has already removed
                // the old tail row. Example: 30 existing rows give 29, and with ad rows present
                // every row of an appended batch, tail row included, gets seeReadLen 29.
                final int oldLastIndex = this.adapter.getEntities().size() - 1;
                if (mode == 2 && this.hasInterstitial) {
                    for (final ReadMangaEntity row : rows) {
                        row.setSeeOriginalReadLen(row.getSeeReadLen());
                        row.setSeeReadLen(oldLastIndex);
                    }
                }
            }
        }
        return rows;
    }

    /**
     * Posts onBeginLoad 800 ms later, at most once until a build clears isNotifyPending again; the
     * runnable itself does not reset the gate.
     */
    private void scheduleSectionLoad() {
        if (!this.isNotifyPending) {
            this.isNotifyPending = true;
            this.recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (VerticalReadController.this.sectionLoadListener != null) {
                        VerticalReadController.this.sectionLoadListener.onBeginLoad();
                    }
                }
            }, 800L);
        }
    }

    public ReadMangaBuffer getDataProviderOrNew() {
        // A fresh buffer is returned without being stored, so later calls return new, separate
        // buffers until setDataProvider runs.
        return (this.dataProvider == null) ? new ReadMangaBuffer() : this.dataProvider;
    }

    public ReadMangaBuffer getDataProvider() {
        return this.dataProvider;
    }

    public void setDataProvider(final ReadMangaBuffer dataProvider) {
        // Null is ignored, so the current provider is kept.
        if (dataProvider != null) {
            this.dataProvider = dataProvider;
        }
    }

    /** The id an ad is reported under: its vendor's slot id for an aggregated ad, else its own id. */
    public String buildServiceUrl(final AdCommDetailBean adCommDetailBean, final boolean useVendorPid) {
        final String adId = "" + adCommDetailBean.getAdId();
        return useVendorPid ? StringUtils.toSafeString(adCommDetailBean.getVendorPid()) : adId;
    }

    public ArrayList<HashMap<String, Object>> buildAdItems(final int startIndex, final ArrayList<AdCommDetailBean> list) {
        if (!StringUtils.isEmptyList(list) && StringUtils.isInRange(startIndex, list.size())) {
            final ArrayList<HashMap<String, Object>> adSlots = new ArrayList<HashMap<String, Object>>();
            // Collects the run of consecutive integrated ads starting at startIndex and stops at the first
            // one whose isIntergrated flag is not 1. Slots whose params come back null are
            // skipped. Returns null for an empty list or an out-of-range startIndex.
            for (int i = startIndex; i < list.size() && list.get(i).getIsIntergrated() == 1; ++i) {
                final AdCommDetailBean adCommDetailBean = list.get(i);
                final HashMap<String, Object> adSlotParams = AdParamsBuilder.adSlotParams(adCommDetailBean.getVendor(), adCommDetailBean.getVendorPid(), adCommDetailBean.getWidth(), adCommDetailBean.getHeight());
                if (adSlotParams != null) {
                    adSlots.add(adSlotParams);
                }
            }
            // May be empty when the ad at startIndex is not integrated, since the loop stops at
            // once.
            return adSlots;
        }
        return null;
    }

    public String getAdLabel(final AdCommDetailBean adCommDetailBean, final boolean isLastPage) {
        // With isLastPage set, the vendor pid is the label; otherwise the ad id as text.
        final String label = new StringBuilder().append(adCommDetailBean.getAdId()).toString();
        if (isLastPage) {
            return StringUtils.toStringOrEmpty(adCommDetailBean.getVendorPid());
        }
        return label;
    }

    public void onDetach() {
    }

    /**
     * Pairs an ad's sign and close views with its bean; applyAdViews only switches views to
     * VISIBLE and leaves them untouched otherwise, so both should start hidden.
     */
    private class AdSignOverlay
    {
        private ImageView signView;
        private ImageView closeView;
        private AdCommDetailBean adBean;

        public AdSignOverlay(final ImageView signView, final ImageView closeView, final AdCommDetailBean adBean) {
            this.signView = signView;
            this.closeView = closeView;
            this.adBean = adBean;
        }

        public AdSignOverlay applyAdViews() {
            if (1 == this.adBean.getShouldShowClose()) {
                this.closeView.setVisibility(View.VISIBLE);
            }
            if (1 == this.adBean.getIsShowAdSign()) {
                this.signView.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmptyString(this.adBean.getAdSignUrl())) {
                    // The sign image uses adImageOptions with default scaling, and only loads when
                    // a sign URL is present.
                    ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.toStringOrEmpty(this.adBean.getAdSignUrl()), this.signView, VerticalReadController.this.adImageOptions);
                }
            }
            return this;
        }
    }

    /**
     * Plain public holder for an ad image view and its label, with no behaviour of its own.
     */
    public class AdSlotHolder
    {
        public ImageView imageView;
        public String label;
    }
}
