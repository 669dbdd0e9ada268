/*
 * Shows one ad slot in the home ranking list, filling a cover image, title, subtitle and a close
 * or look label from whichever source the descriptor's current ad entry uses. bindAd picks the
 * source: integrated entries go through one batched platform request rendered in an AdWebView,
 * while other vendor codes use the item API, the XF ad API, the NativeAD SDK or CTService and
 * render through bindAdContent. Each fetched result is cached on its Ads entry, so a later bindAd
 * reuses it instead of requesting again. Most failures call moveToNext on the descriptor and then
 * bindAd again, so the view walks down the ad list until something binds or no current ad remains,
 * at which point CloseAdCallback is asked to drop the slot.
 */
package com.soltetia.cartoon.common.view.adview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridefen.ads.core.CTAdvanceNative;
import com.pridefen.ads.core.CTNative;
import com.pridefen.ads.core.CTService;
import com.pridefen.ads.enums.CTImageRatioType;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.common.analytics.AdStatistics;
import com.soltetia.cartoon.common.impl.NativeAdListenerAdapter;
import com.soltetia.cartoon.common.utils.AdClickHandler;
import com.soltetia.cartoon.common.utils.AdParamsBuilder;
import com.soltetia.cartoon.common.utils.AdSignUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.AdWebView;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.entity.HomeRankThemeEntity;
import com.soltetia.cartoon.entity.HomeRankThemeEntity.TopAd.Ads;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.ActionRecorder;
import com.soltetia.cartoon.module.xfad.XFAdBean;
import com.soltetia.cartoon.module.xfad.XFAdTracker;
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

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * setDescriptor must be called before refresh; with no descriptor, or one whose ad id is -1,
 * neither binding nor the close button does anything.
 */
public class HomeRankAdView extends BaseCustomRlView {
    /**
     * Holds the ad list and current position; async callbacks compare the position they captured
     * against it to tell whether the view has moved on.
     */
    private HomeRankAdDescriptor descriptor;
    private RecycledImageView markView;
    private SimpleDraweeView adCover;
    /**
     * Passed to AdSignUtils to load the ad sign image into markView.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private TextView titleView;
    private TextView contentView;
    /**
     * closeView and lookView are toggled as a pair: whenever one is shown the other is hidden,
     * based on the entry's shouldShowClose.
     */
    private TextView closeView;
    private TextView lookView;
    private CloseAdCallback closeAdCallback;
    /**
     * Loader from the most recent requestGdtAd call; each call replaces it.
     */
    private NativeAD nativeAd;
    /**
     * Only integrated platform ads show this; bindAdContent hides it again.
     */
    private AdWebView webView;
    /**
     * Badge revealed by bindGdtAd; starts hidden in initViews.
     */
    private ImageView gdtView;

    public HomeRankAdView(Context context) {
        super(context);
    }

    public HomeRankAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeRankAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCloseAdCallback(CloseAdCallback callback) {
        this.closeAdCallback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adview_rank1;
    }

    @Override
    protected void initViews(Context context) {
        // The close listener is attached once here, but it reads descriptor at click time, so a
        // later setDescriptor is picked up without re-attaching.
        markView = (RecycledImageView) findViewById(R.id.iv_ad_mark);
        adCover = (SimpleDraweeView) findViewById(R.id.iv_ad_conver);
        titleView = (TextView) findViewById(R.id.tv_ad_title);
        contentView = (TextView) findViewById(R.id.tv_ad_content);
        closeView = (TextView) findViewById(R.id.tv_ad_close);
        lookView = (TextView) findViewById(R.id.tv_ad_look);
        lookView.setVisibility(GONE);
        closeView.setOnClickListener(createCloseClickListener());
        markView.setVisibility(View.GONE);
        webView = (AdWebView) findViewById(R.id.adwebview);
        gdtView = (ImageView) findViewById(R.id.iv_gdt);
        gdtView.setVisibility(View.GONE);
    }

    /**
     * Re-runs bindAd for the current descriptor; the return value is always false.
     */
    public boolean refresh() {
        bindAd();
        return false;
    }

