/*
 * Minimal abstract callback that stores the request parameters and supports cancellation, but adds
 * no parameters, reads no headers and parses nothing. onAsyncParsing returns null, so a subclass
 * must override it to get any result. Both parameter hooks return null rather than empty maps.
 * Callbacks such as onSuccess(T), onFailure and onCustomException are not implemented here, so
 * concrete subclasses must supply them.
 */
package com.soltetia.cartoon.module.http.callback;

import com.johnny.http.HttpTask;
import com.johnny.http.callback.RequestCallback;
import com.johnny.http.core.RequestParams;
import com.johnny.http.exception.HttpException;

import java.util.Map;

import org.apache.http.Header;

/**
 * @describe:  自定义数据解析的抽象类
 */
public abstract class XFCallbackListener<T> implements RequestCallback<T> {


    /**
     * Set by onParams and read through getParams; null before onParams runs.
     */
    protected RequestParams params;         //记录一下 请求参数 方便 解析的时候 使用
    private   boolean isCancelled = false;  //是否取消

    @Override
    public void onParams(RequestParams params) {
        this.params = params;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Map<String, Object> onAsyncPreParams() {
        return null;
    }

    @Override
    public Map<String, Object> onAsyncPrePostParams(){
        return null;
    }

	@Override
	public void onAsyncAllHeaders(Header[] headers) {

	}
	@Override
	public void onAsyncLastParams(RequestParams requestParams) throws HttpException {

	}
    @Override
    public T onAsyncParsing(String result) throws HttpException {
		// Always null unless a subclass overrides this method.
		return null;
	}

    @Override
    public void onFailureLog(HttpTask task, HttpException e) {

    }


    // 如果取消了当前线程，会抛出异常，线程要退出异常链
    @Override
    public void checkIfCancelled() throws HttpException {
        // The flag is never reset, so a cancelled listener throws a type-5 exception on every
        // later check.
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

    /** 总是返回true，子类将根据需要可以覆盖 */
    @Override
    public boolean onAsyncIsNetWork() {
        return true;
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
    public void onSuccess( T t, boolean fromCache) {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onOver() {
    }
    @Override
    public void onCustomData(Object object, boolean fromCache) {
    }


    public RequestParams getParams() {
        return params;
    }
    
}
