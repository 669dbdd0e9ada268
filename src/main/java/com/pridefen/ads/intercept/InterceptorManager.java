/*
 * Entry point for a WebViewClient. Both request overloads send the URL and headers through the
 * registered interceptors, in the order they were added, starting at index zero. The first
 * interceptor that answers without proceeding supplies the response.
 */
package com.pridefen.ads.intercept;

import android.support.annotation.RequiresApi;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class InterceptorManager {
    private List<ResourceInterceptor> interceptors = new ArrayList<>();

    public InterceptorManager() {
    }

    @RequiresApi(api = 21)
    public final WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
        return this.interceptInternal(request.getUrl().toString(), request.getRequestHeaders());
    }

    public final WebResourceResponse shouldInterceptUrl(String url) {
        // This path has no request headers, so interceptors get null headers.
        return this.interceptInternal(url, null);
    }

    private WebResourceResponse interceptInternal(String url, Map<String, String> headers) {
        // With nothing registered, null leaves loading to the WebView.
        if (this.interceptors.isEmpty()) {
            return null;
        } else {
            InterceptorChain chain = new InterceptorChain(this.interceptors, url, headers, 0);
            return chain.proceed();
        }
    }

    public final void addInterceptor(ResourceInterceptor interceptor) {
        this.interceptors.add(interceptor);
    }
}
