/*
 * Shows one ad inside a topic comment list, laid out like a comment row, by walking the chain of
 * ad entries held in its TopicDetailCommentAdDescriptor. loadAd reads the descriptor's current Ads
 * entry and either draws data already cached on that entry or requests it: a batched integrated
 * request, a server ad item, or one of the NativeAD, CTService or TTAdNative SDKs. Each async
 * success callback caches its result on the Ads object and draws it only if the descriptor still
 * has the position it was requested for. Error callbacks move the descriptor on and call loadAd
 * again. Request, show and click events go to AdStatistics on the primary or secondary channel
 * that the descriptor selects.
 */
package com.soltetia.cartoon.common.view.adview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnomex.sdk.wmsdk.AdSlot;
import com.dalnomex.sdk.wmsdk.TTAdNative;
import com.dalnomex.sdk.wmsdk.TTFeedAd;
import com.dalnomex.sdk.wmsdk.TTNativeAd;
import com.pridefen.ads.core.CTAdvanceNative;
import com.pridefen.ads.core.CTNative;
import com.pridefen.ads.core.CTService;
import com.pridefen.ads.enums.CTImageRatioType;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean.MaterialBean;
import com.soltetia.cartoon.common.analytics.AdStatistics;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.impl.NativeAdListenerAdapter;
import com.soltetia.cartoon.common.utils.AdClickHandler;
import com.soltetia.cartoon.common.utils.AdParamsBuilder;
import com.soltetia.cartoon.common.utils.AdSignUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.AdWebView;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.entity.AdEntity;
import com.soltetia.cartoon.entity.AdEntity.Ad.Ads;
import com.soltetia.cartoon.module.ad.TTAdManagerHolder;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.johnny.http.HttpTask;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 帖子广告
 */
public class TopicDetailCommentAdView extends BaseCustomRlView {

    /**
     * Comment-row widgets reused for the ad: the user-name line carries the ad title and the
     * comment text carries the ad description.
     */
    private TextView userNameView;
    private TextView adTextView;
    /**
     * Shown only for integrated material ads, which arrive as HTML; every other path hides it.
     */
    private AdWebView adWebView;
    private TextView niceView;
    private TextView timeView;
    private RecycledImageView adImageView;
    private RecycledImageView adTagView;
    private View lineView;
    private View webLineView;
    /**
     * Visible only while an ad from vendor code 16 is on screen; every other display path and
     * refresh hide it.
     */
    private ImageView gdtIconView;

    /**
     * Holds the ad chain for this row: the current entry, the full list, the row position and the
     * channel. Async callbacks compare their captured position with it to tell whether the row
     * still shows the same slot.
     */
    private TopicDetailCommentAdDescriptor descriptor;

    /**
     * Shared image loader singleton, used for ad images and for the ad-sign badge.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public TopicDetailCommentAdView(Context context) {
        super(context);
    }

    public TopicDetailCommentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicDetailCommentAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adview_detail_topic_comment;
    }

    @Override
    protected void initView(Context context) {
        // The ids come from the layout returned by getLayoutId, so this lookup only works on a
        // view built from that layout.
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        niceView = (TextView) findViewById(R.id.tv_comment_nice);
        timeView = (TextView) findViewById(R.id.tv_time);

        adTextView = (TextView) findViewById(R.id.tv_ad_context);
        lineView = findViewById(R.id.line);
        adImageView = (RecycledImageView) findViewById(R.id.iv_ad_image);
        adTagView = (RecycledImageView) findViewById(R.id.iv_ad_tag);
        adWebView = (AdWebView) findViewById(R.id.adwebview);

        gdtIconView = (ImageView) findViewById(R.id.iv_gdt);
        gdtIconView.setVisibility(GONE);
        webLineView = findViewById(R.id.web_line);

        // The like label and the date make the ad look like an ordinary comment; neither changes
        // per ad.
        niceView.setText(ManhuarenApplication.getInstance().getResources().getString(R.string.str_nice));
        // The date is formatted once, when the view is built, so a row reused later still shows
        // its creation day, for example 2-digit month and day as in yyyy-MM-dd.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        timeView.setText(sdf.format(new Date()));
    }

    /**
     * Clears everything the previous ad drew and removes the previous click listener before
     * loading, so a recycled row never keeps an old ad's text, image or click handling. It always
     * returns false.
     */
    public boolean refresh() {
        gdtIconView.setVisibility(GONE);
        adImageView.setVisibility(GONE);
        userNameView.setText("");
        adTextView.setText("");
        adWebView.setVisibility(GONE);
        adTagView.setVisibility(GONE);
        webLineView.setVisibility(GONE);
        setOnClickListener(null);
        setClickable(false);
        loadAd();
        return false;
    }

