/*
 * Base of the ad cells in manga lists. Each constructor inflates the subclass's layout and calls
 * initViews. loadAd then takes the Ads held by the descriptor and either binds data already cached
 * on it or starts a request chosen by the ad's type. Each successful request stores its result on
 * that Ads object and calls loadAd again, which now finds the cache and binds it. Platform results
 * are also kept in a static map by ad key, which platformAdFor reads.
 */
package com.soltetia.cartoon.common.view.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.johnny.http.exception.HttpException;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.common.utils.AdParamsBuilder;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.AdEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An ad cell of a manga list: shows a placeholder (loadDefault), then loads the ad of its place by
 * vendor and hands it to the subclass to bind: the ad platform's material (bindMaterial), the
 * app's own ad item (bindAd) or a GDT native ad (bindGuangdiantong).
 */
public abstract class AbstractAdView extends RelativeLayout {
    /** The ad platform's ads by the place's key, for the exposure and click reports. */
    private static final Map<String, AdEntity.Ad.Ads> platformAds = new HashMap<>();

    /**
     * Kept for the native ad request, which needs a Context.
     */
    protected Context context;

    public AbstractAdView(Context context) {
        super(context);
        init(context);
    }

    public AbstractAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbstractAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // init runs inside the superclass constructor, so a subclass's field initializers have not
        // run yet when getLayoutId and initViews are called.
        this.context = context;
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        initViews(context);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(Context context);

    public abstract BaseMarker getDescriptor();

    public abstract void setDescriptor(BaseMarker descriptor);

    protected abstract void bindMaterial(AdEntity.Ad.Ads data, MangaPlatformAdBean.MaterialBean bean);

    protected abstract void bindGuangdiantong(String imgUrl, String title, String extra, AdEntity.Ad.Ads data);

    protected abstract void bindAd(String imgUrl, String title, String extra, AdEntity.Ad.Ads data, String reportType);

    /** The placeholder is shown; the subclass loads the ad after it. */
    public boolean loadDefault() {
        setVisibility(VISIBLE);
        // The base returns false. refreshAd passes on whatever an override returns.
        return false;
    }

    /** Shows the place's placeholder again and loads its ad (the subclass's loadDefault). */
    public boolean refreshAd() {
        return loadDefault();
    }

    public static AdEntity.Ad.Ads platformAdFor(String adKey) {
        // The map fills only after a platform request returns a non-empty batch, so until then
        // every key gives null.
        return adKey == null ? null : platformAds.get(adKey);
    }

    protected AdEntity.Ad.Ads findPlatformAd(String adKey) {
        return platformAdFor(adKey);
    }

    /**
     * Only the two manga ad descriptor types carry an Ads. Any other descriptor, or null, makes
     * loadAd do nothing.
     */
    private AdEntity.Ad.Ads currentAds() {
        BaseMarker descriptor = getDescriptor();
        if (descriptor instanceof MangaListAdDescriptor) {
            return ((MangaListAdDescriptor) descriptor).getAds();
        }
        if (descriptor instanceof MangaMoreAdDescriptor) {
            return ((MangaMoreAdDescriptor) descriptor).getAds();
        }
        return null;
    }

    private String adKey() {
        BaseMarker descriptor = getDescriptor();
        if (descriptor instanceof MangaListAdDescriptor) {
            return ((MangaListAdDescriptor) descriptor).getAdKey();
        }
        if (descriptor instanceof MangaMoreAdDescriptor) {
            return ((MangaMoreAdDescriptor) descriptor).getAdKey();
        }
        return null;
    }

