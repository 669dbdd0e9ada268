/*
 * Shows one advertisement styled like a hot-topic post, picking from the descriptor's ad list.
 * resetViews clears the child views, stamps lastRequestTime and calls renderAd. renderAd either
 * shows data already cached on the current entry or starts a load for it. Each loader caches its
 * result on that entry and shows it only if the view was not reset meanwhile and the descriptor
 * still has the same position. On failure it advances the descriptor and calls renderAd again, so
 * entries are tried in order until one shows or getCurrentAd yields null.
 */
package com.soltetia.cartoon.common.view.adview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridefen.ads.core.CTAdvanceNative;
import com.pridefen.ads.core.CTNative;
import com.pridefen.ads.core.CTService;
import com.pridefen.ads.enums.CTImageRatioType;
import com.pridefen.ads.utils.Utils;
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
import com.soltetia.cartoon.common.view.subview.PostHeadView;
import com.soltetia.cartoon.common.view.subview.SourceView;
import com.soltetia.cartoon.entity.AdEntity;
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
import java.util.Random;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 说明：热门帖子展示广告view
 * 1.图片、标题、说明
 * 2.非图片广告
 */

public class HotTopicAdView extends BaseCustomRlView {
    private PostHeadView headView;
    private TextView nameView;
    private TextView dateView;
    private SourceView sourceView;
    private LinearLayout rewardLayout;
    private ImageView wonderfulIcon;
    private ImageView supportIcon;
    private ImageView hotIcon;
    private TextView centerText;
    private RelativeLayout bottomCommentaryLayout;
    private TextView commentaryText;
    private SimpleDraweeView adImage;
    private RecycledImageView adTagView;
    private RelativeLayout praiseLayout;
    private ImageView praiseIcon;
    private TextView praiseText;
    private AdWebView adWebView;
    private ImageView gdtIcon;
    private View dividerView;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Supplies the ad list, the current entry, the position, the source and the display flags. It
     * stays null until setDescriptor runs, and while it is null renderAd does nothing.
     */
    private HotTopicAdDescriptor descriptor;
    /**
     * Stamp set by resetViews and captured by every asynchronous request. A callback whose
     * captured stamp differs from the field belongs to an earlier binding and returns without
     * effect.
     */
    private long lastRequestTime = 0;
    private CloseAdCallback closeCallback;
    /**
     * Replaced on every loadGdtAd call, so only the latest loader is kept.
     */
    private NativeAD nativeAD;

    public HotTopicAdView(Context context) {
        super(context);
    }

    public HotTopicAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotTopicAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCloseAdCallback(CloseAdCallback callback) {
        this.closeCallback=callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adview_circle_hot_post;
    }

    @Override
    protected void initView(Context context) {
        headView = (PostHeadView) findViewById(R.id.iv_left_head);
        nameView =  (TextView) findViewById(R.id.tv_left_name);
        dateView = (TextView) findViewById(R.id.tv_left_time);
        sourceView = (SourceView) findViewById(R.id.tv_from_circle);
        rewardLayout =(LinearLayout)findViewById(R.id.ll_right_post_reward);
        wonderfulIcon = (ImageView) findViewById(R.id.iv_right_wonderful);
        supportIcon = (ImageView) findViewById(R.id.iv_right_support);
        hotIcon = (ImageView) findViewById(R.id.iv_right_hot);
        centerText =  (TextView) findViewById(R.id.tv_center);
        bottomCommentaryLayout = (RelativeLayout) findViewById(R.id.rl_bottom_commentary);
        commentaryText =  (TextView) findViewById(R.id.tv_bottom_commentary);
        adImage =  (SimpleDraweeView) findViewById(R.id.ad_image);
        adTagView =  (RecycledImageView) findViewById(R.id.ad_tag);
        praiseLayout = (RelativeLayout) findViewById(R.id.ib_bottom_praise);
        praiseIcon = (ImageView) findViewById(R.id.iv_bottom_praise);
        praiseText = (TextView) findViewById(R.id.tv_bottom_praise);
        adWebView = (AdWebView) findViewById(R.id.adwebview);
        gdtIcon = (ImageView)findViewById(R.id.iv_gdt);
        dividerView = findViewById(R.id.v_line);
        // Hidden by default; only showGdtAd makes it visible.
        gdtIcon.setVisibility(GONE);
    }

