/*
 * Base for list adapters that supply one layout id and a bind step. getItemView gets a holder for
 * that layout, passes it with the item and position to bindItem, then returns the holder's view.
 */
package com.soltetia.cartoon.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * 模板适配器,在getView里封装了视图的复用和绑定
 */
public abstract class TemplateAdapter<T> extends BaseListAdapter<T> {
	protected abstract int getLayoutId();
	protected abstract void bindItem(CommonViewHolder holder, T item, int position);
	/**
	 * Passed along with every holder request; it stays null unless a subclass sets it.
	 */
	private CommonViewHolder.ViewInitListener listener = null;

	protected void setOnBottomListener(CommonViewHolder.ViewInitListener l) {
		listener = l;
	}
	@Override
	protected View getItemView(int position, View v, ViewGroup parent) {
		CommonViewHolder holder = createHolder(v, parent);
		bindItem(holder, getItem(position), position);
		return holder.getItemView();
	}
	private CommonViewHolder createHolder(View v, ViewGroup parent) {
		return CommonViewHolder.getWithListener(parent.getContext(), v, parent, getLayoutId(), listener);  // getWithListener(上下文，复用视图，父容器，布局id，视图初始化监听器)
	}
}
