package com.johnny.http.core;

/** Stands in for the johnny http library's HttpCoreParams: plain request parameters. */
public class HttpCoreParams extends RequestParams {
}
