/*
 * Declares the view each interceptor gets of a request: URL, headers and a way to pass it on.
 */
package com.pridefen.ads.intercept;

import android.webkit.WebResourceResponse;

import java.util.Map;

interface Interceptor {
    interface Chain {
        String getUrl();

        Map<String, String> getHeaders();

        WebResourceResponse proceed();
    }
}
