/*
 * Keeps the inherited webView's background transparent and connects page scripts to this view.
 * Each constructor runs init, which sets the inherited transparent flag and clears the background.
 * setAdContentRl runs init again and then registers an IMHRJavascriptInterface, built from this
 * view and the given layout, under the script name app_client.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.soltetia.cartoon.common.impl.IMHRJavascriptInterface;

public class SearchAdWebView extends AdWebView {

	public SearchAdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public SearchAdWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SearchAdWebView(Context context) {
		super(context);
		init();
	}
	
	private void init(){	
		// 广告背景透明
		transparent = true;
		applyTransparentBackground();
	}
	
	@Override
	public void applyTransparentBackground(){
		// Returns early when the inherited webView has not been created, so init can run from any
		// constructor.
		if(webView == null){
			return;
		}
		webView.setBackgroundColor(Color.TRANSPARENT);
		// The background drawable's own alpha is also set to 0, and the view is invalidated so the
		// change is redrawn.
		if(webView.getBackground() != null){
			webView.getBackground().setAlpha(0);
			webView.invalidate();
		}
	}
	
	public WebView getWebView(){
		return webView;
	}
	
	@Override
	public void setAdContentRl(RelativeLayout adContentRl){
		init();
		// 接口回调
		webView.addJavascriptInterface(new IMHRJavascriptInterface(SearchAdWebView.this,adContentRl),"app_client");
	}
	
}
