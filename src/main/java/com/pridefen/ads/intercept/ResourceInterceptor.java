/*
 * Base for interceptors that answer a WebView request themselves. A subclass's shouldIntercept
 * picks requests; picked ones are fetched through HttpFetcher with redirects followed and wrapped
 * in a WebResourceResponse. Others are passed to the next interceptor in the chain.
 */
package com.pridefen.ads.intercept;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebResourceResponse;

import java.util.Map;

public abstract class ResourceInterceptor implements Interceptor {
    private Handler handler;
    private HttpFetcher fetcher;

    public ResourceInterceptor() {
        this.handler = new Handler(Looper.getMainLooper());
        this.fetcher = HttpFetcher.getInstance();
    }

    /**
     * A failed fetch returns null rather than proceeding, so later interceptors are skipped and
     * the WebView loads the resource itself.
     */
    public final WebResourceResponse intercept(Chain chain) {
        if (!this.shouldIntercept(chain.getUrl(), chain.getHeaders()))
            return chain.proceed();
        WebResourceResponse response = null;
        Exception e;
        HttpFetcher.FetchResult result;
        try {
            result = loopRetryLoad(chain);
        } catch (Exception caught) {
            e = caught;
            e.printStackTrace();
            result = null;
        }

        if (result == null) {
            return null;
        } else {
            // Any mime type containing "html", such as "TEXT/HTML", is replaced by text/html with
            // UTF-8 encoding.
            if (result.mimeType != null && result.mimeType.toLowerCase().contains("html")) {
                result.mimeType = "text/html";
                result.encoding = "UTF-8";
            }

            // The pre-21 constructor takes no status, reason or headers, so only the type, UTF-8
            // and the body are passed.
            if (Build.VERSION.SDK_INT < 21) {
                response = new WebResourceResponse(result.mimeType, "UTF-8", result.data);
            } else {
                response = new WebResourceResponse(result.mimeType, result.encoding, result.statusCode, result.reasonPhrase, result.responseHeaders, result.data);
            }

            return response;
        }
    }

    private static HttpFetcher.FetchResult loopRetryLoad(Chain chain) throws Exception {
        String url = chain.getUrl();
        Map<String, String> headers = chain.getHeaders();
        HttpFetcher.FetchResult result = null;
        // redirects followed for this load only
        int retryCount = 0;

        // Each RedirectException swaps in its target and tries again, so at most six fetches run.
        // If all six redirect, null is returned. Any other failure is wrapped and rethrown.
        while (retryCount <= 5) {
            try {
                result = HttpFetcher.fetch(url, headers);
                break;
            } catch (RedirectException redirect) {
                url = redirect.getUrl();
                ++retryCount;
                Log.w("Cloudmobi", "loopRetryLoad: redirectCount -> " + retryCount);
            } catch (Exception failure) {
                failure.printStackTrace();
                throw new Exception(failure);
            }
        }

        return result;
    }

    protected abstract boolean shouldIntercept(String url, Map<String, String> headers);
}
