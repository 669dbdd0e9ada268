package com.pridefen.ads.mraid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebViewClient;

/**
 * The WebView an MRAID creative runs in. A load that has not finished after the timeout is stopped
 * and reported to the load listener as failed.
 */
public class WebView extends android.webkit.WebView {
    private static final long LOAD_TIMEOUT_MS = 10000;

    public interface LoadListener {
        void onLoaded();

        void onLoadFailed(int code, String message);
    }

    boolean loadFinished;
    LoadListener loadListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = new WebViewTimeoutTask(this);

    public WebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public void setLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    /** Loads the creative's HTML and starts the load timeout. */
    public void loadHtml(String baseUrl, String html) {
        loadFinished = false;
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, LOAD_TIMEOUT_MS);
        loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
    }

    /** Called by the client when the page has finished loading. */
    public void onLoadFinished() {
        loadFinished = true;
        handler.removeCallbacks(timeoutTask);
        if (loadListener != null) {
            loadListener.onLoaded();
        }
    }

    /** Loads a url (or runs javascript:) on the main thread. */
    public void loadUrlOnUiThread(String url) {
        handler.post(new LoadUrlTask(this, url));
    }

    /** Stops the timed-out load. */
    static void access$4100(WebView webView) {
        webView.stopLoading();
        webView.setWebViewClient(new WebViewClient());
    }
}
