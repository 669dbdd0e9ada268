package com.johnny.download.exception;

/** Stands in for the johnny download library's DownloadException: why a download failed. */
public class DownloadException extends Exception {
    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
