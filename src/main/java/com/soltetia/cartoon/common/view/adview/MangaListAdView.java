/*
 * Shows one ad slot inside a manga list. loadDefault resets the cover, title, section label, tag,
 * badge and web view to a loading state. It then builds the slot's ad key from the descriptor's
 * list id and position, sizes the cover from the descriptor, and calls loadAd unless loading is
 * deferred. The overridden bind methods fill the slot: bindMaterial puts HTML material into the
 * AdWebView, while bindAd and bindGuangdiantong put an image on the cover, and each reports an
 * exposure when ad data is present. Clicks go through createClickListener, which branches on the
 * integration flag and vendor code.
 */
package com.soltetia.cartoon.common.view.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.common.analytics.AdStatistics;
import com.soltetia.cartoon.common.image.DraweeHierarchies;
import com.soltetia.cartoon.common.utils.AdRouter;
import com.soltetia.cartoon.common.utils.AdSignUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.AdWebView;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.entity.AdEntity;
import com.kankan.manhua.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MangaListAdView extends AbstractAdView {
    private SimpleDraweeView adCover;
    private TextView titleView, sectionView;
    private RecycledImageView adTagView;
    private AdWebView adWebView;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageView gdtView;
    /**
     * Set only through setDescriptor, which casts, so passing any other BaseMarker type throws
     * ClassCastException.
     */
    private MangaListAdDescriptor descriptor;

    public MangaListAdView(Context context) {
        super(context);
    }

    public MangaListAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MangaListAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_manga_ad;
    }

    @Override
    protected void initViews(Context context) {
        adCover = (SimpleDraweeView) findViewById(R.id.iv_cover);
        titleView = (TextView) findViewById(R.id.tv_cartoon_name);
        sectionView = (TextView) findViewById(R.id.tv_manga_label);
        adTagView = (RecycledImageView) findViewById(R.id.iv_ad_tag);
        adWebView = (AdWebView) findViewById(R.id.adwebview);
        gdtView = (ImageView) findViewById(R.id.iv_gdt);
    }

    @Override
    public MangaListAdDescriptor getDescriptor() {
        // When no descriptor has been set, a new default MangaListAdDescriptor is returned on each
        // call, so values written through it are not kept between calls.
        return descriptor == null ? new MangaListAdDescriptor() : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        this.descriptor = (MangaListAdDescriptor) descriptor;
    }

    @Override
    public boolean loadDefault() {
        // Every child is put back to a placeholder state first so nothing from an earlier bind
        // stays visible; the section label is INVISIBLE rather than GONE, so it still takes layout
        // space.
        adCover.setImageResource(R.mipmap.mhr_ic_default);
        titleView.setText(ManhuarenApplication.getInstance().getString(R.string.str_ad_default_title_loading));
        sectionView.setText("");
        adTagView.setVisibility(GONE);
        adWebView.setVisibility(GONE);
        sectionView.setVisibility(INVISIBLE);
        gdtView.setVisibility(GONE);
        // The key joins list id and position, e.g. list id 7 at position 3 gives mangalist-7-3; it
        // is set before super.loadDefault() and loadAd(), and later read by the exposure and click
        // reports to find the platform ad.
        getDescriptor().setAdKey("mangalist-" + getDescriptor().getListId() + "-" + getDescriptor().getPosition());
        super.loadDefault();
        // Builds new params from the cover's current ones and replaces only width and height with
        // the descriptor's cover size.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(adCover.getLayoutParams());
        lp.width = getDescriptor().getCoverWidth();
        lp.height = getDescriptor().getCoverHeight();
        adCover.setLayoutParams(lp);

        // When the descriptor asks to defer loading, only the placeholder is shown here and loadAd
        // is not called.
        if (!getDescriptor().isDeferLoad()) {
            loadAd();
        }

        return false;
    }

    @Override
    protected void bindMaterial(AdEntity.Ad.Ads data, MangaPlatformAdBean.MaterialBean bean) {
        // Falls back to the default ad title string when the material title is blank.
        titleView.setText(StringUtils.defaultIfBlank(bean.getTitle(), ManhuarenApplication.getInstance().getString(R.string.str_ad_default_title)));
        // The section label gets a new random digit on every call here, whereas bindAd stores the
        // generated name on the ad data.
        sectionView.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_ad_section), StringUtils.randomDigit()));
        sectionView.setVisibility(getDescriptor().isShowSection() ? VISIBLE : GONE);
        adWebView.getDescriptor().setHtml(bean.getHtml());
        // Without ad data the web view's descriptor keeps its earlier vendor pid and height, and
        // no exposure is reported below.
        if (data != null) {
            adWebView.getDescriptor().setVendorPid(data.getVendorPid());
            adWebView.getDescriptor().setHeight((int) ManhuarenApplication.dpToPxFloat(data.getHeight()));
        }
        adWebView.getDescriptor().setMaterial(bean);
        // Width is the shorter screen side, so it does not change between portrait and landscape.
        adWebView.getDescriptor().setWidth(ManhuarenApplication.getMinScreenSide());
        adWebView.load();
        adWebView.setVisibility(VISIBLE);
        // 曝光统计
        if (data != null) {
            // Exposure is credited to the platform ad found by this slot's ad key, with the fixed
            // type manyPlatformAd and source api.
            AdStatistics.reportExposure(getContext(), AdStatistics.toVendorPid(findPlatformAd(getDescriptor().getAdKey())), getDescriptor().getAdSpaceId(), "manyPlatformAd", "api");
        }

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
        titleView.setText(title);
        // The generated section name is stored on the ad data, so binding the same ad object again
        // shows the same random digit.
        if (StringUtils.isEmptyString(data.getCustomAdSectionName())) {
            data.setCustomAdSectionName(String.format(ManhuarenApplication.getInstance().getString(R.string.str_ad_section), StringUtils.randomDigit()));
        }
        sectionView.setText(data.getCustomAdSectionName());
        sectionView.setVisibility(getDescriptor().isShowSection() ? VISIBLE : GONE);
        adCover.setController(DraweeHierarchies.buildUriController(imgUrl));
        if (data != null) {
            // AdSignUtils sets the ad tag from the ad's sign flag and sign URL, loading it with
            // the shared image loader.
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

        // Only integrated ads (flag 1) and direct ads from vendors 1 and 16 get a cover click
        // listener; other combinations attach none here.
        if (data.getIsIntergrated() == 1) {// 程序化对接平台
            adCover.setOnClickListener(createClickListener());
            return;
        }

        if (data.getIsIntergrated() == 0) {
            // 直投广告
            if (data.getVendor() == 1 || data.getVendor() == 16) {
                adCover.setOnClickListener(createClickListener());
                return;
            }
        }

    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the ads from the descriptor at click time, not the data passed to bindAd,
                // so the click follows whatever the descriptor holds then.
                AdEntity.Ad.Ads data = getDescriptor().getAds();
                if (data == null) {
                    return;
                }
                if (data.getIsIntergrated() == 1) {// 程序化对接平台
                    // Integrated ads only report the click here; no routing is done.
                    AdStatistics.reportClick(context, AdStatistics.toVendorPid(AdStatistics.findPlatformAd(getDescriptor().getAdKey())), getDescriptor().getAdSpaceId(), "manyPlatformAd", "api");
                    return;
                }
                if (data.getIsIntergrated() == 0) {// 直投广告
                    if (data.getVendor() == 1) {
                        // Vendor 1 routes through AdRouter with the ad id, route URL, params and
                        // the source tag hotPosts-<position>, then reports the click with the ad
                        // title as its type; with no ad item nothing is done.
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
                            data.getmNativeADDataRef().onClicked(MangaListAdView.this);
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
