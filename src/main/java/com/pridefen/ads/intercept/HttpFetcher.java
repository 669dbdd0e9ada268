package com.pridefen.ads.intercept;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Fetches a WebView resource itself; a redirect is handed back to the caller as a RedirectException. */
final class HttpFetcher {
    private static final HttpFetcher INSTANCE = new HttpFetcher();

    static final class FetchResult {
        String mimeType;
        String encoding;
        int statusCode;
        String reasonPhrase;
        Map<String, String> responseHeaders = new HashMap<>();
        InputStream data;
    }

    static HttpFetcher getInstance() {
        return INSTANCE;
    }

    static FetchResult fetch(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        int code = connection.getResponseCode();
        if (code >= 300 && code < 400 && connection.getHeaderField("Location") != null) {
            String location = new URL(new URL(url), connection.getHeaderField("Location")).toString();
            connection.disconnect();
            throw new RedirectException(location);
        }
        FetchResult result = new FetchResult();
        result.statusCode = code;
        result.reasonPhrase = connection.getResponseMessage() == null ? "OK" : connection.getResponseMessage();
        String type = connection.getContentType();
        result.mimeType = type == null ? "application/octet-stream" : type.split(";")[0].trim();
        result.encoding = connection.getContentEncoding() == null ? "UTF-8" : connection.getContentEncoding();
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null && !header.getValue().isEmpty()) {
                result.responseHeaders.put(header.getKey(), header.getValue().get(0));
            }
        }
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
        }
        connection.disconnect();
        result.data = new ByteArrayInputStream(out.toByteArray());
        return result;
    }
}
