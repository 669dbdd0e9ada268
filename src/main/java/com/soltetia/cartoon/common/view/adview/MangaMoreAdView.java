/*
 * Shows a "see more" ad card with a cover a third of the width wide, a name, a section label and a
 * footer line for update time or hot count. initViews works out the cover size once. loadDefault
 * resets the card to a loading placeholder, keys the slot by position and always calls loadAd.
 * bindMaterial fills the AdWebView with HTML material and makes it clickable, while bindAd and
 * bindGuangdiantong load the image into the cover with Universal Image Loader; both report an
 * exposure when ad data is present. Both bind methods read the descriptor field directly, so
 * setDescriptor must have been called before them.
 */
package com.soltetia.cartoon.common.view.adview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.common.analytics.AdStatistics;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.AdRouter;
import com.soltetia.cartoon.common.utils.AdSignUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.AdWebView;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.entity.AdEntity;
import com.kankan.manhua.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看更多广告
 */

public class MangaMoreAdView extends AbstractAdView {
    private RecycledImageView coverView;
    private TextView nameView, sectionView, updateTimeView;
    private RecycledImageView adTagView;
    private AdWebView adWebView;
    private ImageView gdtView;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Set only through setDescriptor's cast; the bind methods dereference it without going through
     * getDescriptor.
     */
    private MangaMoreAdDescriptor descriptor;

    public MangaMoreAdView(Context context) {
        super(context);
    }

