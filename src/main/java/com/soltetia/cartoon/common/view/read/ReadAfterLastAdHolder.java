/*
 * Shows one ad in a RecyclerView row after the last page of a chapter in vertical reading mode,
 * trying entries of a configured ad list in order until one fills. bind copies the ad
 * configuration from the VerticalReadController, resets the row's views and starts at entry 0.
 * dispatchAd routes each entry by vendor code to a loader: a batched platform request, a
 * self-served image, or one of several native ad SDKs. A loader that fails or gets no fill calls
 * loadAfterVendorAd or loadNextAd, which move to a later entry, so the chain ends when the list
 * runs out. adImage holds image ads, adPlaceholder hosts SDK views, and tags on the row view carry
 * the pending request and the current ad.
 */
package com.soltetia.cartoon.common.view.read;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.activities.ReadActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.AdCommDetailBean;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.bean.ReadingAdBean;
import com.soltetia.cartoon.common.analytics.AdStatistics;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.impl.NativeAdListenerAdapter;
import com.soltetia.cartoon.common.utils.ActivityUtils;
import com.soltetia.cartoon.common.utils.AdClickHandler;
import com.soltetia.cartoon.common.utils.AdRouter;
import com.soltetia.cartoon.common.utils.DeviceUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.common.view.adview.SitemajiAdView;
import com.soltetia.cartoon.entity.ReadMangaEntity;
import com.soltetia.cartoon.module.toutiao.TTAdManagerHolder;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.xfad.MaterialBean;
import com.soltetia.cartoon.module.xfad.XFAdBean;
import com.soltetia.cartoon.module.xfad.XFAdTracker;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.johnny.http.HttpTask;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 插页广告
 */
public class ReadAfterLastAdHolder extends RecyclerView.ViewHolder {

    //是否加载过广告
    private boolean adLoaded = false;

    /**
     * Returns the flag as last set through setAdLoaded; nothing in this holder reads or changes it
     * on its own.
     */
    public boolean getAdLoaded() {
        return adLoaded;
    }

    /**
     * Only stores the flag; it does not start, skip or clear any ad load.
     */
    public void setAdLoaded(boolean loaded) {
        adLoaded = loaded;
    }

    /**
     * Set on every bind and used as the Context for SDK constructors, view inflation, routing and
     * statistics, so no loader may run before bind.
     */
    private ReadActivity activity;
    /**
     * The row's root view, also used as the holder for view tags (pending request, current ad,
     * loaded material) that survive across binds of a recycled row.
     */
    private View itemView;
    /**
     * Used only by bindToutiaoFeed; the other loaders display images through the application-wide
     * loader instead.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Target for image-style ads (self-served, platform and Xunfei paths); its layout params are
     * rewritten by sizeAdImage to the ad's aspect ratio.
     */
    private ImageView adImage;// 广告
    private ImageView adMarkView;
    private ImageView adCloseView;
    /**
     * Container for SDK-built views; each loader clears it before adding, so it holds at most one
     * ad view at a time.
     */
    private FrameLayout adPlaceholder;
    private DisplayImageOptions displayOptions;
    /**
     * Self-served ad details keyed by ad id, taken from the controller on bind; a missing key
     * makes the self-served path stop after reporting fill.
     */
    private HashMap<Integer, GetAditemBean> aditemMap;
    /**
     * Ad configuration from the controller; every loader reads the after-last-page list through
     * it, so it must be non-null before loadFirstAd runs, which bind checks.
     */
    private ReadingAdBean readingAd;
    private VerticalReadController readCallback;
    /**
     * Derived from callback.isVip() on every bind: 1 for a member, 0 otherwise.
     */
    private int vipType;// vip类型 1 会员用户

