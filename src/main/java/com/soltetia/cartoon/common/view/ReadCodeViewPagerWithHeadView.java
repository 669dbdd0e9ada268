/*
 * Concrete BaseViewPagerWithHeadView that supplies only its two layout resources, one for the body
 * and one for the header, and has no data handling of its own.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.kankan.manhua.R;

/**
 * 扫码结果页
 */
public class ReadCodeViewPagerWithHeadView extends BaseViewPagerWithHeadView{

	public ReadCodeViewPagerWithHeadView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ReadCodeViewPagerWithHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReadCodeViewPagerWithHeadView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_readcode;
	}

	@Override
	protected int getHeadLayout() {
		return R.layout.view_readcode_head;
	}
	

	@Override
	public boolean isReady() {
		// Nothing has to be loaded first, so the view counts as ready as soon as it exists.
		return true;
	}
}
