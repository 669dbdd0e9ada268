/*
 * Runs a paging banner carousel whose pages are either plain server images or ads fetched on
 * demand from several native-ad SDKs and HTTP ad endpoints. The banner list lives in the
 * HomeBannerState descriptor: bindBanners hands it to AdsPagerAdapter, builds the dot indicators
 * and starts AdsAutoScrollHandler. When a page is instantiated without loaded material, the
 * matching load method issues a request. Its callback writes the material onto the
 * HomeBannerEntity and calls notifyDataSetChanged; because getItemPosition returns POSITION_NONE,
 * the page is then rebuilt and drawn. The load callbacks compare the banner at their captured
 * position against the captured curTime and vendor (the aggregated request checks the integrated
 * flag instead), and on failure they advance the banner's ad cursor so a later rebuild tries the
 * next entry.
 */
package com.soltetia.cartoon.activities.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aiming.mdt.sdk.ad.nativead.NativeAd;
import com.aiming.mdt.sdk.ad.nativead.NativeAdListener;
import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.dalnomex.sdk.wmsdk.AdSlot;
import com.dalnomex.sdk.wmsdk.TTAdNative;
import com.dalnomex.sdk.wmsdk.TTFeedAd;
import com.dalnomex.sdk.wmsdk.TTNativeAd;
import com.pridefen.ads.core.CTAdvanceNative;
import com.pridefen.ads.core.CTNative;
import com.pridefen.ads.core.CTService;
import com.pridefen.ads.enums.CTImageRatioType;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.common.analytics.AdStatistics;
import com.soltetia.cartoon.common.analytics.BannerStatistics;
import com.soltetia.cartoon.common.image.DraweeHierarchies;
import com.soltetia.cartoon.common.impl.NativeAdListenerAdapter;
import com.soltetia.cartoon.common.utils.ActivityUtils;
import com.soltetia.cartoon.common.utils.AdClickHandler;
import com.soltetia.cartoon.common.utils.AdParamsBuilder;
import com.soltetia.cartoon.common.utils.AdRouter;
import com.soltetia.cartoon.common.utils.AdSignUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.AdWebView;
import com.soltetia.cartoon.common.view.ClickDescriptor;
import com.soltetia.cartoon.common.view.ClickXYSimpleDraweeView;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.common.view.subview.AdsViewPager;
import com.soltetia.cartoon.entity.HomeBannerEntity;
import com.soltetia.cartoon.entity.HomeBannerEntity.Ads;
import com.soltetia.cartoon.fragments.HomeFragment;
import com.soltetia.cartoon.module.ttad.TTAdManagerHolder;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.xfad.XFAdBean;
import com.soltetia.cartoon.module.xfad.XFAdTracker;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.johnny.http.HttpTask;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 多平台聚合广告轮显条
 */
public class HomeAdsView extends BaseCustomRlView {

    /**
     * Type codes written into an Ads entry once its SDK or HTTP request succeeds. They sit far
     * above the server-side types, which reportItemClick treats as anything below 100, so the two
     * ranges never collide.
     */
    private static final int TYPE_XF_AD = 10000;
    private static final int TYPE_GDT_AD = 10001;
    private static final int TYPE_UNUSED_AD = 10002;
    private static final int TYPE_MANGA_PLATFORM_AD = 10003;    // 多平台聚合广告
    private static final int TYPE_CT_AD = 10004;                // CloudTech广告
    private static final int TYPE_TOUTIAO_AD = 10005;           // 头条广告
    private static final int TYPE_ADTIMING_AD = 10006;          // AdTiming广告
    /**
     * scheduleAutoScroll substitutes this for any duration of zero or less, so a banner whose
     * duration is 0 or negative still rotates every 2500 ms.
     */
    private static final int DEFAULT_SHOW_DURATION = 2500;      // 默认轮显间隔
    /**
     * Starting page index after binding. onTouchUp also passes it as a duration, and
     * scheduleAutoScroll turns that 0 into DEFAULT_SHOW_DURATION.
     */
    private static final int DEFAULT_POSITION = 0;

    /**
     * Each constructor sets this to the HomeFragment simple name. bindBanners reports the first
     * banner's show only while the value is unchanged.
     */
    private String parentClassName;                             // 父类名，做统计处理所在模块的类名字
    private AdsViewPager adsPager;
    private AdsPagerAdapter adsAdapter;
    private TextView titleView;
    private LinearLayout pointContainer;
    private RelativeLayout titleLayout;
    private int currentPosition = DEFAULT_POSITION;
    /**
     * Created lazily by scheduleAutoScroll. Each schedule removes message 0 before posting it
     * again, so at most one tick is pending at a time.
     */
    private AdsAutoScrollHandler autoScrollHandler;
    /**
     * Holds the most recent NativeAD built by loadGdtNativeAd as a strong reference from the view.
     * Each new GDT request replaces it.
     */
    private NativeAD gdtNativeAd;
    /**
     * Banner list and visibility flag, assigned only through setDescriptor. While it is null,
     * getDescriptor hands out a fresh empty HomeBannerState and does not store it.
     */
    private HomeBannerState adsData;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * There is one flag per SDK load method. Each is set before its request and cleared in that
     * request's load callbacks. While a request of that SDK is in flight, further calls return at
     * once, even for a different page, and that page stays unfilled until a later rebuild.
     */
    private boolean ctRequesting = false;
    private boolean toutiaoRequesting = false;
    private boolean adtimingRequesting = false;
    private boolean inmobiRequesting = false;

    /**
     * All three constructors default the statistics module name to HomeFragment;
     * setParentClassName can override it after construction.
     */
    public HomeAdsView(Context context) {
        super(context);
        parentClassName = HomeFragment.class.getSimpleName();
    }

