/*
 * Base dialog that builds its content during construction. It calls setContentView with the id
 * from the layout hooks, then initViews, initData and initListeners in that order, so later hooks
 * can use views found earlier. show() refuses to open over a finishing BaseActivity. After
 * showing, it lays a full-size mask over the content that is dimmed in night mode and transparent
 * otherwise; the mask is inflated once and reused.
 */
package com.soltetia.cartoon.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.soltetia.cartoon.common.read.ReadConfig;
import com.soltetia.cartoon.config.ResourceIds;

/**
 * 弹窗基类
 * 
 */
public abstract class BaseDialog extends Dialog {
	protected Context context;
	/**
	 * Stays SIMPLE until setType changes it; this class only stores and returns it.
	 */
	private DialogType type = DialogType.SIMPLE;
	/**
	 * 黑遮罩视图
	 */
	private View darkMask;

	public BaseDialog(Context context) {
		super(context);
		this.context = context;
		// These two constructors pass 0, so the real layout id must come from an override of
		// getLayout, getLayoutId or getLayoutResId.
		setContentView(getLayout(0));
		initViews();
		initData();
		initListeners();
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		setContentView(getLayout(0));
		initViews();
		initData();
		initListeners();
	}

	public BaseDialog(Context context, int theme, int layoutId) {
		super(context, theme);
		this.context = context;
		// The given id passes through the same hooks, which return it unchanged unless overridden.
		setContentView(getLayout(layoutId));
		initViews();
		initData();
		initListeners();
	}

	/**
	 * 获取弹窗类型
	 * 
	 * @return
	 */
	public DialogType getType() {
		return type;
	}

	public void setType(DialogType type) {
		this.type = type;
	}

	/**
	 * 设置内容视图
	 * 
	 * @return
	 */
	protected int getLayout(int layoutId) {
		return getLayoutId(layoutId);
	}

	/** The dialogs name the layout hook getLayout, getLayoutId or getLayoutResId: each calls the next. */
	protected int getLayoutId(int layoutId) {
		return getLayoutResId(layoutId);
	}

	protected int getLayoutResId(int layoutId) {
		return layoutId;
	}

	/**
	 * init ui in here
	 */
	protected void initViews() {
		initView();
	}

	protected void initView() {
	}

	/**
	 * init data in here
	 */
	protected void initData() {
	}

	/** Runs after initData, during construction. Some dialogs name it bindListeners or setListeners. */
	protected void initListeners() {
		bindListeners();
		setListeners();
	}

	protected void bindListeners() {
	}

	protected void setListeners() {
	}

	@Override
	public void show() {
		// Only a BaseActivity host is checked; any other context is shown without the finishing
		// test.
		if (context instanceof BaseActivity) {
			BaseActivity act = (BaseActivity) context;
			if (act.isFinishing()) {
				return;
			}
		}
		super.show();
		// Runs on every show, so a night-mode change between shows takes effect the next time the
		// dialog opens.
		updateDarkMask();
	}

	protected void updateDarkMask() {
		if (ReadConfig.isNightMode()) {
			showDarkMask();
		} else {
			showClearMask();
		}
	}

	protected void showDarkMask() {
		if (darkMask == null) {
			darkMask = getLayoutInflater().inflate(ResourceIds.layout.view_dark_model, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// addContentView places the mask above the existing content, filling the window in
			// both directions.
			addContentView(darkMask, params);
		} else {
			darkMask.setVisibility(View.VISIBLE);
		}
		// An alpha of 120 out of 255 gives black at about 47% opacity.
		darkMask.setBackgroundColor(Color.argb(120, 0, 0, 0));
	}

	protected void showClearMask() {
		if (darkMask == null) {
			darkMask = getLayoutInflater().inflate(ResourceIds.layout.view_dark_model, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			addContentView(darkMask, params);
		} else {
			darkMask.setVisibility(View.VISIBLE);
		}
		// The mask stays attached but fully transparent, so a later switch to night mode only
		// changes its color.
		darkMask.setBackgroundColor(Color.argb(0, 0, 0, 0));
	}

	public enum DialogType {
		SIMPLE, DOWNLOAD
	}
}
