/*
 * Loads one ad into a home carousel cell by walking a server-supplied, ordered list of ad sources,
 * trying the head entry and falling back to the next whenever a source fails or returns nothing.
 * loadAds starts the chain, showNextAd picks a loader from the head entry's integrated flag or
 * vendor code, and the loaders' failure callbacks call skipAd, which drops the head and calls
 * showNextAd again. A successful loader stores the image URL in the shared FeedAdHolder
 * descriptor, reports it through AdLoadListener.onAdReady, then calls isReady to bind the image
 * and click handling. When the queue runs out, the listener gets onNoMoreAds.
 */
package com.soltetia.cartoon.fragments.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.facebook.drawee.interfaces.DraweeController;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.TxtDetailActivity;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.bean.BannerItemAdBean;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.common.analytics.AdStatistics;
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
import com.soltetia.cartoon.common.view.ClickXYSimpleDraweeView;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.module.ad.TTAdManagerHolder;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 首页轮播图广告View
 */

public class BannerCommView extends BaseCustomRlView {

    /**
     * Passed as the final argument to the AdStatistics request, show and click calls made in this
     * class.
     */
    private static final String TAG = "HomeFragment";

    /**
     * Shared state read by isReady: the image URL kept in its title, the comic id in its position,
     * the flag that selects the detail screen, and a loaded Toutiao feed ad. It must be set
     * through setDescriptor before loading, because getDescriptor hands out a temporary holder
     * while this is null.
     */
    private FeedAdHolder descriptor;
    private ClickXYSimpleDraweeView adImageView;
    /**
     * Held in a field, so the loader object stays reachable from the view while its request is
     * outstanding.
     */
    private NativeAD gdtNativeAd;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Makes loadAds one-shot for this view instance; nothing in this class resets it.
     */
    private boolean loaded = false;
    /**
     * Fallback queue of ad sources. Index 0 is the entry being tried now; skipAd and the
     * unknown-vendor branch remove entries from the front.
     */
    private ArrayList<BannerItemAdBean.Ads> ads;
    private AdLoadListener listener;
    /**
     * Carousel slot index, forwarded to every statistics call and back to the listener in
     * onAdReady.
     */
    private int position;
    /**
     * When true, isReady ignores the GDT logo overlay when building the image controller.
     */
    private boolean banner;
    /**
     * Size sent with batched platform ad requests and given to the web view. Both stay 0 until
     * their setters are called, so call the setters before loadAds.
     */
    private int viewWidth, viewHeight;

    public BannerCommView(@NonNull Context context) {
        super(context);
    }

    public BannerCommView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerCommView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isBanner() {
        return banner;
    }

    public void setBanner(boolean banner) {
        this.banner = banner;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_home_banner_vp;
    }

    @Override
    protected void initView(@NonNull Context context) {
        adImageView = findViewById(R.id.iv_ads_item);
    }

