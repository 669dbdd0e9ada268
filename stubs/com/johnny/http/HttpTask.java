package com.johnny.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.johnny.http.callback.HttpCallback;
import com.johnny.http.core.RequestParams;
import com.johnny.http.exception.HttpException;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the johnny http library's HttpTask: one request over HttpURLConnection on a
 * worker thread, driving its callback in the order HttpCallback describes, with the results
 * delivered on the main looper. sendMethod 0 is GET, any other POST.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HttpTask implements Runnable {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final ExecutorService CONSUME = Executors.newSingleThreadExecutor();

    private final String url;
    private final RequestParams params;
    private final HttpCallback callback;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private int bodyType;
    private int cacheMode;
    private int retryCount;
    private volatile boolean cancelled;
    private volatile boolean finished;
    private String requestInfo;
    private final Handler MAIN = new Handler(Looper.getMainLooper());

    public HttpTask(String url, int sendMethod, RequestParams params, HttpCallback callback) {
        this.url = url;
        this.params = params != null ? params : new RequestParams();
        this.params.setSendMethod(sendMethod);
        this.callback = callback;
        this.requestInfo = url;
    }

    public void addHeader(String name, String value) {
        if (name != null && !name.isEmpty() && value != null) {
            headers.put(name, value);
        }
    }

    public void setBodyType(int bodyType) {
        this.bodyType = bodyType;
    }

    public void setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getUrl() {
        return url;
    }

    public String getRequestInfo() {
        return requestInfo;
    }

    public void execute() {
        start(POOL);
    }

    public void executeNew() {
        start(null);
    }

    public void executeConsume() {
        start(CONSUME);
    }

    private void start(ExecutorService executor) {
        if (callback != null) {
            callback.onParams(params);
            callback.onPreExecute();
        }
        if (executor == null) {
            new Thread(this).start();
        } else {
            executor.execute(this);
        }
    }

    public void cancel() {
        cancelled = true;
        if (callback != null) {
            callback.cancel();
        }
    }

    public boolean isCanceled() {
        return cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        if (callback == null) {
            try {
                request();
            } catch (HttpException ignored) {
            }
            finished = true;
            return;
        }
        try {
            callback.checkIfCancelled();
            Object local = callback.onAsyncPreRequest();
            if (local != null) {
                deliver(local, false);
                if (!callback.onAsyncIsNetWork()) {
                    over();
                    return;
                }
            }
            putAll(callback.onAsyncPreParams());
            putAll(callback.onAsyncPrePostParams());
            callback.checkIfCancelled();
            callback.onAsyncLastParams(params);
            callback.checkIfCancelled();
            String result = request();
            callback.checkIfCancelled();
            callback.onAsyncFirstSuccess(result);
            Object data = callback.onAsyncParsing(result);
            callback.checkIfCancelled();
            callback.onAsyncPreSuccess(data);
            deliver(data, true);
        } catch (final HttpException e) {
            callback.onFailureLog(this, e);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (e.getExceptionType() == 5) {
                        callback.onCancelled();
                    } else if (e.getExceptionType() == 7) {
                        callback.onCustomException(e.getErrorCode(), e.getErrorMessage());
                    } else {
                        callback.onFailure(e);
                    }
                }
            });
        } catch (RuntimeException e) {
            final HttpException failure = new HttpException(10, e.toString());
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(failure);
                }
            });
        }
        over();
    }

    private void putAll(Map<String, Object> values) {
        if (values == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
    }

    private void deliver(final Object data, final boolean fromNetwork) {
        final Object custom = callback.onAsyncCustomData(data, fromNetwork);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                callback.onSuccess(data);
                callback.onSuccess(data, fromNetwork);
                callback.onCustomData(custom, fromNetwork);
            }
        });
    }

    private void over() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                finished = true;
                callback.onOver();
            }
        });
    }

    /** Sends the request, retrying failed connections retryCount times; returns the body as text. */
    private String request() throws HttpException {
        boolean post = params.getSendMethod() != 0;
        StringBuilder query = new StringBuilder(params.toQueryString());
        if (!post) {
            for (Map.Entry<String, Object> entry : params.getPostParams().entrySet()) {
                Object value = entry.getValue();
                query.append(query.length() > 0 ? "&" : "").append(enc(entry.getKey())).append('=')
                        .append(enc(value instanceof String ? (String) value : JSON.toJSONString(value)));
            }
        }
        String fullUrl = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
        requestInfo = fullUrl;
        for (int attempt = 0; ; attempt++) {
            try {
                return connect(fullUrl, post);
            } catch (SocketTimeoutException e) {
                if (attempt >= retryCount || cancelled) {
                    throw new HttpException(9, e.toString());
                }
            } catch (IOException e) {
                if (attempt >= retryCount || cancelled) {
                    throw new HttpException(10, e.toString());
                }
            }
        }
    }

    private String connect(String fullUrl, boolean post) throws IOException, HttpException {
        HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                writeBody(conn);
            }
            int status = conn.getResponseCode();
            readHeaders(conn);
            if (status < 200 || status >= 300) {
                throw new HttpException(8, status, "HTTP " + status);
            }
            InputStream in = conn.getInputStream();
            try {
                return new String(readAll(in), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private void readHeaders(HttpURLConnection conn) {
        if (callback == null) {
            return;
        }
        List<Header> list = new ArrayList<Header>();
        for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
            if (field.getKey() == null) {
                continue;
            }
            for (final String value : field.getValue()) {
                final String name = field.getKey();
                list.add(new Header() {
                    public String getName() {
                        return name;
                    }

                    public String getValue() {
                        return value;
                    }
                });
            }
        }
        callback.onAsyncAllHeaders(list.toArray(new Header[0]));
    }

    private void writeBody(HttpURLConnection conn) throws IOException {
        boolean multipart = false;
        for (Object value : params.getPostParams().values()) {
            multipart |= value instanceof File || value instanceof InputStream;
        }
        if (!multipart) {
            byte[] body = params.getPostBody();
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            return;
        }
        String boundary = "----johnny" + System.nanoTime();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        for (Map.Entry<String, Object> entry : params.getPostParams().entrySet()) {
            Object value = entry.getValue();
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append('"');
            byte[] data;
            if (value instanceof File || value instanceof InputStream) {
                String fileName = value instanceof File ? ((File) value).getName() : entry.getKey();
                head.append("; filename=\"").append(fileName).append("\"\r\nContent-Type: application/octet-stream");
                InputStream in = value instanceof File ? new FileInputStream((File) value) : (InputStream) value;
                try {
                    data = readAll(in);
                } finally {
                    in.close();
                }
            } else {
                data = (value instanceof String ? (String) value : JSON.toJSONString(value)).getBytes(StandardCharsets.UTF_8);
            }
            out.write(head.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
            out.write(data);
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private static String enc(String text) {
        try {
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