    @Override
    public TopicDetailCommentAdDescriptor getDescriptor() {
        // With no descriptor set, each call returns a fresh empty descriptor, so changes made
        // through it, such as moveNext, are not kept between calls.
        return descriptor == null ? new TopicDetailCommentAdDescriptor() : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker marker) {
        // The marker must be a TopicDetailCommentAdDescriptor; any other type throws
        // ClassCastException on this cast.
        this.descriptor = (TopicDetailCommentAdDescriptor) marker;
    }

    /**
     * Dispatches on the current entry: integrated entries first, then by vendor code. Cached data
     * is drawn at once; otherwise a request is started. Fallbacks call moveNext and then this
     * method again, so the chain is walked entry by entry until something shows or no current
     * entry is left.
     */
    public void loadAd() {
        if (descriptor == null)
            return;
        Ads currentAds = descriptor.getCurrentAds();
        if (currentAds == null) {
            return;
        }
        // The integrated check comes before the vendor check, so an integrated entry goes to the
        // batch path whatever its vendor code.
        if (currentAds.getIsIntergrated() == 1) {
            //聚合广告，如果有数据就显示
            if (currentAds.getmMangaPlatformAdBean() != null && !StringUtils.isEmptyList(currentAds.getmMangaPlatformAdBean().getBatch_ma())) {
                // Only the first material of the cached batch response is drawn.
                showMaterialAd(currentAds, currentAds.getmMangaPlatformAdBean().getBatch_ma().get(0));
            } else {
                requestManyPlatformAd(descriptor.getAdsList(), currentAds, descriptor.getPosition());
            }
        } else if (currentAds.getVendor() == 1) {
            //平台广告
            if (currentAds.getGetAditem() != null) {
                // A cached server ad item is drawn directly; its title also serves as the
                // statistics label.
                showAdContent(currentAds.getGetAditem().getAdImage(), currentAds.getGetAditem().getAdTitle(), currentAds.getGetAditem().getAdContent(), currentAds, currentAds.getGetAditem().getAdTitle());
            } else {
                requestAdItem(currentAds, descriptor.getPosition());
            }
        } else if (currentAds.getVendor() == 16) {
            //广点通sdk
            if (currentAds.getmNativeADDataRef() != null) {
                // A cached native ad reference is drawn without a new SDK request.
                showGdtAd(currentAds.getmNativeADDataRef().getIconUrl(), currentAds.getmNativeADDataRef().getTitle(), currentAds.getmNativeADDataRef().getDesc(), currentAds);
            } else {
                loadGdtAd(currentAds, descriptor.getPosition(), currentAds.getVendorPid());
            }
        } else if (currentAds.getVendor() == 25) {

        } else if (currentAds.getVendor() == 24) {
            //PrideFen sdk
            if (currentAds.getcTAdvanceNative() != null) {
                showAdContent(currentAds.getcTAdvanceNative().getImageUrl(), currentAds.getcTAdvanceNative().getTitle(), currentAds.getcTAdvanceNative().getDesc(), currentAds, "");
                // The click area is registered again each time the cached ad is drawn, because
                // refresh removes the row's click listener first.
                currentAds.getcTAdvanceNative().registeADClickArea(this);
            } else {
                loadPridefenAd(currentAds, descriptor.getPosition(), currentAds.getVendorPid());
            }
        } else if (currentAds.getVendor() == 46) {
            //头条sdk
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getDescriptor().moveNext();
                loadAd();
                return;
            }
            if (currentAds.getFeedAd() != null) {
                showToutiaoAd(currentAds, currentAds.getFeedAd(), descriptor.getPosition());
            } else {
                loadToutiaoAd(currentAds, descriptor.getPosition(), currentAds.getVendorPid());
            }
        }
    }

    /**
     * Draws an integrated material as HTML in the AdWebView and hides the image and icon. The web
     * view's descriptor gets the HTML, the slot id, a height converted from dp to px, the material
     * itself and the screen width before load is called.
     */
    private void showMaterialAd(Ads currentAds, MaterialBean materialBean) {
        if (materialBean == null) return;
        gdtIconView.setVisibility(GONE);
        adImageView.setVisibility(GONE);
        userNameView.setText(materialBean.getTitle());
        adTextView.setText(materialBean.getSub_title());

        webLineView.setVisibility(View.VISIBLE);
        adWebView.getDescriptor().setHtml(materialBean.getHtml());
        if (currentAds != null) {
            adWebView.getDescriptor().setPid(currentAds.getVendorPid());
            // The entry height is stored in dp; converting it here lets the web view be sized in
            // pixels.
            adWebView.getDescriptor().setHeight((int) ManhuarenApplication.dpToPxFloat(currentAds.getHeight()));
        }
        adWebView.getDescriptor().setMaterial(materialBean);
        adWebView.getDescriptor().setWidth(ManhuarenApplication.getScreenWidth());

        adWebView.load();
        adWebView.setVisibility(VISIBLE);

        // A null entry still draws the material but reports nothing, since there is no slot to
        // report against.
        if (currentAds == null) return;
        if (getDescriptor().isPrimaryChannel()) {
            // For integrated ads the show event carries the encoded parameters of every integrated
            // slot in the list rather than one slot id.
            AdStatistics.reportShowPrimary(getContext(), AdStatistics.encodeParams(buildPlatformParams(getDescriptor().getAdsList())), getDescriptor().getPosition(), "manyPlatformAd", "api");
        } else {
            AdStatistics.reportShowSecondary(getContext(), AdStatistics.encodeParams(buildPlatformParams(getDescriptor().getAdsList())), getDescriptor().getPosition(), "manyPlatformAd", "api");
        }
    }

    /**
     * Same display as showAdContent, plus the vendor icon; the fixed label names this source in
     * the show report.
     */
    private void showGdtAd(String adImage, String adTitle, String adContent, Ads currentAds) {
        gdtIconView.setVisibility(VISIBLE);
        showAdContent(adImage, adTitle, adContent, currentAds, "guangdiantong");
    }

    /**
     * Draws an image ad: hides the web view, shows the image and tag, fills title and description
     * and reports a show event labelled with mangatitle. Resetting the image to resource 0 first
     * stops the previous ad's picture showing while the new one loads.
     */
    private void showAdContent(String adImage, String adTitle, String adContent, Ads currentAds, String mangatitle) {
        webLineView.setVisibility(GONE);
        adImageView.setVisibility(View.VISIBLE);
        adImageView.setImageResource(0);
        userNameView.setText("");
        adTextView.setText("");
        // The separator line follows the descriptor's setting, not the ad.
        lineView.setVisibility(getDescriptor().isLineVisible() ? View.VISIBLE : View.GONE);
        adWebView.setVisibility(GONE);
        imageLoader.displayImage(StringUtils.toStringOrEmpty(adImage), adImageView, ImageOptions.plainOptions());
        if (currentAds != null) {
            AdSignUtils.showAdSign(adTagView, currentAds.getIsShowAdSign(), currentAds.getAdSignUrl(), imageLoader);
        } else {
            adTagView.setVisibility(GONE);
        }
        // A blank title falls back to the default ad title string, so the title line is never
        // empty.
        userNameView.setText(StringUtils.defaultIfBlank(adTitle, ManhuarenApplication.getInstance().getString(R.string.str_ad_def_title)));
        adTextView.setText(StringUtils.toStringOrEmpty(adContent));
        // An empty description hides the text line entirely instead of leaving a blank gap.
        if (StringUtils.isEmptyString(adContent)) {
            adTextView.setVisibility(View.GONE);
        } else {
            adTextView.setVisibility(View.VISIBLE);
        }

        // Reporting needs the entry's slot id and vendor name, so a null entry ends here after
        // drawing.
        if (currentAds == null) return;
        if (getDescriptor().isPrimaryChannel()) {
            AdStatistics.reportShowPrimary(getContext(), currentAds.getVendorPid(), getDescriptor().getPosition(), mangatitle, StringUtils.toStringOrEmpty(currentAds.getVendorName()));
        } else {
            AdStatistics.reportShowSecondary(getContext(), currentAds.getVendorPid(), getDescriptor().getPosition(), mangatitle, StringUtils.toStringOrEmpty(currentAds.getVendorName()));
        }
    }

    /**
     * Draws a TTFeedAd in the image layout. Unlike showAdContent it does not report the show at
     * once; the SDK's onAdShow callback does, and clicks are reported from onAdCreativeClick.
     */
    private void showToutiaoAd(Ads currentAds, TTFeedAd feedAd, final int position) {
        webLineView.setVisibility(GONE);
        adImageView.setVisibility(View.VISIBLE);
        adImageView.setImageResource(0);
        userNameView.setText("");
        adTextView.setText("");
        lineView.setVisibility(getDescriptor().isLineVisible() ? View.VISIBLE : View.GONE);
        adWebView.setVisibility(GONE);
        // The first image in the image list is preferred; the icon is used only when the list is
        // empty and the icon is non-null and valid. With neither, the image stays cleared.
        if (!StringUtils.isEmptyList(feedAd.getImageList())) {
            imageLoader.displayImage(StringUtils.toStringOrEmpty(feedAd.getImageList().get(0).getImageUrl()), adImageView, ImageOptions.plainOptions());
        } else if (feedAd.getIcon() != null && feedAd.getIcon().isValid()) {
            imageLoader.displayImage(StringUtils.toStringOrEmpty(feedAd.getIcon().getImageUrl()), adImageView, ImageOptions.plainOptions());
        }

        if (currentAds != null) {
            AdSignUtils.showAdSign(adTagView, currentAds.getIsShowAdSign(), currentAds.getAdSignUrl(), imageLoader);
        } else {
            adTagView.setVisibility(GONE);
        }
        userNameView.setText(StringUtils.defaultIfBlank(feedAd.getTitle(), ManhuarenApplication.getInstance().getString(R.string.str_ad_def_title)));
        adTextView.setText(StringUtils.toStringOrEmpty(feedAd.getDescription()));
        if (StringUtils.isEmptyString(feedAd.getDescription())) {
            adTextView.setVisibility(View.GONE);
        } else {
            adTextView.setVisibility(View.VISIBLE);
        }
        // The whole row is registered both as the click view and as the creative click view, so a
        // tap anywhere on it counts as a creative click.
        List<View> views = new ArrayList<>();
        views.add(this);
        List<View> creativeClickViews = new ArrayList<>();
        creativeClickViews.add(this);
        feedAd.registerViewForInteraction(this, views, creativeClickViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                Logger.warn("onAdClicked=====");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad == null) return;
                Logger.warn("" + ad.getTitle() + "");
                if (feedAd.getInteractionType() == 4) {
                    ToastUtils.show("");
                }
                if (currentAds == null) return;
                // The click report uses the position captured when the ad was drawn, while the
                // show report reads the descriptor's current position.
                if (getDescriptor().isPrimaryChannel()) {
                    AdStatistics.reportClickPrimary(context, currentAds.getVendorPid(), position, "toutiao_sdk", currentAds.getVendorName());
                } else {
                    AdStatistics.reportClickSecondary(context, currentAds.getVendorPid(), position, "toutiao_sdk", currentAds.getVendorName());
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad == null) return;
                if (currentAds == null) return;
                if (getDescriptor().isPrimaryChannel()) {
                    AdStatistics.reportShowPrimary(getContext(), currentAds.getVendorPid(), getDescriptor().getPosition(), "toutiao_sdk", StringUtils.toStringOrEmpty(currentAds.getVendorName()));
                } else {
                    AdStatistics.reportShowSecondary(getContext(), currentAds.getVendorPid(), getDescriptor().getPosition(), "toutiao_sdk", StringUtils.toStringOrEmpty(currentAds.getVendorName()));
                }
            }
        });
    }

    /**
     * Stored through setCloseAdCallback; it receives a row position.
     */
    private CloseAdCallback closeAdCallback;

    public void setCloseAdCallback(TopicDetailCommentAdView.CloseAdCallback closeAdCallback) {
        this.closeAdCallback = closeAdCallback;
    }

    /**
     * Callback taking the position of the ad row to close.
     */
    public interface CloseAdCallback {
        void onCloseAd(int position);
    }

    /**
     * 请求聚合广告数据
     */
    public HttpTask requestManyPlatformAd(ArrayList<AdEntity.Ad.Ads> ads, final AdEntity.Ad.Ads mAds, final int position) {
        // With no list there is nothing to batch, so null is returned and the chain is left
        // unchanged.
        if (StringUtils.isEmptyList(ads)) return null;

        // The request id is the current time in milliseconds as a string, for example
        // 1700000000000.
        String adver_id = StringUtils.toStringOrEmpty(System.currentTimeMillis());
        final ArrayList<HashMap<String, Object>> list = buildPlatformParams(ads);
        // No integrated slot produced parameters, so every consecutive integrated entry is skipped
        // and loading goes on with the next kind of entry.
        if (StringUtils.isEmptyList(list)) {
            skipIntegratedAds();
            loadAd();
            return null;
        }
        // The request is reported with the same encoded batch parameters that the show report uses
        // later.
        if (getDescriptor().isPrimaryChannel()) {
            AdStatistics.reportRequestPrimary(getContext(), AdStatistics.encodeParams(list), getDescriptor().getPosition(), "manyPlatformAd", "api");
        } else {
            AdStatistics.reportRequestSecondary(getContext(), AdStatistics.encodeParams(list), getDescriptor().getPosition(), "manyPlatformAd", "api");
        }
        return ApiRequests.getAdvertisement(list, "", "", "", adver_id, new MHRCallbackListener<MangaPlatformAdBean>() {
            // The entry and position are captured so the callback can tell whether the row moved
            // on while the request ran.
            AdEntity.Ad.Ads tempAd = mAds;
            int tempPosition = position;

            @Override
            public void onSuccess(MangaPlatformAdBean adResponseBean) {
                // Success needs a non-null response, rc equal to "1000" and at least one material;
                // anything else counts as failure.
                if (adResponseBean != null && StringUtils.isEqual(adResponseBean.getRc(), "1000") && !StringUtils.isEmptyList(adResponseBean.getBatch_ma())) {
                    // The material is drawn only if the row still has the requested position, but
                    // it is cached on the entry in either case so a later loadAd shows it without
                    // a new request.
                    if (tempPosition == descriptor.getPosition()) {
                        showMaterialAd(tempAd, adResponseBean.getBatch_ma().get(0));
                    }
                    if (tempAd != null) {
                        tempAd.setmMangaPlatformAdBean(adResponseBean);
                    }
                    AdClickHandler.reportImpression(adResponseBean.getBatch_ma().get(0).getImpr_url(), adResponseBean.getBatch_ma().get(0).getClient_report());
                } else {
                    // All failure paths skip the whole run of integrated entries, because one
                    // batch request covers all of them.
                    skipIntegratedAds();
                    loadAd();
                }
            }

            @Override
            public void onCustomException(String str, String str1) {
                skipIntegratedAds();
                loadAd();
            }

            @Override
            public void onFailure(HttpException httpe) {
                skipIntegratedAds();
                loadAd();
            }
        });
    }

    /**
     * 构造聚合数据上报信息
     */
    public ArrayList<HashMap<String, Object>> buildPlatformParams(ArrayList<AdEntity.Ad.Ads> ads) {
        // Collects slot parameters for every entry marked integrated, whatever its position in the
        // list; non-integrated entries are passed over. Entries for which AdParamsBuilder returns
        // null are left out, so the result can be empty even when the input is not.
        if (StringUtils.isEmptyList(ads)) return null;
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        for (AdEntity.Ad.Ads item : ads) {
            if (item.getIsIntergrated() != 1) continue;
            HashMap<String, Object> mHashMap = AdParamsBuilder.adSlotParams(item.getVendor(), item.getVendorPid(), item.getWidth(), item.getHeight());
            if (mHashMap != null)
                list.add(mHashMap);
        }
        return list;
    }


    /**
     * Always steps past the current entry, then past any integrated entries that follow directly,
     * stopping at the first non-integrated entry or when no current entry is left.
     */
    private void skipIntegratedAds() {
        getDescriptor().moveNext();
        while (getDescriptor().getCurrentAds() != null && getDescriptor().getCurrentAds().getIsIntergrated() == 1) {
            getDescriptor().moveNext();
        }
    }

    /**
     * The most recently created native ad loader, replaced on every loadGdtAd call.
     */
    private NativeAD nativeAD;
    /**
     * Set while a TTAdNative feed request is pending, together with the position it was started
     * for, so that repeated loadAd calls for the same position do not start a second request.
     */
    private boolean isLoadingToutiao = false;
    private int loadingToutiaoPosition;

    /**
     * 广点通
     */
    public void loadGdtAd(Ads ad, final int place, String integratedPid) {
        // The request is reported only when an entry is given; the SDK request runs either way.
        if (ad != null) {
            if (getDescriptor().isPrimaryChannel()) {
                AdStatistics.reportRequestPrimary(getContext(), ad.getVendorPid(), getDescriptor().getPosition(), "guangdiantong", StringUtils.defaultIfBlank(ad.getVendorName(), ""));
            } else {
                AdStatistics.reportRequestSecondary(getContext(), ad.getVendorPid(), getDescriptor().getPosition(), "guangdiantong", StringUtils.defaultIfBlank(ad.getVendorName(), ""));
            }
        }
        // The listener captures the entry and position so late results can be matched against the
        // row's current state.
        nativeAD = new NativeAD(context, "", integratedPid, new NativeAD.NativeAdListener() {
            Ads tempAd = ad;
            int position = place;

            @Override
            public void onADLoaded(List<NativeADDataRef> adList) {
                // An empty result list returns without drawing or moving to the next entry.
                if (StringUtils.isEmptyList(adList)) return;
                if (tempAd != null) {
                    tempAd.setmNativeADDataRef(adList.get(0));
                }
                if (position == descriptor.getPosition()) {
                    showGdtAd(adList.get(0).getIconUrl(), adList.get(0).getTitle(), adList.get(0).getDesc(), tempAd);
                    // Exposure is reported to the SDK only when the ad is actually drawn on this
                    // row.
                    adList.get(0).onExposured(TopicDetailCommentAdView.this);
                }
            }

            @Override
            public void onADError(NativeADDataRef adData, AdError error) {
                // The fallback runs through an Observable subscribed on the Android main thread,
                // so moveNext and the view updates in loadAd happen on the UI thread. It advances
                // only if the descriptor still points at the failed entry.
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        if (tempAd == getDescriptor().getCurrentAds()) {
                            getDescriptor().moveNext();
                            loadAd();
                        }
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
            }

            @Override
            public void onADStatusChanged(NativeADDataRef arg0) {

            }

            @Override
            public void onNoAD(AdError error) {
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        if (tempAd == getDescriptor().getCurrentAds()) {
                            getDescriptor().moveNext();
                            loadAd();
                        }
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
            }

        });
        // Requests a single ad from the SDK.
        nativeAD.loadAD(1);
    }

    /**
     * 平台广告
     */
    private void requestAdItem(final Ads ads, final int place) {
        // The statistics label is the cached item's title when there is one, otherwise an empty
        // string.
        if (ads != null) {
            String mangatitle = ads.getGetAditem() != null ? ads.getGetAditem().getAdTitle() : "";
            if (getDescriptor().isPrimaryChannel()) {
                AdStatistics.reportRequestPrimary(getContext(), ads.getVendorPid(), getDescriptor().getPosition(), mangatitle, StringUtils.defaultIfBlank(ads.getVendorName(), ""));
            } else {
                AdStatistics.reportRequestSecondary(getContext(), ads.getVendorPid(), getDescriptor().getPosition(), mangatitle, StringUtils.defaultIfBlank(ads.getVendorName(), ""));
            }
        }
        // A null entry cannot be requested, so the next entry is tried at once.
        if (ads == null) {
            getDescriptor().moveNext();
            loadAd();
            return;
        }
        ApiRequests.getAditem(ads.getAdId(), new MHRCallbackListener<GetAditemBean>() {
            int position = place;
            Ads tempAd = ads;

            @Override
            public void onSuccess(GetAditemBean getAditemBean) {
                // A null response is neither cached nor drawn, and it does not move the chain on.
                if (tempAd != null && getAditemBean != null) {
                    tempAd.setGetAditem(getAditemBean);
                }
                if (position == descriptor.getPosition() && getAditemBean != null) {
                    showAdContent(getAditemBean.getAdImage(), getAditemBean.getAdTitle(), getAditemBean.getAdContent(), tempAd, getAditemBean.getAdTitle());
                }
            }

            @Override
            public void onCustomException(String str, String msg) {
                // Both error paths advance only if the failed entry is still current, so a stale
                // response cannot skip an ad the row has moved on to.
                if (tempAd == getDescriptor().getCurrentAds()) {
                    getDescriptor().moveNext();
                    loadAd();
                }
            }

            @Override
            public void onFailure(HttpException e) {
                if (tempAd == getDescriptor().getCurrentAds()) {
                    getDescriptor().moveNext();
                    loadAd();
                }
            }
        });
    }

    /**
     * CloudTech广告
     *
     * @param ad            广告数据
     * @param position      数组index
     * @param integratedPid 广告位置id
     */
    private void loadPridefenAd(final Ads ad, final int position, String integratedPid) {
        // An entry without a slot id cannot be requested, so the next entry is tried without
        // sending a request report.
        if (ad == null || StringUtils.isEmptyString(integratedPid)) {
            getDescriptor().moveNext();
            loadAd();
            return;
        }
        if (getDescriptor().isPrimaryChannel()) {
            AdStatistics.reportRequestPrimary(getContext(), ad.getVendorPid(), getDescriptor().getPosition(), "", StringUtils.defaultIfBlank(ad.getVendorName(), ""));
        } else {
            AdStatistics.reportRequestSecondary(getContext(), ad.getVendorPid(), getDescriptor().getPosition(), "", StringUtils.defaultIfBlank(ad.getVendorName(), ""));
        }
        // Asks CTService for one advanced native ad with a 19:10 image ratio for the given slot
        // id.
        CTService.getAdvanceNative(integratedPid, context, CTImageRatioType.RATIO_19_TO_10, new NativeAdListenerAdapter() {
            Ads tempAd = ad;
            int tempPosition = position;

            @Override
            public void onAdviewGotAdSucceed(CTNative n) {
                if (n == null) return;
                // The result is cast to CTAdvanceNative; any other CTNative type would throw
                // ClassCastException here.
                CTAdvanceNative advanceNative = (CTAdvanceNative) n;
                if (tempAd != null)
                    tempAd.setcTAdvanceNative(advanceNative);
                if (tempPosition == descriptor.getPosition()) {
                    showAdContent(advanceNative.getImageUrl(), advanceNative.getTitle(), advanceNative.getDesc(), tempAd, "");
                    // The whole row becomes the SDK's click area; clicks come back through
                    // onAdviewClicked.
                    advanceNative.registeADClickArea(TopicDetailCommentAdView.this);
                }
            }

            @Override
            public void onAdviewGotAdFail(CTNative arg0) {
                if (tempAd == getDescriptor().getCurrentAds()) {
                    getDescriptor().moveNext();
                    loadAd();
                }
            }

            @Override
            public void onAdviewClicked(CTNative arg0) {
                if (tempAd == null) return;
                if (getDescriptor().isPrimaryChannel()) {
                    // The click report uses the position captured when the request started.
                    AdStatistics.reportClickPrimary(context, tempAd.getVendorPid(), position, "", tempAd.getVendorName());
                } else {
                    AdStatistics.reportClickSecondary(context, tempAd.getVendorPid(), position, "", tempAd.getVendorName());
                }
            }
        });
    }


    /**
     * 加载头条广告
     *
     * @param ad            广告数据
     * @param position      数组index
     * @param integratedPid 广告位置id
     */
    private void loadToutiaoAd(final Ads ad, final int position, String integratedPid) {
        // A second call for a position that already has a pending request returns at once; a call
        // for a different position replaces the tracked position and starts its own request.
        if (isLoadingToutiao && loadingToutiaoPosition == position) return;
        isLoadingToutiao = true;
        loadingToutiaoPosition = position;

        // The in-flight flag is cleared before falling through, otherwise the next attempt for
        // this position would be blocked.
        if (ad == null || StringUtils.isEmptyString(integratedPid)) {
            isLoadingToutiao = false;
            getDescriptor().moveNext();
            loadAd();
            return;
        }
        if (getDescriptor().isPrimaryChannel()) {
            AdStatistics.reportRequestPrimary(getContext(), ad.getVendorPid(), getDescriptor().getPosition(), "toutiao_sdk", StringUtils.defaultIfBlank(ad.getVendorName(), ""));
        } else {
            AdStatistics.reportRequestSecondary(getContext(), ad.getVendorPid(), getDescriptor().getPosition(), "toutiao_sdk", StringUtils.defaultIfBlank(ad.getVendorName(), ""));
        }
        TTAdNative mTTAdNative = TTAdManagerHolder.get(context).createAdNative(context);
        // The slot asks for one ad with deep-link support and an image size taken from the entry's
        // width and height.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(integratedPid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(ad.getWidth(), ad.getHeight())
                .setAdCount(1)
                .build();
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            int tempPosition = position;
            Ads tempAd = ad;

            @Override
            public void onError(int code, String message) {
                Logger.warn("onError==" + code + " message==" + message);
                // The flag is cleared on every outcome, error, empty result or success, so a later
                // load for this position can run.
                isLoadingToutiao = false;
                if (tempAd == getDescriptor().getCurrentAds()) {
                    getDescriptor().moveNext();
                    loadAd();
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // An empty result clears the flag but neither draws nor moves to the next entry.
                if (ads == null || ads.isEmpty()) {
                    isLoadingToutiao = false;
                    Logger.warn("on FeedAdLoaded: ad is null!");
                    return;
                }
                Logger.warn("on FeedAdLoaded: ad is success!");
                if (tempAd != null) {
                    // The first feed ad is cached on the entry so loadAd can draw it later without
                    // a new request.
                    tempAd.setFeedAd(ads.get(0));
                }
                if (tempPosition == descriptor.getPosition()) {
                    showToutiaoAd(tempAd, ads.get(0), tempPosition);
                }
                isLoadingToutiao = false;
            }
        });
    }
}
