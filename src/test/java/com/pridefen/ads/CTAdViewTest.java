package com.pridefen.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.pridefen.ads.core.CTNative;
import com.pridefen.ads.mraid.MraidBridge;
import com.pridefen.ads.mraid.MraidConstants;
import com.pridefen.ads.vo.AdItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** An inline MRAID creative expands into a dialog or resizes over the screen, and a close puts it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CTAdViewTest {
    private CTAdView adView;
    private MraidBridge bridge;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adView = new CTAdView(activity, new CTNative(activity), CTAdView.PlacementType.Inline);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(adView);
        AdItem item = new AdItem();
        item.pageAdInfo = new AdItem.PageAdInfo();
        item.pageAdInfo.htmlTag = "<div>ad</div>";
        adView.loadAd(item);
        bridge = adView.getMraidBridge();
        // The page is reported as loaded directly, so the bridge is in the Default state that both
        // tests start from.
        bridge.onPageLoaded();
    }

    private void idle() {
        // Runs every task queued on the main looper, so work that handleCommand posts there has
        // finished before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anExpandedCreativeCollapsesBackIntoItsView() {
        assertEquals(MraidConstants.MraidState.Default, bridge.getState());
        bridge.handleCommand("mraid://expand");
        idle();
        assertEquals(MraidConstants.MraidState.Expanded, bridge.getState());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Expanded means the WebView now sits in the dialog, so adView is no longer its parent.
        assertNotSame(adView, bridge.getWebView().getParent());

        bridge.handleCommand("mraid://close");
        idle();
        assertEquals(MraidConstants.MraidState.Default, bridge.getState());
        // Close must reattach the same WebView instance to adView, not another one.
        assertSame(adView, bridge.getWebView().getParent());
    }

    @Test
    public void aResizedCreativeReturnsToItsViewOnClose() {
        // Asks for a 300 by 250 area offset by 10 and 20 with the close control at top-left; only
        // the state and the WebView's parent are checked, not the geometry.
        bridge.handleCommand("mraid://resize?width=300&height=250&offsetX=10&offsetY=20&customClosePosition=top-left");
        idle();
        assertEquals(MraidConstants.MraidState.Resized, bridge.getState());
        assertNotSame(adView, bridge.getWebView().getParent());

        bridge.handleCommand("mraid://close");
        idle();
        assertEquals(MraidConstants.MraidState.Default, bridge.getState());
        assertSame(adView, bridge.getWebView().getParent());
    }
}
