/*
 * Base ScrollView for custom views, built the same way as the RelativeLayout variant. It inflates
 * the subclass layout into the scroll view unless getLayoutId returns -1, then calls initView,
 * which by default reaches an empty initViews.
 */
package com.soltetia.cartoon.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ScrollView;

public abstract class BaseCustomSlView extends ScrollView implements BaseMarker {
	protected Context context;

	public BaseCustomSlView(Context context) {
		super(context);
		this.context = context;
		// ScrollView accepts a single direct child, so the layout must inflate to one root view.
		if (-1 != getLayoutId()) {
			LayoutInflater.from(context).inflate(getLayoutId(), this);
		}
		// Runs before the subclass constructor body, so subclass fields set there are not yet
		// assigned inside initView.
		initView(context);
	}

	public BaseCustomSlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		if (-1 != getLayoutId()) {
			LayoutInflater.from(context).inflate(getLayoutId(), this);
		}
		initView(context);
	}

	@TargetApi(11)
	public BaseCustomSlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		if (-1 != getLayoutId()) {
			LayoutInflater.from(context).inflate(getLayoutId(), this);
		}
		initView(context);
	}
	
	/** The views name this hook initView or initViews: one calls the other. */
	protected void initView(Context context) {
		initViews(context);
	}

	protected void initViews(Context context) {
	}

	/**
	 * 数据是否准备好
	 * 
	 * @return
	 */
	public boolean isReady() {
		// Default reports ready; subclasses override it to say whether their data is in place.
		return true;
	}

	/**
	 * 获取需要应用的布局Id。如果布局已经在其他位置应用，则返回-1
	 * 
	 * @return
	 */
	protected abstract int getLayoutId();

	/**
	 * 获取描述器
	 * 
	 * @return
	 */
	public abstract BaseMarker getDescriptor();

	/**
	 * 设置描述器
	 */
	public abstract void setDescriptor(BaseMarker descriptor);
}
