package com.pridefen.ads.enums;

/** Messages a request holder sends to its listener on the main thread. */
public enum CTMsgEnum {
    MSG_ID_AD_DATA_SUCCESSFUL, MSG_ID_AD_DATA_FAIL, MSG_ID_AD_DATA_INVALID, MSG_ID_AD_CLICKED, MSG_ID_AD_CLOSED
}