    public HomeAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parentClassName = HomeFragment.class.getSimpleName();
    }

    public HomeAdsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parentClassName = HomeFragment.class.getSimpleName();
    }

    /** 设置监听下拉刷新的view，用于禁止横向滑动时触发下拉动作 */
    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /** 设置本view所在的父类名，以便于广告统计数据区分 */
    public void setParentClassName(String parentClassName) {
        this.parentClassName = parentClassName;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_home_ads;
    }

    @Override
    protected void initView(Context context) {
        adsPager = findViewById(R.id.vp_ads);
        titleView = findViewById(R.id.tv_title);
        pointContainer = findViewById(R.id.ll_point);
        titleLayout = findViewById(R.id.rl_title);

        // The pager is a full-width 16:7 strip. With a 1080 px short side it becomes 1080 x 472,
        // because 1080 * 7 = 7560 and 7560 / 16 truncates to 472.
        LayoutParams params = new LayoutParams(ManhuarenApplication.getMinScreenSide(), ManhuarenApplication.getMinScreenSide() * 7 / 16);
        adsPager.setLayoutParams(params);
        //按750*121比例适配标题栏高度
        LayoutParams layoutParams = (LayoutParams) titleLayout.getLayoutParams();
        layoutParams.width = ManhuarenApplication.getMinScreenSide();
        // The float cast makes the division happen before truncation: 1080 / 750 * 121 = 174.24,
        // which becomes 174. With integer division, 1080 / 750 would be 1 and the height would
        // stay at 121.
        layoutParams.height = (int) ((float) ManhuarenApplication.getMinScreenSide() / 750 * 121);
        titleLayout.setLayoutParams(layoutParams);
        adsPager.setAdapter(getAdsAdapter());
        adsPager.setCurrentItem(DEFAULT_POSITION);
        // The custom pager reports raw touch down and up. The listener uses them to pause rotation
        // and to keep pull-to-refresh from starting for as long as a horizontal drag lasts.
        adsPager.setmIsOnTouch(new AdsViewPager.AdsTouchListener() {

            @Override
            public void onTouchDown(boolean isViewPager) {
                // ViewPager被触摸时终止自动轮显

                cancelAutoScroll();
                // Rotation stops first. The refresh layout is optional; when it is set, it stays
                // disabled until onTouchUp enables it again.
                if (swipeRefreshLayout == null) {
                    return;
                }
                swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onTouchUp(boolean isViewPager) {
                // ViewPager被松开时恢复自动轮显

                if (getAdsAdapter().getBanner(adsPager.getCurrentItem()) != null) {
                    // Rotation resumes with the current page's own duration. When no banner exists
                    // at that index, 0 is passed, and scheduleAutoScroll replaces it with 2500 ms.
                    scheduleAutoScroll(getAdsAdapter().getBanner(adsPager.getCurrentItem()).getShowDurationMillisecond());
                } else {
                    scheduleAutoScroll(DEFAULT_POSITION);
                }
                if (swipeRefreshLayout == null) {
                    return;
                }
                swipeRefreshLayout.setEnabled(true);
            }
        });
    }

    /**
     * 重新显示广告
     */
    public boolean reloadBanners() {
        // Rebinds the descriptor's banner list, which resets indicators, adapter data, listener
        // and rotation and returns to page 0. The load callbacks call it after removing a banner
        // or advancing a cursor. It does nothing when the descriptor or its list is empty, and it
        // always returns false.
        if (adsData != null) {
            ArrayList<HomeBannerEntity> adsEntities = adsData.getBanners();
            if (!StringUtils.isEmptyList(adsEntities)) {
                bindBanners(adsEntities);
            }
        }
        return false;
    }

    @Override
    public HomeBannerState getDescriptor() {
        // Callers chain getBanners() directly on the result. A null adsData therefore yields a
        // throwaway empty state instead of null, and changes made to that state are lost.
        return adsData == null ? new HomeBannerState() : adsData;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // This is an unchecked cast. The marker passed in must be a HomeBannerState, or a
        // ClassCastException is thrown.
        this.adsData = (HomeBannerState) descriptor;
    }

    /** 根据广告列表实体绑定banner列表 */
    private boolean bindBanners(final ArrayList<HomeBannerEntity> banners) {
        // Indicators and adapter data are set before the page listener and the first auto-scroll,
        // so scheduleAutoScroll checks the new page count rather than the old one. Always returns
        // true.
        buildIndicators(banners);
        setAdapterData(banners);
        setViewPagerListener(banners);
        if (!StringUtils.isEmptyList(banners)) {
            // Only the first banner's duration is scheduled here. Every later page schedules its
            // own tick from onPageSelected.
            scheduleAutoScroll(banners.get(0).getShowDurationMillisecond());
        }
        // This show report for the initial banner is sent only on the home screen module. Other
        // pages report their shows from instantiateItem, per vendor.
        if (parentClassName.equals(HomeFragment.class.getSimpleName()) && !StringUtils.isEmptyList(banners)) {
            BannerStatistics.reportBannerShow(getContext(), banners.get(0).getBannerid(), banners.get(0).getId(), 0);
        }
        // The pager is set back to page 0 only when it already holds child pages.
        if (adsPager.getChildCount() > 0) {
            adsPager.setCurrentItem(0);
        }
        return true;
    }

    /** 设置广告适配器的数据 */
    private void setAdapterData(ArrayList<HomeBannerEntity> banners) {
        // notifyDataSetChanged rebuilds every live page, because getItemPosition returns
        // POSITION_NONE. That re-runs instantiateItem, which may start new ad requests.
        getAdsAdapter().setBanners(banners);
        getAdsAdapter().notifyDataSetChanged();
    }

    /** 绘制广告圆点 */
    private void buildIndicators(ArrayList<HomeBannerEntity> banners) {
        // For a null or empty list, the previous dots and title are left as they are.
        if (banners == null || banners.size() == 0) {
            return;
        }
        pointContainer.removeAllViews();
        // One dot is added per banner, each with fixed dimensions and left and right margins. The
        // first dot starts selected, and the title shows the first banner.
        for (int index = 0; index < banners.size(); index++) {
            int width = (int) mContext.getResources().getDimension(com.yingqidm.pay.R.dimen.space_7);
            int height = (int) mContext.getResources().getDimension(com.yingqidm.pay.R.dimen.space_6);
            int margin = (int) mContext.getResources().getDimension(com.yingqidm.pay.R.dimen.space_2);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(margin, 0, margin, 0);
            View indicator = new View(mContext);
            indicator.setBackgroundResource(R.mipmap.icon_white_point_normal);
            if (index == 0) {
                indicator.setBackgroundResource(R.mipmap.icon_white_point_select);
                titleView.setText(banners.get(0).getTitle());
            }
            pointContainer.addView(indicator, params);
        }
    }

    /** 设置广告页变化监听器 */
    private void setViewPagerListener(final ArrayList<HomeBannerEntity> banners) {
        if (StringUtils.isEmptyList(banners)) {
            return;
        }
        // Any earlier listener is replaced, so repeated rebinds do not stack duplicate callbacks
        // holding outdated lists.
        adsPager.clearOnPageChangeListeners();
        adsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every page change restarts the timer with that page's duration. This is how
                // rotation keeps going after AdsAutoScrollHandler has advanced one step.
                if (getAdsAdapter().getBanner(position) != null) {
                    scheduleAutoScroll(getAdsAdapter().getBanner(position).getShowDurationMillisecond());
                } else {
                    scheduleAutoScroll(DEFAULT_SHOW_DURATION);
                }
                currentPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                try {
                    if (banners == null || banners.size() <= 0) {
                        return;
                    }
                    // Every dot is reset, then the pager's current item is highlighted, while the
                    // title follows the position argument. Any exception, such as a missing dot
                    // after the list changes size, is caught and the update is skipped.
                    for (int i = 0; i < banners.size(); i++) {
                        View view = pointContainer.getChildAt(i);
                        view.setBackgroundResource(R.mipmap.icon_white_point_normal);
                    }
                    View view = pointContainer.getChildAt(adsPager.getCurrentItem());
                    view.setBackgroundResource(R.mipmap.icon_white_point_select);
                    titleView.setText(banners.get(position).getTitle());
                } catch (Exception ex) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });
    }

    /** 获取广告页滚动适配器 */
    public AdsPagerAdapter getAdsAdapter() {
        // The adapter is created lazily on first access and reused after that, so the pager and
        // every caller share one instance.
        if (adsAdapter == null) {
            adsAdapter = new AdsPagerAdapter();
        }
        return adsAdapter;
    }

    /** 创建广告单元点击事件处理器 */
    private OnClickListener createItemClickListener(final HomeBannerEntity entity, final int position) {
        // Only clicks on the view with id iv_ads_item are forwarded. instantiateItem attaches this
        // listener to that image for vendors 0, 1, 7 and 16.
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_ads_item:
                        reportItemClick(v, entity, position);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /** 广告单元被点击时 */
    private void reportItemClick(View v, HomeBannerEntity entity, int position) {
        // Dispatches on the entity type copied from the current Ads entry. Any other type,
        // including TYPE_GDT_AD, matches no branch and reports nothing here.
        String adStatisticsId;

        // For server types below 100, the click is reported first; the statistics id it returns is
        // then passed to AdRouter.open along with the vendor name.
        if (entity.getType() < 100) {
            adStatisticsId = AdStatistics.reportClick(getContext(), entity.getVendorPid(), position, entity.getTitle(),
                entity.getVendorName(), parentClassName);
            AdRouter.open(mContext, entity, adStatisticsId, StringUtils.toStringOrEmpty(entity.getVendorName()));

        } else if (entity.getType() == TYPE_XF_AD) {
            XFAdTracker.reportClick(mContext, entity.getVendorPid(), entity.getXfMaterial());
            // The click position is forwarded only when the clicked view is a
            // ClickXYSimpleDraweeView whose descriptor holds all four required params.
            if (v instanceof ClickXYSimpleDraweeView) {
                ClickDescriptor x = ((ClickXYSimpleDraweeView) v).getDescriptor();
                if (x.getParams().containsKey("")
                    && x.getParams().containsKey("")
                    && x.getParams().containsKey("")
                    && x.getParams().containsKey("")) {
                    XFAdTracker.reportClickPosition(entity.getXfMaterial(), (String) x.getParams().get(""),
                        (String) x.getParams().get(""),
                        (String) x.getParams().get(""),
                        (String) x.getParams().get(""));
                }
            }
            AdStatistics.reportClick(getContext(), entity.getVendorPid(), position, "",
                entity.getVendorName(), parentClassName);

        } else if (entity.getType() == TYPE_MANGA_PLATFORM_AD) {
            // For the aggregated type, the click is only recorded here, under the fixed title used
            // by the other aggregated-ad reports.
            AdStatistics.reportClick(getContext(), entity.getVendorPid(), position, "manyPlatformAd",
                entity.getVendorName(), parentClassName);
        }
    }

    /** 启动广告页自动轮显 */
    public void scheduleAutoScroll(int duration) {
        // Reads adsAdapter directly, so initView must have run first. A list of zero or one page
        // never rotates. For example, a duration of 0 or -1 posts the tick after 2500 ms, and 4000
        // posts it after 4000 ms.
        if (adsAdapter.getCount() <= 1) {
            return;
        }
        if (autoScrollHandler == null) {
            autoScrollHandler = new AdsAutoScrollHandler(this);
        }
        autoScrollHandler.removeMessages(0);
        // The removal comes first, so binding, touch-up and page selection can all reschedule
        // without stacking ticks and speeding up rotation.
        autoScrollHandler.sendEmptyMessageDelayed(0, duration <= 0 ? DEFAULT_SHOW_DURATION : duration);
    }

    /** 关闭广告页自动轮显 */
    public void cancelAutoScroll() {
        // Does nothing until scheduleAutoScroll has created the handler.
        if (autoScrollHandler == null) {
            return;
        }
        autoScrollHandler.removeMessages(0);
    }

    /** 获取XF广告 */
    private HttpTask requestXfAd(final String vendorPid, final int position, String vendorName, final long curTime) {
        // Fetches one 640x320 creative over HTTP for vendor 7 banners. A valid response fills the
        // current Ads entry and rebuilds the pages. A rejected response advances the cursor and
        // rebinds. A failure or custom error only advances the cursor. The current time in
        // milliseconds serves as the random string.
        String randomStr = String.valueOf(System.currentTimeMillis());
        AdStatistics.reportRequest(getContext(), vendorPid, position, "", vendorName, parentClassName);
        final int imgWidth = 640;
        final int imgHeight = 320;
        final int offset = 0;
        final int count = 1;

        return ApiRequests.getXfAds(vendorPid, imgWidth, imgHeight, randomStr, offset, count, new MHRCallbackListener<XFAdBean>() {
            // The captured position and curTime identify the banner as it was at request time.
            // Each callback compares them with the live list before touching it.
            final int tempPosition = position;
            final long tempCutTime = curTime;

            @Override
            public void onSuccess(XFAdBean result) {
                // Success requires a non-null body, the result code "1000" and at least one
                // material. Anything else takes the else branch, which moves on to the next entry.
                if (result != null && StringUtils.isEqual(result.getRc(), "1000") && !StringUtils.isEmptyList(result.getBatch_ma())) {
                    if(StringUtils.isEmptyList(getDescriptor().getBanners())){
                        return;
                    }
                    if(getDescriptor().getBanners().size() <= tempPosition){
                        return;
                    }
                    if(getDescriptor().getBanners().get(tempPosition) == null){
                        return;
                    }
                    HomeBannerEntity curOrderBanner = getDescriptor().getBanners().get(tempPosition);
                    // 请求期间banner已更换，忽略本次结果
                    if (tempCutTime != curOrderBanner.getCurTime() || curOrderBanner.getVendor() != 7) {
                        // The vendor check also rejects a slot whose cursor has already moved on
                        // to another vendor.
                        return;
                    }
                    Ads ads = curOrderBanner.getCurAd();
                    if (ads != null){
                        ads.setType(TYPE_XF_AD);
                        // Only the first material is used. The title joins title and sub-title,
                        // with a null part becoming empty.
                        curOrderBanner.setXfMaterial(result.getBatch_ma().get(0));
                        ads.setImgUrl(result.getBatch_ma().get(0).getImage());
                        ads.setTitle(StringUtils.toStringOrEmpty(result.getBatch_ma().get(0).getTitle()) + StringUtils.toStringOrEmpty(result.getBatch_ma().get(0).getSub_title()));
                    }else{
                        getDescriptor().getBanners().remove(tempPosition);    // 删除没有任何广告的batch
                    }
                    // The impression is reported only if the filled page is the one currently
                    // shown.
                    if(tempPosition == adsPager.getCurrentItem()){
                        XFAdTracker.reportImpression(result.getBatch_ma().get(0).getImpr_url());
                    }
                    getAdsAdapter().notifyDataSetChanged();

                } else {
                    if(getDescriptor().getBanners().size() <= tempPosition || getDescriptor().getBanners().get(tempPosition) == null){
                        return;
                    }
                    if (tempCutTime != getDescriptor().getBanners().get(tempPosition).getCurTime() || getDescriptor().getBanners().get(tempPosition).getVendor() != 7) {
                        return;
                    }
                    // Moving to the next Ads entry and rebinding rebuilds the page with the next
                    // entry's vendor, so a bad response falls through to the next source.
                    getDescriptor().getBanners().get(tempPosition).setCurAdsPosition(getDescriptor().getBanners().get(tempPosition).getCurAdsPosition() + 1);
                    reloadBanners();
                }
            }

            @Override
            public void onFailure(HttpException error) {
                if(getDescriptor().getBanners().size() <= tempPosition || getDescriptor().getBanners().get(tempPosition) == null){
                    return;
                }
                if (tempCutTime != getDescriptor().getBanners().get(tempPosition).getCurTime() || getDescriptor().getBanners().get(tempPosition).getVendor() != 7) {
                    return;
                }
                // A transport failure only advances the cursor. The page picks up the next entry
                // the next time it is instantiated.
                getDescriptor().getBanners().get(tempPosition).setCurAdsPosition(getDescriptor().getBanners().get(tempPosition).getCurAdsPosition() + 1);
            }

            @Override
            public void onCustomException(String code, String message) {
                if(getDescriptor().getBanners().size() <= tempPosition || getDescriptor().getBanners().get(tempPosition) == null){
                    return;
                }
                if (tempCutTime != getDescriptor().getBanners().get(tempPosition).getCurTime() || getDescriptor().getBanners().get(tempPosition).getVendor() != 7) {
                    return;
                }
                getDescriptor().getBanners().get(tempPosition).setCurAdsPosition(getDescriptor().getBanners().get(tempPosition).getCurAdsPosition() + 1);
            }

            @Override
            public void onAsyncPreSuccess(XFAdBean result) {

            }
        });
    }

    /** 获取多平台的聚合广告 */
    public HttpTask requestManyPlatformAd(final ArrayList<Ads> adsList, final int position, final long curTime) {
        // Sends one HTTP request for every consecutive integrated Ads entry starting at the
        // banner's cursor. Returns null without requesting when the list is empty or the
        // descriptor is not visible. When no slot can be built, it also advances the cursor by one
        // and rebinds before returning null.
        if (StringUtils.isEmptyList(adsList)) {
            return null;
        }
        if(!getDescriptor().isVisible()){
            return null;
        }

        // 封装广告请求所需要的参数
        final int imgWidth = ManhuarenApplication.getMinScreenSide();
        // Creatives are requested at the pager's size: short side by short side * 7 / 16.
        final int imgHeight = ManhuarenApplication.getMinScreenSide() * 7 / 16;
        final String randomStr = StringUtils.toStringOrEmpty(System.currentTimeMillis());
        ArrayList<HashMap<String, Object>> adSlot = buildAdRequestParams(position, adsList, imgWidth, imgHeight);
        if (StringUtils.isEmptyList(adSlot)) {
            getDescriptor().getBanners().get(position).setCurAdsPosition(getDescriptor().getBanners().get(position).getCurAdsPosition() + 1);
            reloadBanners();
            return null;
        }
        // The request is logged once, under the joined vendor pids of all batched slots.
        AdStatistics.reportRequest(getContext(), AdStatistics.buildVendorPids(adSlot), position, "manyPlatformAd", "api", parentClassName);
        return ApiRequests.getAdvertisement(adSlot, "", "", "", randomStr, new MHRCallbackListener<MangaPlatformAdBean>() {
            final int tempPosition = position;
            final long tempCutTime = curTime;

            @Override
            public void onSuccess(MangaPlatformAdBean result) {
                // 多平台接口请求成功回调

                if (result == null || StringUtils.isEmptyList(result.getBatch_ma())) {
                    // An empty reply skips the whole run of integrated entries, not just one,
                    // because all of them were part of this request.
                    if(getDescriptor().getBanners().get(tempPosition) == null){
                        return;
                    }
                    if (tempCutTime != getDescriptor().getBanners().get(position).getCurTime() || getDescriptor().getBanners().get(position).getIsIntergrated() != 1) {
                        return;
                    }
                    skipIntegratedAds(tempPosition);
                    reloadBanners();
                    return;
                }
                if(getDescriptor().getBanners().get(tempPosition) == null){
                    return;
                }

                HomeBannerEntity curOrderBanner = getDescriptor().getBanners().get(tempPosition);
                // The staleness check here uses the integrated flag instead of a vendor code,
                // since one request covers several vendors.
                if (tempCutTime != curOrderBanner.getCurTime() || curOrderBanner.getIsIntergrated() != 1) {
                    return;
                }
                // instantiateItem checks this stored bean to decide between requesting again and
                // rendering the HTML creative.
                curOrderBanner.setmMangaPlatformAdBean(result);
                if (curOrderBanner.getCurAd() != null) {
                    curOrderBanner.getCurAd().setTitle(result.getBatch_ma().get(0).getTitle());
                    curOrderBanner.getCurAd().setType(TYPE_MANGA_PLATFORM_AD);
                }
                getAdsAdapter().notifyDataSetChanged();
                // 请求广告成功，则发送相关的展示汇报
                AdClickHandler.reportImpression(result.getBatch_ma().get(0).getImpr_url(), result.getBatch_ma().get(0).getClient_report());
            }

            @Override
            public void onFailure(HttpException error) {
                if(getDescriptor().getBanners().get(tempPosition) == null){
                    return;
                }
                if (tempCutTime != getDescriptor().getBanners().get(position).getCurTime() || getDescriptor().getBanners().get(position).getIsIntergrated() != 1) {
                    return;
                }
                skipIntegratedAds(tempPosition);
            }

            @Override
            public void onCustomException(String code, String message) {
                if(getDescriptor().getBanners().get(tempPosition) == null){
                    return;
                }
                if (tempCutTime != getDescriptor().getBanners().get(position).getCurTime() || getDescriptor().getBanners().get(position).getIsIntergrated() != 1) {
                    return;
                }
                skipIntegratedAds(tempPosition);
            }
        });
    }

    /** 跳过统一接入的广告 */
    private void skipIntegratedAds(int position) {
        // Moves the cursor past the current entry and past every integrated entry after it. For
        // example, with ads [integrated, integrated, plain] and cursor 0: step to 1, entry 1 is
        // integrated so step to 2, entry 2 is plain so stop at 2. The loop ends when getCurAd
        // returns null or a non-integrated entry.
        getDescriptor().getBanners().get(position).setCurAdsPosition(getDescriptor().getBanners().get(position).getCurAdsPosition() + 1);
        Ads adsNextEntity;
        while ((adsNextEntity = getDescriptor().getBanners().get(position).getCurAd()) != null && adsNextEntity.getIsIntergrated() == 1) {
            getDescriptor().getBanners().get(position).setCurAdsPosition(getDescriptor().getBanners().get(position).getCurAdsPosition() + 1);
        }
    }

    /** 封装、构建广告的请求参数列表 */
    public ArrayList<HashMap<String, Object>> buildAdRequestParams(final int position, final ArrayList<Ads> adsList, final int imgWidth, final int imgHeight) {
        // Returns null for an empty list or a cursor already past the end. Otherwise the result
        // may be empty, for example when the entry at the cursor is not integrated.
        if (StringUtils.isEmptyList(adsList)) {
            return null;
        }
        int i = getDescriptor().getBanners().get(position).getCurAdsPosition();
        if (i >= adsList.size()) {
            return null;
        }

        ArrayList<HashMap<String, Object>> ads = new ArrayList<HashMap<String, Object>>();
        // Collection stops at the first non-integrated entry. For example, cursor 1 in [plain,
        // integrated, integrated, plain] yields slots for entries 1 and 2. An entry for which
        // AdParamsBuilder returns null is left out but still passed over.
        for (; i < adsList.size() && adsList.get(i).getIsIntergrated() == 1; i++) {
            HashMap<String, Object> adSlot = AdParamsBuilder.adSlotParams(adsList.get(i).getVendor(), adsList.get(i).getVendorPid(), imgWidth, imgHeight);
            if (adSlot != null) {
                ads.add(adSlot);
            }
        }

        return ads;
    }

    /** 获取广点通的广告 */
    private void loadGdtNativeAd(final ViewGroup container, final int position, String appID, String posID, final long curTime) {
        // Loads one native ad through NativeAD for vendor 16. Adapter notification and banner
        // removal are posted to the main thread through bolts, and the failure callbacks advance
        // the cursor inside an Observable subscribed on the main thread.
        AdStatistics.reportRequest(getContext(), appID, position, "guangdiantong", posID, parentClassName);
        // The banner's vendor pid is passed as the app id; the statistics call logs it together
        // with the vendor name.
        gdtNativeAd = new NativeAD(mContext, "", appID, new NativeAD.NativeAdListener() {
            final int tempPosition = position;
            final long tempCutTime = curTime;

            @Override
            public void onADLoaded(List<NativeADDataRef> arg0) {
                // 广告成功加载回调


                if(StringUtils.isEmptyList(arg0)){
                    if(getDescriptor().getBanners().get(tempPosition) == null){
                        return;
                    }
                    HomeBannerEntity curOrderBanner = getDescriptor().getBanners().get(tempPosition);
                    if (tempCutTime != curOrderBanner.getCurTime() || curOrderBanner.getVendor() != 16) {
                        return;
                    }
                    curOrderBanner.setCurAdsPosition(curOrderBanner.getCurAdsPosition() + 1);
                    return;
                }
                if(getDescriptor().getBanners().get(tempPosition) == null){
                    return;
                }
                HomeBannerEntity curOrderBanner = getDescriptor().getBanners().get(tempPosition);
                if (tempCutTime != curOrderBanner.getCurTime() || curOrderBanner.getVendor() != 16) {
                    return;
                }
                Ads ads = curOrderBanner.getCurAd();
                if (ads != null){
                    ads.setType(TYPE_GDT_AD);
                    curOrderBanner.setmNativeADDataRef(arg0.get(0));
                    ads.setImgUrl(arg0.get(0).getImgUrl());
                    ads.setTitle(StringUtils.toStringOrEmpty(arg0.get(0).getTitle()));
                    bolts.Task.call(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            getAdsAdapter().notifyDataSetChanged();
                            return null;
                        }
                    }, bolts.Task.UI_THREAD_EXECUTOR);
                }else{
                    if(getDescriptor().getBanners().get(tempPosition) == null){
                        return;
                    }
                    if (tempCutTime != getDescriptor().getBanners().get(tempPosition).getCurTime() || getDescriptor().getBanners().get(tempPosition).getVendor() != 16) {
                        return;
                    }
                    bolts.Task.call(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            getDescriptor().getBanners().remove(tempPosition);    // 删除没有任何广告的batch
                            reloadBanners();
                            return null;
                        }
                    }, bolts.Task.UI_THREAD_EXECUTOR);
                }
                // Exposure of the first item is reported against the pager container as soon as
                // the load passes the staleness checks, before the rebuilt page exists.
                arg0.get(0).onExposured(container);    // 广告曝光回调
            }

            @Override
            public void onADError(NativeADDataRef arg0, AdError arg1) {
                // 广告出错回调，此时应该广告下一个渠道的广告

                Observable.create(new Observable.OnSubscribe<String>() {

                    @Override
                    public void call(Subscriber<? super String> arg0) {
                        // The cursor advance runs inside an Observable subscribed on the main
                        // thread, so the banner list is changed on that thread.
                        if(getDescriptor().getBanners().get(tempPosition) == null){
                            return;
                        }
                        HomeBannerEntity curOrderBanner = getDescriptor().getBanners().get(tempPosition);
                        if (tempCutTime != curOrderBanner.getCurTime() || curOrderBanner.getVendor() != 16) {
                            return;
                        }
                        getDescriptor().getBanners().get(tempPosition).setCurAdsPosition(getDescriptor().getBanners().get(tempPosition).getCurAdsPosition() + 1);
                    }

                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
            }

            @Override
            public void onNoAD(AdError arg0) {
                // 广告拉取失败，此时应该广告下一个渠道的广告

                Observable.create(new Observable.OnSubscribe<String>() {

                    @Override
                    public void call(Subscriber<? super String> arg0) {
                        if(getDescriptor().getBanners().get(tempPosition) == null){
                            return;
                        }
                        HomeBannerEntity curOrderBanner = getDescriptor().getBanners().get(tempPosition);
                        if (tempCutTime != curOrderBanner.getCurTime() || curOrderBanner.getVendor() != 16) {
                            return;
                        }
                        getDescriptor().getBanners().get(tempPosition).setCurAdsPosition(getDescriptor().getBanners().get(tempPosition).getCurAdsPosition() + 1);
                    }

                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
            }

            @Override
            public void onADStatusChanged(NativeADDataRef arg0) {

            }

        });
        // Asks the SDK for a single ad.
        gdtNativeAd.loadAD(1);
    }

    /** 获取CloudTech的广告 */
    private void loadCtNativeAd(final int position, String appID, String posID, final HomeBannerEntity entity, final long curTime) {
        // Requests an advanced native ad with 19:10 imagery for vendor 24. On success the
        // CTAdvanceNative is stored and the page rebuilt; there, registeADClickArea makes the SDK
        // handle image clicks, and onAdviewClicked records them.
        if (ctRequesting) {
            return;
        }
        ctRequesting = true;
        AdStatistics.reportRequest(getContext(), appID, position, "", posID, parentClassName);

        CTService.getAdvanceNative(appID, mContext, CTImageRatioType.RATIO_19_TO_10, new NativeAdListenerAdapter() {
            final int tempPosition = position;
            final HomeBannerEntity tempEntity = entity;
            final long tempCutTime = curTime;

            @Override
            public void onAdviewGotAdSucceed(CTNative ctNative) {
                ctRequesting = false;
                // A null native is treated like a failure and only advances the cursor of a banner
                // that is still current.
                if (ctNative == null) {
                    if(getDescriptor().getBanners().get(tempPosition) != null){
                        HomeBannerEntity curOrderBanner = getDescriptor().getBanners().get(tempPosition);
                        if (tempCutTime != curOrderBanner.getCurTime() || curOrderBanner.getVendor() != 24) {
                            return;
                        }
                        getDescriptor().getBanners().get(tempPosition).setCurAdsPosition(getDescriptor().getBanners().get(tempPosition).getCurAdsPosition() + 1);
                    }
                    return;
                }
                if(getDescriptor().getBanners().get(tempPosition) == null){
                    return;
                }
                HomeBannerEntity curOrderBanner = getDescriptor().getBanners().get(tempPosition);
                if (tempCutTime != curOrderBanner.getCurTime() || curOrderBanner.getVendor() != 24) {
                    return;
                }

                CTAdvanceNative curNative = (CTAdvanceNative) ctNative;
                HomeBannerEntity curOrderBanner1 = getDescriptor().getBanners().get(tempPosition);
                Ads ads = curOrderBanner1.getCurAd();
                if (ads != null){
                    ads.setType(TYPE_CT_AD);
                    curOrderBanner1.setCtAdvanceNative(curNative);
                    ads.setImgUrl(curNative.getImageUrl());
                    ads.setTitle(curNative.getTitle());
                    bolts.Task.call(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            getAdsAdapter().notifyDataSetChanged();
                            return null;
                        }
                    }, bolts.Task.UI_THREAD_EXECUTOR);
                }else{
                    if(getDescriptor().getBanners().get(tempPosition) != null){
                        return;
                    }
                    if (tempCutTime != getDescriptor().getBanners().get(tempPosition).getCurTime() || getDescriptor().getBanners().get(tempPosition).getVendor() != 24) {
                        return;
                    }
                    bolts.Task.call(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // Removal is by entity reference rather than index, so an earlier
                            // shift of the list cannot remove a different banner.
                            getDescriptor().getBanners().remove(tempEntity);    // 删除没有任何广告的batch
                            reloadBanners();
                            return null;
                        }
                    }, bolts.Task.UI_THREAD_EXECUTOR);
                }
            }

            @Override
            public void onAdviewGotAdFail(CTNative ctNative) {
                ctRequesting = false;
                if(getDescriptor().getBanners().get(tempPosition) == null){
                    return;
                }
                HomeBannerEntity curOrderBanner = getDescriptor().getBanners().get(tempPosition);
                if (tempCutTime != curOrderBanner.getCurTime() || curOrderBanner.getVendor() != 24) {
                    return;
                }
                getDescriptor().getBanners().get(tempPosition).setCurAdsPosition(getDescriptor().getBanners().get(tempPosition).getCurAdsPosition() + 1);
            }

            @Override
            public void onAdviewClicked(CTNative ctNative) {
                if (tempEntity == null) {
                    return;
                }
                AdStatistics.reportClick(getContext(), tempEntity.getVendorPid(), position, "", tempEntity.getVendorName(), parentClassName);
            }
        });
    }

    /** 获取头条信息流广告 */
    private void loadToutiaoFeedAd(final int position, String appID, String posID, final HomeBannerEntity entity, final long curTime) {
        // Loads one feed ad through TTAdNative for vendor 46. Below API 14 it does not request at
        // all; it advances the cursor of an in-range banner, so a later rebuild moves to the next
        // entry.
        if (Build.VERSION.SDK_INT < 14) {
            if (!StringUtils.isEmptyList(getDescriptor().getBanners()) && position >= 0 && position < getDescriptor().getBanners().size()) {
                getDescriptor().getBanners().get(position).setCurAdsPosition(getDescriptor().getBanners().get(position).getCurAdsPosition() + 1);
            }
            return;
        }
        if (toutiaoRequesting) {
            return;
        }
        toutiaoRequesting = true;
        AdStatistics.reportRequest(getContext(), appID, position, "toutiao_sdk", posID, parentClassName);
        TTAdNative mTTAdNative = TTAdManagerHolder.get(mContext).createAdNative(mContext);
        // The slot asks for one 640x320 creative with deep links allowed, using the banner's
        // vendor pid as the code id.
        AdSlot adSlot = new AdSlot.Builder()
            .setCodeId(appID)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(640, 320)
            .setAdCount(1)
            .build();
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            final int tempPosition = position;
            final HomeBannerEntity tempEntity = entity;
            final long tempCutTime = curTime;

            @Override
            public void onError(int code, String message) {
                Logger.warn("onError==" + code + " message==" + message);
                toutiaoRequesting = false;
                if(getDescriptor().getBanners().get(tempPosition) != null){
                    HomeBannerEntity curOrderBanner = getDescriptor().getBanners().get(tempPosition);
                    if (tempCutTime != curOrderBanner.getCurTime() || curOrderBanner.getVendor() != 46) {
                        return;
                    }
                    getDescriptor().getBanners().get(tempPosition).setCurAdsPosition(getDescriptor().getBanners().get(tempPosition).getCurAdsPosition() + 1);
                }
            }

            @Override
            public void onFeedAdLoad(final List<TTFeedAd> ads) {
                Logger.warn("on FeedAdLoaded: ad is =============!");
                toutiaoRequesting = false;
                if (ads == null || ads.isEmpty()) {
                    if(getDescriptor().getBanners().get(tempPosition) != null){
                        HomeBannerEntity curOrderBanner = getDescriptor().getBanners().get(tempPosition);
                        if (tempCutTime != curOrderBanner.getCurTime() || curOrderBanner.getVendor() != 46) {
                            return;
                        }
                        getDescriptor().getBanners().get(tempPosition).setCurAdsPosition(getDescriptor().getBanners().get(tempPosition).getCurAdsPosition() + 1);
                    }
                    return;
                }
                if(getDescriptor().getBanners().get(tempPosition) == null){
                    return;
                }

                HomeBannerEntity curOrderBanner = getDescriptor().getBanners().get(tempPosition);
                if (tempCutTime != curOrderBanner.getCurTime() || curOrderBanner.getVendor() != 46) {
                    return;
                }
                Logger.warn("on FeedAdLoaded: ad is success!");
                final TTFeedAd ad =  ads.get(0);
                HomeBannerEntity curOrderBanner1 = getDescriptor().getBanners().get(tempPosition);
                Ads ads1 = curOrderBanner1.getCurAd();
                if (ads1 != null){
                    ads1.setType(TYPE_TOUTIAO_AD);
                    curOrderBanner1.setFeedAd(ad);
                    // The image comes from the first listed image, or else from a valid icon. With
                    // neither, the Ads entry keeps its previous image URL.
                    if(!StringUtils.isEmptyList(ad.getImageList())){
                        ads1.setImgUrl(ad.getImageList().get(0).getImageUrl());
                    }else if(ad.getIcon() != null && ad.getIcon().isValid()){
                        ads1.setImgUrl(ad.getIcon().getImageUrl());
                    }
                    ads1.setTitle(ad.getTitle());
                    bolts.Task.call(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            getAdsAdapter().notifyDataSetChanged();
                            return null;
                        }
                    }, bolts.Task.UI_THREAD_EXECUTOR);
                }else{
                    if(getDescriptor().getBanners().get(tempPosition) != null){
                        return;
                    }
                    if (tempCutTime != getDescriptor().getBanners().get(tempPosition).getCurTime() || getDescriptor().getBanners().get(tempPosition).getVendor() != 46) {
                        return;
                    }
                    bolts.Task.call(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            getDescriptor().getBanners().remove(tempEntity);    // 删除没有任何广告的batch
                            reloadBanners();
                            return null;
                        }
                    }, bolts.Task.UI_THREAD_EXECUTOR);
                }
            }
        });
    }

    /** 将广告view注册进头条的广告设置 */
    private void registerToutiaoView(View container, TTFeedAd ad, final HomeBannerEntity entity, final int position, final SimpleDraweeView adImage) {
        // Hands the whole page view to the SDK as the click area and the image as the creative
        // area, so the SDK handles clicks instead of an OnClickListener. The show and
        // creative-click callbacks feed the statistics. Does nothing when the view or the ad is
        // null.
        if(container == null || ad == null) {
            return;
        }

        Logger.warn("toutiaoReg=============");
        List<View> clickViews = new ArrayList<>();
        clickViews.add(container);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(adImage);
        ad.registerViewForInteraction((ViewGroup)container,clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                Logger.warn("onAdClicked=====");

            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    Logger.warn("" + ad.getTitle() + "");
                    // Interaction type 4 also shows a toast before the click is recorded.
                    if (ad.getInteractionType() == 4) {
                        ToastUtils.show("");
                    }
                    if (entity == null) {
                        return;
                    }
                    AdStatistics.reportClick(getContext(), entity.getVendorPid(), position, "toutiao_sdk", entity.getVendorName(), parentClassName);
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    if (entity == null) {
                        return;
                    }
                    AdStatistics.reportShow(getContext(), entity.getVendorPid(), position, "toutiao_sdk", entity.getVendorName(), parentClassName);
                }
            }
        });
    }

    /** 获取AdTiming的广告 */
    private void loadAdtimingAd(final int position, String appID, String posID,final HomeBannerEntity entity, final long curTime) {
        // Loads through NativeAd for vendor 53. Below API 16 it only advances the cursor of an
        // in-range banner. When the ad is ready, both the AdInfo and the SDK's NativeAdView are
        // stored for instantiateItem to attach.
        if (Build.VERSION.SDK_INT < 16) {
            if (!StringUtils.isEmptyList(getDescriptor().getBanners()) && position >= 0 && position < getDescriptor().getBanners().size()) {
                getDescriptor().getBanners().get(position).setCurAdsPosition(getDescriptor().getBanners().get(position).getCurAdsPosition() + 1);
            }
            return;
        }
        if (adtimingRequesting) {
            return;
        }
        adtimingRequesting = true;
        AdStatistics.reportRequest(getContext(), appID, position, "adtiming_sdk", posID, parentClassName);
        final NativeAd adNative = new NativeAd(mContext, appID);
        adNative.setListener(new NativeAdListener() {
            final int tempPosition = position;
            final HomeBannerEntity tempEntity = entity;
            final long tempCutTime = curTime;

            @Override
            public void onADReady(AdInfo adInfo) {
                Logger.warn("adtiming_sdk=============onADReady");
                adtimingRequesting = false;
                if (adInfo == null) {
                    if(getDescriptor().getBanners().get(tempPosition) != null){
                        if (tempCutTime != getDescriptor().getBanners().get(tempPosition).getCurTime() || getDescriptor().getBanners().get(tempPosition).getVendor() != 53) {
                            return;
                        }
                        getDescriptor().getBanners().get(tempPosition).setCurAdsPosition(getDescriptor().getBanners().get(tempPosition).getCurAdsPosition() + 1);
                    }
                    return;
                }
                if(getDescriptor().getBanners().get(tempPosition) == null){
                    return;
                }
                if (tempCutTime != getDescriptor().getBanners().get(tempPosition).getCurTime() || getDescriptor().getBanners().get(tempPosition).getVendor() != 53) {
                    return;
                }
                HomeBannerEntity curOrderBanner = getDescriptor().getBanners().get(tempPosition);
                Ads ads = curOrderBanner.getCurAd();
                if (ads != null){
                    ads.setType(TYPE_ADTIMING_AD);
                    curOrderBanner.setAdtimingAdInfo(adInfo);
                    // The NativeAdView is taken from the loader now, because the rebuilt page
                    // needs a view to place its banner layout into.
                    curOrderBanner.setmNativeAdView(adNative.getNativeAdView(mContext));
                    if(adInfo.getImg() != null){
                        ads.setImgUrl(adInfo.getImg().getUrl());
                    }
                    ads.setTitle(adInfo.getTitle());
                    bolts.Task.call(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            getAdsAdapter().notifyDataSetChanged();
                            return null;
                        }
                    }, bolts.Task.UI_THREAD_EXECUTOR);
                }else{
                    if(getDescriptor().getBanners().get(tempPosition) != null){
                        return;
                    }
                    if (tempCutTime != getDescriptor().getBanners().get(tempPosition).getCurTime() || getDescriptor().getBanners().get(tempPosition).getVendor() != 53) {
                        return;
                    }
                    bolts.Task.call(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            getDescriptor().getBanners().remove(tempEntity);    // 删除没有任何广告的batch
                            reloadBanners();
                            return null;
                        }
                    }, bolts.Task.UI_THREAD_EXECUTOR);
                }
            }

            @Override
            public void onADClick(AdInfo adInfo) {
                AdStatistics.reportClick(getContext(), entity.getVendorPid(), position, "adtiming_sdk", entity.getVendorName(), parentClassName);
            }

            @Override
            public void onADFail(String errorMsg) {
                Logger.warn("adtiming_sdk=============onADFail==" + errorMsg);
                adtimingRequesting = false;
                if(getDescriptor().getBanners().get(tempPosition) != null){
                    if (tempCutTime != getDescriptor().getBanners().get(tempPosition).getCurTime() || getDescriptor().getBanners().get(tempPosition).getVendor() != 53) {
                        return;
                    }
                    getDescriptor().getBanners().get(tempPosition).setCurAdsPosition(getDescriptor().getBanners().get(tempPosition).getCurAdsPosition() + 1);
                }
            }
        });
        adNative.loadAd(mContext);
    }

    /** 获取inmobi的广告 */
    private void loadInMobiAd(final int position, final String appID, String posID, final HomeBannerEntity entity, final long curTime) {
        // Needs an Activity context. Without one it returns before setting the request flag or
        // touching the cursor. On success only the title and the InMobiNative are stored;
        // instantiateItem draws the SDK's primary view and sends image clicks to
        // reportAdClickAndOpenLandingPage.
        if (!(mContext instanceof Activity)) {
            return;
        }
        if (inmobiRequesting) {
            return;
        }
        inmobiRequesting = true;
        AdStatistics.reportRequest(getContext(), appID, position, "inmobi", posID, parentClassName);
        ActivityUtils.init((Activity) mContext);
        // The placement id is the banner's vendor pid, parsed into a long by StringUtils.
        InMobiNative inMobiNative = new InMobiNative(mContext, StringUtils.parseLongSafe(appID), new NativeAdEventListener() {
            final int tempPosition = position;
            final HomeBannerEntity tempEntity = entity;
            final long tempCutTime = curTime;

            @Override
            public void onAdLoadSucceeded(InMobiNative inMobiNative) {
                super.onAdLoadSucceeded(inMobiNative);
                inmobiRequesting = false;

                if (inMobiNative == null) {
                    if(getDescriptor().getBanners().get(tempPosition) != null){
                        if (tempCutTime != getDescriptor().getBanners().get(tempPosition).getCurTime() || getDescriptor().getBanners().get(tempPosition).getVendor() != 6) {
                            return;
                        }
                        getDescriptor().getBanners().get(tempPosition).setCurAdsPosition(getDescriptor().getBanners().get(tempPosition).getCurAdsPosition() + 1);
                    }
                    return;
                }
                if(getDescriptor().getBanners().get(tempPosition) == null){
                    return;
                }
                if (tempCutTime != getDescriptor().getBanners().get(tempPosition).getCurTime() || getDescriptor().getBanners().get(tempPosition).getVendor() != 6) {
                    return;
                }
                HomeBannerEntity curOrderBanner = getDescriptor().getBanners().get(tempPosition);
                Ads ads = curOrderBanner.getCurAd();
                if (ads != null) {
                    curOrderBanner.setInMobiNative(inMobiNative);
                    ads.setTitle(inMobiNative.getAdTitle());
                    bolts.Task.call(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            getAdsAdapter().notifyDataSetChanged();
                            return null;
                        }
                    }, bolts.Task.UI_THREAD_EXECUTOR);
                } else {
                    if(getDescriptor().getBanners().get(tempPosition) != null){
                        return;
                    }
                    if (tempCutTime != getDescriptor().getBanners().get(tempPosition).getCurTime() || getDescriptor().getBanners().get(tempPosition).getVendor() != 6) {
                        return;
                    }
                    bolts.Task.call(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            getDescriptor().getBanners().remove(tempEntity);    // 删除没有任何广告的batch
                            reloadBanners();
                            return null;
                        }
                    }, bolts.Task.UI_THREAD_EXECUTOR);
                }
            }

            @Override
            public void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus status) {
                super.onAdLoadFailed(inMobiNative, status);
                Logger.warn("inmobi_sdk-----onAdLoadFailed==" + status.getMessage());
                inmobiRequesting = false;
                if(getDescriptor().getBanners().get(tempPosition) != null){
                    if (tempCutTime != getDescriptor().getBanners().get(tempPosition).getCurTime() || getDescriptor().getBanners().get(tempPosition).getVendor() != 6) {
                        return;
                    }
                    getDescriptor().getBanners().get(tempPosition).setCurAdsPosition(getDescriptor().getBanners().get(tempPosition).getCurAdsPosition() + 1);
                }
            }

            @Override
            public void onAdImpressed(InMobiNative inMobiNative) {
                super.onAdImpressed(inMobiNative);
                Logger.warn("inmobi_sdk-----onAdImpressed");
            }

            @Override
            public void onAdClicked(InMobiNative inMobiNative) {
                super.onAdClicked(inMobiNative);
                Logger.warn("inmobi_sdk-----onAdClicked");
                // Clicks are logged with the raw placement id and the vendor name captured at
                // request time.
                AdStatistics.reportClick(getContext(), appID, position, "inmobi", posID, parentClassName);
            }
        });
        inMobiNative.load();


    }

    public void onRecycle() {

    }

    /**
     * Builds one page per banner and never reuses a page. Every notifyDataSetChanged destroys and
     * re-instantiates the live pages, so instantiateItem is both the place where missing ad
     * material is requested and the place where loaded material is drawn.
     */
    public class AdsPagerAdapter extends PagerAdapter {
        private ArrayList<HomeBannerEntity> banners;
        private ImageLoader imageLoader = ImageLoader.getInstance();
        private boolean loopEnabled;

        /**
         * Stores the list reference as given; this method does not copy it.
         */
        public void setBanners(ArrayList<HomeBannerEntity> banners) {
            this.banners = banners;
        }

        /**
         * Returns null for a null or empty list and for any index outside 0..size-1, so callers
         * can pass pager indices without checking them first.
         */
        public HomeBannerEntity getBanner(int position) {
            if (banners == null) {
                return null;
            }
            if (banners.size() == 0) {
                return null;
            }
            if (banners.size() <= position || position < 0) {
                return null;
            }
            return banners.get(position);
        }

        public void setLoopEnabled(boolean enabled) {
            loopEnabled = enabled;
        }

        @Override
        public int getCount() {
            if (banners == null) {
                return 0;
            }
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public int getItemPosition(Object object) {
            // For example, after a GDT load stores its ad, notifyDataSetChanged drops the page
            // that was waiting and instantiates a new one, which finds the stored ad and draws it.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Each page starts with the tag, the web view and the GDT badge hidden and with no
            // click listener. The vendor branches below turn on only what they need.
            final View view = LayoutInflater.from(container.getContext()).inflate(R.layout.vp_item_home_ads, container, false);

            final RelativeLayout adtimingContainer = view.findViewById(R.id.rl_adtiming_contain);
            final SimpleDraweeView adImage = view.findViewById(R.id.iv_ads_item);
            final RecycledImageView adTagView = view.findViewById(R.id.iv_ad_tag);
            adTagView.setVisibility(View.GONE);
            final AdWebView webView = view.findViewById(R.id.ad_web_view);
            webView.setVisibility(View.GONE);
            final ImageView gdtTagView = view.findViewById(R.id.iv_gdt);
            gdtTagView.setVisibility(View.GONE);

            adImage.setOnClickListener(null);
            // A position outside the list yields an empty page that is never added to the
            // container.
            final HomeBannerEntity entity = getBanner(position);
            if(entity == null){
                return view;
            }
            if(!StringUtils.isEmptyList(entity.getAds())){
                // 将当前广告的信息复制到banner实体

                final Ads ads = entity.getCurAd();
                // The cursor has run past the last Ads entry, so the banner is dropped and
                // everything rebinds. This page is returned without being added to the container.
                if(ads == null){
                    getDescriptor().getBanners().remove(entity);
                    reloadBanners();
                    return view;
                }
                // The current Ads entry is copied onto the banner on every instantiation. After a
                // cursor advance, the page therefore takes on the next entry's vendor, URLs,
                // duration and integrated flag.
                entity.setType(ads.getType());
                entity.setTitle(StringUtils.toStringOrEmpty(ads.getTitle()));
                entity.setImgUrl(StringUtils.toStringOrEmpty(ads.getImgUrl()));
                entity.setId(StringUtils.toStringOrEmpty(ads.getId()));
                entity.setUrl(StringUtils.toStringOrEmpty(ads.getUrl()));
                entity.setModuleRouteURL(StringUtils.toStringOrEmpty(ads.getModuleRouteURL()));
                entity.setModuleRouteParams(StringUtils.toStringOrEmpty(ads.getModuleRouteParams()));
                entity.setShowDurationMillisecond(ads.getShowDurationMillisecond());
                entity.setBannerid(ads.getBannerid());
                entity.setIsShowAdSign(ads.getIsShowAdSign());
                entity.setAdSignUrl(StringUtils.toStringOrEmpty(ads.getAdSignUrl()));
                entity.setVendor(ads.getVendor());
                entity.setVendorPid(StringUtils.toStringOrEmpty(ads.getVendorPid()));
                entity.setIsIntergrated(ads.getIsIntergrated());
            }

            // Integrated entries go through requestManyPlatformAd until a bean with material is
            // stored. That request is skipped while the descriptor is not visible. Once the bean
            // is stored, its HTML is rendered in the web view at the pager's size, and clicks on
            // it go through reportItemClick.
            if (entity.getIsIntergrated() == 1) {
                if (entity.getmMangaPlatformAdBean() == null || StringUtils.isEmptyList(entity.getmMangaPlatformAdBean().getBatch_ma())) {
                    requestManyPlatformAd(entity.getAds(), position, entity.getCurTime());
                } else {
                    MangaPlatformAdBean.MaterialBean maBean = entity.getmMangaPlatformAdBean().getBatch_ma().get(0);
                    webView.setVisibility(View.VISIBLE);
                    webView.getDescriptor().setHtml(maBean.getHtml());
                    webView.getDescriptor().setMaterial(maBean);
                    webView.getDescriptor().setVendorPid(entity.getVendorPid());
                    webView.getDescriptor().setWidth(ManhuarenApplication.getMinScreenSide());
                    webView.getDescriptor().setHeight(ManhuarenApplication.getMinScreenSide() * 7 / 16);
                    webView.setAdWebViewClicklistener(new AdWebView.AdWebViewClickListener() {

                        @Override
                        public void onWebViewClicked() {
                            reportItemClick(webView, entity, position);
                        }

                    });
                    webView.loadAd();
                    AdStatistics.reportShow(getContext(), entity.getVendorPid(), position, "manyPlatformAd", entity.getVendorName(), parentClassName);
                }
            } else {
                // Vendors 0 and 1 are plain server images that need no request and are drawn and
                // reported right away.
                if (entity.getVendor() == 0 || entity.getVendor() == 1) {
                    adImage.setController(DraweeHierarchies.buildCropController(StringUtils.toStringOrEmpty(entity.getImgUrl()), false));
                    adImage.setOnClickListener(createItemClickListener(entity, position));
                    AdStatistics.reportShow(getContext(), entity.getVendorPid(), position, entity.getTitle(), entity.getVendorName(), parentClassName);

                } else {
                    // Vendor 7 requests over HTTP until an XF material is stored, then draws the
                    // image filled in by the callback.
                    if (entity.getVendor() == 7) {

                        if (entity.getXfMaterial() == null) {
                            requestXfAd(entity.getVendorPid(), position, entity.getVendorName(), entity.getCurTime());
                        } else {
                            adImage.setController(DraweeHierarchies.buildCropController(StringUtils.toStringOrEmpty(entity.getImgUrl()), false));
                            adImage.setOnClickListener(createItemClickListener(entity, position));
                            AdStatistics.reportShow(getContext(), entity.getVendorPid(), position, "", entity.getVendorName(), parentClassName);
                        }

                    } else {
                        if (entity.getVendor() == 16) {
                            if (entity.getmNativeADDataRef() == null) {
                                // 显示广点通的广告
                                loadGdtNativeAd(container ,position, entity.getVendorPid(), entity.getVendorName(), entity.getCurTime());
                            } else {
                                // A loaded GDT ad is drawn like a server image but with the GDT
                                // badge shown. Its clicks reach reportItemClick, whose branches do
                                // not include the GDT type.
                                adImage.setController(DraweeHierarchies.buildCropController(StringUtils.toStringOrEmpty(entity.getImgUrl()), false));
                                adImage.setOnClickListener(createItemClickListener(entity, position));
                                gdtTagView.setVisibility(View.VISIBLE);
                                AdStatistics.reportShow(getContext(), entity.getVendorPid(), position, "guangdiantong", entity.getVendorName(), parentClassName);
                            }
                        } else if (entity.getVendor() == 25) {
                            // 此类型端上不做处理

                        } else if (entity.getVendor() == 24) {
                            if(entity.getCtAdvanceNative() == null){
                                loadCtNativeAd(position, entity.getVendorPid(), entity.getVendorName(), entity, entity.getCurTime());
                            }else{
                                // CT pages get no OnClickListener, because the SDK registers the
                                // image as its own click area.
                                entity.getCtAdvanceNative().registeADClickArea(adImage);
                                adImage.setController(DraweeHierarchies.buildCropController(StringUtils.toStringOrEmpty(entity.getImgUrl()), false));
                                AdStatistics.reportShow(getContext(), entity.getVendorPid(), position, "", entity.getVendorName(), parentClassName);
                            }
                        } else if (entity.getVendor() == 46) {
                            // Vendor 46 draws the stored feed ad's image, then registers the whole
                            // page with the SDK for click and show tracking.
                            if(entity.getFeedAd() == null){
                                loadToutiaoFeedAd(position, entity.getVendorPid(), entity.getVendorName(), entity, entity.getCurTime());
                            }else{
                                adImage.setController(DraweeHierarchies.buildCropController(StringUtils.toStringOrEmpty(entity.getImgUrl()), false));
                                registerToutiaoView(view, entity.getFeedAd(), entity, position, adImage);
                            }
                        } else if (entity.getVendor() == 53) {
                            if(entity.getAdtimingAdInfo() == null){
                                loadAdtimingAd(position, entity.getVendorPid(), entity.getVendorName(), entity, entity.getCurTime());
                            }else {
                                adImage.setController(DraweeHierarchies.buildCropController(StringUtils.toStringOrEmpty(entity.getImgUrl()), false));
                                AdStatistics.reportShow(getContext(), entity.getVendorPid(), position, "adtiming_sdk", entity.getVendorName(), parentClassName);
                                // A fresh banner layout is inflated and placed inside the SDK's
                                // NativeAdView, with its image set as the call-to-action. The
                                // NativeAdView is then added to this page's container.
                                final View adtimingView = View.inflate(mContext, R.layout.adview_adtiming_banner, null);
                                ImageView adtimingImage = adtimingView.findViewById(R.id.iv_ads_item);
                                final NativeAdView nativeAdView = entity.getmNativeAdView();
                                if(nativeAdView != null){
                                    nativeAdView.addAdView(adtimingView);
                                    List<View> clickViews = new ArrayList<>();
                                    //设置可点击区域，可获取点击事件区域的list作为参数传入
                                    clickViews.add(adtimingImage);
                                    nativeAdView.setCallToActionViews(clickViews);
                                    //返回的 adView 自适应大小
                                    RelativeLayout.LayoutParams adtimingViewLayout=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                                    adtimingViewLayout.addRule(RelativeLayout.END_OF);
                                    adtimingContainer.addView(nativeAdView,adtimingViewLayout);
                                    // Clearing the AdInfo means the next instantiation of this
                                    // page, such as after any notifyDataSetChanged, starts a new
                                    // request instead of reattaching this view.
                                    entity.setAdtimingAdInfo(null);
                                }
                            }
                        } else if (entity.getVendor() == 6) {
                            if (entity.getInMobiNative() == null) {
                                // 显示inmobi的广告
                                loadInMobiAd(position, entity.getVendorPid(), entity.getVendorName(), entity, entity.getCurTime());
                            } else {
                                adImage.setController(DraweeHierarchies.buildCropController(StringUtils.toStringOrEmpty(entity.getImgUrl()), false));
                                AdStatistics.reportShow(getContext(), entity.getVendorPid(), position, "inmobi", entity.getVendorName(), parentClassName);
                                adImage.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        entity.getInMobiNative().reportAdClickAndOpenLandingPage();
                                    }

                                });
                                // The container is emptied before the SDK's primary view, sized to
                                // the short screen side, is added, so rebuilds do not stack views.
                                adtimingContainer.removeAllViews();
                                adtimingContainer.addView(entity.getInMobiNative().getPrimaryViewOfWidth(mContext, adtimingContainer, adtimingContainer, ManhuarenApplication.getMinScreenSide()));
                            }
                        }
                    }
                }
            }

            // The ad-sign badge follows the entity's flag and URL on every page that reaches this
            // point; pages that returned early skip it.
            AdSignUtils.showAdSign(adTagView, entity.getIsShowAdSign(), entity.getAdSignUrl(), imageLoader);
            ((ViewPager) container).addView(view, 0);
            return view;
        }

        /**
         * SDK views are cleared from the container before the page is dropped. An Android View can
         * have only one parent, so a NativeAdView or primary view still attached here could not be
         * added to a rebuilt page.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            RelativeLayout adtimingContainer = view.findViewById(R.id.rl_adtiming_contain);
            if(adtimingContainer != null){
                adtimingContainer.removeAllViews();
            }

            container.removeView(view);
        }
    }

    /**
     * Holds the view through a WeakReference, so a pending delayed message does not keep a
     * detached HomeAdsView alive. It uses the default Handler constructor, so it runs on the
     * looper of the thread that first calls scheduleAutoScroll.
     */
    private static class AdsAutoScrollHandler extends Handler {
        private final WeakReference<HomeAdsView> viewRef;

        public AdsAutoScrollHandler(HomeAdsView view) {
            viewRef = new WeakReference<HomeAdsView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeAdsView adsView = viewRef.get();
            if (adsView == null) {
                return;
            }

            // Moves one page forward and wraps from the last page to the first: with 3 pages, 0 to
            // 1, 1 to 2, 2 to 0. It does not post itself again; the resulting onPageSelected
            // schedules the next tick. With 0 pages neither branch matches.
            int currentItem = adsView.adsPager.getCurrentItem();
            if (currentItem < adsView.adsAdapter.getCount() - 1) {
                adsView.adsPager.setCurrentItem(currentItem + 1, true);
            } else if (currentItem == adsView.adsAdapter.getCount() - 1) {
                adsView.adsPager.setCurrentItem(0, true);
            }
        }

    }
}
