/*
 * Hosts an MRAID creative in a WebView and carries out the commands its MraidBridge reports,
 * through the inner MraidHandler. loadAd builds the WebView and bridge and, once the page loads,
 * posts a CloseButtonRunnable; showInterstitial moves this whole view into a full-screen dialog.
 * An expand with a url loads that url into a second WebView and bridge shown in MraidExpandDialog,
 * while resize moves the main WebView into a RelativeLayout added to the activity's content view.
 * close picks its path from the bridge's state, and the orientation lock taken by
 * setMRAIDOrientation is released by resetMRAIDOrientation.
 */
package com.pridefen.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pridefen.ads.core.CTNative;
import com.pridefen.ads.mraid.MraidBridge;
import com.pridefen.ads.mraid.MraidConstants;
import com.pridefen.ads.mraid.ResizeProperties;
import com.pridefen.ads.mraid.WebView;
import com.pridefen.ads.view.CountDownTextView;
import com.pridefen.ads.vo.AdItem;

/**
 * Shows an MRAID creative: inline, or full screen as an interstitial. The creative may expand
 * itself into a dialog (also with a second url, "two-part"), resize itself over the screen, open a
 * landing page and close.
 */
public class CTAdView extends FrameLayout {
    private static final String TAG = "CTAdView";
    /**
     * Seconds the close button counts down before a tap closes the ad; it is also the first text
     * shown on the button.
     */
    private static final int CLOSE_COUNTDOWN_SECONDS = 3;

    public enum LogLevel {
        Debug, Error
    }

    public enum PlacementType {
        Inline, Interstitial
    }

    final CTNative ctNative;
    final PlacementType placementType;
    final MraidHandler mraidBridgeHandler = new MraidHandler();
    WebView webView;
    /**
     * Bridge of the main WebView; the tappable close button and the resize close area both close
     * through this bridge.
     */
    MraidBridge mraidBridge;
    /**
     * Second WebView and bridge, created only by an expand that carries a url;
     * updateMRAIDLayoutForState tells the two WebViews apart by comparing the bridge against
     * mraidTwoPartBridge.
     */
    WebView mraidTwoPartWebView;
    MraidBridge mraidTwoPartBridge;
    /**
     * Set to true when an expand comes with a url.
     */
    boolean mraidTwoPartExpand;
    MraidExpandDialog mraidExpandDialog;
    /**
     * Created by the first resize and reused afterwards; while it is non-null the main WebView
     * sits inside it instead of inside this view.
     */
    ViewGroup mraidResizeLayout;
    View mraidResizeCloseArea;
    private boolean useCustomClose;
    private CountDownTextView closeButton;
    private Dialog interstitialDialog;
    /**
     * Requested orientation saved before locking; Integer.MIN_VALUE marks "no lock held", so
     * repeated locks keep the first saved value and a reset only acts once.
     */
    private int savedOrientation = Integer.MIN_VALUE;

    public CTAdView(Context context, CTNative ctNative, PlacementType placementType) {
        super(context);
        this.ctNative = ctNative;
        this.placementType = placementType;
    }

    /** Loads the creative's HTML with the MRAID bridge joined to it. */
    public void loadAd(AdItem item) {
        // Each call makes a fresh WebView and bridge, replacing the references to any earlier
        // ones; the bridge is told whether the placement is interstitial.
        webView = new WebView(getContext());
        mraidBridge = new MraidBridge(webView, mraidBridgeHandler, placementType == PlacementType.Interstitial);
        webView.setLoadListener(new WebView.LoadListener() {
            @Override
            public void onLoaded() {
                // The close-button work goes onto this view's message queue rather than running
                // inside the load callback.
                post(new CloseButtonRunnable(mraidBridgeHandler));
            }

            @Override
            public void onLoadFailed(int code, String message) {
                logEvent("creative load failed " + code + " " + message, LogLevel.Error);
            }
        });
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String html = CryptoUtil.injectMraidStyles(item.pageAdInfo.htmlTag);
        // Loads with a null base url; when style injection returns null, the unmodified htmlTag is
        // loaded instead.
        webView.loadHtml(null, html == null ? item.pageAdInfo.htmlTag : html);
    }

    public MraidBridge getMraidBridge() {
        return mraidBridge;
    }

    /** Puts the ad view in a full-screen dialog; closing it tells the listener. */
    public void showInterstitial() {
        interstitialDialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        interstitialDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A view can have only one parent, so it is detached first; setContentView would otherwise
        // throw IllegalStateException.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        interstitialDialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Back does not dismiss the dialog, so closing goes through MraidHandler.close, which also
        // releases the orientation lock and tells the listener.
        interstitialDialog.setCancelable(false);
        interstitialDialog.show();
        setMRAIDOrientation();
    }

    public boolean isInterstitialShowing() {
        return interstitialDialog != null && interstitialDialog.isShowing();
    }

