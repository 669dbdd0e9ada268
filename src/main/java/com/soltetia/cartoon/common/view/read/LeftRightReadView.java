/*
 * Shows a chapter as swipeable pages in two ViewPagers and keeps only one visible, chosen by
 * leftRightMode. One pager lists the shared pages list in natural order and the other lists it
 * reversed. setReadMangaEntities and setChangeMangaEntities rebuild that list from the descriptor:
 * a placeholder start page, the real pages, an end page for recommendations or an interstitial,
 * and ad pages when enabled. Selecting a page calls loadSectionAt, which reports the position to
 * the reading listener, and bindAdView, which restarts the ad on that page. Each ad slot runs down
 * its configured list, dispatching entries by vendor code and moving to the next entry when one
 * fails.
 */
package com.soltetia.cartoon.common.view.read;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ad4.quad.listener.QuadNativeViewAdLoadListener;
import cn.com.ad4.quad.loader.QuadNativeViewAdLoader;
import cn.com.ad4.quad.manhuaren.QUAD;
import cn.com.ad4.quad.view.QuadNativeViewAd;

import com.aiming.mdt.sdk.ad.nativead.NativeAd;
import com.aiming.mdt.sdk.ad.nativead.NativeAdListener;
import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.aiming.mdt.sdk.bean.Img;
import com.dalnomex.sdk.wmsdk.AdSlot;
import com.dalnomex.sdk.wmsdk.TTAdNative;
import com.dalnomex.sdk.wmsdk.TTFeedAd;
import com.dalnomex.sdk.wmsdk.TTNativeAd;
import com.pridefen.ads.core.CTAdvanceNative;
import com.pridefen.ads.core.CTNative;
import com.pridefen.ads.core.CTService;
import com.pridefen.ads.enums.CTImageRatioType;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.ImageInfo;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.activities.ReadActivity;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.AdCommDetailBean;
import com.soltetia.cartoon.bean.CollectInfoBean;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.bean.InterstitialMangaBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.bean.ReadLocationType;
import com.soltetia.cartoon.bean.ReadingAdBean;
import com.soltetia.cartoon.common.analytics.AdStatistics;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.image.CropPostprocessor;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.image2.BeginLoadListener;
import com.soltetia.cartoon.common.image2.FrescoRequests;
import com.soltetia.cartoon.common.image2.ImageUrlResolver;
import com.soltetia.cartoon.common.image2.OkHttpNetworkFetcher;
import com.soltetia.cartoon.common.impl.IReadMangaTouchListener;
import com.soltetia.cartoon.common.impl.IReadRecommendListener;
import com.soltetia.cartoon.common.impl.NativeAdListenerAdapter;
import com.soltetia.cartoon.common.impl.ProgressListener;
import com.soltetia.cartoon.common.impl.ReadMangaListener;
import com.soltetia.cartoon.common.read.ReadSettings;
import com.soltetia.cartoon.common.read.ReadTouchDispatcher;
import com.soltetia.cartoon.common.utils.ActivityUtils;
import com.soltetia.cartoon.common.utils.AdClickHandler;
import com.soltetia.cartoon.common.utils.AdParamsBuilder;
import com.soltetia.cartoon.common.utils.AdRouter;
import com.soltetia.cartoon.common.utils.CollectNotifier;
import com.soltetia.cartoon.common.utils.DeviceUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.HackyViewPager;
import com.soltetia.cartoon.common.view.ProgressDrawable;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.common.view.RoundProgressBarWidthNumber;
import com.soltetia.cartoon.common.view.adview.SitemajiAdView;
import com.soltetia.cartoon.common.view.custom.photodraweeview.OnViewTapListener;
import com.soltetia.cartoon.common.view.custom.photodraweeview.PhotoDraweeView;
import com.soltetia.cartoon.config.AdConfig;
import com.soltetia.cartoon.entity.GetRecommendEntity;
import com.soltetia.cartoon.entity.MangaRecommendEntity;
import com.soltetia.cartoon.entity.ReadMangaEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.pay.PaymentLauncher;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.MangaCollectStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.sync.SyncManager;
import com.soltetia.cartoon.module.toutiao.TTAdManagerHolder;
import com.soltetia.cartoon.module.xfad.MaterialBean;
import com.soltetia.cartoon.module.xfad.XFAdBean;
import com.soltetia.cartoon.module.xfad.XFAdTracker;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.johnny.http.HttpTask;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 左右翻阅模式
 */