    /**
     * Shows the descriptor's current ad, requesting it first when nothing is cached on the entry.
     * Requests finish asynchronously, so this can return with the view still blank.
     */
    private void bindAd() {
        if (descriptor == null || descriptor.getAdId() == -1) {
            return;
        }
        // The previous ad's cover, texts and click handler are reset first, so a reused view does
        // not keep showing the old ad while a new one loads.
        adCover.setImageURI(Uri.parse(""));
        titleView.setText("");
        contentView.setText("");
        setOnClickListener(null);
        setClickable(false);

        final HomeRankThemeEntity.TopAd.Ads ads = descriptor.getCurrentAd();
        // No current ad left means the list is exhausted, so the owner is asked to remove the
        // slot.
        if (ads == null) {
            if (closeAdCallback != null) {
                closeAdCallback.onCloseAd(descriptor.getType(), descriptor.getPosition());
            }
            return;
        }

        // 当前的广告是不是突然卡住了
        if (ads.isLoadingAd()) {
            return;
        }

        // The integrated flag is tested before the vendor code, so an integrated entry never
        // reaches any vendor branch.
        if (ads.getIsIntergrated() == 1) {

            // 先检查有没有mangaPlatformAdBean
            if (ads.getmMangaPlatformAdBean() != null && !StringUtils.isEmptyList(ads.getmMangaPlatformAdBean().getBatch_ma())) {
                ads.setLoadingAd(true);
                bindManyPlatformAd(ads, ads.getmMangaPlatformAdBean().getBatch_ma().get(0));
                ads.setLoadingAd(false);
            } else {
                // Passes the whole ad list rather than this entry; buildPlatformParams builds
                // slots from that list's leading run of integrated entries.
                requestManyPlatformAd(descriptor.getAdList(), ads, descriptor.getPosition());
            }

        } else if (ads.getVendor() == 1) {

            // Vendor code 1: a cached item response is reused, otherwise the item API is called
            // with the entry's ad id.
            if (ads.getGetAditem() != null) {
                bindAdContent(ads.getGetAditem().getAdImage(), ads.getGetAditem().getAdTitle(), ads.getGetAditem().getAdContent(), ads, ads.getGetAditem().getAdTitle());
            } else {
                ads.setLoadingAd(true);
                requestAdItem(ads, descriptor.getType(), descriptor.getPosition());
                ads.setLoadingAd(false);
            }

        } else if (ads.getVendor() == 4) {

        } else if (ads.getVendor() == 7) {

            // Vendor code 7: cached material is bound and its impression URL is tracked again on
            // every rebind; otherwise the loading flag stays set until a requestXfAd callback
            // clears it.
            if (ads.getMaterialBean() != null) {
                bindAdContent(ads.getMaterialBean().getImage(), ads.getMaterialBean().getTitle(), ads.getMaterialBean().getSub_title(), ads, "");
                XFAdTracker.trackImpression(ads.getMaterialBean().getImpr_url());
            } else {
                ads.setLoadingAd(true);
                requestXfAd(ads.getVendorPid(), descriptor.getPosition(), ads);
            }

        } else if (ads.getVendor() == 16) {

            // Vendor code 16: cached NativeAD data is bound directly; otherwise requestGdtAd loads
            // one ad and the loading flag stays set until a listener callback clears it.
            if (ads.getmNativeADDataRef() != null) {
                bindAdContent(ads.getmNativeADDataRef().getIconUrl(), ads.getmNativeADDataRef().getTitle(), ads.getmNativeADDataRef().getDesc(), ads, "guangdiantong");
            } else {
                ads.setLoadingAd(true);
                requestGdtAd(ads, descriptor.getPosition(), ads.getVendorPid());
            }

        } else if (ads.getVendor() == 25) {

        } else if (ads.getVendor() == 24) {

            // Vendor code 24: a cached CTAdvanceNative is bound and this whole view is registered
            // as its click area, so taps on the slot go to that SDK.
            if (ads.getcTAdvanceNative() != null) {
                bindAdContent(ads.getcTAdvanceNative().getImageUrl(), ads.getcTAdvanceNative().getTitle(), ads.getcTAdvanceNative().getDesc(), ads, "");
                ads.getcTAdvanceNative().registeADClickArea(this);
            } else {
                requestCtAd(ads, descriptor.getPosition(), ads.getVendorPid());
            }

        }
    }

    @Override
    public HomeRankAdDescriptor getDescriptor() {
        // Never returns null: with no descriptor a new empty one is returned and not stored, so
        // moveToNext on it changes nothing this view keeps.
        return descriptor == null ? new HomeRankAdDescriptor() : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker marker) {
        // The cast is unchecked; passing a marker of another type throws ClassCastException here.
        descriptor = (HomeRankAdDescriptor) marker;
    }


