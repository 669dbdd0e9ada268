/*
 * Drives CTService's static entry points and CTUnityService in Robolectric against a local
 * ApiServer, whose base URL is written to UrlConfig before each test. Requests answer
 * asynchronously, so awaitAnswer sleeps and idles the main looper until the shared listener has
 * set delivered. The listener also appends one tag per callback to events, so each test checks the
 * exact callback order. Ad content, error texts and landing URLs are compared with what the
 * server's data returns, and failures are read through getErrorsMsg on the delivered CTNative.
 */
package com.pridefen.ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridefen.ads.callback.CTAdEventListener;
import com.pridefen.ads.config.ConfigFlags;
import com.pridefen.ads.config.UrlConfig;
import com.pridefen.ads.enums.CTImageRatioType;
import com.pridefen.ads.unity.CTUnityService;
import com.pridefen.ads.vo.AdsNativeVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/** The ad SDK as the app and a Unity host call it, against the ad server of the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CTServiceTest {
    private Activity activity;
    /**
     * Callback tags in arrival order; each test gets a fresh list because JUnit creates a new
     * instance for every test method.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Set by both the success and the failure callback, so a non-null value ends awaitAnswer
     * either way.
     */
    private CTNative delivered;

    @Before
    public void setUp() throws Exception {
        // Resetting the host here undoes the unreachable address that one test sets.
        UrlConfig.setHost(ApiServer.start().baseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private final CTAdEventListener listener = new CTAdEventListener() {
        public void onAdviewGotAdSucceed(CTNative ad) { delivered = ad; events.add("succeed"); }
        public void onAdsVoGotAdSucceed(AdsNativeVO vo) { events.add("vo"); }
        public void onInterstitialLoadSucceed(CTNative ad) { events.add("interstitial"); }
        public void onAdviewGotAdFail(CTNative ad) { delivered = ad; events.add("fail"); }
        public void onAdviewIntoLandpage(CTNative ad) { events.add("landpage"); }
        public void onStartLandingPageFail(CTNative ad) { events.add("landpageFail"); }
        public void onAdviewDismissedLandpage(CTNative ad) { }
        public void onAdviewClicked(CTNative ad) { events.add("clicked"); }
        public void onAdviewClosed(CTNative ad) { events.add("closed"); }
        public void onAdviewDestroyed(CTNative ad) { }
    };

    /** Runs the main looper until the request's answer has reached the listener. */
    private void awaitAnswer() throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds; the sleep gives the request time to
        // finish off the main thread, and idle() delivers the callbacks it posted.
        for (int i = 0; i < 100 && delivered == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer from the ad server", delivered);
    }

    @Test
    public void aNativeAdIsDeliveredAndItsClickAreaOpensTheLandingPage() throws Exception {
        CTService.getAdvanceNative("ct-native-1", activity, CTImageRatioType.RATIO_19_TO_10, listener);
        awaitAnswer();
        // The data object callback vo comes before succeed for a native ad.
        assertEquals(List.of("vo", "succeed"), events);
        CTAdvanceNative ad = (CTAdvanceNative) delivered;
        assertEquals("漫画周边商城", ad.getTitle());
        assertEquals("手办、画集，新品上架", ad.getDesc());
        assertTrue(ad.getImageUrl().endsWith("/ads/img/ct-301.png"));

        FrameLayout area = new FrameLayout(activity);
        TextView title = new TextView(activity);
        area.addView(title);
        // The title child gets a click listener, as the check after unRegisterAdClickArea shows,
        // so clicking the child rather than the area opens the ad.
        ad.registeADClickArea(area);
        title.performClick();
        // The click starts an ACTION_VIEW intent for the ad's landing URL, taken here from the
        // application's queue of started activities.
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.example.com/ct/301", opened.getDataString());
        assertEquals(List.of("vo", "succeed", "clicked", "landpage"), events);

        ad.unRegisterAdClickArea();
        assertFalse(title.hasOnClickListeners());
    }

    @Test
    public void aSlotWithoutAdsFailsWithTheReason() throws Exception {
        CTService.getAdvanceNative("no-such-slot", activity, CTImageRatioType.RATIO_19_TO_10, listener);
        awaitAnswer();
        assertEquals(List.of("fail"), events);
        assertEquals(CTError.ERR_INVALID_DATA.getMessage(), delivered.getErrorsMsg());
    }

    @Test
    public void aPageSlotWithoutAdsFailsWithTheReason() throws Exception {
        CTService.preloadMRAIDInterstitial(activity, "no-such-slot", listener);
        awaitAnswer();
        assertEquals(List.of("fail"), events);
        // An empty answer for a slot counts as invalid data, not as a network error, for both the
        // native and the interstitial request.
        assertEquals(CTError.ERR_INVALID_DATA.getMessage(), delivered.getErrorsMsg());
    }

    @Test
    public void aClosedSlotFailsWithTheAdServersError() throws Exception {
        CTService.getAdvanceNative("ct-closed-1", activity, CTImageRatioType.RATIO_19_TO_10, listener);
        awaitAnswer();
        assertEquals(List.of("fail"), events);
        // The server's own error code and message are carried into the error text in this format.
        assertEquals("ADServer: ErrCode= 1003::ErrMsg=slot closed", delivered.getErrorsMsg());
    }

    @Test
    public void anUnreachableAdServerFailsAsANetworkError() throws Exception {
        // Nothing answers on this address, so the connection fails and the error is ERR_NETWORK.
        UrlConfig.setHost("http://127.0.0.1:1/");
        CTService.getAdvanceNative("ct-native-1", activity, CTImageRatioType.RATIO_19_TO_10, listener);
        awaitAnswer();
        assertEquals(List.of("fail"), events);
        assertEquals(CTError.ERR_NETWORK.getMessage(), delivered.getErrorsMsg());
    }

    @Test
    public void anMraidInterstitialIsShownOnceAndClosedThroughTheBridge() throws Exception {
        CTNative ad = CTService.preloadMRAIDInterstitial(activity, "ct-page-1", listener);
        awaitAnswer();
        // An interstitial load reports interstitial and then succeed, with no vo callback.
        assertEquals(List.of("interstitial", "succeed"), events);
        assertTrue(CTService.isInterstitialAvailable(ad));

        CTService.showInterstitial(ad);
        assertTrue(ad.getAdView().isInterstitialShowing());
        // Showing uses up the preloaded ad, so availability is false while it is still on screen.
        assertFalse("an interstitial shows once", CTService.isInterstitialAvailable(ad));

        ad.getAdView().getMraidBridge().onPageLoaded();
        assertTrue(ad.getAdView().getMraidBridge().handleCommand("mraid://open?url=https%3A%2F%2Fwww.example.com%2Fct%2F401"));
        assertEquals("https://www.example.com/ct/401", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        // close hides the interstitial once the looper runs and reports closed.
        assertTrue(ad.getAdView().getMraidBridge().handleCommand("mraid://close"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.getAdView().isInterstitialShowing());
        assertEquals(List.of("interstitial", "succeed", "clicked", "landpage", "closed"), events);
        assertFalse("other urls are left to the WebView", ad.getAdView().getMraidBridge().handleCommand("https://www.example.com/"));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void anMraidInterstitialAsksForTheScreensWidthAndHeight() throws Exception {
        // Logging is on only around the request and off again in finally; the first line logged
        // under CTService.TAG is the request URL.
        ConfigFlags.logEnabled = true;
        try {
            CTService.preloadMRAIDInterstitial(activity, "ct-page-1", listener);
            awaitAnswer();
        } finally {
            ConfigFlags.logEnabled = false;
        }
        Uri request = Uri.parse(ShadowLog.getLogsForTag(CTService.TAG).get(0).msg);
        // ad_w and ad_h carry the screen size in dp from the qualifiers, 320 by 470.
        assertEquals("320", request.getQueryParameter("ad_w"));
        assertEquals("470", request.getQueryParameter("ad_h"));
    }

    @Test
    public void theUnityServicePreloadsAnInterstitial() throws Exception {
        // createInstance fills the static sInstance that the Unity calls go through, and the
        // delegate name is set before any load.
        CTUnityService.createInstance();
        CTUnityService.sInstance.setUnityDelegateObjName("AdsDelegate");
        assertFalse(CTUnityService.sInstance.isInterstitialAvailable());
        CTUnityService.sInstance.preloadInterstitial(activity, "ct-page-1");
        // Polls availability instead of a listener, with the same limit of 100 rounds of 50 ms as
        // awaitAnswer.
        for (int i = 0; i < 100 && !CTUnityService.sInstance.isInterstitialAvailable(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(CTUnityService.sInstance.isInterstitialAvailable());
        CTUnityService.sInstance.showInterstitial();
        assertFalse(CTUnityService.sInstance.isInterstitialAvailable());
    }
}
