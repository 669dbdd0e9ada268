/*
 * Base support Fragment that logs each lifecycle step, reports page start and end to
 * AnalyticsHelper on resume and pause, and builds its view once. onCreateView inflates getLayoutId
 * only when no root is cached. onDestroyView detaches that root from its parent so it can be
 * returned again, and onViewCreated runs initView, initData and initListeners each time the view
 * is handed out. Tab callbacks lead to onShow/onHide, refreshData, or a one-shot loaded flag that
 * answers false only on its first check.
 */
package com.soltetia.cartoon.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltetia.cartoon.common.analytics.AnalyticsHelper;
import com.soltetia.cartoon.common.utils.DeviceUtils;
import com.soltetia.cartoon.common.utils.Logger;

/**
 * 此处可以对fragmen做统一处理
 * 
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Set in onCreate by casting getActivity(), so the host must be a BaseActivity or the cast
	 * throws ClassCastException.
	 */
	protected BaseActivity activity;
	protected View rootView;
	// 是否已加载过
	private boolean loaded = false;
	/**
	 * 设置view的可加载状态
	 * 
	 */
	private boolean shouldLoad = true;

	@Override
	public View getView() {
		// Casts the root returned by Fragment, so the layout root must be a ViewGroup; before the
		// view exists this returns null.
		return getViewGroup();
	}

	public ViewGroup getViewGroup() {
		return (ViewGroup) super.getView();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.debug(getClass().getSimpleName() + " onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initParams runs before activity is assigned, so the activity field is still null inside
		// it.
		initParams();
		activity = (BaseActivity) getActivity();
		Logger.debug(getClass().getSimpleName() + " onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A cached root is returned as is, keeping its child views and state when the view is
		// destroyed and created again while the fragment lives on.
		if (rootView == null) {
			// 设置inflater第三个参数为false，不把View装载到container中
			rootView = inflater.inflate(getLayoutId(), container, false);
		}

		Logger.debug(getClass().getSimpleName() + " onCreateView");
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.debug(getClass().getSimpleName() + " onDestroy");
	}

	@Override
	public void onDestroyView() {
		// The cached root must leave its old container before onCreateView returns it again, since
		// a view that has a parent cannot be added to another.
		if (rootView != null && rootView.getParent() instanceof ViewGroup) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		super.onDestroyView();
		Logger.debug(getClass().getSimpleName() + " onDestroyView");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Logger.debug(getClass().getSimpleName() + " onDetach");
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.debug(getClass().getSimpleName() + " onPause");
		// The page name is the runtime class's simple name, matching the onPageStart call in
		// onResume.
		AnalyticsHelper.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.debug(getClass().getSimpleName() + " onResume");
		AnalyticsHelper.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.debug(getClass().getSimpleName() + " onStop");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Logger.debug(getClass().getSimpleName() + " onStart");
	}

	public void onShow() {
	}

	public void onHide() {
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.debug(getClass().getSimpleName() + " onViewCreated");
		// These also run when a cached root is reused, so the hooks must cope with running more
		// than once per fragment, for example by not adding listeners twice.
		initView(view);
		initData();
		initListeners();
	}

	/** The tab fragments name their hooks differently (initView/initViews, initData/onInitData, initListeners/bindListeners): each name calls the other. */
	protected void initView(View rootView) {
		initViews(rootView);
	}

	protected void initViews(View rootView) {
	}

	protected abstract int getLayoutId();

	protected void initParams() {
	}

	protected void initData() {
		onInitData();
	}

	protected void onInitData() {
	}

	protected void initListeners() {
		bindListeners();
	}

	protected void bindListeners() {
	}

	/** HomeActivity hides every tab but the selected one. */
	public void setTabHidden(boolean hidden) {
		if (hidden) {
			onHide();
		} else {
			onShow();
		}
	}

	/** HomeActivity shows this tab: the first showing loads the tab's data. */
	public void onTabShow() {
		onFragmentShow();
	}

	/** HomeActivity selected this tab again: it reloads. */
	public void onTabRefresh() {
		refreshData();
	}

	public void onFragmentShow() {
		// The boolean from lazyLoad is discarded here; only the side effect of marking the
		// fragment loaded remains.
		lazyLoad();
	}

	/** Returns whether the data was loaded already (false the first time). */
	public boolean lazyLoad() {
		return isDataLoaded();
	}

	public boolean isDataLoaded() {
		// Not a pure query: the first call flips the flag, so a second call returns true even if
		// nothing was fetched.
		return markLoadedOnce();
	}

	public void refreshData() {
	}

	protected boolean hasNetwork() {
		return DeviceUtils.isNetworkAvailable(getActivity());
	}

	/**
	 * 标记为加载过（如果确定曾经加载过了(有数据了），就不需要让它再请求第二次了）
	 * 
	 * @return
	 */
	public boolean markLoadedOnce() {
		// Example: the first tab show returns false and sets loaded, and every later call returns
		// true. Nothing in this class resets the flag, not even onDestroyView.
		if (!loaded) {
			loaded = true;
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 设置view的可加载状态
	 */
	public void setShouldLoad(boolean shouldLoad) {
		// Kept for callers through isShouldLoad; markLoadedOnce and the lazy-load chain do not
		// consult it.
		this.shouldLoad = shouldLoad;
	}

	public boolean isShouldLoad() {
		return shouldLoad;
	}
}
