/*
 * Unit tests of AdsUtils. pickWeightedAd chooses one start-page ad from a GetStartPageAdsBean,
 * mergeStartPageAds combines a server answer with the copy in CacheStore, and openAds turns an ad
 * into an activity launch. ad and bean build plain beans, each ad with a show limit of 5, and
 * served adds the version and refresh version to a bean. Within a merge test, each call sees the
 * cache left by the call before it, so the order of the calls matters.
 */
package com.soltetia.cartoon.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.soltetia.cartoon.activities.ReadActivity;
import com.soltetia.cartoon.bean.GetDetailBean;
import com.soltetia.cartoon.bean.GetStartPageAdsBean;

import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.cache.CacheStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** How the splash ad is picked from the start-page ads (LogoActivity.loadStartAd), how new ads from the server join the cached ones, and what a reading ad hands the reader. */
@RunWith(RobolectricTestRunner.class)
public class AdsUtilsTest {

    /**
     * Every ad gets a show limit of 5, so an ad whose show count reaches 5 counts as used up.
     */
    private static GetStartPageAdsBean.Ads ad(String id, int weight) {
        GetStartPageAdsBean.Ads ad = new GetStartPageAdsBean.Ads();
        ad.setAdsId(id);
        ad.setWeight(weight);
        ad.setShowLimitNum(5);
        return ad;
    }

    /**
     * withWeight 1 makes the pick random by weight; 0 makes it take the first eligible ad in list
     * order, as the tests below check.
     */
    private static GetStartPageAdsBean bean(int withWeight, GetStartPageAdsBean.Ads... ads) {
        GetStartPageAdsBean bean = new GetStartPageAdsBean();
        bean.setIsWithWeight(withWeight);
        ArrayList<GetStartPageAdsBean.Ads> list = new ArrayList<>();
        for (GetStartPageAdsBean.Ads ad : ads) {
            list.add(ad);
        }
        bean.setAds(list);
        return bean;
    }

    @Test
    public void aPickByWeightFollowsTheWeights() {
        // Weights 1 and 3, so b should win 3 / (1 + 3) = 0.75 of the picks.
        GetStartPageAdsBean bean = bean(1, ad("a", 1), ad("b", 3));
        int b = 0;
        for (int i = 0; i < 4000; i++) {
            if (AdsUtils.pickWeightedAd(bean).getAdsId().equals("b")) {
                b++;
            }
        }
        // With 4000 draws and a tolerance of 0.05, any count of b picks from 2800 to 3200 passes.
        assertEquals(0.75, b / 4000.0, 0.05);
    }

    @Test
    public void usedUpClickedFailedAndWeightlessAdsAreNeverPicked() {
        GetStartPageAdsBean.Ads weightless = ad("weightless", 0);
        GetStartPageAdsBean.Ads usedUp = ad("usedUp", 5);
        // Shows equal to the limit of 5: used up.
        usedUp.setAppShowNum(5);
        GetStartPageAdsBean.Ads clickedAndHidden = ad("clickedAndHidden", 5);
        clickedAndHidden.setAppClickNum(1);
        // Clicked once with click-hide set: excluded.
        clickedAndHidden.setIsClickHide(1);
        GetStartPageAdsBean.Ads failed = ad("failed", 5);
        failed.setLoadFail(true);
        GetStartPageAdsBean.Ads clickedStaying = ad("clickedStaying", 1);
        // Clicked but without click-hide: still eligible.
        clickedStaying.setAppClickNum(1);

        GetStartPageAdsBean bean = bean(1, weightless, usedUp, clickedAndHidden, failed, clickedStaying);
        for (int i = 0; i < 50; i++) {
            // Every other ad is excluded whatever the random draw, so all 50 picks must return
            // clickedStaying.
            assertEquals("clickedStaying", AdsUtils.pickWeightedAd(bean).getAdsId());
        }
        clickedStaying.setAppShowNum(5);
        // Once the last eligible ad reaches its limit of 5, nothing is eligible and the pick
        // returns null.
        assertNull(AdsUtils.pickWeightedAd(bean));
    }

