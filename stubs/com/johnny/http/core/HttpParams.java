package com.johnny.http.core;

/** Stands in for the johnny http library's HttpParams: parameters joined as key=value&amp;... */
public class HttpParams extends RequestParams {
    public String toParamString() {
        return toQueryString();
    }
}
