/*
 * Binds the end-of-chapter section of the vertical reader. Most readers get a three-slot
 * recommendation row plus a recommend ad slot; when presenter.isVip() is true they get a four-slot
 * horizontal row and no ad. bind must run first, because it copies the presenter, image options
 * and ad configuration into fields that every later method reads, including async callbacks, and
 * it computes the slot sizes. The ad slot walks readingAd.getAds().getAdRecommend() as a chain:
 * loadRecommendAd starts at index 0, and loadAdByVendor sends each entry to one request or SDK
 * method by its integrated flag and vendor code. Failure paths call loadFallbackAd or loadNextAd
 * to try a later entry. Pending platform requests and some loaded ad objects are kept as tags on
 * the slot view, so a rebind can cancel the earlier request.
 */
package com.soltetia.cartoon.common.view.read;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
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

import com.dalnomex.sdk.wmsdk.AdSlot;
import com.dalnomex.sdk.wmsdk.TTAdNative;
import com.dalnomex.sdk.wmsdk.TTFeedAd;
import com.dalnomex.sdk.wmsdk.TTNativeAd;
import com.pridefen.ads.core.CTAdvanceNative;
import com.pridefen.ads.core.CTNative;
import com.pridefen.ads.core.CTService;
import com.pridefen.ads.enums.CTImageRatioType;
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
import com.soltetia.cartoon.config.AdConfig;
import com.soltetia.cartoon.entity.MangaRecommendEntity;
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
 * 推荐广告视图 ViewHolder
 */
public class RecommendAdViewHolder extends RecyclerView.ViewHolder {

    /**
     * Root of the vertical section, with three slots and the ad container. bind shows it and hides
     * lastHSectionView unless presenter.isVip() is true.
     */
    private View lastSectionView;
    /**
     * Root of the horizontal four-slot section, shown only in the isVip() branch of bind. After
     * each bind exactly one of the two roots is VISIBLE.
     */
    private View lastHSectionView;

    /**
     * Set by bind and used as the Context for SDK loaders, statistics, routing and inflation, so
     * no loader may start before bind has run.
     */
    private ReadActivity activity;

    /**
     * Used for ad images and the ad mark. Manga covers and the renderToutiaoFeedAd images load
     * without it.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Source of the shared ad state, the current position and all click actions. Every branch of
     * clickListener delegates to it.
     */
    private VerticalReadController presenter;

    /**
     * Same map as presenter.adItems, keyed by each configured entry's ad id. loadAdByVendor looks
     * up vendor code 1 entries here and returns when the id has no item.
     */
    private HashMap<Integer, GetAditemBean> adItems;
    /**
     * Reading ad configuration copied from the presenter at bind. Its getAds().getAdRecommend()
     * list is the ordered chain of ad sources, and every fallback path reads that list from it
     * again when it retries.
     */
    private ReadingAdBean readingAd;

    // 推荐区域
    private int itemWidth, itemHeight, itemSpacing;
    /**
     * Horizontal slot sizes, computed only in the isVip() branch of bind. The vertical trio
     * itemWidth, itemHeight and itemSpacing is computed only in the other branch, so each set
     * keeps its older values while its branch is skipped.
     */
    private int hItemMargin, hItemWidth, hItemHeight;

