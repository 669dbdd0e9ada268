/*
 * Walks a list of interceptors one position at a time. Each proceed call gives the interceptor at
 * the current index a new chain set to the next index, sharing the same list, URL and headers.
 * Whether later interceptors run depends on that interceptor calling proceed.
 */
package com.pridefen.ads.intercept;

import android.webkit.WebResourceResponse;

import java.util.List;
import java.util.Map;

final class InterceptorChain implements Interceptor.Chain {
    private List<ResourceInterceptor> interceptors;
    private String url;
    private Map<String, String> headers;
    private int index;

    public InterceptorChain(List<ResourceInterceptor> interceptors, String url, Map<String, String> headers, int index) {
        this.interceptors = interceptors;
        this.url = url;
        this.headers = headers;
        this.index = index;
    }

    @Override
    public final String getUrl() {
        return this.url;
    }

    @Override
    public final Map<String, String> getHeaders() {
        return this.headers;
    }

    @Override
    public final WebResourceResponse proceed() {
        // Past the last interceptor, null tells the WebView to load the resource itself.
        if (this.index >= this.interceptors.size()) {
            return null;
        } else {
            InterceptorChain next = new InterceptorChain(this.interceptors, this.url, this.headers, this.index + 1);
            ResourceInterceptor interceptor = this.interceptors.get(this.index);
            return interceptor.intercept(next);
        }
    }
}
