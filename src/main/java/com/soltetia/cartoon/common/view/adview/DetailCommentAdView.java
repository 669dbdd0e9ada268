/*
 * Shows one advertisement styled as an entry in a comment list, walking a waterfall of ad sources
 * held by an AdDescriptor. clearAd resets every visible part and calls loadAd, which looks at the
 * descriptor's current Ads entry. If an earlier load already cached a result on that entry, it is
 * rendered at once; otherwise the loader for that vendor is started. Each loader reports a
 * request, caches a successful result on the Ads object, and renders it only if the descriptor
 * still has the position the request was made for. On failure a loader calls moveNext and then
 * loadAd, so the next source is tried; setDescriptor must come before clearAd, since loadAd does
 * nothing without a descriptor.
 */
package com.soltetia.cartoon.common.view.adview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.soltetia.cartoon.common.analytics.AdStatistics;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.impl.NativeAdListenerAdapter;
import com.soltetia.cartoon.common.utils.ActivityUtils;
import com.soltetia.cartoon.common.utils.AdClickHandler;
import com.soltetia.cartoon.common.utils.AdParamsBuilder;
import com.soltetia.cartoon.common.utils.AdSignUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.AdWebView;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.entity.AdEntity;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 描述:评论区详情广告view
 */
public class DetailCommentAdView extends BaseCustomRlView {

    /**
     * Text parts of the comment-style frame: the ad title goes in userNameView and the description
     * in adContentView, while the like, area and time views only carry the placeholder values set
     * in initView.
     */
    private TextView userNameView;
    private TextView commentNiceView;
    private TextView areaView;
    private TextView timeView;
    private TextView adContentView;
    /**
     * These three views are switched together by the descriptor's compact flag: compact shows both
     * lines and hides the space, otherwise the space shows and both lines are hidden.
     */
    private View spaceView;
    private View lineSpaceView;
    private View lineView;

    /**
     * Where each kind of creative is drawn: adImageView for image ads, adContentLayout for a view
     * supplied by an SDK, and adWebView for HTML material from the aggregation request. adTagView
     * carries the ad sign, and gdtImageView is made visible only by showGdtAd.
     */
    private RecycledImageView adImageView;
    private ImageView gdtImageView;
    private RelativeLayout adContentLayout;
    private RecycledImageView adTagView;
    private AdWebView adWebView;

    /**
     * Current waterfall state. It stays null until setDescriptor is called, and loadAd returns at
     * once while it is null.
     */
    private AdDescriptor descriptor;
    private CloseAdCallback closeCallback;
    /**
     * Keeps the last NativeAD built by loadGdtAd referenced by the view after that method returns.
     */
    private NativeAD nativeAd;
    /**
     * Shared ImageLoader instance, used both for the main picture and for the ad sign.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Guard for loadToutiaoAd: true while a feed request for feedAdPosition is in flight, so a
     * repeated loadAd for that same position does not start a second request.
     */
    private boolean feedAdLoading = false;
    private int feedAdPosition;

    public DetailCommentAdView(Context context) {
        super(context);
    }

    public DetailCommentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailCommentAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the close callback and replaces any earlier one.
     */
    public void setCloseAdCallback(CloseAdCallback closeAdCallback) {
        this.closeCallback = closeAdCallback;
    }

    public interface CloseAdCallback {
        void onClose(int type);
    }

    @Override
    protected int getLayoutId() {
        // Layout whose child ids initView looks up.
        return R.layout.adview_detail_comment;
    }


    @Override
    protected void initView(Context context) {
        // Each child is looked up once here. Later methods use these fields without null checks,
        // so every id must exist in adview_detail_comment.
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        commentNiceView = findViewById(R.id.tv_comment_nice);
        areaView = findViewById(R.id.tv_area);
        timeView = findViewById(R.id.tv_time);
        adContentView = findViewById(R.id.tv_ad_context);
        spaceView = findViewById(R.id.space);
        lineSpaceView = findViewById(R.id.line_space);
        lineView = findViewById(R.id.line);
        adImageView = (RecycledImageView) findViewById(R.id.iv_ad_image);
        adTagView = (RecycledImageView) findViewById(R.id.iv_ad_tag);
        adWebView = findViewById(R.id.adwebview);
        adWebView.setOpenHardware(true);
        gdtImageView = findViewById(R.id.iv_gdt);
        // The vendor 16 mark stays hidden until showGdtAd reveals it.
        gdtImageView.setVisibility(View.GONE);
        commentNiceView.setText("");
        // The time field shows the current day in yyyy-MM-dd form. It is set once, at inflation,
        // and is not refreshed when a new ad loads; the like and area texts are left blank.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        timeView.setText(dateFormat.format(new Date()));
        areaView.setText("");
        adContentLayout = (RelativeLayout) findViewById(R.id.rl_ad_content);
    }

    /**
     * Resets every part an earlier ad could have used, including the click listener and
     * clickability, then fills the view for the descriptor's current entry. It always returns
     * false.
     */
    public boolean clearAd() {
        adContentLayout.removeAllViews();
        adImageView.setVisibility(View.GONE);
        gdtImageView.setVisibility(View.GONE);
        userNameView.setText("");
        adContentView.setText("");
        adWebView.setVisibility(View.GONE);
        adTagView.setVisibility(View.GONE);
        setOnClickListener(null);
        setClickable(false);

        // Loading restarts from the descriptor's current entry, so a result cached on that entry
        // is shown again without a new request.
        loadAd();

        return false;
    }

