package com.johnny.http.core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stands in for the johnny http library's DaoSession: the query parameters of a URL, in order. */
public class DaoSession {
    protected final Map<String, String> urlParams = new LinkedHashMap<String, String>();

    public void addCommonParam(String key, String value) {
        putUrl(key, value);
    }

    public void addParam(String key, String value) {
        putUrl(key, value);
    }

    public Map<String, String> getCommonParams() {
        return urlParams;
    }

    /** A null value leaves the key out. */
    void putUrl(String key, String value) {
        if (value == null) {
            urlParams.remove(key);
        } else {
            urlParams.put(key, value);
        }
    }

    public String toQueryString() {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return query.toString();
    }

    static String encode(String text) {
        try {
            return URLEncoder.encode(text, HttpConfig.getCharset());
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
