/*
 * Shows a single banner-style ad slot by walking an ordered list of ad entries until one of them
 * loads and displays. The list, its cursor, the close timeout and every ad loaded so far live in a
 * MangaDetailAdDescriptor. refreshAd either fetches that list from the server or calls loadAd,
 * which picks a path by the current entry's integrated flag and vendor code. Network requests and
 * SDK callbacks either show the ad or move the cursor forward and call loadAd again. The
 * requestTime stamp lets callbacks from an older refresh see that they are stale and stop. Each
 * show path rebuilds the child views, binds the ad-sign and close controls, and reports the show
 * to AdStatistics.
 */
package com.soltetia.cartoon.common.view.adview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aiming.mdt.sdk.ad.bannerad.BannerAd;
import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;
import com.dalnomex.sdk.wmsdk.AdSlot;
import com.dalnomex.sdk.wmsdk.TTAdNative;
import com.dalnomex.sdk.wmsdk.TTBannerAd;
import com.pridefen.ads.core.CTAdvanceNative;
import com.pridefen.ads.core.CTNative;
import com.pridefen.ads.core.CTService;
import com.pridefen.ads.enums.CTImageRatioType;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.AdBean;
import com.soltetia.cartoon.bean.AdstrategyBean;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.bean.JsonBean;
import com.soltetia.cartoon.bean.MangaDetailAdBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.common.analytics.AdStatistics;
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
import com.soltetia.cartoon.module.toutiao.TTAdManagerHolder;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.ActionRecorder;
import com.soltetia.cartoon.module.xfad.MaterialBean;
import com.soltetia.cartoon.module.xfad.XFAdBean;
import com.soltetia.cartoon.module.xfad.XFAdTracker;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.johnny.http.HttpTask;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Custom RelativeLayout-based view that builds its whole content in code, so every show path first
 * calls removeAllViews and then inflates or adds the views for its own ad.
 */
public class MangaDetailAdView extends BaseCustomRlView {
    /**
     * Created lazily by getDescriptor or injected through setDescriptor. It holds the ad list, the
     * current index, the loading flag and any ad objects already fetched, so a later refreshAd can
     * redisplay them without a new request.
     */
    private MangaDetailAdDescriptor descriptor;
    /**
     * Optional listener told about every visibility change, including those made by the load and
     * close paths.
     */
    private VisibilityListener callback;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Stamp of the latest refreshAd that had a non-empty list. Each async callback copies the
     * value it was started with and does nothing when the two differ, so only the newest refresh
     * can change the view or the cursor. It stays 0 until the first such refresh, so loads started
     * from loadAdStrategy carry 0.
     */
    private long requestTime = 0;

    public MangaDetailAdView(Context context) {
        super(context);
    }

    public MangaDetailAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MangaDetailAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Registers the listener that the setVisibility override notifies; pass null to stop the
     * notifications.
     */
    public void setmCallback(VisibilityListener mCallback) {

        this.callback = mCallback;
    }

    /**
     * Every call notifies the listener after the visibility is applied, even when the value is
     * unchanged, so the listener sees GONE both when the ad list runs out and when the user closes
     * the ad.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (callback != null)
            callback.onVisibilityChanged(visibility);
    }

    /**
     * Left empty because the views are created per ad type by the show methods rather than once at
     * construction.
     */
    @Override
    protected void initView(Context context) {

    }

    /**
     * Returns -1 because there is no fixed layout to inflate here; each show method inflates its
     * own layout.
     */
    @Override
    protected int getLayoutId() {
        return -1;
    }

    public void release() {

    }

    /**
     * Entry point for showing or reshowing the ad. With no list yet it asks for the strategy,
     * unless a strategy request is already running. Otherwise it stamps a new requestTime, which
     * orphans any callbacks still pending, and loads from the current index. Returns false on
     * every path.
     */
    public boolean refreshAd() {
        if (StringUtils.isEmptyList(getDescriptor().getAdList())) {
            if (!getDescriptor().isLoading())
                loadAdStrategy(getDescriptor().getStrategyId());
        } else {
            // A new stamp is taken before loadAd, so callbacks from earlier loads see a different
            // value and return early.
            requestTime = System.currentTimeMillis();
            loadAd("notifyDataSetChanged");
        }
        return false;
    }