    /** Loads the place's ad (or binds the one already loaded) by its vendor. */
    public void loadAd() {
        final AdEntity.Ad.Ads ads = currentAds();
        if (ads == null) {
            return;
        }
        // An integrated ad takes this path whatever its vendor, and binds the first material of
        // the batch. While requestApiAds is set, a request is already under way and no new one is
        // started.
        if (ads.getIsIntergrated() == 1) {
            MangaPlatformAdBean platformAd = ads.getmMangaPlatformAdBean();
            if (platformAd != null && !StringUtils.isEmptyList(platformAd.getBatch_ma())) {
                bindMaterial(ads, platformAd.getBatch_ma().get(0));
            } else if (!ads.isRequestApiAds()) {
                requestPlatformAd(ads);
            }
        } else if (ads.getVendor() == 1) {
            GetAditemBean aditem = ads.getGetAditem();
            if (aditem != null) {
                // The ad title goes in twice, as the shown title and as the report type.
                bindAd(aditem.getAdImage(), aditem.getAdTitle(), aditem.getAdContent(), ads, aditem.getAdTitle());
            } else {
                requestAditem(ads);
            }
        } else if (ads.getVendor() == 16) {
            NativeADDataRef gdtAd = ads.getmNativeADDataRef();
            if (gdtAd != null) {
                bindGuangdiantong(gdtAd.getImgUrl(), gdtAd.getTitle(), gdtAd.getDesc(), ads);
            } else {
                requestGdtAd(ads);
            }
        }
    }

    private void requestAditem(final AdEntity.Ad.Ads ads) {
        // Failures are ignored and the placeholder stays. The ad item is still null, so the next
        // loadAd asks again.
        ApiRequests.getAditem(ads.getAdId(), new MHRCallbackListener<GetAditemBean>() {
            @Override
            public void onSuccess(GetAditemBean result) {
                // The identity check skips binding if the cell has been given another ad while the
                // request was out.
                if (result != null && ads == currentAds()) {
                    ads.setGetAditem(result);
                    loadAd();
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

    private void requestPlatformAd(final AdEntity.Ad.Ads ads) {
        // The flag is set before sending, and every callback clears it, so a failed request can be
        // retried on the next loadAd.
        ads.setRequestApiAds(true);
        ArrayList<HashMap<String, Object>> places = new ArrayList<>();
        HashMap<String, Object> place = AdParamsBuilder.adSlotParams(ads.getVendor(), ads.getVendorPid(), ads.getWidth(), ads.getHeight());
        // If the builder gives null, the request goes out with an empty list of places.
        if (place != null) {
            places.add(place);
        }
        // The key is read now, so the result is filed under the place this cell showed when it
        // asked, even if the cell has since been rebound.
        final String key = adKey();
        ApiRequests.getAdvertisement(places, "", "", "", String.valueOf(System.currentTimeMillis()), new MHRCallbackListener<MangaPlatformAdBean>() {
            @Override
            public void onSuccess(MangaPlatformAdBean result) {
                // The flag is cleared even when the batch is empty. An empty batch stores nothing,
                // so the next loadAd requests again.
                ads.setRequestApiAds(false);
                if (result != null && !StringUtils.isEmptyList(result.getBatch_ma())) {
                    ads.setmMangaPlatformAdBean(result);
                    if (key != null) {
                        // This is stored even if the cell now shows another ad, so the reports for
                        // this place can still find it.
                        platformAds.put(key, ads);
                    }
                    if (ads == currentAds()) {
                        loadAd();
                    }
                }
            }

            @Override
            public void onCustomException(String code, String message) {
                ads.setRequestApiAds(false);
            }

            @Override
            public void onFailure(HttpException e) {
                ads.setRequestApiAds(false);
            }
        });
    }

    private void requestGdtAd(final AdEntity.Ad.Ads ads) {
        // loadAD(1) asks for one ad, and only the first one returned is used. onNoAD and onADError
        // leave the ad unset, so the next loadAd requests again.
        new NativeAD(context, "", ads.getVendorPid(), new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                if (!StringUtils.isEmptyList(list) && ads == currentAds()) {
                    ads.setmNativeADDataRef(list.get(0));
                    loadAd();
                }
            }

            @Override
            public void onNoAD(AdError error) {
            }

            @Override
            public void onADStatusChanged(NativeADDataRef ad) {
            }

            @Override
            public void onADError(NativeADDataRef ad, AdError error) {
            }
        }).loadAD(1);
    }
}
