/*
 * Computes MD5 request signatures from a parameter map. It sorts the keys and joins PARAM_SIGN,
 * the HTTP method name, each key with its URL-encoded value, and PARAM_SIGN again, then hashes the
 * result with Md5Util.md5Utf8. In the encoding, '+' becomes "%20" and '*' is dropped. signPost
 * first adds the body under "body" so that it is signed with the other parameters, and removes
 * that entry before returning. Most of the other constants are header and parameter names used by
 * request code.
 */
package com.soltetia.cartoon.module.http.api;

import com.soltetia.cartoon.common.utils.Md5Util;
import com.johnny.http.exception.HttpException;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;

/**
 * 请求签名
 *
 **/

public class RequestSigner {
    private static RequestSigner instance;
    /**
     * Never assigned in this class, so getSignature returns its initial value.
     */
    private String signature = "";
    public static final String ANONYMOUS_HEADER = "yq_is_anonymous";
    public static final String ACCEPT_ENCODING_HEADER = "X-Yq-Accept-Encoding";
    public static final String REFERER_HEADER = "Referer";
    public static final String AUTHORIZATION_HEADER = "Authorization";
    public static final String APP_ID = "android_comicapp2";
    public static final String CLUB_REFERER_HEADER = "clubReferer";
    public static final String TIMEZONE_HEADER = "X-Yq-TimeZone";

    public static final String VERSION_PARAM = "version";
    public static final String PARAM_CLIENT = "";
    public static final String PARAM_REGION = "";
    public static final String PARAM_CHANNEL = "";
    public static final String PARAM_UDID = "";
    public static final String PARAM_SCREEN = "";
    public static final String PARAM_NETWORK = "";
    public static final String PARAM_PAGE = "";
    public static final String PARAM_SIZE = "";
    public static final String PARAM_Q = "";
    public static final String PARAM_TOKEN = "";
    public static final String PARAM_ID = "";
    public static final String PARAM_LANG = "";
    private static final String PARAM_SIGN = "";
    public static final String PARAM_SESSION = "";

    public static final String FORMAT_JSON = "json";

    public static final String PARAM_OS = "";
    public static final String PARAM_DPI = "";
    public static final String PARAM_MODEL = "";
    public static final String PARAM_DEVICE = "";
    public static final String PARAM_PLATFORM = "";
    public static final String PARAM_IMEI = "";

    //POST 中 value 是 post 的 body string
    public static final String BODY_PARAM = "body";

    public static final String LOCATION_FLOT_PARAM = "gflot";
    public static final String LOCATION_FLAT_PARAM = "gflat";
    public static final String LONGITUDE_PARAM = "glot";
    public static final String LATITUDE_PARAM = "glat";
    public static final String CUT_PARAM = "gcut";
    public static final String AUI_PARAM = "gaui";
    public static final String GUI_PARAM = "gui";
    public static final String LBS_AUTH_PARAM = "glbsaut";
    public static final String DEBUG_PARAM = "debug";
    public static final String REQUEST_ID_HEADER = "x-request-id";

    /**
     * The method name is the first text after the leading PARAM_SIGN, so GET and POST requests
     * with equal parameters get different signatures.
     */
    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";

    private RequestSigner() {

    }

    /**
     * Double-checked creation, like the other singletons; the signing methods are static and do
     * not need this instance.
     */
    public static RequestSigner getInstance() {
        if (instance == null) {
            synchronized (RequestSigner.class) {
                if (instance == null) {
                    instance = new RequestSigner();
                }
            }
        }
        return instance;
    }


    /**
     * GET 请求签名处理
     *
     * @param paramMap
     * @return
     */
    public static String signGet(Map<String, String> paramMap) {
        // A null map throws NullPointerException here.
        Object[] sortedKeys = paramMap.keySet().toArray();
        // Strings sort in natural order, so keys {"b","a"} are signed as "a", then its value, then
        // "b", then its value.
        Arrays.sort(sortedKeys);
        StringBuilder reqParamsBuilder = new StringBuilder();
        reqParamsBuilder.append(PARAM_SIGN).append(METHOD_GET);
        // Each key is appended unencoded, directly followed by its encoded value, with no
        // separator.
        for (Object key : sortedKeys) {
            reqParamsBuilder.append(key);
            try {
                // The charset comes from HttpConfig. URLEncoder.encode throws NullPointerException
                // for a null value.
                reqParamsBuilder.append(URLEncoder.encode(paramMap.get(key),
                        com.johnny.http.core.HttpConfig.getCharset()).replace("+", "%20")
                        .replace("", "~").replace("*", ""));
            } catch (UnsupportedEncodingException e) {
            }
        }
        reqParamsBuilder.append(PARAM_SIGN);
        // The whole concatenated string is hashed with Md5Util.md5Utf8.
        return Md5Util.md5Utf8(reqParamsBuilder.toString());
    }

    /**
     * POST 请求签名处理
     *
     * @param bytes
     * @param paramMap
     * @return
     */
    public static String signPost(byte[] bytes, Map<String, String> paramMap) throws HttpException {
        // A null body is signed as an empty string, so null and empty bodies give the same
        // signature.
        if(bytes == null){
            paramMap.put(BODY_PARAM, "");
        }else{
            // new String(bytes) decodes with the platform default charset.
            paramMap.put(BODY_PARAM, new String(bytes));
        }
        // The map now includes "body", which sorts with the other keys.
        Object[] sortedKeys = paramMap.keySet().toArray();
        Arrays.sort(sortedKeys);
        StringBuilder reqParamsBuilder = new StringBuilder();
        reqParamsBuilder.append(PARAM_SIGN).append(METHOD_POST);
        for (Object key : sortedKeys) {
            reqParamsBuilder.append(key);
            try {
                reqParamsBuilder.append(URLEncoder.encode(paramMap.get(key), com.johnny.http.core.HttpConfig.getCharset()).replace("+", "%20")
                        .replace("", "~").replace("*", ""));
            } catch (UnsupportedEncodingException e) {
                // Unlike signGet, an encoding failure here is raised as HttpException with code 6.
                throw new HttpException(6, e.getMessage());
            }
        }
        reqParamsBuilder.append(PARAM_SIGN);
        // Removing the key also drops any "body" entry the caller had put in the map before the
        // call.
        paramMap.remove(BODY_PARAM);
        return Md5Util.md5Utf8(reqParamsBuilder.toString());
    }

    public static String getHost2() {
        try {
            // Only the host part of ApiUrls.BASE_URL is returned, with no scheme, port or path.
            URL url = new URL(ApiUrls.BASE_URL);
            return url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Reached only when BASE_URL cannot be parsed.
        return "";
    }

    public String getSignature() {
        return signature;
    }

}
