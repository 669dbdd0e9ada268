/*
 * Keeps the cached start-page ad set, picks which ad to show, and opens whatever an ad points to.
 * Fresh server data goes through mergeStartPageAds. It compares refresh and content versions with
 * the cached copy to decide whether per-ad show and click counters and the save date carry over.
 * loadStartPageAds then zeroes those counters when the save date is not today, so they count per
 * day. pickWeightedAd filters the loaded ads by those counters and a load-failure flag, and
 * openAds or startHomeActivity turn the chosen ad into an Intent. The class has no fields; all
 * shared state goes through CacheStore.
 */
package com.soltetia.cartoon.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.HomeMangaMoreActivity;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.activities.MangaListActivity;
import com.soltetia.cartoon.activities.RankingActivity;
import com.soltetia.cartoon.activities.ReadActivity;
import com.soltetia.cartoon.bean.GetStartPageAdsBean;
import com.soltetia.cartoon.module.save.cache.CacheStore;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.Random;

public class AdsUtils {
    /**
     * Replaces the whole cached ad set in CacheStore; every save path in this class ends here.
     */
    public static void saveStartPageAds(GetStartPageAdsBean data) {
        CacheStore.setStartPageAds(data);
    }

    /**
     * Merges freshly fetched ad data with the cached copy and saves the result. A null newData is
     * ignored and nothing is saved. With no cached copy, the new data is saved as is, stamped with
     * today's date.
     */
    public static void mergeStartPageAds(GetStartPageAdsBean newData) {
        if (newData == null) return;
        GetStartPageAdsBean oldData = CacheStore.getStartPageAds();
        if (oldData == null) {
            newData.setSaveDate(TimeUtils.getCurrentDate());
            saveStartPageAds(newData);
            return;
        }
        // A missing or different old refreshVersion starts over: the new data keeps its own
        // counters and gets today's date. The comparison calls equals on the old value, so a null
        // new refreshVersion against a non-empty old one also counts as different.
        if (StringUtils.isEmptyString(oldData.getRefreshVersion())
                || !StringUtils.isEqual(oldData.getRefreshVersion(), newData.getRefreshVersion())) {
            newData.setSaveDate(TimeUtils.getCurrentDate());
        } else {
            // Same refreshVersion but a changed or missing version: each new ad takes the show and
            // click counts of the first cached ad with the same adsId, and new ads with no match
            // keep their own counts.
            if (StringUtils.isEmptyString(oldData.getVersion())
                    || !StringUtils.isEqual(oldData.getVersion(), newData.getVersion())) {
                if (!StringUtils.isEmptyList(newData.getAds()) && oldData.getAds() != null) {
                    for (GetStartPageAdsBean.Ads newAds : newData.getAds()) {
                        for (GetStartPageAdsBean.Ads oldAds : oldData.getAds()) {
                            if (StringUtils.isEqual(newAds.getAdsId(), oldAds.getAdsId())) {
                                newAds.setAppClickNum(oldAds.getAppClickNum());
                                newAds.setAppShowNum(oldAds.getAppShowNum());
                                break;
                            }
                        }
                    }
                }
            } else {
                // Same refreshVersion and same version: the cached ad list, with its counters,
                // replaces the new list entirely.
                newData.setAds(oldData.getAds());
            }
            // Keeping the old save date lets loadStartPageAds still see a day change and zero the
            // carried-over counters when the cache is from an earlier day.
            newData.setSaveDate(oldData.getSaveDate());
        }
        // Clears loadFail on every ad, so ads that failed to load before become candidates in
        // pickWeightedAd again.
        if (!StringUtils.isEmptyList(newData.getAds())) {
            for (GetStartPageAdsBean.Ads item : newData.getAds()) {
                item.setLoadFail(false);//重置所有的loadFail
            }
        }
        saveStartPageAds(newData);
    }

