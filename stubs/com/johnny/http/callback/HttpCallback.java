package com.johnny.http.callback;

import com.johnny.http.HttpTask;
import com.johnny.http.core.RequestParams;
import com.johnny.http.exception.HttpException;

import org.apache.http.Header;

import java.util.Map;

/**
 * Stands in for the johnny http library's callback. HttpTask calls, in this order:
 * on the caller's thread onParams, onPreExecute; on its worker onAsyncPreRequest (a non-null
 * value is delivered first as local data, and with onAsyncIsNetWork false it is all that is
 * delivered), onAsyncPreParams, onAsyncPrePostParams, onAsyncLastParams, onAsyncAllHeaders,
 * onAsyncFirstSuccess, onAsyncParsing, onAsyncPreSuccess, onAsyncCustomData; then on the main
 * thread onSuccess (both forms), onCustomData, or onCustomException (type 7) / onCancelled
 * (type 5) / onFailure (other types), and last onOver.
 */
public interface HttpCallback<T> {
    void onParams(RequestParams params);

    void onPreExecute();

    T onAsyncPreRequest();

    boolean onAsyncIsNetWork();

    Map<String, Object> onAsyncPreParams();

    Map<String, Object> onAsyncPrePostParams();

    void onAsyncLastParams(RequestParams requestParams) throws HttpException;

    void onAsyncAllHeaders(Header[] headers);

    void onAsyncFirstSuccess(String result);

    T onAsyncParsing(String result) throws HttpException;

    void onAsyncPreOriginal(String result);

    void onAsyncPreSuccess(T t);

    Object onAsyncCustomData(T t, boolean fromNetwork);

    void onProgressUpdate(int percent, int realPercent);

    void onSuccess(T t);

    void onSuccess(T t, boolean fromNetwork);

    void onCustomData(Object object, boolean fromNetwork);

    void onFailure(HttpException exception);

    void onFailureLog(HttpTask task, HttpException e);

    void onCustomException(String code, String message);

    void onCancelled();

    void onOver();

    void checkIfCancelled() throws HttpException;

    void cancel();

    boolean isCancel();
}
