/*
 * Checks the splash ad of LogoActivity on a later start. Before each test the first-use intro is
 * switched off, Fresco's caches are emptied, and the ad list is fetched straight from the server.
 * Each test edits that list, marks some ads as used up for the day and stores it in the cache the
 * way an earlier start would. It then builds LogoActivity and follows the chosen ad through its
 * countdown, a skip or a click, the fallback between vendors, a permission request or a timeout.
 * Show and click counters are read back from CacheStore, and started screens are drained from the
 * shadow application's intent queue.
 */
package com.soltetia.cartoon.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.kankan.manhua.R;
import com.soltetia.cartoon.Starts;
import com.soltetia.cartoon.bean.GetStartPageAdsBean;
import com.soltetia.cartoon.common.utils.AdsUtils;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.cache.CacheStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * The splash ad of a later start (not the first use): LogoActivity picks one of the start-page ads
 * the server sent (cached by an earlier start), shows it with its countdown and skip, and goes on
 * to the home screen; vendors without an ad fall back to the next one; a slow ad times out.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoActivitySplashAdTest {
    private Application app;
    private String baseUrl;
    /**
     * This is the server's own answer, parsed afresh for each test; tests change fields on it
     * before cacheWithUsedUp stores it.
     */
    private GetStartPageAdsBean ads;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        baseUrl = ApiServer.start().baseUrl();
        Starts.pointAt(app, baseUrl);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // firstuse_intro set to false makes this a later start, so the splash ad path runs instead
        // of the intro.
        AppSettings.putBoolean("firstuse_intro", false);
        // each test's splash image comes from the server, not from an earlier test's memory
        Fresco.getImagePipeline().clearCaches();
        // The ads are read directly from the endpoint, and only the "response" member is mapped
        // onto the bean.
        try (InputStream in = new URL(baseUrl + "public/getStartPageAds3").openStream()) {
            ads = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getObject("response", GetStartPageAdsBean.class);
        }
    }

    /** Caches the server's ads as an earlier start did, with the given ads already shown up to their daily limit. */
    private void cacheWithUsedUp(String... usedUp) {
        // Each listed ad gets its show count raised to its limit, so the activity passes over it.
        // For example, "102", "103" and "104" leave 101 as the only ad that can be shown.
        for (GetStartPageAdsBean.Ads ad : ads.getAds()) {
            if (List.of(usedUp).contains(ad.getAdsId())) {
                ad.setAppShowNum(ad.getShowLimitNum());
            }
        }
        AdsUtils.mergeStartPageAds(ads);
    }

    /**
     * This reads the cache after the activity has updated it, not the local list. An id that is
     * missing fails the test with that id as the message.
     */
    private GetStartPageAdsBean.Ads cached(String adsId) {
        for (GetStartPageAdsBean.Ads ad : CacheStore.getStartPageAds().getAds()) {
            if (ad.getAdsId().equals(adsId)) {
                return ad;
            }
        }
        throw new AssertionError(adsId);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 polls of 50 ms each, about ten seconds, idling the main looper after every
        // sleep so posted callbacks run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("waited in vain", condition.getAsBoolean());
    }

    /** Whether the screen was opened since the last look (other starts, e.g. the permission dialog, are passed over). */
    private boolean opened(Class<?> screen) {
        boolean found = false;
        // The loop drains every queued start and ORs the matches, so the queue is empty afterwards
        // and the next call sees only newer starts.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            found |= next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName());
        }
        return found;
    }

    @Test
    public void theImageAdCountsDownAndItsSkipOpensHome() throws Exception {
        cacheWithUsedUp("102", "103", "104");
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        TextView skip = logo.findViewById(R.id.tv_skip_ad);
        waitFor(() -> skip.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, logo.findViewById(R.id.iv_ad).getVisibility());
        // The label is the skip text with two spaces and then the seconds left; the prefix is
        // stripped to read the number.
        int left = Integer.parseInt(skip.getText().toString().replace("跳过  ", ""));
        assertTrue(left > 1 && left <= 3);

        // One simulated second on the looper must lower the countdown by one, for example from 3
        // to 2.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("跳过  " + (left - 1), skip.getText().toString());
        skip.performClick();
        assertTrue(opened(HomeActivity.class));
        // Showing ad 101 raised its cached show count from 0 to 1.
        assertEquals(1, cached("101").getAppShowNum());
    }

    @Test
    public void anAdOfTheAggregatedPlatformCountsItsShowingOnce() throws Exception {
        for (GetStartPageAdsBean.Ads ad : ads.getAds()) {
            if (ad.getAdsId().equals("104")) {
                // Ad 104 is marked as an aggregated-platform ad with a vendor pid, and the other
                // three are used up, so 104 is the one chosen.
                ad.setIsIntergrated(1);
                ad.setVendorPid("platform-splash-1");
            }
        }
        cacheWithUsedUp("101", "102", "103");
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        TextView skip = logo.findViewById(R.id.tv_skip_ad);
        waitFor(() -> skip.getVisibility() == View.VISIBLE);
        skip.performClick();
        assertTrue(opened(HomeActivity.class));
        assertEquals(1, cached("104").getAppShowNum());
    }

    @Test
    public void aClickOnTheImageAdOpensItsMangaThroughHome() throws Exception {
        cacheWithUsedUp("102", "103", "104");
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        View image = logo.findViewById(R.id.iv_ad);
        waitFor(() -> logo.findViewById(R.id.tv_skip_ad).getVisibility() == View.VISIBLE);
        image.performClick();
        Intent home = null;
        // All queued starts are drained, and the last HomeActivity intent is kept; intents with no
        // component are passed over.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            home = HomeActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()) ? next : home;
        }
        assertTrue(logo.isFinishing());
        assertEquals(1, cached("101").getAppClickNum());

        // the ad (skipType 9, a manga's detail) rides along to the home screen, which opens it
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        Intent detail = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            detail = DetailActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()) ? next : detail;
        }
        // The detail opened is manga 1, the target of ad 101.
        assertEquals(1, detail.getIntExtra("mangaId", -1));
    }

    @Test
    public void vendorsWithoutAnAdFallBackToTheNextAdInTheServersOrder() throws Exception {
        // Weighting is turned off, so the ads are tried in list order.
        ads.setIsWithWeight(0);
        // Only 104 is used up, so the two vendor ads 102 and 103 come first, fail, and leave 101.
        cacheWithUsedUp("104");
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        TextView skip = logo.findViewById(R.id.tv_skip_ad);
        waitFor(() -> skip.getVisibility() == View.VISIBLE);
        // GDT and Toutiao answered none: both are marked failed, the image ad after them shows
        assertTrue(cached("102").isLoadFail());
        assertTrue(cached("103").isLoadFail());
        assertFalse(cached("101").isLoadFail());
        assertEquals(View.VISIBLE, logo.findViewById(R.id.iv_ad).getVisibility());
    }

    @Test
    public void aStartThatAsksForThePhonePermissionStillShowsTheAd() throws Exception {
        ads.setIsWithWeight(0);
        cacheWithUsedUp("104");
        // Denying the permission makes LogoActivity request it at start.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<LogoActivity> controller = Robolectric.buildActivity(LogoActivity.class).setup();
        LogoActivity logo = controller.get();
        // the permission dialog covers the screen; the user allows, and the ads start before it closes
        controller.pause();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowActivity.PermissionsRequest request = shadowOf(logo).getLastRequestedPermission();
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as allowed.
        int[] granted = new int[request.requestedPermissions.length];
        logo.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        controller.resume();
        TextView skip = logo.findViewById(R.id.tv_skip_ad);
        waitFor(() -> skip.getVisibility() == View.VISIBLE);
        assertTrue(cached("102").isLoadFail());
        // While the ad shows, the home screen must not have been opened yet.
        assertFalse(opened(HomeActivity.class));
    }

    @Test
    public void anAdWhoseImageNeverArrivesTimesOutToHome() throws Exception {
        // Port 0 binds a free local port. Nothing reads from the socket or answers, so the image
        // request hangs until try-with-resources closes it.
        try (ServerSocket silent = new ServerSocket(0)) {
            for (GetStartPageAdsBean.Ads ad : ads.getAds()) {
                if (ad.getAdsId().equals("101")) {
                    ad.setAdsImageUrl("http://127.0.0.1:" + silent.getLocalPort() + "/splash.png");
                }
            }
            cacheWithUsedUp("102", "103", "104");
            LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
            // still waiting for the image within LogoActivity's adTimeoutMillis
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertFalse(opened(HomeActivity.class));

            // After two plus four simulated seconds the ad timeout has fired: home is opened and
            // the skip button is hidden.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            assertTrue(opened(HomeActivity.class));
            assertEquals(View.GONE, logo.findViewById(R.id.tv_skip_ad).getVisibility());
        }
    }
}