    @Test
    public void withoutWeightsTheFirstEligibleAdInTheListIsPicked() {
        GetStartPageAdsBean.Ads failed = ad("failed", 9);
        failed.setLoadFail(true);
        // Without weights, weight 0 does not exclude an ad: failed is skipped and second is taken
        // before third.
        GetStartPageAdsBean bean = bean(0, failed, ad("second", 0), ad("third", 9));
        assertEquals("second", AdsUtils.pickWeightedAd(bean).getAdsId());
    }

    private static GetStartPageAdsBean served(String version, String refreshVersion, GetStartPageAdsBean.Ads... ads) {
        GetStartPageAdsBean bean = bean(1, ads);
        bean.setVersion(version);
        bean.setRefreshVersion(refreshVersion);
        return bean;
    }

    @Test
    public void newAdsKeepTodaysCountsUntilTheServerRefreshesThem() {
        GetStartPageAdsBean.Ads shown = ad("a", 1);
        shown.setAppShowNum(2);
        shown.setAppClickNum(1);
        shown.setLoadFail(true);
        // The first merge caches version 1, whose one ad has counts and a load failure.
        AdsUtils.mergeStartPageAds(served("1", "1", shown));

        // a new version: the new list, today's counts carried over by id, failures forgotten
        AdsUtils.mergeStartPageAds(served("2", "1", ad("a", 4), ad("b", 1)));
        GetStartPageAdsBean cached = CacheStore.getStartPageAds();
        assertEquals(2, cached.getAds().size());
        assertEquals(4, cached.getAds().get(0).getWeight());
        // The new ad a has weight 4, with 2 shows and 1 click copied from the cached ad of the
        // same id.
        assertEquals(2, cached.getAds().get(0).getAppShowNum());
        assertEquals(1, cached.getAds().get(0).getAppClickNum());
        // The load failure is not carried over.
        assertEquals(false, cached.getAds().get(0).isLoadFail());

        // the same version again: the cached list stays
        AdsUtils.mergeStartPageAds(served("2", "1", ad("c", 1)));
        assertEquals("a", CacheStore.getStartPageAds().getAds().get(0).getAdsId());

        // a new refresh version: the server's list as sent, counts from zero
        AdsUtils.mergeStartPageAds(served("2", "2", ad("a", 1)));
        // Shows start again from 0.
        assertEquals(0, CacheStore.getStartPageAds().getAds().get(0).getAppShowNum());
    }

    @Test
    public void aNewVersionsAdsJoinACacheThatHadNone() {
        GetStartPageAdsBean none = served("1", "1");
        // The cached bean has a null ad list, so the next merge must cope with no cached ads to
        // carry counts from.
        none.setAds(null);
        AdsUtils.mergeStartPageAds(none);

        AdsUtils.mergeStartPageAds(served("2", "1", ad("a", 1)));
        assertEquals("a", CacheStore.getStartPageAds().getAds().get(0).getAdsId());
    }

    @Test
    public void aReadAdPassesTheMangasPayFlagToTheReader() {
        GetDetailBean detail = new GetDetailBean();
        detail.setIsMustPay(1);
        // The cache key ends in manga id 42, so openAds can find the must-pay flag of 1 for the
        // ad's manga.
        AppSettings.putCache(detail, "detailactivity_mangadetail42");
        GetStartPageAdsBean.Ads read = ad("read", 1);
        // With skip type 10 the launch goes to ReadActivity, as the assertions check.
        read.setSkipType(10);
        read.setMangaId(42);
        read.setMangaSectionId(7);

        // A plain host activity, so the intent openAds starts can be read back through shadowOf.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AdsUtils.openAds(home, read);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(42, started.getIntExtra("mangaId", -1));
        assertEquals(1, started.getIntExtra("isMustPay", -1));
    }
}
