package com.dalnomex.sdk.wmsdk;

/*
 * Stands in for the Toutiao (pangle) ad SDK repackaged as com.dalnomex.sdk.wmsdk (not served):
 * an in-feed native ad (the stand-in never delivers one).
 */
public interface TTFeedAd extends TTNativeAd {
}