    /**
     * Despite its name, this binds the holder's state to the view and returns false only when no
     * descriptor is set. The loaders call it after they have stored an image URL via setTitle.
     */
    @Override
    public boolean isReady() {
        if (descriptor == null)
            return false;
        ImageView ivGdt = findViewById(R.id.iv_gdt);
        // The logo overlay counts only for non-banner cells and only while iv_gdt is visible,
        // which showNextAd allows only in the vendor 16 branch.
        boolean showGdt = !banner && (ivGdt != null && ivGdt.getVisibility() == View.VISIBLE);
        // The holder's title is used as the image URL here, so a loader must call setTitle before
        // this method.
        DraweeController controller = DraweeHierarchies.buildCropController(StringUtils.toStringOrEmpty(descriptor.getTitle()), showGdt);
        adImageView.setController(controller);
        // A positive position means the holder points at a comic. The click opens the text detail
        // screen when getShown is true, and otherwise DetailActivity with a "mangaId" extra.
        // Loaders that set their own click listener afterwards replace this one.
        if (descriptor.getPosition() > 0) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (descriptor.getShown()) {
                        TxtDetailActivity.start(getContext(), descriptor.getPosition());
                    } else {
                        Intent intent = new Intent(getContext(), DetailActivity.class);
                        intent.putExtra("mangaId", descriptor.getPosition());
                        getContext().startActivity(intent);
                    }
                }
            });
        }
        // If the holder already carries a Toutiao feed ad, it is registered again against this
        // view using the current head entry's pid and vendor name.
        if (descriptor != null && descriptor.getAd() != null && !StringUtils.isEmptyList(ads))
            bindToutiaoAd(descriptor.getAd(), ads.get(0).getVendorPid(), ads.get(0).getVendorName());
        return true;
    }

    @NonNull
    @Override
    public FeedAdHolder getDescriptor() {
        // Never returns null, but a holder created here is not stored, so changes made to it are
        // lost.
        return descriptor == null ? new FeedAdHolder() : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // The cast throws ClassCastException if a BaseMarker of another type is passed.
        this.descriptor = (FeedAdHolder) descriptor;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    /**
     * Only the first call has any effect. A null or empty list is stored and the method returns
     * without calling onNoMoreAds.
     */
    public void loadAds(ArrayList<BannerItemAdBean.Ads> ads, int position, AdLoadListener listener) {
        if (loaded)
            return;
        loaded = true;
        this.ads = ads;
        this.listener = listener;
        this.position = position;
        if (ads == null || StringUtils.isEmptyList(ads))
            return;
        showNextAd();
    }

    /**
     * Removes the failed head entry, then tries the next one. If the head is already null, nothing
     * is removed and showNextAd reports onNoMoreAds.
     */
    private void skipAd() {
        if (ads != null && !StringUtils.isEmptyList(ads) && ads.get(0) != null)
            ads.remove(0);
        showNextAd();
    }

    /**
     * A null head entry is treated the same as an empty queue and ends the chain.
     */
    private void showNextAd() {
        if (ads == null || StringUtils.isEmptyList(ads) || ads.get(0) == null) {
            if (listener != null)
                listener.onNoMoreAds();
            return;
        }
        // The ad-sign tag for the head entry is shown before its request starts. The
        // unknown-vendor branch hides it again.
        showAdTag(ads.get(0));
        int vendor = ads.get(0).getVendor();
        ImageView ivGdt = findViewById(R.id.iv_gdt);
        // The GDT logo is hidden on every attempt and shown again only once the GDT branch passes
        // its permission check.
        ivGdt.setVisibility(View.GONE);
        // Integrated entries are batched. For example, with entries [integrated A, integrated B,
        // vendor 16 C], one request carries A and B. If it fails, skipAd drops only A, so the next
        // attempt batches B alone before C is tried.
        if (ads.get(0).getIsIntergrated() == 1) {
            //平台物料
            ArrayList<HashMap<String, Object>> platformAdList = buildPlatformAdList(ads, viewWidth, viewHeight);
            if (StringUtils.isEmptyList(platformAdList))
                skipAd();
            else
                loadManyPlatformAd(platformAdList);
        } else if (vendor == 16) {
            //广点通
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                skipAd();
                return;
            }
            ivGdt.setVisibility(View.VISIBLE);
            loadGdtAd(this, ads.get(0).getVendorPid(), ads.get(0).getVendorName());
        } else if (vendor == 1) {
            //自家广告
            loadAdById(ads.get(0).getAdId(), ads.get(0).getVendorName());
        } else if (vendor == 24) {
            //PrideFen
            loadCtAd(ads.get(0).getVendorPid(), ads.get(0).getVendorName());
        } else if (vendor == 46) {
            //头条
            loadToutiaoAd(ads.get(0), ads.get(0).getVendorPid(), ads.get(0).getVendorName());
        } else if (vendor == 53) {
            //adTiming Sdk  渠道号53
            loadAdTimingAd(ads.get(0), ads.get(0).getVendorPid(), ads.get(0).getVendorName());
        } else if (vendor == 6) {
            //inmobi Sdk  渠道号6
            loadInMobiAd(ads.get(0), ads.get(0).getVendorPid(), ads.get(0).getVendorName());
        } else {
            // For an unrecognized vendor code, the tag shown above is hidden and the entry is
            // dropped. The chain then moves to the next entry, or reports that none are left.
            hideAdTag();
            ads.remove(0);
            if (StringUtils.isEmptyList(ads)) {
                if (listener != null)
                    listener.onNoMoreAds();
            } else {
                showNextAd();
            }
        }
    }

    private void showAdTag(BannerItemAdBean.Ads ads) {
        RecycledImageView ivAdTag = findViewById(R.id.iv_ad_tag);
        AdSignUtils.showAdSign(ivAdTag, ads.getIsShowAdSign(), ads.getAdSignUrl(), imageLoader);
    }

    private void hideAdTag() {
        RecycledImageView ivAdTag = findViewById(R.id.iv_ad_tag);
        ivAdTag.setVisibility(GONE);
    }

    /**
     * 自研广告
     */
    public void loadAdById(int adId, String vendorName) {
        // The request is logged before the network call, using the ad id converted to a string as
        // the key.
        AdStatistics.onAdRequest(getContext(), adId + "", position, "guangdiantong", vendorName, TAG);
        ApiRequests.getAditem(adId, new MHRCallbackListener<GetAditemBean>() {
            @Override
            public void onSuccess(final GetAditemBean adBean) {
                if (adBean == null) {
                    skipAd();
                    return;
                }
                // The image URL is stored before isReady, because isReady builds the image
                // controller from the title.
                getDescriptor().setTitle(adBean.getAdImage());
                if (listener != null)
                    listener.onAdReady(position, StringUtils.toStringOrEmpty(adBean.getAdTitle()), adBean.getAdImage());
                isReady();
                // Set after isReady, so it replaces any comic-navigation listener installed there.
                // Clicks go through AdRouter with the bean's route URL and params.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdRouter.route(context, adBean.getAdId() + "", adBean.getAdRouteUrl(), adBean.getAdRouteParams());
                    }
                });
            }

            @Override
            public void onFailure(HttpException e) {
                skipAd();
            }

            @Override
            public void onCustomException(String tag, String strMsg) {
                skipAd();
            }
        });
    }

    /**
     * 加载平台自己的多渠道，Code取服务端返回数据决定
     */
    public HttpTask loadManyPlatformAd(final ArrayList<HashMap<String, Object>> platformAdList) {
        // The current time in milliseconds, as a string, is sent along with three empty parameters
        // in the batched request.
        final String timestamp = StringUtils.toStringOrEmpty(System.currentTimeMillis());
        AdStatistics.onAdRequest(getContext(), AdStatistics.adListToString(platformAdList), position, "manyPlatformAd", "api", TAG);
        return ApiRequests.getAdvertisement(platformAdList, "", "", "", timestamp, new MHRCallbackListener<MangaPlatformAdBean>() {
            @Override
            public void onSuccess(MangaPlatformAdBean entity) {
                // Only the first material in batch_ma is used. Impressions for it are reported as
                // soon as the response arrives.
                if (entity != null && !StringUtils.isEmptyList(entity.getBatch_ma())) {
                    AdStatistics.onAdShow(getContext(), entity.getAdplace_id(), position, entity.getBatch_ma().get(0).getTitle(), "api", TAG);
                    AdClickHandler.reportImpressions(entity.getBatch_ma().get(0).getImpr_url(), entity.getBatch_ma().get(0).getClient_report());
                    // This ad is rendered as HTML in AdWebView rather than in the drawee image.
                    // Unlike the SDK loaders, this path calls neither onAdReady nor isReady.
                    AdWebView webMangaview = (AdWebView) findViewById(R.id.ad_web_view);
                    webMangaview.setVisibility(View.VISIBLE);
                    MangaPlatformAdBean.MaterialBean bean = entity.getBatch_ma().get(0);
                    webMangaview.setVisibility(View.VISIBLE);
                    webMangaview.getDescriptor().setHtml(bean.getHtml());
                    webMangaview.getDescriptor().setMaterial(bean);
                    webMangaview.getDescriptor().setAdPlaceId(entity.getAdplace_id());
                    webMangaview.getDescriptor().setWidth(viewWidth);
                    webMangaview.getDescriptor().setHeight(viewHeight);
                    webMangaview.refresh();
                } else {
                    skipAd();
                }
            }

            @Override
            public void onFailure(HttpException e) {
                skipAd();
            }

            @Override
            public void onCustomException(String tag, String strMsg) {
                skipAd();
            }
        });
    }

    /**
     * Returns null for an empty input. Otherwise it collects the params of consecutive integrated
     * entries from the front and stops at the first non-integrated one. Entries for which
     * AdParamsBuilder returns null are left out, so the result may be empty, and showNextAd then
     * skips.
     */
    public ArrayList<HashMap<String, Object>> buildPlatformAdList(ArrayList<BannerItemAdBean.Ads> list, final int adWidth, final int adHeight) {
        if (StringUtils.isEmptyList(list))
            return null;
        ArrayList<HashMap<String, Object>> platformAdList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIsIntergrated() == 1) {
                HashMap<String, Object> adParams = AdParamsBuilder.adSlotParams(list.get(i).getVendor(), list.get(i).getVendorPid(), adWidth, adHeight);
                if (adParams != null)
                    platformAdList.add(adParams);
            } else {
                return platformAdList;
            }
        }
        return platformAdList;
    }

    /**
     * 加载并展示一条广点通广告
     */
    public void loadGdtAd(final ViewGroup container, final String posId, final String vendorName) {
        AdStatistics.onAdRequest(getContext(), posId, position, "guangdiantong", vendorName, TAG);
        gdtNativeAd = new NativeAD(context, "", posId, new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(final List<NativeADDataRef> list) {
                if (StringUtils.isEmptyList(list)) {
                    skipAd();
                    return;
                }
                if (list.get(0) != null) {
                    // The first ad's image URL becomes the holder title for isReady, and its title
                    // is passed on to the listener.
                    getDescriptor().setTitle(list.get(0).getImgUrl());
                    if (listener != null)
                        listener.onAdReady(position, StringUtils.toStringOrEmpty(list.get(0).getTitle()), list.get(0).getImgUrl());
                    isReady();
                    // Exposure is reported against the container as soon as the ad is bound.
                    list.get(0).onExposured(container);
                    // Clicks on the container are forwarded to the SDK's data object, which
                    // handles them.
                    container.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            list.get(0).onClicked(v);
                        }
                    });
                }
            }

            @Override
            public void onNoAD(AdError e) {
                Logger.warn(e.getErrorMsg() + "");
                // skipAd touches views, so the call is wrapped in an Observable subscribed on the
                // Android main thread. That makes it run on the UI thread even if the SDK calls
                // back from elsewhere.
                rx.Observable
                        .create(new rx.Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                skipAd();
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe();
            }

            @Override
            public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
                rx.Observable
                        .create(new rx.Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                skipAd();
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe();
            }

            @Override
            public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
            }
        });
        // Requests a single ad; onADLoaded only reads the first element.
        gdtNativeAd.loadAD(1);
    }

    /**
     * PrideFen sdk
     */
    private void loadCtAd(final String pid, final String vendorName) {
        AdStatistics.onAdRequest(getContext(), pid, position, "", vendorName, TAG);
        // Requests an advance native ad with a 19:10 image ratio. The result is delivered to the
        // adapter callbacks below.
        CTService.getAdvanceNative(pid, context, CTImageRatioType.RATIO_19_TO_10, new NativeAdListenerAdapter() {
            @Override
            public void onAdviewGotAdSucceed(CTNative arg0) {
                if (arg0 == null) {
                    skipAd();
                    return;
                }
                // Cast so the image URL and title can be read. On success the whole view is
                // registered as the click area, and clicks are counted in onAdviewClicked.
                CTAdvanceNative str = (CTAdvanceNative) arg0;
                getDescriptor().setTitle(str.getImageUrl());
                if (listener != null)
                    listener.onAdReady(position, StringUtils.toStringOrEmpty(str.getTitle()), str.getImageUrl());
                isReady();
                str.registeADClickArea(BannerCommView.this);
            }

            @Override
            public void onAdviewGotAdFail(CTNative arg0) {
                skipAd();
            }

            @Override
            public void onAdviewClicked(CTNative arg0) {
                AdStatistics.onAdClick(getContext(), pid, position, "", vendorName, TAG);
            }
        });
    }

    /**
     * 头条
     */
    private void loadToutiaoAd(final BannerItemAdBean.Ads ads, final String pid, final String vendorName) {
        // The entry's width and height are used as the accepted image size, so entries without
        // positive dimensions are skipped before any request is made.
        if (ads == null || ads.getWidth() <= 0 || ads.getHeight() <= 0) {
            skipAd();
            return;
        }
        AdStatistics.onAdRequest(getContext(), pid, position, "toutiao_sdk", vendorName, TAG);
        TTAdNative mTTAdNative = TTAdManagerHolder.get(context).createAdNative(context);
        // Asks for one ad with deep links allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(pid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(ads.getWidth(), ads.getHeight())
                .setAdCount(1)
                .build();
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Logger.warn("onError==" + i + " message==" + s);
                skipAd();
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    skipAd();
                    return;
                }
                final TTFeedAd ttFeedAd = list.get(0);
                Logger.warn("on FeedAdLoaded: ad is success!");

                // Picks the image: the first entry of the image list, or else the icon if it is
                // present and valid. If neither exists, the title is left unchanged.
                if (!StringUtils.isEmptyList(ttFeedAd.getImageList()))
                    getDescriptor().setTitle(ttFeedAd.getImageList().get(0).getImageUrl());
                else if (ttFeedAd.getIcon() != null && ttFeedAd.getIcon().isValid())
                    getDescriptor().setTitle(ttFeedAd.getIcon().getImageUrl());
                if (listener != null) {
                    if (!StringUtils.isEmptyList(ttFeedAd.getImageList()))
                        listener.onAdReady(position, StringUtils.toStringOrEmpty(ttFeedAd.getTitle()), ttFeedAd.getImageList().get(0).getImageUrl());
                    else if (ttFeedAd.getIcon() != null && ttFeedAd.getIcon().isValid())
                        listener.onAdReady(position, StringUtils.toStringOrEmpty(ttFeedAd.getTitle()), ttFeedAd.getIcon().getImageUrl());
                    else
                        skipAd();
                }
                isReady();
                // Stored on the holder so that later isReady calls can register the same ad again.
                if (descriptor != null)
                    descriptor.setAd(ttFeedAd);
                bindToutiaoAd(ttFeedAd, pid, vendorName);
            }
        });
    }

    /**
     * The whole cell is registered as the click view and the image as the creative view. Creative
     * clicks and shows are sent to statistics under "toutiao_sdk", while plain clicks are only
     * logged.
     */
    private void bindToutiaoAd(TTFeedAd ad, final String pid, final String vendorName) {
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(this);
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(adImageView);
        ad.registerViewForInteraction(this, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                Logger.warn("onAdClicked=====");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttFeedAd) {
                if (ttFeedAd != null) {
                    Logger.warn("" + ttFeedAd.getTitle() + "");
                    // For interaction type 4 a toast is shown before the click is recorded.
                    if (ttFeedAd.getInteractionType() == 4)
                        ToastUtils.show("");
                    AdStatistics.onAdClick(getContext(), pid, position, "toutiao_sdk", vendorName, TAG);
                }
            }

            @Override
            public void onAdShow(TTNativeAd ttFeedAd) {
                if (ttFeedAd != null) {
                    Logger.warn("" + ttFeedAd.getTitle() + "");
                    AdStatistics.onAdShow(getContext(), pid, position, "toutiao_sdk", vendorName, TAG);
                }
            }
        });
    }

    /**
     * AdTiming Sdk
     * 渠道号53
     */
    private void loadAdTimingAd(final BannerItemAdBean.Ads ads, final String pid, final String vendorName) {
        // Devices below API level 16 skip this source.
        if (Build.VERSION.SDK_INT < 16) {
            skipAd();
            return;
        }
        if (ads == null)
            return;
        AdStatistics.onAdRequest(getContext(), pid, position, "adtiming_sdk", vendorName, TAG);
        // The SDK object is captured by the listener, which later reads its NativeAdView.
        NativeAd nativeAd = new NativeAd(context, pid);
        nativeAd.setListener(new NativeAdListener() {
            @Override
            public void onADReady(AdInfo adInfo) {
                Logger.warn("adtiming_sdk=============onADReady");
                if (adInfo == null) {
                    skipAd();
                    return;
                }
                Img img = adInfo.getImg();
                if (img != null) {
                    getDescriptor().setTitle(img.getUrl());
                    if (listener != null)
                        listener.onAdReady(position, StringUtils.toStringOrEmpty(adInfo.getTitle()), img.getUrl());
                    isReady();
                    AdStatistics.onAdShow(getContext(), pid, position, "adtiming_sdk", vendorName, TAG);
                    // Inflates a separate layout, wraps it in the SDK's NativeAdView with its
                    // image as the call-to-action, and adds it at full size over the cell's
                    // existing children.
                    View view = View.inflate(context, R.layout.adview_adtiming_banner, null);
                    ImageView adImage = view.findViewById(R.id.iv_ads_item);
                    NativeAdView adView = nativeAd.getNativeAdView(context);
                    adView.addAdView(view);
                    List<View> clickView = new ArrayList<>();
                    clickView.add(adImage);
                    adView.setCallToActionViews(clickView);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.END_OF);
                    addView(adView, params);
                } else {
                    skipAd();
                }
            }

            @Override
            public void onADClick(AdInfo adInfo) {
                Logger.warn("");
                AdStatistics.onAdClick(getContext(), pid, position, "adtiming_sdk", vendorName, TAG);
            }

            @Override
            public void onADFail(String s) {
                skipAd();
                Logger.warn("adtiming_sdk=============onADFail==" + s);
            }
        });
        nativeAd.loadAd(context);
    }

    /**
     * inmobi_sdk   id 6
     */
    private void loadInMobiAd(final BannerItemAdBean.Ads ads, final String pid, final String vendorName) {
        // This source runs only with an Activity context, because the context is cast to Activity
        // below.
        if (!(context instanceof Activity))
            return;
        AdStatistics.onAdRequest(getContext(), pid, position, "inmobi", vendorName, TAG);
        ActivityUtils.prepare((Activity) context);
        // The pid string is converted to a long placement id with parseLongSafe.
        final InMobiNative inMobiNative = new InMobiNative(context, StringUtils.parseLongSafe(pid), new NativeAdEventListener() {

            @Override
            public void onAdLoadSucceeded(InMobiNative inMobiNative) {
                super.onAdLoadSucceeded(inMobiNative);
                Logger.warn("inmobi_sdk-----onAdLoadSucceeded");
                if (inMobiNative == null) {
                    skipAd();
                    return;
                }
                if (listener != null)
                    listener.onAdReady(position, StringUtils.toStringOrEmpty(inMobiNative.getAdTitle()), "");
                isReady();
                View primaryView = inMobiNative.getPrimaryViewOfWidth(context,
                        BannerCommView.this, BannerCommView.this,
                        ManhuarenApplication.getMinScreenSide());
                // All existing children are removed and replaced by the SDK's primary view, sized
                // to the smaller screen side.
                removeAllViews();
                addView(primaryView);
                AdStatistics.onAdShow(getContext(), pid, position, "inmobi", vendorName, TAG);
            }

            @Override
            public void onAdLoadFailed(InMobiNative
                                               inMobiNative, InMobiAdRequestStatus requestStatus) {
                super.onAdLoadFailed(inMobiNative, requestStatus);
                Logger.warn("inmobi_sdk-----onAdLoadFailed==" + requestStatus.getMessage());
                skipAd();
            }

            @Override
            public void onAdImpressed(InMobiNative
                                              inMobiNative) {
                super.onAdImpressed(inMobiNative);
                Logger.warn("inmobi_sdk-----onAdImpressed");
            }

            @Override
            public void onAdClicked(InMobiNative
                                            inMobiNative) {
                super.onAdClicked(inMobiNative);
                Logger.warn("inmobi_sdk-----onAdClicked");
                AdStatistics.onAdClick(getContext(), pid, position, "inmobi", vendorName, TAG);
            }
        });
        inMobiNative.load();
    }

    /**
     * Callback for the carousel. onNoMoreAds fires when the queue runs out. onAdReady receives the
     * slot position, a title passed through toStringOrEmpty, and the chosen image URL, which is
     * empty for InMobi.
     */
    public interface AdLoadListener {

        void onNoMoreAds();

        void onAdReady(int position, String title, String imageUrl);
    }
}