public class LeftRightReadView extends BaseCustomRlView {
    /**
     * Height of one recommended-manga cover cell, set in initView from pageWidth at a 3:4
     * width-to-height ratio. With pageWidth 320 this gives (int) (320 / 0.75) = 426.
     */
    private int itemHeight;
    /**
     * The space_10 dimension in pixels. It is used for cover margins, for paddings on the end page
     * and as the gap taken off the screen width when sizing covers and the recommend ad.
     */
    private int spacing;
    /**
     * Recommendations for the end page. addRecommendPage fills up to three cover cells from it
     * when it has mangas and no interstitial applies.
     */
    private GetRecommendEntity recommendEntity;
    /**
     * Promotional image shown on the end page instead of recommendations. This happens when nextId
     * is -2 and the end entity is flagged as the current interstitial. loadSectionAt also passes
     * it to onInterstitial when the end is reached.
     */
    private InterstitialMangaBean interstitial;
    /**
     * When true, setCG and refreshPageTurnMode force instantScroll on, whatever the user's
     * page-turn setting says.
     */
    private boolean cgMode;
    /**
     * Host activity. It is needed by the SDK loaders that take an Activity and by platform-ad
     * click handling, and it is told about VIP changes after payment. The loaders that check it
     * request nothing while it is null.
     */
    private ReadActivity activity;
    /**
     * Options for the interstitial picture: disk and memory caching, with the image decoded
     * without downscaling, because addRecommendPage sets the view size itself.
     */
    private DisplayImageOptions interstitialOptions;
    /**
     * Options shared by most ad images: cached, black while loading and faded in over 800 ms.
     */
    private DisplayImageOptions adImageOptions;
    /**
     * Told to exit when a house ad routes to the detail activity; see handleActivityRoute.
     */
    private ReadActivity.ExitListener readActivityListener;
    /**
     * Ad and recommend page views keyed by prefix plus pager position, such as "right-4" or
     * "left-recommend-0". They are added in bindAdAfterPage and addRecommendPage and removed in
     * destroyItem. bindAdView reads them when that position becomes selected.
     */
    private HashMap<String, View> pageViews;
    /**
     * Entity of the most recently selected page, set in loadSectionAt. removeAfterLastAd returns
     * to this entity after dropping the ad pages.
     */
    private ReadMangaEntity currentEntity;
    private ImagePipeline imagePipeline;
    /**
     * Holds the current entities and the pending entities of the next manga. refreshPages and
     * reloadPages do nothing and return false while it, or its current list, is null.
     */
    private ReadViewDescriptor descriptor;
    /**
     * Called after each page image settles, whether it loaded or failed, until
     * setIsLoadSuccess(true) is called; see notifyBeginLoad.
     */
    private BeginLoadListener beginLoadListener;
    private IReadMangaTouchListener mangaTouchListener;
    private IReadRecommendListener recommendListener;
    private ReadMangaListener mangaCurrentListener;
    /**
     * Pager used in left-right mode. Its adapter lists pages in natural order, so a forward swipe
     * moves to a higher index of pages.
     */
    private HackyViewPager bottomPager;
    private AdPageAdapter bottomAdapter;
    /**
     * Pager used when leftRightMode is false. Its adapter lists pages reversed, so pager position
     * 0 holds the last element of pages and the highest position holds the placeholder.
     */
    private HackyViewPager topPager;
    private LeftPageAdapter topAdapter;
    /**
     * House-ad items keyed by ad id, filled by setAdItem. Vendor 1 entries take their image and
     * route from here, and show nothing until their id has arrived.
     */
    private HashMap<Integer, GetAditemBean> adItems;
    /**
     * Ad configuration for the reading screen. It holds the ordered entry lists for the
     * after-last-page slot and the recommend slot, their configured sizes and the VIP remove-ad
     * flags.
     */
    private ReadingAdBean readingAdBean;
    /**
     * True once setReadMangaEntities has inserted at least one load type 3 ad page. While true,
     * setReadingAdBean does not rebuild pages. resetToEntity clears it again.
     */
    private boolean adPageAdded;
    /**
     * A value of 1 shows the VIP remove-ad entry on ad pages. After a successful purchase, the
     * same value makes showVipRemoveAd drop the ad pages.
     */
    private int vipRemoveAdAfterLastPage;
    /**
     * A value of 1 shows the VIP remove-ad entry on the end page while the recommend ad is shown
     * there.
     */
    private int vipRemoveAdRecommend;
    /**
     * Width of one recommended-manga cell: the screen width less four gaps, divided by three. With
     * a 1080-pixel screen and spacing 30 this is (1080 - 120) / 3 = 320.
     */
    private int pageWidth;
    /**
     * addRecommendPage shows the first-section text on the start page only when this is -1. The
     * initial -6 matches neither of the values tested in this class.
     */
    private int previousId = -6;
    /**
     * When this is -2, the end page shows the last-section text or the interstitial, loadSectionAt
     * reports the interstitial, and sub mode 1 adds an ad page before the end page.
     */
    private int nextId = -6;
    /**
     * While true, the start and end pages show only a spinner, with no section text,
     * recommendations or retry.
     */
    private boolean sectionLoading = false;
    /**
     * The end page shows its ad area only when this is 1 and AdConfig.showRecommendAd is also
     * true.
     */
    private int adRecommend = 0;
    /**
     * Together with readSubMode this decides where ad pages go. Mode 1 with sub mode 0 puts one
     * after every chapter. Mode 1 with sub mode 1 puts one before the end page, and only when
     * nextId is -2. Both cases also need AdConfig.showAfterLastAd.
     */
    private int readMode = 0;
    private int readSubMode = 0;
    /**
     * Once true, page image callbacks stop calling beginLoadListener.
     */
    private boolean loadSuccess = false;
    /**
     * True shows bottomPager and false shows topPager. Most methods that move or report pages
     * branch on it to pick the pager and the direction of its positions.
     */
    private boolean leftRightMode = true;
    /**
     * Set when pages is filled while empty, so that the first fill jumps past the placeholder to
     * the first real page. The jump clears it again.
     */
    private boolean needsInitialScroll = false;
    /**
     * Only stored and returned here.
     */
    private boolean clipWhite = false;
    /**
     * Set when recommendations change while the current item is near an end. The next
     * getItemPosition call for an end page consumes it and keeps that page as it is.
     */
    private boolean recommendChanged = false;
    /**
     * Set when the interstitial changes near an end. The next getItemPosition call for an end page
     * consumes it and has that page rebuilt.
     */
    private boolean interstitialChanged = false;
    /**
     * While true, both adapters report every page as changed, so each visible page is rebuilt.
     * showVipRemoveAd sets it for one second after a purchase.
     */
    private boolean forceRefresh = false;
    /**
     * When true, programmatic page moves jump without smooth scrolling, and ReadPageTransformer
     * turns a drag into an in-place cross-fade.
     */
    private boolean instantScroll = false;
    /**
     * Key prefixes for pageViews. "left" or "right" tells which adapter created the view, and
     * "recommend" marks start and end pages rather than ad pages.
     */
    private String leftPrefix = "left-";
    private String rightPrefix = "right-";
    private String leftRecommendPrefix = "left-recommend-";
    private String rightRecommendPrefix = "right-recommend-";
    /**
     * Shared list read by both adapters. When the source list is not empty, element 0 is a load
     * type 1 placeholder and the last element is a load type 2 end page.
     */
    private ArrayList<ReadMangaEntity> pages = new ArrayList<>();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Handles the buttons on the end page. Cover cells carry their manga id as tag, which
     * openRecommendManga reads.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_collect_read) {
                toggleCollect((ImageButton) view);
            } else if (id == R.id.btn_back_read) {
                onBackClick();
            } else if (id == R.id.btn_comment_read) {
                onCommentClick();
            } else if (id == R.id.btn_share_read) {
                onShareClick();
            } else if (id == R.id.rl_manga1 || id == R.id.rl_manga3 || id == R.id.rl_manga2) {
                openRecommendManga(view);
            }
        }
    };
    /**
     * Serves the gesture detectors behind createTouchListener. Only a confirmed single tap is
     * handled, and it goes to photoTapListener with no view, so ad, load and end pages share the
     * image pages' tap zones.
     */
    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            photoTapListener.onViewTap(null, event.getX(), event.getY());
            return true;
        }
    };
    // The library's tap listener: a tap goes to the tap zones (the middle shows or hides the bars).
    PhotoViewAttacher.OnViewTapListener photoTapListener = new PhotoViewAttacher.OnViewTapListener() {
        @Override
        public void onViewTap(View view, float x, float y) {
            // The TOUCH notice is sent before the tap is dispatched, in the same order as the
            // page-image tap handler in loadPageImage.
            if (mangaTouchListener != null) {
                mangaTouchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH);
            }
            ReadTouchDispatcher.dispatchTap(x, y, false, mangaTouchListener);
        }
    };

    public LeftRightReadView(Context context) {
        super(context);
    }

    public LeftRightReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftRightReadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setActivity(ReadActivity activity) {
        this.activity = activity;
    }

    public void setReadActivityListener(ReadActivity.ExitListener listener) {
        readActivityListener = listener;
    }

    public GetRecommendEntity getRecommendEntity() {
        return recommendEntity;
    }

    public void setRecommendEntity(GetRecommendEntity recommendEntity) {
        this.recommendEntity = recommendEntity;
        // The start and end pages sit at the two ends of the pager, so the adapters are notified
        // only when the current item is near one: below 2, or above count - 2. With 10 pages that
        // means items 0, 1 and 9. This dereferences the pagers, so it needs initView to have run.
        if (leftRightMode && (bottomPager.getCurrentItem() < 2
                || bottomPager.getCurrentItem() > bottomAdapter.getCount() - 2)) {
            // With this flag set, getItemPosition keeps the end page instead of rebuilding it.
            recommendChanged = true;
            bottomAdapter.notifyDataSetChanged();
        } else if (!leftRightMode && (topPager.getCurrentItem() < 2
                || topPager.getCurrentItem() > topAdapter.getCount() - 2)) {
            recommendChanged = true;
            topAdapter.notifyDataSetChanged();
        }
    }

    public void setAdRecommend(int adRecommend) {
        this.adRecommend = adRecommend;
    }

    /**
     * Only stored. The new modes take effect the next time pages is rebuilt.
     */
    public void setReadMode(int readMode, int readSubMode) {
        this.readMode = readMode;
        this.readSubMode = readSubMode;
    }

    /**
     * Both adapters are notified so that ad pages, which getItemPosition always reports as
     * changed, are created again.
     */
    public void setAdItem(int adId, GetAditemBean adItem) {
        adItems.put(adId, adItem);
        bottomAdapter.notifyDataSetChanged();
        topAdapter.notifyDataSetChanged();
    }

    /**
     * The VIP flags are copied only when the bean and its ads are present; otherwise the previous
     * flags stay. Pages are rebuilt so that ad pages can be inserted, unless that has already
     * happened.
     */
    public void setReadingAdBean(ReadingAdBean readingAdBean) {
        this.readingAdBean = readingAdBean;
        if (readingAdBean != null && readingAdBean.getAds() != null) {
            vipRemoveAdAfterLastPage = readingAdBean.getAds().getIsVipRemoveAdAfterLastPage();
            vipRemoveAdRecommend = readingAdBean.getAds().getIsVipRemoveAdRecommend();
        }
        if (!adPageAdded) {
            reloadPages();
        }
    }

    public void setCG(boolean isCG) {
        cgMode = isCG;
        if (cgMode) {
            // CG模式永远即时跳转
            instantScroll = true;
        } else {
            // Outside CG mode the user's page-turn setting decides.
            instantScroll = ReadSettings.isInstantScroll();
        }
    }

    public InterstitialMangaBean getCurrentInterstitial() {
        return interstitial;
    }

    public void setCurrentInterstitial(InterstitialMangaBean currentInterstitial) {
        interstitial = currentInterstitial;
        // A null interstitial only clears the field, with no flagging or refresh.
        if (currentInterstitial == null) {
            return;
        }
        if (pages != null && pages.size() > 0) {
            ReadMangaEntity readMangaEntity = pages.get(pages.size() - 1);
            // The end entity is flagged for the interstitial only when nextId is -2, matching the
            // test in setReadMangaEntities.
            if (readMangaEntity != null && nextId == -2) {
                readMangaEntity.setIsCurrentInterstitial(true);
            }
        }
        // The end window here is one item wider than in setRecommendEntity. With 10 items, items
        // 0, 1, 8 and 9 trigger a notify, whereas setRecommendEntity reacts at the end only for
        // item 9.
        if (leftRightMode && (bottomPager.getCurrentItem() < 2
                || bottomPager.getCurrentItem() > bottomAdapter.getCount() - 3)) {
            interstitialChanged = true;
            bottomAdapter.notifyDataSetChanged();
        } else if (!leftRightMode && (topPager.getCurrentItem() < 2
                || topPager.getCurrentItem() > topAdapter.getCount() - 3)) {
            interstitialChanged = true;
            topAdapter.notifyDataSetChanged();
        }
    }

    public boolean isClipWhite() {
        return clipWhite;
    }

    public void setIsClipWhite(boolean isClip) {
        clipWhite = isClip;
    }

    public void setIsLoadMangaSection(boolean isLoading) {
        sectionLoading = isLoading;
        // Uses the same edge window as setRecommendEntity but sets no flag. getItemPosition
        // therefore rebuilds the end pages, which then switch between spinner and text.
        if (leftRightMode && (bottomPager.getCurrentItem() < 2
                || bottomPager.getCurrentItem() > bottomAdapter.getCount() - 2)) {
            bottomAdapter.notifyDataSetChanged();
        } else if (!leftRightMode && (topPager.getCurrentItem() < 2
                || topPager.getCurrentItem() > topAdapter.getCount() - 2)) {
            topAdapter.notifyDataSetChanged();
        }
    }

    public void setIsLoadSuccess(boolean success) {
        loadSuccess = success;
    }

    public boolean isLeftRightMode() {
        return leftRightMode;
    }

    /**
     * Only stored. The end page reads it when it is next created.
     */
    public void setNextId(int nextIntId) {
        nextId = nextIntId;
    }

    public void setPreviousId(int previousIntId) {
        previousId = previousIntId;
    }

    public void setBeginLoadListener(BeginLoadListener listener) {
        this.beginLoadListener = listener;
    }

    public IReadRecommendListener getReadRecommendListener() {
        return recommendListener;
    }

    public void setReadRecommendListener(IReadRecommendListener listener) {
        recommendListener = listener;
    }

    public void setMangeTouchListener(IReadMangaTouchListener listener) {
        this.mangaTouchListener = listener;
    }

    public void setMangaCurrentListener(ReadMangaListener listener) {
        this.mangaCurrentListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_r_leftright;
    }

    /**
     * Builds both pagers with their own adapter, the shared page transformer and a page-change
     * listener that knows which pager it serves. It also derives the cover cell size from the
     * screen width.
     */
    @Override
    protected void initView(Context context) {
        imagePipeline = Fresco.getImagePipeline();
        pageViews = new HashMap<>();
        interstitialOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.NONE)
                .build();
        adImageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).showImageOnLoading(android.R.color.black)
                .displayer(new FadeInBitmapDisplayer(800, true, true, false))
                .build();
        adItems = new HashMap<>();
        bottomPager = (HackyViewPager) findViewById(R.id.vp_right_read);
        bottomAdapter = new AdPageAdapter();
        bottomPager.setAdapter(bottomAdapter);
        bottomPager.setPageTransformer(true, new ReadPageTransformer());
        bottomPager.addOnPageChangeListener(createPageChangeListener(true));
        topPager = (HackyViewPager) findViewById(R.id.vp_left_read);
        topAdapter = new LeftPageAdapter();
        topPager.setAdapter(topAdapter);
        topPager.setPageTransformer(true, new ReadPageTransformer());
        topPager.addOnPageChangeListener(createPageChangeListener(false));
        Resources resources = context.getResources();
        spacing = (int) resources.getDimension(com.yingqidm.pay.R.dimen.space_10);
        // Four gaps fit around three cells: one to the left, two between them and one to the
        // right, matching the margins set in addRecommendPage.
        pageWidth = (ManhuarenApplication.getScreenWidth() - spacing * 4) / 3;
        itemHeight = (int) (pageWidth / 0.75F);
    }

    /**
     * Scrolling and scroll-state changes both send a TOUCH notice. When a page is selected,
     * loadSectionAt updates the reading position first and bindAdView then restarts any ad on that
     * page. isRight tells both calls which adapter the position belongs to.
     */
    @NonNull
    private ViewPager.OnPageChangeListener createPageChangeListener(final boolean isRight) {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mangaTouchListener != null) {
                    mangaTouchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH);
                }
            }

            @Override
            public void onPageSelected(int position) {
                loadSectionAt(position, isRight);
                bindAdView(position, isRight);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mangaTouchListener != null) {
                    mangaTouchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH);
                }
            }
        };
    }

    /**
     * Finds the ad view and the recommend view registered for this position and restarts their ad
     * loading. Because it runs on every selection, coming back to a page loads its ad again.
     */
    private void bindAdView(int position, boolean isRight) {
        View adView;
        if (isRight) {
            adView = pageViews.get(rightPrefix + position);
        } else {
            adView = pageViews.get(leftPrefix + position);
        }
        // The after-last-page slot is reloaded only when its list is not empty and the inner ad
        // view is visible.
        if (adView != null && readingAdBean != null && readingAdBean.getAds() != null
                && !StringUtils.isEmpty(readingAdBean.getAds().getAdAfterLastPage())) {
            View adItem2 = adView.findViewById(R.id.view_read_ad2);
            if (adItem2 != null && adItem2.getVisibility() == View.VISIBLE) {
                ImageView ivAd2 = (ImageView) adView.findViewById(R.id.iv_ad2);
                if (ivAd2 != null) {
                    // The previous click handler is dropped before the new ad binds its own.
                    ivAd2.setOnClickListener(null);
                    // 先清除之前的，再重新加载
                    clearAfterLastAd(adItem2, ivAd2);
                }
            }
        }
        View recommendView;
        if (isRight) {
            recommendView = pageViews.get(rightRecommendPrefix + position);
        } else {
            recommendView = pageViews.get(leftRecommendPrefix + position);
        }
        // The recommend slot is reloaded only when its list exists and its ad area is visible.
        if (recommendView != null && readingAdBean != null && readingAdBean.getAds() != null
                && readingAdBean.getAds().getAdRecommend() != null) {
            View adRecommendLayout = recommendView.findViewById(R.id.view_ad_recommend);
            if (adRecommendLayout != null && adRecommendLayout.getVisibility() == View.VISIBLE) {
                ImageView ivAdRecommend = (ImageView) adRecommendLayout.findViewById(R.id.iv_ad_recommend);
                if (ivAdRecommend != null) {
                    loadRecommendAd(adRecommendLayout, ivAdRecommend);
                }
            }
        }
    }

    /**
     * Starts the recommend list from its first entry. This uses the entry's configured size,
     * whereas the fallback paths use the image view's measured size.
     */
    private void loadRecommendAd(View adRecommendLayout, ImageView ivAdRecommend) {
        // 在加载的过程中先取消上一次请求
        HttpTask httpTask = (HttpTask) adRecommendLayout.getTag(R.id.tag_recomment_request);
        // The platform request that loadPlatformRecommendAd stored on this slot is cancelled and
        // its tag cleared before a new round starts.
        if (httpTask != null) {
            httpTask.cancel();
            adRecommendLayout.setTag(R.id.tag_recomment_request, null);
        }
        // An empty list leaves the slot untouched.
        if (!StringUtils.isEmpty(readingAdBean.getAds().getAdRecommend())) {
            bindRecommendAdItem(adRecommendLayout, ivAdRecommend,
                    readingAdBean.getAds().getAdRecommend().get(0).getWidth(),
                    readingAdBean.getAds().getAdRecommend().get(0).getHeight(),
                    readingAdBean.getAds().getAdRecommend().get(0), 0);
        }
    }

    /**
     * Binds the entry at index if it exists. An index past the end stops the list with nothing new
     * shown.
     */
    private void loadRecommendAdAt(int index, ArrayList<AdCommDetailBean> adList, View adRecommendLayout,
                                   ImageView ivAdRecommend) {
        if (!StringUtils.isEmpty(adList) && isValidIndex(index, adList.size())) {
            AdCommDetailBean adItem = adList.get(index);
            bindRecommendAdItem(adRecommendLayout, ivAdRecommend, ivAdRecommend.getWidth(),
                    ivAdRecommend.getHeight(), adItem, index);
        }
    }

    /**
     * Fallback used by the vendor loaders. It finds the entry whose vendor pid equals the failed
     * one and binds the entry after it. With pids [a, b, c], a failure of b loads c; a failure of
     * c stops, because index 3 is out of range. Anything thrown is swallowed.
     */
    private void loadNextAdAfterPid(String currentPid, ArrayList<AdCommDetailBean> adList,
                                    View adRecommendLayout, ImageView ivAdRecommend) {
        try {
            if (!StringUtils.isEmpty(adList)) {
                for (int i = 0; i < adList.size(); i++) {
                    if (StringUtils.isEqual(currentPid, adList.get(i).getVendorPid())) {
                        // 加载下一个
                        loadRecommendAdAt(i + 1, adList, adRecommendLayout, ivAdRecommend);
                    }
                }
            }
        } catch (Exception | Error e) {
        }
    }

    /**
     * Fallback after a platform request. It starts at position + 1 and skips integrated entries,
     * which buildAdParams batches into one request. With entries [I, I, V, I] and position 0, i
     * moves from 1 to 2 and entry 2 is bound.
     */
    private void loadNextRecommendAd(ArrayList<AdCommDetailBean> adList, View adRecommendLayout,
                                     ImageView ivAdRecommend, int position) {
        if (!StringUtils.isEmpty(adList)) {
            int i = position + 1;
            // 跳过整合广告
            while (adList.size() > i && adList.get(i).getIsIntergrated() == 1) {
                i++;
            }
            if (adList.size() > i) {
                loadRecommendAdAt(i, adList, adRecommendLayout, ivAdRecommend);
            }
        }
    }

    /**
     * Dispatches one recommend entry. Integrated entries go to the platform request; the others go
     * by vendor code to their loader. Vendor 1 house ads report a show at once, while the other
     * loaders report a request. A code with no branch binds nothing.
     */
    private void bindRecommendAdItem(View adRecommendLayout, ImageView ivAdRecommend, int width,
                                     int height, final AdCommDetailBean adCommDetailBean, int position) {
        if (adCommDetailBean == null) {
            return;
        }
        // The placeholder is emptied first so that no view from an earlier vendor ad remains in
        // the slot.
        FrameLayout adPlaceHolder = (FrameLayout) adRecommendLayout.findViewById(R.id.fl_adplaceholder);
        if (adPlaceHolder != null) {
            adPlaceHolder.removeAllViews();
        }
        ivAdRecommend.setScaleType(ImageView.ScaleType.FIT_XY);
        if (adCommDetailBean.getIsIntergrated() == 1) {
            loadPlatformRecommendAd(adRecommendLayout, ivAdRecommend, position);
        } else if (1 == adCommDetailBean.getVendor()) {
            if (adRecommendLayout.findViewById(R.id.iv_gdt_mark) != null) {
                adRecommendLayout.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
            }
            // House-ad data arrives separately through setAdItem. Without it this entry shows
            // nothing, and no fallback entry is tried.
            final GetAditemBean item = adItems.get(adCommDetailBean.getAdId());
            if (item == null) {
                return;
            }
            adRecommendLayout.setTag(R.id.tag_recomment_comm_ad, adCommDetailBean);
            ManhuarenApplication.getInstance().imageLoader.displayImage(item.getAdImage(),
                    ivAdRecommend, adImageOptions);
            // Only ad type 1 gets a click handler.
            if (adCommDetailBean.getAdType() == 1) {
                ivAdRecommend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdStatistics.onAdClick(mContext, "" + item.getAdId(),
                                "", adCommDetailBean.getVendorName());
                        AdRouter.route(mContext, "" + item.getAdId(), item.getAdRouteUrl(),
                                item.getAdRouteParams());
                        handleActivityRoute(item.getAdRouteUrl());
                    }
                });
            }
            // House ads are reported by ad id, while vendor and platform ads are reported by
            // vendor pid; see getReportId.
            reportRecommendShow(adCommDetailBean, false);
        } else if (7 == adCommDetailBean.getVendor()) {
            if (adRecommendLayout.findViewById(R.id.iv_gdt_mark) != null) {
                adRecommendLayout.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
            }
            loadXunfeiAd(true, adRecommendLayout, ivAdRecommend, adCommDetailBean.getVendorPid(),
                    adCommDetailBean.getWidth(), adCommDetailBean.getHeight(), adCommDetailBean);
            reportRecommendRequest(adCommDetailBean, true);
        } else if (16 == adCommDetailBean.getVendor()) {
            loadGdtRecommendAd(adRecommendLayout, ivAdRecommend, adCommDetailBean);
            reportRecommendRequest(adCommDetailBean, true);
        } else if (24 == adCommDetailBean.getVendor()) {
            if (adRecommendLayout.findViewById(R.id.iv_gdt_mark) != null) {
                adRecommendLayout.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
            }
            loadYeahmobiRecommendAd(adRecommendLayout, ivAdRecommend, adCommDetailBean);
            reportRecommendRequest(adCommDetailBean, true);
        } else if (44 == adCommDetailBean.getVendor()) {
            loadQuadRecommendAd(adRecommendLayout, ivAdRecommend, adCommDetailBean);
            reportRecommendRequest(adCommDetailBean, true);
        } else if (46 == adCommDetailBean.getVendor()) {
            // When the device check fails, the entry is skipped and the next one is loaded.
            if (!DeviceUtils.isToutiaoAvailable()) {
                loadNextAdAfterPid(adCommDetailBean.getVendorPid(),
                        readingAdBean.getAds().getAdRecommend(), adRecommendLayout, ivAdRecommend);
            } else {
                // Anything thrown while setting up this request is swallowed.
                try {
                    loadToutiaoRecommendAd(adRecommendLayout, ivAdRecommend, adCommDetailBean);
                    reportRecommendRequest(adCommDetailBean, true);
                } catch (Exception | Error e) {
                }
            }
        } else if (6 == adCommDetailBean.getVendor()) {
            loadInmobiRecommendAd(adRecommendLayout, ivAdRecommend, adCommDetailBean);
            reportRecommendRequest(adCommDetailBean, true);
        }
    }

    /**
     * 加载平台下发的聚合广告
     */
    private void loadPlatformRecommendAd(final View adRecommendLayout, final ImageView ivAdRecommend,
                                         final int position) {
        // Sends one request for the run of integrated entries starting at position and shows the
        // first material returned. The request report uses a temporary entry whose pid lists every
        // batched parameter and whose vendor name is "api". An empty parameter list sends nothing.
        ArrayList<HashMap<String, Object>> paramses = buildAdParams(position,
                readingAdBean.getAds().getAdRecommend());
        if (!StringUtils.isEmpty(paramses)) {
            AdCommDetailBean adCommDetailBeanTemp = new AdCommDetailBean();
            adCommDetailBeanTemp.setVendorPid(AdStatistics.adListToString(paramses));
            adCommDetailBeanTemp.setVendorName("api");
            reportRecommendRequest(adCommDetailBeanTemp, true);
            HttpTask httpTask = ApiRequests.getAdvertisement(paramses, "", "", "",
                    StringUtils.toSafeString(Long.valueOf(System.currentTimeMillis())),
                    new MHRCallbackListener<MangaPlatformAdBean>() {
                        @Override
                        public void onSuccess(MangaPlatformAdBean returnObject) {
                            // A null result, a result code other than "1000" or an empty batch
                            // moves on to the next non-integrated entry.
                            if (returnObject == null || !StringUtils.isEqual(returnObject.getRc(), "1000")
                                    || StringUtils.isEmpty(returnObject.getBatch_ma())) {
                                loadNextRecommendAd(readingAdBean.getAds().getAdRecommend(),
                                        adRecommendLayout, ivAdRecommend, position);
                                return;
                            }
                            if (adRecommendLayout.findViewById(R.id.iv_gdt_mark) != null) {
                                adRecommendLayout.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
                            }
                            final MangaPlatformAdBean.MaterialBean materialBean =
                                    returnObject.getBatch_ma().get(0);
                            // A material without image URLs also moves on.
                            if (materialBean == null || StringUtils.isEmpty(materialBean.getImage_urls())) {
                                loadNextRecommendAd(readingAdBean.getAds().getAdRecommend(),
                                        adRecommendLayout, ivAdRecommend, position);
                                return;
                            }
                            String imageUrl = StringUtils.toSafeString(materialBean.getImage_urls().get(0));
                            TextView tvAdSource = (TextView) adRecommendLayout.findViewById(R.id.tv_ad_source);
                            if (tvAdSource != null && !StringUtils.isEmptyValue(materialBean.getAd_source_mark())) {
                                tvAdSource.setText(StringUtils.toSafeString(materialBean.getAd_source_mark()));
                                tvAdSource.setVisibility(View.VISIBLE);
                            }
                            // The material names its ad place. The configured entry with the same
                            // pid supplies the ad type and the report id. If no entry matches, the
                            // image is still shown but no show report or click handler is added.
                            AdCommDetailBean currentAdRecommend = null;
                            for (AdCommDetailBean adCommDetailBean : readingAdBean.getAds().getAdRecommend()) {
                                if (StringUtils.isEqual(materialBean.getAdplace_id(),
                                        adCommDetailBean.getVendorPid())) {
                                    currentAdRecommend = adCommDetailBean;
                                    break;
                                }
                            }
                            ivAdRecommend.setVisibility(View.VISIBLE);
                            // Impression URLs are reported when the material is accepted, before
                            // its image has loaded.
                            XFAdTracker.reportImpression(materialBean.getImpr_url());
                            ManhuarenApplication.getInstance().imageLoader.displayImage(imageUrl,
                                    ivAdRecommend, adImageOptions);
                            if (currentAdRecommend != null && currentAdRecommend.getAdType() == 1) {
                                reportRecommendShow(currentAdRecommend, true);
                                final AdCommDetailBean finalCurrentAdRecommend = currentAdRecommend;
                                ivAdRecommend.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 上报点击坐标
                                        if (ivAdRecommend instanceof RecycledImageView) {
                                            RecycledImageView adImageView = (RecycledImageView) ivAdRecommend;
                                            AdClickHandler.reportImpressions(materialBean.isClicked(),
                                                    materialBean.getClick_url(), 1,
                                                    adImageView.getIt_clk_pnt_down_x(),
                                                    adImageView.getIt_clk_pnt_down_y(),
                                                    adImageView.getIt_clk_pnt_up_x(),
                                                    adImageView.getIt_clk_pnt_up_y());
                                        } else {
                                            AdClickHandler.reportImpressions(materialBean.isClicked(),
                                                    materialBean.getClick_url(), 1);
                                        }
                                        // isClicked is passed to the report before the flag is
                                        // set, so the first click passes false and later clicks
                                        // pass true. Touch coordinates go with the report only
                                        // when the view is a RecycledImageView, which records
                                        // them.
                                        materialBean.setClicked(true);
                                        AdClickHandler.handleAdClick(activity,
                                                finalCurrentAdRecommend.getVendorPid(), materialBean);
                                        AdStatistics.onAdClick(mContext,
                                                "" + finalCurrentAdRecommend.getVendorPid(),
                                                "", finalCurrentAdRecommend.getVendorName());
                                    }
                                });
                            }
                        }

                        @Override
                        public void onCustomException(String customCode, String errorMessage) {
                            loadNextRecommendAd(readingAdBean.getAds().getAdRecommend(),
                                    adRecommendLayout, ivAdRecommend, position);
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            loadNextRecommendAd(readingAdBean.getAds().getAdRecommend(),
                                    adRecommendLayout, ivAdRecommend, position);
                        }
                    });
            // The task is kept on the slot so that the next loadRecommendAd can cancel it.
            adRecommendLayout.setTag(R.id.tag_recomment_request, httpTask);
        }
    }

    /**
     * Requests one feed ad for the entry's pid at the entry's configured image size. An error
     * moves on to the next entry. An empty result is only logged, and the slot keeps whatever it
     * showed before.
     */
    public void loadToutiaoRecommendAd(final View adRecommendLayout, final ImageView ivAdRecommend,
                                       final AdCommDetailBean adCommDetailBean) {
        TTAdNative adNative = TTAdManagerHolder.get(mContext).createAdNative(mContext);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adCommDetailBean.getVendorPid())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(adCommDetailBean.getWidth(), adCommDetailBean.getHeight())
                .setAdCount(1)
                .build();
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.debug("onError==" + code + " message==" + message);
                loadNextAdAfterPid(adCommDetailBean.getVendorPid(),
                        readingAdBean.getAds().getAdRecommend(), adRecommendLayout, ivAdRecommend);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    Logger.debug("on FeedAdLoaded: ad is null!");
                } else {
                    Logger.debug("on FeedAdLoaded: ad is success!");
                    try {
                        bindToutiaoRecommendData(adRecommendLayout, ads.get(0));
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Inflates the feed-ad layout into the placeholder and fills the image, icon and title. The
     * placeholder is registered as both the click view and the creative view, so the SDK handles
     * taps on the whole slot.
     */
    private void bindToutiaoRecommendData(View adRecommendLayout, TTFeedAd ad) {
        if (ad == null) {
            return;
        }
        FrameLayout adPlaceHolder = (FrameLayout) adRecommendLayout.findViewById(R.id.fl_adplaceholder);
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.adview_toutiao_recommend_content, null);
        adPlaceHolder.removeAllViews();
        adPlaceHolder.addView(view);
        RecycledImageView appinstallImage = (RecycledImageView) view.findViewById(R.id.appinstall_image);
        RecycledImageView ivIcon = (RecycledImageView) view.findViewById(R.id.iv_icon);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        // The first image of the list is shown; an empty list leaves that view blank.
        if (!StringUtils.isEmpty(ad.getImageList())) {
            imageLoader.displayImage(StringUtils.toSafeString(ad.getImageList().get(0).getImageUrl()),
                    appinstallImage, ImageOptions.plainOptions());
        }
        if (ad.getIcon() != null && ad.getIcon().isValid()) {
            imageLoader.displayImage(StringUtils.toSafeString(ad.getIcon().getImageUrl()), ivIcon,
                    ImageOptions.plainOptions());
        }
        title.setText(ad.getTitle());
        // 可点击的view
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(adPlaceHolder);
        // 触发创意广告的view
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(adPlaceHolder);
        ad.registerViewForInteraction(adPlaceHolder, clickViewList, creativeViewList,
                new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        Logger.debug("onAdClicked=====");
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        if (ad != null) {
                            Logger.debug("" + ad.getTitle() + "");
                            if (ad.getInteractionType() == 4) {
                                ToastUtils.show("");
                            }
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (ad != null) {
                            Logger.debug("" + ad.getTitle() + "");
                        }
                    }
                });
    }

    /**
     * mContext is cast to Activity for the loader, so this needs an Activity context. The SDK
     * passes its ad object through onAdShow, which stores it on a tag. onAdLoadSuccess reads that
     * tag to call onAdShowed; if the tag is missing or adding the view throws, the next entry is
     * loaded.
     */
    private void loadQuadRecommendAd(final View adRecommendLayout, final ImageView ivAdRecommend,
                                     final AdCommDetailBean adCommDetailBean) {
        QuadNativeViewAdLoader adLoader = QUAD.getNativeViewAdLoader((Activity) mContext,
                adCommDetailBean.getVendorPid(), new QuadNativeViewAdLoadListener() {
                    @Override
                    public void onAdLoadSuccess(View ad) {
                        FrameLayout adPlaceHolder = (FrameLayout) adRecommendLayout
                                .findViewById(R.id.fl_adplaceholder);
                        try {
                            adPlaceHolder.setVisibility(View.VISIBLE);
                            adPlaceHolder.removeAllViews();
                            adPlaceHolder.addView(ad);
                            ((QuadNativeViewAd) adRecommendLayout.getTag(R.id.tag_recomment_sicifang_ad))
                                    .onAdShowed(adRecommendLayout);
                            reportRecommendShow(adCommDetailBean, true);
                        } catch (Exception e) {
                            loadNextAdAfterPid(adCommDetailBean.getVendorPid(),
                                    readingAdBean.getAds().getAdRecommend(), adRecommendLayout, ivAdRecommend);
                        }
                    }

                    @Override
                    public void onAdClick() {
                        AdStatistics.onAdClick(mContext, "" + adCommDetailBean.getVendorPid(),
                                "", adCommDetailBean.getVendorName());
                    }

                    @Override
                    public void onAdShow(QuadNativeViewAd nativeViewAd) {
                        adRecommendLayout.setTag(R.id.tag_recomment_sicifang_ad, nativeViewAd);
                    }

                    @Override
                    public void onAdLoadFailed(int errorCode, String errorMsg) {
                        loadNextAdAfterPid(adCommDetailBean.getVendorPid(),
                                readingAdBean.getAds().getAdRecommend(), adRecommendLayout, ivAdRecommend);
                    }
                });
        // A null loader cannot request anything, so the next entry is tried at once.
        if (adLoader != null) {
            adLoader.loadAds();
        } else {
            loadNextAdAfterPid(adCommDetailBean.getVendorPid(),
                    readingAdBean.getAds().getAdRecommend(), adRecommendLayout, ivAdRecommend);
        }
    }

    /**
     * Requests one native ad and shows its image in the recommend image view, reporting exposure
     * on the placeholder. Both failure callbacks move to the next entry through an Observable
     * subscribed on the main thread. An empty loaded list returns without a fallback.
     */
    private void loadGdtRecommendAd(final View adRecommendLayout, final ImageView ivAdRecommend,
                                    final AdCommDetailBean adCommDetailBean) {
        new NativeAD(mContext, "", adCommDetailBean.getVendorPid(), new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(final List<NativeADDataRef> adList) {
                if (StringUtils.isEmpty(adList)) {
                    return;
                }
                if (adList.get(0) != null) {
                    if (adRecommendLayout.findViewById(R.id.iv_gdt_mark) != null) {
                        adRecommendLayout.findViewById(R.id.iv_gdt_mark).setVisibility(View.VISIBLE);
                    }
                    View clickLayout = adRecommendLayout.findViewById(R.id.fl_adplaceholder);
                    adList.get(0).onExposured(clickLayout);
                    ManhuarenApplication.getInstance().imageLoader.displayImage(
                            StringUtils.toSafeString(adList.get(0).getImgUrl()), ivAdRecommend, adImageOptions);
                    // Ad type 1 forwards image clicks to the ad. Other types route touches on the
                    // slot through the gesture detector, so a tap still reaches the reading tap
                    // zones.
                    if (adCommDetailBean != null && adCommDetailBean.getAdType() == 1) {
                        ivAdRecommend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adList.get(0).onClicked(v);
                                AdStatistics.onAdClick(mContext, "" + adCommDetailBean.getVendorPid(),
                                        "", adCommDetailBean.getVendorName());
                            }
                        });
                    } else {
                        GestureDetector detector = new GestureDetector(mContext, gestureListener);
                        adRecommendLayout.setOnTouchListener(createTouchListener(detector));
                    }
                }
            }

            @Override
            public void onNoAD(AdError error) {
                // 切回主线程加载下一个广告
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        loadNextAdAfterPid(adCommDetailBean.getVendorPid(),
                                readingAdBean.getAds().getAdRecommend(), adRecommendLayout, ivAdRecommend);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
            }

            @Override
            public void onADError(NativeADDataRef dataRef, AdError error) {
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        loadNextAdAfterPid(adCommDetailBean.getVendorPid(),
                                readingAdBean.getAds().getAdRecommend(), adRecommendLayout, ivAdRecommend);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
            }

            @Override
            public void onADStatusChanged(NativeADDataRef dataRef) {
            }
        }).loadAD(1);
    }

    /**
     * Asks for an advanced native ad in the 19-to-10 ratio and shows its image in the recommend
     * image view, which is registered as the click area. Nothing is requested while activity is
     * null.
     */
    private void loadYeahmobiRecommendAd(final View adRecommendLayout, final ImageView ivAdRecommend,
                                         final AdCommDetailBean adCommDetailBean) {
        if (adCommDetailBean != null && activity != null) {
            CTService.getAdvanceNative(adCommDetailBean.getVendorPid(), activity,
                    CTImageRatioType.RATIO_19_TO_10, new NativeAdListenerAdapter() {
                        @Override
                        public void onAdviewGotAdSucceed(CTNative ctNative) {
                            if (ctNative == null) {
                                return;
                            }
                            reportRecommendShow(adCommDetailBean, true);
                            CTAdvanceNative ctAdvanceNative = (CTAdvanceNative) ctNative;
                            ManhuarenApplication.getInstance().imageLoader.displayImage(
                                    StringUtils.toSafeString(ctAdvanceNative.getImageUrl()), ivAdRecommend);
                            ctAdvanceNative.registeADClickArea(ivAdRecommend);
                        }

                        @Override
                        public void onAdviewGotAdFail(CTNative ctNative) {
                            loadNextAdAfterPid(adCommDetailBean.getVendorPid(),
                                    readingAdBean.getAds().getAdRecommend(), adRecommendLayout, ivAdRecommend);
                        }

                        @Override
                        public void onAdviewClicked(CTNative ctNative) {
                            AdStatistics.onAdClick(mContext, "" + adCommDetailBean.getVendorPid(), "",
                                    adCommDetailBean.getVendorName());
                        }
                    });
        }
    }

    /**
     * The vendor pid is parsed as a long placement id. On success the SDK's primary view, sized to
     * the entry's width, is centred in rl_adplaceholder. A null ad or a failed load moves on to
     * the next entry.
     */
    private void loadInmobiRecommendAd(final View adRecommendLayout, final ImageView ivAdRecommend,
                                       final AdCommDetailBean adCommDetailBean) {
        if (adCommDetailBean != null && activity != null) {
            ActivityUtils.init(activity);
            new InMobiNative(activity, StringUtils.toLong(adCommDetailBean.getVendorPid()),
                    new NativeAdEventListener() {
                        @Override
                        public void onAdLoadSucceeded(InMobiNative inMobiNative) {
                            super.onAdLoadSucceeded(inMobiNative);
                            Logger.debug("inmobi_sdk-----onAdLoadSucceeded");
                            if (inMobiNative == null) {
                                loadNextAdAfterPid(adCommDetailBean.getVendorPid(),
                                        readingAdBean.getAds().getAdRecommend(), adRecommendLayout, ivAdRecommend);
                                return;
                            }
                            reportRecommendShow(adCommDetailBean, true);
                            RelativeLayout rlAdPlaceholder = (RelativeLayout) adRecommendLayout
                                    .findViewById(R.id.rl_adplaceholder);
                            View view = inMobiNative.getPrimaryViewOfWidth(activity, rlAdPlaceholder,
                                    rlAdPlaceholder, adCommDetailBean.getWidth());
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            rlAdPlaceholder.setVisibility(View.VISIBLE);
                            rlAdPlaceholder.removeAllViews();
                            rlAdPlaceholder.addView(view, layoutParams);
                        }

                        @Override
                        public void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus requestStatus) {
                            super.onAdLoadFailed(inMobiNative, requestStatus);
                            Logger.debug("inmobi_sdk-----onAdLoadFailed==" + requestStatus.getMessage());
                            loadNextAdAfterPid(adCommDetailBean.getVendorPid(),
                                    readingAdBean.getAds().getAdRecommend(), adRecommendLayout, ivAdRecommend);
                        }

                        @Override
                        public void onAdImpressed(InMobiNative inMobiNative) {
                            super.onAdImpressed(inMobiNative);
                            Logger.debug("inmobi_sdk-----onAdImpressed");
                        }

                        @Override
                        public void onAdClicked(InMobiNative inMobiNative) {
                            super.onAdClicked(inMobiNative);
                            Logger.debug("inmobi_sdk-----onAdClicked");
                            AdStatistics.onAdClick(mContext, "" + adCommDetailBean.getVendorPid(),
                                    "", adCommDetailBean.getVendorName());
                        }
                    }).load();
        }
    }

    /**
     * Restarts the after-last-page slot. It cancels the stored platform request, empties the
     * placeholder and binds the first entry at the image view's current size.
     */
    private void clearAfterLastAd(View adStripLayout, ImageView ivAd2) {
        HttpTask httpTask = (HttpTask) adStripLayout.getTag(R.id.tag_afterlastpage_request);
        if (httpTask != null) {
            httpTask.cancel();
            adStripLayout.setTag(R.id.tag_afterlastpage_request, null);
        }
        ((FrameLayout) adStripLayout.findViewById(R.id.fl_adplaceholder)).removeAllViews();
        if (!StringUtils.isEmpty(readingAdBean.getAds().getAdAfterLastPage())) {
            bindAfterLastAdItem(adStripLayout, ivAd2, ivAd2.getWidth(), ivAd2.getHeight(),
                    readingAdBean.getAds().getAdAfterLastPage().get(0), 0);
        }
    }

    /**
     * Applies the same skipping rule as loadNextRecommendAd to the after-last-page list and slot.
     */
    private void loadNextAfterLastAd(ArrayList<AdCommDetailBean> adList, View adStripView,
                                     ImageView ivAd2, int position) {
        if (!StringUtils.isEmpty(adList)) {
            int i = position + 1;
            // 跳过整合广告
            while (adList.size() > i && adList.get(i).getIsIntergrated() == 1) {
                i++;
            }
            if (adList.size() > i) {
                AdCommDetailBean adCommDetailBean = adList.get(i);
                bindAfterLastAdItem(adStripView, ivAd2, ivAd2.getWidth(), ivAd2.getHeight(),
                        adCommDetailBean, i);
            }
        }
    }

    /**
     * Bounds-checked bind used by loadNextAfterLastAdByPid. An index past the end stops the list.
     */
    private void loadAfterLastAdAt(int index, ArrayList<AdCommDetailBean> adList, View adStripView,
                                   ImageView ivAd2) {
        if (!StringUtils.isEmpty(adList) && isValidIndex(index, adList.size())) {
            AdCommDetailBean adCommDetailBean = adList.get(index);
            bindAfterLastAdItem(adStripView, ivAd2, ivAd2.getWidth(), ivAd2.getHeight(),
                    adCommDetailBean, index);
        }
    }

    /**
     * Dispatches one after-last-page entry, like bindRecommendAdItem but with more vendor codes.
     * Any other code skips to the next entry. screenWidth and screenHeight are passed on only to
     * loadXunfeiAd, as the requested size.
     */
    private void bindAfterLastAdItem(View adStripView, ImageView ivAd2, int screenWidth,
                                     int screenHeight, final AdCommDetailBean adCommDetailBean, int position) {
        if (adCommDetailBean != null) {
            int vendor = adCommDetailBean.getVendor();
            String vendorPid = adCommDetailBean.getVendorPid();
            if (adCommDetailBean.getIsIntergrated() == 1) {
                loadPlatformAfterLastAd(adStripView, ivAd2, position);
            } else if (vendor == 1) {
                if (adStripView.findViewById(R.id.iv_gdt_mark) != null) {
                    adStripView.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
                }
                adStripView.setTag(R.id.tag_afterlastpage_comm_ad, adCommDetailBean);
                ivAd2.setVisibility(View.VISIBLE);
                final GetAditemBean item = adItems.get(adCommDetailBean.getAdId());
                // The show report goes out before the item lookup is checked.
                reportAfterLastShow(adCommDetailBean, false);
                if (item == null) {
                    return;
                }
                // The view is resized only when the entry gives a positive width and height. Then
                // it takes the screen width at the entry's ratio: 1080 by 1530 on a 720-wide
                // screen becomes 720 by 1020.
                adjustAdSize(ivAd2, (RelativeLayout.LayoutParams) ivAd2.getLayoutParams(), 1080, 1530,
                        adCommDetailBean.getWidth(), adCommDetailBean.getHeight());
                ivAd2.setScaleType(ImageView.ScaleType.FIT_XY);
                ivAd2.setBackgroundResource(R.color.color_white);
                // The text block is hidden; for a house ad this slot shows only the image.
                adStripView.findViewById(R.id.ll_text).setVisibility(View.GONE);
                ManhuarenApplication.getInstance().imageLoader.displayImage(
                        StringUtils.toSafeString(item.getAdImage()), ivAd2, adImageOptions);
                if (adCommDetailBean.getAdType() == 1) {
                    ivAd2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportAfterLastClick(adCommDetailBean, false);
                            AdRouter.route(mContext, "" + item.getAdId(), item.getAdRouteUrl(),
                                    item.getAdRouteParams());
                            handleActivityRoute(item.getAdRouteUrl());
                        }
                    });
                } else {
                    // Without a click action, touches on the slot go to the gesture detector, so a
                    // tap still reaches the reading tap zones.
                    adStripView.setOnTouchListener(createTouchListener(new GestureDetector(mContext, gestureListener)));
                }
            } else if (vendor == 7) {
                loadXunfeiAd(false, adStripView, ivAd2, vendorPid, screenWidth, screenHeight, adCommDetailBean);
                reportAfterLastRequest(adCommDetailBean, true);
            } else if (vendor == 16) {
                loadGdtExpressAfterLastAd(adStripView, ivAd2, adCommDetailBean, vendorPid);
                reportAfterLastRequest(adCommDetailBean, true);
            } else if (15 == vendor) {
                if (adStripView.findViewById(R.id.iv_gdt_mark) != null) {
                    adStripView.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
                }
                loadSitemajiAfterLastAd(adStripView, ivAd2, adCommDetailBean, vendorPid);
                reportAfterLastRequest(adCommDetailBean, true);
            } else if (24 == vendor) {
                if (adStripView.findViewById(R.id.iv_gdt_mark) != null) {
                    adStripView.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
                }
                loadYeahmobiAfterLastAd(adStripView, ivAd2, adCommDetailBean);
                reportAfterLastRequest(adCommDetailBean, true);
            } else if (46 == vendor) {
                // A failed device check skips to the next entry. An Exception while requesting
                // also skips; an Error is swallowed with no fallback.
                if (!DeviceUtils.isToutiaoAvailable()) {
                    loadNextAfterLastAdByPid(adCommDetailBean, adStripView, ivAd2);
                } else {
                    try {
                        loadToutiaoAfterLastAd(adStripView, ivAd2, adCommDetailBean);
                        reportAfterLastRequest(adCommDetailBean, true);
                    } catch (Exception e) {
                        loadNextAfterLastAdByPid(adCommDetailBean, adStripView, ivAd2);
                    } catch (Error e) {
                    }
                }
            } else if (53 == vendor) {
                // When the check fails, the next entry is loaded and this entry sends no request
                // report.
                if (!DeviceUtils.isAdtimingAvailable()) {
                    loadNextAfterLastAdByPid(adCommDetailBean, adStripView, ivAd2);
                    return;
                }
                loadAdtimingAfterLastAd(adStripView, ivAd2, adCommDetailBean);
                reportAfterLastRequest(adCommDetailBean, true);
            } else if (6 == vendor) {
                loadInmobiAfterLastAd(adStripView, ivAd2, adCommDetailBean);
                reportAfterLastRequest(adCommDetailBean, true);
            } else {
                loadNextAfterLastAdByPid(adCommDetailBean, adStripView, ivAd2);
            }
        }
    }

    /**
     * Platform request for the after-last-page slot. The flow matches loadPlatformRecommendAd,
     * except that the image view is resized from the matched entry, the text block is hidden and
     * clicks report through reportAfterLastClick.
     */
    private void loadPlatformAfterLastAd(final View adStripLayout, final ImageView ivAd2, final int position) {
        ArrayList<HashMap<String, Object>> paramses = buildAdParams(position,
                readingAdBean.getAds().getAdAfterLastPage());
        if (!StringUtils.isEmpty(paramses)) {
            AdCommDetailBean adCommDetailBeanTemp = new AdCommDetailBean();
            adCommDetailBeanTemp.setVendorPid(AdStatistics.adListToString(paramses));
            adCommDetailBeanTemp.setVendorName("api");
            reportAfterLastRequest(adCommDetailBeanTemp, true);
            HttpTask httpTask = ApiRequests.getAdvertisement(paramses, "", "", "",
                    StringUtils.toSafeString(Long.valueOf(System.currentTimeMillis())),
                    new MHRCallbackListener<MangaPlatformAdBean>() {
                        @Override
                        public void onSuccess(MangaPlatformAdBean returnObject) {
                            if (returnObject == null || !StringUtils.isEqual(returnObject.getRc(), "1000")
                                    || StringUtils.isEmpty(returnObject.getBatch_ma())) {
                                loadNextAfterLastAd(readingAdBean.getAds().getAdAfterLastPage(), adStripLayout,
                                        ivAd2, position);
                                return;
                            }
                            if (adStripLayout.findViewById(R.id.iv_gdt_mark) != null) {
                                adStripLayout.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
                            }
                            final MangaPlatformAdBean.MaterialBean materialBean =
                                    returnObject.getBatch_ma().get(0);
                            if (materialBean == null || StringUtils.isEmpty(materialBean.getImage_urls())) {
                                loadNextAfterLastAd(readingAdBean.getAds().getAdAfterLastPage(), adStripLayout,
                                        ivAd2, position);
                                return;
                            }
                            String imageUrl = StringUtils.toSafeString(materialBean.getImage_urls().get(0));
                            TextView tvAdSource = (TextView) adStripLayout.findViewById(R.id.tv_ad_source);
                            if (tvAdSource != null && !StringUtils.isEmptyValue(materialBean.getAd_source_mark())) {
                                tvAdSource.setText(StringUtils.toSafeString(materialBean.getAd_source_mark()));
                                tvAdSource.setVisibility(View.VISIBLE);
                            }
                            AdCommDetailBean currentAdAfterLast = null;
                            for (AdCommDetailBean adCommDetailBean : readingAdBean.getAds().getAdAfterLastPage()) {
                                if (StringUtils.isEqual(materialBean.getAdplace_id(),
                                        adCommDetailBean.getVendorPid())) {
                                    currentAdAfterLast = adCommDetailBean;
                                    break;
                                }
                            }
                            ivAd2.setVisibility(View.VISIBLE);
                            XFAdTracker.reportImpression(materialBean.getImpr_url());
                            // Resizing needs the matched entry's size, so an unmatched material
                            // keeps the view at its current size.
                            if (currentAdAfterLast != null) {
                                adjustAdSize(ivAd2, (RelativeLayout.LayoutParams) ivAd2.getLayoutParams(),
                                        1080, 1530, currentAdAfterLast.getWidth(), currentAdAfterLast.getHeight());
                            }
                            adStripLayout.findViewById(R.id.ll_text).setVisibility(View.GONE);
                            ManhuarenApplication.getInstance().imageLoader.displayImage(imageUrl, ivAd2,
                                    adImageOptions);
                            if (currentAdAfterLast != null && currentAdAfterLast.getAdType() == 1) {
                                reportAfterLastShow(currentAdAfterLast, true);
                                final AdCommDetailBean finalCurrentAdAfterLast = currentAdAfterLast;
                                ivAd2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 上报点击坐标
                                        if (ivAd2 instanceof RecycledImageView) {
                                            RecycledImageView adImageView = (RecycledImageView) ivAd2;
                                            AdClickHandler.reportImpressions(materialBean.isClicked(),
                                                    materialBean.getClick_url(), 1,
                                                    adImageView.getIt_clk_pnt_down_x(),
                                                    adImageView.getIt_clk_pnt_down_y(),
                                                    adImageView.getIt_clk_pnt_up_x(),
                                                    adImageView.getIt_clk_pnt_up_y());
                                        } else {
                                            AdClickHandler.reportImpressions(materialBean.isClicked(),
                                                    materialBean.getClick_url(), 1);
                                        }
                                        materialBean.setClicked(true);
                                        AdClickHandler.handleAdClick(activity,
                                                finalCurrentAdAfterLast.getVendorPid(), materialBean);
                                        reportAfterLastClick(finalCurrentAdAfterLast, true);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onCustomException(String customCode, String errorMessage) {
                            loadNextAfterLastAd(readingAdBean.getAds().getAdAfterLastPage(), adStripLayout, ivAd2,
                                    position);
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            loadNextAfterLastAd(readingAdBean.getAds().getAdAfterLastPage(), adStripLayout, ivAd2,
                                    position);
                        }
                    });
            // Stored so that clearAfterLastAd can cancel it.
            adStripLayout.setTag(R.id.tag_afterlastpage_request, httpTask);
        }
    }

    /**
     * A null entry does nothing and a blank pid skips to the next entry. An error from the SDK
     * also moves on, while an empty result is only logged.
     */
    public void loadToutiaoAfterLastAd(final View adStripLayout, final ImageView ivAd2,
                                       final AdCommDetailBean adCommDetailBean) {
        if (adCommDetailBean == null) {
            return;
        }
        String mPosId = adCommDetailBean.getVendorPid();
        if (StringUtils.isBlank(mPosId)) {
            loadNextAfterLastAdByPid(adCommDetailBean, adStripLayout, ivAd2);
            return;
        }
        TTAdNative adNative = TTAdManagerHolder.get(mContext).createAdNative(mContext);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPosId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(adCommDetailBean.getWidth(), adCommDetailBean.getHeight())
                .setAdCount(1)
                .build();
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.debug("onError==" + code + " message==" + message);
                loadNextAfterLastAdByPid(adCommDetailBean, adStripLayout, ivAd2);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    Logger.debug("on FeedAdLoaded: ad is null!");
                } else {
                    Logger.debug("on FeedAdLoaded: ad is success!");
                    try {
                        bindToutiaoAfterLast(adStripLayout, ads.get(0));
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Does the same as bindToutiaoRecommendData with the after-last-page layout, and also fills a
     * description line from tv_content.
     */
    private void bindToutiaoAfterLast(View adStripLayout, TTFeedAd ad) {
        if (ad == null) {
            return;
        }
        FrameLayout adPlaceHolder = (FrameLayout) adStripLayout.findViewById(R.id.fl_adplaceholder);
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.adview_toutiao_afterlast_content, null);
        adPlaceHolder.removeAllViews();
        adPlaceHolder.addView(view);
        RecycledImageView appinstallImage = (RecycledImageView) view.findViewById(R.id.appinstall_image);
        RecycledImageView ivIcon = (RecycledImageView) view.findViewById(R.id.iv_icon);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        TextView content = (TextView) view.findViewById(R.id.tv_content);
        if (!StringUtils.isEmpty(ad.getImageList())) {
            imageLoader.displayImage(StringUtils.toSafeString(ad.getImageList().get(0).getImageUrl()),
                    appinstallImage, ImageOptions.plainOptions());
        }
        if (ad.getIcon() != null && ad.getIcon().isValid()) {
            imageLoader.displayImage(StringUtils.toSafeString(ad.getIcon().getImageUrl()), ivIcon,
                    ImageOptions.plainOptions());
        }
        title.setText(ad.getTitle());
        content.setText(ad.getDescription());
        // 可点击的view
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(adPlaceHolder);
        // 触发创意广告的view
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(adPlaceHolder);
        ad.registerViewForInteraction(adPlaceHolder, clickViewList, creativeViewList,
                new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        Logger.debug("onAdClicked=====");
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        if (ad != null) {
                            Logger.debug("" + ad.getTitle() + "");
                            if (ad.getInteractionType() == 4) {
                                ToastUtils.show("");
                            }
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (ad != null) {
                            Logger.debug("" + ad.getTitle() + "");
                        }
                    }
                });
    }

    /**
     * adUrl, which the caller fills with the vendor pid, is loaded into a new SitemajiAdView that
     * fills the placeholder. A failed load removes that view before moving on. A click is reported
     * and its URL is opened in MHRWebActivity with webType 3.
     */
    private void loadSitemajiAfterLastAd(final View adStripLayout, final ImageView ivAd2,
                                         final AdCommDetailBean adCommDetailBean, String adUrl) {
        final FrameLayout afterLastContent = (FrameLayout) adStripLayout.findViewById(R.id.fl_adplaceholder);
        SitemajiAdView sitemajiAdView = new SitemajiAdView(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        afterLastContent.removeAllViews();
        params.gravity = Gravity.CENTER;
        afterLastContent.addView(sitemajiAdView, params);
        sitemajiAdView.setAdLoadListener(new SitemajiAdView.AdLoadListener() {
            @Override
            public void onLoadSuccess() {
                reportAfterLastShow(adCommDetailBean, true);
            }

            @Override
            public void onLoadFailed() {
                afterLastContent.removeAllViews();
                loadNextAfterLastAdByPid(adCommDetailBean, adStripLayout, ivAd2);
            }

            @Override
            public void onAdClick(String url) {
                reportAfterLastClick(adCommDetailBean, true);
                Intent intent = new Intent(mContext, MHRWebActivity.class);
                intent.putExtra("webType", 3);
                intent.putExtra("webAdUrl", StringUtils.toSafeString(url));
                mContext.startActivity(intent);
            }
        });
        sitemajiAdView.loadUrl(adUrl);
    }

    /**
     * Finds the first entry with the same pid as the failed one, binds the entry after it and
     * stops. Exceptions and errors are swallowed, including the case where readingAdBean is
     * absent.
     */
    private void loadNextAfterLastAdByPid(AdCommDetailBean adCommDetailBean, View adStripLayout, ImageView ivAd2) {
        try {
            for (int i = 0; i < readingAdBean.getAds().getAdAfterLastPage().size(); i++) {
                if (StringUtils.isEqual(adCommDetailBean.getVendorPid(),
                        readingAdBean.getAds().getAdAfterLastPage().get(i).getVendorPid())) {
                    i++;
                    loadAfterLastAdAt(i, readingAdBean.getAds().getAdAfterLastPage(), adStripLayout, ivAd2);
                    return;
                }
            }
        } catch (Exception | Error e) {
        }
    }

    /**
     * On success, builds a banner view from the ad's image, icon, title and description, tags it
     * with the vendor mark and places it with attachAdView. The whole view is registered as the
     * click area. A null ad or a failure moves on.
     */
    private void loadYeahmobiAfterLastAd(final View adStripLayout, final ImageView ivAd2,
                                         final AdCommDetailBean adCommDetailBean) {
        if (adCommDetailBean != null && adStripLayout != null && activity != null) {
            Logger.debug("yeahmobiSdkAdAfterLast==start");
            CTService.getAdvanceNative(adCommDetailBean.getVendorPid(), activity,
                    CTImageRatioType.RATIO_19_TO_10, new NativeAdListenerAdapter() {
                        @Override
                        public void onAdviewGotAdSucceed(CTNative ctNative) {
                            Logger.debug("yeahmobiSdkAdAfterLast==onAdviewGotAdSucceed");
                            if (ctNative == null) {
                                loadNextAfterLastAdByPid(adCommDetailBean, adStripLayout, ivAd2);
                                return;
                            }
                            reportAfterLastShow(adCommDetailBean, true);
                            CTAdvanceNative ctAdvanceNative = (CTAdvanceNative) ctNative;
                            View view = createYeahmobiView(ctAdvanceNative.getImageUrl(), ctAdvanceNative.getIconUrl(),
                                    ctAdvanceNative.getTitle(), ctAdvanceNative.getDesc(), ivAd2);
                            ImageView ivYeahmobi = (ImageView) view.findViewById(R.id.iv_yeahmobi);
                            ivYeahmobi.setImageResource(R.mipmap.icon_ad_yeahmobi_tag);
                            attachAdView(view, adStripLayout, adCommDetailBean);
                            ctAdvanceNative.registeADClickArea(view);
                        }

                        @Override
                        public void onAdviewGotAdFail(CTNative ctNative) {
                            Logger.debug("yeahmobiSdkAdAfterLast==onAdviewGotAdFail");
                            loadNextAfterLastAdByPid(adCommDetailBean, adStripLayout, ivAd2);
                        }

                        @Override
                        public void onAdviewClicked(CTNative ctNative) {
                            reportAfterLastClick(adCommDetailBean, true);
                        }
                    });
        }
    }

    /**
     * Replaces the placeholder content with adView. With a positive configured size the view takes
     * the display width and the matching height, so 600 by 300 on a 1080 display gives 1080 by
     * 540. Without a size it fills the placeholder, with a sixth of the screen height left above
     * and below.
     */
    private void attachAdView(View adView, View adStripLayout, AdCommDetailBean adCommDetailBean) {
        FrameLayout adPlaceHolder = (FrameLayout) adStripLayout.findViewById(R.id.fl_adplaceholder);
        adPlaceHolder.removeAllViews();
        int adWidth = adCommDetailBean.getWidth();
        int adHeight = adCommDetailBean.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        if (adWidth > 0 && adHeight > 0) {
            int width = adWidth <= 0 ? 1080 : adWidth;
            int height = adHeight <= 0 ? 1530 : adHeight;
            int realWidth = ManhuarenApplication.getDisplayWidth();
            int realHeight = height * realWidth / width;
            params.width = realWidth;
            params.height = realHeight;
        } else {
            // 未给出尺寸时上下留出空隙
            int space = ManhuarenApplication.getScreenHeight() / 6;
            params.setMargins(0, space, 0, space);
        }
        adPlaceHolder.addView(adView, params);
    }

    /**
     * Inflates the native layout shared by the yeahmobi and adtiming paths. The banner is sized to
     * the display width at 564:294, so a width of 1128 gives a height of 588. ivAd is cleared to a
     * plain black background.
     */
    @NonNull
    private View createYeahmobiView(String bannerUrl, String iconUrl, String title, String desc, ImageView ivAd) {
        LayoutInflater li = LayoutInflater.from(activity);
        View view = li.inflate(R.layout.layout_yeahmobi, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView des = (TextView) view.findViewById(R.id.tv_content);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        int realWidth = ManhuarenApplication.getDisplayWidth();
        int realHeight = realWidth * 294 / 564;
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(realWidth, realHeight);
        }
        layoutParams.width = realWidth;
        layoutParams.height = realHeight;
        imageView.setLayoutParams(layoutParams);
        ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.toSafeString(bannerUrl), imageView);
        ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.toSafeString(iconUrl), icon);
        tvTitle.setText(StringUtils.toSafeString(title));
        des.setText(StringUtils.toSafeString(desc));
        ivAd.setImageBitmap(null);
        ivAd.setBackgroundResource(R.color.color_black);
        return view;
    }

    /**
     * Builds the same layout as the yeahmobi path and wraps it in the SDK's NativeAdView, with the
     * layout as its call-to-action view, before attaching it. A null ad info moves on. An ad info
     * without an image still reports a show but adds no view.
     */
    private void loadAdtimingAfterLastAd(final View adStripLayout, final ImageView ivAd2,
                                         final AdCommDetailBean adCommDetailBean) {
        if (adCommDetailBean != null && adStripLayout != null && activity != null) {
            final NativeAd nativeAd = new NativeAd(activity, adCommDetailBean.getVendorPid());
            nativeAd.setListener(new NativeAdListener() {
                @Override
                public void onADReady(AdInfo adInfo) {
                    Logger.debug("adtiming_sdk=============onADReady");
                    if (adInfo == null) {
                        loadNextAfterLastAdByPid(adCommDetailBean, adStripLayout, ivAd2);
                        return;
                    }
                    Img img = adInfo.getImg();
                    if (img != null) {
                        View view = createYeahmobiView(img.getUrl(), adInfo.getIconUrl(),
                                adInfo.getTitle(), adInfo.getDesc(), ivAd2);
                        ImageView ivYeahmobi = (ImageView) view.findViewById(R.id.iv_yeahmobi);
                        ivYeahmobi.setImageResource(R.mipmap.icon_ad_adt_tag);
                        NativeAdView nativeAdView = nativeAd.getNativeAdView(activity);
                        nativeAdView.addAdView(view);
                        List<View> clickViews = new ArrayList<>();
                        clickViews.add(view);
                        nativeAdView.setCallToActionViews(clickViews);
                        attachAdView(nativeAdView, adStripLayout, adCommDetailBean);
                    }
                    reportAfterLastShow(adCommDetailBean, true);
                }

                @Override
                public void onADClick(AdInfo adInfo) {
                    reportAfterLastClick(adCommDetailBean, true);
                }

                @Override
                public void onADFail(String failMsg) {
                    loadNextAfterLastAdByPid(adCommDetailBean, adStripLayout, ivAd2);
                    Logger.debug("adtiming_sdk=============onADFail==" + failMsg);
                }
            });
            nativeAd.loadAd(activity);
        }
    }

    /**
     * Requests one express ad. The first returned view replaces the placeholder content and is
     * rendered after it has been added. No ad or a render failure moves on to the next entry on
     * the main thread; an empty loaded list does nothing.
     */
    private void loadGdtExpressAfterLastAd(final View adStripLayout, final ImageView ivAd2,
                                           final AdCommDetailBean adCommDetailBean, String posId) {
        new NativeExpressAD(mContext, new ADSize(-1, -2), "", posId,
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onNoAD(AdError error) {
                        Logger.debug("" + error.getErrorMsg());
                        Observable.create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                loadNextAfterLastAdByPid(adCommDetailBean, adStripLayout, ivAd2);
                            }
                        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {
                        Observable.create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                loadNextAfterLastAdByPid(adCommDetailBean, adStripLayout, ivAd2);
                            }
                        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                    }

                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {
                        reportAfterLastClick(adCommDetailBean, true);
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        if (StringUtils.isEmpty(list)) {
                            return;
                        }
                        FrameLayout adPlaceHolder = (FrameLayout) adStripLayout.findViewById(R.id.fl_adplaceholder);
                        adPlaceHolder.setVisibility(View.VISIBLE);
                        adPlaceHolder.removeAllViews();
                        NativeExpressADView nativeExpressADView = list.get(0);
                        adPlaceHolder.addView(nativeExpressADView);
                        nativeExpressADView.render();
                        reportAfterLastShow(adCommDetailBean, true);
                    }

                    @Override
                    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                    }

                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {
                    }

                    @Override
                    public void onADExposure(NativeExpressADView nativeExpressADView) {
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                    }

                    @Override
                    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    }
                }).loadAD(1);
    }

    /**
     * The SDK's primary view is requested at the display width and then placed with attachAdView,
     * which applies the entry's configured size. Clicks are reported here; no show report is sent.
     */
    private void loadInmobiAfterLastAd(final View adStripLayout, final ImageView ivAd2,
                                       final AdCommDetailBean adCommDetailBean) {
        if (adCommDetailBean != null && adStripLayout != null && activity != null) {
            ActivityUtils.init(activity);
            new InMobiNative(activity, StringUtils.toLong(adCommDetailBean.getVendorPid()),
                    new NativeAdEventListener() {
                        @Override
                        public void onAdLoadSucceeded(InMobiNative inMobiNative) {
                            super.onAdLoadSucceeded(inMobiNative);
                            Logger.debug("inmobi_sdk-----onAdLoadSucceeded");
                            if (inMobiNative == null) {
                                loadNextAfterLastAdByPid(adCommDetailBean, adStripLayout, ivAd2);
                                return;
                            }
                            FrameLayout adPlaceHolder = (FrameLayout) adStripLayout.findViewById(R.id.fl_adplaceholder);
                            View view = inMobiNative.getPrimaryViewOfWidth(activity, adPlaceHolder,
                                    adPlaceHolder, ManhuarenApplication.getDisplayWidth());
                            attachAdView(view, adStripLayout, adCommDetailBean);
                        }

                        @Override
                        public void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus requestStatus) {
                            super.onAdLoadFailed(inMobiNative, requestStatus);
                            Logger.debug("inmobi_sdk-----onAdLoadFailed==" + requestStatus.getMessage());
                            loadNextAfterLastAdByPid(adCommDetailBean, adStripLayout, ivAd2);
                        }

                        @Override
                        public void onAdImpressed(InMobiNative inMobiNative) {
                            super.onAdImpressed(inMobiNative);
                            Logger.debug("inmobi_sdk-----onAdImpressed");
                        }

                        @Override
                        public void onAdClicked(InMobiNative inMobiNative) {
                            super.onAdClicked(inMobiNative);
                            Logger.debug("inmobi_sdk-----onAdClicked");
                            reportAfterLastClick(adCommDetailBean, true);
                        }
                    }).load();
        }
    }

    /**
     * The report helpers differ only in the statistics call (click, load or show) and the slot
     * that uses them. Each ignores a null entry and takes its id from getReportId.
     */
    private void reportAfterLastClick(AdCommDetailBean adCommDetailBean, boolean useVendorPid) {
        if (adCommDetailBean != null) {
            String reportId = getReportId(adCommDetailBean, useVendorPid);
            AdStatistics.onAdClick(mContext, reportId, "", adCommDetailBean.getVendorName());
        }
    }

    /**
     * Reports a load request for the after-last-page slot. reportRecommendRequest below does the
     * same for the recommend slot.
     */
    private void reportAfterLastRequest(AdCommDetailBean adCommDetailBean, boolean useVendorPid) {
        if (adCommDetailBean != null) {
            String reportId = getReportId(adCommDetailBean, useVendorPid);
            AdStatistics.onAdLoad(mContext, reportId, "", adCommDetailBean.getVendorName());
        }
    }

    private void reportRecommendRequest(AdCommDetailBean adCommDetailBean, boolean useVendorPid) {
        if (adCommDetailBean != null) {
            String reportId = getReportId(adCommDetailBean, useVendorPid);
            AdStatistics.onAdLoad(mContext, reportId, "", adCommDetailBean.getVendorName());
        }
    }

    private void reportRecommendShow(AdCommDetailBean adCommDetailBean, boolean useVendorPid) {
        if (adCommDetailBean != null) {
            String reportId = getReportId(adCommDetailBean, useVendorPid);
            AdStatistics.onAdShow(mContext, reportId, "", adCommDetailBean.getVendorName());
        }
    }

    private void reportAfterLastShow(AdCommDetailBean adCommDetailBean, boolean useVendorPid) {
        if (adCommDetailBean != null) {
            String reportId = getReportId(adCommDetailBean, useVendorPid);
            AdStatistics.onAdShow(mContext, reportId, "", adCommDetailBean.getVendorName());
        }
    }

    /**
     * true gives the vendor pid, passed through toSafeString; false gives the numeric ad id as
     * text. House ads pass false, vendor and platform ads pass true.
     */
    private String getReportId(AdCommDetailBean adCommDetailBean, boolean useVendorPid) {
        String adId = "" + adCommDetailBean.getAdId();
        return useVendorPid ? StringUtils.toSafeString(adCommDetailBean.getVendorPid()) : adId;
    }

    /**
     * Reports the selected page to mangaCurrentListener and records currentEntity. Nothing happens
     * without a listener or while pages is empty. In the natural pager, position 0 is the start
     * placeholder and the last position is the end page; in the reversed pager the two swap, so
     * position 0 reports the end.
     */
    private void loadSectionAt(int position, boolean isRight) {
        if (mangaCurrentListener != null && pages.size() > 0) {
            if (isRight) {
                ReadMangaEntity entity = bottomAdapter.getEntity(position);
                currentEntity = entity;
                // A page flagged as the start of the next manga switches the whole list to the
                // pending entities and tells the recommend listener to reset. The flag is cleared
                // first so that selecting the page again does not repeat the switch.
                if (entity.isChangeManga()) {
                    entity.setIsChangeManga(false);
                    // Clearing needsInitialScroll while pages is emptied makes reloadPages set it
                    // again, so the new list opens on its first real page.
                    needsInitialScroll = false;
                    pages.clear();
                    descriptor.applyChangeEntities(descriptor.getChangeEntities());
                    setCurrentInterstitial(null);
                    setRecommendEntity(null);
                    reloadPages();
                    if (recommendListener != null) {
                        recommendListener.onClick(IReadRecommendListener.ClickType.RESET, entity.getMangaId());
                    }
                    descriptor.getChangeEntities().clear();
                    return;
                }
                if (position == 0) {
                    mangaCurrentListener.onReachStart(entity);
                } else if (position == bottomAdapter.getCount() - 1) {
                    // The end is reported as an interstitial only when one is present and nextId
                    // is -2; otherwise it is a plain end.
                    if (interstitial != null && nextId == -2) {
                        mangaCurrentListener.onInterstitial(interstitial, false);
                    } else {
                        mangaCurrentListener.onReachEnd(entity);
                    }
                } else {
                    mangaCurrentListener.onEntityChanged(entity);
                }
            } else {
                ReadMangaEntity entity = topAdapter.getEntity(position);
                currentEntity = entity;
                if (entity.isChangeManga()) {
                    entity.setIsChangeManga(false);
                    needsInitialScroll = false;
                    pages.clear();
                    descriptor.applyChangeEntities(descriptor.getChangeEntities());
                    descriptor.getChangeEntities().clear();
                    setCurrentInterstitial(null);
                    setRecommendEntity(null);
                    reloadPages();
                    if (recommendListener != null) {
                        recommendListener.onClick(IReadRecommendListener.ClickType.RESET, entity.getMangaId());
                    }
                    return;
                }
                if (position == 0) {
                    if (interstitial != null && nextId == -2) {
                        mangaCurrentListener.onInterstitial(interstitial, false);
                    } else {
                        mangaCurrentListener.onReachEnd(entity);
                        if (entity.getLoadType() == 2 && AdConfig.showRecommendAd) {
                            int recommend = adRecommend;
                        }
                    }
                } else if (position == bottomAdapter.getCount() - 1) {
                    mangaCurrentListener.onReachStart(entity);
                } else {
                    if (entity.getLoadType() == 3 && readingAdBean != null && readingAdBean.getAds() != null) {
                        readingAdBean.getAds().getAdAfterLastPage();
                    }
                    mangaCurrentListener.onEntityChanged(entity);
                }
            }
        }
    }

    /**
     * Collects slot parameters for the run of consecutive integrated entries that starts at
     * position. Entries for which AdParamsBuilder returns null are left out. Returns null for an
     * empty list or an invalid position, and an empty list when the entry at position is not
     * integrated. Entries [I, I, V] from 0 give two parameter maps.
     */
    public ArrayList<HashMap<String, Object>> buildAdParams(int position,
                                                            ArrayList<AdCommDetailBean> adList) {
        if (StringUtils.isEmpty(adList)) {
            return null;
        }
        if (!isValidIndex(position, adList.size())) {
            return null;
        }
        ArrayList<HashMap<String, Object>> paramses = new ArrayList<>();
        // 收集连续的整合广告参数
        while (position < adList.size() && adList.get(position).getIsIntergrated() == 1) {
            AdCommDetailBean adCommDetailBean = adList.get(position);
            HashMap<String, Object> params = AdParamsBuilder.adSlotParams(adCommDetailBean.getVendor(),
                    adCommDetailBean.getVendorPid(), adCommDetailBean.getWidth(), adCommDetailBean.getHeight());
            if (params != null) {
                paramses.add(params);
            }
            position++;
        }
        return paramses;
    }

    /**
     * Empties pages and sets each adapter on its pager again, which makes the pagers drop their
     * current page views. Because needsInitialScroll is cleared while pages is empty, the next
     * fill jumps to the first real page.
     */
    @Override
    public void removeAllViews() {
        needsInitialScroll = false;
        pages.clear();
        bottomPager.setAdapter(bottomAdapter);
        topPager.setAdapter(topAdapter);
    }

    /**
     * Rebuilds pages from the descriptor and notifies both adapters. When withChangeManga is true,
     * the pending next-manga entities are appended. Returns false and does nothing while the
     * descriptor or its list is null.
     */
    public boolean refreshPages(boolean withChangeManga) {
        if (descriptor != null && descriptor.getCurrentEntities() != null) {
            if (!needsInitialScroll && pages.size() == 0) {
                needsInitialScroll = true;
            }
            if (withChangeManga) {
                setChangeMangaEntities(descriptor.getCurrentEntities(), descriptor.getChangeEntities());
            } else {
                setReadMangaEntities(descriptor.getCurrentEntities());
            }
            bottomAdapter.notifyDataSetChanged();
            topAdapter.notifyDataSetChanged();
            // A load type 1 first element shows that the list was not empty. The first fill then
            // lands on index 1 of the natural pager, or on count - 2 of the reversed one (count -
            // 1 when it holds a single page), and reports it through loadSectionAt. Later fills
            // only report the current entity again.
            if (needsInitialScroll && leftRightMode && pages.size() > 0 && pages.get(0).getLoadType() == 1) {
                needsInitialScroll = false;
                bottomPager.setCurrentItem(1);
                if (withChangeManga) {
                    loadSectionAt(1, leftRightMode);
                } else {
                    loadSectionAt(1, leftRightMode);
                }
            } else if (needsInitialScroll && !leftRightMode && pages.size() > 0
                    && pages.get(0).getLoadType() == 1) {
                needsInitialScroll = false;
                if (pages.size() > 1) {
                    topPager.setCurrentItem(topAdapter.getCount() - 2);
                    loadSectionAt(topPager.getCurrentItem(), leftRightMode);
                } else {
                    topPager.setCurrentItem(topAdapter.getCount() - 1);
                    loadSectionAt(topPager.getCurrentItem(), leftRightMode);
                }
            } else if (mangaCurrentListener != null) {
                if (leftRightMode) {
                    mangaCurrentListener.onEntityChanged(bottomAdapter.getEntity(bottomPager.getCurrentItem()));
                } else {
                    mangaCurrentListener.onEntityChanged(topAdapter.getEntity(topPager.getCurrentItem()));
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Does the same as refreshPages without pending entities, except that the initial jump is made
     * without animation.
     */
    public boolean reloadPages() {
        if (descriptor != null && descriptor.getCurrentEntities() != null) {
            if (!needsInitialScroll && pages.size() == 0) {
                needsInitialScroll = true;
            }
            setReadMangaEntities(descriptor.getCurrentEntities());
            bottomAdapter.notifyDataSetChanged();
            topAdapter.notifyDataSetChanged();
            if (needsInitialScroll && leftRightMode && pages.size() > 0 && pages.get(0).getLoadType() == 1) {
                needsInitialScroll = false;
                bottomPager.setCurrentItem(1, false);
                loadSectionAt(1, leftRightMode);
            } else if (needsInitialScroll && !leftRightMode && pages.size() > 0
                    && pages.get(0).getLoadType() == 1) {
                needsInitialScroll = false;
                if (pages.size() > 1) {
                    topPager.setCurrentItem(topAdapter.getCount() - 2, false);
                    loadSectionAt(topPager.getCurrentItem(), leftRightMode);
                } else {
                    topPager.setCurrentItem(topAdapter.getCount() - 1, false);
                    loadSectionAt(topPager.getCurrentItem(), leftRightMode);
                }
            } else if (mangaCurrentListener != null) {
                if (leftRightMode) {
                    mangaCurrentListener.onEntityChanged(bottomAdapter.getEntity(bottomPager.getCurrentItem()));
                } else {
                    mangaCurrentListener.onEntityChanged(topAdapter.getEntity(topPager.getCurrentItem()));
                }
            }
            return true;
        }
        return false;
    }

    /**
     * loadType：1 首页占位，2 末页（推荐/插页），3 章节末广告页
     */
    private void setChangeMangaEntities(ArrayList<ReadMangaEntity> list, ArrayList<ReadMangaEntity> changeList) {
        // Builds the list as a placeholder clone of the first entity, the current entities, an
        // end-page clone of the last one and then the pending entities. The end-page clone is
        // always flagged for the interstitial. The first pending entity is flagged to trigger the
        // switch in loadSectionAt. With 3 current and 2 pending entities, pages holds 7 entries.
        pages.clear();
        if (list.size() > 0) {
            ReadMangaEntity first = (ReadMangaEntity) list.get(0).clone();
            if (first != null) {
                first.setLoadType(1);
            }
            pages.add(first);
            pages.addAll(list);
            ReadMangaEntity last = (ReadMangaEntity) list.get(list.size() - 1).clone();
            if (last != null) {
                last.setIsCurrentInterstitial(true);
                last.setLoadType(2);
            }
            pages.add(last);
            if (changeList.size() > 0) {
                changeList.get(0).setIsChangeManga(true);
            }
            pages.addAll(changeList);
        } else {
            pages.addAll(list);
        }
    }

    /**
     * Rebuilds pages from list. A placeholder clone of the first entity goes in front and an
     * end-page clone of the last goes at the back, with ad pages inserted first when the read mode
     * calls for them. An empty list leaves pages empty.
     */
    private void setReadMangaEntities(ArrayList<ReadMangaEntity> list) {
        pages.clear();
        if (list.size() > 0) {
            if (AdConfig.showAfterLastAd && readMode == 1 && readSubMode == 0) {
                // 每个章节末尾插入广告页
                ArrayList<ReadMangaEntity> withAdPages = new ArrayList<>();
                ReadMangaEntity previous = null;
                int sectionStart = 0;
                // An ad clone of the previous page is inserted wherever the section id changes,
                // and once more at the very end. From the second chapter on, seeReadLen becomes
                // that chapter's start index in the extended list. Chapters a1, a2 and b1, b2 give
                // a1, a2, adA, b1, b2, adB, and b1 and b2 get seeReadLen 3.
                for (int i = 0; i < list.size(); i++) {
                    boolean sectionChanged;
                    if (previous != null && previous.getSectionId() != list.get(i).getSectionId()) {
                        adPageAdded = true;
                        ReadMangaEntity adEntity = (ReadMangaEntity) previous.clone();
                        adEntity.setLoadType(3);
                        withAdPages.add(adEntity);
                        sectionChanged = true;
                    } else {
                        sectionChanged = false;
                    }
                    previous = list.get(i);
                    if (sectionChanged) {
                        sectionStart = withAdPages.size();
                    }
                    if (sectionStart > 0) {
                        // The original is saved only while the saved value is 0, so a later
                        // rebuild does not overwrite it with a value already changed here.
                        if (previous.getSeeOriginalReadLen() == 0) {
                            previous.setSeeOriginalReadLen(previous.getSeeReadLen());
                        }
                        previous.setSeeReadLen(sectionStart);
                    }
                    withAdPages.add(previous);
                }
                // The closing ad page clones the last element of the extended list, which is the
                // final chapter's last page.
                ReadMangaEntity lastAdEntity = (ReadMangaEntity) withAdPages.get(withAdPages.size() - 1).clone();
                if (lastAdEntity != null) {
                    adPageAdded = true;
                    lastAdEntity.setLoadType(3);
                    withAdPages.add(lastAdEntity);
                }
                list = withAdPages;
            }
            ReadMangaEntity first = (ReadMangaEntity) list.get(0).clone();
            if (first != null) {
                first.setLoadType(1);
            }
            pages.add(first);
            pages.addAll(list);
            // In sub mode 1 a single ad page goes just before the end page, and only when nextId
            // is -2.
            if (nextId == -2 && AdConfig.showAfterLastAd && readMode == 1 && readSubMode == 1) {
                ReadMangaEntity adEntity = (ReadMangaEntity) list.get(list.size() - 1).clone();
                if (adEntity != null) {
                    adPageAdded = true;
                    adEntity.setLoadType(3);
                    pages.add(adEntity);
                }
            }
            // In sub mode 0, list now ends with the closing ad page, so the end page is a clone of
            // it with its load type changed to 2.
            ReadMangaEntity last = (ReadMangaEntity) list.get(list.size() - 1).clone();
            if (last != null) {
                if (nextId == -2) {
                    last.setIsCurrentInterstitial(true);
                }
                last.setLoadType(2);
            }
            pages.add(last);
        } else {
            pages.addAll(list);
        }
    }

    /**
     * Switches the visible pager while keeping the same page by mirroring the index: with 10
     * pages, item 3 in one pager becomes item 6 in the other. Nothing changes when the requested
     * pager is already visible.
     */
    public void setLeftRightMode(boolean isLeftRight) {
        leftRightMode = isLeftRight;
        if (isLeftRight && bottomPager.getVisibility() != View.VISIBLE) {
            if (topPager.getVisibility() == View.VISIBLE) {
                bottomPager.setCurrentItem(pages.size() - 1 - topPager.getCurrentItem(), false);
            }
            bottomPager.setVisibility(View.VISIBLE);
            topPager.setVisibility(View.GONE);
        } else if (!isLeftRight && topPager.getVisibility() != View.VISIBLE) {
            if (bottomPager.getVisibility() == View.VISIBLE) {
                topPager.setCurrentItem(pages.size() - 1 - bottomPager.getCurrentItem(), false);
            }
            topPager.setVisibility(View.VISIBLE);
            bottomPager.setVisibility(View.GONE);
        }
    }

    /**
     * Moves one item back in the visible pager and reports the edge when no item is there. Item 0
     * of the reversed pager is the end page, so that branch reports onReachEnd.
     */
    public void previousPage() {
        if (leftRightMode) {
            int position = bottomPager.getCurrentItem() - 1;
            if (isValidIndex(position, bottomAdapter.getCount())) {
                setCurrentItem(position);
            } else if (mangaCurrentListener != null && bottomAdapter.getCount() > 0) {
                mangaCurrentListener.onReachStart(bottomAdapter.getEntity(0));
            }
        } else {
            int position = topPager.getCurrentItem() - 1;
            if (isValidIndex(position, topAdapter.getCount())) {
                setCurrentItem(position);
            } else if (mangaCurrentListener != null && topAdapter.getCount() > 0) {
                mangaCurrentListener.onReachEnd(topAdapter.getEntity(0));
            }
        }
    }

    /**
     * Moves one item forward in the visible pager. Past the last item, the natural pager reports
     * the end and the reversed pager, whose last item is the placeholder, reports the start.
     */
    public void nextPage() {
        if (leftRightMode) {
            int position = bottomPager.getCurrentItem() + 1;
            if (isValidIndex(position, bottomAdapter.getCount())) {
                setCurrentItem(position);
            } else if (mangaCurrentListener != null && bottomAdapter.getCount() > 0) {
                mangaCurrentListener.onReachEnd(bottomAdapter.getEntity(bottomAdapter.getCount() - 1));
            }
        } else {
            int position = topPager.getCurrentItem() + 1;
            if (isValidIndex(position, topAdapter.getCount())) {
                setCurrentItem(position);
            } else if (mangaCurrentListener != null && topAdapter.getCount() > 0) {
                mangaCurrentListener.onReachStart(topAdapter.getEntity(topAdapter.getCount() - 1));
            }
        }
    }

    /**
     * Animates the move only when instantScroll is off.
     */
    private void setCurrentItem(int position) {
        if (leftRightMode) {
            if (bottomPager == null) {
                return;
            }
            bottomPager.setCurrentItem(position, !instantScroll);
        } else {
            if (topPager == null) {
                return;
            }
            topPager.setCurrentItem(position, !instantScroll);
        }
    }

    /**
     * Subtracts one before delegating, so 1 becomes progress 0 and 0 is ignored.
     */
    public void setFirstCurrent(int position) {
        setCurrentProgressItem(position - 1);
    }

    /**
     * Turns a 0-based progress index into a pager item, skipping the placeholder. The natural
     * pager uses progress + 1; the reversed pager uses count - 2 - progress. With 12 pages,
     * progress 0 becomes item 1 or item 10, and both show pages[1]. Negative values are ignored.
     */
    public void setCurrentProgressItem(int position) {
        if (position < 0) {
            return;
        }
        if (leftRightMode) {
            bottomPager.setCurrentItem(position + 1, !instantScroll);
        } else if (topAdapter.getCount() > 1 && position < topAdapter.getCount()) {
            topPager.setCurrentItem(topAdapter.getCount() - 2 - position, !instantScroll);
        } else {
            topPager.setCurrentItem(topAdapter.getCount() - 1 - position, !instantScroll);
        }
    }

    /**
     * Uses the seeReadLen of the first page in that section as the section's start index, or 0
     * when no page matches, and adds offset. After the rebuild traced in setReadMangaEntities,
     * section B with offset 0 gives progress 3, which is pages[4] = b1.
     */
    public void setSectionProgress(int sectionId, int offset) {
        int sectionStart = 0;
        for (ReadMangaEntity entity : pages) {
            if (sectionId == entity.getSectionId()) {
                sectionStart = entity.getSeeReadLen();
                break;
            }
        }
        setCurrentProgressItem(sectionStart + offset);
    }

    /**
     * In the natural pager, offset is relative to the current item. In the reversed pager it
     * counts from the last item, which is the placeholder, so offset 1 lands on pages[1].
     */
    public void setPreviousSection(int offset) {
        if (leftRightMode) {
            bottomPager.setCurrentItem(bottomPager.getCurrentItem() + offset, false);
        } else {
            topPager.setCurrentItem(topAdapter.getCount() - 1 - offset, false);
        }
    }

    /**
     * Returns a new, unstored descriptor when none is set; getViewDescriptor returns the raw
     * field, which may be null.
     */
    @Override
    public ReadViewDescriptor getDescriptor() {
        return descriptor == null ? new ReadViewDescriptor() : descriptor;
    }

    public ReadViewDescriptor getViewDescriptor() {
        return descriptor;
    }

    /**
     * A null marker is ignored. Any other marker is cast to ReadViewDescriptor.
     */
    @Override
    public void setDescriptor(BaseMarker descriptor) {
        if (descriptor != null) {
            this.descriptor = (ReadViewDescriptor) descriptor;
        }
    }

    /**
     * 显示vip去广告入口
     */
    private void showVipRemoveAd(final View rlVip, int isVipRemoveAd) {
        // Only flag value 1 shows the entry. Tapping it starts the VIP purchase with a callback
        // that is cleared on success and on failure.
        if (isVipRemoveAd == 1) {
            View tvRemoveAd = rlVip.findViewById(R.id.tv_vip_removead);
            tvRemoveAd.setVisibility(View.VISIBLE);
            tvRemoveAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PaymentLauncher.startVipWithCallback(mContext, new PaymentLauncher.PayCallback() {
                        @Override
                        public void onPaySuccess() {
                            PaymentLauncher.clearCallback();
                            // The ad pages are dropped only when the after-last-page VIP flag is
                            // 1.
                            if (vipRemoveAdAfterLastPage == 1) {
                                removeAfterLastAd();
                            }
                            if (activity != null) {
                                activity.onVipChanged(true);
                            }
                            // forceRefresh makes the visible adapter rebuild every page, and the
                            // posted runnable turns it off a second later.
                            forceRefresh = true;
                            if (leftRightMode) {
                                bottomAdapter.notifyDataSetChanged();
                            } else {
                                topAdapter.notifyDataSetChanged();
                            }
                            rlVip.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    forceRefresh = false;
                                }
                            }, 1000L);
                        }

                        @Override
                        public void onPayFailure() {
                            PaymentLauncher.clearCallback();
                        }
                    });
                }
            });
        }
    }

    /**
     * Checks the collection for the manga of the last element of pages, or for -1 when pages is
     * empty.
     */
    private boolean isMangaCollected() {
        int mangaId;
        if (pages != null) {
            if (isValidIndex(pages.size() - 1, pages.size())) {
                mangaId = pages.get(pages.size() - 1).getMangaId();
            } else if (isValidIndex(0, pages.size())) {
                mangaId = pages.get(0).getMangaId();
            } else {
                mangaId = -1;
            }
        } else {
            mangaId = -1;
        }
        return MangaCollectStore.isCollected(UserSession.getAnonUserId(), mangaId);
    }

    private boolean isCollected(int mangaId) {
        return MangaCollectStore.isCollected(UserSession.getAnonUserId(), mangaId);
    }

    /**
     * Prepares an ad page. The close button saves the close time and drops the ad pages, jumping
     * to the position stored in this page's entity. The image view takes the slot size, and the
     * view is registered in pageViews so that bindAdView loads the ad when the page is selected.
     */
    private void bindAdAfterPage(int position, View adItem2, final ReadMangaEntity entity, boolean isRight) {
        ImageView ivAd2 = (ImageView) adItem2.findViewById(R.id.iv_ad2);
        ImageView ivAdClose2 = (ImageView) adItem2.findViewById(R.id.iv_ad_close);
        ivAdClose2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.putLong("read_afterlastpage_close_config", System.currentTimeMillis());
                resetToEntity(entity);
            }
        });
        ImageView ivAdMark2 = (ImageView) adItem2.findViewById(R.id.iv_ad_mark);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivAd2.getLayoutParams();
        // The sign and close button depend only on the first entry of the list.
        if (readingAdBean != null && readingAdBean.getAds() != null
                && !StringUtils.isEmpty(readingAdBean.getAds().getAdAfterLastPage())) {
            adjustAdSize(ivAd2, layoutParams, 1080, 1530, readingAdBean.getAds().getAdAfterLastPageWidth(),
                    readingAdBean.getAds().getAdAfterLastPageHeight());
            if (isRight) {
                pageViews.put(rightPrefix + position, adItem2);
            } else {
                pageViews.put(leftPrefix + position, adItem2);
            }
            AdCommDetailBean currentAdAfterLast = readingAdBean.getAds().getAdAfterLastPage().get(0);
            if (currentAdAfterLast != null) {
                if (1 == currentAdAfterLast.getIsShowAdSign()) {
                    ivAdMark2.setVisibility(View.VISIBLE);
                    if (!StringUtils.isBlank(currentAdAfterLast.getAdSignUrl())) {
                        ManhuarenApplication.getInstance().imageLoader.displayImage(
                                StringUtils.toSafeString(readingAdBean.getAds().getAdAfterLastPage().get(0)
                                        .getAdSignUrl()), ivAdMark2, adImageOptions);
                    }
                }
                if (1 == currentAdAfterLast.getShouldShowClose()) {
                    ivAdClose2.setVisibility(View.VISIBLE);
                }
            }
        }
        adItem2.setVisibility(View.VISIBLE);
    }

    public void removeAfterLastAd() {
        resetToEntity(currentEntity);
    }

    /**
     * Turns off after-last-page ads through the shared AdConfig flag, so rebuilds leave them out
     * until the flag is set again. It then rebuilds pages and returns to the entity's page. The
     * progress is the saved original start (or seeReadLen when none was saved) plus appCurRead
     * minus one, so start 5 and page 3 give progress 7.
     */
    private void resetToEntity(ReadMangaEntity entity) {
        adPageAdded = false;
        AdConfig.showAfterLastAd = false;
        reloadPages();
        if (entity == null) {
            return;
        }
        setCurrentProgressItem((entity.getSeeOriginalReadLen() > 0 ? entity.getSeeOriginalReadLen()
                : entity.getSeeReadLen()) + entity.getAppCurRead() - 1);
    }

    /**
     * Resizes only when both ad sizes are positive. The view then takes the screen width, with the
     * height scaled by the ad's ratio: 1080 by 1530 on a 720 screen gives 720 by 1020.
     */
    private void adjustAdSize(ImageView iv, RelativeLayout.LayoutParams layoutParams,
                              int stdWidth, int stdHeight, int adWidth, int adHeight) {
        if (adWidth > 0 && adHeight > 0) {
            int width = adWidth > 0 ? adWidth : stdWidth;
            int height = adHeight > 0 ? adHeight : stdHeight;
            int realWidth = ManhuarenApplication.getScreenWidth();
            int realHeight = height * realWidth / width;
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(realWidth, realHeight);
            }
            layoutParams.width = realWidth;
            layoutParams.height = realHeight;
            iv.setLayoutParams(layoutParams);
        }
    }

    /**
     * Requests one material for the pid at the given size and shows its image in ivAd2, for either
     * slot according to isRecommend. The material and pid are stored on view tags. A failed
     * request or an unusable response leaves the slot as it was.
     */
    public void loadXunfeiAd(final boolean isRecommend, final View adStripView, final ImageView ivAd2,
                             final String vendorPid, int adWidth, int adHeight,
                             final AdCommDetailBean currentAfterlast) {
        ApiRequests.getXfAds(vendorPid, adWidth, adHeight, String.valueOf(System.currentTimeMillis()), 0, 1,
                new MHRCallbackListener<XFAdBean>() {
                    @Override
                    public void onSuccess(XFAdBean returnObject) {
                        if (returnObject == null || !StringUtils.isEqual(returnObject.getRc(), "1000")
                                || StringUtils.isEmpty(returnObject.getBatch_ma())) {
                            return;
                        }
                        final MaterialBean materialBean = returnObject.getBatch_ma().get(0);
                        if (materialBean == null) {
                            return;
                        }
                        TextView tvAdSource = (TextView) adStripView.findViewById(R.id.tv_ad_source);
                        if (tvAdSource != null && !StringUtils.isEmptyValue(materialBean.getAd_source_mark())) {
                            tvAdSource.setText(StringUtils.toSafeString(materialBean.getAd_source_mark()));
                            tvAdSource.setVisibility(View.VISIBLE);
                        }
                        ivAd2.setScaleType(ImageView.ScaleType.FIT_XY);
                        ivAd2.setBackgroundResource(R.color.color_white);
                        String imageUrl = materialBean.getImage();
                        // 存储数据，便于上报
                        adStripView.setTag(R.id.tag_afterlastpage_xunfei, materialBean);
                        adStripView.setTag(R.id.tag_afterlastpage_xunfeiid, vendorPid);
                        ivAd2.setVisibility(View.VISIBLE);
                        // Only the after-last-page slot is resized from the entry's size.
                        if (isRecommend) {
                            reportRecommendShow(currentAfterlast, true);
                        } else {
                            reportAfterLastShow(currentAfterlast, true);
                            if (currentAfterlast != null) {
                                adjustAdSize(ivAd2, (RelativeLayout.LayoutParams) ivAd2.getLayoutParams(), 1080, 1530,
                                        currentAfterlast.getWidth(), currentAfterlast.getHeight());
                            }
                        }
                        XFAdTracker.reportImpression(returnObject.getBatch_ma().get(0).getImpr_url());
                        ManhuarenApplication.getInstance().imageLoader.displayImage(imageUrl, ivAd2, adImageOptions);
                        if (currentAfterlast != null && currentAfterlast.getAdType() == 1) {
                            ivAd2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The click report is sent only on the first click, while
                                    // trackClick runs on every click.
                                    if (!materialBean.isClicked()) {
                                        XFAdTracker.reportClick(materialBean, null, null, null, null);
                                    }
                                    materialBean.setClicked(true);
                                    XFAdTracker.trackClick(mContext, vendorPid, materialBean);
                                    if (isRecommend) {
                                        AdStatistics.onAdClick(mContext,
                                                "" + currentAfterlast.getVendorPid(), "",
                                                currentAfterlast.getVendorName());
                                    } else {
                                        reportAfterLastClick(currentAfterlast, true);
                                    }
                                }
                            });
                        } else if (!isRecommend) {
                            GestureDetector detector = new GestureDetector(mContext, gestureListener);
                            adStripView.setOnTouchListener(createTouchListener(detector));
                        }
                    }

                    @Override
                    public void onCustomException(String customCode, String errorMessage) {
                    }

                    @Override
                    public void onFailure(HttpException error) {
                    }
                });
    }

    public boolean isAdPageAdded() {
        return adPageAdded;
    }

    public void setAdPageAdded(boolean adPageAdded) {
        this.adPageAdded = adPageAdded;
    }

    /**
     * Builds a start or end page: the optional ad area, then section text, the interstitial,
     * recommendations or a retry. The view is tagged with position and entity for getItemPosition
     * and added at index 0 of the container.
     */
    private void addRecommendPage(ViewGroup container, final int position, GestureDetector gestureDetector,
                                  ReadMangaEntity entity, View view) {
        View loadMangaSectionView = view.findViewById(R.id.view_load_section);
        view.setOnTouchListener(createTouchListener(gestureDetector));
        final RelativeLayout recommendAdLayout = (RelativeLayout) view.findViewById(R.id.view_ad_recommend);
        // The ad area is shown only when the shared switch is on and adRecommend is 1. Otherwise
        // it is hidden and the layout gets the paddings used without an ad.
        if (AdConfig.showRecommendAd && 1 == adRecommend) {
            // 推荐位显示广告时
            showVipRemoveAd(view, vipRemoveAdRecommend);
            ImageView ivAdClose = (ImageView) recommendAdLayout.findViewById(R.id.iv_ad_close);
            ImageView ivAdMark = (ImageView) recommendAdLayout.findViewById(R.id.iv_ad_mark);
            ImageView ivAdRecommend = (ImageView) recommendAdLayout.findViewById(R.id.iv_ad_recommend);
            final TextView tvLike = (TextView) view.findViewById(R.id.tv_like);
            tvLike.setVisibility(View.GONE);
            final LinearLayout llMangaName = (LinearLayout) view.findViewById(R.id.ll_manga_name);
            final RelativeLayout rlLastContent = (RelativeLayout) view.findViewById(R.id.rl_last_content);
            llMangaName.setPadding(0, 0, 0, spacing * 2);
            rlLastContent.setPadding(0, spacing * 2, 0, 0);
            ivAdClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing turns the shared switch off, so end pages built later leave the ad
                    // out as well.
                    AdConfig.showRecommendAd = false;
                    // 记录关闭推荐页广告的时间
                    AppSettings.putLong("read_read_recommend_close_config", System.currentTimeMillis());
                    hideRecommendAd(recommendAdLayout, tvLike, llMangaName, rlLastContent);
                }
            });
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) recommendAdLayout.getLayoutParams();
            // Default ad size when the configuration gives none. The area takes the screen width
            // less two gaps and keeps this ratio: on a 1080 screen with spacing 30 it is 1020 wide
            // and 440 * 1020 / 710 = 632 high.
            int width = 710;
            int height = 440;
            if (readingAdBean != null && readingAdBean.getAds() != null
                    && !StringUtils.isEmpty(readingAdBean.getAds().getAdRecommend())) {
                // Registered under the visible mode rather than the calling adapter, so bindAdView
                // finds it under the prefix of the pager in use.
                if (leftRightMode) {
                    pageViews.put(rightRecommendPrefix + position, view);
                } else {
                    pageViews.put(leftRecommendPrefix + position, view);
                }
                AdCommDetailBean currentAdRecommend = readingAdBean.getAds().getAdRecommend().get(0);
                if (currentAdRecommend != null) {
                    if (1 == currentAdRecommend.getIsShowAdSign()) {
                        ivAdMark.setVisibility(View.VISIBLE);
                        if (!StringUtils.isBlank(readingAdBean.getAds().getAdRecommend().get(0).getAdSignUrl())) {
                            ManhuarenApplication.getInstance().imageLoader.displayImage(
                                    StringUtils.toSafeString(readingAdBean.getAds().getAdRecommend().get(0)
                                            .getAdSignUrl()), ivAdMark, adImageOptions);
                        }
                    }
                    if (1 == readingAdBean.getAds().getAdRecommend().get(0).getShouldShowClose()) {
                        ivAdClose.setVisibility(View.VISIBLE);
                    }
                    int adWidth = readingAdBean.getAds().getAdRecommendWidth();
                    int adHeight = readingAdBean.getAds().getAdRecommendHeight();
                    if (adWidth > 0) {
                        width = adWidth;
                    }
                    if (adHeight > 0) {
                        height = adHeight;
                    }
                    int realWidth = ManhuarenApplication.getScreenWidth() - spacing * 2;
                    int realHeight = height * realWidth / width;
                    if (layoutParams == null) {
                        layoutParams = new RelativeLayout.LayoutParams(realWidth, realHeight);
                    }
                    layoutParams.width = realWidth;
                    layoutParams.height = realHeight;
                    recommendAdLayout.setLayoutParams(layoutParams);
                }
            }
            recommendAdLayout.setVisibility(View.VISIBLE);
        } else {
            // 不显示广告时强制隐藏
            try {
                TextView tvLike = (TextView) view.findViewById(R.id.tv_like);
                LinearLayout llMangaName = (LinearLayout) view.findViewById(R.id.ll_manga_name);
                hideRecommendAd(recommendAdLayout, tvLike, llMangaName,
                        (RelativeLayout) view.findViewById(R.id.rl_last_content));
            } catch (Exception e) {
            }
        }
        loadMangaSectionView.setVisibility(View.VISIBLE);
        // Text and buttons appear only when no section is loading; otherwise only the spinner is
        // shown.
        if (!sectionLoading) {
            view.findViewById(R.id.view_load_recommend).setVisibility(View.GONE);
            TextView tvLoadingMangaSection = (TextView) loadMangaSectionView.findViewById(R.id.tv_loading_section);
            tvLoadingMangaSection.setVisibility(View.VISIBLE);
            tvLoadingMangaSection.setOnClickListener(null);
            // The start page shows the first-section text when previousId is -1. The end page
            // shows the last-section text when nextId is -2, replaced by the interstitial or the
            // recommendations when present. Any other case offers a retry that reruns
            // loadSectionAt for this position.
            if (entity.getLoadType() == 1 && previousId == -1) {
                tvLoadingMangaSection.setText(R.string.str_first_section);
            } else if (entity.getLoadType() == 2 && nextId == -2) {
                tvLoadingMangaSection.setText(R.string.str_last_section);
                if (interstitial != null && entity.isCurrentInterstitial()) {
                    tvLoadingMangaSection.setVisibility(View.GONE);
                    ImageView ivInterstitialManga = (ImageView) view.findViewById(R.id.iv_interstitial);
                    ivInterstitialManga.setVisibility(View.VISIBLE);
                    // A negative image size falls back to the screen size. The view is as wide as
                    // the screen with the image's ratio, so 750 by 1000 on a 1080 screen becomes
                    // 1440 high.
                    int imageWidth = interstitial.getPropagandaImageWidth() >= 0
                            ? interstitial.getPropagandaImageWidth() : ManhuarenApplication.getScreenWidth();
                    int imageHeight = interstitial.getPropagandaImageHeight() >= 0
                            ? interstitial.getPropagandaImageHeight() : ManhuarenApplication.getScreenHeight();
                    int screenWidth = ManhuarenApplication.getScreenWidth();
                    RelativeLayout.LayoutParams layoutParams =
                            (RelativeLayout.LayoutParams) ivInterstitialManga.getLayoutParams();
                    layoutParams.width = screenWidth;
                    layoutParams.height = (int) ((float) screenWidth / imageWidth * imageHeight);
                    ivInterstitialManga.setLayoutParams(layoutParams);
                    ManhuarenApplication.getInstance().imageLoader.displayImage(
                            StringUtils.toSafeString(interstitial.getPropagandaImageUrl()), ivInterstitialManga,
                            interstitialOptions);
                } else if (recommendEntity != null && recommendEntity.getMangas() != null
                        && recommendEntity.getMangas().size() != 0) {
                    view.findViewById(R.id.view_load_recommend).setVisibility(View.VISIBLE);
                    ImageButton ibBack = (ImageButton) view.findViewById(R.id.btn_back_read);
                    ImageButton ibCollect = (ImageButton) view.findViewById(R.id.btn_collect_read);
                    ImageButton ibComment = (ImageButton) view.findViewById(R.id.btn_comment_read);
                    ImageButton ibShare = (ImageButton) view.findViewById(R.id.btn_share_read);
                    if (isMangaCollected()) {
                        ibCollect.setImageResource(R.mipmap.icon_collect_read);
                    } else {
                        ibCollect.setImageResource(R.mipmap.icon_collect_no_read);
                    }
                    ibBack.setOnClickListener(clickListener);
                    ibCollect.setOnClickListener(clickListener);
                    ibComment.setOnClickListener(clickListener);
                    ibShare.setOnClickListener(clickListener);
                    View item = null;
                    ImageView imageManga = null;
                    TextView tvMangaName = null;
                    int index = 0;
                    // Fills at most three cover cells in order, skipping null entries. A fourth
                    // manga ends the loop because no cell exists for it.
                    for (MangaRecommendEntity mangaSimpleEntity : recommendEntity.getMangas()) {
                        if (mangaSimpleEntity == null) {
                            continue;
                        }
                        imageManga = null;
                        if (index == 0) {
                            item = view.findViewById(R.id.rl_manga1);
                            item.setVisibility(View.VISIBLE);
                            imageManga = (ImageView) view.findViewById(R.id.iv_cartoon_pic1);
                            tvMangaName = (TextView) view.findViewById(R.id.tv_cartoon_name1);
                        } else if (index == 1) {
                            item = view.findViewById(R.id.rl_manga2);
                            item.setVisibility(View.VISIBLE);
                            imageManga = (ImageView) view.findViewById(R.id.iv_cartoon_pic2);
                            tvMangaName = (TextView) view.findViewById(R.id.tv_cartoon_name2);
                        } else if (index == 2) {
                            item = view.findViewById(R.id.rl_manga3);
                            item.setVisibility(View.VISIBLE);
                            imageManga = (ImageView) view.findViewById(R.id.iv_cartoon_pic3);
                            tvMangaName = (TextView) view.findViewById(R.id.tv_cartoon_name3);
                        }
                        if (imageManga == null) {
                            break;
                        }
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(item.getLayoutParams());
                        // The margins leave four gaps across the three cells, matching the
                        // pageWidth formula.
                        if (index == 0) {
                            layoutParams.leftMargin = spacing;
                        } else if (index == 1) {
                            layoutParams.leftMargin = spacing;
                            layoutParams.rightMargin = spacing;
                        } else if (index == 2) {
                            layoutParams.rightMargin = spacing;
                        }
                        layoutParams.width = pageWidth;
                        layoutParams.height = itemHeight;
                        item.setLayoutParams(layoutParams);
                        // The manga id tag is what openRecommendManga reads on click.
                        item.setTag(mangaSimpleEntity.getMangaId());
                        item.setOnClickListener(clickListener);
                        imageLoader.displayImage(StringUtils.toSafeString(mangaSimpleEntity.getMangaCoverimageUrl()),
                                imageManga);
                        tvMangaName.setText(StringUtils.toSafeString(mangaSimpleEntity.getMangaName()));
                        index++;
                    }
                }
            } else {
                tvLoadingMangaSection.setText(R.string.str_agin_load);
                tvLoadingMangaSection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadSectionAt(position, leftRightMode);
                    }
                });
            }
            loadMangaSectionView.findViewById(R.id.pb_loading).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.view_load_recommend).setVisibility(View.GONE);
            loadMangaSectionView.findViewById(R.id.tv_loading_section).setVisibility(View.GONE);
            loadMangaSectionView.findViewById(R.id.pb_loading).setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.view_load_page).setVisibility(View.GONE);
        // The position and entity tags are what getItemPosition reads on the next notify.
        view.setTag(position);
        view.setTag(R.id.tag_left_right_read, entity);
        container.addView(view, 0);
    }

    /**
     * Hides the ad area and shows the like text. It sets the name-row bottom padding to four gaps
     * and the last-content top padding to eight, compared with two each when the ad is shown.
     */
    private void hideRecommendAd(RelativeLayout recommendAdLayout, TextView tvLike,
                                 LinearLayout llMangaName, RelativeLayout rlLastContent) {
        recommendAdLayout.setVisibility(View.GONE);
        tvLike.setVisibility(View.VISIBLE);
        llMangaName.setPadding(0, 0, 0, spacing * 4);
        rlLastContent.setPadding(0, spacing * 8, 0, 0);
    }

    /**
     * Clears a page image view: its load flag, its bitmap and, when it has a URL, its pending
     * request.
     */
    private void resetImageView(LeftRightReadImageView image) {
        image.setLoad(false);
        image.setImageBitmap(null);
        if (image.getUrl() != null) {
            image.clearRequest();
        }
        image.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a Fresco controller for the page image, cropped when the entity marks it as part of a
     * larger picture. LEFT keeps x from 0 to width/2, RIGHT keeps from width/2 onward and TOP
     * keeps the band from topY to bottomY. With width 1600, LEFT keeps 0 to 800 and RIGHT keeps
     * 800 to 1600. A blank path or a null entity loads nothing.
     */
    private void loadPageImage(View view, TextView tvNumber, PhotoDraweeView ivManga, String path,
                               ReadMangaEntity entity) {
        if (!StringUtils.isBlank(path) && entity != null) {
            final RoundProgressBarWidthNumber progressBar =
                    (RoundProgressBarWidthNumber) view.findViewById(R.id.rpb_manga_progress);
            if (progressBar != null) {
                progressBar.setProgress(0);
            }
            Button button = (Button) view.findViewById(R.id.btn_again);
            if (button != null) {
                button.setVisibility(View.GONE);
            }
            // The referer is set on the fetcher before the controller is built, so it is in place
            // for this page's request.
            OkHttpNetworkFetcher.setReferer(entity.getReferer());
            PipelineDraweeController draweeController;
            if (entity.getPicLocation() == ReadLocationType.LEFT) {
                draweeController = FrescoRequests.createResizedControllerWithPostprocessor(Uri.parse(path), entity.getWidth(),
                        entity.getHeight(), createImageListener(view, tvNumber, ivManga, entity),
                        new CropPostprocessor(0, 0, entity.getWidth() / 2, entity.getHeight()));
            } else if (entity.getPicLocation() == ReadLocationType.RIGHT) {
                draweeController = FrescoRequests.createResizedControllerWithPostprocessor(Uri.parse(path), entity.getWidth(),
                        entity.getHeight(), createImageListener(view, tvNumber, ivManga, entity),
                        new CropPostprocessor(entity.getWidth() / 2, 0, entity.getWidth() / 2, entity.getHeight()));
            } else if (entity.getPicLocation() == ReadLocationType.TOP) {
                draweeController = FrescoRequests.createResizedControllerWithPostprocessor(Uri.parse(path), entity.getWidth(),
                        entity.getHeight(), createImageListener(view, tvNumber, ivManga, entity),
                        new CropPostprocessor(0, entity.getTopY(), entity.getWidth(),
                                entity.getBottomY() - entity.getTopY()));
            } else {
                draweeController = FrescoRequests.createResizedController(Uri.parse(path), entity.getWidth(),
                        entity.getHeight(), createImageListener(view, tvNumber, ivManga, entity));
            }
            // Progress reported by the drawable drives the round progress bar, which becomes
            // visible on the first update.
            ProgressDrawable progressDrawable = new ProgressDrawable();
            progressDrawable.setProgressListener(new ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(progress);
                    }
                }
            });
            ivManga.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (mangaTouchListener != null) {
                        mangaTouchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH);
                    }
                    ReadTouchDispatcher.dispatchTap(x, y, false, mangaTouchListener);
                }
            });
            ivManga.setController(draweeController);
            // Fading is off, so a loaded page appears at once.
            ivManga.getHierarchy().setFadeDuration(0);
            ivManga.getHierarchy().setProgressBarImage(progressDrawable);
        }
    }

    /**
     * On success, hides the page number and progress bar and passes the decoded size to the zoom
     * view. On failure, shows the retry button, which loads again with
     * ImageUrlResolver.getUrl(entity, false) instead of the true used at first. Both outcomes call
     * notifyBeginLoad.
     */
    @NonNull
    private BaseControllerListener createImageListener(final View view, final TextView tvNumber,
                                                       final PhotoDraweeView ivManga, final ReadMangaEntity entity) {
        return new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                tvNumber.setVisibility(View.GONE);
                RoundProgressBarWidthNumber progressBar =
                        (RoundProgressBarWidthNumber) view.findViewById(R.id.rpb_manga_progress);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (imageInfo != null) {
                    ivManga.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
                notifyBeginLoad();
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                notifyBeginLoad();
                Button button = (Button) view.findViewById(R.id.btn_again);
                if (button != null) {
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPageImage(view, tvNumber, ivManga,
                                    StringUtils.toSafeString(ImageUrlResolver.getUrl(entity, false)), entity);
                        }
                    });
                }
            }
        };
    }

    private void onImageLoaded() {
        notifyBeginLoad();
    }

    private void notifyBeginLoad() {
        if (!loadSuccess && beginLoadListener != null) {
            beginLoadListener.onBeginLoad();
        }
    }

    /**
     * Toggles the collection state of the manga on the last element of pages and switches the
     * button icon to match. An empty pages list or an id below 0 does nothing. The change is
     * broadcast through CollectNotifier and then tracked.
     */
    private void toggleCollect(ImageButton button) {
        ReadMangaEntity entity;
        if (pages != null && isValidIndex(pages.size() - 1, pages.size())) {
            entity = pages.get(pages.size() - 1);
        } else {
            entity = null;
        }
        if (entity == null) {
            return;
        }
        int mangaId = entity.getMangaId();
        if (mangaId < 0) {
            return;
        }
        if (!isCollected(mangaId)) {
            button.setImageResource(R.mipmap.icon_collect_read);
            CollectInfoBean collectInfoBean = new CollectInfoBean();
            collectInfoBean.setMangaId(StringUtils.toIntValue(Integer.valueOf(entity.getMangaId())));
            collectInfoBean.setMangaName(StringUtils.toSafeString(entity.getMangaName()));
            collectInfoBean.setLastUpdateTimestamp(String.valueOf(SyncManager.currentTimestamp()));
            MangaCollectStore.addCollect(UserSession.getAnonUserId(), collectInfoBean);
        } else {
            button.setImageResource(R.mipmap.icon_collect_no_read);
            MangaCollectStore.removeCollect(UserSession.getAnonUserId(), mangaId, false);
        }
        CollectNotifier.notifyChanged(mContext);
        EventTracker.onRecommendCollectClick(getContext());
    }

    /**
     * Rereads the page-turn setting, then restarts the ads on the current page of the visible
     * pager.
     */
    public void refreshPageTurnMode() {
        if (cgMode) {
            instantScroll = true;
        } else {
            instantScroll = ReadSettings.isInstantScroll();
        }
        bindAdView(leftRightMode ? bottomPager.getCurrentItem() : topPager.getCurrentItem(), leftRightMode);
    }

    /**
     * Reads the manga id tag set in addRecommendPage, with -1 as the default when the tag is
     * missing.
     */
    private boolean openRecommendManga(View view) {
        int mangaId = StringUtils.toInt(view.getTag(), -1);
        if (mangaId != -1) {
            if (recommendListener != null) {
                recommendListener.onClick(IReadRecommendListener.ClickType.MANGA, mangaId);
            }
            return true;
        }
        EventTracker.onRecommendMangaClick(getContext());
        return false;
    }

    private void onBackClick() {
        if (recommendListener != null) {
            recommendListener.onClick(IReadRecommendListener.ClickType.BACK, -1);
        }
        EventTracker.onRecommendBackClick(getContext());
    }

    private void onShareClick() {
        if (recommendListener != null) {
            recommendListener.onClick(IReadRecommendListener.ClickType.SHARE, -1);
        }
        EventTracker.onRecommendShareClick(getContext());
    }

    private void onCommentClick() {
        if (recommendListener != null) {
            recommendListener.onClick(IReadRecommendListener.ClickType.COMMENT, -1);
        }
        EventTracker.onRecommendCommentClick(getContext());
    }

    /**
     * Only a route equal to the detail activity's class name ends reading through
     * readActivityListener; AdRouter has already handled the route itself.
     */
    private void handleActivityRoute(String route) {
        if (readActivityListener != null && !StringUtils.isBlank(route)
                && "com.soltetia.cartoon.activities.DetailActivity".equals(route)) {
            readActivityListener.onExit();
        }
    }

    /**
     * Returns true for every event, so the view keeps the whole gesture. Each event sends a TOUCH
     * notice and feeds the detector, whose confirmed single tap reaches the tap zones.
     */
    @NonNull
    private View.OnTouchListener createTouchListener(final GestureDetector gestureDetector) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (mangaTouchListener != null) {
                    mangaTouchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH);
                }
                gestureDetector.onTouchEvent(event);
                return true;
            }
        };
    }

    /**
     * False for any index when size is 0.
     */
    private boolean isValidIndex(int i, int size) {
        return size > 0 && i >= 0 && i < size;
    }

    /**
     * Acts only when instantScroll is on, cancelling the pager's slide and cross-fading instead.
     * At position 0.25 the page is 75% opaque and shifted back by a quarter of its width, so it
     * stays in place. Pages at rest or a full page or more away end with no shift and full
     * opacity, overriding the alpha set above.
     */
    public class ReadPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (!instantScroll) {
                return;
            }
            int pageWidth = page.getWidth();
            if (0.0f <= position && position <= 1.0f) {
                ViewHelper.setAlpha(page, 1.0f - position);
            } else if (-1.0f <= position && position < 0.0f) {
                ViewHelper.setAlpha(page, position + 1.0f);
            } else {
                ViewHelper.setAlpha(page, 0.0f);
            }
            // 抵消滑动位移，使页面原地淡入淡出
            if (position > 0.0f && position < 1.0f) {
                ViewHelper.setTranslationX(page, -pageWidth * position);
            } else if (position < 0.0f && position > -1.0f) {
                ViewHelper.setTranslationX(page, -pageWidth * position);
            } else {
                ViewHelper.setTranslationX(page, 0.0f);
                ViewHelper.setAlpha(page, 1.0f);
            }
        }
    }

    /**
     * 从左往右翻阅，页面倒序排列
     */
    public class LeftPageAdapter extends PagerAdapter {
        /**
         * The last view passed to setPrimaryItem, returned by getPrimaryView.
         */
        private View currentView;

        protected LeftPageAdapter() {
        }

        /**
         * Maps a pager position to pages reversed, so position p gives pages[size - 1 - p].
         * Out-of-range positions are clamped: below 0 gives the last element of pages, past the
         * end gives the first. Null only when pages is null or empty.
         */
        public ReadMangaEntity getEntity(int position) {
            if (pages == null) {
                return null;
            }
            if (position < pages.size() && position >= 0) {
                return pages.get(pages.size() - 1 - position);
            }
            if (position < 0 && pages.size() > 0) {
                return pages.get(pages.size() - 1);
            }
            if (position >= pages.size() && pages.size() > 0) {
                return pages.get(0);
            }
            return null;
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        /**
         * Decides for each view whether notifyDataSetChanged rebuilds it. forceRefresh rebuilds
         * all views and ad pages are always rebuilt. Image pages stay only while the same entity
         * still sits at their position. The start page is rebuilt. A pending interstitialChanged
         * rebuilds the end page, and a pending recommendChanged keeps it.
         */
        @Override
        public int getItemPosition(Object object) {
            if (pages != null && pages.size() != 0) {
                if (forceRefresh) {
                    return POSITION_NONE;
                }
                View view = (View) object;
                if (view == null) {
                    return POSITION_UNCHANGED;
                }
                // Views without an integer position tag stay in place, as do views whose tagged
                // position lies past the current list.
                int position = StringUtils.toInt(view.getTag(), -1);
                if (position == -1) {
                    return POSITION_UNCHANGED;
                }
                if (position < pages.size()) {
                    ReadMangaEntity oldEntity = (ReadMangaEntity) view.getTag(R.id.tag_left_right_read);
                    if (oldEntity.getLoadType() == 3) {
                        return POSITION_NONE;
                    }
                    if (oldEntity.getLoadType() != 1 && oldEntity.getLoadType() != 2) {
                        if (StringUtils.isEqual(oldEntity, getEntity(position))) {
                            return POSITION_UNCHANGED;
                        }
                        return POSITION_NONE;
                    }
                    // Each flag is cleared by the first end page it applies to, so one notify
                    // consumes it.
                    if (interstitialChanged && oldEntity.getLoadType() == 2) {
                        interstitialChanged = false;
                        return POSITION_NONE;
                    }
                    if (recommendChanged && oldEntity.getLoadType() == 2) {
                        recommendChanged = false;
                        return POSITION_UNCHANGED;
                    }
                    return POSITION_NONE;
                }
                return POSITION_UNCHANGED;
            }
            return POSITION_NONE;
        }

        /**
         * Unregisters this position's ad and recommend views so that bindAdView does not reach a
         * destroyed page.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            pageViews.remove(leftPrefix + position);
            pageViews.remove(leftRecommendPrefix + position);
            container.removeView((View) object);
        }

        /**
         * Inflates one of three page kinds for the entity at the mirrored index: an ad page for
         * load type 3, an image page for the other real pages, and a start or end page for load
         * types 1 and 2. Every view is tagged with its position and entity and added at index 0.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GestureDetector gestureDetector = new GestureDetector(mContext, gestureListener);
            final ReadMangaEntity entity = pages.get(pages.size() - 1 - position);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.view_left_right_item, null);
            if (entity != null && entity.getLoadType() != 1 && entity.getLoadType() != 2) {
                if (entity.getLoadType() == 3) {
                    // 加载广告阅读页
                    LayoutInflater adInflater = LayoutInflater.from(mContext);
                    View adItem2 = adInflater.inflate(R.layout.view_read_ad2, null);
                    // The VIP entry is set up on the outer view, while bindAdAfterPage works on
                    // the inner view_read_ad2.
                    showVipRemoveAd(adItem2, vipRemoveAdAfterLastPage);
                    View contentView = adItem2.findViewById(R.id.view_read_ad2);
                    contentView.setVisibility(View.VISIBLE);
                    bindAdAfterPage(position, contentView, entity, false);
                    adItem2.setTag(position);
                    adItem2.setTag(R.id.tag_left_right_read, entity);
                    container.addView(adItem2, 0);
                    return adItem2;
                }
                view.findViewById(R.id.view_load_section).setVisibility(View.GONE);
                view.findViewById(R.id.view_load_recommend).setVisibility(View.GONE);
                View loadPageView = view.findViewById(R.id.view_load_page);
                loadPageView.setVisibility(View.VISIBLE);
                loadPageView.setOnTouchListener(createTouchListener(gestureDetector));
                PhotoDraweeView photoView = (PhotoDraweeView) view.findViewById(R.id.pv_read);
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The long press reaches the listener only when it is enabled in settings.
                        // Returning false leaves the press unconsumed.
                        if (mangaTouchListener != null && ReadSettings.isLongPressEnabled()) {
                            mangaTouchListener.onLongClick(entity);
                        }
                        return false;
                    }
                });
                TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);
                tvNumber.setVisibility(View.VISIBLE);
                // The page number stays visible until the image arrives; createImageListener hides
                // it.
                tvNumber.setText(StringUtils.toSafeString(Integer.valueOf(entity.getAppCurRead())));
                loadPageImage(view, tvNumber, photoView,
                        StringUtils.toSafeString(ImageUrlResolver.getUrl(entity, true)), entity);
                view.setTag(position);
                view.setTag(R.id.tag_left_right_read, entity);
                container.addView(view, 0);
                return view;
            }
            // 加载章节切换/推荐页
            addRecommendPage(container, position, gestureDetector, entity, view);
            return view;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            currentView = (View) object;
        }

        public View getPrimaryView() {
            return currentView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * 从右往左翻阅，页面正序排列
     */
    public class AdPageAdapter extends PagerAdapter {
        /**
         * The last view passed to setPrimaryItem, returned by getPrimaryView.
         */
        private View currentView;

        protected AdPageAdapter() {
        }

        /**
         * Works like LeftPageAdapter.getEntity but in natural order. Below 0 it clamps to the
         * first element and past the end to the last.
         */
        public ReadMangaEntity getEntity(int position) {
            if (pages == null) {
                return null;
            }
            if (position < pages.size() && position >= 0) {
                return pages.get(position);
            }
            if (position < 0 && pages.size() > 0) {
                return pages.get(0);
            }
            if (position >= pages.size() && pages.size() > 0) {
                return pages.get(pages.size() - 1);
            }
            return null;
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        /**
         * Applies the same rules as LeftPageAdapter.getItemPosition. Here getEntity is in natural
         * order, so the equality check compares against pages[position] directly.
         */
        @Override
        public int getItemPosition(Object object) {
            if (pages != null && pages.size() != 0) {
                if (forceRefresh) {
                    return POSITION_NONE;
                }
                View view = (View) object;
                if (view == null) {
                    return POSITION_UNCHANGED;
                }
                int position = StringUtils.toInt(view.getTag(), -1);
                if (position == -1) {
                    return POSITION_UNCHANGED;
                }
                if (position < pages.size()) {
                    ReadMangaEntity oldEntity = (ReadMangaEntity) view.getTag(R.id.tag_left_right_read);
                    if (oldEntity.getLoadType() == 3) {
                        return POSITION_NONE;
                    }
                    if (oldEntity.getLoadType() != 1 && oldEntity.getLoadType() != 2) {
                        if (StringUtils.isEqual(oldEntity, getEntity(position))) {
                            return POSITION_UNCHANGED;
                        }
                        return POSITION_NONE;
                    }
                    if (interstitialChanged && oldEntity.getLoadType() == 2) {
                        interstitialChanged = false;
                        return POSITION_NONE;
                    }
                    if (recommendChanged && oldEntity.getLoadType() == 2) {
                        recommendChanged = false;
                        return POSITION_UNCHANGED;
                    }
                    return POSITION_NONE;
                }
                return POSITION_UNCHANGED;
            }
            return POSITION_NONE;
        }

        /**
         * Removes the right-prefixed registrations for this position before the view is detached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            pageViews.remove(rightPrefix + position);
            pageViews.remove(rightRecommendPrefix + position);
            container.removeView(view);
        }

        /**
         * Produces the same three page kinds as LeftPageAdapter. The entity comes straight from
         * pages[position], and ad pages are registered under the right prefix.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GestureDetector gestureDetector = new GestureDetector(mContext, gestureListener);
            final ReadMangaEntity entity = pages.get(position);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.view_left_right_item, null);
            if (entity != null && entity.getLoadType() != 1 && entity.getLoadType() != 2) {
                if (entity.getLoadType() == 3) {
                    // 加载广告阅读页
                    LayoutInflater adInflater = LayoutInflater.from(mContext);
                    View adItem2 = adInflater.inflate(R.layout.view_read_ad2, null);
                    showVipRemoveAd(adItem2, vipRemoveAdAfterLastPage);
                    View contentView = adItem2.findViewById(R.id.view_read_ad2);
                    contentView.setVisibility(View.VISIBLE);
                    bindAdAfterPage(position, contentView, entity, true);
                    adItem2.setTag(position);
                    adItem2.setTag(R.id.tag_left_right_read, entity);
                    container.addView(adItem2, 0);
                    return adItem2;
                }
                view.findViewById(R.id.view_load_section).setVisibility(View.GONE);
                view.findViewById(R.id.view_load_recommend).setVisibility(View.GONE);
                View loadPageView = view.findViewById(R.id.view_load_page);
                loadPageView.setVisibility(View.VISIBLE);
                loadPageView.setOnTouchListener(createTouchListener(gestureDetector));
                PhotoDraweeView photoView = (PhotoDraweeView) view.findViewById(R.id.pv_read);
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mangaTouchListener != null && ReadSettings.isLongPressEnabled()) {
                            mangaTouchListener.onLongClick(entity);
                        }
                        return false;
                    }
                });
                TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);
                tvNumber.setVisibility(View.VISIBLE);
                tvNumber.setText(StringUtils.toSafeString(Integer.valueOf(entity.getAppCurRead())));
                loadPageImage(view, tvNumber, photoView,
                        StringUtils.toSafeString(ImageUrlResolver.getUrl(entity, true)), entity);
                view.setTag(position);
                view.setTag(R.id.tag_left_right_read, entity);
                container.addView(view, 0);
                return view;
            }
            // 加载章节切换/推荐页
            addRecommendPage(container, position, gestureDetector, entity, view);
            return view;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            currentView = (View) object;
        }

        public View getPrimaryView() {
            return currentView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