    public MangaMoreAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MangaMoreAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_cartoon_ad;
    }

    @Override
    protected void initViews(Context context) {
        adTagView = (RecycledImageView) findViewById(R.id.iv_ad_tag);
        coverView = (RecycledImageView) findViewById(R.id.iv_cover);
        nameView = (TextView) findViewById(R.id.tv_cartoon_name);
        sectionView = (TextView) findViewById(R.id.tv_cartoon_section);
        updateTimeView = (TextView) findViewById(R.id.tv_update_time);
        adWebView = (AdWebView) findViewById(R.id.adwebview);
        gdtView = (ImageView) findViewById(R.id.iv_gdt);

        // Three covers share the shorter screen side less space_36, e.g. 1080 - 108 = 972 gives w
        // = 324 by integer division.
        int totalW = ManhuarenApplication.getMinScreenSide() - (int) context.getResources().getDimension(com.yingqidm.pay.R.dimen.space_36);
        int w = totalW / 3;
        int dTemp = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_3);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(coverView.getLayoutParams());
        lp.width = w;
        // Height is width / 0.75, a 3:4 portrait cover; w = 324 gives 432.
        lp.height = (int) (w / 0.75f);
        // Margins of space_3 on the top and right only.
        lp.setMargins(0, dTemp, dTemp, 0);
        coverView.setLayoutParams(lp);
    }

    @Override
    public boolean loadDefault() {
        // Every child is reset to a placeholder so nothing from an earlier bind stays visible.
        adWebView.setVisibility(GONE);
        adTagView.setVisibility(GONE);
        coverView.setImageResource(R.mipmap.mhr_ic_default);
        nameView.setText(ManhuarenApplication.getInstance().getString(R.string.str_ad_default_title_loading));
        sectionView.setText("");
        updateTimeView.setText("");
        sectionView.setVisibility(GONE);
        gdtView.setVisibility(GONE);
        // The key depends only on position, e.g. position 5 gives mangamore-5, so cards at the
        // same position get the same key.
        getDescriptor().setAdKey("mangamore-" + getDescriptor().getPosition());
        super.loadDefault();
        // Unlike the list view there is no deferral check: loading always starts here and true is
        // returned.
        loadAd();
        return true;
    }

    @Override
    public MangaMoreAdDescriptor getDescriptor() {
        // With no descriptor set, a new default instance comes back on each call, so values
        // written through it are not kept.
        return descriptor == null ? new MangaMoreAdDescriptor() : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        this.descriptor = (MangaMoreAdDescriptor) descriptor;
    }

    @Override
    protected void bindMaterial(AdEntity.Ad.Ads data, MangaPlatformAdBean.MaterialBean bean) {
        nameView.setText(StringUtils.defaultIfBlank(bean.getTitle(), ManhuarenApplication.getInstance().getString(R.string.str_ad_default_title)));
        // Reads the field directly, so a call before setDescriptor throws NullPointerException.
        nameView.setGravity(descriptor.getTitleGravity());
        sectionView.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_ad_section), StringUtils.randomDigit()));
        sectionView.setVisibility(VISIBLE);
        // Update time wins over hot count when both flags are set; with neither the footer line is
        // hidden.
        if (descriptor.isShowUpdateTime()) {
            // 更新时间
            updateTimeView.setVisibility(VISIBLE);
            updateTimeView.setText(StringUtils.toStringOrEmpty(descriptor.getUpdateTime()));
        } else if (descriptor.isShowHot()) {
            // 热度
            updateTimeView.setVisibility(VISIBLE);
            updateTimeView.setText(StringUtils.toStringSafe(descriptor.getHotCount()));
            Drawable drawable;
            // API 21 added the theme-aware getDrawable overload; older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= 21) {
                drawable = getResources().getDrawable(R.mipmap.icon_classify_hot, context.getTheme());
            } else {
                drawable = getResources().getDrawable(R.mipmap.icon_classify_hot);
            }
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size; with unset bounds the icon would have no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            updateTimeView.setCompoundDrawablePadding((int) getResources().getDimension(com.yingqidm.pay.R.dimen.space_5));
            updateTimeView.setCompoundDrawables(drawable, null, null, null);

        } else {
            updateTimeView.setVisibility(GONE);
        }
        // The HTML, material and size are all written to the web view's descriptor before load()
        // reads them.
        adWebView.getDescriptor().setHtml(bean.getHtml());
        // Without ad data the vendor pid and height keep their earlier values and no exposure is
        // reported below.
        if (data != null) {
            adWebView.getDescriptor().setVendorPid(data.getVendorPid());
            adWebView.getDescriptor().setHeight((int) ManhuarenApplication.dpToPxFloat(data.getHeight()));
        }
        adWebView.getDescriptor().setMaterial(bean);
        // The web ad spans the full screen width, which changes with orientation, unlike the
        // shorter side used by the list view.
        adWebView.getDescriptor().setWidth(ManhuarenApplication.getScreenWidth());
        adWebView.load();
        adWebView.setVisibility(VISIBLE);
        if (data != null) {
            // Exposure is credited to the platform ad found by this card's ad key, with type
            // manyPlatformAd and source api.
            AdStatistics.reportExposure(getContext(), AdStatistics.toVendorPid(findPlatformAd(getDescriptor().getAdKey())), getDescriptor().getAdSpaceId(), "manyPlatformAd", "api");
        }
        // On this path the listener goes on the web view; bindAd attaches it to the cover instead.
        adWebView.setOnClickListener(createClickListener());
    }

    @Override
    protected void bindGuangdiantong(String imgUrl, String title, String extra, AdEntity.Ad.Ads data) {
        // Same as bindAd with the report type guangdiantong, plus showing the gdt badge that
        // loadDefault hid.
        bindAd(imgUrl, title, extra, data, "guangdiantong");
        gdtView.setVisibility(VISIBLE);

    }

    @Override
    protected void bindAd(String imgUrl, String title, String extra, AdEntity.Ad.Ads data, String reportType) {
        nameView.setText(title);
        nameView.setGravity(descriptor.getTitleGravity());
        // The generated section name is saved on the ad data, so rebinding the same ad object
        // keeps the same random digit.
        if (StringUtils.isEmptyString(data.getCustomAdSectionName())) {
            data.setCustomAdSectionName(String.format(ManhuarenApplication.getInstance().getString(R.string.str_ad_section), StringUtils.randomDigit()));
        }
        sectionView.setVisibility(VISIBLE);
        sectionView.setText(data.getCustomAdSectionName());
        // The cover image is loaded asynchronously into coverView with the default display
        // options.
        imageLoader.displayImage(StringUtils.toStringOrEmpty(imgUrl), coverView, ImageOptions.defaultOptions());

        // 更新时间、或者热度
        if (descriptor.isShowUpdateTime()) {
            // 更新时间
            updateTimeView.setVisibility(VISIBLE);
            updateTimeView.setText(StringUtils.toStringOrEmpty(descriptor.getUpdateTime()));
        } else if (descriptor.isShowHot()) {
            // 热度
            updateTimeView.setVisibility(VISIBLE);
            // The same update-time or hot-count choice as in bindMaterial, so image ads and HTML
            // ads show the same footer.
            updateTimeView.setText(StringUtils.toStringSafe(descriptor.getHotCount()));
            Drawable drawable;
            if (Build.VERSION.SDK_INT >= 21) {
                drawable = getResources().getDrawable(R.mipmap.icon_classify_hot, context.getTheme());
            } else {
                drawable = getResources().getDrawable(R.mipmap.icon_classify_hot);
            }
            // Bounds must be set because setCompoundDrawables uses them as they are.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            updateTimeView.setCompoundDrawablePadding((int) getResources().getDimension(com.yingqidm.pay.R.dimen.space_5));
            updateTimeView.setCompoundDrawables(drawable, null, null, null);
        } else {
            updateTimeView.setVisibility(GONE);
        }
        if (data != null) {
            // AdSignUtils sets the ad tag from the ad's sign flag and sign URL, using the shared
            // image loader.
            AdSignUtils.showAdSign(adTagView, data.getIsShowAdSign(), data.getAdSignUrl(), imageLoader);
        } else {
            adTagView.setVisibility(GONE);
        }
        if (data == null) {
            return;
        }
        // The exposure uses the caller's report type, e.g. guangdiantong when reached through
        // bindGuangdiantong.
        AdStatistics.reportExposure(getContext(), data.getVendorPid(), getDescriptor().getAdSpaceId(), reportType, StringUtils.toStringOrEmpty(data.getVendorName()));

        // There is no branch for integration flag 1 here, so integrated image ads get no cover
        // listener from this method; only direct ads from vendors 1 and 16 do.
        if (data.getIsIntergrated() == 0) {
            // 直投广告
            if (data.getVendor() == 1 || data.getVendor() == 16) {
                coverView.setOnClickListener(createClickListener());
                return;
            }
        }
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ads are read from the descriptor at click time, so the branch follows what
                // the descriptor holds then, not what was bound.
                AdEntity.Ad.Ads data = getDescriptor().getAds();
                if (data == null) {
                    return;
                }
                if (data.getIsIntergrated() == 1) {// 程序化对接平台
                    // Integrated ads only report the click, using the platform ad found by this
                    // card's ad key.
                    AdStatistics.reportClick(context, AdStatistics.toVendorPid(AdStatistics.findPlatformAd(getDescriptor().getAdKey())), getDescriptor().getAdSpaceId(), "manyPlatformAd", "api");
                    return;
                }
                if (data.getIsIntergrated() == 0) {// 直投广告
                    if (data.getVendor() == 1) {
                        // Vendor 1 routes through AdRouter with the source tag
                        // hotPosts-<position>, then reports the click with the ad title as its
                        // type; without an ad item nothing is done.
                        if (data.getGetAditem() != null) {
                            AdRouter.route(context, data.getAdId() + "", data.getGetAditem().getAdRouteUrl(), data.getGetAditem().getAdRouteParams(), "hotPosts-" + getDescriptor().getPosition(), StringUtils.toStringOrEmpty(data.getVendorName()));
                            AdStatistics.reportClick(context, data.getVendorPid(), getDescriptor().getAdSpaceId(), data.getGetAditem().getAdTitle(), data.getVendorName());// 点击统计
                        }
                        return;
                    }
                    if (data.getVendor() == 16) {
                        // Vendor 16 passes the click to the native ad data with this view, and the
                        // click is reported even when that reference is null.
                        if (data.getmNativeADDataRef() != null) {// 自渲染广告
                            data.getmNativeADDataRef().onClicked(MangaMoreAdView.this);
                        }
                        // 上报点击统计
                        AdStatistics.reportClick(context, data.getVendorPid(), getDescriptor().getAdSpaceId(), "guangdiantong", data.getVendorName());
                        return;
                    }
                }
            }
        };
    }
}
