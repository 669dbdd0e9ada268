package com.soltetia.cartoon.common.utils;

import com.pridefen.ads.CryptoUtil;

/**
 * The app's encryption of values it sends: the same block cipher as the ad SDK's CryptoUtil. The
 * cipher needs a seed; without one (the callers pass none) the value is sent as it is rather than
 * dropped, so a request still carries its account, password or phone.
 */
public class CryptoUtils {
    public static String encrypt(String content, String seed) {
        String encrypted = CryptoUtil.encrypt(content, seed);
        return encrypted == null ? content : encrypted;
    }
}
