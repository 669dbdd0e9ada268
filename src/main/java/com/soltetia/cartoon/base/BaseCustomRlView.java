/*
 * Base RelativeLayout for custom views. Each constructor calls super, keeps the context, inflates
 * the subclass layout into this view unless getLayoutId returns -1, and then runs the initView
 * hook chain.
 */
package com.soltetia.cartoon.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class BaseCustomRlView extends RelativeLayout implements
		BaseMarker {
	/**
	 * Kept from the constructor so subclasses can reach the context after construction.
	 */
	protected Context context;

	public BaseCustomRlView(Context context) {
		super(context);
		this.context = context;
		// This runs inside the base constructor, before the subclass constructor body and field
		// initializers, so overrides of getLayoutId and initView see subclass fields still at
		// their defaults.
		if (-1 != getLayoutId()) {
			// Passing this as root attaches the inflated views as children of this layout, so
			// initView can already find them.
			LayoutInflater.from(context).inflate(getLayoutId(), this);
		}
		initView(context);
	}

	public BaseCustomRlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		if (-1 != getLayoutId()) {
			LayoutInflater.from(context).inflate(getLayoutId(), this);
		}
		initView(context);
	}

	public BaseCustomRlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		if (-1 != getLayoutId()) {
			LayoutInflater.from(context).inflate(getLayoutId(), this);
		}
		initView(context);
	}
	
	// ------------------------------需要从基类实现的方法----------------------------

	/**
	 * 获取需要应用的布局Id。如果布局已经在其他位置应用，则返回-1
	 * 
	 * @return
	 */
	protected abstract int getLayoutId();

	/**
	 * 初始化UI
	 */
	/** The views name this hook initView, initViews or onInit: each calls the next. */
	protected void initView(Context context) {
		initViews(context);
	}

	protected void initViews(Context context) {
		onInit(context);
	}

	protected void onInit(Context context) {
	}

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

	/**
	 * 数据是否准备好
	 * 
	 * @return
	 */
	public boolean isReady() {
		// Default reports ready; subclasses override it to say whether their data is in place.
		return true;
	}

	public void onShown() {
	}

	public void onHidden() {
	}
}
