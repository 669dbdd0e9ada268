package com.soltetia.cartoon.common.view.adview;

import com.dalnomex.sdk.wmsdk.TTBannerAd;
import com.pridefen.ads.core.CTAdvanceNative;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.bean.AdBean;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.module.xfad.MaterialBean;

import java.util.ArrayList;

/**
 * What MangaDetailAdView shows: the manga whose ad strategy it loads, the strategy's ad list and
 * the one being tried (adIndex), and the ad each vendor delivered for it.
 */
public class MangaDetailAdDescriptor implements BaseMarker {
    /** The manga the detail page shows; its ad strategy is asked for by this id (-1: none). */
    private int mangaId = -1;
    private int adId;
    private int adIndex;
    private int closeTime;
    private int refreshIfReappear;
    /** 1 when the ads may be dropped and asked for again (resetAds). */
    private int adState;
    private boolean loading;
    private ArrayList<AdBean> adList;
    private GetAditemBean aditem;
    private MaterialBean material;
    private CTAdvanceNative yeahmobiAd;
    private NativeADDataRef gdtAd;
    private TTBannerAd bannerAd;

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    /** A novel's detail page: its ad strategy is asked for by the book's id. */
    public void setBookId(int bookId) {
        this.mangaId = bookId;
    }

    public int getStrategyId() {
        return mangaId;
    }

    /** The ad of the list now tried, or null when the list is used up. */
    public AdBean getCurrentAd() {
        if (adList == null || adIndex < 0 || adIndex >= adList.size()) {
            return null;
        }
        return adList.get(adIndex);
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public int getAdIndex() {
        return adIndex;
    }

    public void setAdIndex(int adIndex) {
        this.adIndex = adIndex;
    }

    public int getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(int closeTime) {
        this.closeTime = closeTime;
    }

    public void setRefreshIfReappear(int refreshIfReappear) {
        this.refreshIfReappear = refreshIfReappear;
    }

    public int getAdState() {
        return adState;
    }

    public void setAdState(int adState) {
        this.adState = adState;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public ArrayList<AdBean> getAdList() {
        return adList;
    }

    public void setAdList(ArrayList<AdBean> adList) {
        this.adList = adList;
    }

    public GetAditemBean getAditem() {
        return aditem;
    }

    public void setAditem(GetAditemBean aditem) {
        this.aditem = aditem;
    }

    public MaterialBean getMaterial() {
        return material;
    }

    public void setMaterial(MaterialBean material) {
        this.material = material;
    }

    public CTAdvanceNative getYeahmobiAd() {
        return yeahmobiAd;
    }

    public void setYeahmobiAd(CTAdvanceNative yeahmobiAd) {
        this.yeahmobiAd = yeahmobiAd;
    }

    public void setGdtAd(NativeADDataRef gdtAd) {
        this.gdtAd = gdtAd;
    }

    public TTBannerAd getBannerAd() {
        return bannerAd;
    }

    public void setBannerAd(TTBannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }
}