    @Override
    public AdDescriptor getDescriptor() {
        // When no descriptor is set, this returns a new empty AdDescriptor on each call and keeps
        // none of them. A moveNext made through it therefore has no effect on later calls.
        return descriptor == null ? new AdDescriptor() : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // The cast throws ClassCastException if a BaseMarker of another type is passed. A null is
        // accepted and turns loadAd into a no-op.
        this.descriptor = (AdDescriptor) descriptor;
    }

    /**
     * Dispatches on the current Ads entry: integrated entries (isIntergrated 1) first, then by
     * vendor code. Each branch either renders a result already cached on the entry or starts that
     * vendor's loader. Loaders move the cursor and call back into this method on failure, so one
     * call can walk several entries. Vendor 25 and any unknown code do nothing, leaving the
     * cleared view and the cursor where they are.
     */
    private void loadAd() {
        if (null == descriptor) {
            return;
        }
        AdEntity.Ad.Ads currentAd = descriptor.getCurrentAd();
        if (null == currentAd) {
            return;
        }

        // One API request covers every integrated entry in the list. isRequestApiAds keeps a
        // repeated loadAd from sending that request again while it is in flight, and in that case
        // nothing is shown yet.
        if (currentAd.getIsIntergrated() == 1) {
            //  聚合平台
            if (currentAd.getmMangaPlatformAdBean() != null
                    && !StringUtils.isEmptyList(currentAd.getmMangaPlatformAdBean().getBatch_ma())) {
                //  聚合平台回调成功
                showMaterialAd(currentAd, currentAd.getmMangaPlatformAdBean().getBatch_ma().get(0));
            } else if (!currentAd.isRequestApiAds()) {
                //  调用聚合平台
                requestManyPlatformAd(descriptor.getAdList(), currentAd, descriptor.getPosition());
            }
        } else if (currentAd.getVendor() == 1) {
            //  自有广告
            if (currentAd.getGetAditem() != null) {
                // For a cached own ad, the title also serves as the statistics label passed as
                // adIdentify.
                showImageAd(currentAd.getGetAditem().getAdImage(),
                        currentAd.getGetAditem().getAdTitle(),
                        currentAd.getGetAditem().getAdContent(), currentAd, currentAd.getGetAditem().getAdTitle());
            } else {
                // With no cached item, it is fetched by ad id, and the position is captured for
                // the staleness check in the callback.
                loadAditem(currentAd, descriptor.getPosition());
            }
        } else if (currentAd.getVendor() == 16) {
            //  广点通
            adImageView.setImageBitmap(null);
            // The image was cleared just before this, so a bitmap from an earlier ad is not
            // visible while this ad loads.
            if (currentAd.getmNativeADDataRef() != null) {
                showGdtAd(currentAd.getmNativeADDataRef().getIconUrl(), currentAd.getmNativeADDataRef().getTitle(),
                        currentAd.getmNativeADDataRef().getDesc(), currentAd);
            } else {
                loadGdtAd(currentAd, descriptor.getPosition(), currentAd.getVendorPid());
            }
        } else if (currentAd.getVendor() == 25) {
            //  不处理
        } else if (currentAd.getVendor() == 24) {
            //  pridefen
            if (currentAd.getcTAdvanceNative() != null) {
                showImageAd(currentAd.getcTAdvanceNative().getImageUrl(),
                        currentAd.getcTAdvanceNative().getTitle(),
                        currentAd.getcTAdvanceNative().getDesc(), currentAd, "");
                // The SDK object registers this view as its click area again on every cached show,
                // the same as after a fresh load.
                currentAd.getcTAdvanceNative().registeADClickArea(this);
            } else {
                loadCtAd(currentAd, descriptor.getPosition(), currentAd.getVendorPid());
            }
        } else if (currentAd.getVendor() == 46) {
            //  今日头条
            adImageView.setImageBitmap(null);
            // On API levels below ICE_CREAM_SANDWICH (14) this vendor is skipped: the cursor
            // advances and loading restarts with the next entry.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getDescriptor().moveNext();
                loadAd();
                return;
            }
            if (currentAd.getFeedAd() != null) {
                // A feed ad cached by onFeedAdLoad is shown again, and its click statistics use
                // the descriptor's current position.
                showToutiaoAd(currentAd, currentAd.getFeedAd(), descriptor.getPosition());
            } else {
                loadToutiaoAd(currentAd, descriptor.getPosition(), currentAd.getVendorPid());
            }
        } else if (currentAd.getVendor() == 6) {
            //  Inmobi
            if (currentAd.getInMobiNative() != null) {
                // A cached InMobiNative supplies a fresh primary view sized to the entry's width,
                // with adContentLayout passed as the parent.
                showCustomView(currentAd.getInMobiNative()
                                .getPrimaryViewOfWidth(mContext, adContentLayout, adContentLayout, currentAd.getWidth()),
                        currentAd.getInMobiNative().getAdTitle(),
                        currentAd.getInMobiNative().getAdDescription(), currentAd);
            } else {
                // The vendor pid is the account id, which loadInmobiAd parses to a long.
                loadInmobiAd(currentAd, descriptor.getPosition(), currentAd.getVendorPid());
            }
        }
    }

    /**
     * Renders aggregation material in adWebView. The title and sub title go into the texts, while
     * the HTML, pid, sizes and bean go into the web view's descriptor. adWebView.clearAd is called
     * only after that descriptor is filled. A null bean is ignored.
     */
    private void showMaterialAd(final AdEntity.Ad.Ads currentAd, final MangaPlatformAdBean.MaterialBean bean) {
        if (null == bean) {
            return;
        }
        adImageView.setVisibility(View.GONE);
        gdtImageView.setVisibility(View.GONE);
        userNameView.setText(bean.getTitle());
        adContentView.setText(bean.getSub_title());
        adWebView.getDescriptor().setHtml(bean.getHtml());
        if (currentAd != null) {
            adWebView.getDescriptor().setVendorPid(currentAd.getVendorPid());
            // The height goes through dpToPxFloat and is cast to int, which drops any fraction.
            // The width is always getMinScreenSide, whatever the entry says.
            adWebView.getDescriptor().setHeight((int) ManhuarenApplication.dpToPxFloat(currentAd.getHeight()));
        }
        adWebView.getDescriptor().setWidth(ManhuarenApplication.getMinScreenSide());
        adWebView.getDescriptor().setMaterial(bean);
        adWebView.clearAd();
        adWebView.setVisibility(View.VISIBLE);
        if (currentAd != null) {
            // Show statistics for the aggregated slot send the formatted parameter list of all
            // integrated entries, not one pid, with the labels manyPlatformAd and api.
            if (getDescriptor().isBidding()) {
                AdStatistics.reportBiddingShow(getContext(), AdStatistics.formatParams(buildPlatformParams(getDescriptor().getAdList())),
                        getDescriptor().getPosition(), "manyPlatformAd", "api");
            } else {
                AdStatistics.reportShow(getContext(), AdStatistics.formatParams(buildPlatformParams(getDescriptor().getAdList())),
                        getDescriptor().getPosition(), "manyPlatformAd", "api");
            }
        }
    }

    /**
     * Renders a view supplied by an SDK inside adContentLayout, after removing any earlier child,
     * and hides and clears the image view. Only the vendor 6 branch of loadAd and the InMobi load
     * callback call this, which is why the statistics label is fixed to inmobi.
     */
    private void showCustomView(View view, String title, String desc, AdEntity.Ad.Ads ads) {
        adContentLayout.setVisibility(View.VISIBLE);
        adImageView.setImageResource(0);
        adImageView.setVisibility(View.GONE);
        userNameView.setText("");
        adContentView.setText("");
        adContentLayout.removeAllViews();
        adContentLayout.addView(view);
        lineView.setVisibility(getDescriptor().isCompact() ? View.VISIBLE : View.GONE);
        lineSpaceView.setVisibility(getDescriptor().isCompact() ? View.VISIBLE : View.GONE);
        spaceView.setVisibility(getDescriptor().isCompact() ? View.GONE : View.VISIBLE);
        adWebView.setVisibility(View.GONE);

        if (ads != null) {
            // AdSignUtils uses isShowAdSign and the sign URL to set up adTagView. Without an Ads
            // entry the tag is simply hidden.
            AdSignUtils.showAdSign(adTagView, ads.getIsShowAdSign(), ads.getAdSignUrl(), imageLoader);
        } else {
            adTagView.setVisibility(View.GONE);
        }

        // A blank title falls back to the str_ad_def_title string. An empty description hides its
        // view, but the text is still set through toStringOrEmpty.
        userNameView.setText(StringUtils.defaultIfBlank(title, ManhuarenApplication.getInstance().getString(R.string.str_ad_def_title)));
        if (StringUtils.isEmptyString(desc)) {
            adContentView.setVisibility(View.GONE);
        } else {
            adContentView.setVisibility(View.VISIBLE);
        }
        adContentView.setText(StringUtils.toStringOrEmpty(desc));
        if (ads != null) {
            if (getDescriptor().isBidding()) {
                AdStatistics.reportBiddingShow(getContext(), ads.getVendorPid(),
                        getDescriptor().getPosition(),
                        "inmobi", StringUtils.toStringOrEmpty(ads.getVendorName()));
            } else {
                AdStatistics.reportShow(getContext(), ads.getVendorPid(),
                        getDescriptor().getPosition(),
                        "inmobi", StringUtils.toStringOrEmpty(ads.getVendorName()));
            }
        }
    }

    /**
     * Vendor 16 variant of showImageAd that also reveals gdtImageView and labels its statistics
     * guangdiantong. showImageAd never hides the mark, so it stays visible until clearAd runs.
     */
    private void showGdtAd(String imageUrl, String title, String desc, AdEntity.Ad.Ads ads) {
        gdtImageView.setVisibility(View.VISIBLE);
        showImageAd(imageUrl, title, desc, ads, "guangdiantong");
    }

    /**
     * Renders an image creative: adContentLayout is hidden, the picture is loaded by ImageLoader
     * with the default options, and show statistics use adIdentify as their label. Callers pass
     * the own-ad title, guangdiantong, or an empty label.
     */
    private void showImageAd(String imageUrl, String title, String desc, AdEntity.Ad.Ads ads, String adIdentify) {
        adContentLayout.setVisibility(View.GONE);
        // Clearing the resource first keeps the previous ad's picture from showing until the new
        // one arrives.
        adImageView.setImageResource(0);
        adImageView.setVisibility(View.VISIBLE);
        userNameView.setText("");
        adContentView.setText("");
        lineView.setVisibility(getDescriptor().isCompact() ? View.VISIBLE : View.GONE);
        lineSpaceView.setVisibility(getDescriptor().isCompact() ? View.VISIBLE : View.GONE);
        spaceView.setVisibility(getDescriptor().isCompact() ? View.GONE : View.VISIBLE);
        adWebView.setVisibility(View.GONE);

        // A null URL is passed to the loader as an empty string.
        imageLoader.displayImage(StringUtils.toStringOrEmpty(imageUrl), adImageView, ImageOptions.getDefaultOptions());

        if (ads != null) {
            AdSignUtils.showAdSign(adTagView, ads.getIsShowAdSign(), ads.getAdSignUrl(), imageLoader);
        } else {
            adTagView.setVisibility(View.GONE);
        }

        userNameView.setText(StringUtils.defaultIfBlank(title, ManhuarenApplication.getInstance().getString(R.string.str_ad_def_title)));
        if (StringUtils.isEmptyString(desc)) {
            adContentView.setVisibility(View.GONE);
        } else {
            adContentView.setVisibility(View.VISIBLE);
        }
        adContentView.setText(StringUtils.toStringOrEmpty(desc));
        if (ads != null) {
            if (getDescriptor().isBidding()) {
                AdStatistics.reportBiddingShow(getContext(), ads.getVendorPid(),
                        getDescriptor().getPosition(),
                        adIdentify, StringUtils.toStringOrEmpty(ads.getVendorName()));
            } else {
                AdStatistics.reportShow(getContext(), ads.getVendorPid(),
                        getDescriptor().getPosition(),
                        adIdentify, StringUtils.toStringOrEmpty(ads.getVendorName()));
            }
        }
    }

    /**
     * Renders a TTFeedAd as an image ad and registers this whole view with the SDK. Unlike the
     * other show methods it does not report the show itself; that report happens in onAdShow when
     * the SDK calls it.
     */
    private void showToutiaoAd(final AdEntity.Ad.Ads ads, final TTFeedAd feedAd, final int position) {
        adImageView.setImageResource(0);
        adImageView.setVisibility(View.VISIBLE);
        // The picture is bounded to the shorter screen side in width and twice that in height.
        adImageView.setMaxWidth(ManhuarenApplication.getMinScreenSide());
        adImageView.setMaxHeight(ManhuarenApplication.getMinScreenSide() * 2);
        userNameView.setText("");
        adContentView.setText("");
        lineView.setVisibility(getDescriptor().isCompact() ? View.VISIBLE : View.GONE);
        lineSpaceView.setVisibility(getDescriptor().isCompact() ? View.VISIBLE : View.GONE);
        spaceView.setVisibility(getDescriptor().isCompact() ? View.GONE : View.VISIBLE);
        adWebView.setVisibility(View.GONE);

        // The picture comes from the first entry of the image list, or else from the icon if it is
        // valid. Otherwise nothing is loaded and the cleared image stays.
        if (!StringUtils.isEmptyList(feedAd.getImageList())) {
            imageLoader.displayImage(StringUtils.toStringOrEmpty(feedAd.getImageList().get(0).getImageUrl()),
                    adImageView, ImageOptions.getDefaultOptions());
        } else if (feedAd.getIcon() != null) {
            if (feedAd.getIcon().isValid()) {
                imageLoader.displayImage(StringUtils.toStringOrEmpty(feedAd.getIcon().getImageUrl()),
                        adImageView, ImageOptions.getDefaultOptions());
            }
        }

        if (ads != null) {
            AdSignUtils.showAdSign(adTagView, ads.getIsShowAdSign(), ads.getAdSignUrl(), imageLoader);
        } else {
            adTagView.setVisibility(View.GONE);
        }

        userNameView.setText(StringUtils
                .defaultIfBlank(feedAd.getTitle(), ManhuarenApplication.getInstance().getString(R.string.str_ad_def_title)));
        if (StringUtils.isEmptyString(feedAd.getDescription())) {
            adContentView.setVisibility(View.GONE);
        } else {
            adContentView.setVisibility(View.VISIBLE);
        }
        adContentView.setText(StringUtils.toStringOrEmpty(feedAd.getDescription()));

        // This view is passed as the container and as the only entry of both the click list and
        // the creative list.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(this);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(this);
        feedAd.registerViewForInteraction(this, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                Logger.warn("onAdClicked=====");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                // Creative clicks are logged and counted with the position passed to
                // showToutiaoAd. Interaction type 4 also calls ToastUtils.show.
                if (ttNativeAd != null) {
                    Logger.warn("" + ttNativeAd.getTitle() + "");
                    if (feedAd.getInteractionType() == 4) {
                        ToastUtils.show("");
                    }
                    if (ads == null) {
                        return;
                    }
                    if (getDescriptor().isBidding()) {
                        AdStatistics.reportBiddingClick(mContext, ads.getVendorPid(), position,
                                "toutiao_sdk", StringUtils.toStringOrEmpty(ads.getVendorName()));
                    } else {
                        AdStatistics.reportClick(mContext, ads.getVendorPid(), position,
                                "toutiao_sdk", StringUtils.toStringOrEmpty(ads.getVendorName()));
                    }
                }
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                // Impression statistics come from the SDK's onAdShow and use the descriptor's
                // position at that moment, not the captured one.
                if (ttNativeAd != null) {
                    if (ads == null) {
                        return;
                    }
                    if (getDescriptor().isBidding()) {
                        AdStatistics.reportBiddingShow(getContext(), ads.getVendorPid(),
                                getDescriptor().getPosition(), "toutiao_sdk", StringUtils.toStringOrEmpty(ads.getVendorName()));
                    } else {
                        AdStatistics.reportShow(getContext(), ads.getVendorPid(),
                                getDescriptor().getPosition(), "toutiao_sdk", StringUtils.toStringOrEmpty(ads.getVendorName()));
                    }
                }
            }
        });
    }

    /**
     * 调用聚合平台广告接口
     *
     * @param adList     所有请求广告源
     * @param ad         调用聚合平台广告源
     * @param adPosition 当前索位置
     */
    public HttpTask requestManyPlatformAd(ArrayList<AdEntity.Ad.Ads> adList, final AdEntity.Ad.Ads ad, final int adPosition) {
        // An empty list returns null without a request, and the cursor stays where it is. loadAd
        // does not use the returned task.
        if (StringUtils.isEmptyList(adList)) {
            return null;
        }
        // Current time in milliseconds as a string, passed to getAdvertisement.
        final String time = StringUtils.toStringOrEmpty(System.currentTimeMillis());
        ArrayList<HashMap<String, Object>> platform_ma_list = buildPlatformParams(adList);
        // If no integrated entry produced parameters, all integrated entries are skipped and
        // loading goes on with the next non-integrated source.
        if (StringUtils.isEmptyList(platform_ma_list)) {
            skipIntegratedAds();
            loadAd();
            return null;
        }
        if (getDescriptor().isBidding()) {
            AdStatistics.reportBiddingRequest(getContext(), AdStatistics.formatParams(platform_ma_list),
                    getDescriptor().getPosition(), "manyPlatformAd", "api");
        } else {
            AdStatistics.reportRequest(getContext(), AdStatistics.formatParams(platform_ma_list),
                    getDescriptor().getPosition(), "manyPlatformAd", "api");
        }
        // The entry is marked before the request so loadAd will not start a duplicate, and every
        // callback path clears the flag again.
        ad.setRequestApiAds(true);
        return ApiRequests.getAdvertisement(platform_ma_list, "", "", "",
                time, new MHRCallbackListener<MangaPlatformAdBean>() {
                    // The captured position and entry drive the staleness check: material is shown
                    // only if the descriptor still has the same position, but it is cached on the
                    // entry either way.
                    int position = adPosition;
                    AdEntity.Ad.Ads tempAd = ad;

                    @Override
                    public void onSuccess(MangaPlatformAdBean t) {
                        ad.setRequestApiAds(false);
                        // Success needs rc 1000 and at least one material; any other response is
                        // handled the same way as a failure.
                        if (t == null || !StringUtils.isEqual(t.getRc(), "1000")
                                || StringUtils.isEmptyList(t.getBatch_ma())) {
                            skipIntegratedAds();
                            loadAd();
                            return;
                        }
                        if (position == descriptor.getPosition()) {
                            showMaterialAd(tempAd, t.getBatch_ma().get(0));
                        }
                        if (tempAd != null) {
                            tempAd.setmMangaPlatformAdBean(t);
                        }
                        // The first material's impression URLs are reported even when the view has
                        // moved to another position and nothing was shown.
                        AdClickHandler.reportImpression(t.getBatch_ma().get(0).getImpr_url(), t.getBatch_ma().get(0).getClient_report());
                    }

                    @Override
                    public void onCustomException(String errorCode, String errorMessage) {
                        ad.setRequestApiAds(false);
                        // One failure ends all integrated entries, because they share this single
                        // request.
                        skipIntegratedAds();
                        loadAd();
                    }

                    @Override
                    public void onFailure(HttpException exception) {
                        ad.setRequestApiAds(false);
                        skipIntegratedAds();
                        loadAd();
                    }

                    @Override
                    public void onOver() {
                        // The in-flight flag is also reset here, as the last step of every
                        // request.
                        ad.setRequestApiAds(false);
                    }
                });
    }

    /**
     * 整理广告参数
     */
    public ArrayList<HashMap<String, Object>> buildPlatformParams(ArrayList<AdEntity.Ad.Ads> adList) {
        // A null or empty list gives null, not an empty list, which is why requestManyPlatformAd
        // checks the result with isEmptyList.
        if (StringUtils.isEmptyList(adList)) {
            return null;
        }
        ArrayList<HashMap<String, Object>> platform_ma_list = new ArrayList<>();
        HashMap<String, Object> params;
        // Only integrated entries take part, in list order, and a null from AdParamsBuilder drops
        // that entry. For example, entries with isIntergrated 1, 0, 1 give at most two maps.
        for (AdEntity.Ad.Ads ad : adList) {
            if (ad.getIsIntergrated() != 1) {
                continue;
            }
            params = AdParamsBuilder.build(ad.getVendor(), ad.getVendorPid(), ad.getWidth(), ad.getHeight());
            if (params != null) {
                platform_ma_list.add(params);
            }
        }
        return platform_ma_list;
    }

    /**
     * 跳过所有的聚合广告。
     */
    private void skipIntegratedAds() {
        // The first moveNext always happens, leaving the current entry; after that the cursor
        // keeps moving while the entries are integrated. For [integrated, integrated, vendor 16,
        // integrated] starting at index 0, it stops at index 2. If only integrated entries follow,
        // it ends with no current ad and the next loadAd does nothing.
        getDescriptor().moveNext();
        while (getDescriptor().getCurrentAd() != null) {
            if (getDescriptor().getCurrentAd().getIsIntergrated() != 1) {
                return;
            }
            getDescriptor().moveNext();
        }
    }

    /**
     * 加载广点通广告
     */
    public void loadGdtAd(final AdEntity.Ad.Ads ad, final int adPosition, String pid) {
        // The request is counted before the SDK object is built. With a null entry nothing is
        // counted, but the load still starts.
        if (ad != null) {
            if (getDescriptor().isBidding()) {
                AdStatistics.reportBiddingRequest(getContext(), ad.getVendorPid(),
                        getDescriptor().getPosition(),
                        "guangdiantong", StringUtils.defaultIfBlank(ad.getVendorName(), ""));
            } else {
                AdStatistics.reportRequest(getContext(), ad.getVendorPid(),
                        getDescriptor().getPosition(),
                        "guangdiantong", StringUtils.defaultIfBlank(ad.getVendorName(), ""));
            }
        }

        // Like the other loaders, the listener captures the entry and the position the request was
        // made for.
        nativeAd = new NativeAD(mContext, "", pid, new NativeAD.NativeAdListener() {
            AdEntity.Ad.Ads ads = ad;
            int position = adPosition;

            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                // An empty result returns without moving the cursor, so the waterfall stays on
                // this entry.
                if (StringUtils.isEmptyList(list)) {
                    return;
                }
                if (ads != null) {
                    ads.setmNativeADDataRef(list.get(0));
                }
                // The ad is shown only for the requested position, and exposure of that data item
                // is then reported against this view.
                if (position == descriptor.getPosition()) {
                    showGdtAd(list.get(0).getIconUrl(), list.get(0).getTitle(), list.get(0).getDesc(), ads);
                    list.get(0).onExposured(DetailCommentAdView.this);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // The fallback runs inside an Observable subscribed on the Android main thread, so
                // moveNext and loadAd touch the views on that thread. The Observable emits
                // nothing.
                Observable.create(new Observable.OnSubscribe() {
                    @Override
                    public void call(Object o) {
                        handleFailure((Subscriber<? super String>) o);
                    }

                    public void handleFailure(Subscriber<? super String> subscriber) {
                        // The cursor advances only if this entry is still current, so a late
                        // failure for an entry already left behind cannot skip the entry now being
                        // loaded.
                        if (ads == getDescriptor().getCurrentAd()) {
                            getDescriptor().moveNext();
                            loadAd();
                        }
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe();
            }

            @Override
            public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
            }

            @Override
            public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
                Observable.create(new Observable.OnSubscribe() {
                    @Override
                    public void call(Object o) {
                        handleFailure((Subscriber<? super String>) o);
                    }

                    public void handleFailure(Subscriber<? super String> subscriber) {
                        if (ads == getDescriptor().getCurrentAd()) {
                            getDescriptor().moveNext();
                            loadAd();
                        }
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe();
            }
        });
        // Requests a single ad.
        nativeAd.loadAD(1);
    }

    /**
     * 加载自有广告
     */
    private void loadAditem(AdEntity.Ad.Ads ad, final int adPosition) {
        // The statistics label here is the cached title, or empty when none is cached, which is
        // always the case when loadAd calls this.
        if (ad != null) {
            String time = ad.getGetAditem() != null ? ad.getGetAditem().getAdTitle() : "";
            if (getDescriptor().isBidding()) {
                AdStatistics.reportBiddingRequest(getContext(), ad.getVendorPid(),
                        getDescriptor().getPosition(),
                        time, StringUtils.defaultIfBlank(ad.getVendorName(), ""));
            } else {
                AdStatistics.reportRequest(getContext(), ad.getVendorPid(),
                        getDescriptor().getPosition(),
                        time, StringUtils.defaultIfBlank(ad.getVendorName(), ""));
            }
        }
        // A null entry skips straight to the next source.
        if (ad == null) {
            getDescriptor().moveNext();
            loadAd();
            return;
        }
        ApiRequests.getAdItem(ad.getAdId(), new MHRCallbackListener<GetAditemBean>() {
            int position = adPosition;
            AdEntity.Ad.Ads tempAd = ad;

            @Override
            public void onSuccess(GetAditemBean t) {
                // A null body is neither cached nor shown, and it does not advance the cursor
                // either.
                if (tempAd != null && t != null) {
                    tempAd.setGetAditem(t);
                }
                if (position == descriptor.getPosition()) {
                    if (t != null) {
                        showImageAd(t.getAdImage(), t.getAdTitle(), t.getAdContent(), tempAd, t.getAdTitle());
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                // As in the other loaders, the failure advances the cursor only while this entry
                // is still current.
                if (tempAd == getDescriptor().getCurrentAd()) {
                    getDescriptor().moveNext();
                    loadAd();
                }
            }

            @Override
            public void onFailure(HttpException exception) {
                if (tempAd == getDescriptor().getCurrentAd()) {
                    getDescriptor().moveNext();
                    loadAd();
                }
            }
        });
    }

    /**
     * 加载cloud_tech
     */
    private void loadCtAd(final AdEntity.Ad.Ads ad, final int adPosition, String mvPid) {
        // A null entry or an empty pid skips straight to the next source, with no request
        // statistic.
        if (ad == null) {
            getDescriptor().moveNext();
            loadAd();
            return;
        }
        if (StringUtils.isEmptyString(mvPid)) {
            getDescriptor().moveNext();
            loadAd();
            return;
        }

        if (getDescriptor().isBidding()) {
            AdStatistics.reportBiddingRequest(getContext(), ad.getVendorPid(), getDescriptor().getPosition(),
                    "", StringUtils.defaultIfBlank(ad.getVendorName(), ""));
        } else {
            AdStatistics.reportRequest(getContext(), ad.getVendorPid(), getDescriptor().getPosition(),
                    "", StringUtils.defaultIfBlank(ad.getVendorName(), ""));
        }
        // Requests an advanced native ad for the pid with a 19:10 image ratio.
        CTService.getAdvanceNative(mvPid, mContext,
                CTImageRatioType.RATIO_19_TO_10,
                new NativeAdListenerAdapter() {
                    int position = adPosition;
                    AdEntity.Ad.Ads ads = ad;

                    @Override
                    public void onAdviewGotAdSucceed(CTNative ctNative) {
                        if (ctNative == null) {
                            return;
                        }
                        // The cast expects getAdvanceNative to deliver a CTAdvanceNative.
                        CTAdvanceNative n = (CTAdvanceNative) ctNative;
                        if (ads != null) {
                            ads.setcTAdvanceNative(n);
                        }
                        if (position == descriptor.getPosition()) {
                            showImageAd(n.getImageUrl(), n.getTitle(), n.getDesc(), ads, "");
                            // This view is registered as the click area only after the ad has been
                            // shown.
                            n.registeADClickArea(DetailCommentAdView.this);
                        }
                    }

                    @Override
                    public void onAdviewGotAdFail(CTNative ctNative) {
                        if (ads == getDescriptor().getCurrentAd()) {
                            getDescriptor().moveNext();
                            loadAd();
                        }
                    }

                    @Override
                    public void onAdviewClicked(CTNative ctNative) {
                        // Clicks are counted with the captured request position.
                        if (ads == null) {
                            return;
                        }
                        if (getDescriptor().isBidding()) {
                            AdStatistics.reportBiddingClick(mContext, ads.getVendorPid(), adPosition,
                                    "", StringUtils.toStringOrEmpty(ads.getVendorName()));
                        } else {
                            AdStatistics.reportClick(mContext, ads.getVendorPid(), adPosition,
                                    "", StringUtils.toStringOrEmpty(ads.getVendorName()));
                        }
                    }
                });
    }

    /**
     * 加载今日头条
     */
    private void loadToutiaoAd(final AdEntity.Ad.Ads ad, final int adPosition, String mvPid) {
        // If the same position is already loading, this returns at once. A request for another
        // position goes ahead and overwrites feedAdPosition, so from then on the guard protects
        // only the newer request.
        if (feedAdLoading && feedAdPosition == adPosition) {
            return;
        }
        // The flag is reset to false on every early exit below and in each callback.
        feedAdLoading = true;
        feedAdPosition = adPosition;
        if (ad == null) {
            feedAdLoading = false;
            getDescriptor().moveNext();
            loadAd();
            return;
        }
        if (StringUtils.isEmptyString(mvPid)) {
            feedAdLoading = false;
            getDescriptor().moveNext();
            loadAd();
            return;
        }

        if (getDescriptor().isBidding()) {
            AdStatistics.reportBiddingRequest(getContext(), ad.getVendorPid(), getDescriptor().getPosition(),
                    "toutiao_sdk", StringUtils.defaultIfBlank(ad.getVendorName(), ""));
        } else {
            AdStatistics.reportRequest(getContext(), ad.getVendorPid(), getDescriptor().getPosition(),
                    "toutiao_sdk", StringUtils.defaultIfBlank(ad.getVendorName(), ""));
        }

        // The slot asks for one ad, allows deep links, and accepts images at the entry's width and
        // height.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mvPid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(ad.getWidth(), ad.getHeight())
                .setAdCount(1)
                .build();

        // A new TTAdNative is created for each request from the holder's manager.
        TTAdNative mTTAdNative = TTAdManagerHolder.get(mContext).createAdNative(mContext);
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

            int position = adPosition;
            AdEntity.Ad.Ads ads = ad;

            @Override
            public void onError(int code, String s) {
                Logger.warn("onError==" + code + " message==" + s);
                feedAdLoading = false;
                // The cursor advances only while this entry is still current.
                if (ads == getDescriptor().getCurrentAd()) {
                    getDescriptor().moveNext();
                    loadAd();
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // An empty result clears the flag but, unlike onError, leaves the cursor on this
                // entry.
                if (list == null || list.isEmpty()) {
                    feedAdLoading = false;
                    Logger.warn("on FeedAdLoaded: ad is null!");
                    return;
                }
                Logger.warn("on FeedAdLoaded: ad is success!");
                if (ads != null) {
                    ads.setFeedAd(list.get(0));
                }
                // The ad is cached on the entry first and then shown only for the requested
                // position.
                if (position == descriptor.getPosition()) {
                    showToutiaoAd(ads, list.get(0), position);
                }
                feedAdLoading = false;
            }
        });
    }

    /**
     * 加载Inmobi
     */
    private void loadInmobiAd(final AdEntity.Ad.Ads ad, final int adPosition, String accountId) {
        // This needs an Activity context; otherwise it returns before any request or statistic,
        // and the cursor stays on this entry.
        if (!(mContext instanceof Activity)) {
            return;
        }
        if (ad != null) {
            if (getDescriptor().isBidding()) {
                AdStatistics.reportBiddingRequest(getContext(), ad.getVendorPid(),
                        getDescriptor().getPosition(),
                        "inmobi", StringUtils.defaultIfBlank(ad.getVendorName(), ""));
            } else {
                AdStatistics.reportRequest(getContext(), ad.getVendorPid(),
                        getDescriptor().getPosition(),
                        "inmobi", StringUtils.defaultIfBlank(ad.getVendorName(), ""));
            }
        }

        ActivityUtils.init((Activity) mContext);
        // The vendor pid is parsed to the long placement id via parseLongSafe.
        InMobiNative nativeAd = new InMobiNative(mContext, StringUtils.parseLongSafe(accountId), new NativeAdEventListener() {
            int position = adPosition;
            AdEntity.Ad.Ads ads = ad;

            //广告成功加载后调用
            @Override
            public void onAdLoadSucceeded(InMobiNative inMobiNative) {
                super.onAdLoadSucceeded(inMobiNative);
                Logger.warn("inmobi_sdk-----onAdLoadSucceeded");
                // A null native object is handled as a failure: the cursor advances without the
                // current-entry check used in onAdLoadFailed.
                if (inMobiNative == null) {
                    getDescriptor().moveNext();
                    loadAd();
                    return;
                }
                // The ad is shown only for the requested position, with a primary view as wide as
                // the entry's width.
                if (position == descriptor.getPosition()) {
                    if (ads != null) {
                        View adContent = inMobiNative.getPrimaryViewOfWidth(
                                mContext, adContentLayout, adContentLayout, ads.getWidth());
                        showCustomView(adContent, inMobiNative.getAdTitle(), inMobiNative.getAdDescription(), ads);
                    }
                }
            }

            //加载广告失败时调用,传入的参数将包含失败的详细错误代码和消息。
            @Override
            public void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus inMobiAdRequestStatus) {
                super.onAdLoadFailed(inMobiNative, inMobiAdRequestStatus);
                Logger.warn("inmobi_sdk-----onAdLoadFailed==" + inMobiAdRequestStatus.getMessage());
                // The cursor advances only while this entry is still current.
                if (ads == getDescriptor().getCurrentAd()) {
                    getDescriptor().moveNext();
                    loadAd();
                }
            }

            //广告获得展示数时候调用。
            @Override
            public void onAdImpressed(InMobiNative inMobiNative) {
                super.onAdImpressed(inMobiNative);
                Logger.warn("inmobi_sdk-----onAdImpressed");
            }

            //广告被用户通过点击或按钮。
            @Override
            public void onAdClicked(InMobiNative inMobiNative) {
                super.onAdClicked(inMobiNative);
                Logger.warn("inmobi_sdk-----onAdClicked");
                // Clicks are counted with the captured position. Impressions are only logged,
                // since showCustomView already reported the show.
                if (ads == null) {
                    return;
                }
                if (getDescriptor().isBidding()) {
                    AdStatistics.reportBiddingClick(mContext, ads.getVendorPid(), position,
                            "inmobi", StringUtils.toStringOrEmpty(ads.getVendorName()));
                } else {
                    AdStatistics.reportClick(mContext, ads.getVendorPid(), position,
                            "inmobi", StringUtils.toStringOrEmpty(ads.getVendorName()));
                }
            }
        });
        // Starts the request; from here the callbacks above decide between showing the ad and
        // falling back to the next source.
        nativeAd.load();
    }


}
