package com.pridefen.ads.enums;

/** Stage of a video ad load: first preload, a normal load, or the preload after a completed view. */
public enum VideoLoadType {
    INIT, NORMAL, COMPLETE
}