    /**
     * Hides every optional child and clears the texts so nothing from the previous binding shows
     * while loading. The stamp must be set before renderAd, because renderAd passes it into the
     * loaders. Always returns false.
     */
    public boolean resetViews() {
        dividerView.setVisibility(GONE);
        adImage.setVisibility(GONE);
        praiseLayout.setVisibility(GONE);
        bottomCommentaryLayout.setVisibility(GONE);
        sourceView.setVisibility(GONE);
        gdtIcon.setVisibility(GONE);
        wonderfulIcon.setVisibility(GONE);
        supportIcon.setVisibility(GONE);
        hotIcon.setVisibility(GONE);
        adWebView.setVisibility(GONE);
        nameView.setText("");
        dateView.setText("");
        centerText.setText("");
        adTagView.setVisibility(GONE);
        lastRequestTime = System.currentTimeMillis();
        renderAd();
        return false;
    }

    @Override
    public HotTopicAdDescriptor getDescriptor() {
        if(descriptor==null){
            return new HotTopicAdDescriptor();
        }
        return descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
       this.descriptor = (HotTopicAdDescriptor)descriptor;
    }

    /**
     * Drops click handling left by a previous ad. The CTAdvanceNative that loadCtAd stores as a
     * tag under the layout id has its click area unregistered. Then each view from Utils.b(this)
     * loses its listener, and exceptions are swallowed so setClickable(false) still runs.
     */
    private void unbindClickAreas() {
        setOnClickListener(null);
        if (getTag(R.layout.adview_circle_hot_post) != null) {
            if (getTag(R.layout.adview_circle_hot_post) instanceof CTAdvanceNative) {
                CTAdvanceNative cTAdvanceNative = (CTAdvanceNative) getTag(R.layout.adview_circle_hot_post);
                if (cTAdvanceNative != null) {
                    cTAdvanceNative.unRegisterAdClickArea();
                }
            }
        }
        try {
            for (View view : Utils.b(this)) {
                view.setOnClickListener(null);
                view.setClickable(false);
            }
        } catch (Exception e) {
        }
        setClickable(false);
    }


    /**
     * Dispatches on the current entry. Integrated entries use a cached batch material or request a
     * batch. Otherwise the vendor value picks cached data or the matching loader. Cached data is
     * shown synchronously and the method returns; only missing data starts a request. A null
     * descriptor or entry returns silently, which is how a chain of failures ends.
     */
    private void renderAd(){
        if(descriptor==null){
            return;
        }
        final AdEntity.Ad.Ads ad=descriptor.getCurrentAd();
        if(ad==null){
            return;
        }
        // Runs before anything is shown, so listeners from the previous ad cannot fire on the new
        // one.
        unbindClickAreas();
        if(ad.getIsIntergrated()==1){
            if(ad.getmMangaPlatformAdBean() != null && !StringUtils.isEmptyList(ad.getmMangaPlatformAdBean().getBatch_ma())){
                // Only the first material of the cached batch is displayed.
                showMaterialAd(ad,ad.getmMangaPlatformAdBean().getBatch_ma().get(0));
                return;
            }else {
                // The whole list is passed so one batch covers every integrated entry, not just
                // the current one.
                ArrayList<AdEntity.Ad.Ads> list=descriptor.getAdList();
                final int position=descriptor.getPosition();
                long time=lastRequestTime;
                requestMangaPlatformAd(list,ad,position,time);
            }
        } else{
            if(ad.getVendor()==1){
                if(ad.getGetAditem()!=null){
                    showNativeAd(ad.getGetAditem().getAdImage(), ad.getGetAditem().getAdTitle(), ad.getGetAditem().getAdContent(), ad,ad.getGetAditem().getAdTitle());
                    return;
                }else{
                    final int position=descriptor.getPosition();
                    long time=lastRequestTime;
                    loadAdItem(ad,position,time);
                }
            }else if(ad.getVendor()==16){
                if(ad.getmNativeADDataRef()!=null){
                    showGdtAd(ad.getmNativeADDataRef().getIconUrl(), ad.getmNativeADDataRef().getTitle(), ad.getmNativeADDataRef().getDesc(), ad);
                    return;
                }else {
                    final int position = descriptor.getPosition();
                    long time = lastRequestTime;
                    loadGdtAd(ad, position, ad.getVendorPid(), time);
                }
            }else if(ad.getVendor()==25){
                // vendor 25 is not shown in this view
            }else if(ad.getVendor()==24){
                if(ad.getcTAdvanceNative()!=null){
                    showNativeAd(ad.getcTAdvanceNative().getImageUrl(), ad.getcTAdvanceNative().getTitle(), ad.getcTAdvanceNative().getDesc(), ad,"");
                    // Registers the cached native object's click area again, because
                    // unbindClickAreas has just cleared it.
                    ad.getcTAdvanceNative().registeADClickArea(this);
                    return;
                }else{
                    final int position=descriptor.getPosition();
                    long time=lastRequestTime;
                    loadCtAd(ad,position,ad.getVendorPid(),time);
                }
            }
        }
    }