    /** 按钮点击监听 */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each action has a vertical and a horizontal button id, so both rows share this one
            // listener. Recommend slots pass the view itself to presenter.onRecommendClick, and
            // that view's tag holds the manga id set by bindMangaList or bindHorizontalMangaList.
            if (R.id.btn_collect_read == v.getId() || R.id.btn_h_collect_read == v.getId()) {
                // 收藏（事件处理）
                presenter.toggleCollect((ImageButton) v);
            } else if (R.id.btn_back_read == v.getId() || R.id.btn_h_back_read == v.getId()) {
                // 返回
                presenter.onBackClick();
            } else if (R.id.btn_comment_read == v.getId() || R.id.btn_h_comment_read == v.getId()) {
                // 评论
                presenter.onCommentClick();
            } else if (R.id.btn_share_read == v.getId() || R.id.btn_h_share_read == v.getId()) {
                // 分享
                presenter.onShareClick();
            } else if (R.id.rl_manga1 == v.getId() || R.id.rl_manga2 == v.getId() || R.id.rl_manga3 == v.getId()
                    || R.id.rl_h_manga1 == v.getId() || R.id.rl_h_manga2 == v.getId() || R.id.rl_h_manga3 == v.getId() || R.id.rl_h_manga4 == v.getId()) {
                // 推荐点击
                presenter.onRecommendClick(v);
            }
        }
    };

    public RecommendAdViewHolder(View itemView) {
        // The constructor only looks up the two section roots. Sizing, listeners and content wait
        // for bind, because all of them need the presenter.
        super(itemView);
        lastSectionView = itemView.findViewById(R.id.rl_last_section);
        lastHSectionView = itemView.findViewById(R.id.rl_last_h_section);
    }


    // ==================== 对外方法 ====================

    public void bind(ReadActivity activity, DisplayImageOptions imageOptions, VerticalReadController presenter) {
        // These fields are read by every bind and ad method, including callbacks that fire after
        // this call returns.
        this.activity = activity;
        this.imageOptions = imageOptions;
        this.presenter = presenter;

        // The ad map and configuration are reassigned from the presenter on every bind, so a
        // rebind works with whatever the presenter holds at that moment.
        adItems = presenter.adItems;
        readingAd = presenter.readingAd;

        // VIP readers get the horizontal four-slot row and no recommend ad. All others get the
        // vertical three-slot row followed by setupRecommendAd.
        if(presenter.isVip()){
            lastHSectionView.setVisibility(View.VISIBLE);
            lastSectionView.setVisibility(View.GONE);
            // space_35 sets the margin beside each horizontal slot, while the width below
            // subtracts five space_40 gaps instead.
            hItemMargin = (int) activity.getResources().getDimension(com.yingqidm.pay.R.dimen.space_35);
            // Using the longer screen side keeps the row width the same in either orientation.
            float maxLength = ManhuarenApplication.getScreenWidth() > ManhuarenApplication.getScreenHeight() ? ManhuarenApplication.getScreenWidth() : ManhuarenApplication.getScreenHeight();
            // Four slots share the long side minus five space_40 gaps. If space_40 resolves to
            // 40px and the long side is 1920, the width is (1920 - 200) / 4 = 430 and the height
            // is (int)(430 / 0.75) = 573, a 3:4 cover.
            hItemWidth = (int) ((maxLength - activity.getResources().getDimension(com.yingqidm.pay.R.dimen.space_40) * 5) / 4);
            hItemHeight = (int) (hItemWidth / 0.75f);

            // The horizontal branch binds only the manga list, so setupRecommendAd and the ad
            // chain never run for VIP readers.
            bindHorizontalMangaList(lastHSectionView, presenter.recommendEntity.getMangas());
        }else{
            lastSectionView.setVisibility(View.VISIBLE);
            lastHSectionView.setVisibility(View.GONE);
            // itemSpacing is both the gap between vertical slots and the base unit for the ad
            // container's width and paddings in setupRecommendAd.
            itemSpacing = (int)(activity.getResources().getDimension(com.yingqidm.pay.R.dimen.space_10));
            // Three slots and four gaps of itemSpacing share the screen width. With a width of
            // 1080 and spacing of 10, the slot width is (1080 - 40) / 3 = 346 and the height is
            // (int)(346 / 0.75) = 461.
            itemWidth = (ManhuarenApplication.getScreenWidth() - itemSpacing * 4) / 3;
            itemHeight = (int) (itemWidth / 0.75f);

            bindMangaList(lastSectionView, presenter.recommendEntity.getMangas());
            // setupRecommendAd reads itemSpacing, so it must run after the sizes above are set.
            setupRecommendAd(lastSectionView);
        }
    }

    // ==================== 推荐 ====================

    private void setupRecommendAd(View lastSectionView) {

        // Ad container inside the vertical section. It is hidden and nothing is requested when the
        // global switch is off or the presenter's currentPosition is not 1.
        RelativeLayout mAdRecoomendRe = (RelativeLayout) lastSectionView.findViewById(R.id.view_ad_recommend);
        if (!AdConfig.recommendAdEnabled || (1!=presenter.currentPosition)) {
            mAdRecoomendRe.setVisibility(View.GONE);
            return ;
        }
        // The remove-ad entry is offered only when presenter.removeAdRecommend equals 1, and it is
        // shown even if no ad entry is configured.
        showVipRemoveAd(lastSectionView, presenter.removeAdRecommend);

        // The close, mark and ad image views all sit inside the ad container, so hiding the
        // container hides them together.
        ImageView mCloseIv = (ImageView) mAdRecoomendRe.findViewById(R.id.iv_ad_close);
        ImageView mMarkIv = (ImageView) mAdRecoomendRe.findViewById(R.id.iv_ad_mark);
        ImageView mAdRecommendIv = (ImageView) mAdRecoomendRe.findViewById(R.id.iv_ad_recommend);

        LinearLayout mMangaDetailsLl = (LinearLayout) lastSectionView.findViewById(R.id.ll_manga_name);
        RelativeLayout mMangaLl = (RelativeLayout) lastSectionView.findViewById(R.id.rl_last_content);
        // When the slot is in use, 2 × itemSpacing is added below the manga names and above the
        // content, for example 20px with a spacing of 10.
        mMangaDetailsLl.setPadding(0, 0, 0, itemSpacing * 2);
        mMangaLl.setPadding(0, itemSpacing * 2, 0, 0);

        // 关闭广告叉叉
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the static switch hides the slot for every later bind in this process,
                // because setupRecommendAd checks it first. The close time is also saved under
                // this AppSettings key.
                AdConfig.recommendAdEnabled = false;
                AppSettings.putLong("read_read_recommend_close_config", System.currentTimeMillis());
                mAdRecoomendRe.setVisibility(View.GONE);
            }
        });


        // The container is sized from the first configured entry only. Later entries in the chain
        // display in that same size.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mAdRecoomendRe.getLayoutParams();
        // 计算宽高比
        if(readingAd != null && readingAd.getAds() != null && !StringUtils.isEmptyList(readingAd.getAds().getAdRecommend())){
            // The mark and close flags are read from the first entry only, even when a later entry
            // ends up being shown.
            AdCommDetailBean adCommDetailBean = readingAd.getAds().getAdRecommend().get(0);
            if(adCommDetailBean != null){
                // The mark image is made visible for flag 1 and loads only when the first entry
                // also has a non-empty sign URL.
                if(1 == adCommDetailBean.getIsShowAdSign()){
                    mMarkIv.setVisibility(View.VISIBLE);
                    // 广告标志
                    if (!StringUtils.isEmptyString(readingAd.getAds().getAdRecommend().get(0).getAdSignUrl())) {
                        ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.toStringOrEmpty(readingAd.getAds().getAdRecommend().get(0).getAdSignUrl()), mMarkIv, imageOptions);
                    }
                }
                // The close button is made visible only when the first entry's flag equals 1.
                if(1 == adCommDetailBean.getShouldShowClose()){
                    mCloseIv.setVisibility(View.VISIBLE);
                }
                int adRecommendWidth = readingAd.getAds().getAdRecommendWidth();
                int adRecommendHeight = readingAd.getAds().getAdRecommendHeight();
                // A configured size of zero or less falls back to 710 by 440, so the ratio below
                // never divides by zero.
                adRecommendWidth = adRecommendWidth <= 0 ? 710 : adRecommendWidth;
                adRecommendHeight = adRecommendHeight <= 0 ? 440 : adRecommendHeight;
                // 根据后台配置的图片尺寸设置宽高比（推荐组件宽度 = 屏宽 - 2*itemSpacing）
                int adWidth = ManhuarenApplication.getScreenWidth() - itemSpacing * 2;
                // The height keeps the configured ratio using integer division. A width of 1080
                // and spacing of 10 give adWidth 1060, and with the 710 by 440 default adHeight =
                // 1060 * 440 / 710 = 656.
                int adHeight = adWidth * adRecommendHeight / adRecommendWidth;
                // New params are created only when the container has none. Either way both sizes
                // are then overwritten and applied.
                if (lp == null) {
                    lp = new RelativeLayout.LayoutParams(adWidth, adHeight);
                }
                lp.width = adWidth;
                lp.height = adHeight;
                mAdRecoomendRe.setLayoutParams(lp);
            }
        }
        // The slot becomes visible even when no entry is configured. In that case loadRecommendAd
        // starts no request.
        mAdRecoomendRe.setVisibility(View.VISIBLE);
        // 加载广告图片
        loadRecommendAd(mAdRecoomendRe, mAdRecommendIv);
    }

    /**
     * vipParentView is the vertical section, which holds the remove-ad text view. Tapping it opens
     * the presenter's unlock dialog. Any value other than 1 leaves the view's visibility
     * unchanged.
     */
    private void showVipRemoveAd(View vipParentView, int removeAdRecommend) {
        if(removeAdRecommend == 1) {
            View tv_removead = vipParentView.findViewById(R.id.tv_vip_removead);
            tv_removead.setVisibility(View.VISIBLE);
            tv_removead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.showUnlockDialog();
                }
            });
        }
    }

    /**
     * Reports a request through AdStatistics, using the label presenter.getAdLabel builds for this
     * entry. A null entry reports nothing. isLastPage is only passed on to getAdLabel.
     */
    private void reportAdRequest(AdCommDetailBean adDetail, boolean isLastPage) {
        if (adDetail != null) {
            String adId = presenter.getAdLabel(adDetail, isLastPage);
            AdStatistics.reportRequest(activity, adId, "上下模式-推荐未广告", adDetail.getVendorName());
        }
    }

    /**
     * Makes the same AdStatistics.reportRequest call as reportAdRequest. The callers below invoke
     * it once a source has delivered material, not when the request starts.
     */
    private void reportAdFailure(AdCommDetailBean adDetail, boolean isLastPage) {
        if (adDetail != null) {
            String adId = presenter.getAdLabel(adDetail, isLastPage);
            AdStatistics.reportRequest(activity, adId, "上下模式-推荐未广告", adDetail.getVendorName());
        }
    }

    /**
     * 绑定漫画推荐列表
     */
    private void bindMangaList(View lastSectionView, ArrayList<MangaRecommendEntity> mangas) {
        View manga = lastSectionView;

        // The vertical row uses the non-h button ids, which clickListener maps to the same
        // presenter actions as the horizontal ids.
        ImageButton btnBack = (ImageButton) manga.findViewById(R.id.btn_back_read);
        ImageButton btnCollect = (ImageButton) manga.findViewById(R.id.btn_collect_read);
        ImageButton btnComment = (ImageButton) manga.findViewById(R.id.btn_comment_read);
        ImageButton btnShare = (ImageButton) manga.findViewById(R.id.btn_share_read);

        // The collect icon shows presenter.isCollectedCurrent() as it is at bind time. Later
        // toggles go through presenter.toggleCollect with this same button.
        int collectImgRes = presenter.isCollectedCurrent() ? R.mipmap.icon_collect_read : R.mipmap.icon_collect_no_read;
        btnCollect.setImageResource(collectImgRes);

        btnBack.setOnClickListener(clickListener);
        btnCollect.setOnClickListener(clickListener);
        btnComment.setOnClickListener(clickListener);
        btnShare.setOnClickListener(clickListener);

        View child = null;
        ImageView coverIv = null;
        TextView nameTv = null;
        int position = 0;
        // Null entries are skipped without using up a slot, so position counts only bound entries.
        // At most three entries are shown, and the loop stops when it reaches a fourth.
        for (MangaRecommendEntity detail: mangas) {
            if (detail == null) {
                continue;
            }
            // Each slot index maps to its own fixed container, cover and name view ids, and the
            // container is made VISIBLE as it is chosen.
            if (position == 0) {
                child = manga.findViewById(R.id.rl_manga1);
                child.setVisibility(View.VISIBLE);
                coverIv = (ImageView) manga.findViewById(R.id.iv_cartoon_pic1);
                nameTv = (TextView) manga.findViewById(R.id.tv_cartoon_name1);
            } else if (position == 1) {
                child = manga.findViewById(R.id.rl_manga2);
                child.setVisibility(View.VISIBLE);
                coverIv = (ImageView) manga.findViewById(R.id.iv_cartoon_pic2);
                nameTv = (TextView) manga.findViewById(R.id.tv_cartoon_name2);
            } else if (position == 2) {
                child = manga.findViewById(R.id.rl_manga3);
                child.setVisibility(View.VISIBLE);
                coverIv = (ImageView) manga.findViewById(R.id.iv_cartoon_pic3);
                nameTv = (TextView) manga.findViewById(R.id.tv_cartoon_name3);
            } else {
                //只显示3个
                break;
            }
            // Binding stops if the chosen slot's cover view is missing from the layout.
            if (coverIv == null) break;
            // Params start from the slot's current params. The outer slots get spacing on their
            // outer side and the middle slot on both sides, so the margins add up to 4 ×
            // itemSpacing, the four gaps subtracted in bind.
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(child.getLayoutParams());
            if (position == 0) {
                imageParams.leftMargin = itemSpacing;
            } else if (position == 1) {
                imageParams.leftMargin = itemSpacing;
                imageParams.rightMargin = itemSpacing;
            } else {
                imageParams.rightMargin = itemSpacing;
            }
            // Width and height come from bind, so a 3:4 cover fills each slot.
            imageParams.width = itemWidth;
            imageParams.height = itemHeight;
            child.setLayoutParams(imageParams);
            // The manga id placed on the slot is what presenter.onRecommendClick receives through
            // the clicked view.
            child.setTag(detail.getMangaId());
            child.setOnClickListener(clickListener);

            // The cover URL is stored as the image view's tag before the image load starts.
            coverIv.setTag(detail.getMangaCoverimageUrl());
            ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.toStringOrEmpty(detail.getMangaCoverimageUrl()), coverIv);

            // A null name shows as the value StringUtils.toStringOrEmpty returns, so the text view
            // is always set.
            nameTv.setText(StringUtils.toStringOrEmpty(detail.getMangaName()));
            position++;
        }
    }

    /**
     * 绑定横向漫画推荐列表
     */
    private void bindHorizontalMangaList(View lastSectionView, ArrayList<MangaRecommendEntity> mangas) {
        View manga = lastSectionView;

        // The horizontal row uses the h-suffixed ids and its own collect icons, while
        // clickListener routes both id sets to the same presenter actions.
        ImageButton btnBack = (ImageButton) manga.findViewById(R.id.btn_h_back_read);
        ImageButton btnCollect = (ImageButton) manga.findViewById(R.id.btn_h_collect_read);
        ImageButton btnComment = (ImageButton) manga.findViewById(R.id.btn_h_comment_read);
        ImageButton btnShare = (ImageButton) manga.findViewById(R.id.btn_h_share_read);

        //判断此漫画当前是否已收藏过
        int collectImgRes = presenter.isCollectedCurrent() ? R.mipmap.icon_collect_h_read : R.mipmap.icon_collect_no_h_read;
        btnCollect.setImageResource(collectImgRes);

        btnBack.setOnClickListener(clickListener);
        btnCollect.setOnClickListener(clickListener);
        btnComment.setOnClickListener(clickListener);
        btnShare.setOnClickListener(clickListener);

        View child = null;
        ImageView coverIv = null;
        TextView nameTv = null;
        int position = 0;
        // Same walk as bindMangaList, but with four slots. Null entries do not use a slot, and a
        // fifth entry ends the loop.
        for (MangaRecommendEntity detail: mangas) {
            if (detail == null) {
                continue;
            }
            if (position == 0) {
                child = manga.findViewById(R.id.rl_h_manga1);
                child.setVisibility(View.VISIBLE);
                coverIv = (ImageView) manga.findViewById(R.id.iv_h_cartoon_pic1);
                nameTv = (TextView) manga.findViewById(R.id.tv_h_cartoon_name1);
            } else if (position == 1) {
                child = manga.findViewById(R.id.rl_h_manga2);
                child.setVisibility(View.VISIBLE);
                coverIv = (ImageView) manga.findViewById(R.id.iv_h_cartoon_pic2);
                nameTv = (TextView) manga.findViewById(R.id.tv_h_cartoon_name2);
            } else if (position == 2) {
                child = manga.findViewById(R.id.rl_h_manga3);
                child.setVisibility(View.VISIBLE);
                coverIv = (ImageView) manga.findViewById(R.id.iv_h_cartoon_pic3);
                nameTv = (TextView) manga.findViewById(R.id.tv_h_cartoon_name3);
            } else if (position == 3) {
                child = manga.findViewById(R.id.rl_h_manga4);
                child.setVisibility(View.VISIBLE);
                coverIv = (ImageView) manga.findViewById(R.id.iv_h_cartoon_pic4);
                nameTv = (TextView) manga.findViewById(R.id.tv_h_cartoon_name4);
            } else {
                //只显示4个
                break;
            }
            // Binding stops if the chosen slot's cover view is missing from the layout.
            if (coverIv == null) break;
            // Params are built from the cover image's current params but applied to the slot
            // container. Left margins go on the first three slots and right margins on the last
            // two, each equal to hItemMargin.
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(coverIv.getLayoutParams());
            if (position == 0) {
                imageParams.leftMargin = hItemMargin;
            } else if (position == 1) {
                imageParams.leftMargin = hItemMargin;
            } else if (position == 2) {
                imageParams.leftMargin = hItemMargin;
                imageParams.rightMargin = hItemMargin;
            } else if (position == 3) {
                imageParams.rightMargin = hItemMargin;
            }
            // Sizes come from bind's isVip() branch, for example 430 by 573 when the long side is
            // 1920.
            imageParams.width = hItemWidth;
            imageParams.height = hItemHeight;
            child.setLayoutParams(imageParams);

            // The name gets the same margins and width as its slot so each label lines up under
            // its cover. Its height wraps the text.
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(nameTv.getLayoutParams());
            if (position == 0) {
                textParams.leftMargin = hItemMargin;
            } else if (position == 1) {
                textParams.leftMargin = hItemMargin;
            } else if (position == 2) {
                textParams.leftMargin = hItemMargin;
                textParams.rightMargin = hItemMargin;
            } else if (position == 3) {
                textParams.rightMargin = hItemMargin;
            }
            textParams.width = hItemWidth;
            textParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            nameTv.setLayoutParams(textParams);
            // The manga id on the slot is passed to presenter.onRecommendClick through the clicked
            // view.
            child.setTag(detail.getMangaId());
            child.setOnClickListener(clickListener);

            coverIv.setTag(detail.getMangaCoverimageUrl());
            // Covers load without the ad imageOptions, the same as in the vertical row.
            ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.toStringOrEmpty(detail.getMangaCoverimageUrl()), coverIv);

            nameTv.setText(StringUtils.toStringOrEmpty(detail.getMangaName()));
            position++;
        }
    }

    // ==================== 广告加载逻辑（智能链式加载：聚合失败后继续下一聚合） ====================

    /**
     * 加载推荐广告
     */
    private void loadRecommendAd(View recommendView, ImageView recommendIv) {
        // 清除缓存的聚合请求
        HttpTask task = (HttpTask) recommendView.getTag(R.id.tag_recomment_request);
        // A platform request that loadPlatformAd saved on an earlier bind of this view is
        // cancelled, and its tag cleared, before the new chain starts.
        if (task != null) {
            task.cancel();
            recommendView.setTag(R.id.tag_recomment_request, null);
        }
        // The chain always starts at index 0, using the first entry's own width and height. With
        // no configured entries nothing loads.
        if(readingAd != null && readingAd.getAds() != null && !StringUtils.isEmptyList(readingAd.getAds().getAdRecommend())){
            loadAdByVendor(recommendView, recommendIv, readingAd.getAds().getAdRecommend().get(0).getWidth(), readingAd.getAds().getAdRecommend()
                    .get(0).getHeight(), readingAd.getAds().getAdRecommend().get(0), 0);
        }
    }

    /**
     * Moves past the entry at position to the next one whose integrated flag is not 1. For
     * example, with entries [integrated, integrated, vendor 7] and position 0, index 1 is skipped
     * and index 2 is loaded. If every later entry is integrated, the chain ends without loading
     * anything.
     */
    private void loadNextAd(ArrayList<AdCommDetailBean> adList, View itemView, ImageView image, int position) {
        if (!StringUtils.isEmptyList(adList)) {
            //从当前位置的下一个开始找
            int nextIndex = position + 1;
            while (adList.size() > nextIndex && 1 == adList.get(nextIndex).getIsIntergrated()) {
                //是平台广告,去找下一个
                nextIndex++;
            }

            if (adList.size() > nextIndex) {
                loadAdAt(nextIndex, adList, itemView, image);
            }
        }
    }

    private void loadAdAt(int position, ArrayList<AdCommDetailBean> adList, View itemView, ImageView image) {
        // An out-of-range position ends the chain quietly, which is how the walk stops after the
        // last entry.
        if (StringUtils.isEmptyList(adList) || !StringUtils.isInRange(position, adList.size())) {
            return;
        }

        AdCommDetailBean adDetail = adList.get(position);
        // Later entries take their size from the ImageView's current width and height instead of
        // their own configured size.
        loadAdByVendor(itemView, image, image.getWidth(), image.getHeight(), adDetail, position);
    }

    /**
     * For each entry whose vendor pid equals vendorPid, this starts loading the entry after it,
     * whatever that entry's integrated flag. If the match is the last entry, loadAdAt drops the
     * out-of-range index. Any Exception or Error raised while starting those loads is caught and
     * dropped.
     */
    private void loadFallbackAd(String vendorPid, ArrayList<AdCommDetailBean> adList, View itemView, ImageView image) {
        try {
            if (!StringUtils.isEmptyList(adList)) {
                // 查找匹配的广告位置，加载其后一个
                for (int i = 0; i < adList.size(); i++) {
                    if (StringUtils.isEqual(vendorPid, adList.get(i).getVendorPid())) {
                        loadAdAt(i+1, adList, itemView, image);
                    }
                }
            }
        } catch (Exception e) {
        } catch (Error e) {}
    }

    /**
     * 按广告厂商加载广告
     */
    private void loadAdByVendor(View itemView, ImageView image, int width, int height, AdCommDetailBean adDetail, int position) {
        // A null entry ends the chain.
        if (null==adDetail) {
            return ;
        }

        FrameLayout adplaceholder = (FrameLayout)itemView.findViewById(R.id.fl_adplaceholder);
        if (null!=adplaceholder) {
            // Views left in the placeholder by an earlier SDK render are removed before any new
            // source is tried.
            adplaceholder.removeAllViews();
        }
        image.setScaleType( ImageView.ScaleType.FIT_XY);
        // The integrated flag is checked before the vendor code, so an integrated entry always
        // goes to loadPlatformAd whatever its vendor. A vendor code with no branch below skips to
        // the entry after its pid.
        if (1==adDetail.getIsIntergrated()) {
            //平台聚合广告
            loadPlatformAd(itemView, image, position);
        } else if(1 == adDetail.getVendor()) {
            // Most branches hide iv_gdt_mark. Only loadGdtAd makes it visible, once its ad has
            // loaded.
            if (itemView.findViewById(R.id.iv_gdt_mark) != null) {
                itemView.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
            }
            // Entries with this vendor code are ad items already in the presenter's map, keyed by
            // adId. A missing item returns without loading, reporting or falling back.
            final GetAditemBean adItem = adItems.get(adDetail.getAdId());
            if (null==adItem) return ;
            //加载图片
            itemView.setTag(R.id.tag_recomment_comm_ad, adDetail);
            ManhuarenApplication.getInstance().imageLoader.displayImage(adItem.getAdImage(), image, imageOptions);
            //图片点击监听事件
            if(adDetail.getAdType() == 1) {
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //上报广告点击
                        AdStatistics.reportClick(activity, "" +adItem.getAdId(), "", adDetail.getVendorName());
                        //广告跳转
                        AdRouter.route(activity, "" +adItem.getAdId(), adItem.getAdRouteUrl(), adItem.getAdRouteParams());
                        presenter.onNavigated(adItem.getAdRouteUrl());
                    }
                });
            }
            // The report runs right after the image load starts, and unlike the other sources it
            // passes isLastPage false.
            reportAdFailure(adDetail, false);
        } else if(7 == adDetail.getVendor()) {
            if (itemView.findViewById(R.id.iv_gdt_mark) != null) {
                itemView.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
            }
            // This source sizes its request from the entry's own width and height, not from the
            // width and height passed in.
            loadXunfeiAd(itemView, image, adDetail.getVendorPid(), adDetail.getWidth(),adDetail.getHeight(), adDetail);
            // Each SDK branch reports the request right after starting its load. Most of their
            // callbacks report again through reportAdFailure once material arrives.
            reportAdRequest(adDetail, true);
        } else if(16 == adDetail.getVendor()) {
            // loadGdtAd does not hide iv_gdt_mark first, because it sets that mark itself once its
            // ad loads.
            loadGdtAd(itemView, image, adDetail);
            reportAdRequest(adDetail, true);
        } else if(24 == adDetail.getVendor()) {
            if (itemView.findViewById(R.id.iv_gdt_mark) != null) {
                itemView.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
            }
            loadPridefenAd(itemView, image, adDetail);
            reportAdRequest(adDetail, true);
        } else if(44 == adDetail.getVendor()) {
            loadQuadAd(itemView, image, adDetail);
            reportAdRequest(adDetail, true);
        } else if(46 == adDetail.getVendor()) {
            //头条广告
            if (!DeviceUtils.isSupported()) {
            	loadFallbackAd(adDetail.getVendorPid(), readingAd.getAds().getAdRecommend(), itemView, image);
                return;
            }
            // Any Exception or Error thrown while building or starting this request is caught. In
            // that case no request is reported and no fallback starts.
            try {
                loadToutiaoAd(itemView, image, adDetail);
                reportAdRequest(adDetail, true);
            } catch (Exception e) {
            } catch (Error e) { }
        } else if(6 == adDetail.getVendor()) {
            //InMobi
            loadInMobiAd(itemView, image, adDetail);
            // InMobi renders into rl_adplaceholder through loadInMobiAd, not into the
            // fl_adplaceholder used by the other SDK branches.
            reportAdRequest(adDetail, true);
        } else {
            //其他广告
            loadFallbackAd(adDetail.getVendorPid(), readingAd.getAds().getAdRecommend(), itemView, image);
        }
    }


    /**
     * Sends one request to the app's ad API with the items presenter.buildAdItems derives from
     * curPosition and the recommend list, then shows the first returned material. A response
     * without usable material, or a failed request, resumes the chain through loadNextAd after
     * curPosition, which skips any further integrated entries.
     */
    private void loadPlatformAd(final View viewItem, final ImageView mAd2Iv, final int curPosition) {
        final ArrayList<HashMap<String, Object>> items = presenter.buildAdItems(curPosition
            , presenter.readingAd.getAds().getAdRecommend());
        // With no items nothing is requested or reported, and the chain ends here.
        if (!StringUtils.isEmptyList(items)) {
            AdCommDetailBean adDetail = new AdCommDetailBean();
            // The request is reported under a made-up entry whose pid is the item list as a string
            // and whose vendor name is "api".
            adDetail.setVendorPid(AdStatistics.adListToString(items));
            adDetail.setVendorName("api");
            reportAdRequest(adDetail, true);

            int adPlaceNumber = items.size();
            // The current time is sent as the request's random value, so each call differs.
            long random = System.currentTimeMillis();
            // The returned task is saved on the view under tag_recomment_request after this call,
            // so loadRecommendAd can cancel it on a rebind.
            HttpTask http = ApiRequests.getAdvertisement(items,"","","",
                    StringUtils.toStringOrEmpty(Long.valueOf(random)),new MHRCallbackListener<MangaPlatformAdBean>() {

                        @Override
                        public void onSuccess(final MangaPlatformAdBean entity) {
                            // 请求成功
                            if(entity != null && StringUtils.isEqual(entity.getRc(), "1000") && !StringUtils.isEmptyList(entity.getBatch_ma())) {
                                // 请求到广告
                                if (viewItem.findViewById(R.id.iv_gdt_mark) != null) {
                                    viewItem.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
                                }
                                // Only the first material and its first image URL are shown. A
                                // material without images also resumes the chain.
                                final MangaPlatformAdBean.MaterialBean material = entity.getBatch_ma().get(0);
                                if(material != null && !StringUtils.isEmptyList(material.getImage_urls())){
                                    String imgUrl = StringUtils.toStringOrEmpty(material.getImage_urls().get(0));
                                    // The source label is shown only when the material carries a
                                    // non-blank mark. Otherwise the text view keeps its current
                                    // state.
                                    TextView _adSrcTv = (TextView) viewItem.findViewById(R.id.tv_ad_source);
                                    if (null!=_adSrcTv) {
                                        String adSrc = material.getAd_source_mark();
                                        if (!StringUtils.isBlankObject(adSrc)) {
                                            _adSrcTv.setText(StringUtils.toStringOrEmpty(adSrc));
                                            _adSrcTv.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    AdCommDetailBean adDetail = null;
                                    // The returned adplace id is matched against the configured
                                    // entries' vendor pids, and the first match decides reporting
                                    // and click handling. With no match the image is still shown,
                                    // but no click handler is set here.
                                    for (AdCommDetailBean item : readingAd.getAds().getAdRecommend()) {
                                        if (StringUtils.isEqual(material.getAdplace_id(), item.getVendorPid())) {
                                            // 找到与返回广告位对应的配置
                                            adDetail = item;
                                            break;
                                        }
                                    }
                                    mAd2Iv.setVisibility(View.VISIBLE);
                                    // The impression URL is reported as soon as the image load
                                    // starts, before any click.
                                    XFAdTracker.reportImpression(material.getImpr_url());
                                    ManhuarenApplication.getInstance().imageLoader.displayImage(imgUrl, mAd2Iv, imageOptions);

                                    if (adDetail != null && adDetail.getAdType() == 1) {
                                        //图片点击监听事件, 广告展示后有点击跳转链接,才进行点击相关的请求处理
                                        reportAdFailure(adDetail, true);
                                        final AdCommDetailBean clickBean = adDetail;
                                        mAd2Iv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // RecycledImageView records the touch-down and
                                                // touch-up coordinates, which are sent with the
                                                // click report. Other image views report without
                                                // them.
                                                if (mAd2Iv instanceof RecycledImageView) {
                                                    RecycledImageView img = (RecycledImageView) mAd2Iv;
                                                    AdClickHandler.reportImpressions(material.isClicked(), material.getClick_url(),
                                                            1,
                                                            img.getIt_clk_pnt_down_x(),
                                                            img.getIt_clk_pnt_down_y(),
                                                            img.getIt_clk_pnt_up_x(),
                                                            img.getIt_clk_pnt_up_y());
                                                } else {
                                                    // 兼容以前的点击行为
                                                    AdClickHandler.reportImpressions(material.isClicked(), material.getClick_url(), 1);
                                                }
                                                // reportImpressions receives the clicked flag before
                                                // it is set here, so only the first click passes
                                                // false.
                                                material.setClicked(true);
                                                //广告上报
                                                AdClickHandler.handleAdClick(activity, clickBean.getVendorPid(), material);
                                                //广告点击
                                                AdStatistics.reportClick(activity, "" +clickBean.getVendorPid(), "", clickBean.getVendorName());
                                            }
                                        });
                                    }
                                    // Returning here keeps a material that is already shown from
                                    // also starting loadNextAd.
                                    return ;
                                }
                                //无可用素材，开启下一个广告加载
                                loadNextAd(readingAd.getAds().getAdRecommend(), viewItem, mAd2Iv, curPosition);
                            } else {
                                //广告加载失败，开启下一个广告加载
                                loadNextAd(readingAd.getAds().getAdRecommend(), viewItem, mAd2Iv, curPosition);
                            }
                        }

                        // An API error code or a transport failure resumes the chain after
                        // curPosition, the same as an empty response.
                        @Override
                        public void onCustomException(String rc, String errorBody) {
                            //广告加载失败，开启下一个广告加载
                            loadNextAd(readingAd.getAds().getAdRecommend(), viewItem, mAd2Iv, curPosition);
                        }

                        @Override
                        public void onFailure(HttpException cause) {
                            //广告加载失败，开启下一个广告加载
                            loadNextAd(readingAd.getAds().getAdRecommend(), viewItem, mAd2Iv, curPosition);
                        }
                    }
            );

            // 保存广告请求
            viewItem.setTag(R.id.tag_recomment_request, http);
        }
    }


    /**
     * Requests one material for vendorpid at the given size. Any failed, empty or exceptional
     * response moves on through loadFallbackAd to the entry after the one with this pid.
     * currentAfterlast is the configured entry, used for reporting and to decide whether the image
     * is clickable.
     */
    public void loadXunfeiAd(final View viewItem, final ImageView mAdRecommendIv,
                              final String vendorpid, int width, int height, final AdCommDetailBean currentAfterlast) {
        ApiRequests.getXfAds(vendorpid, width, height, String.valueOf(System.currentTimeMillis()), 0, 1, new MHRCallbackListener<XFAdBean>() {
            @Override
            public void onSuccess(XFAdBean entity) {
                // A null entity, an rc other than "1000" or an empty batch each count as failure
                // here.
                if (entity == null || !StringUtils.isEqual(entity.getRc(), "1000") || StringUtils.isEmptyList(entity.getBatch_ma())) {
                    // 请求失败
                    loadFallbackAd(vendorpid, readingAd.getAds().getAdRecommend(), viewItem, mAdRecommendIv);
                    return ;
                }
                // 请求到广告
                final MaterialBean material = entity.getBatch_ma().get(0);
                // A null first material returns without showing anything and without falling back.
                if(material == null) {return;}
                final TextView _adSrcTv = (TextView)viewItem.findViewById(R.id.tv_ad_source);
                if (null!=_adSrcTv) {
                    String adSrc = material.getAd_source_mark();
                    if (!StringUtils.isBlankObject(adSrc)) {
                        _adSrcTv.setText(StringUtils.toStringOrEmpty(adSrc));
                        _adSrcTv.setVisibility(View.VISIBLE);
                    }
                }
                // The white background and FIT_XY fill the slot while the image loads.
                mAdRecommendIv.setScaleType(ImageView.ScaleType.FIT_XY);
                mAdRecommendIv.setBackgroundResource(R.color.color_white);
                final String imgUrl = material.getImage();
                // The material and its pid are kept on the slot view under their own tags.
                viewItem.setTag(R.id.tag_afterlastpage_xunfei, material);
                viewItem.setTag(R.id.tag_afterlastpage_xunfeiid, vendorpid);
                mAdRecommendIv.setVisibility(View.VISIBLE);
                // The request is reported once material is in hand, and then the impression URL is
                // reported.
                reportAdFailure(currentAfterlast, true);
                XFAdTracker.reportImpression(material.getImpr_url());
                ManhuarenApplication.getInstance().imageLoader.displayImage(imgUrl, mAdRecommendIv, imageOptions);
                if (currentAfterlast != null && currentAfterlast.getAdType() == 1) {
                    mAdRecommendIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The SDK click report goes out only on the first click, while
                            // trackClick runs on every click. The flag is set after the check, so
                            // this order matters.
                            if (!material.isClicked()) {
                                XFAdTracker.reportClick(material, null, null, null, null);
                            }
                            material.setClicked(true);
                            XFAdTracker.trackClick(activity,vendorpid, material);
                            AdStatistics.reportClick(activity, "" + currentAfterlast.getVendorPid() , "上下模式-推荐未广告", currentAfterlast.getVendorName());
                        }
                    });
                } else {
                    // Entries that are not clickable clear any listener left on this image view by
                    // an earlier load.
                    mAdRecommendIv.setOnClickListener(null);
                }
            }

            @Override
            public void onCustomException(String rc, String errorBody) {
                loadFallbackAd(vendorpid, readingAd.getAds().getAdRecommend(), viewItem, mAdRecommendIv);
            }

            @Override
            public void onFailure(HttpException cause) {
                loadFallbackAd(vendorpid, readingAd.getAds().getAdRecommend(), viewItem, mAdRecommendIv);
            }
        });

    }

    // 根据广告位pid创建广告请求
    public void loadToutiaoAd(final View _adContentView, final ImageView _adIv, final AdCommDetailBean adCommDetail) {
        /**
         * 1.创建TTAdNative对象，用于调用广告请求接口
         */
        TTAdNative mTTAdNative = TTAdManagerHolder.get(activity)
            .createAdNative(activity);

        /**
         * 2.创建AdSlot对象，用来配置广告请求参数
         */
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adCommDetail.getVendorPid())//广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(adCommDetail.getWidth(), adCommDetail.getHeight())
                .setAdCount(1)
                .build();

        /**
         * 3.调用TTAdNative的loadFeedAd方法请求广告
         */
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

            /**
             * 4.获取到广告对象，进行渲染和监听设置
             */
            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // An empty result only logs a warning. Rendering uses the first ad, and any
                // exception it throws is caught and dropped.
                if (ads == null || ads.isEmpty()) {
                    Logger.warn("on FeedAdLoaded: ad is null!");
                } else {
                    Logger.warn("on FeedAdLoaded: ad is success!");
                    try {
                        renderToutiaoFeedAd(_adContentView, ads.get(0));
                    } catch (Exception e) {}
                }
            }

            /**
             * 广告请求错误
             * @param errCode 错误码
             * @param errMsg 错误信息
             */
            @Override
            public void onError(int errCode, String errMsg) {
                // An error moves the chain to the entry after this pid.
                Logger.warn("onError==" + errCode + " message==" + errMsg);
                loadFallbackAd(adCommDetail.getVendorPid(), readingAd.getAds().getAdRecommend(), _adContentView, _adIv);
            }
        });

    }
    /**
     * 头条信息流广告渲染
     */
    private void renderToutiaoFeedAd(View _adContentView, TTFeedAd ad) {
        // Replaces the placeholder's content with an inflated layout that shows the first image,
        // the icon when it is valid, and the title. The placeholder itself is registered as both
        // the click area and the creative area, so the SDK handles taps anywhere in the slot.
        if (ad == null) return;
        FrameLayout _adPlaceholderRe = (FrameLayout)_adContentView.findViewById(R.id.fl_adplaceholder);
        LayoutInflater _flater = LayoutInflater.from(activity);
        View _contentV = _flater.inflate(R.layout.adview_toutiao_recommend_content, null);
        // Children are cleared again just before adding, so only this ad's layout remains even if
        // something was added after loadAdByVendor cleared it.
        _adPlaceholderRe.removeAllViews();
        _adPlaceholderRe.addView(_contentV);

        RecycledImageView _adIV = (RecycledImageView) _contentV.findViewById(R.id.appinstall_image);
        RecycledImageView _iconIV = (RecycledImageView) _contentV.findViewById(R.id.iv_icon);
        TextView _tittleTV = (TextView) _contentV.findViewById(R.id.tv_title);

        // Only the first image in the list is shown, using plain options instead of the holder's
        // imageOptions.
        if (!StringUtils.isEmptyList(ad.getImageList())) {
            ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.toStringOrEmpty(ad.getImageList().get(0).getImageUrl()), _adIV,
                ImageOptions.plainOptions());
        }

        if (ad.getIcon() != null && ad.getIcon().isValid()) {
            ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.toStringOrEmpty(ad.getIcon().getImageUrl()), _iconIV,
                ImageOptions.plainOptions());
        }
        // The title is set directly from the ad, with no empty-string conversion like the image
        // URLs get.
        _tittleTV.setText(ad.getTitle());

        List<View> clickViews = new ArrayList<>();
        clickViews.add(_adPlaceholderRe);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(_adPlaceholderRe);

        // Registering the views hands click handling to the SDK. Apart from a toast for one
        // interaction type, the listener below only logs.
        ad.registerViewForInteraction(_adPlaceholderRe, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {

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
     * Loads a native view ad for the entry's pid and shows it in fl_adplaceholder. onAdShow stores
     * the ad object under tag_recomment_sicifang_ad, and onAdLoadSuccess reads that tag to call
     * onAdShowed; if the tag is not yet set, that call throws and the catch moves the chain to the
     * next entry. A null loader also moves on.
     */
    private void loadQuadAd(final View viewItem, final ImageView mAdRecommendIv, final AdCommDetailBean adCommDetail) {
        QuadNativeViewAdLoader quadNativeViewAdLoader = QUAD.getNativeViewAdLoader(activity,
            adCommDetail.getVendorPid(), new QuadNativeViewAdLoadListener() {

                @Override
                public void onAdLoadSuccess(View adView) {
                    // A missing placeholder also throws inside the try, so it ends in the same
                    // fallback.
                    FrameLayout adLayout = (FrameLayout)viewItem.findViewById(R.id.fl_adplaceholder);
                    try {
                        adLayout.setVisibility(View.VISIBLE);
                        adLayout.removeAllViews();
                        adLayout.addView(adView);
                        // 展示完广告后，调用onAdShowed方法通知下平台就可以了
                        ((QuadNativeViewAd)viewItem.getTag(R.id.tag_recomment_sicifang_ad)).onAdShowed(viewItem);
                        // The report runs only after the view has been added and onAdShowed has
                        // been called without throwing.
                        reportAdFailure(adCommDetail, true);
                    } catch (Exception e) {
                        //广告加载失败，开启下一个广告加载
                        loadFallbackAd(adCommDetail.getVendorPid(), readingAd.getAds().getAdRecommend(), viewItem, mAdRecommendIv);
                    }
                }

                @Override
                public void onAdLoadFailed(int code,String reason) {
                    //广告加载失败，开启下一个广告加载
                    loadFallbackAd(adCommDetail.getVendorPid(), readingAd.getAds().getAdRecommend(), viewItem, mAdRecommendIv);
                }

                @Override
                public void onAdClick() {
                    // Clicks are counted in AdStatistics under the entry's pid.
                    AdStatistics.reportClick(activity, "" + adCommDetail.getVendorPid(),"上下模式-推荐未广告", adCommDetail.getVendorName());
                }

                @Override
                public void onAdShow(QuadNativeViewAd quadNativeViewAd) {
                    // The ad object is kept on the slot view so that onAdLoadSuccess can find it.
                    viewItem.setTag(R.id.tag_recomment_sicifang_ad,quadNativeViewAd);
                }
            }
        );
        // loadAds is called only when QUAD returned a loader. Otherwise the chain moves on at
        // once.
        if (quadNativeViewAdLoader != null) {
            quadNativeViewAdLoader.loadAds();
        } else {
            //广告加载失败，开启下一个广告加载
            loadFallbackAd(adCommDetail.getVendorPid(), readingAd.getAds().getAdRecommend(), viewItem, mAdRecommendIv);
        }
    }

    /**
     * Loads one native ad for the entry's pid. When it loads, the mark is shown, exposure is
     * reported against fl_adplaceholder, and the image goes into the shared ImageView. Both the
     * no-ad and error callbacks move the chain on.
     */
    private void loadGdtAd(final View itemView, final ImageView image, final AdCommDetailBean adCommDetail) {
        final NativeAD nativeAD = new NativeAD(activity, "", adCommDetail.getVendorPid(), new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(final List<NativeADDataRef> adList) {
                // An empty list returns without showing anything or falling back.
                if(StringUtils.isEmptyList(adList)) {
                    return;
                }
                final NativeADDataRef ad = adList.get(0);
                if (ad != null) {
                    if (itemView.findViewById(R.id.iv_gdt_mark) != null) {
                        itemView.findViewById(R.id.iv_gdt_mark).setVisibility(View.VISIBLE);
                    }

                    View containerLayout = (View) itemView.findViewById(R.id.fl_adplaceholder);
                    // Exposure is reported against the placeholder before the image starts
                    // loading.
                    ad.onExposured(containerLayout);
                    ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.toStringOrEmpty(ad.getImgUrl()), image, imageOptions);

                    // Only adType 1 entries are clickable. Others clear the image's listener, so a
                    // handler set by an earlier load cannot fire.
                    if (adCommDetail != null && adCommDetail.getAdType() == 1) {
                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The SDK receives the click first, and then the click is counted
                                // in AdStatistics.
                                ad.onClicked(v);
                                AdStatistics.reportClick(activity, "" + adCommDetail.getVendorPid() , "上下模式-推荐未广告", adCommDetail.getVendorName());
                            }
                        });
                    } else {
                        image.setOnClickListener(null);
                    }
                }
            }

            @Override
            public void onNoAD(AdError error) {
                // The fallback is wrapped in an Observable subscribed on the Android main thread.
                // That way loadFallbackAd, and the view work it starts, run on the UI thread
                // whatever thread delivers this callback.
                Observable.create(new Observable.OnSubscribe<String>() {
                    public void call(Subscriber<? super String> t0) {
                        loadFallbackAd(adCommDetail.getVendorPid(), readingAd.getAds().getAdRecommend(), itemView, image);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
            }

            @Override
            public void onADStatusChanged(NativeADDataRef ad) {

            }

            @Override
            public void onADError(final NativeADDataRef ad, AdError adError) {
                // Ad errors take the same main-thread fallback path as the no-ad callback.
                Observable.create(new Observable.OnSubscribe<String>() {
                    public void call(Subscriber<? super String> t0) {
                        loadFallbackAd(adCommDetail.getVendorPid(), readingAd.getAds().getAdRecommend(), itemView, image);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
            }

        });

        // 拉取1条广告
        nativeAD.loadAD(1);
    }

    /**
     * Requests an advance native ad with a 19:10 image ratio. On success the image is loaded into
     * the shared ImageView and registered as the SDK's click area; on failure the chain moves to
     * the next entry. It returns at once without the entry or the activity.
     */
    private void loadPridefenAd(final View itemView, final ImageView mAdRecommendIv, final AdCommDetailBean adCommDetail) {
        if (adCommDetail == null || activity==null) return;
        CTService
            .getAdvanceNative(adCommDetail.getVendorPid(), activity, CTImageRatioType.RATIO_19_TO_10,
                new NativeAdListenerAdapter() {
                    @Override
                    public void onAdviewGotAdSucceed(CTNative mAdView) {
                        // A null ad on the success callback returns without reporting or falling
                        // back.
                        if (mAdView == null) {
                            return ;
                        }
                        reportAdFailure(adCommDetail, true);
                        CTAdvanceNative ad = (CTAdvanceNative) mAdView;
                        // The image loads without the holder's imageOptions, and the SDK handles
                        // taps on the same ImageView.
                        ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.toStringOrEmpty(ad.getImageUrl()), mAdRecommendIv);
                        ad.registeADClickArea(mAdRecommendIv);
                    }

                    @Override
                    public void onAdviewGotAdFail(CTNative arg0) {
                        //广告加载失败，开启下一个广告加载
                        loadFallbackAd(adCommDetail.getVendorPid(), readingAd.getAds().getAdRecommend(), itemView, mAdRecommendIv);
                    }

                    @Override
                    public void onAdviewClicked(CTNative arg0) {
                        AdStatistics.reportClick(activity, "" + adCommDetail.getVendorPid() , "上下模式-推荐未广告", adCommDetail.getVendorName());
                    }
                });
    }

    /**
     * Loads a native ad for the pid converted to a long by parseLongSafe, and renders its primary
     * view into rl_adplaceholder at the entry's width. ActivityUtils.init(activity) runs before
     * the SDK object is created. It returns at once without the entry or the activity.
     */
    private void loadInMobiAd(final View itemView, final ImageView mAdRecommendIv
            , final AdCommDetailBean adCommDetail) {
        if (adCommDetail == null || activity==null) return;

        ActivityUtils.init(activity);

        InMobiNative inMobiNative = new InMobiNative(activity, StringUtils.parseLongSafe(adCommDetail.getVendorPid()), new NativeAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiNative inMobiNative) {
                super.onAdLoadSucceeded(inMobiNative);
                Logger.warn("inmobi_sdk-----onAdLoadSucceeded");
                // A null ad on the success callback is treated as a failure and moves the chain
                // on.
                if(inMobiNative == null) {
                    //广告加载失败，开启下一个广告加载
                    loadFallbackAd(adCommDetail.getVendorPid(), readingAd.getAds().getAdRecommend(), itemView, mAdRecommendIv);
                    return ;
                }
                reportAdFailure(adCommDetail, true);
                //获取Native展示页面
                RelativeLayout container = (RelativeLayout) itemView.findViewById(R.id.rl_adplaceholder);
                // The container is passed as both the parent and the second view argument. The
                // rendered view then replaces the container's children, centred and matching the
                // container's size.
                View renderedEcpmView = inMobiNative.getPrimaryViewOfWidth(activity, container, container, adCommDetail.getWidth());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);

                container.setVisibility(View.VISIBLE);
                container.removeAllViews();
                container.addView(renderedEcpmView, params);
            }

            @Override
            public void onAdLoadFailed(InMobiNative inMobiNative,
                                       InMobiAdRequestStatus requestStatus) {
                super.onAdLoadFailed(inMobiNative, requestStatus);
                // The status message is logged before the chain moves to the entry after this pid.
                Logger.warn("inmobi_sdk-----onAdLoadFailed==" + requestStatus.getMessage());
                //广告加载失败，开启下一个广告加载
                loadFallbackAd(adCommDetail.getVendorPid(), readingAd.getAds().getAdRecommend(), itemView, mAdRecommendIv);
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
                // Only clicks are reported to AdStatistics. The load and impression callbacks just
                // log.
                AdStatistics.reportClick(activity, "" + adCommDetail.getVendorPid() , "上下模式-推荐未广告", adCommDetail.getVendorName());
            }
        });
        // load() starts the request, and every result arrives through the listener above.
        inMobiNative.load();
    }
}
