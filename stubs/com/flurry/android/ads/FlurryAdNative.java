package com.flurry.android.ads;

/* Stands in for the Flurry ad SDK (com.flurry, not served): a native ad, never delivered. */
public class FlurryAdNative {
    public void destroy() {
    }
}
