/*
 * Carries a redirect target. The resource loader catches it and fetches again using getUrl().
 */
package com.pridefen.ads.intercept;

import android.support.annotation.NonNull;

public final class RedirectException extends Exception {
    private String url;

    public RedirectException(@NonNull String url) {
        this.url = url;
    }

    @NonNull
    public final String getUrl() {
        return this.url;
    }
}