    /**
     * Resolves the entry at the current index and starts or shows its ad. Several paths advance
     * the index and call this method again, so a run of failing or skipped entries recurses until
     * an entry starts an async load, shows a cached ad, or getCurrentAd returns null and the view
     * hides. The place string is only a label for the caller and is not read here.
     */
    private void loadAd(String place) {
        AdBean bean = getDescriptor().getCurrentAd();
        // Reached when the list is exhausted or absent; hiding the view is the final fallback once
        // every entry has failed.
        if (bean == null) {
            setVisibility(GONE);
            return;
        }
        //检查本地缓存的记录
        JsonBean record = ActionRecorder.getLastRecord(18, getDescriptor().getAdId());
        // The record is the close time saved by createCloseListener under record kind 18 and this
        // slot's ad id. Example: a close time of 30 minutes gives a window of 30 * 60 * 1000 =
        // 1,800,000 ms, and a close 10 minutes ago (600,000 ms) is inside it, so the entry is
        // skipped.
        if (record != null && record.getTime() > 0) {
            long time = System.currentTimeMillis() - record.getTime();
            //确保当前时间比存的时间大，不然依然不请求不显示广告
            if (time > 0 && time < getDescriptor().getCloseTime() * 60 * 1000) {
                // Skipping here moves to the next entry, whose turn still hits the same record
                // check. Because the record is keyed by the slot's ad id rather than the entry,
                // every entry is skipped while the window is open, until the list runs out and the
                // view hides.
                getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
                loadAd("init--time");
                return;
            }
        }

        Logger.warn("bean.getIsIntergrated()==============" + bean.getIsIntergrated() + " bean.getVendor()==" + bean.getVendor());

        // An integrated entry with fetched materials is shown as HTML. An entry without them
        // starts one batched request unless its requestApiAds flag shows a request already in
        // flight, which keeps a re-entry from sending a second request.
        if (bean.getIsIntergrated() == 1) {//此时是多平台集成
            if (bean.getmMangaPlatformAdBean() != null && !StringUtils.isEmptyList(bean.getmMangaPlatformAdBean().getBatch_ma()))
                showManyPlatformAd(bean.getmMangaPlatformAdBean(), bean, "manyPlatformAd");
            else if (!bean.isRequestApiAds()) {
                // The whole list is passed, and buildPlatformParams takes from it the run of
                // integrated entries that starts at the current index.
                loadManyPlatformAd(getDescriptor().getAdList(), bean, requestTime);
            }
        } else if (bean.getVendor() == 1) {
            // Vendor code 1 fetches an item by ad id once and caches it on the descriptor. The
            // success callback goes through refreshAd, which comes back here and renders by
            // adType: 0 as an image banner, 1 as an icon-and-title row. Any other adType, or an ad
            // id of -1 with nothing cached, leaves the view as it is.
            if (bean.getAdId() != -1 && getDescriptor().getAditem() == null) {
                loadAdItem(bean.getAdId(), bean, requestTime);
            } else if (getDescriptor().getAditem() != null) {
                if (getDescriptor().getAditem().getAdType() == 0)
                    showImageAdView(getDescriptor().getAditem(), getDescriptor().getAditem().getAdImage(), bean, getDescriptor().getAditem().getAdRouteParams());
                else if (getDescriptor().getAditem().getAdType() == 1)
                    showAdItemView(getDescriptor().getAditem(), bean, getDescriptor().getAditem().getAdRouteParams());
            }
        } else if (bean.getVendor() == 7) {
            // Vendor code 7 first fetches a material and caches it. Once the material is cached,
            // each show also reports an impression to its impression URL.
            if (getDescriptor().getMaterial() == null) {
                loadXFAds(bean.getVendorPid(), getDescriptor().getCurrentAd(), requestTime);
            } else {
                showImageAdView(getDescriptor().getMaterial(), getDescriptor().getMaterial().getImage(), bean, "");
                XFAdTracker.reportImpression(getDescriptor().getMaterial().getImpr_url());
            }
        } else if (bean.getVendor() == 16) {
            // Vendor code 16 has no cache, so every pass makes a new express-ad request.
            loadGdtBanner(bean.getVendorPid(), bean, requestTime);
        } else if (bean.getVendor() == 24) {
            // A cached native ad from vendor code 24 is redrawn and its click area registered
            // again on this view, because showYeahmobiAd's earlier registration belonged to views
            // that have since been replaced.
            if (getDescriptor().getYeahmobiAd() == null) {
                loadYeahmobiAd(bean.getVendorPid(), bean, requestTime);
            } else {
                showYeahmobiAd(getDescriptor().getYeahmobiAd());
                getDescriptor().getYeahmobiAd().registeADClickArea(this);
            }
        } else if (bean.getVendor() == 46) {
            // Vendor code 46 needs API level 14 or higher; on older devices the entry is skipped
            // at once rather than attempted.
            if (android.os.Build.VERSION.SDK_INT < 14) {
                getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
                loadAd("toutiaoSDK--onError");
            } else {
                if (getDescriptor().getBannerAd() == null) {
                    loadToutiaoBanner(bean.getVendorPid(), bean, requestTime);
                } else {
                    showToutiaoBanner(getDescriptor().getBannerAd(), bean);
                }
            }
        } else if (bean.getVendor() == 53) {
            // Vendor code 53 needs API level 16 or higher and is skipped below that. Vendor code 6
            // follows; any other vendor code matches no branch and leaves the view unchanged.
            if (android.os.Build.VERSION.SDK_INT < 16) {
                getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
                loadAd("ADTIMING_SDK--onError");
            } else {
                loadAdtimingBanner(bean.getVendorPid(), bean, requestTime);
            }
        } else if (bean.getVendor() == 6) {
            loadInMobiBanner(bean.getVendorPid(), bean, requestTime);
        }
    }


    /**
     * Creates an empty descriptor on first access, so callers never get null, but the list stays
     * empty until a strategy is loaded or a descriptor is injected.
     */
    @Override
    public MangaDetailAdDescriptor getDescriptor() {
        if (descriptor == null) {
            descriptor = new MangaDetailAdDescriptor();
        }
        return descriptor;
    }

    /**
     * The marker is cast to MangaDetailAdDescriptor, so passing any other BaseMarker type throws
     * ClassCastException. Passing null leaves getDescriptor to create a fresh one on the next
     * call.
     */
    @Override
    public void setDescriptor(BaseMarker baseMarker) {
        this.descriptor = (MangaDetailAdDescriptor) baseMarker;
    }

    /**
     * Reports the request, then fetches the item for adId. On success it caches the item and calls
     * refreshAd to render it. On either error path it advances one entry and calls loadAd. A null
     * result does nothing, leaving the view in its previous state.
     */
    private void loadAdItem(int adId, final AdBean bean, final long time) {
        String adTitle = "";
        if (getDescriptor().getAditem() != null)
            adTitle = StringUtils.toStringOrEmpty(getDescriptor().getAditem().getAdTitle());
        if (bean != null) {
            AdStatistics.reportRequest(getContext(), bean.getVendorPid(), adTitle, bean.getVendorName());
        }
        ApiRequests.getAditem(adId, new MHRCallbackListener<GetAditemBean>() {
            // Copy of the stamp taken when this request started, compared with the field in each
            // callback to drop stale results.
            long tempTime = time;

            @Override
            public void onSuccess(GetAditemBean result) {
                if (tempTime != requestTime) {
                    return;
                }
                if (result == null) {
                    return;
                }
                // Caching before refreshAd matters: refreshAd restamps requestTime and calls
                // loadAd, which now finds getAditem non-null and renders it instead of requesting
                // again.
                getDescriptor().setAditem(result);
                refreshAd();
            }

            @Override
            public void onCustomException(String s, String s1) {
                if (tempTime != requestTime) {
                    return;
                }
                //index加一，重新请求广告
                getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
                loadAd("getAditem--onCustomException");
            }

            @Override
            public void onFailure(HttpException e) {
                if (tempTime != requestTime) {
                    return;
                }
                //index加一，重新请求广告
                getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
                loadAd("getAditem--onFailure");
            }
        });
    }

