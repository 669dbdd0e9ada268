package com.johnny.http.core;

/** Stands in for the johnny http library's HttpConfig: the charset requests are encoded in. */
public class HttpConfig {
    public static String getCharset() {
        return "UTF-8";
    }
}