    /**
     * Renders batch HTML material in the embedded web view instead of the post layout. The post
     * widgets are hidden, and only the three badge icons follow the descriptor flags. Height
     * converts the ad's height from dp, and width is the shorter screen side.
     */
    private void showMaterialAd(AdEntity.Ad.Ads ad, MangaPlatformAdBean.MaterialBean materialBean){
        if(materialBean==null){
            return;
        }
        dividerView.setVisibility(GONE);
        adImage.setVisibility(GONE);
        praiseLayout.setVisibility(GONE);
        bottomCommentaryLayout.setVisibility(GONE);
        sourceView.setVisibility(GONE);
        gdtIcon.setVisibility(GONE);
        adTagView.setVisibility(GONE);
        wonderfulIcon.setVisibility(getDescriptor().isWonderful()?VISIBLE:GONE);
        supportIcon.setVisibility(getDescriptor().isSupport()?VISIBLE:GONE);
        hotIcon.setVisibility(getDescriptor().isHot()?VISIBLE:GONE);
        adWebView.getDescriptor().setHtml(materialBean.getHtml());
        if (ad != null) {
            adWebView.getDescriptor().setVendorPid(ad.getVendorPid());
            adWebView.getDescriptor().setHeight((int)ManhuarenApplication.dpToPxFloat(ad.getHeight()));
        }
        adWebView.getDescriptor().setMaterialBean(materialBean);
        adWebView.getDescriptor().setWidth(ManhuarenApplication.getMinScreenSide());
        // Called only after the web view's descriptor is fully filled, so it renders with the new
        // html and size.
        adWebView.resetViews();
        adWebView.setVisibility(VISIBLE);
        if(ad!=null){
            // The show event reports the pid string of every integrated entry in the list,
            // matching the batched request rather than this single ad.
            AdStatistics.onAdShow(getDescriptor().getSource(),getContext(),AdStatistics.toPidString(buildPlatformParams(getDescriptor().getAdList())),getDescriptor().getPosition(),"manyPlatformAd","api");
        }
    }

    /**
     * showNativeAd hides gdtIcon, so the icon must be made visible after it. Swapping the two
     * steps would leave the icon hidden.
     */
    private void showGdtAd(String url,String title,String des,AdEntity.Ad.Ads ad){
        showNativeAd(url, title, des, ad,"guangdiantong");
        gdtIcon.setVisibility(VISIBLE);
    }

