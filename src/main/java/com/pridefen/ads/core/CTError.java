/*
 * Reasons an ad request failed, each with the message that RequestHolder copies into CTNative's
 * error list on failure.
 */
package com.pridefen.ads.core;

/** Why a request delivered no ad. */
public enum CTError {
    ERR_NETWORK("network error"),
    ERR_INVALID_DATA("no valid ad in the reply"),
    ERR_NO_VIDEO_MODULE("video ads unavailable"),
    ERR_NOT_READY("ad not ready");

    private final String message;

    CTError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