    /**
     * Returns the cached ad set, or null when none is stored. When the save date is blank or not
     * today, the date is set to today and every ad's show and click counts are zeroed and saved.
     * As a result the limits checked in pickWeightedAd apply per day.
     */
    public static GetStartPageAdsBean loadStartPageAds() {
        String currentDate = TimeUtils.getCurrentDate();
        GetStartPageAdsBean data = CacheStore.getStartPageAds();
        if (data == null) {
            return null;
        }
        if (StringUtils.isBlankObject(data.getSaveDate()) || !data.getSaveDate().equals(currentDate)) {
            data.setSaveDate(currentDate);
            if (data.getAds() != null) {
                for (GetStartPageAdsBean.Ads item : data.getAds()) {
                    item.setAppClickNum(0);
                    item.setAppShowNum(0);
                }
            }
            saveStartPageAds(data);
        }
        return data;
    }

    /**
     * 取出要展示的广告（按权重或按顺序）
     */
    public static GetStartPageAdsBean.Ads pickWeightedAd(GetStartPageAdsBean data) {
        if (data == null) {
            return null;
        }
        // Weighted mode only when isWithWeight is exactly 1; any other value picks by list order.
        if (data.getIsWithWeight() == 1) {
            ArrayList<GetStartPageAdsBean.Ads> temp = new ArrayList<>();
            int totalWeight = 0;
            for (GetStartPageAdsBean.Ads item : data.getAds()) {
                // An ad is eligible while its show count is below its show limit, it has either
                // never been clicked or is not set to hide after a click, and it has not failed to
                // load.
                if (item.getAppShowNum() < item.getShowLimitNum()
                        && (item.getAppClickNum() == 0 || item.getIsClickHide() == 0)
                        && !item.isLoadFail()) {//本地没有失败过的
                    temp.add(item);
                    totalWeight += item.getWeight();
                }
            }
            // No eligible ads, or weights that sum to 0, give null; this also keeps nextInt from
            // being called with 0, which would throw.
            if (totalWeight == 0) {
                return null;
            }

            int weightStart = 0;
            // Selects through cumulative weight ranges. With weights 2, 3 and 5 the total is 10,
            // and randomNum 0–1 picks the first, 2–4 the second and 5–9 the third, so each ad's
            // chance is its weight over the total.
            int randomNum = new Random().nextInt(totalWeight);

            for (GetStartPageAdsBean.Ads item : temp) {
                weightStart += item.getWeight();
                if (randomNum < weightStart) {
                    return item;
                }
            }
        } else {
            // Ordered mode returns the first eligible ad in list order by the same test, or null.
            ArrayList<GetStartPageAdsBean.Ads> temp = new ArrayList<>();
            temp.addAll(data.getAds());
            for (GetStartPageAdsBean.Ads item : temp) {
                if (item.getAppShowNum() < item.getShowLimitNum()
                        && (item.getAppClickNum() == 0 || item.getIsClickHide() == 0)
                        && !item.isLoadFail()) {//本地没有失败过的
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Starts the screen or outside app that an ad's skipType names. Returns true once a start was
     * issued. Returns false for a null ad, SKIP_NONE, an unknown type, or a web, browser or market
     * target whose URL is empty.
     */
    public static boolean openAds(Context activity, GetStartPageAdsBean.Ads item) {
        if (item == null) {
            return false;
        }
        switch (item.getSkipType()) {
            case AdsSkipType.SKIP_NONE:
                return false;
            case AdsSkipType.SKIP_MODULE:
                // Module routes are handed to AdRouter, tagged with "startupSplash" as the source.
                AdRouter.openModuleRoute(activity, item.getAdsId(), item.getModuleRouteURL(), item.getModuleRouteParams(), "startupSplash", item.getVendorName());
                break;
            case AdsSkipType.SKIP_WEB_VIEW:
                if (StringUtils.isEmptyString(item.getWebUrl())) {
                    return false;
                }
                Intent intent = new Intent(activity, MHRWebActivity.class);
                intent.putExtra("webAdUrl", StringUtils.toStringOrEmpty(item.getWebUrl()));
                intent.putExtra("webType", 3);
                activity.startActivity(intent);
                break;
            case AdsSkipType.SKIP_BROWSER:
                if (StringUtils.isEmptyString(item.getWebUrl())) {
                    return false;
                }
                Uri uri = Uri.parse(item.getWebUrl());
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(it);
                break;
            // The homeMangaType codes do not follow the constant order: ALL sends 0, NEW 1, TOP 2
            // and HOT 3.
            case AdsSkipType.SKIP_HOME_MANGA_ALL:
                startHomeMangaMore(activity, 0);
                break;
            case AdsSkipType.SKIP_HOME_MANGA_TOP:
                startHomeMangaMore(activity, 2);
                break;
            case AdsSkipType.SKIP_MANGA_LIST:
                Intent intentAdsMangaList = new Intent(activity, MangaListActivity.class);
                intentAdsMangaList.putExtra("mangaListTitle", activity.getString(R.string.str_classify));
                intentAdsMangaList.putExtra("mangaListType", item.getMangaCategoryType());
                intentAdsMangaList.putExtra("mangaListId", item.getMangaSubcategoryId());
                activity.startActivity(intentAdsMangaList);
                break;
            case AdsSkipType.SKIP_HOME_MANGA_NEW:
                startHomeMangaMore(activity, 1);
                break;
            case AdsSkipType.SKIP_RANKING:
                activity.startActivity(new Intent(activity, RankingActivity.class));
                break;
            case AdsSkipType.SKIP_HOME_MANGA_HOT:
                startHomeMangaMore(activity, 3);
                break;
            case AdsSkipType.SKIP_DETAIL:
                Intent intentAdsDetail = new Intent(activity, DetailActivity.class);
                intentAdsDetail.putExtra("mangaId", item.getMangaId());
                activity.startActivity(intentAdsDetail);
                break;
            case AdsSkipType.SKIP_READ:
                Intent intentAds = new Intent(activity, ReadActivity.class);
                intentAds.putExtra("mangaId", item.getMangaId());
                intentAds.putExtra("sectionId", item.getMangaSectionId());
                // Whether the comic must be paid for is looked up here by MustPayChecker and
                // passed to ReadActivity with the manga and section ids.
                intentAds.putExtra("isMustPay", MustPayChecker.getComicMustPay(item.getMangaId()));
                activity.startActivity(intentAds);
                break;
            case AdsSkipType.SKIP_MARKET:
                if (StringUtils.isEmptyString(item.getAppUrl())) {
                    return false;
                }
                Uri uriMarket = Uri.parse(item.getAppUrl().contains("://") ? item.getAppUrl() : "market://details?id=" + item.getAppUrl());
                Intent intentMarket = new Intent(Intent.ACTION_VIEW, uriMarket);
                // FLAG_ACTIVITY_NEW_TASK lets this Intent start even when the Context passed in is
                // not an Activity.
                intentMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intentMarket);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Opens HomeMangaMoreActivity with the given list code under "homeMangaType".
     */
    private static void startHomeMangaMore(Context activity, int homeMangaType) {
        Intent it = new Intent(activity, HomeMangaMoreActivity.class);
        it.putExtra("homeMangaType", homeMangaType);
        activity.startActivity(it);
    }

    /**
     * skipType codes as they arrive in ad data; openAds switches on them.
     */
    private interface AdsSkipType {
        int SKIP_NONE = 0;//无操作
        int SKIP_MODULE = -1;
        int SKIP_WEB_VIEW = 1;//跳转webView
        int SKIP_BROWSER = 2;//跳转浏览器
        int SKIP_HOME_MANGA_ALL = 3;
        int SKIP_HOME_MANGA_TOP = 4;
        int SKIP_MANGA_LIST = 5;//跳转漫画列表
        int SKIP_HOME_MANGA_NEW = 6;
        int SKIP_RANKING = 7;//跳转排行榜
        int SKIP_HOME_MANGA_HOT = 8;
        int SKIP_DETAIL = 9;//跳转详情
        int SKIP_READ = 10;//跳转阅读
        int SKIP_MARKET = 11;//跳转市场
    }

    /**
     * Opens HomeActivity carrying the chosen ad. An ad with a material object passes that material
     * as "obj_xf" and its vendor pid as "string_xfid"; otherwise the whole ad goes as "obj_Ads".
     * item must not be null.
     */
    public static void startHomeActivity(Context context, GetStartPageAdsBean.Ads item) {
        Intent intent = new Intent(context, HomeActivity.class);
        if (item.getMaterial() != null) {
            intent.putExtra("obj_xf", item.getMaterial());
            intent.putExtra("string_xfid", item.getVendorPid());
        } else {
            intent.putExtra("obj_Ads", item);
        }
        context.startActivity(intent);
    }
}
