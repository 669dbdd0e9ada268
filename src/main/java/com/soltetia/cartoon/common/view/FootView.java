/*
 * Footer for a list that loads more items, shown as a progress bar and a message line. Each show
 * method records one of the STATE constants and sets the bar's visibility and the message text
 * taken from the descriptor. The is methods and getCurType report that recorded state. A tap on
 * the message reaches the OnFootClickListener only while the footer is idle.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.config.ResourceIds;

/**
 * 加载更多footer
 * 
 * 
 */
public class FootView extends BaseCustomRlView {
	public static final int STATE_NONE = -1;// 初始状态
	public static final int STATE_LOADING = 0;// 加载中，底部旋转
	public static final int STATE_IDLE = 1;// 空闲，可点击加载
	public static final int STATE_ERROR = 2;// 加载错误
	public static final int STATE_NO_MORE = 3;// 加载完

	private TextView messageView;
	private ProgressBar progressBar;
	/**
	 * Starts at STATE_NONE, and hideFooter leaves it unchanged.
	 */
	private int curState = -1;
	private OnFootClickListener clickListener;

	private FootDescriptor descriptor;

	public FootView(Context context) {
		super(context);
	}

	public FootView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setFootClickCallback(OnFootClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public FootView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutId() {
		return ResourceIds.layout.view_foot;
	}

	@Override
	protected void initView(Context context) {
		messageView = (TextView) findViewById(ResourceIds.id.tv_loading);
		progressBar = (ProgressBar) findViewById(ResourceIds.id.pb_loading);
		messageView.setOnClickListener(createClickListener());
		// Runs during initView, so getDescriptor creates and keeps a new FootDescriptor here if
		// none is set yet; text set on the descriptor later shows only once a show method is
		// called again.
		showNone();
	}

	@Override
	public FootDescriptor getDescriptor() {
		if (null == descriptor) {
			descriptor = new FootDescriptor();
		}

		return descriptor;
	}

	@Override
	public void setDescriptor(BaseMarker viewDescriptor) {
		// Accepts null, after which getDescriptor builds a fresh descriptor on next use; any other
		// BaseMarker subtype throws ClassCastException.
		descriptor = (FootDescriptor) viewDescriptor;
	}

	private void showNone() {
		// Same display as showLoading; only the recorded state differs, so isLoading stays false.
		curState = STATE_NONE;
		progressBar.setVisibility(View.VISIBLE);
		messageView.setText(StringUtils.toStringOrEmpty(getDescriptor().getLoadingText()));
		messageView.setVisibility(View.VISIBLE);
	}

	public void showLoading() {
		curState = STATE_LOADING;
		progressBar.setVisibility(View.VISIBLE);
		messageView.setText(StringUtils.toStringOrEmpty(getDescriptor().getLoadingText()));
		messageView.setVisibility(View.VISIBLE);
	}

	public void showIdle() {
		curState = STATE_IDLE;
		progressBar.setVisibility(View.GONE);
		messageView.setText(StringUtils.toStringOrEmpty(getDescriptor().getIdleText()));
		messageView.setVisibility(View.VISIBLE);
	}

	public void showError() {
		curState = STATE_ERROR;
		progressBar.setVisibility(View.GONE);
		messageView.setText(StringUtils.toStringOrEmpty(getDescriptor().getErrorText()));
		messageView.setVisibility(View.VISIBLE);
	}

	public void showNoMore() {
		curState = STATE_NO_MORE;
		progressBar.setVisibility(View.GONE);
		messageView.setText(StringUtils.toStringOrEmpty(getDescriptor().getNoMoreText()));
		messageView.setVisibility(View.VISIBLE);
	}

	public void hideFooter() {
		// Only hides the views: the state stays as it was, so isNoMore and the other checks still
		// report the last shown state.
		progressBar.setVisibility(View.GONE);
		messageView.setVisibility(View.GONE);
	}

	public boolean isLoading() {
		return curState == STATE_LOADING;
	}

	public boolean isNoMore() {
		return curState == STATE_NO_MORE;
	}

	public boolean isError() {
		return curState == STATE_ERROR;
	}

	public boolean isIdle() {
		return curState == STATE_IDLE;
	}

	public int getCurType() {
		return curState;
	}

	private OnClickListener createClickListener() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps while loading, in error, finished or in the initial state are ignored.
				if (isIdle() && clickListener != null) {
					clickListener.onFootClick();
				}

			}
		};
	}

	public interface OnFootClickListener {
		void onFootClick();
	}

	@Override
	public boolean isReady() {
		// Reports false regardless of the descriptor.
		return false;
	}
}
