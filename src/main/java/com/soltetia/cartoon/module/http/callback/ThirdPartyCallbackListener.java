/*
 * Callback that skips all of the app's common request handling. It adds no parameters, reads no
 * headers and ignores onParams. onAsyncParsing turns the raw body into the class's type argument
 * and falls back to the raw string when that fails. Success, failure and progress hooks are empty,
 * and onAsyncIsNetWork returns false, unlike the other listeners. Cancellation works like
 * MHRCallbackListener: cancel sets a flag and checkIfCancelled throws a type-5 exception.
 */
package com.soltetia.cartoon.module.http.callback;

import com.johnny.http.HttpTask;
import com.johnny.http.callback.RequestCallback;
import com.johnny.http.core.RequestParams;
import com.johnny.http.exception.HttpException;
import com.johnny.http.util.FastJsonTools;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import org.apache.http.Header;

public class ThirdPartyCallbackListener<T> implements RequestCallback<T> {
    /**
     * Never assigned, because onParams here does not store its argument.
     */
    protected RequestParams params;         //记录一下 请求参数 方便 解析的时候 使用
    private   boolean isCancelled = false;  //是否取消
    public ThirdPartyCallbackListener() {
    }
    @Override
    public void onPreExecute() {
    }

    @Override
    public void onParams(RequestParams params) {
    }

    @Override
    public Map<String, Object> onAsyncPreParams() {
        return null;
    }
    @Override
    public void onAsyncLastParams(RequestParams requestParams)
            throws HttpException {
    }

    @Override
    public void onAsyncAllHeaders(Header[] headers) {
    }

    @Override
    public T onAsyncParsing(final String result) throws HttpException {

        try {//解析失败时直接返回原始字符串
            // The type argument comes from the runtime class's generic superclass. An instance
            // made without an anonymous subclass, e.g. new ThirdPartyCallbackListener<String>(),
            // has Object as superclass, so the cast fails and the fallback below runs.
            Type type = ((ParameterizedType) getClass().
                    getGenericSuperclass()).getActualTypeArguments()[0];
            return FastJsonTools.parseByType(result,type);
        }
        catch (RuntimeException e) {
            // Any RuntimeException, from the type lookup or from parsing, returns the body text
            // unchanged, cast to T.
            return (T)result.toString();
        }
    }

    @Override
    public Map<String, Object> onAsyncPrePostParams(){
        return null;
    }

    @Override
    public void onFailure( HttpException httpException) {

    }
    @Override
    public void onFailureLog(HttpTask task, HttpException e) {

    }
    @Override
    public void onCustomException(String code, String message) {

    }

    // 如果取消了当前线程，会抛出异常，线程要退出异常链
    @Override
    public void checkIfCancelled() throws HttpException {
        // The flag is never cleared, so after cancel each call throws a type-5 exception.
        if (isCancelled) {
            throw new HttpException(5, "request has been cancelled");
        }
    }

    @Override
    public void cancel() {
        isCancelled = true;
    }

    @Override
    public boolean isCancel() {
        return isCancelled;
    }

    /** 总是返回false，子类将根据需要可以覆盖 */
    @Override
    public boolean onAsyncIsNetWork() {
        return false;
    }
    @Override
    public T onAsyncPreRequest() {
        return null;
    }

    @Override
    public void onAsyncPreSuccess(T t) {
    }

    @Override
    public void onAsyncFirstSuccess(String result) {
        // 如果一些逻辑需要使用原始json,在这里获取。
    }

    @Override
    public void onAsyncPreOriginal(String result) {
    }

    @Override
    public Object onAsyncCustomData(T t, boolean fromCache) {
        // 怎么处理子线程自定义数据
        return null;
    }

    @Override
    public void onProgressUpdate(int percent, int realPercent) {
    }

    @Override
    public void onSuccess(T t) {
    }

    @Override
    public void onSuccess(T t, boolean fromCache) {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onOver() {
    }

    @Override
    public void onCustomData(Object object, boolean flag) {
    }


}