    /**
     * Fills the post-style layout from plain title, description and image values. The title falls
     * back to a default string and the date is today's. The comment and praise counts are random:
     * nextInt(200) gives 0 to 199, so the shown value runs from 100 to 299.
     */
    private void showNativeAd(String url,String title,String des,AdEntity.Ad.Ads ad,String adTitle) {
        gdtIcon.setVisibility(GONE);
        dividerView.setVisibility(VISIBLE);
        wonderfulIcon.setVisibility(getDescriptor().isWonderful()?VISIBLE:GONE);
        supportIcon.setVisibility(getDescriptor().isSupport()?VISIBLE:GONE);
        hotIcon.setVisibility(getDescriptor().isHot()?VISIBLE:GONE);
        praiseLayout.setVisibility(VISIBLE);
        bottomCommentaryLayout.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the source's space in the layout when it is not shown.
        sourceView.setVisibility(getDescriptor().isShowSource()?VISIBLE:View.INVISIBLE);
        sourceView.setText("来自腐女专区");
        Random random=new Random();
        commentaryText.setText(StringUtils.toStringOrEmpty(random.nextInt(200) + 100));
        praiseText.setText(StringUtils.toStringOrEmpty(random.nextInt(200)+100));
        adWebView.setVisibility(GONE);
        nameView.setText(StringUtils.defaultIfBlank(title, ManhuarenApplication.getInstance().getString(R.string.str_ad_def_title)));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateView.setText(simpleDateFormat.format(new Date()));
        centerText.setText(StringUtils.toStringOrEmpty(des));
        // An empty description collapses the text view instead of leaving a blank line.
        if(StringUtils.isEmptyString(des)){
            centerText.setVisibility(GONE);
        }else{
            centerText.setVisibility(VISIBLE);
        }
        if(StringUtils.isEmptyString(url)){
            adImage.setVisibility(GONE);
        }else {
            adImage.setVisibility(VISIBLE);
            int width = (int) mContext.getResources().getDimension(com.yingqidm.pay.R.dimen.space_170);
            ViewGroup.LayoutParams layoutParam = adImage.getLayoutParams();
            layoutParam.width = width;
            // Keeps a 1280:720 shape. For example, a width of 340 px gives 340*720/1280 = 191,
            // since integer division drops the .25.
            layoutParam.height = width * 720 / 1280;
            adImage.setLayoutParams(layoutParam);
            adImage.setImageURI(Uri.parse(url));
        }
        // Whether the ad sign appears depends on the entry's flag and sign URL; without an entry
        // the tag stays hidden.
        if(ad!=null){
            AdSignUtils.showAdSign(adTagView,ad.getIsShowAdSign(),ad.getAdSignUrl(),imageLoader);
        }else{
            adTagView.setVisibility(GONE);
        }
        if(ad!=null){
            AdStatistics.onAdShow(getDescriptor().getSource(),getContext(),ad.getVendorPid(),getDescriptor().getPosition(),adTitle,StringUtils.toStringOrEmpty(ad.getVendorName()));
        }
    }

    /**
     * Sends one batched request built from every integrated entry in list. Returns null without a
     * request when list is empty. When no entry yields slot parameters, it skips past the
     * integrated entries and renders again synchronously. Otherwise it returns the pending
     * HttpTask.
     */
    public HttpTask requestMangaPlatformAd(ArrayList<AdEntity.Ad.Ads> list, final AdEntity.Ad.Ads ad, final int position, final long time) {
        if(StringUtils.isEmptyList(list)){
            return null;
        }
        String mRandomStr= StringUtils.toStringOrEmpty(System.currentTimeMillis());
        ArrayList<HashMap<String, Object>> arrayList = buildPlatformParams(list);
        if(StringUtils.isEmptyList(arrayList)){
            nextAd();
            renderAd();
            return null;
        }else{
            AdStatistics.onAdRequest(getDescriptor().getSource(),getContext(),AdStatistics.toPidString(arrayList),getDescriptor().getPosition(),"manyPlatformAd","api");
        }
        HttpTask task=ApiRequests.getAdvertisement(arrayList,  "", "", "", mRandomStr,new MHRCallbackListener<MangaPlatformAdBean>() {
            @Override
            public void onSuccess(MangaPlatformAdBean t) {
                // Discards responses that arrive after another resetViews; the same guard starts
                // each callback below.
                if (time != lastRequestTime) {
                    return;
                }
                // Counts as success only when the response is non-null, rc equals "1000" and the
                // batch is non-empty. Anything else falls through to the same path as a failure.
                if (t != null && StringUtils.isEqual(t.getRc(), "1000") && !StringUtils.isEmptyList(t.getBatch_ma())) {
                    // Display needs the position to be unchanged, but caching and the impression
                    // report below happen either way.
                    if (position == descriptor.getPosition()) {
                        showMaterialAd(ad, t.getBatch_ma().get(0));
                    }
                    if (ad != null) {
                        ad.setmMangaPlatformAdBean(t);
                    }
                    // Reports the impression of the first material even when the position has
                    // moved and nothing was displayed.
                    AdClickHandler.reportImpression(t.getBatch_ma().get(0).getImpr_url(), t.getBatch_ma().get(0).getClient_report());
                } else {
                    // nextAd skips all remaining integrated entries, since this batch already
                    // covered them. Landing on one would make renderAd request a batch again.
                    nextAd();
                    renderAd();
                }
            }
            @Override
            public void onCustomException(String resultcode, String errormsg) {
                if (time != lastRequestTime) {
                    return;
                }
                nextAd();
                renderAd();
            }
            @Override
            public void onFailure(HttpException error) {
                if (time != lastRequestTime) {
                    return;
                }
                nextAd();
                renderAd();
            }
        });
        return task;
    }


