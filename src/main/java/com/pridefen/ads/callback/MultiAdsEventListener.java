package com.pridefen.ads.callback;

import com.pridefen.ads.core.MultiAdsResult;

/** Listener of a multi-ad request: all its ads at once. */
public interface MultiAdsEventListener {
    void onSuccess(MultiAdsResult result);
}
