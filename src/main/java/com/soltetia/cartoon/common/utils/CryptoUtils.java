package com.soltetia.cartoon.common.utils;

import com.pridefen.ads.CryptoUtil;

/** The app's encryption of values it sends: the same block cipher as the ad SDK's CryptoUtil. */
public class CryptoUtils {
    public static String encrypt(String content, String seed) {
        return CryptoUtil.encrypt(content, seed);
    }
}