    /**
     * Maps each integrated entry to slot parameters through AdParamsBuilder, skipping other
     * entries and null results. Returns null for empty input but an empty list when no entry
     * qualifies; callers check both cases with isEmptyList.
     */
    public ArrayList<HashMap<String, Object>> buildPlatformParams(ArrayList<AdEntity.Ad.Ads> ad) {
        if (StringUtils.isEmptyList(ad)) {
            return null;
        }
        ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
        for (AdEntity.Ad.Ads item : ad) {
            if (item.getIsIntergrated() == 1) {
                HashMap<String, Object> adSlotParams = AdParamsBuilder.adSlotParams(item.getVendor(), item.getVendorPid(), item.getWidth(), item.getHeight());
                if (adSlotParams != null) {
                    arrayList.add(adSlotParams);
                }
            } else{
                continue;
            }
        }
        return arrayList;
    }

    /**
     * Always moves at least one step, then keeps moving while the current entry is integrated. It
     * stops on the first other entry or when getCurrentAd returns null. For example, with entries
     * integrated, integrated and vendor 16 at index 0, it lands on index 2.
     */
    private void nextAd() {
        getDescriptor().moveToNext();
        while (getDescriptor().getCurrentAd() != null && getDescriptor().getCurrentAd().getIsIntergrated() == 1) {
            getDescriptor().moveToNext();
        }
    }

