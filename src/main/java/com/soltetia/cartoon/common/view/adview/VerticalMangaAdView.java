/*
 * Binds an AdViewDescriptor to the cell: bindData reads the descriptor's current vendor, clears
 * what an earlier bind drew, and for a non-integrated vendor 1 ad uses the item cached on the ad
 * or fetches it by the ad's id and caches it there. Its result tells the caller whether a vendor
 * is left, so the caller can move on when it is false.
 */
package com.soltetia.cartoon.common.view.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.johnny.http.exception.HttpException;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.common.utils.AdRouter;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.AdEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.kankan.manhua.R;

/**
 * An ad cell in a column's manga grid, as big as the manga cells. It shows the ad label while an
 * ad vendor is left to try, and stays blank when there is none. The app's own ad (vendor 1) is
 * fetched by its id and shown with its title and image; a tap on the image opens its route, as
 * the other list ad cells do.
 */
public class VerticalMangaAdView extends BaseCustomRlView {
    private AdViewDescriptor descriptor;
    private TextView labelView;
    private SimpleDraweeView coverView;

    public VerticalMangaAdView(Context context) {
        super(context);
    }

    public VerticalMangaAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_v_manga_ad;
    }

    @Override
    protected void initView(Context context) {
        labelView = (TextView) findViewById(R.id.tv_ad_label);
        coverView = (SimpleDraweeView) findViewById(R.id.iv_cover);
    }

    @Override
    public AdViewDescriptor getDescriptor() {
        // Created lazily so bindData works before setDescriptor; such a descriptor has no vendors,
        // so the cell stays blank.
        if (descriptor == null) {
            descriptor = new AdViewDescriptor();
        }
        return descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // Any other BaseMarker makes this cast throw a ClassCastException.
        this.descriptor = (AdViewDescriptor) descriptor;
    }

    public boolean bindData() {
        final AdEntity.Ad.Ads ads = getDescriptor().getCurrentAds();
        boolean hasAd = ads != null;
        // INVISIBLE rather than GONE keeps the label's space in the layout, so a blank cell keeps
        // its size.
        labelView.setVisibility(hasAd ? View.VISIBLE : View.INVISIBLE);
        labelView.setText(R.string.str_ad_def_title);
        // Clears the image and the tap of an ad drawn by an earlier bind, so a cell bound again
        // never shows the previous ad.
        coverView.setImageURI((String) null);
        coverView.setOnClickListener(null);
        // Only the app's own vendor is drawn here; for any other vendor the cell shows just the
        // label.
        if (hasAd && ads.getIsIntergrated() == 0 && ads.getVendor() == 1) {
            if (ads.getGetAditem() != null) {
                showAditem(ads);
            } else {
                ApiRequests.getAditem(ads.getAdId(), new MHRCallbackListener<GetAditemBean>() {
                    @Override
                    public void onSuccess(GetAditemBean result) {
                        // The reply may come after the descriptor moved to the next vendor or the
                        // cell got another descriptor; the identity check then drops it so a stale
                        // ad is not drawn. Failures are dropped, leaving the label only.
                        if (result != null && ads == getDescriptor().getCurrentAds()) {
                            ads.setGetAditem(result);
                            showAditem(ads);
                        }
                    }

                    @Override
                    public void onCustomException(String code, String message) {
                    }

                    @Override
                    public void onFailure(HttpException e) {
                    }
                });
            }
        }
        // True whenever a vendor is left, even while its item is still loading or if it never
        // arrives.
        return hasAd;
    }

    private void showAditem(final AdEntity.Ad.Ads ads) {
        final GetAditemBean aditem = ads.getGetAditem();
        labelView.setText(StringUtils.defaultIfBlank(aditem.getAdTitle(), getContext().getString(R.string.str_ad_def_title)));
        coverView.setImageURI(StringUtils.toStringOrEmpty(aditem.getAdImage()));
        coverView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad space reported is "column-" plus the cell's position, e.g. position 3
                // gives column-3.
                AdRouter.route(getContext(), ads.getAdId() + "", aditem.getAdRouteUrl(), aditem.getAdRouteParams(), "column-" + getDescriptor().getPosition(), StringUtils.toStringOrEmpty(ads.getVendorName()));
            }
        });
    }
}