    /**
     * Looks up the fixed child views once per holder so later binds reuse them; the top divider
     * line is always made visible here.
     */
    public ReadAfterLastAdHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        adImage = (ImageView) itemView.findViewById(R.id.iv_ad2);
        adMarkView = (ImageView) itemView.findViewById(R.id.iv_ad_mark);
        adCloseView = (ImageView) itemView.findViewById(R.id.iv_ad_close);
        adPlaceholder = (FrameLayout) itemView.findViewById(R.id.fl_adplaceholder);
        itemView.findViewById(R.id.v_top_line).setVisibility(View.VISIBLE);
    }

    /**
     * Order matters: fields are copied first because showVipRemoveAd, bindAfterLastViews and every
     * loader read them; the views are then reset to a blank state before any load can paint them,
     * and loading starts only when the after-last-page list exists and is non-empty.
     */
    protected void bind(ReadActivity activity, final ReadMangaEntity entity, DisplayImageOptions displayOptions, VerticalReadController callback) {
        this.activity = activity;
        this.displayOptions = displayOptions;
        this.readCallback = callback;
        this.vipType = callback.isVip() ? 1 : 0;
        this.aditemMap = callback.adItems;
        this.readingAd = callback.readingAd;/* 展示VIP隐藏广告入口 */
        showVipRemoveAd(vipType);
        bindAfterLastViews(entity);
        if (readingAd != null && readingAd.getAds() != null && !StringUtils.isEmptyList(readingAd.getAds().getAdAfterLastPage())) {
            loadFirstAd(itemView, adImage);// 加载第一个插页广告
        }
    }

    /** 展示VIP隐藏广告入口 */
    private void showVipRemoveAd(int vipType) {
        // Only members get the entry shown; for non-members the view's visibility is left as the
        // layout or a previous bind set it, and tapping it opens the controller's unlock dialog.
        if (vipType == 1) {
            View tv_vip_removead = itemView.findViewById(R.id.tv_vip_removead);
            tv_vip_removead.setVisibility(View.VISIBLE);
            tv_vip_removead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    readCallback.showUnlockDialog();
                }
            });
        }
    }

    /**
     * Resets the row for a new bind: sizes the image from the list's declared width and height,
     * applies the first entry's sign and close flags, then blanks the image, hides the placeholder
     * and source text and clears the image click handler.
     */
    private void bindAfterLastViews(final ReadMangaEntity entity) {
        if (itemView.findViewById(R.id.iv_gdt_mark) != null) {
            itemView.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
        }
        ImageView mAd2CloseIv = (ImageView) itemView.findViewById(R.id.iv_ad_close);
        mAd2CloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the close time under a fixed settings key before asking the controller
                // to rebuild the row from the entity without the ad.
                AppSettings.putLong("read_afterlastpage_close_config", System.currentTimeMillis());
                readCallback.resetToEntity(entity);
            }
        });
        ImageView mAdMarkIv = (ImageView) itemView.findViewById(R.id.iv_ad_mark);
        RelativeLayout.LayoutParams mAd2Rl = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
        // Sizing, the ad sign and the close button all come from the list as a whole and its first
        // entry, not from whichever entry later fills.
        if (readingAd != null && readingAd.getAds() != null && !StringUtils.isEmptyList(readingAd.getAds().getAdAfterLastPage())) {
            int adOriginalWidth = readingAd.getAds().getAdAfterLastPageWidth();
            int adOriginalHeight = readingAd.getAds().getAdAfterLastPageHeight();
            // The 1080 and 1530 arguments do not affect the result; only the declared width and
            // height do, and a non-positive value leaves the layout params untouched.
            sizeAdImage(adImage, mAd2Rl, 1080, 1530, adOriginalWidth, adOriginalHeight);
            AdCommDetailBean commDetailBean = readingAd.getAds().getAdAfterLastPage().get(0);
            if (commDetailBean != null) {
                // A value of exactly 1 shows the sign; the sign image is loaded only when its URL
                // is non-empty, otherwise the mark view shows whatever it already holds.
                if (1 == commDetailBean.getIsShowAdSign()) {
                    mAdMarkIv.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmptyString(commDetailBean.getAdSignUrl())) {
                        ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.toStringOrEmpty(readingAd.getAds().getAdAfterLastPage().get(0).getAdSignUrl()), mAdMarkIv, displayOptions);
                    }
                }
                if (1 == commDetailBean.getShouldShowClose()) {
                    mAd2CloseIv.setVisibility(View.VISIBLE);
                }
            }
        }
        TextView adSource = (TextView) itemView.findViewById(R.id.tv_ad_source);
        if (adSource != null) {
            adSource.setVisibility(View.GONE);
        }
        // These resets run after the sizing above, so a recycled row never keeps a previous ad's
        // image, placeholder view or click target.
        adPlaceholder.setBackgroundResource(R.color.color_read_number_bg);
        adPlaceholder.setVisibility(View.GONE);
        adImage.setImageResource(R.color.color_read_number_bg);
        adImage.setOnClickListener(null);
        itemView.setVisibility(View.VISIBLE);
    }

    /**
     * 聚合广告统计
     */
    private void reportAdShow(AdCommDetailBean currentAfterlast, boolean mixed) {
        // Forwards to AdStatistics.onAdClick with the controller-built service URL and the vendor
        // name; callers invoke it from click handlers. A null entry records nothing.
        if (currentAfterlast != null) {// 广告数据
            String serviceUrl = readCallback.buildServiceUrl(currentAfterlast, mixed);
            AdStatistics.onAdClick(activity, serviceUrl, "上下模式-章节末广告", currentAfterlast.getVendorName());// 插页广告
        }
    }

    /**
     * Forwards to AdStatistics.onAdLoad; dispatchAd and loadPlatformAd call it right after
     * starting a request, before any response arrives.
     */
    private void reportAdClick(AdCommDetailBean currentAfterlast, boolean mixed) {
        if (currentAfterlast != null) {// 广告数据
            String serviceUrl = readCallback.buildServiceUrl(currentAfterlast, mixed);
            AdStatistics.onAdLoad(activity, serviceUrl, "上下模式-章节末广告", currentAfterlast.getVendorName());// 插页广告
        }
    }

    /**
     * Forwards to AdStatistics.onAdShow; loaders call it once an ad response arrives or an ad view
     * is ready.
     */
    private void reportAdFill(AdCommDetailBean currentAfterlast, boolean mixed) {
        if (currentAfterlast != null) {// 广告数据
            String serviceUrl = readCallback.buildServiceUrl(currentAfterlast, mixed);
            AdStatistics.onAdShow(activity, serviceUrl, "上下模式-章节末广告", currentAfterlast.getVendorName());// 插页广告
        }
    }

    /**
     * Fits the image to full screen width and keeps the given aspect ratio, creating layout params
     * when the view has none.
     */
    private void sizeAdImage(ImageView adImageView, RelativeLayout.LayoutParams mAdRl, int defaultOriginalWidth, int defaultOriginalHeight, int adScreenWidth, int adScreenHeight) {
        if (adScreenWidth > 0 && adScreenHeight > 0) {
            int width = ManhuarenApplication.getScreenWidth();
            // Integer math with width first, e.g. screen width 1080 and a 600x300 ad gives 1080 *
            // 300 / 600 = 540 pixels high.
            int height = width * adScreenHeight / adScreenWidth;
            if (null == mAdRl) {
                mAdRl = new RelativeLayout.LayoutParams(width, height);
            }
            mAdRl.width = width;
            mAdRl.height = height;
            adImageView.setLayoutParams(mAdRl);
        }
    }

    /**
     * Entry point of the fallback chain, always starting at position 0.
     */
    private void loadFirstAd(View mChapterView, ImageView adImageView) {
        // A platform request from an earlier bind of this recycled row is cancelled so its late
        // response cannot paint this row's views.
        HttpTask tempTask = (HttpTask) mChapterView.getTag(R.id.tag_afterlastpage_request);
        if (tempTask != null) {
            tempTask.cancel();
            mChapterView.setTag(R.id.tag_afterlastpage_request, null);
        }
        // Any SDK view left from a previous bind is removed before the new chain starts.
        adPlaceholder.removeAllViews();
        if (!StringUtils.isEmptyList(readingAd.getAds().getAdAfterLastPage())) {
            AdCommDetailBean commDetailBean = readingAd.getAds().getAdAfterLastPage().get(0);
            // Passes the image view's current measured size; dispatchAd uses it only for the
            // Xunfei request.
            dispatchAd(mChapterView, adImageView, adImageView.getWidth(), adImageView.getHeight(), commDetailBean, 0);
        }
    }

    /**
     * Fallback after a batched platform request: skips every following entry flagged as integrated
     * and dispatches the first non-integrated one.
     */
    private void loadNextAd(ArrayList<AdCommDetailBean> adList, View mChapterView, ImageView adImageView, int curPagePosition) {
        if (!StringUtils.isEmptyList(adList)) {
            int i = curPagePosition + 1;
            // Empty loop body; it only advances i, e.g. with entries [integrated, integrated,
            // normal] and curPagePosition 0, i goes 1, then 2, and entry 2 is dispatched.
            for (; adList.size() > i && adList.get(i).getIsIntergrated() == 1; i++) {// 聚合广告位
            }
            // When all remaining entries are integrated, i reaches the list size and the chain
            // ends with nothing shown.
            if (adList.size() > i) {
                AdCommDetailBean adCommDetailBean = adList.get(i);
                dispatchAd(mChapterView, adImageView, adImageView.getWidth(), adImageView.getHeight(), adCommDetailBean, i);
            }
        }
    }

    private void loadAdAt(int position, ArrayList<AdCommDetailBean> adList, View mChapterView, ImageView adImageView) {
        // A position past the end, such as one past the last entry, ends the chain quietly.
        if (!StringUtils.isEmptyList(adList) && StringUtils.isInRange(position, adList.size())) {
            AdCommDetailBean adCommDetailBean = adList.get(position);
            dispatchAd(mChapterView, adImageView, adImageView.getWidth(), adImageView.getHeight(), adCommDetailBean, position);
        }
    }

    /**
     * Fallback after a single vendor fails: finds the first entry whose vendor pid equals the
     * failed one and loads the entry right after it.
     */
    private void loadAfterVendorAd(AdCommDetailBean current, View mChapterView, ImageView adImageView) {
        // Any exception or error here, including a null list or null current entry, is swallowed
        // and ends the chain with nothing loaded.
        try {
            for (int i = 0; i < readingAd.getAds().getAdAfterLastPage().size(); i++) {
                // Matching is by pid, not by position, so when two entries share a pid the search
                // always lands on the first and moves to the entry after that one.
                if (StringUtils.isEqual(current.getVendorPid(), readingAd.getAds().getAdAfterLastPage().get(i).getVendorPid())) {
                    loadAdAt(i + 1, readingAd.getAds().getAdAfterLastPage(), mChapterView, adImageView);
                    break;
                }
            }
        } catch (NullPointerException e) {
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Chooses the loader for one list entry; curPagePostion is the entry's index and is passed on
     * so fallbacks know where to continue.
     */
    private void dispatchAd(final View mChapterView, final ImageView adImageView, int screenWidth, int screenHeight, final AdCommDetailBean adCommDetailBean, int curPagePostion) {
        if (adCommDetailBean != null) {
            int vendor = adCommDetailBean.getVendor();
            String vendorPid = adCommDetailBean.getVendorPid();
            // An integrated entry goes to the platform request, which bundles entries starting at
            // this position into one call.
            if (adCommDetailBean.getIsIntergrated() == 1) {// 聚合广告位
                loadPlatformAd(mChapterView, adImageView, curPagePostion);
            } else {
                // Vendor 1 is a self-served ad whose image and route come from aditemMap rather
                // than from a network request.
                if (vendor == 1) {
                    // 平台自营广告
                    if (mChapterView.findViewById(R.id.iv_gdt_mark) != null) {
                        mChapterView.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
                    }
                    // Keeps the entry on the row view so other code can read which self-served ad
                    // is shown.
                    mChapterView.setTag(R.id.tag_afterlastpage_comm_ad, adCommDetailBean);
                    adImageView.setVisibility(View.VISIBLE);
                    final GetAditemBean adItem = aditemMap.get(adCommDetailBean.getAdId());
                    // Fill is reported with the non-mixed flag before the lookup result is
                    // checked, so a missing item still counts as filled but shows nothing and
                    // starts no fallback.
                    reportAdFill(adCommDetailBean, false);
                    if (adItem == null) {
                        return;
                    }
                    adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    adImageView.setBackgroundResource(R.color.color_white);
                    mChapterView.findViewById(R.id.ll_text).setVisibility(View.GONE);
                    ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.toStringOrEmpty(adItem.getAdImage()), adImageView, displayOptions);
                    // Only ad type 1 gets a click handler; other types show the image but clear
                    // any handler left from a previous bind.
                    if (adCommDetailBean.getAdType() == 1) {
                        adImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reportAdShow(adCommDetailBean, false);
                                AdRouter.route(activity, "" + adItem.getAdId(), adItem.getAdRouteUrl(), adItem
                                        .getAdRouteParams());
                                readCallback.onNavigated(adItem.getAdRouteUrl());
                            }
                        });
                    } else {
                        adImageView.setOnClickListener(null);
                    }
                } else if (vendor == 7) {
                    // 讯飞
                    loadXunfeiAd(mChapterView, adImageView, vendorPid, screenWidth, screenHeight, adCommDetailBean);
                    // For each SDK vendor the load-start report runs right after the request is
                    // started, not when it completes.
                    reportAdClick(adCommDetailBean, true);
                } else if (vendor == 16) {
                    // 广点通
                    loadGdtExpressAd(mChapterView, adImageView, adCommDetailBean, vendorPid);
                    reportAdClick(adCommDetailBean, true);
                } else if (15 == vendor) {
                    //Sitemaji
                    if (mChapterView.findViewById(R.id.iv_gdt_mark) != null) {
                        mChapterView.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
                    }
                    loadSitemajiAd(mChapterView, adImageView, adCommDetailBean, vendorPid);
                    reportAdClick(adCommDetailBean, true);
                } else if (24 == vendor) {
                    //yeahmobi
                    if (mChapterView.findViewById(R.id.iv_gdt_mark) != null) {
                        mChapterView.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
                    }
                    loadYeahmobiAd(mChapterView, adImageView, adCommDetailBean);
                    reportAdClick(adCommDetailBean, true);
                } else if (46 == vendor) {
                    //头条
                    if (!DeviceUtils.supportsToutiao()) {
                        // Without device support this vendor is skipped and the next entry after
                        // its pid is tried.
                        loadAfterVendorAd(adCommDetailBean, mChapterView, adImageView);
                    } else {
                        // Construction failures in the SDK fall back to the next entry; an Error
                        // is swallowed and ends the chain instead.
                        try {
                            loadToutiaoAd(mChapterView, adImageView, adCommDetailBean);
                            reportAdClick(adCommDetailBean, true);
                        } catch (Exception e) {
                            loadAfterVendorAd(adCommDetailBean, mChapterView, adImageView);
                        } catch (Error e) {
                        }
                    }
                } else if (53 == vendor) {
                    //adtiming
                    if (!DeviceUtils.supportsAdtiming()) {
                        loadAfterVendorAd(adCommDetailBean, mChapterView, adImageView);
                    } else {
                        loadAdtAd(mChapterView, adImageView, adCommDetailBean);
                        reportAdClick(adCommDetailBean, true);
                    }
                } else if (6 == vendor) {
                    //inmobi
                    loadInmobiAd(mChapterView, adImageView, adCommDetailBean);
                    reportAdClick(adCommDetailBean, true);
                } else {
                    // Unknown vendor codes are skipped by moving to the entry after the matching
                    // pid.
                    loadAfterVendorAd(adCommDetailBean, mChapterView, adImageView);
                }
            }
        }
    }

    /**
     * Requests ads for a batch of entries in one call and shows the first returned material in the
     * image view; any failed or empty outcome continues with loadNextAd from this position.
     */
    private void loadPlatformAd(View mChapterView, final ImageView mAd2Iv, final int curPagePostion) {
        // When the controller builds no items, no request is made and the chain ends here without
        // falling back.
        final ArrayList<HashMap<String, Object>> adItems = readCallback.buildAdItems(curPagePostion, readingAd.getAds().getAdAfterLastPage());
        if (!StringUtils.isEmptyList(adItems)) {
            // A reporting-only entry that carries the serialized item list as its pid and the name
            // "api", since the batch does not match one configured entry.
            AdCommDetailBean fakeBean = new AdCommDetailBean();
            fakeBean.setVendorPid(AdStatistics.adListToString(adItems));
            fakeBean.setVendorName("api");
            reportAdClick(fakeBean, true);
            int adSize = adItems.size();
            final View tempChapterView = mChapterView;
            String epool = "";
            String ai = "";
            String rt = "";
            // The current time in milliseconds is sent as a request parameter.
            String ml = StringUtils.toStringOrEmpty(System.currentTimeMillis());
            // The returned task is stored on the row view below so loadFirstAd can cancel it on
            // the next bind.
            HttpTask task = ApiRequests.getAdvertisement(adItems, epool, ai, rt, ml, new MHRCallbackListener<MangaPlatformAdBean>() {
                @Override
                public void onSuccess(MangaPlatformAdBean entity) {
                    // Only result code "1000" with at least one material counts as success;
                    // anything else falls through to loadNextAd at the end of the method.
                    if (entity != null && StringUtils.isEqual(entity.getRc(), "1000") && !StringUtils.isEmptyList(entity.getBatch_ma())) {
                        if (tempChapterView.findViewById(R.id.iv_gdt_mark) != null) {
                            tempChapterView.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
                        }
                        final MangaPlatformAdBean.MaterialBean mb = entity.getBatch_ma().get(0);
                        if (mb != null && !StringUtils.isEmptyList(mb.getImage_urls())) {
                            String imageUrl = StringUtils.toStringOrEmpty(mb
                                    .getImage_urls().get(0));
                            TextView adSource = (TextView) tempChapterView.findViewById(R.id.tv_ad_source);
                            if (adSource != null && !StringUtils.isBlankObject(mb.getAd_source_mark())) {
                                adSource.setText(StringUtils.toStringOrEmpty(mb.getAd_source_mark()));
                                adSource.setVisibility(View.VISIBLE);
                            }
                            // The material's ad place id selects which configured entry was
                            // filled, which decides sizing, fill reporting and clickability; with
                            // no match the ad is still shown but unsized and not clickable.
                            AdCommDetailBean currentAfterLast = null;
                            for (AdCommDetailBean adLastPage : readingAd.getAds().getAdAfterLastPage()) {
                                if (StringUtils.isEqual(mb.getAdplace_id(), adLastPage.getVendorPid())) {
                                    currentAfterLast = adLastPage;
                                    break;
                                }
                            }
                            mAd2Iv.setVisibility(View.VISIBLE);
                            // The impression URL is reported as soon as the image is assigned,
                            // before the image finishes loading.
                            XFAdTracker.reportImpression(mb.getImpr_url());
                            if (currentAfterLast != null) {
                                sizeAdImage(mAd2Iv, (RelativeLayout.LayoutParams) mAd2Iv
                                        .getLayoutParams(), 1080, 1530, currentAfterLast.getWidth(), currentAfterLast.getHeight());
                            }
                            tempChapterView.findViewById(R.id.ll_text).setVisibility(View.GONE);
                            ManhuarenApplication.getInstance().imageLoader.displayImage(imageUrl, mAd2Iv, displayOptions);
                            final AdCommDetailBean currentAd = currentAfterLast;
                            // Fill is reported only for a matched entry of ad type 1; other cases
                            // show the image without a fill report.
                            if (currentAd != null && currentAd.getAdType() == 1) {
                                reportAdFill(currentAd, true);
                                mAd2Iv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A RecycledImageView supplies the last touch-down and
                                        // touch-up coordinates, which are sent with the click
                                        // report.
                                        if (mAd2Iv instanceof RecycledImageView) {
                                            AdClickHandler.reportImpressions(mb.isClicked(), mb.getClick_url(),
                                                    1, ((RecycledImageView) mAd2Iv).getIt_clk_pnt_down_x(), ((RecycledImageView) mAd2Iv).getIt_clk_pnt_down_y(), ((RecycledImageView) mAd2Iv).getIt_clk_pnt_up_x(), ((RecycledImageView) mAd2Iv).getIt_clk_pnt_up_y());
                                        } else {
                                            AdClickHandler.reportImpressions(mb.isClicked(), mb.getClick_url(), 1);
                                        }
                                        // The clicked flag is set after the report, so
                                        // reportImpressions receives whether this material had
                                        // been clicked before.
                                        mb.setClicked(true);
                                        AdClickHandler.handleAdClick(activity, currentAd.getVendorPid(), mb);
                                        reportAdShow(currentAd, true);
                                    }
                                });
                            } else {
                                mAd2Iv.setOnClickListener(null);
                            }
                            return;
                        }
                    }
                    // Reached when the first material is null or has no image URL, as well as on a
                    // non-success response.
                    loadNextAd(readingAd.getAds().getAdAfterLastPage(), tempChapterView, mAd2Iv, curPagePostion);
                }

                @Override
                public void onCustomException(String result, String rc) {
                    loadNextAd(readingAd.getAds().getAdAfterLastPage(), tempChapterView, mAd2Iv, curPagePostion);
                }

                @Override
                public void onFailure(HttpException e) {
                    loadNextAd(readingAd.getAds().getAdAfterLastPage(), tempChapterView, mAd2Iv, curPagePostion);
                }
            });
            // Replaces any tag left by an earlier call so only the latest request can be
            // cancelled.
            mChapterView.setTag(R.id.tag_afterlastpage_request, task);
        }
    }

    /**
     * Requests one ad for the pid with the given screen size and current time; on success it shows
     * the material in the image view, and on failure or empty response it falls back to the entry
     * after this pid.
     */
    public void loadXunfeiAd(final View mChapterView, final ImageView mAd2Iv, final String originalPid, int screenWidth, int screenHeight, final AdCommDetailBean currentAfterLast) {
        ApiRequests.getXfAds(originalPid, screenWidth, screenHeight, String.valueOf(System.currentTimeMillis()), 0, 1, new MHRCallbackListener<XFAdBean>() {
            @Override
            public void onSuccess(XFAdBean xfAdBean) {
                if (xfAdBean != null && StringUtils.isEqual(xfAdBean.getRc(), "1000") && !StringUtils.isEmptyList(xfAdBean.getBatch_ma())) {
                    final MaterialBean mb = xfAdBean.getBatch_ma().get(0);
                    // A null first material returns without a fallback, so the chain stops and the
                    // row stays blank.
                    if (mb == null) {
                        return;
                    }
                    TextView adSource = (TextView) mChapterView.findViewById(R.id.tv_ad_source);
                    if (adSource != null && !StringUtils.isBlankObject(mb.getAd_source_mark())) {
                        adSource.setText(StringUtils.toStringOrEmpty(mb.getAd_source_mark()));
                        adSource.setVisibility(View.VISIBLE);
                    }
                    mAd2Iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    mAd2Iv.setBackgroundResource(R.color.color_white);
                    String view_urls = mb.getImage();
                    // The material and pid are kept on the row view so they stay reachable after
                    // this callback returns.
                    mChapterView.setTag(R.id.tag_afterlastpage_xunfei, mb);
                    mChapterView.setTag(R.id.tag_afterlastpage_xunfeiid, originalPid);
                    mAd2Iv.setVisibility(View.VISIBLE);
                    reportAdFill(currentAfterLast, true);
                    if (currentAfterLast != null) {
                        sizeAdImage(mAd2Iv, (RelativeLayout.LayoutParams) mAd2Iv.getLayoutParams(), 1080, 1530, currentAfterLast
                                .getWidth(), currentAfterLast.getHeight());
                    }
                    // The impression URL is reported before the image is displayed.
                    XFAdTracker.reportImpression(xfAdBean.getBatch_ma().get(0).getImpr_url());
                    ManhuarenApplication.getInstance().imageLoader.displayImage(view_urls, mAd2Iv, displayOptions);
                    final AdCommDetailBean currentAd = currentAfterLast;
                    // Clicks are handled only for ad type 1; otherwise any previous handler is
                    // cleared.
                    if (currentAd != null && currentAd.getAdType() == 1) {
                        mAd2Iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The click report is sent only on the first tap, while the click
                                // tracking call and reportAdShow run on every tap.
                                if (!mb.isClicked()) {
                                    XFAdTracker.reportClick(mb, null, null, null, null);
                                }
                                mb.setClicked(true);
                                XFAdTracker.trackClick(activity, originalPid, mb);
                                reportAdShow(currentAd, true);
                            }
                        });
                    } else {
                        mAd2Iv.setOnClickListener(null);
                    }
                } else {
                    // A response without code "1000" or without materials falls back like a
                    // network failure.
                    loadAfterVendorAd(currentAfterLast, mChapterView, mAd2Iv);
                }
            }

            @Override
            public void onCustomException(String result, String rc) {
                loadAfterVendorAd(currentAfterLast, mChapterView, mAd2Iv);
            }

            @Override
            public void onFailure(HttpException e) {
                loadAfterVendorAd(currentAfterLast, mChapterView, mAd2Iv);
            }
        });
    }

    /**
     * Shows a web-based ad view in the placeholder; the view is added and made visible before
     * loading starts, so the space is taken while the ad loads.
     */
    private void loadSitemajiAd(final View mChapterView, final ImageView mAd2Iv, final AdCommDetailBean currentAfterLast, final String originalPid) {
        final SitemajiAdView sitemajiAdView = new SitemajiAdView(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adPlaceholder.removeAllViews();
        layoutParams.gravity = Gravity.CENTER;
        adPlaceholder.setVisibility(View.VISIBLE);
        adPlaceholder.addView(sitemajiAdView, layoutParams);
        sitemajiAdView.setAdLoadListener(new SitemajiAdView.AdLoadListener() {
            @Override
            public void onAdLoaded() {
                reportAdFill(currentAfterLast, true);
            }

            @Override
            public void onAdFailed() {
                // The failed view is removed before falling back so the next loader finds an empty
                // placeholder.
                adPlaceholder.removeAllViews();
                loadAfterVendorAd(currentAfterLast, mChapterView, mAd2Iv);
            }

            @Override
            public void onAdClicked(String adClickUrl) {
                reportAdShow(currentAfterLast, true);
                // A click opens the app's web activity with web type 3 and the click URL instead
                // of letting the ad view navigate.
                Intent intent = new Intent(activity, MHRWebActivity.class);
                intent.putExtra("webType", 3);
                intent.putExtra("webAdUrl", StringUtils.toStringOrEmpty(adClickUrl));
                activity.startActivity(intent);
            }
        });
        // The vendor pid is passed as the URL to load.
        sitemajiAdView.loadUrl(originalPid);
    }

    /**
     * Loads one native ad at a 19:10 image ratio and builds a card for it with createYeahmobiView;
     * a null argument or missing activity returns without falling back.
     */
    private void loadYeahmobiAd(final View mChapterView, final ImageView mAd2Iv, final AdCommDetailBean currentAfterLast) {
        if (currentAfterLast == null || mChapterView == null || activity == null) {
            return;
        }
        Logger.warn("yeahmobiSdkAdAfterLast==start");
        // The pid comes from the entry itself, not from dispatchAd's vendorPid variable, though
        // both read the same field.
        CTService.getAdvanceNative(currentAfterLast.getVendorPid(), activity, CTImageRatioType.RATIO_19_TO_10, new NativeAdListenerAdapter() {
            @Override
            public void onAdviewGotAdSucceed(CTNative ctAdNative) {
                Logger.warn("yeahmobiSdkAdAfterLast==onAdviewGotAdSucceed");
                if (ctAdNative == null) {
                    loadAfterVendorAd(currentAfterLast, mChapterView, mAd2Iv);
                    return;
                }
                reportAdFill(currentAfterLast, true);
                // The cast assumes the SDK returns an advance native for this request type; a
                // different type would throw inside the callback.
                CTAdvanceNative ctan = (CTAdvanceNative) ctAdNative;
                View ctView = createYeahmobiView(ctan.getImageUrl(), ctan.getIconUrl(), ctan.getTitle(), ctan.getDesc(), mAd2Iv);

                ((ImageView) ctView.findViewById(R.id.iv_yeahmobi)).setImageResource(R.mipmap.icon_ad_yeahmobi_tag);

                // The card is placed before its click area is registered, so the SDK attaches to a
                // view already in the hierarchy.
                addAdView(ctView, mChapterView, currentAfterLast);
                ctan.registeADClickArea(ctView);
            }

            @Override
            public void onAdviewGotAdFail(CTNative ctAdNative) {
                Logger.warn("yeahmobiSdkAdAfterLast==onAdviewGotAdFail");
                loadAfterVendorAd(currentAfterLast, mChapterView, mAd2Iv);
            }

            @Override
            public void onAdviewClicked(CTNative ctAdNative) {
                reportAdShow(currentAfterLast, true);
            }
        });
    }

    /**
     * Places an SDK view in the placeholder, sized from the entry's declared width and height, or
     * with top and bottom margins when none are declared.
     */
    private void addAdView(final View ctView, final View mChapterView, final AdCommDetailBean currentAfterLast) {
        adPlaceholder.setVisibility(View.VISIBLE);
        adPlaceholder.removeAllViews();
        // Reads the entry's own width and height, not the list-wide after-last-page size used in
        // bindAfterLastViews.
        int adOriginalWidth = currentAfterLast.getWidth();
        int adOriginalHeight = currentAfterLast.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (adOriginalWidth > 0 && adOriginalHeight > 0) {
            int mwidth = adOriginalWidth;
            int mheight = adOriginalHeight;
            if(mwidth <= 0){
                mwidth = 1080;
            }
            if(mheight <= 0){
                mheight = 1530;
            }
            // Uses the shorter screen side, e.g. 720 with a 640x360 entry gives 720 * 360 / 640 =
            // 405 pixels high.
            int width = ManhuarenApplication.getMinScreenSide();
            int height = width * mheight / mwidth;
            layoutParams.width = width;
            layoutParams.height = height;
            Logger.warn(width + "" + height);
        } else {
            // Without a declared size the view fills the placeholder, with a margin of one sixth
            // of the screen height above and below.
            int height = ManhuarenApplication.getScreenHeight() / 6;
            layoutParams.setMargins(0, height, 0, height);
        }
        adPlaceholder.addView(ctView, layoutParams);
    }

    /**
     * Inflates the shared native-ad card, fills its image, icon, title and description, and blanks
     * the main image view so only the card shows; the adtiming loader reuses it and swaps the tag
     * icon afterward.
     */
    @NonNull
    private View createYeahmobiView(String imageUrl, String iconUrl, String title, String desc, ImageView mAd2Iv) {
        // Inflated without a parent, so the caller must add the card to a container.
        View ctView = LayoutInflater.from(activity).inflate(R.layout.layout_yeahmobi, null);
        ImageView iv_image = (ImageView) ctView.findViewById(R.id.iv_image);
        ImageView iv_icon = (ImageView) ctView.findViewById(R.id.iv_icon);
        TextView tv_title = (TextView) ctView.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) ctView.findViewById(R.id.tv_content);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_image.getLayoutParams();
        int width = ManhuarenApplication.getMinScreenSide();
        // Fixed 564:294 ratio, e.g. a 1080 side gives 1080 * 294 / 564 = 562 pixels with integer
        // division.
        int height = width * 294 / 564;
        if(null == layoutParams){
            layoutParams = new RelativeLayout.LayoutParams(width, height);
        }
        layoutParams.width = width;
        layoutParams.height = height;
        iv_image.setLayoutParams(layoutParams);
        ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.toStringOrEmpty(imageUrl), iv_image);
        ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.toStringOrEmpty(iconUrl), iv_icon);
        tv_title.setText(StringUtils.toStringOrEmpty(title));
        tv_content.setText(StringUtils.toStringOrEmpty(desc));
        // Clearing the bitmap and painting the background color keeps an earlier image ad from
        // showing behind the card.
        mAd2Iv.setImageBitmap(null);
        mAd2Iv.setBackgroundResource(R.color.color_read_number_bg);
        return ctView;
    }

    /**
     * Loads one native ad through NativeAd, wraps the card in the SDK's NativeAdView and places it
     * with addAdView; a null argument or missing activity returns without falling back.
     */
    private void loadAdtAd(final View mChapterView, final ImageView mAd2Iv, final AdCommDetailBean currentAfterLast) {
        if (currentAfterLast == null || mChapterView == null || activity == null) {
            return;
        }
        // The native ad object is captured by the listener so its view can be created when the ad
        // is ready.
        final NativeAd mNativeAd = new NativeAd(activity, currentAfterLast.getVendorPid());
        mNativeAd.setListener(new NativeAdListener() {
            @Override
            public void onADReady(AdInfo adInfo) {
                Logger.warn("adtiming_sdk=============onADReady");
                if (adInfo == null) {
                    loadAfterVendorAd(currentAfterLast, mChapterView, mAd2Iv);
                    return;
                }
                // When the ad has no image nothing is placed, but the flow continues to the fill
                // report below.
                Img img = adInfo.getImg();
                if (img != null) {
                    final View ctView = createYeahmobiView(img.getUrl(), adInfo.getIconUrl(), adInfo.getTitle(), adInfo.getDesc(), mAd2Iv);

                    ((ImageView) ctView.findViewById(R.id.iv_yeahmobi)).setImageResource(R.mipmap.icon_ad_adt_tag);

                    // The card is added inside the SDK view and registered as the call-to-action
                    // view, so taps anywhere on the card go to the SDK.
                    NativeAdView nativeAdView = mNativeAd.getNativeAdView(activity);
                    nativeAdView.addAdView(ctView);
                    List<View> list = new ArrayList<View>();
                    list.add(ctView);
                    nativeAdView.setCallToActionViews(list);
                    addAdView(nativeAdView, mChapterView, currentAfterLast);
                }
                reportAdFill(currentAfterLast, true);
            }

            @Override
            public void onADClick(AdInfo adInfo) {
                reportAdShow(currentAfterLast, true);
            }

            @Override
            public void onADFail(String s) {
                loadAfterVendorAd(currentAfterLast, mChapterView, mAd2Iv);
            }
        });
        // Loading starts only after the listener is set, so no callback is missed.
        mNativeAd.loadAd(activity);
    }

    /**
     * Loads one express ad through NativeExpressAD and renders its view in the placeholder;
     * no-fill and render failures fall back to the entry after this pid.
     */
    private void loadGdtExpressAd(final View mChapterView, final ImageView mAd2Iv, final AdCommDetailBean currentAfterLast, final String originalPid) {
        NativeExpressAD.NativeExpressADListener listener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Logger.warn("" + adError.getErrorMsg());
                // The fallback is wrapped in an Observable subscribed on the Android main thread,
                // so loadAfterVendorAd and the views it touches run on the main thread.
                Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        fallback(subscriber);
                    }

                    public void fallback(Subscriber<? super String> subscriber) {
                        loadAfterVendorAd(currentAfterLast, mChapterView, mAd2Iv);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // An empty list returns without a fallback, so the chain stops here.
                if (StringUtils.isEmptyList(list)) {
                    return;
                }
                // Looks up the same placeholder that adPlaceholder holds, through the row view
                // passed in.
                FrameLayout layout = (FrameLayout) mChapterView.findViewById(R.id.fl_adplaceholder);
                layout.setVisibility(View.VISIBLE);
                layout.removeAllViews();
                NativeExpressADView mExpressADView = list.get(0);
                layout.addView(mExpressADView);
                // Fill is reported right after render is requested, before onRenderSuccess or
                // onRenderFail arrives.
                mExpressADView.render();
                reportAdFill(currentAfterLast, true);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderFail(final NativeExpressADView nativeExpressADView) {
                Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        fallback(subscriber);
                    }

                    public void fallback(Subscriber<? super String> subscriber) {
                        loadAfterVendorAd(currentAfterLast, mChapterView, mAd2Iv);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                reportAdShow(currentAfterLast, true);
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
            }
        };
        // One ad is requested; the empty string argument is passed as given.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, new ADSize(-1, -2), "", originalPid, listener);
        nativeExpressAD.loadAD(1);
    }

    /**
     * Loads one feed ad through the SDK's ad manager and shows it with bindToutiaoFeed; a null
     * entry returns at once, while an empty pid falls back to the next entry.
     */
    public void loadToutiaoAd(final View mChapterView, final ImageView mAd2Iv, final AdCommDetailBean currentAfterLast) {
        if (currentAfterLast == null) {
            return;
        }
        String originalPid = currentAfterLast.getVendorPid();
        if (StringUtils.isEmptyString(originalPid)) {
            loadAfterVendorAd(currentAfterLast, mChapterView, mAd2Iv);
            return;
        }
        // Can throw during SDK setup; dispatchAd catches that and falls back.
        TTAdNative mTTAdNative = TTAdManagerHolder.get(activity).createAdNative(activity);
        // Asks for one ad with deep links allowed and an accepted image size taken from the
        // entry's declared width and height.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(originalPid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(currentAfterLast.getWidth(), currentAfterLast.getHeight())
                .setAdCount(1)
                .build();
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Logger.warn("onError==" + i + " message==" + s);
                loadAfterVendorAd(currentAfterLast, mChapterView, mAd2Iv);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // A null or empty result returns without a fallback, so the chain stops here.
                if ( list == null || list.isEmpty()) {
                    Logger.warn("on FeedAdLoaded: ad is null!");
                    return;
                }
                Logger.warn("on FeedAdLoaded: ad is success!");
                // Exceptions while binding are swallowed, leaving whatever part of the card was
                // already added.
                try {
                    TTFeedAd feedAd = list.get(0);
                    bindToutiaoFeed(mChapterView, feedAd);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Shows a feed ad as an inflated card in the placeholder and registers the placeholder itself
     * for the SDK's click handling.
     */
    private void bindToutiaoFeed(final View mChapterView, TTFeedAd feedAd) {
        if(feedAd == null){
            return;
        }
        // The card is added before its fields are filled, so the placeholder shows it while images
        // load.
        View bannerView =  LayoutInflater.from(activity).inflate(R.layout.adview_toutiao_afterlast_content, null);
        adPlaceholder.removeAllViews();
        adPlaceholder.setBackgroundResource(R.color.color_white);
        adPlaceholder.setVisibility(View.VISIBLE);
        adPlaceholder.addView(bannerView);
        RecycledImageView appinstall_image = (RecycledImageView) bannerView.findViewById(R.id.appinstall_image);
        RecycledImageView iv_icon = (RecycledImageView) bannerView.findViewById(R.id.iv_icon);
        TextView tv_title = (TextView) bannerView.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) bannerView.findViewById(R.id.tv_content);

        if (!StringUtils.isEmptyList(feedAd.getImageList())) {
            imageLoader.displayImage(StringUtils.toStringOrEmpty(feedAd.getImageList()
                            .get(0).getImageUrl()), appinstall_image, ImageOptions.plainOptions());
        }
        if(feedAd.getIcon() != null && feedAd.getIcon().isValid()) {
            imageLoader.displayImage(StringUtils.toStringOrEmpty(
                    feedAd.getIcon().getImageUrl()), iv_icon, ImageOptions.plainOptions());
        }
        tv_title.setText(feedAd.getTitle());
        tv_content.setText(feedAd.getDescription());

        //可以被点击的view
        List<View> clickViewList = new ArrayList<>();
        // The placeholder is both the click view and the creative view, so a tap anywhere on it
        // counts as a creative click.
        clickViewList.add(adPlaceholder);
        //触发创意广告的view
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(adPlaceholder);
        // No statistics report is sent from these callbacks; they only log, plus one toast for a
        // particular interaction type.
        feedAd.registerViewForInteraction(adPlaceholder, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                Logger.warn("onAdClicked=====");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    Logger.warn("" + ad.getTitle() + "");
                    if (ad.getInteractionType() == 4) {
                        ToastUtils.show("");
                    }
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    Logger.warn("" + ad.getTitle() + "");
                }
            }
        });
    }

    /**
     * Loads one native ad by numeric placement parsed from the vendor pid and places its primary
     * view with addAdView; a null argument or missing activity returns without falling back.
     */
    private void loadInmobiAd(final View mChapterView, final ImageView mAd2Iv, final AdCommDetailBean currentAfterLast) {
        if (currentAfterLast == null || mChapterView == null || activity == null) {
            return;
        }
        // ActivityUtils is given the activity before the SDK object is created.
        ActivityUtils.init(activity);
        // The pid is parsed with parseLongSafe, so a non-numeric pid is handled by that helper
        // instead of throwing here.
        InMobiNative inmobiNative = new InMobiNative(activity, StringUtils.parseLongSafe(currentAfterLast.getVendorPid()),
                new NativeAdEventListener() {
                    @Override
                    public void onAdLoadSucceeded(InMobiNative nativeAd) {
                        super.onAdLoadSucceeded(nativeAd);
                        Logger.warn("inmobi_sdk-----onAdLoadSucceeded");
                        if (nativeAd == null) {
                            loadAfterVendorAd(currentAfterLast, mChapterView, mAd2Iv);
                            return;
                        }
                        FrameLayout layout = (FrameLayout) mChapterView.findViewById(R.id.fl_adplaceholder);
                        // The primary view is built at the shorter screen side's width, the same
                        // width addAdView uses for sized entries.
                        View primaryView = nativeAd.getPrimaryViewOfWidth(activity, layout, layout, ManhuarenApplication.getMinScreenSide());
                        addAdView(primaryView, mChapterView, currentAfterLast);
                    }

                    @Override
                    public void onAdLoadFailed(InMobiNative nativeAd, InMobiAdRequestStatus reason) {
                        super.onAdLoadFailed(nativeAd, reason);
                        Logger.warn("inmobi_sdk-----onAdLoadFailed==" + reason.getMessage());
                        loadAfterVendorAd(currentAfterLast, mChapterView, mAd2Iv);
                    }

                    @Override
                    public void onAdImpressed(InMobiNative nativeAd) {
                        super.onAdImpressed(nativeAd);
                        Logger.warn("inmobi_sdk-----onAdImpressed");
                    }

                    @Override
                    public void onAdClicked(InMobiNative nativeAd) {
                        super.onAdClicked(nativeAd);
                        Logger.warn("inmobi_sdk-----onAdClicked");
                        reportAdShow(currentAfterLast, true);
                    }
                }
        );
        // Results arrive only through the listener above; load failure falls back to the entry
        // after this pid.
        inmobiNative.load();
    }
}
