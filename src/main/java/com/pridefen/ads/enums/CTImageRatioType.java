package com.pridefen.ads.enums;

/** Shape of the native ad's main image. */
public enum CTImageRatioType {
    RATIO_1_TO_1, RATIO_19_TO_10
}
