package com.johnny.http.callback;

/** Stands in for the johnny http library's RequestCallback: the callback the app's listeners implement. */
public interface RequestCallback<T> extends HttpCallback<T> {
}