    /**
     * Requests one ad at the entry's width and height for the given slot id, using the current
     * time as a request timestamp. Returns the HttpTask, or null when bean is null, in which case
     * nothing is requested and the cursor does not move.
     */
    private HttpTask loadXFAds(String adId, AdBean bean, final long time) {
        if (bean == null) {
            return null;
        }

        AdStatistics.reportRequest(getContext(), bean.getVendorPid(), "", bean.getVendorName());

        HttpTask httpTask = ApiRequests.getXfAds(adId, bean.getWidth(), bean.getHeight(), String.valueOf(System.currentTimeMillis()), 0, 1, new MHRCallbackListener<XFAdBean>() {

            long tempTime = time;

            @Override
            public void onSuccess(XFAdBean result) {
                if (tempTime != requestTime) {
                    return;
                }
                // Only a result whose rc equals the compared literal and whose batch is non-empty
                // counts as a hit; everything else falls through to advancing the index, so an
                // empty success behaves like a failure.
                if (result != null && StringUtils.isEqual(result.getRc(), "1000")) {//请求到广告
                    if (!StringUtils.isEmptyList(result.getBatch_ma())) {
                        // Only the first material of the batch is kept; the rest are dropped.
                        getDescriptor().setMaterial(result.getBatch_ma().get(0));
                        refreshAd();
                        return;
                    }
                }
                //index加一，重新请求广告
                getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
                loadAd("getXFAds--onSuccess");
            }

            @Override
            public void onAsyncPreSuccess(XFAdBean result) {
            }

            @Override
            public void onCustomException(String s, String s1) {
                if (tempTime != requestTime) {
                    return;
                }
                //index加一，重新请求广告
                getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
                loadAd("getXFAds--onCustomException");
            }

            @Override
            public void onFailure(HttpException e) {
                if (tempTime != requestTime) {
                    return;
                }
                //index加一，重新请求广告
                getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
                loadAd("");
            }
        });
        return httpTask;
    }

