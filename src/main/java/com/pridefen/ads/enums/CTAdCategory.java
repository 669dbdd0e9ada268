package com.pridefen.ads.enums;

/** Ad category asked for; its ordinal is sent as "adcat". */
public enum CTAdCategory {
    NORMAL, GAME, APP
}
