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
        result.encoding = charsetOf(type);
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null && !header.getValue().isEmpty()) {
                result.responseHeaders.put(header.getKey(), header.getValue().get(0));
            }
        }
        InputStream in = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            connection.disconnect();
            if (in != null) {
                in.close();
            }
        }
        result.data = new ByteArrayInputStream(out.toByteArray());
        return result;
    }

    private static String charsetOf(String type) {
        if (type != null) {
            for (String part : type.split(";")) {
                String p = part.trim();
                if (p.regionMatches(true, 0, "charset=", 0, 8)) {
                    String cs = p.substring(8).trim().replace("\"", "");
                    if (!cs.isEmpty()) {
                        return cs;
                    }
                }
            }
        }
        return "UTF-8";
    }
}