    /**
     * Logs the request, then asks the native SDK for one ad under posid. A loaded ad is cached on
     * the entry and shown only if the position is unchanged. An empty result list leaves the view
     * as reset and does not advance.
     */
    public void loadGdtAd(final AdEntity.Ad.Ads ad, final int position, String posid, final long time) {
        if(ad!=null){
            AdStatistics.onAdRequest(getDescriptor().getSource(),getContext(),ad.getVendorPid(),getDescriptor().getPosition(),"guangdiantong",StringUtils.defaultIfBlank(ad.getVendorName(),""));
        }
        nativeAD = new NativeAD(mContext, "", posid, new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                if(time!=lastRequestTime){
                    return;
                }
                if (StringUtils.isEmptyList(list)) {
                    return;
                }
                if (ad != null) {
                    ad.setmNativeADDataRef(list.get(0));
                }
                if (position == descriptor.getPosition()) {
                    showGdtAd(list.get(0).getIconUrl(), list.get(0).getTitle(), list.get(0).getDesc(), ad);
                    // The exposure is reported only when the ad is actually displayed on this
                    // view.
                    list.get(0).onExposured(HotTopicAdView.this);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // The failure callbacks move the work onto the main thread before touching views,
                // and check staleness there. They advance with moveToNext rather than nextAd, so
                // the next entry may be an integrated one.
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        if(time!=lastRequestTime){
                            return;
                        }
                        getDescriptor().moveToNext();
                        renderAd();
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
            }

            @Override
            public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        if(time!=lastRequestTime){
                            return;
                        }
                        getDescriptor().moveToNext();
                        renderAd();
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
            }

            @Override
            public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

            }
        });
        // Requests a single ad; only the first item of the result is used.
        nativeAD.loadAD(1);

    }

    /**
     * Logs the request, then fetches the item by ad id. A null entry advances at once without a
     * request. A null response in onSuccess neither shows nor advances, and display again needs
     * the position to be unchanged.
     */
    private void loadAdItem(final AdEntity.Ad.Ads ad, final int position, final long time) {
        if (ad != null) {
            String adTitle = ad.getGetAditem() != null ? ad.getGetAditem().getAdTitle() : "";
            AdStatistics.onAdRequest(getDescriptor().getSource(),getContext(),ad.getVendorPid(),getDescriptor().getPosition(),adTitle,StringUtils.defaultIfBlank(ad.getVendorName(),""));
        }
        if(ad==null){
            getDescriptor().moveToNext();
            renderAd();
            return;
        }
        ApiRequests.getAditem(ad.getAdId(), new MHRCallbackListener<GetAditemBean>() {
            @Override
            public void onSuccess(GetAditemBean t) {
                if(time!=lastRequestTime){
                    return;
                }
                if(ad!=null&&t!=null) {
                    ad.setGetAditem(t);
                }
                if (position == descriptor.getPosition()) {
                    if (t != null) {
                        showNativeAd(t.getAdImage(), t.getAdTitle(), t.getAdContent(), ad,t.getAdTitle());
                    }
                }
            }

            @Override
            public void onCustomException(String resultcode, String errormsg) {
                if(time!=lastRequestTime){
                    return;
                }
                getDescriptor().moveToNext();
                renderAd();
            }

            @Override
            public void onFailure(HttpException error) {
                if(time!=lastRequestTime){
                    return;
                }
                getDescriptor().moveToNext();
                renderAd();
            }

        });

    }

    /**
     * A null entry or an empty posid advances at once without a request. Otherwise it requests an
     * advanced native ad with a 19:10 image ratio and logs the request first.
     */
    private void loadCtAd(final AdEntity.Ad.Ads ad, final int position, String posid, final long time) {
        if (ad == null||StringUtils.isEmptyString(posid)) {
            getDescriptor().moveToNext();
            renderAd();
            return;
        }
        AdStatistics.onAdRequest(getDescriptor().getSource(),getContext(),ad.getVendorPid(),getDescriptor().getPosition(),"",StringUtils.defaultIfBlank(ad.getVendorName(),""));
        CTService.getAdvanceNative(posid, mContext, CTImageRatioType.RATIO_19_TO_10, new NativeAdListenerAdapter() {
            @Override
            public void onAdviewGotAdSucceed(CTNative cTNative) {
                if(time!=lastRequestTime){
                    return;
                }
                if (cTNative == null) {
                    return;
                }
                // The listener hands back a CTNative, which is used here as the CTAdvanceNative it
                // is cast to.
                CTAdvanceNative cTAdvanceNative = (CTAdvanceNative) cTNative;
                if (ad != null) {
                    ad.setcTAdvanceNative(cTAdvanceNative);
                }
                if (position == descriptor.getPosition()) {
                    showNativeAd(cTAdvanceNative.getImageUrl(), cTAdvanceNative.getTitle(), cTAdvanceNative.getDesc(), ad,"");
                    cTAdvanceNative.registeADClickArea(HotTopicAdView.this);
                    // Stored as a tag under the layout id so the next unbindClickAreas can
                    // unregister this click area.
                    HotTopicAdView.this.setTag(R.layout.adview_circle_hot_post, cTAdvanceNative);
                }
            }

            @Override
            public void onAdviewGotAdFail(CTNative cTNative) {
                if(time!=lastRequestTime){
                    return;
                }
                getDescriptor().moveToNext();
                renderAd();
            }

            // Click statistics are reported only for source 1 or 2, and this listener has no
            // staleness check.
            @Override
            public void onAdviewClicked(CTNative cTNative) {
                if (ad == null) {
                    return;
                }
                if (getDescriptor().getSource() == 1) {
                    AdStatistics.onAdClickFromFirstSource(HotTopicAdView.this.mContext, ad.getVendorPid(), position, "", StringUtils.toStringOrEmpty(ad.getVendorName()));
                } else if (getDescriptor().getSource() == 2) {
                    AdStatistics.onAdClickFromSecondSource(HotTopicAdView.this.mContext, ad.getVendorPid(), position, "", StringUtils.toStringOrEmpty(ad.getVendorName()));
                }
            }
        });
    }

    /**
     * Callback taking a position, stored through setCloseAdCallback.
     */
    public interface  CloseAdCallback{
        void onCloseAd(int position);
    }

}