    /** The close button: a countdown ring first, then a tappable close, unless the creative draws its own. */
    void prepareCloseButton() {
        // Inline ads, and creatives that asked for a custom close, get no button.
        if (placementType != PlacementType.Interstitial || useCustomClose) {
            return;
        }
        // The button is created and added only once; later calls reuse it and just restart its
        // countdown.
        if (closeButton == null) {
            closeButton = new CountDownTextView(getContext());
            closeButton.setTextColor(Color.WHITE);
            closeButton.setGravity(Gravity.CENTER);
            int size = dp(36);
            LayoutParams lp = new LayoutParams(size, size, Gravity.TOP | Gravity.END);
            lp.setMargins(dp(8), dp(8), dp(8), dp(8));
            addView(closeButton, lp);
        }
        closeButton.setVisibility(VISIBLE);
        closeButton.setTimeSeconds(CLOSE_COUNTDOWN_SECONDS);
        closeButton.setText(String.valueOf(CLOSE_COUNTDOWN_SECONDS));
        // When the countdown ends the label becomes a cross, and only then is a click listener
        // set, which closes the main bridge.
        closeButton.setCountdownProgressListener(new CountDownTextView.CountdownListener() {
            @Override
            public void onCountdown() {
                closeButton.setText("×");
                closeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mraidBridgeHandler.close(mraidBridge);
                    }
                });
            }
        });
        closeButton.start();
    }

    /** Locks the activity to its current orientation while the creative is expanded or full screen. */
    void setMRAIDOrientation() {
        // Only an Activity context can be locked; the MIN_VALUE check stops a second call from
        // overwriting the saved orientation with the locked one.
        if (getContext() instanceof Activity && savedOrientation == Integer.MIN_VALUE) {
            Activity activity = (Activity) getContext();
            savedOrientation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
    }

    /**
     * Restores the saved orientation and clears the marker so the next lock saves afresh; it does
     * nothing when no lock is held.
     */
    void resetMRAIDOrientation() {
        if (getContext() instanceof Activity && savedOrientation != Integer.MIN_VALUE) {
            ((Activity) getContext()).setRequestedOrientation(savedOrientation);
            savedOrientation = Integer.MIN_VALUE;
        }
    }

    /** Lays the creative's WebView out for the state it goes into. */
    void updateMRAIDLayoutForState(MraidBridge bridge, MraidConstants.MraidState state) {
        // Only the two-part bridge maps to the two-part WebView; any other bridge, including the
        // main one, maps to the main WebView.
        WebView view = bridge == mraidTwoPartBridge ? mraidTwoPartWebView : webView;
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Resized leaves the params alone, because resize has already sized the enclosing layout;
        // every other state makes the WebView fill its parent. A WebView with no layout params is
        // skipped.
        if (lp != null && state != MraidConstants.MraidState.Resized) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(lp);
        }
        logEvent("MRAID state " + state.getValue(), LogLevel.Debug);
    }

    void logEvent(String message, LogLevel level) {
        if (level == LogLevel.Error) {
            Log.e(TAG, message);
        } else {
            Log.d(TAG, message);
        }
    }

    private void runOnUiThread(Runnable runnable) {
        // Posting through this view's queue runs the wrapped runnable on the UI thread after the
        // current work finishes.
        post(new SafeUiRunnable(this, runnable));
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates the result; for example, 36 dp at density 2.0 gives
        // 72 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Carries out the creative's MRAID commands on the ad view. */
    final class MraidHandler implements MraidBridge.Handler {
        final CTAdView adView = CTAdView.this;

        @Override
        public void close(MraidBridge bridge) {
            // The bridge's state picks the path: Expanded, then Resized, and for any other state
            // the interstitial or the inline branch.
            MraidConstants.MraidState state = bridge.getState();
            if (state == MraidConstants.MraidState.Expanded) {
                // dismissQuietly removes the dialog's dismiss listener first, so this dismissal
                // does not start a second close through DialogDismissListener.
                if (adView.mraidExpandDialog != null) {
                    adView.mraidExpandDialog.dismissQuietly();
                }
                runOnUiThread(new ExpandFinishRunnable(this));
            } else if (state == MraidConstants.MraidState.Resized) {
                runOnUiThread(new ResizeRunnable(this, bridge));
            } else if (adView.placementType == PlacementType.Interstitial) {
                if (adView.interstitialDialog != null) {
                    adView.interstitialDialog.dismiss();
                }
                bridge.setState(MraidConstants.MraidState.Hidden);
                adView.resetMRAIDOrientation();
                if (adView.ctNative.getListener() != null) {
                    adView.ctNative.getListener().onAdviewClosed(adView.ctNative);
                }
            } else {
                // Inline ads are only hidden with GONE, not removed, and no orientation reset
                // happens on this path.
                adView.setVisibility(GONE);
                bridge.setState(MraidConstants.MraidState.Hidden);
                if (adView.ctNative.getListener() != null) {
                    adView.ctNative.getListener().onAdviewClosed(adView.ctNative);
                }
            }
        }

        @Override
        public void expand(MraidBridge bridge, String url) {
            // Interstitials already fill the screen, and a bridge that is already Expanded ignores
            // a second expand.
            if (adView.placementType == PlacementType.Interstitial || bridge.getState() == MraidConstants.MraidState.Expanded) {
                return;
            }
            // With no url, the current creative expands itself through ExpandRunnable on the UI
            // thread.
            if (url == null || url.isEmpty()) {
                runOnUiThread(new ExpandRunnable(this));
            } else {
                // With a url, a second, non-interstitial WebView and bridge load it and are shown
                // in an MraidExpandDialog; the orientation is locked before the dialog shows.
                adView.mraidTwoPartExpand = true;
                adView.mraidTwoPartWebView = new WebView(adView.getContext());
                adView.mraidTwoPartBridge = new MraidBridge(adView.mraidTwoPartWebView, this, false);
                adView.mraidTwoPartWebView.loadUrl(url);
                adView.setMRAIDOrientation();
                adView.mraidExpandDialog = new MraidExpandDialog(adView.getContext());
                adView.mraidExpandDialog.attachWebView(adView.mraidTwoPartWebView);
                adView.mraidExpandDialog.show();
                adView.mraidTwoPartBridge.setState(MraidConstants.MraidState.Expanded);
            }
            // Set right away in both branches, even before ExpandRunnable has run in the branch
            // without a url.
            bridge.setState(MraidConstants.MraidState.Expanded);
        }

        @Override
        public void resize(MraidBridge bridge, ResizeProperties properties) {
            // Resize needs an Activity to reach its content view, and a zero or negative width or
            // height is ignored; offsets are not checked.
            if (!(adView.getContext() instanceof Activity) || properties.getWidth() <= 0 || properties.getHeight() <= 0) {
                return;
            }
            ViewGroup root = (ViewGroup) ((Activity) adView.getContext()).findViewById(android.R.id.content);
            // The first resize moves the main WebView into a new RelativeLayout with a 50 dp tap
            // area at the top right that closes the main bridge, then adds that layout to the
            // content root; later resizes only change its size and position.
            if (adView.mraidResizeLayout == null) {
                adView.removeView(adView.webView);
                RelativeLayout layout = new RelativeLayout(adView.getContext());
                layout.addView(adView.webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                View closeArea = new View(adView.getContext());
                closeArea.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close(mraidBridge);
                    }
                });
                RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(dp(50), dp(50));
                closeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layout.addView(closeArea, closeLp);
                adView.mraidResizeLayout = layout;
                adView.mraidResizeCloseArea = closeArea;
                root.addView(layout);
            }
            // Sizes and offsets are read as dp; for example, width 300 and offsetX 10 at density
            // 2.0 give a layout 600 px wide with a 20 px left margin.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp(properties.getWidth()), dp(properties.getHeight()));
            lp.leftMargin = dp(properties.getOffsetX());
            lp.topMargin = dp(properties.getOffsetY());
            adView.mraidResizeLayout.setLayoutParams(lp);
            // Because the state is Resized, updateMRAIDLayoutForState keeps the WebView's params,
            // so the WebView goes on filling the newly sized layout.
            adView.updateMRAIDLayoutForState(bridge, MraidConstants.MraidState.Resized);
            bridge.setState(MraidConstants.MraidState.Resized);
        }

        @Override
        public void open(MraidBridge bridge, String url) {
            // Click trackers, listener callbacks and opening the creative's url all go through
            // CTNative.handleClick.
            adView.ctNative.handleClick(url);
        }

        @Override
        public void useCustomClose(MraidBridge bridge, boolean custom) {
            // The flag only stops a later prepareCloseButton from showing the button; setting it
            // back to false does not show a hidden button again.
            adView.useCustomClose = custom;
            if (custom && adView.closeButton != null) {
                adView.closeButton.stop();
                adView.closeButton.setVisibility(GONE);
            }
        }
    }

    /** The dialog an expanded creative shows in; its close area and dismissal collapse it again. */
    final class MraidExpandDialog extends Dialog {
        final CTAdView adView = CTAdView.this;
        private final FrameLayout container;
        private boolean quiet;

        /**
         * A full-screen dialog whose container holds a 50 dp close area at the top end; a click on
         * that area goes to DismissClickListener and a dismissal to DialogDismissListener.
         */
        MraidExpandDialog(Context context) {
            super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            container = new FrameLayout(context);
            View closeArea = new View(context);
            closeArea.setOnClickListener(new DismissClickListener(this, adView));
            container.addView(closeArea, new FrameLayout.LayoutParams(dp(50), dp(50), Gravity.TOP | Gravity.END));
            setContentView(container);
            setOnDismissListener(new DialogDismissListener(this, adView));
        }

        void attachWebView(WebView view) {
            // Index 0 puts the WebView below the close area added in the constructor, so the close
            // area stays on top and can still be tapped.
            container.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        void detachWebView(WebView view) {
            container.removeView(view);
        }

        /** Dismisses without the dismiss listener's close (the close is already under way). */
        void dismissQuietly() {
            // The flag is set and the listener removed before dismiss, because dismiss fires
            // whatever dismiss listener is set.
            quiet = true;
            setOnDismissListener(null);
            dismiss();
        }

        boolean isQuiet() {
            return quiet;
        }
    }
}