    /**
     * Icon-and-title layout used for fetched items with adType 1. The whole view is the click
     * target, and the show is reported with the item's route params.
     */
    private void showAdItemView(final GetAditemBean aditem, AdBean bean, String routeParams) {
        setVisibility(VISIBLE);
        removeAllViews();
        LayoutInflater.from(getContext())
                .inflate(R.layout.ad_manga_detail_view1, this);
        SimpleDraweeView sdvHead = (SimpleDraweeView) findViewById(R.id.iv_ad_head);
        TextView tvContent = (TextView) findViewById(R.id.tv_ad_content);
        RecycledImageView ivTag = (RecycledImageView) findViewById(R.id.iv_ad_tag);
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        // The ad-sign badge depends on the current entry, and is hidden outright when there is no
        // descriptor or no current entry.
        if (descriptor != null && descriptor.getCurrentAd() != null)
            AdSignUtils.bindAdSign(ivTag, descriptor.getCurrentAd().getIsShowAdSign(), descriptor.getCurrentAd().getAdSignUrl(), imageLoader);
        else
            ivTag.setVisibility(GONE);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(StringUtils.toStringOrEmpty(aditem.getAdImage())))
                .setAutoPlayAnimations(true)
                .build();
        sdvHead.setController(controller);
        tvContent.setText(aditem.getAdTitle());
        // Only a shouldShowClose of exactly 1 shows the close button. 0, any other value, or a
        // missing entry leave it INVISIBLE, which keeps its space in the layout.
        if (descriptor != null && descriptor.getCurrentAd() != null && descriptor.getCurrentAd().getShouldShowClose() == 0) {
            ivClose.setVisibility(INVISIBLE);
        } else if (descriptor != null && descriptor.getCurrentAd() != null && descriptor.getCurrentAd().getShouldShowClose() == 1) {
            ivClose.setVisibility(VISIBLE);
        } else {
            ivClose.setVisibility(INVISIBLE);
        }
        // The listener is on the whole view here, unlike showImageAdView, which puts it only on
        // the image.
        setOnClickListener(createClickListener(aditem));
        ivClose.setOnClickListener(createCloseListener());
        if (bean != null) {
            AdStatistics.reportShow(mContext, bean.getVendorPid(), routeParams, bean.getVendorName());
        }
    }

    /**
     * Full-width image banner shared by fetched items with adType 0, materials and native data
     * refs; adData decides the click behaviour and the extra badge. The image is scaled to a fixed
     * 640:100 ratio of the shorter screen side.
     */
    private void showImageAdView(final Object adData, final String adImgUrl, final AdBean bean, String routeParams) {
        setVisibility(VISIBLE);
        removeAllViews();
        LayoutInflater.from(getContext())
                .inflate(R.layout.ad_manga_detail_view2, this);
        SimpleDraweeView sdvHead = (SimpleDraweeView) findViewById(R.id.iv_ad_head);
        RecycledImageView ivTag = (RecycledImageView) findViewById(R.id.iv_ad_tag);
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        ImageView ivGdt = (ImageView) findViewById(R.id.iv_gdt);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sdvHead.getLayoutParams();
        lp.width = ManhuarenApplication.getMinScreenSide();
        // Integer math truncates. Example: a 1080 px short side gives 1080 * 100 / 640 = 168 px,
        // not 168.75.
        lp.height = (lp.width * 100) / 640;
        sdvHead.setLayoutParams(lp);
        sdvHead.getHierarchy().setActualImageFocusPoint(new PointF(0f, 0f));//从左上角开始显示，左右可能会裁掉

        if (descriptor != null && descriptor.getCurrentAd() != null)
            AdSignUtils.bindAdSign(ivTag, descriptor.getCurrentAd().getIsShowAdSign(), descriptor.getCurrentAd().getAdSignUrl(), imageLoader);
        else
            ivTag.setVisibility(GONE);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(StringUtils.toStringOrEmpty(adImgUrl)))
                .setAutoPlayAnimations(true)
                .build();
        sdvHead.setController(controller);
        if (descriptor != null && descriptor.getCurrentAd() != null && descriptor.getCurrentAd().getShouldShowClose() == 0) {
            ivClose.setVisibility(INVISIBLE);
        } else if (descriptor != null && descriptor.getCurrentAd() != null && descriptor.getCurrentAd().getShouldShowClose() == 1) {
            ivClose.setVisibility(VISIBLE);
        } else {
            ivClose.setVisibility(INVISIBLE);
        }
        // Only the image is clickable, so taps on the close button or the badge are not counted as
        // ad clicks.
        sdvHead.setOnClickListener(createClickListener(adData));
        ivClose.setOnClickListener(createCloseListener());

        // The extra badge is shown only for NativeADDataRef data and hidden for items and
        // materials.
        if (adData instanceof NativeADDataRef) {
            ivGdt.setVisibility(VISIBLE);
        } else {
            ivGdt.setVisibility(GONE);
        }
        if (bean != null) {
            AdStatistics.reportShow(mContext, bean.getVendorPid(), routeParams, bean.getVendorName());
        }
    }

    /**
     * Renders the first fetched material's HTML in an AdWebView sized to the same 640:100 banner
     * ratio. It returns without changing anything when the batch is empty. Clicks are reported
     * from the web view's own callback instead of a view click listener.
     */
    private void showManyPlatformAd(final MangaPlatformAdBean platformAdBean, final AdBean adBean, String routeParams) {
        if (platformAdBean == null || StringUtils.isEmptyList(platformAdBean.getBatch_ma())) {
            return;
        }
        setVisibility(VISIBLE);
        removeAllViews();
        LayoutInflater.from(getContext())
                .inflate(R.layout.ad_manga_detail_view3, this);
        AdWebView webView = (AdWebView) findViewById(R.id.adwebview);
        webView.setOpenHardware(true);
        RecycledImageView ivTag = (RecycledImageView) findViewById(R.id.iv_ad_tag);
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        // Only the first material is used. Both its HTML and the material object are handed to the
        // web view, with the vendor pid when there is a current entry.
        webView.getDescriptor().setHtml(platformAdBean.getBatch_ma().get(0).getHtml());
        webView.getDescriptor().setMaterial(platformAdBean.getBatch_ma().get(0));
        if (getDescriptor().getCurrentAd() != null) {
            webView.getDescriptor().setVendorPid(getDescriptor().getCurrentAd().getVendorPid());
        }
        // adBean is captured here, so clicks are reported against the entry that was shown even if
        // the cursor later moves.
        webView.setAdWebViewClicklistener(new AdWebView.ClickListener() {
            @Override
            public void onAdClick() {
                AdStatistics.reportClick(mContext, adBean.getVendorPid(), "manyPlatformAd", adBean.getVendorName());
            }
        });
        // The size is given to the web view's descriptor before load so the content is laid out at
        // banner size, and then applied to the layout params after load.
        webView.getDescriptor().setWidth(ManhuarenApplication.getMinScreenSide());
        webView.getDescriptor().setHeight(ManhuarenApplication.getMinScreenSide() * 100 / 640);
        webView.load();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        lp.width = ManhuarenApplication.getMinScreenSide();
        lp.height = lp.width * 100 / 640;
        webView.setLayoutParams(lp);


        if (descriptor != null && descriptor.getCurrentAd() != null)
            AdSignUtils.bindAdSign(ivTag, descriptor.getCurrentAd().getIsShowAdSign(), descriptor.getCurrentAd().getAdSignUrl(), imageLoader);
        else
            ivTag.setVisibility(GONE);

        if (descriptor != null && descriptor.getCurrentAd() != null && descriptor.getCurrentAd().getShouldShowClose() == 0) {
            ivClose.setVisibility(INVISIBLE);
        } else if (descriptor != null && descriptor.getCurrentAd() != null && descriptor.getCurrentAd().getShouldShowClose() == 1) {
            ivClose.setVisibility(VISIBLE);
        } else {
            ivClose.setVisibility(INVISIBLE);
        }
        ivClose.setOnClickListener(createCloseListener());

        AdStatistics.reportShow(mContext, adBean.getVendorPid(), routeParams, adBean.getVendorName());
    }

    /**
     * Icon-and-title layout for a NativeADDataRef. Clicks go through createClickListener, which
     * forwards them to the data ref's onClicked.
     */
    private void showGdtAdView(NativeADDataRef adData) {
        setVisibility(VISIBLE);
        removeAllViews();
        LayoutInflater.from(getContext())
                .inflate(R.layout.ad_manga_detail_view_gdt, this);
        SimpleDraweeView sdvHead = (SimpleDraweeView) findViewById(R.id.iv_ad_head);
        TextView tvContent = (TextView) findViewById(R.id.tv_ad_content);
        RecycledImageView ivTag = (RecycledImageView) findViewById(R.id.iv_ad_tag);
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        if (descriptor != null && descriptor.getCurrentAd() != null)
            AdSignUtils.bindAdSign(ivTag, descriptor.getCurrentAd().getIsShowAdSign(), descriptor.getCurrentAd().getAdSignUrl(), imageLoader);
        else
            ivTag.setVisibility(GONE);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(StringUtils.toStringOrEmpty(adData.getIconUrl())))
                .setAutoPlayAnimations(true)
                .build();
        sdvHead.setController(controller);
        tvContent.setText(adData.getTitle());
        if (descriptor != null && descriptor.getCurrentAd() != null && descriptor.getCurrentAd().getShouldShowClose() == 0) {
            ivClose.setVisibility(INVISIBLE);
        } else if (descriptor != null && descriptor.getCurrentAd() != null && descriptor.getCurrentAd().getShouldShowClose() == 1) {
            ivClose.setVisibility(VISIBLE);
        } else {
            ivClose.setVisibility(INVISIBLE);
        }
        setOnClickListener(createClickListener(adData));
        ivClose.setOnClickListener(createCloseListener());

        if (getDescriptor().getCurrentAd() != null) {
            AdStatistics.reportShow(mContext, getDescriptor().getCurrentAd().getVendorPid(), "guangdiantong", getDescriptor().getCurrentAd().getVendorName());
        }
    }

    /**
     * Icon-and-title layout for a native ad from CTService. The ad-sign badge is always hidden,
     * and the CTAdvanceNative handles click tracking itself through registeADClickArea.
     */
    private void showYeahmobiAd(CTAdvanceNative ctan) {
        if (ctan == null) {
            return;
        }
        setVisibility(VISIBLE);
        removeAllViews();
        LayoutInflater.from(getContext())
                .inflate(R.layout.ad_manga_detail_view_yeahmobi, this);
        SimpleDraweeView sdvHead = (SimpleDraweeView) findViewById(R.id.iv_ad_head);
        TextView tvContent = (TextView) findViewById(R.id.tv_ad_content);
        RecycledImageView ivTag = (RecycledImageView) findViewById(R.id.iv_ad_tag);
        ivTag.setVisibility(GONE);

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(StringUtils.toStringOrEmpty(ctan.getIconUrl())))
                .setAutoPlayAnimations(true)
                .build();
        sdvHead.setController(controller);
        tvContent.setText(ctan.getTitle());
        // Registers this whole view as the click area, so any tap on the banner is handled and
        // reported through the ad's own listener (onAdviewClicked).
        ctan.registeADClickArea(this);

        if (getDescriptor().getCurrentAd() != null) {
            AdStatistics.reportShow(mContext, getDescriptor().getCurrentAd().getVendorPid(), "", getDescriptor().getCurrentAd().getVendorName());
        }
    }

    /**
     * Adds the SDK's banner view to fill this layout, then sizes this view to the entry's aspect
     * ratio and overlays the badge and close button as plain child views. Does nothing when the ad
     * or its banner view is missing.
     */
    private void showToutiaoBanner(TTBannerAd ad, AdBean bean) {
        if (ad == null || ad.getBannerView() == null) {
            return;
        }
        this.removeAllViews();
        setVisibility(VISIBLE);
        //获取广告view
        View bannerView = ad.getBannerView();
        //添加广告view
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(bannerView, params);
        // Skipped when either dimension is 0, so the division below never divides by zero.
        // Example: a 1080 px short side and a 600x90 entry give a height of 1080 * 90 / 600 = 162
        // px.
        if (bean != null && bean.getWidth() != 0 && bean.getHeight() != 0) {
            LayoutParams layout = (LayoutParams) getLayoutParams();
            layout.width = ManhuarenApplication.getMinScreenSide();
            layout.height = (ManhuarenApplication.getMinScreenSide() * bean.getHeight()) / bean.getWidth();
            Logger.warn("layout.height===" + layout.height);
            setLayoutParams(layout);
        }
        // Badge and close button are added after the banner so they draw on top of it; the badge
        // is offset 10 px from the top-left and the close button is aligned to the right edge.
        if (descriptor != null && descriptor.getCurrentAd() != null) {
            if (descriptor.getCurrentAd().getIsShowAdSign() == 1) {
                //添加广告标识
                RecycledImageView adSign = new RecycledImageView(mContext);
                LayoutParams adSignParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                adSignParams.setMargins(10, 10, 0, 0);
                addView(adSign, adSignParams);
                AdSignUtils.bindAdSign(adSign, descriptor.getCurrentAd().getIsShowAdSign(), descriptor.getCurrentAd().getAdSignUrl(), imageLoader);
            }
            if (descriptor.getCurrentAd().getShouldShowClose() == 1) {
                //添加关闭按钮
                ImageView adClose = new ImageView(mContext);
                LayoutParams paramsClose = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                adClose.setImageResource(R.mipmap.icon_ad_close);
                paramsClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                adClose.setOnClickListener(createCloseListener());
                addView(adClose, paramsClose);
            }
        }
    }


    /**
     * Returns one listener whose behaviour is chosen at click time by the runtime type of adData:
     * items are routed through AdRouter, materials are tracked and reported, and native data refs
     * forward the click to the SDK. Any other type, or null, makes the click do nothing.
     */
    private OnClickListener createClickListener(final Object adData) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adData == null) {
                    return;
                }
                // Items are reported and routed with the item's own ad id and route params, but
                // with the vendor name of the current entry. With no current entry the click is
                // ignored.
                if (adData instanceof GetAditemBean) {
                    GetAditemBean aditem = (GetAditemBean) adData;
                    if (getDescriptor().getCurrentAd() == null) {
                        return;
                    }
                    AdStatistics.reportClick(mContext, aditem.getAdId() + "", aditem.getAdRouteParams(), getDescriptor().getCurrentAd().getVendorName());
                    AdRouter.route(mContext, "" + aditem.getAdId(), aditem.getAdRouteUrl(), aditem.getAdRouteParams(), "", getDescriptor().getCurrentAd().getVendorName());
                } else if (adData instanceof MaterialBean) {
                    // Materials are tracked and reported against the current entry's vendor pid;
                    // the extra detail report is sent only when the clicked view is a
                    // ClickXYSimpleDraweeView whose params contain all the keys looked up.
                    MaterialBean material = (MaterialBean) adData;
                    if (getDescriptor().getCurrentAd() == null) {
                        return;
                    }
                    XFAdTracker.trackClick(mContext, getDescriptor().getCurrentAd().getVendorPid(), material);
                    AdStatistics.reportClick(mContext, getDescriptor().getCurrentAd().getVendorPid(), "", getDescriptor().getCurrentAd().getVendorName());
                    if (v instanceof ClickXYSimpleDraweeView) {
                        ClickDescriptor descriptor = ((ClickXYSimpleDraweeView) v).getDescriptor();
                        if (descriptor.getParams().containsKey("")
                                && descriptor.getParams().containsKey("")
                                && descriptor.getParams().containsKey("")
                                && descriptor.getParams().containsKey("")) {
                            XFAdTracker.reportDetailClick(material, (String) descriptor.getParams().get(""), (String) descriptor.getParams().get(""), (String) descriptor.getParams().get(""), (String) descriptor.getParams().get(""));
                        }
                    }
                } else if (adData instanceof NativeADDataRef) {
                    // The SDK is told about the click first. The report after it sits in a try
                    // block whose catch swallows any exception, such as one from a missing current
                    // entry, so the click itself is never lost.
                    NativeADDataRef data = (NativeADDataRef) adData;
                    data.onClicked(v);
                    try {
                        AdStatistics.reportClick(mContext, getDescriptor().getCurrentAd().getVendorPid(), "guangdiantong", getDescriptor().getCurrentAd().getVendorName());
                    } catch (Exception e) {
                    }
                }
            }
        };
    }

    /**
     * Hides the view and saves the close time. loadAd reads this saved time back and skips the
     * slot while the close timeout has not passed.
     */
    private OnClickListener createCloseListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (descriptor != null) {
                    //记录关闭时间
                    ActionRecorder.saveRecord("", 18, descriptor.getAdId(), System.currentTimeMillis() + "");
                }
            }
        };
    }

    /**
     * @param tempId 策略的id
     */
    private void loadAdStrategy(final int tempId) {
        // Fetches the strategy that fills the ad list. An id of -1 means there is no strategy and
        // nothing is requested. The loading flag is set before the request so refreshAd does not
        // start a second one meanwhile, and it is cleared on success and in onOver. The error
        // callbacks leave the list empty.
        if (tempId == -1) {
            return;
        }
        getDescriptor().setLoading(true);
        ApiRequests.getComicAds(tempId, new MHRCallbackListener<AdstrategyBean>() {
            @Override
            public void onSuccess(AdstrategyBean result) {
                // Any missing level of the result (the detail ad, its ads object) ends here with
                // the list unchanged.
                getDescriptor().setLoading(false);
                if (result == null) {
                    return;
                }
                final MangaDetailAdBean detailAd = result.getDetailAd();
                if (detailAd == null) {
                    return;
                }
                final MangaDetailAdBean.Ads ads = detailAd.getAds();
                if (ads == null) {
                    return;
                }

                getDescriptor().setRefreshIfReappear(detailAd.getAdAboveRefreshIfReappear());
                getDescriptor().setAdList(ads.getAdAboveChapterSection());
                // The cursor restarts at 0 because this is a new list, and any index from an
                // earlier list would point at unrelated entries.
                getDescriptor().setAdIndex(0);
                if (!StringUtils.isEmptyList(getDescriptor().getAdList())) {
                    // The slot's ad id and close timeout are taken from the first entry only, and
                    // are used for every entry's close-record check in loadAd. An empty list
                    // leaves both unchanged and shows nothing.
                    getDescriptor().setAdId(ads.getAdAboveChapterSection().get(0).getAdId());
                    getDescriptor().setCloseTime(ads.getAdAboveChapterSection().get(0).getEffectiveCloseTime());
                    loadAd("getAdstrategy--onSuccess");
                }
            }

            @Override
            public void onOver() {
                getDescriptor().setLoading(false);
            }

            @Override
            public void onCustomException(String errorCode, String errorMsg) {

            }

            @Override
            public void onFailure(HttpException e) {

            }
        });
    }

    /**
     * @param arr 请求多平台广告版位
     */
    public HttpTask loadManyPlatformAd(final ArrayList<AdBean> arr, AdBean adBean, final long time) {
        // Batches all integrated entries that start at the current index into one request and
        // stores the returned materials on the current entry, then calls loadAd to show them.
        // adBean must be non-null, because it is marked as in flight before the request is sent.
        // Returns the HttpTask, or null when there was nothing to send.
        if (StringUtils.isEmptyList(arr)) {
            return null;
        }

        String createTime = StringUtils.toStringOrEmpty(System.currentTimeMillis());
        // Example: for entries flagged integrated, integrated, not integrated with the cursor at
        // 0, the params hold two slots, assuming adSlotParams returns non-null for both.
        final ArrayList<HashMap<String, Object>> param = buildPlatformParams(arr);
        // An empty batch occurs when the cursor is past the list or adSlotParams returned null for
        // every slot. The code advances one entry and retries rather than sending an empty
        // request.
        if (StringUtils.isEmptyList(param)) {
            getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
            loadAd("getManyPlatformAd--arr is empty");
            return null;
        }

        final AdBean bean = adBean;
        // Marked before the request so that a loadAd re-entry, which checks isRequestApiAds, does
        // not fire another batch while this one is pending.
        bean.setRequestApiAds(true);
        AdStatistics.reportRequest(getContext(), AdStatistics.toJson(param), "manyPlatformAd", "api");

        HttpTask httpTask = ApiRequests.getAdvertisement(param, "", "", "", createTime,
                new MHRCallbackListener<MangaPlatformAdBean>() {

                    long tempTime = time;

                    @Override
                    public void onSuccess(MangaPlatformAdBean arr) {
                        if (tempTime != requestTime) {
                            return;
                        }
                        // The flag is cleared before loadAd runs again, so if this entry still has
                        // no materials, a later pass may request again.
                        bean.setRequestApiAds(false);
                        if (arr != null && !StringUtils.isEmptyList(arr.getBatch_ma())) {
                            // On a hit the materials are stored on the current entry and loadAd
                            // shows them through showManyPlatformAd. The first material's
                            // impression URLs are reported here, once per fetch.
                            if (getDescriptor().getCurrentAd() != null) {
                                getDescriptor().getCurrentAd().setmMangaPlatformAdBean(arr);
                            }
                            AdClickHandler.reportImpressions(arr.getBatch_ma().get(0).getImpr_url(), arr.getBatch_ma().get(0).getClient_report());
                        } else {
                            // On a miss the cursor skips the whole integrated run, because every
                            // one of those slots was already in this failed batch.
                            advanceAdIndex();
                        }
                        loadAd("getManyPlatformAd--onSuccess");
                    }

                    @Override
                    public void onCustomException(String s, String s1) {
                        if (tempTime != requestTime) {
                            return;
                        }
                        bean.setRequestApiAds(false);
                        advanceAdIndex();
                        loadAd("getManyPlatformAd--onCustomException");
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        if (tempTime != requestTime) {
                            return;
                        }
                        bean.setRequestApiAds(false);
                        advanceAdIndex();
                        loadAd("getManyPlatformAd--onCustomException");
                    }

                    // Clears the in-flight flag whatever the outcome, including for callbacks that
                    // were dropped as stale above.
                    @Override
                    public void onOver() {
                        bean.setRequestApiAds(false);
                    }

                });
        return httpTask;
    }

    /**
     * Moves past the current entry and then past any following integrated entries. Example: with
     * the cursor at 0, entries 1 and 2 integrated and entry 3 not, it ends at 3. The loop stops
     * when getCurrentAd returns null.
     */
    private void advanceAdIndex() {
        getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
        //如果isIntergrated=1代表接下去的广告是api集成的，需要把这种类型的跳过
        while (getDescriptor().getCurrentAd() != null && getDescriptor().getCurrentAd().getIsIntergrated() == 1) {
            getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
        }
    }

    /**
     * Builds slot params from the entries starting at the current index while they are flagged
     * integrated, stopping at the first one that is not or at the end of the list. Returns null
     * for an empty list or an out-of-range index, and an empty list when the current entry is not
     * integrated.
     */
    public ArrayList<HashMap<String, Object>> buildPlatformParams(ArrayList<AdBean> arr) {
        if (StringUtils.isEmptyList(arr)) {
            return null;
        }
        // A local copy of the index is walked, so building params never moves the descriptor's
        // cursor.
        int index = getDescriptor().getAdIndex();
        if (index >= arr.size())
            return null;

        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        while (index < arr.size() && arr.get(index).getIsIntergrated() == 1) {
            HashMap<String, Object> tempParams = AdParamsBuilder.adSlotParams(arr.get(index).getVendor(), arr.get(index).getVendorPid(), arr.get(index).getWidth(), arr.get(index).getHeight());
            // Entries for which adSlotParams returns null are left out of the batch, but the walk
            // still moves past them.
            if (tempParams != null) {
                list.add(tempParams);
            }
            index++;
        }

        return list;
    }

    /**
     * Requests one express ad for the given slot id. The first loaded view is added and rendered,
     * and the view becomes visible only once rendering succeeds or the ad is exposed. A missing ad
     * or a failed render advances the cursor and retries.
     */
    private void loadGdtBanner(final String pId, final AdBean bean, final long time) {
        if (bean != null) {
            AdStatistics.reportRequest(getContext(), pId, "guangdiantong", bean.getVendorName());
        }
        NativeExpressAD nativeExpressAD = new NativeExpressAD(mContext,
                new ADSize(-1, -2),
                "",
                pId,
                new NativeExpressAD.NativeExpressADListener() {
                    // Stamp copied when the request started; every callback except the click,
                    // close and overlay ones compares it with requestTime before acting.
                    long startTime = time;

                    @Override
                    public void onNoAD(final AdError adError) {
                        Logger.warn("" + adError.getErrorMsg());
                        // The retry runs inside an Observable subscribed on the Android main
                        // thread, so the index change and loadAd's view work happen on the UI
                        // thread whichever thread the SDK calls back on.
                        Observable.create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                checkAndRetry(subscriber);
                            }

                            public void checkAndRetry(Subscriber<? super String> subscriber) {
                                if (startTime != requestTime) {
                                    return;
                                }
                                getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
                                loadAd("initGuangdiantongBanner--onNoAD");
                            }
                        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();

                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        if (startTime != requestTime) {
                            return;
                        }
                        if (StringUtils.isEmptyList(list))
                            return;

                        // Only the first view of the list is used; it replaces whatever this
                        // layout held before.
                        removeAllViews();
                        NativeExpressADView nativeExpressADView = list.get(0);
                        addView(nativeExpressADView);
                        //调用render方法后sdk才会开始展示广告
                        nativeExpressADView.render();

                        // The show is reported when the ad is loaded, before rendering completes.
                        if (getDescriptor().getCurrentAd() != null) {
                            AdStatistics.reportShow(mContext, getDescriptor().getCurrentAd().getVendorPid(), "guangdiantong", getDescriptor().getCurrentAd().getVendorName());
                        }
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {
                        Observable.create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                checkAndRetry(subscriber);
                            }

                            public void checkAndRetry(Subscriber<? super String> subscriber) {
                                if (startTime != requestTime) {
                                    return;
                                }
                                getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
                                loadAd("initGuangdiantongBanner--onNoAD");
                            }
                        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                    }

                    // Visibility is held back until rendering succeeds so that a failed render
                    // never flashes an empty view.
                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                        if (startTime != requestTime) {
                            return;
                        }
                        setVisibility(VISIBLE);
                    }

                    @Override
                    public void onADExposure(NativeExpressADView nativeExpressADView) {
                        if (startTime != requestTime) {
                            return;
                        }
                        setVisibility(VISIBLE);
                    }


                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {
                    }

                    // Hides the slot without saving a close record, so unlike the built-in close
                    // button it does not start the close timeout.
                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {
                        setVisibility(GONE);
                    }


                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                    }

                    /**
                     * 广告展开遮盖时调用
                     */
                    @Override
                    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

                    }

                    /**
                     * 广告关闭遮盖时调用
                     */
                    @Override
                    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

                    }
                });
        // Asks for a single ad.
        nativeExpressAD.loadAD(1);
    }


    /**
     * Requests a native ad from CTService at a 19:10 image ratio. On success it caches the ad on
     * the descriptor and shows it; on failure it advances the cursor and calls loadAd again.
     */
    private void loadYeahmobiAd(final String pId, final AdBean bean, final long time) {
        Logger.warn("");
        if (bean != null) {
            AdStatistics.reportRequest(getContext(), pId, "", bean.getVendorName());
        }
        // Clicks are reported from onAdviewClicked and are not checked against the request stamp,
        // so a click on an ad from an earlier refresh is still counted.
        CTService.getAdvanceNative(pId, mContext, CTImageRatioType.RATIO_19_TO_10, new NativeAdListenerAdapter() {
            long startTime = time;

            @Override
            public void onAdviewGotAdSucceed(CTNative native_) {
                Logger.warn("yeahmobi_sdk==========onAdviewGotAdSucceed");
                if (startTime != requestTime) {
                    return;
                }
                if (native_ == null) {
                    return;
                }
                CTAdvanceNative ctan = (CTAdvanceNative) native_;
                // Caching lets a later loadAd redisplay this ad without another request.
                getDescriptor().setYeahmobiAd(ctan);
                showYeahmobiAd(ctan);
            }

            @Override
            public void onAdviewClicked(CTNative native_) {
                if (getDescriptor().getCurrentAd() != null) {
                    AdStatistics.reportClick(mContext, getDescriptor().getCurrentAd().getVendorPid(), "", getDescriptor().getCurrentAd().getVendorName());
                }
            }

            @Override
            public void onAdviewGotAdFail(CTNative native_) {
                Logger.warn("");
                if (startTime != requestTime) {
                    return;
                }
                getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
                loadAd("");
            }
        });
    }

    /**
     * Requests a banner sized to the entry's width and height with deep links allowed. On load it
     * caches and shows the ad and attaches show and click reporting; on error it advances the
     * cursor. Does nothing when bean is null.
     */
    private void loadToutiaoBanner(final String pId, final AdBean bean, final long time) {
        if (bean == null) {
            return;
        }

        AdStatistics.reportRequest(getContext(), pId, "toutiao_sdk", bean.getVendorName());

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(pId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(bean.getWidth(), bean.getHeight())
                .build();
        //创建TTAdNative对象
        TTAdNative mTTAdNative = TTAdManagerHolder.getInstance(mContext).createAdNative(mContext);
        // A new native loader is created per request from the shared holder.
        mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            long startTime = time;

            @Override
            public void onError(int code, String message) {
                Logger.warn("load error : " + code + ", " + message);
                if (startTime != requestTime) {
                    return;
                }
                getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
                loadAd("toutiaoSDK--onError");
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ad) {
                if (startTime != requestTime) {
                    return;
                }
                if (ad == null) {
                    return;
                }
                if (ad.getBannerView() == null) {
                    return;
                }
                // Cached so that a later loadAd for this entry shows the same banner again instead
                // of requesting a new one.
                getDescriptor().setBannerAd(ad);
                showToutiaoBanner(ad, bean);

                // Shows are reported again from onAdShow, on top of any reports made by other
                // paths, and clicks are reported against the current entry at click time. An
                // interaction type of 4 also shows a toast on click.
                ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (getDescriptor().getCurrentAd() != null) {
                            AdStatistics.reportClick(mContext, getDescriptor().getCurrentAd().getVendorPid(), "toutiao_sdk", getDescriptor().getCurrentAd().getVendorName());
                        }
                        if (ad.getInteractionType() == 4) {
                            ToastUtils.show("");
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (getDescriptor().getCurrentAd() != null) {
                            AdStatistics.reportShow(mContext, getDescriptor().getCurrentAd().getVendorPid(), "toutiao_sdk", getDescriptor().getCurrentAd().getVendorName());
                        }
                    }
                });

                ad.getInteractionType();
            }
        });
    }

    /**
     * Adds the SDK's banner view, centered, right after starting the load. The view becomes
     * visible only in onADReady, which also reports the show; a failure clears the children and
     * advances the cursor.
     */
    private void loadAdtimingBanner(final String pId, final AdBean bean, final long time) {
        if (bean != null) {
            AdStatistics.reportRequest(getContext(), bean.getVendorPid(), "adtiming_sdk", bean.getVendorName());
        }
        // Clears old content first, because the banner is added to this layout synchronously,
        // before its load result is known.
        removeAllViews();
        final BannerAd ad = new BannerAd(mContext, pId);
        ad.setListener(new BannerAdListener() {
            long startTime = time;

            @Override
            public void onADReady() {
                if (startTime != requestTime) {
                    return;
                }
                Logger.warn("setAdtimingSDK================onADReady");
                if (bean != null) {
                    AdStatistics.reportShow(mContext, bean.getVendorPid(), "adtiming_sdk", bean.getVendorName());
                }
                setVisibility(VISIBLE);
            }

            @Override
            public void onADClick() {
                if (getDescriptor().getCurrentAd() != null) {
                    AdStatistics.reportClick(mContext, getDescriptor().getCurrentAd().getVendorPid(), "adtiming_sdk", getDescriptor().getCurrentAd().getVendorName());
                }
                Logger.warn("setAdtimingSDK================onADClick");
            }

            @Override
            public void onADFail(String errCode) {
                if (startTime != requestTime) {
                    return;
                }
                removeAllViews();
                getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
                loadAd("setAdtimingSDK--onADFail");
                Logger.warn("setAdtimingSDK================onADFail=" + errCode);
            }
        });
        // The load is started before the banner is attached; the listener set above is already in
        // place to receive the result.
        ad.loadAd(mContext);
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(ad, params);
    }

    /**
     * Needs an Activity context. With any other context the entry is skipped and the next one is
     * tried. With an Activity it sets a transparent status bar, then adds a 320x50 dp banner at
     * the bottom center and loads it.
     */
    private void loadInMobiBanner(final String pId, final AdBean bean, final long time) {
        if (mContext instanceof Activity) {
            ActivityUtils.setTransparentStatusBar((Activity) mContext);
        } else {
            removeAllViews();
            getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
            loadAd("setAdtimingSDK--onADFail");
            return;
        }

        // The slot id string is parsed with parseLongSafe before being handed to the banner.
        InMobiBanner banner = new InMobiBanner((Activity) mContext, StringUtils.parseLongSafe(pId));
        banner.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
        // Sizes are converted with dpToPx so the banner keeps the same physical size on every
        // screen density.
        RelativeLayout.LayoutParams params = new LayoutParams(dpToPx(320), dpToPx(50));
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        banner.setLayoutParams(params);
        banner.setListener(new BannerAdEventListener() {
            long startTime = time;

            @Override
            public void onAdLoadSucceeded(InMobiBanner banner) {
                super.onAdLoadSucceeded(banner);
                Logger.warn("onAdLoadSucceeded");
                setVisibility(VISIBLE);
            }

            @Override
            public void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus requestStatus) {
                super.onAdLoadFailed(banner, requestStatus);
                Logger.warn("Banner ad failed to load with error: " + requestStatus.getStatusCode() + " " + requestStatus.getMessage());
                // Only the failure path compares the stamp; a stale failure leaves the cursor
                // alone.
                if (startTime != requestTime) {
                    return;
                }
                removeAllViews();
                getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
                loadAd("setAdtimingSDK--onADFail");
            }

            @Override
            public void onAdClicked(InMobiBanner banner, Map<Object, Object> params) {
                super.onAdClicked(banner, params);
                Logger.warn("onAdClicked");
            }

            @Override
            public void onAdDisplayed(InMobiBanner banner) {
                super.onAdDisplayed(banner);
                Logger.warn("onAdDisplayed");
            }

            // A dismissed banner hides the slot without saving a close record, so the close
            // timeout is not started.
            @Override
            public void onAdDismissed(InMobiBanner banner) {
                super.onAdDismissed(banner);
                Logger.warn("onAdDismissed");
                setVisibility(GONE);
            }

            @Override
            public void onUserLeftApplication(InMobiBanner banner) {
                super.onUserLeftApplication(banner);
                Logger.warn("onUserLeftApplication");
            }

            @Override
            public void onRewardsUnlocked(InMobiBanner banner, Map<Object, Object> rewards) {
                super.onRewardsUnlocked(banner, rewards);
                Logger.warn("onRewardsUnlocked");
            }
        });

        // The old content is replaced only now, just before the new banner is attached and its
        // load begins.
        removeAllViews();
        addView(banner);

        banner.load();
    }

    /**
     * Converts dp to pixels with the display density, rounding to the nearest pixel. Example: on a
     * 2.75 density screen, 50 dp is 137.5, which rounds to 138 px.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Drops the cached ads and the ad list, but only when the descriptor's ad state is 1. With the
     * list empty, the next refreshAd fetches the strategy again instead of reshowing cached ads.
     */
    public void resetAds() {
        if (getDescriptor().getAdState() != 1) {
            return;
        }
        getDescriptor().setYeahmobiAd((CTAdvanceNative) null);
        getDescriptor().setGdtAd((NativeADDataRef) null);
        getDescriptor().setMaterial((MaterialBean) null);
        getDescriptor().setAditem((GetAditemBean) null);
        // Nulling the list last makes isEmptyList true in refreshAd, which sends the next refresh
        // down the strategy path; the cursor itself is reset once the new strategy arrives.
        getDescriptor().setAdList((ArrayList<AdBean>) null);
    }

    /**
     * Callback for the host screen, which receives every visibility value set through this view's
     * setVisibility.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(int visibility);
    }
}