    /**
     * Clicks are ignored without a usable descriptor; otherwise the close is recorded with the ad
     * id and a millisecond timestamp string, then the owner gets the descriptor's type and
     * position.
     */
    private View.OnClickListener createCloseClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (descriptor == null || descriptor.getAdId() == -1) {
                    return;
                }

                // 关闭广告
                ActionRecorder.record("", 17, descriptor.getAdId(), System.currentTimeMillis() + "");

                if (closeAdCallback != null) {
                    closeAdCallback.onCloseAd(descriptor.getType(), descriptor.getPosition());
                }
            }
        };
    }

    /**
     * Renders one integrated-platform material as HTML in the AdWebView; the native cover stays as
     * bindAd reset it. A null material returns before anything is shown or reported.
     */
    private void bindManyPlatformAd(HomeRankThemeEntity.TopAd.Ads ads, final MangaPlatformAdBean.MaterialBean bean) {

        if (bean == null) {
            return;
        }

        markView.setVisibility(View.GONE);
        titleView.setText(bean.getTitle());
        contentView.setText(bean.getSub_title());

        // A shouldShowClose of 0 hides the close label while keeping its space (INVISIBLE) and
        // shows the look label; any other value, or a null entry, shows close and hides look.
        if (ads != null && ads.getShouldShowClose() == 0) {
            closeView.setVisibility(View.INVISIBLE);
            lookView.setVisibility(VISIBLE);
        } else {
            closeView.setVisibility(View.VISIBLE);
            lookView.setVisibility(GONE);
        }

        webView.setVisibility(View.VISIBLE);
        webView.getDescriptor().setHtml(bean.getHtml());
        if (ads != null) {
            webView.getDescriptor().setVendorPid(ads.getVendorPid());
        }
        webView.getDescriptor().setMaterial(bean);
        // The web view is sized to the screen's short side in width and a fixed dimension resource
        // in height, then load() renders the HTML set above.
        webView.getDescriptor().setWidth(ManhuarenApplication.getMinScreenSide());
        webView.getDescriptor().setHeight((int) mContext.getResources().getDimension(com.yingqidm.pay.R.dimen.space_72));
        webView.load();
        if (ads != null) {
            AdStatistics.reportAdShow(getContext(), ads.getVendorPid(), getDescriptor().getType(), "manyPlatformAd", StringUtils.toStringOrEmpty(ads.getVendorName()));
        }
    }

    /**
     * Fills the native layout for every non-integrated source: hides the web view, applies the ad
     * sign, loads the cover through a Fresco controller with animations autoplaying, and uses a
     * default title string when title is blank. sourceTag only feeds the show report.
     */
    private void bindAdContent(String imageUrl, String title, String content, final HomeRankThemeEntity.TopAd.Ads ads, String sourceTag) {

        webView.setVisibility(View.GONE);
        if (ads != null) {
            AdSignUtils.showAdSign(markView, ads.getIsShowAdSign(), ads.getAdSignUrl(), imageLoader);
        } else {
            markView.setVisibility(View.GONE);
        }

        adCover.setController(Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true)
                .setUri(Uri.parse(StringUtils.toStringOrEmpty(imageUrl))).build());
        titleView.setText(StringUtils.defaultIfBlank(title, ManhuarenApplication.getInstance().getString(R.string.str_ad_def_title)));
        contentView.setText(content);

        if (ads != null && ads.getShouldShowClose() == 0) {
            closeView.setVisibility(View.INVISIBLE);
            lookView.setVisibility(VISIBLE);
        } else {
            closeView.setVisibility(View.VISIBLE);
            lookView.setVisibility(GONE);
        }

        if (ads != null) {
            AdStatistics.reportAdShow(getContext(), ads.getVendorPid(), getDescriptor().getType(), sourceTag, StringUtils.toStringOrEmpty(ads.getVendorName()));
        }
    }

    /**
     * Same as bindAdContent, but also reveals the badge image.
     */
    private void bindGdtAd(String imageUrl, String title, String content, HomeRankThemeEntity.TopAd.Ads ads) {
        gdtView.setVisibility(View.VISIBLE);
        bindAdContent(imageUrl, title, content, ads, "guangdiantong");
    }

    /**
     * Fetches the item for the entry's ad id and caches it on the entry; a response arriving after
     * the descriptor has moved to another position is cached but not shown. Either error callback
     * moves to the next entry and rebinds.
     */
    private void requestAdItem(final HomeRankThemeEntity.TopAd.Ads ad, int type, final int childPosition) {

        String platform = "";
        if (ad.getGetAditem() != null) {
            platform = ad.getGetAditem().getAdTitle();
        } else {
            platform = "";
        }
        // The request is reported before the call, using a cached item's title as the platform
        // label when one exists.
        AdStatistics.reportAdRequest(getContext(), ad.getVendorPid(), type, platform, StringUtils.defaultIfBlank(ad.getVendorName(), ""));

        if (ad == null) {
            getDescriptor().moveToNext();
            bindAd();
            return;
        }
        ApiRequests.getAditem(ad.getAdId(), new MHRCallbackListener<GetAditemBean>() {

            int position = childPosition;
            HomeRankThemeEntity.TopAd.Ads tempAd = ad;

            @Override
            public void onSuccess(GetAditemBean data) {

                if (tempAd != null && data != null) {
                    tempAd.setGetAditem(data);
                }

                // position was captured when the request started; comparing it with the
                // descriptor's current position drops responses for a slot the view has already
                // left.
                if (position == descriptor.getPosition() && data != null) {
                    bindAdContent(data.getAdImage(), data.getAdTitle(), data.getAdContent(), tempAd, data.getAdTitle());
                }
            }

            @Override
            public void onCustomException(String tips, String errorCode) {
                // Advancing and rebinding may start the next entry's request, so errors chain down
                // the list.
                getDescriptor().moveToNext();
                bindAd();
            }

            @Override
            public void onFailure(HttpException error) {
                getDescriptor().moveToNext();
                bindAd();
            }
        });

    }

    /**
     * Requests one batch from the XF ad API and returns its HttpTask. The size sent defaults to
     * the screen's short and long sides, but is replaced by the entry's own width and height
     * whenever ad is non-null.
     */
    private HttpTask requestXfAd(final String vendorPid, final int position, final HomeRankThemeEntity.TopAd.Ads ad) {

        if (ad != null) {
            AdStatistics.reportAdRequest(getContext(), ad.getVendorPid() + "", getDescriptor().getType(), "", StringUtils.defaultIfBlank(ad.getVendorName(), ""));
        }

        int w = ManhuarenApplication.getMinScreenSide(), h = ManhuarenApplication.getMaxScreenSide();
        if (ad != null) {
            w = ad.getWidth();
            h = ad.getHeight();
        }
        HttpTask httpTaskXfAds = ApiRequests.getXfAds(vendorPid, w, h, System.currentTimeMillis() + "", 0, 1, new MHRCallbackListener<XFAdBean>() {

            int tempPosition = position;
            HomeRankThemeEntity.TopAd.Ads tempAd = ad;

            @Override
            public void onSuccess(XFAdBean data) {
                ad.setLoadingAd(false);

                // Success needs a non-null body, an rc equal to "1000" and at least one material;
                // only the first material is used.
                if (data != null && StringUtils.isEqual(data.getRc(), "1000") && !StringUtils.isEmptyList(data.getBatch_ma())) {

                    if (tempPosition == descriptor.getPosition()) {
                        bindAdContent(data.getBatch_ma().get(0).getImage(), data.getBatch_ma().get(0).getTitle(), data.getBatch_ma().get(0).getSub_title(), tempAd, "");
                        XFAdTracker.trackImpression(data.getBatch_ma().get(0).getImpr_url());
                    }

                    if (tempAd != null) {
                        // Cached even when not shown, so bindAd's vendor-7 branch can later bind
                        // it without a new request.
                        tempAd.setMaterialBean(data.getBatch_ma().get(0));
                    }

                } else {
                    // A reply that arrives but has no usable ad closes the slot instead of trying
                    // the next entry, unlike the error callbacks below.
                    if (closeAdCallback != null) {
                        closeAdCallback.onCloseAd(descriptor.getType(), descriptor.getPosition());
                    }
                }
            }

            @Override
            public void onCustomException(String tips, String errorCode) {
                getDescriptor().moveToNext();
                ad.setLoadingAd(false);
                bindAd();
            }

            @Override
            public void onFailure(HttpException error) {
                getDescriptor().moveToNext();
                ad.setLoadingAd(false);
                bindAd();
            }

            @Override
            public void onAsyncPreSuccess(XFAdBean data) {

            }
        });
        return httpTaskXfAds;
    }

    /**
     * Implemented by the owner to remove this slot; receives the descriptor's type and position.
     */
    public interface CloseAdCallback {

        void onCloseAd(int type, int position);
    }

    /**
     * 请求集成平台的广告
     */
    public HttpTask requestManyPlatformAd(ArrayList<HomeRankThemeEntity.TopAd.Ads> adList, final HomeRankThemeEntity.TopAd.Ads ad, final int position) {

        // With no ad list nothing is requested and null is returned, leaving the view as bindAd
        // reset it.
        if (StringUtils.isEmptyList(adList)) {
            return null;
        }
        // Current time in milliseconds as a string, sent with the request.
        final String ts = StringUtils.toStringOrEmpty(System.currentTimeMillis());
        ArrayList<HashMap<String, Object>> adSlotList = buildPlatformParams(adList);

        // When no slot could be built, the whole run of integrated entries is skipped and bindAd
        // tries what follows it.
        if (StringUtils.isEmptyList(adSlotList)) {
            skipIntegratedAds();
            bindAd();
            return null;
        }

        // One request report covers every slot, using a platform string built from the whole slot
        // list.
        AdStatistics.reportAdRequest(getContext(), AdStatistics.buildPlatformString(adSlotList), getDescriptor().getType(), "manyPlatformAd", "api");

        return ApiRequests.getAdvertisement(adSlotList, "", "", "", ts, new MHRCallbackListener<MangaPlatformAdBean>() {

            int tempPosition = position;
            HomeRankThemeEntity.TopAd.Ads tempAd = ad;

            @Override
            public void onSuccess(MangaPlatformAdBean data) {

                if (data != null && StringUtils.isEqual(data.getRc(), "1000")) {

                    if (!StringUtils.isEmptyList(data.getBatch_ma())) {

                        // Only a still-current position is rendered, but the caching and the
                        // impression and client reports below run either way.
                        if (tempPosition == descriptor.getPosition()) {
                            bindManyPlatformAd(tempAd, data.getBatch_ma().get(0));
                        }

                        // The whole bean is cached, so a later bindAd renders batch item 0 for
                        // this entry without requesting.
                        if (tempAd != null) {
                            tempAd.setmMangaPlatformAdBean(data);
                        }

                        // 记录通知
                        AdClickHandler.reportImpressionAndClient(data.getBatch_ma().get(0).getImpr_url(), data.getBatch_ma().get(0).getClient_report());

                    } else {
                        // An empty batch, an rc other than "1000" or any error skips the whole
                        // integrated run, since all its slots went out in this one request.
                        skipIntegratedAds();
                        bindAd();
                    }
                } else {
                    skipIntegratedAds();
                    bindAd();
                }
            }

            @Override
            public void onCustomException(String tips, String errorCode) {
                skipIntegratedAds();
                bindAd();
            }

            @Override
            public void onFailure(HttpException error) {
                skipIntegratedAds();
                bindAd();
            }
        });
    }


    /**
     * Calls moveToNext once, then keeps calling it while getCurrentAd is still integrated, so it
     * stops on the first non-integrated entry or where getCurrentAd returns null; bindAd then
     * closes the slot in the null case.
     */
    private void skipIntegratedAds() {

        getDescriptor().moveToNext();
        while (getDescriptor().getCurrentAd() != null
                && getDescriptor().getCurrentAd().getIsIntergrated() == 1) {

            getDescriptor().moveToNext();
        }
    }

    /**
     * 构建集成平台的广告位参数，遇到非集成广告即停止
     */
    public ArrayList<HashMap<String, Object>> buildPlatformParams(ArrayList<HomeRankThemeEntity.TopAd.Ads> adList) {

        if (StringUtils.isEmptyList(adList)) {
            return null;
        }

        ArrayList<HashMap<String, Object>> retList = new ArrayList<HashMap<String, Object>>();

        // Scans from the start of the given list, not from the descriptor's current position.
        // Example: A and B integrated, C not, D integrated gives slots for A and B only, and D is
        // never reached. An entry whose slot map comes back null is dropped without ending the
        // scan.
        for (Ads ad : adList) {
            if (ad.getIsIntergrated() == 1) {

                HashMap<String, Object> map = AdParamsBuilder.adSlotParams(ad.getVendor(), ad.getVendorPid(), ad.getWidth(), ad.getHeight());
                if (map != null) {
                    retList.add(map);
                }
            } else {
                break;
            }
        }
        return retList;
    }

    /**
     * 请求广点通原生广告
     */
    public void requestGdtAd(final Ads ad, final int position, final String posId) {

        // Reports the request, then asks the NativeAD loader for exactly one ad; the listener
        // captures the entry and position so a late response can be recognised as stale.
        if (ad != null) {
            AdStatistics.reportAdRequest(getContext(), ad.getVendorPid() + "", getDescriptor().getType(), "guangdiantong", StringUtils.defaultIfBlank(ad.getVendorName(), ""));
        }

        nativeAd = new NativeAD(mContext, "", posId, new NativeAD.NativeAdListener() {

            Ads tempAd = ad;
            int tempPosition = position;

            @Override
            public void onADLoaded(List<NativeADDataRef> list) {

                // The loading flag is cleared first, so an empty list leaves the entry unmarked,
                // with nothing cached and nothing shown.
                if (ad != null) {
                    ad.setLoadingAd(false);
                }

                if (StringUtils.isEmptyList(list)) {
                    return;
                }

                if (tempAd != null) {
                    // Cached even when not shown, so bindAd's vendor-16 branch can use it later.
                    tempAd.setmNativeADDataRef(list.get(0));
                }

                // Only a still-current position is bound and reported to the SDK as exposed in
                // this view.
                if (tempPosition == descriptor.getPosition()) {
                    bindGdtAd(list.get(0).getIconUrl(), list.get(0).getTitle(), list.get(0).getDesc(), tempAd);
                    // 曝光和广告点击回调
                    list.get(0).onExposured(HomeRankAdView.this);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // 这里切换到主线程执行
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        if (ad != null) {
                            ad.setLoadingAd(false);
                        }
                        // As with the other failures, the list advances and bindAd tries the next
                        // entry.
                        getDescriptor().moveToNext();
                        bindAd();
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
            }

            @Override
            public void onADStatusChanged(final NativeADDataRef nativeADDataRef) {
            }

            @Override
            public void onADError(final NativeADDataRef nativeADDataRef, final AdError adError) {
                // 这里切换到主线程执行
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        if (ad != null) {
                            ad.setLoadingAd(false);
                        }
                        getDescriptor().moveToNext();
                        bindAd();
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
            }
        });
        nativeAd.loadAD(1);
    }

    /**
     * Asks CTService for one advance native ad at a 19:10 image ratio. A missing entry or an empty
     * vendor pid is treated as a failure and moves on at once.
     */
    private void requestCtAd(final HomeRankThemeEntity.TopAd.Ads ad, final int position, final String vendorPid) {

        if (ad == null || StringUtils.isEmptyString(vendorPid)) {
            getDescriptor().moveToNext();
            if (ad != null) {
                ad.setLoadingAd(false);
            }
            bindAd();
            return;
        }

        AdStatistics.reportAdRequest(getContext(), ad.getVendorPid() + "", getDescriptor().getType(), "", StringUtils.defaultIfBlank(ad.getVendorName(), ""));

        CTService.getAdvanceNative(vendorPid, mContext, CTImageRatioType.RATIO_19_TO_10, new NativeAdListenerAdapter() {

            int tempPosition = position;
            HomeRankThemeEntity.TopAd.Ads tempAd = ad;

            @Override
            public void onAdviewGotAdSucceed(CTNative adView) {
                ad.setLoadingAd(false);

                // A null result ends here with the loading flag already cleared and nothing
                // cached.
                if (adView == null) {
                    return;
                }
                CTAdvanceNative adView0 = (CTAdvanceNative) adView;

                if (tempAd != null) {
                    tempAd.setcTAdvanceNative(adView0);
                }

                // Binding and click-area registration happen only while the slot is still at the
                // captured position; the ad object is cached regardless.
                if (tempPosition == descriptor.getPosition()) {
                    bindAdContent(adView0.getImageUrl(), adView0.getTitle(), adView0.getDesc(), tempAd, "");
                    adView0.registeADClickArea(HomeRankAdView.this);
                }
            }

            @Override
            public void onAdviewGotAdFail(CTNative adView) {
                // A failed load moves to the next entry and rebinds, like the other sources'
                // errors.
                getDescriptor().moveToNext();
                ad.setLoadingAd(false);
                bindAd();
            }


            @Override
            public void onAdviewClicked(CTNative adView) {
                // Each click the SDK reports is sent to AdStatistics for the captured entry.
                if (tempAd != null) {
                    AdStatistics.reportAdClick(HomeRankAdView.this.mContext, tempAd.getVendorPid(), tempPosition, "", tempAd.getVendorName());
                }
            }
        });
    }
}
