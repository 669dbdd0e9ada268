/*
 * Shows one advertising slot in the home list, filling it from an ordered list of ad entries that
 * are tried one at a time. bindAd either starts loading the head entry through dispatchAd, which
 * picks a server request or an SDK by the entry's flags and vendor code, or redraws a result
 * already cached on the ModularRankAdEntity. Each load callback stores its result on the entity
 * and draws only if the holder is still bound to that same entity, because a recycled holder may
 * be rebound before the response arrives. Failures go through retryOrFail, which drops the head
 * entry and dispatches again, and an exhausted list asks the AdFallbackListener to remove the row.
 */
package com.soltetia.cartoon.fragments.home.viewholder;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ad4.quad.listener.QuadNativeViewAdLoadListener;
import cn.com.ad4.quad.loader.QuadNativeViewAdLoader;
import cn.com.ad4.quad.manhuaren.QUAD;
import cn.com.ad4.quad.view.QuadNativeViewAd;

import com.dalnomex.sdk.wmsdk.AdSlot;
import com.dalnomex.sdk.wmsdk.TTAdNative;
import com.dalnomex.sdk.wmsdk.TTFeedAd;
import com.dalnomex.sdk.wmsdk.TTNativeAd;
import com.pridefen.ads.core.CTAdvanceNative;
import com.pridefen.ads.core.CTNative;
import com.pridefen.ads.core.CTService;
import com.pridefen.ads.enums.CTImageRatioType;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.bean.TopAdBean;
import com.soltetia.cartoon.common.impl.NativeAdListenerAdapter;
import com.soltetia.cartoon.common.utils.AdClickHandler;
import com.soltetia.cartoon.common.utils.AdParamsBuilder;
import com.soltetia.cartoon.common.utils.AdRouter;
import com.soltetia.cartoon.common.utils.AdSignUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.AdWebView;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.entity.HomeBaseEntity;
import com.soltetia.cartoon.entity.ModularRankAdEntity;
import com.soltetia.cartoon.module.ad.TTAdManagerHolder;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class HomeAdViewHolder extends RecyclerView.ViewHolder {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private RelativeLayout adContainer;
    private SimpleDraweeView coverImage;
    private TextView titleView, contentView, closeView, lookView;
    private ImageView gdtIcon;
    private Context context;
    private View itemView;
    private AdWebView adWebView;
    private RecycledImageView adMarkImage;
    /**
     * The entity pair currently bound; async callbacks compare their captured arguments with these
     * fields by reference to tell whether the holder has been recycled to another item.
     */
    private HomeBaseEntity homeBaseEntity;
    private ModularRankAdEntity rankAdEntity;
    /**
     * Told the home entity when the slot has no entry left to try, so the list owner can drop the
     * row.
     */
    private AdFallbackListener fallbackListener;

    public HomeAdViewHolder(final View itemView, Context context) {
        super(itemView);
        this.itemView = itemView;
        this.context = context;
        adContainer = (RelativeLayout) itemView.findViewById(R.id.rl_ad_content);
        adMarkImage = (RecycledImageView) itemView.findViewById(R.id.iv_ad_mark);
        coverImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_ad_conver);
        titleView = (TextView) itemView.findViewById(R.id.tv_ad_title);
        contentView = (TextView) itemView.findViewById(R.id.tv_ad_content);
        closeView = (TextView) itemView.findViewById(R.id.tv_ad_close);
        lookView = (TextView) itemView.findViewById(R.id.tv_ad_look);
        // Initial state: the look label shows, while the close label, the ad-mark image and the
        // icon stay hidden until a bound ad asks for them.
        lookView.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.GONE);
        adMarkImage.setVisibility(View.GONE);
        adWebView = (AdWebView) itemView.findViewById(R.id.adwebview);
        gdtIcon = (ImageView) itemView.findViewById(R.id.iv_gdt);
        gdtIcon.setVisibility(View.GONE);
    }

    public void bindAd(final ModularRankAdEntity rankAdEntity, HomeBaseEntity homeBaseEntity, AdFallbackListener adFallbackListener) {
        this.homeBaseEntity = homeBaseEntity;
        this.rankAdEntity = rankAdEntity;
        this.fallbackListener = adFallbackListener;
        // Clears a click listener left over from the previously bound item; each branch below sets
        // its own when it needs one.
        itemView.setOnClickListener(null);
        // With no entries there is nothing to show, so the row is removed rather than left blank.
        if ((rankAdEntity == null || rankAdEntity.getAd() == null || StringUtils.isEmptyList(rankAdEntity.getAd().getAds()))) {
            if (fallbackListener != null) {
                fallbackListener.onItemRemove(homeBaseEntity);
            }
            return;
        }
        // Resets every view to the placeholder state, because a recycled holder still carries the
        // previous ad's image, text, web view or SDK view.
        adContainer.setVisibility(View.GONE);
        adWebView.setVisibility(View.GONE);
        coverImage.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        coverImage.setImageBitmap(null);
        titleView.setText(StringUtils.toStringOrEmpty(ManhuarenApplication.getInstance().getString(R.string.str_ad_def_title)));
        contentView.setText("");
        gdtIcon.setVisibility(View.GONE);
        showAdSign();
        // The cover, title and description are made invisible, not gone, so the row keeps its
        // layout while loading; bindCreative makes them visible again once an ad is drawn.
        coverImage.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.INVISIBLE);
        contentView.setVisibility(View.INVISIBLE);
        // The loadAd flag makes loading start once per entity: the first bind dispatches, later
        // binds replay whatever a callback cached on the entity, checking the cached kinds in this
        // order. If a request is still in flight nothing is cached yet, so the row stays in its
        // placeholder state until the callback draws it.
        if (!rankAdEntity.isLoadAd()) {
            rankAdEntity.setLoadAd(true);
            loadAd(rankAdEntity, homeBaseEntity);
        } else if (rankAdEntity.getNativeADDataRef() != null) {
            gdtIcon.setVisibility(View.VISIBLE);
            final NativeADDataRef nativeAd = rankAdEntity.getNativeADDataRef();
            bindCreative(nativeAd.getIconUrl(), nativeAd.getTitle(), nativeAd.getDesc(), "guangdiantong");
            // The exposure is reported again on every rebind of a cached result.
            nativeAd.onExposured(itemView);
            // Replayed ads get a click listener only when the first entry's ad type is 1; the
            // fresh-load callbacks attach theirs without this check.
            if (isClickableAd(rankAdEntity))
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nativeAd.onClicked(v);
                    }
                });
            else
                itemView.setOnClickListener(null);
        } else if (rankAdEntity.getMaterialBean() != null) {
            showMaterialAd(rankAdEntity, rankAdEntity.getMaterialBean());
        } else if (rankAdEntity.getGetAditemBean() != null) {
            final GetAditemBean aditem = rankAdEntity.getGetAditemBean();
            bindCreative(aditem.getAdImage(), aditem.getAdTitle(), aditem.getAdContent(), aditem.getAdTitle());
            if (isClickableAd(rankAdEntity))
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdRouter.route(context, "" + aditem.getAdId(), aditem.getAdRouteUrl(), aditem.getAdRouteParams());
                    }
                });
            else
                itemView.setOnClickListener(null);
        } else if (rankAdEntity.getCtAdvanceNative() != null) {
            CTAdvanceNative nativeAd = rankAdEntity.getCtAdvanceNative();
            bindCreative(nativeAd.getImageUrl(), nativeAd.getTitle(), nativeAd.getDesc(), "yeahmobi_sdk");
            // The SDK object takes over clicks on the whole row.
            nativeAd.registeADClickArea(itemView);
        } else if (rankAdEntity.getNativeViewAd() != null) {
            showQuadView(rankAdEntity.getNativeAdview(), rankAdEntity, homeBaseEntity);
        } else if (rankAdEntity.getFeedAd() != null) {
            showFeedAd(rankAdEntity.getFeedAd());
        }
    }

    /**
     * False when the entry list is null or empty; otherwise decided by the head entry alone.
     */
    private boolean isClickableAd(ModularRankAdEntity rankAdEntity) {
        return rankAdEntity.getAd() != null && !StringUtils.isEmptyList(rankAdEntity.getAd().getAds()) &&
                rankAdEntity.getAd().getAds().get(0).getAdType() == 1;
    }

    /**
     * Shared draw step for image-and-text creatives: hides the container and web view, shows
     * cover, title and description, loads the image through Fresco with animated images
     * auto-playing, and falls back to the default title string when the headline is blank. A null
     * URL becomes an empty string before parsing.
     */
    private void bindCreative(String imageUrl, String headline, String desc, String vendor) {
        adContainer.setVisibility(View.GONE);
        adWebView.setVisibility(View.GONE);
        coverImage.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        coverImage.setController(Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse(StringUtils.toStringOrEmpty(imageUrl)))
                .build());
        titleView.setText(StringUtils.defaultIfBlank(headline, ManhuarenApplication.getInstance().getString(R.string.str_ad_def_title)));
        contentView.setText(desc);
    }

    /**
     * Draws a server-supplied HTML material in the web view instead of the native views. The head
     * entry's pid, when present, is attached to the web view descriptor, and the view is sized to
     * the screen width and a fixed dimension resource in height, with setOpenHardware passed
     * false.
     */
    private void showMaterialAd(final ModularRankAdEntity rankAdEntity, MangaPlatformAdBean.MaterialBean materialBean) {
        adMarkImage.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
        adWebView.setVisibility(View.VISIBLE);
        adWebView.getDescriptor().setHtml(materialBean.getHtml());
        if (rankAdEntity != null && rankAdEntity.getAd() != null &&
                !StringUtils.isEmptyList(rankAdEntity.getAd().getAds())) {
            TopAdBean.Ad.Ads ads = rankAdEntity.getAd().getAds().get(0);
            if (ads != null) {
                adWebView.getDescriptor().setVendorPid(ads.getVendorPid());
            }
        }
        adWebView.setOpenHardware(false);
        adWebView.getDescriptor().setMaterialBean(materialBean);
        adWebView.getDescriptor().setWidth(ManhuarenApplication.getScreenWidth());
        adWebView.getDescriptor().setHeight((int) context.getResources().getDimension(com.yingqidm.pay.R.dimen.space_65));
        adWebView.loadContent();
    }

    /**
     * Applies the head entry's ad-mark settings and forces the close label invisible and the look
     * label visible; a null head entry hides the mark. With no entries nothing changes, but bindAd
     * returns before calling this in that case.
     */
    private void showAdSign() {
        if (rankAdEntity != null && rankAdEntity.getAd() != null &&
                !StringUtils.isEmptyList(rankAdEntity.getAd().getAds())) {
            TopAdBean.Ad.Ads ads = rankAdEntity.getAd().getAds().get(0);
            if (ads != null) {
                AdSignUtils.showAdSign(adMarkImage, ads.getIsShowAdSign(), ads.getAdSignUrl(), imageLoader);
                closeView.setVisibility(View.INVISIBLE);
                lookView.setVisibility(View.VISIBLE);
            } else {
                closeView.setVisibility(View.INVISIBLE);
                lookView.setVisibility(View.VISIBLE);
                adMarkImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * First load of an entity; it hands straight to dispatchAd.
     */
    private void loadAd(ModularRankAdEntity rankAdEntity, HomeBaseEntity homeBaseEntity) {
        dispatchAd(rankAdEntity, homeBaseEntity);
    }

    /**
     * Tries the head entry of the list. Integrated entries are requested from the server as one
     * batch; the others go to the SDK or request chosen by the vendor code, and unknown codes move
     * on to the next entry.
     */
    private void dispatchAd(final ModularRankAdEntity rankAdEntity, final HomeBaseEntity homeBaseEntity) {
        // Exhausted list: this ends every retry chain, since retryOrFail shrinks the list by one
        // before calling back here. Example: entries with vendors [16, 1]; the first SDK reports
        // no ad, that entry is removed and vendor 1 is requested; if that fails too the list is
        // empty and the row is removed.
        if (rankAdEntity.getAd().getAds() == null || StringUtils.isEmptyList(rankAdEntity.getAd().getAds()) || rankAdEntity.getAd().getAds().get(0) == null) {
            if (fallbackListener != null) {
                fallbackListener.onItemRemove(homeBaseEntity);
            }
            return;
        }
        TopAdBean.Ad.Ads ads = rankAdEntity.getAd().getAds().get(0);
        int type = ads.getVendor();
        // The integrated flag is checked before the vendor code, so it decides the path whatever
        // the vendor.
        if (ads.getIsIntergrated() == 1) {
            ArrayList<HashMap<String, Object>> adParams = buildAdParams(rankAdEntity.getAd().getAds());
            if (StringUtils.isEmptyList(adParams)) {
                retryOrFail(rankAdEntity, homeBaseEntity);
            } else {
                loadMaterialAd(rankAdEntity, homeBaseEntity, adParams);
            }
        } else if (type == 16) {
            gdtIcon.setVisibility(View.VISIBLE);
            loadGdtAd(rankAdEntity, homeBaseEntity, ads.getVendorPid(), ads.getVendorName());
        } else if (type == 1) {
            loadAdItem(rankAdEntity, homeBaseEntity, ads.getAdId(), ads.getVendorName());
        } else if (type == 24) {//Yeahmobi
            loadCtAd(rankAdEntity, homeBaseEntity, ads.getVendorPid(), ads.getVendorName());
        } else if (type == 4) {
            // nothing is loaded for this vendor, so the next entry is tried
            retryOrFail(rankAdEntity, homeBaseEntity);
        } else if (type == 44) {//Quad
            loadQuadAd(rankAdEntity, homeBaseEntity, ads.getVendorPid(), ads.getVendorName());
        } else if (type == 46) {
            // Older platform versions skip this vendor; the return keeps the load call from
            // running after the retry has already dispatched the next entry.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {//4.0
                retryOrFail(rankAdEntity, homeBaseEntity);
                return;
            }
            loadTouTiaoAd(rankAdEntity, homeBaseEntity, ads.getVendorPid(), ads.getVendorName());
        } else {
            retryOrFail(rankAdEntity, homeBaseEntity);
        }
    }

    /**
     * Sends the batch of slot parameters with the current time in milliseconds as a string. A
     * usable response needs rc equal to "1000" and a non-empty batch_ma list, and only its first
     * material is used. The material is cached on the entity either way, but drawn and its
     * impressions reported only if this holder still shows that entity; a later bindAd replays it
     * without reporting.
     */
    public void loadMaterialAd(final ModularRankAdEntity rankAdEntity, final HomeBaseEntity homeBaseEntity, ArrayList<HashMap<String, Object>> adParams) {
        ApiRequests.getAdvertisement(adParams, "0", "0", "0",
                StringUtils.toStringOrEmpty(System.currentTimeMillis()), new MHRCallbackListener<MangaPlatformAdBean>() {
                    @Override
                    public void onSuccess(MangaPlatformAdBean bean) {
                        if (bean == null || !StringUtils.isEqual(bean.getRc(), "1000") || StringUtils.isEmptyList(bean.getBatch_ma())) {
                            retryOrFail(rankAdEntity, homeBaseEntity);
                            return;
                        }
                        MangaPlatformAdBean.MaterialBean materialBean = bean.getBatch_ma().get(0);
                        rankAdEntity.setMaterialBean(materialBean);
                        if (HomeAdViewHolder.this.rankAdEntity == rankAdEntity) {
                            showMaterialAd(rankAdEntity, materialBean);
                            AdClickHandler.reportImpressions(materialBean.getImpr_url(), materialBean.getClient_report());
                        }
                    }

                    @Override
                    public void onCustomException(String result_code, String errorMessage) {
                        retryOrFail(rankAdEntity, homeBaseEntity);
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        retryOrFail(rankAdEntity, homeBaseEntity);
                    }
                });
    }

    /**
     * Builds one slot parameter map per entry from the leading run of integrated entries: the loop
     * stops at the first non-integrated one, and entries for which AdParamsBuilder returns null
     * are skipped. Example: [integrated A, integrated B, plain C, integrated D] gives maps for A
     * and B only. Returns null for a null or empty list and may return an empty list, which
     * dispatchAd treats as a failure.
     */
    public ArrayList<HashMap<String, Object>> buildAdParams(ArrayList<TopAdBean.Ad.Ads> ads) {
        if (StringUtils.isEmptyList(ads)) {
            return null;
        }
        ArrayList<HashMap<String, Object>> params = new ArrayList<>();
        for (TopAdBean.Ad.Ads item : ads) {
            if (item.getIsIntergrated() != 1) {
                break;
            }
            HashMap<String, Object> adSlot = AdParamsBuilder.adSlotParams(item.getVendor(), item.getVendorPid(), item.getWidth(), item.getHeight());
            if (adSlot != null) {
                params.add(adSlot);
            }
        }
        return params;
    }

    /**
     * Fetches a server ad item by id; a null body counts as a failure. On success the item is
     * cached and, if the holder still shows this entity, drawn with a listener that routes to the
     * item's target URL and parameters.
     */
    public void loadAdItem(final ModularRankAdEntity rankAdEntity, final HomeBaseEntity homeBaseEntity, int adId, String vendorName) {
        ApiRequests.getAditem(adId, new MHRCallbackListener<GetAditemBean>() {
            @Override
            public void onSuccess(final GetAditemBean aditem) {
                if (aditem == null) {
                    retryOrFail(rankAdEntity, homeBaseEntity);
                    return;
                }
                rankAdEntity.setGetAditemBean(aditem);
                if (HomeAdViewHolder.this.rankAdEntity == rankAdEntity) {
                    bindCreative(aditem.getAdImage(), aditem.getAdTitle(), aditem.getAdContent(), aditem.getAdTitle());
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdRouter.route(context, "" + aditem.getAdId(), aditem.getAdRouteUrl(), aditem.getAdRouteParams());
                        }
                    });
                }
            }

            @Override
            public void onCustomException(String result_code, String errorMessage) {
                retryOrFail(rankAdEntity, homeBaseEntity);
            }

            @Override
            public void onFailure(HttpException e) {
                retryOrFail(rankAdEntity, homeBaseEntity);
            }
        });
    }

    /**
     * The loader needs an Activity, so a holder built with any other context skips to the next
     * entry.
     */
    private void loadQuadAd(final ModularRankAdEntity rankAdEntity, final HomeBaseEntity homeBaseEntity, String vendorPid, String vendorName) {
        Activity activity = null;
        try {
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
        } catch (Exception e) {
        }
        if (activity == null) {
            retryOrFail(rankAdEntity, homeBaseEntity);
            return;
        }
        // onAdLoadSuccess attaches the view if the holder is still bound and otherwise only caches
        // it; onAdShow stores the native view ad that showQuadView reports to and that bindAd
        // checks before replaying.
        QuadNativeViewAdLoader adLoader = QUAD.getNativeViewAdLoader(activity, vendorPid, new QuadNativeViewAdLoadListener() {

            @Override
            public void onAdLoadSuccess(View adview) {
                if (HomeAdViewHolder.this.rankAdEntity == rankAdEntity) {
                    showQuadView(adview, rankAdEntity, homeBaseEntity);
                } else {
                    rankAdEntity.setNativeAdview(adview);
                }
            }

            @Override
            public void onAdLoadFailed(int i, String s) {
                retryOrFail(rankAdEntity, homeBaseEntity);
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdShow(QuadNativeViewAd quadNativeViewAd) {
                rankAdEntity.setNativeViewAd(quadNativeViewAd);
            }
        });
        // A null loader counts as a failure.
        if (adLoader != null) {
            adLoader.loadAds();
        } else {
            retryOrFail(rankAdEntity, homeBaseEntity);
        }
    }

    /**
     * Moves the SDK view into the container, replacing any previous child, caches it and reports
     * the show to the stored native view ad. Any exception thrown while attaching or reporting
     * sends the slot to the next entry.
     */
    private void showQuadView(View adview, ModularRankAdEntity rankAdEntity, HomeBaseEntity homeBaseEntity) {
        try {
            adContainer.setVisibility(View.VISIBLE);
            adContainer.removeAllViews();
            adContainer.addView(adview);
            rankAdEntity.setNativeAdview(adview);
            rankAdEntity.getNativeViewAd().onAdShowed(adview);
        } catch (Exception e) {
            retryOrFail(rankAdEntity, homeBaseEntity);
        }
    }

    private void loadCtAd(final ModularRankAdEntity rankAdEntity, final HomeBaseEntity homeBaseEntity, String vendorPid, String vendorName) {
        // Requests an advanced native ad with a 19:10 image ratio. A null or failed result moves
        // to the next entry; a success is cached and, while still bound, drawn with the SDK
        // handling clicks on the whole row.
        CTService.getAdvanceNative(vendorPid, context, CTImageRatioType.RATIO_19_TO_10, new NativeAdListenerAdapter() {
            @Override
            public void onAdviewGotAdSucceed(CTNative ctn) {
                if (ctn == null) {
                    retryOrFail(rankAdEntity, homeBaseEntity);
                    return;
                }
                final CTAdvanceNative ctan = (CTAdvanceNative) ctn;
                rankAdEntity.setCtAdvanceNative(ctan);
                if (rankAdEntity == HomeAdViewHolder.this.rankAdEntity) {
                    bindCreative(ctan.getImageUrl(), ctan.getTitle(), ctan.getDesc(), "yeahmobi_sdk");
                    ctan.registeADClickArea(itemView);
                }
            }

            @Override
            public void onAdviewGotAdFail(CTNative ctNative) {
                retryOrFail(rankAdEntity, homeBaseEntity);
            }

            @Override
            public void onAdviewClicked(CTNative ctNative) {
            }
        });

    }

    private void loadGdtAd(final ModularRankAdEntity rankAdEntity, final HomeBaseEntity homeBaseEntity, String vendorPid, String vendorName) {
        // Asks for a single ad and uses the first element of the list. On success the ad is
        // cached, and if the holder is still bound it is drawn with the icon URL as its image, its
        // exposure is reported and clicks are forwarded to the SDK.
        new NativeAD(context, "YOUR_GDT_APP_ID", vendorPid, new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> adList) {
                if (StringUtils.isEmptyList(adList)) {
                    retryOrFail(rankAdEntity, homeBaseEntity);
                    return;
                }
                if (adList.get(0) != null) {
                    final NativeADDataRef ref = adList.get(0);
                    rankAdEntity.setNativeADDataRef(ref);
                    if (rankAdEntity == HomeAdViewHolder.this.rankAdEntity) {
                        bindCreative(ref.getIconUrl(), ref.getTitle(), ref.getDesc(), "guangdiantong");
                        ref.onExposured(itemView);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ref.onClicked(v);
                            }
                        });
                    }
                }
            }

            @Override
            public void onNoAD(final com.qq.e.comm.util.AdError adError) {
                Logger.warn("onNoAD=========" + adError.getErrorMsg() + " code==" + adError.getErrorCode());
                // Wrapping retryOrFail in an Observable subscribed on the main-thread scheduler
                // makes the retry, which updates views, run on the Android main thread.
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        retryOrFail(rankAdEntity, homeBaseEntity);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
            }

            @Override
            public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

            }

            @Override
            public void onADError(final NativeADDataRef nativeADDataRef, final com.qq.e.comm.util.AdError errorMsg) {
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        retryOrFail(rankAdEntity, homeBaseEntity);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
            }
        }).loadAD(1);
    }

    private void loadTouTiaoAd(final ModularRankAdEntity rankAdEntity, final HomeBaseEntity homeBaseEntity, String vendorPid, String vendorName) {
        // The accepted image size comes from the head entry, which is the entry being tried; one
        // feed ad is requested with deep links allowed.
        TTAdNative adNativeLoader = TTAdManagerHolder.get(context).createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder().setCodeId(vendorPid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(rankAdEntity.getAd().getAds().get(0).getWidth(), rankAdEntity.getAd().getAds().get(0).getHeight())
                .setAdCount(1)
                .build();
        adNativeLoader.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.warn("onError==" + code + " message==" + message);
                retryOrFail(rankAdEntity, homeBaseEntity);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // A null or empty list counts as a failure.
                if (ads == null || ads.isEmpty()) {
                    retryOrFail(rankAdEntity, homeBaseEntity);
                    Logger.warn("on FeedAdLoaded: ad is null!");
                } else {
                    Logger.warn("on FeedAdLoaded: ad is success!");
                    if (rankAdEntity != null)
                        rankAdEntity.setFeedAd(ads.get(0));
                    if (rankAdEntity == HomeAdViewHolder.this.rankAdEntity) {
                        showFeedAd(ads.get(0));
                    }
                }
            }
        });
    }

    /**
     * Picks the image to show: the first image of the list, else the icon if it is valid, else no
     * image. Title and description come from the ad, with the default title when the title is
     * blank.
     */
    private void showFeedAd(final TTFeedAd feedAd) {
        if (!StringUtils.isEmptyList(feedAd.getImageList())) {
            coverImage.setController(Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setUri(Uri.parse(StringUtils.toStringOrEmpty(feedAd.getImageList().get(0).getImageUrl())))
                    .build());
            bindCreative(feedAd.getImageList().get(0).getImageUrl(),
                    feedAd.getTitle(), feedAd.getDescription(), "toutiao_sdk");
        } else if (feedAd.getIcon() != null && feedAd.getIcon().isValid()) {
            coverImage.setController(Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setUri(Uri.parse(StringUtils.toStringOrEmpty(feedAd.getIcon().getImageUrl())))
                    .build());
            bindCreative(feedAd.getIcon().getImageUrl(),
                    feedAd.getTitle(), feedAd.getDescription(), "toutiao_sdk");
        } else {
            bindCreative("",
                    feedAd.getTitle(), feedAd.getDescription(), "toutiao_sdk");
        }
        // The whole row is registered both as click area and as creative area, so the SDK handles
        // taps anywhere on it.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(itemView);
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(itemView);
        feedAd.registerViewForInteraction((ViewGroup) itemView,
                clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        Logger.warn("onAdClicked=====");
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        if (ad != null) {
                            Logger.warn("\u5e7f\u544a" + ad.getTitle() + "\u88ab\u521b\u610f\u6309\u94ae\u88ab\u70b9\u51fb");
                            // A creative click on an ad whose interaction type is 4 also shows a
                            // toast.
                            if (feedAd.getInteractionType() == 4) {
                                ToastUtils.show("\u5f00\u59cb\u4e0b\u8f7d");
                            }
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                    }
                });
    }

    /**
     * Shared by every failure path; the head entry is removed in both branches. When the holder
     * has moved to another item, the loadAd flag is cleared instead of dispatching, so the next
     * bindAd given this entity restarts loading from the shortened list rather than replaying an
     * empty cache.
     */
    private void retryOrFail(final ModularRankAdEntity rankAdEntity, final HomeBaseEntity homeBaseEntity) {
        // still bound to the same item: drop the failed ad and try the next one
        if (rankAdEntity == this.rankAdEntity && homeBaseEntity == this.homeBaseEntity) {
            if (rankAdEntity.getAd().getAds() != null && !StringUtils.isEmptyList(rankAdEntity.getAd().getAds()) && rankAdEntity.getAd().getAds().get(0) != null) {
                rankAdEntity.getAd().getAds().remove(0);
            }
            dispatchAd(rankAdEntity, homeBaseEntity);
        } else {
            if (rankAdEntity.getAd().getAds() != null && !StringUtils.isEmptyList(rankAdEntity.getAd().getAds()) && rankAdEntity.getAd().getAds().get(0) != null) {
                rankAdEntity.getAd().getAds().remove(0);
            }
            rankAdEntity.setLoadAd(false);
        }
    }

    /**
     * Implemented by the list owner to drop a row whose ad entries were all absent or failed.
     */
    public interface AdFallbackListener {
        void onItemRemove(HomeBaseEntity advert);
    }
}
