package com.johnny.http.core;

import com.alibaba.fastjson.JSON;
import com.johnny.http.exception.HttpException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the johnny http library's RequestParams. Text values (put(String, String),
 * putParam) go into the URL's query and are what the signature covers; other values
 * (put(String, Object)) are the POST body, sent as JSON (or multipart/form-data when a File or
 * InputStream is among them); a GET sends them in the query too. A null value leaves the key out.
 */
public class RequestParams extends DaoSession {
    private final Map<String, Object> postParams = new LinkedHashMap<String, Object>();
    private byte[] postBody;
    private int sendMethod;

    public void put(String key, String value) {
        putUrl(key, value);
    }

    public void put(String key, Object value) {
        if (value == null) {
            postParams.remove(key);
        } else {
            postParams.put(key, value);
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        postParams.put(key, file);
    }

    public void putParam(String key, String value) {
        putUrl(key, value);
    }

    public Object get(String key) {
        Object value = postParams.get(key);
        return value != null ? value : urlParams.get(key);
    }

    public String getParam(String key) {
        return urlParams.get(key);
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public Map<String, Object> getPostParams() {
        return postParams;
    }

    /** The raw body set by setEncryptedBody, or the JSON of the post values. */
    public byte[] getPostBody() {
        if (postBody != null) {
            return postBody;
        }
        return toJson().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Replaces the post values by this text as the whole body. */
    public void setEncryptedBody(String body) throws HttpException {
        try {
            postBody = body == null ? new byte[0] : body.getBytes(HttpConfig.getCharset());
        } catch (UnsupportedEncodingException e) {
            throw new HttpException(6, e.getMessage());
        }
        postParams.clear();
    }

    public int getSendMethod() {
        return sendMethod;
    }

    public void setSendMethod(int sendMethod) {
        this.sendMethod = sendMethod;
    }

    public String toJson() {
        return JSON.toJSONString(postParams);
    }

    public String getParamsString() {
        return toQueryString() + (postParams.isEmpty() ? "" : " " + toJson());
    }
}
