/*
 * Hosts a full-size WebView and turns its WebViewClient callbacks into listener calls. A failed
 * flag decides whether onPageFinished reports success. The flag is cleared when a page starts and
 * set by a main-frame error or an empty address, so a page that errored and then finished is
 * reported only as failed. Taps on links inside the page never navigate the WebView; their address
 * goes to the listener instead.
 */
package com.soltetia.cartoon.common.view.adview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * An ad that is a web page (Sitemaji's ad slots): loadUrl shows the ad's page; the listener hears
 * when it has loaded or failed, and the address the user tapped in it. Its callers know the
 * listener's methods under three sets of names; each set is told.
 */
public class SitemajiAdView extends FrameLayout {

    /**
     * Every method is an empty default, so a subclass overrides only the names it uses; for
     * example, a failure calls onLoadFailed, onAdLoadFailed and onAdFailed in that order.
     */
    public abstract static class AdLoadListener {
        public void onLoadSuccess() {
        }

        public void onLoadFailed() {
        }

        public void onAdClick(String url) {
        }

        public void onAdLoaded() {
        }

        public void onAdLoadFailed() {
        }

        public void onAdFailed() {
        }

        public void onAdClicked(String url) {
        }
    }

    private final WebView webView;
    private AdLoadListener adLoadListener;
    private boolean failed;

    public SitemajiAdView(Context context) {
        this(context, null);
    }

    public SitemajiAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                failed = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!failed && adLoadListener != null) {
                    adLoadListener.onLoadSuccess();
                    adLoadListener.onAdLoaded();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors of subresources such as images or scripts are ignored; only a failure of
                // the main document, or an error with no request, fails the ad.
                if (request == null || request.isForMainFrame()) {
                    fail();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (adLoadListener != null) {
                    adLoadListener.onAdClick(url);
                    adLoadListener.onAdClicked(url);
                }
                // Returning true keeps the WebView on the ad page: the tapped address is handed to
                // the listener and never loaded here.
                return true;
            }
        });
    }

    public void setAdLoadListener(AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    public void loadUrl(String url) {
        // A null or empty address never reaches the WebView and fails at once, with no
        // onPageStarted, so failed stays true until a later load starts.
        if (url == null || url.isEmpty()) {
            fail();
            return;
        }
        webView.loadUrl(url);
    }

    private void fail() {
        failed = true;
        if (adLoadListener != null) {
            adLoadListener.onLoadFailed();
            adLoadListener.onAdLoadFailed();
            adLoadListener.onAdFailed();
        }
    }
}
