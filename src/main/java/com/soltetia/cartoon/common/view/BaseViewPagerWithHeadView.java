/*
 * Abstract relative-layout view that pairs a row of title tabs with a paging content area and a
 * sliding underline label, all sized from a ViewPagerDescriptor. initView binds the child views
 * and installs a page listener. isReady then runs updateViews, which validates the descriptor,
 * sizes the header, builds one tab per title and refills the pager. Tab clicks and pager page
 * changes both go through setHeadView, which recolours the tabs and notifies the LabelListener.
 * Scroll callbacks slide the label, and an idle scroll state reports the previous and current page
 * to the PageSelectedListener.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.view.subview.AdsViewPager;
import com.kankan.manhua.R;

import java.util.ArrayList;

/**
 * 带表头的viewpager
 */
public abstract class BaseViewPagerWithHeadView extends BaseCustomRlView {
	/**
	 * Set only through setDescriptor; until then updateViews returns false and getDescriptor hands
	 * out a fresh default.
	 */
	private ViewPagerDescriptor descriptor;
	private LinearLayout headLayout;
	private AdsViewPager contentPager;
	private ArrayList<TextView> headViews;
	private HeadPagerAdapter adapter;
	private LabelListener labelListener;
	/**
	 * Pixel width of one tab and of the sliding label, computed in updateViews; it is also the
	 * step used to place the label for each page.
	 */
	private int labelWidth=0;
	private RelativeLayout lineLayout;
	private RelativeLayout labelView;
	/**
	 * Index last passed to setHeadView; updateViews resets it to 0 even when the descriptor
	 * selects another page.
	 */
	private int position = 0;
	/**
	 * Page reported as lastIndex on the next idle scroll; it only advances while a
	 * PageSelectedListener is set.
	 */
	private int lastSelected = 0;
	private PageSelectedListener pageSelectedListener;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public LabelListener getLabelListener() {
		return labelListener;
	}

	public void setLabelListener(LabelListener labelListener) {
		this.labelListener = labelListener;
	}

	public void setOnPageSelectedListener(PageSelectedListener pageSelectedListener){
		this.pageSelectedListener = pageSelectedListener;
	}

	/**
	 * Returns -1 until initView has bound the pager.
	 */
	public int getCurSelect(){
		if(contentPager == null){
			return -1;
		}
		return contentPager.getCurrentItem();
	}

	public BaseViewPagerWithHeadView(Context context) {
		super(context);
	}

	public BaseViewPagerWithHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseViewPagerWithHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	@Override
	public void initView(Context context) {
		try {
			// The empty catch lets layouts with no view_title view skip this default background
			// instead of failing on a null view.
			findViewById(R.id.view_title).setBackgroundColor(
					Color.parseColor("#FF7F4E"));
		} catch (Exception e) {

		}

		lineLayout = (RelativeLayout)findViewById(R.id.rl_line);
		labelView = (RelativeLayout)findViewById(R.id.v_label);
		headLayout = (LinearLayout) findViewById(R.id.ll_head);
		contentPager = (AdsViewPager) findViewById(R.id.vp_content);
		// Empty placeholder adapter so the pager has an adapter before any descriptor arrives;
		// updateViews replaces it.
		adapter = new HeadPagerAdapter();
		contentPager.setAdapter(adapter);
		contentPager
				.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					// Remembers the latest selected page for the idle-state report below, since
					// onPageScrollStateChanged receives no page index.
					int lastPage=0;
					@Override
					public void onPageSelected(int position) {
						// 页面选择响应函数
						setHeadView(position);
						lastPage=position;
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
						// positionOffsetPixels is the pixel offset into page position. A zero fraction means the pager
						// rests on page position, so the label sits at labelWidth * position.
						if(positionOffset!=0){
							// Example: screen 1080, width ratio 0.5, 3 pages, so labelWidth is
							// 180; a drag of 540 pixels gives 540/3 = 180 by integer division,
							// times 0.5 = 90, putting the label halfway between this tab and the
							// next.
							int p=(int)(positionOffsetPixels/descriptor.getViews().size()*descriptor.getWidthRatio());
							com.nineoldandroids.view.ViewHelper.setTranslationX(labelView, labelWidth*position+p);
						}else{
							com.nineoldandroids.view.ViewHelper.setTranslationX(labelView, labelWidth*position);
						}
					}

					@Override
					public void onPageScrollStateChanged(int state) {
						// Fires on every settle, including a drag that springs back, so the
						// listener can receive equal lastIndex and curIndex.
						if(state == ViewPager.SCROLL_STATE_IDLE){
							if(pageSelectedListener != null){
								pageSelectedListener.onPageSelected(lastSelected,lastPage);
								lastSelected = lastPage;
							}
						}
					}
				});
	}

	@Override
	public boolean isReady() {
		return updateViews();
	}

	public boolean updateViews() {
		// Rejects a missing descriptor, missing views or titles, or an empty view list; isReady
		// reports this false result.
		if (null == descriptor || null == descriptor.getViews()
				|| null == descriptor.getTitles() || descriptor.getViews().size()==0) {
			return false;
		}
		// Views and titles must pair one to one, since each tab's index is used directly as the
		// pager item index.
		if (descriptor.getViews().size() != descriptor.getTitles().size()&&descriptor.getViews().size()>0) {
			return false;
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
		// Header and underline rows get the same width: screen width times the descriptor's width
		// ratio.
		layoutParams.width = (int) (ManhuarenApplication.getScreenWidth() * descriptor.getWidthRatio());
		headLayout.setLayoutParams(layoutParams);

		RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) lineLayout.getLayoutParams();
		lineParams.width = (int) (ManhuarenApplication.getScreenWidth() * descriptor.getWidthRatio());
		lineLayout.setLayoutParams(lineParams);

		headLayout.removeAllViews();
		position = 0;
		headViews = new ArrayList<TextView>();
		// Example: screen 1080, ratio 0.5, 3 views gives (int)(540 / 3) = 180 pixels for each tab
		// and for the label.
		labelWidth=(int) (ManhuarenApplication.getScreenWidth()* descriptor.getWidthRatio()/descriptor.getViews().size());
		RelativeLayout.LayoutParams labelLayoutParams = (RelativeLayout.LayoutParams) labelView.getLayoutParams();
		labelLayoutParams.width=labelWidth;
		labelView.setLayoutParams(labelLayoutParams);
		for (int i = 0; i < descriptor.getTitles().size(); i++) {

			// The subclass layout must contain a TextView with id tv_txt, which becomes the
			// clickable tab.
			View headView = LinearLayout.inflate(context, getHeadLayout(), null);
			TextView headTextView = (TextView) headView.findViewById(R.id.tv_txt);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, 1);
			params.gravity = Gravity.CENTER;
			headView.setLayoutParams(params);
			final int headIndex = i;
			// Recolours at once, then moves the pager; if the page actually changes,
			// onPageSelected calls setHeadView again with the same index.
			headTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setHeadView(headIndex);
					contentPager.setCurrentItem(headIndex);
				}
			});

			headTextView.setText(descriptor.getTitles().get(i));
			headViews.add(headTextView);
			headLayout.addView(headView);
			if (i == 0) {
				headTextView.setTextColor(getContext().getResources().getColor(
						getDescriptor().getSelectedColor()));
			}

		}
		// The adapter is attached before it gets its pages, so notifyDataSetChanged is needed for
		// the pager to accept the changed count.
		adapter = new HeadPagerAdapter();
		contentPager.setAdapter(adapter);
		adapter.setViews(descriptor.getViews());
		adapter.notifyDataSetChanged();
		// selectedIndex is applied only after the pages exist; tab colours follow through
		// onPageSelected when the pager reports a page change.
		contentPager.setCurrentItem(descriptor.getSelectedIndex());
		return true;
	}

	public void setLabel(int index) {
		setHeadView(index);
		contentPager.setCurrentItem(index);
	}

	private void setHeadView(int index) {
		// Ignores calls made before updateViews has built the tabs, and any index outside them.
		if (null == headViews || index < 0 || index >= headViews.size()) {
			return;
		}
		position = index;
		for (TextView textView : headViews) {
			textView.setTextColor(getContext().getResources().getColor(
					getDescriptor().getUnselectedColor()));
		}
		headViews.get(index).setTextColor(
				getContext().getResources().getColor(getDescriptor().getSelectedColor()));
		if (null != labelListener) {
			labelListener.onLabelSelected(index);
		}
	}

	/**
	 * Serves a fixed list of pre-built page views, each view acting as its own page key for
	 * isViewFromObject.
	 */
	public class HeadPagerAdapter extends PagerAdapter {

		private ArrayList<View> views = new ArrayList<View>();
		private int count;

		public void setViews(ArrayList<View> videoViews) {
			if (null == views) {
				return;
			}
			views.clear();
			views.addAll(videoViews);
			count = null == videoViews ? 0 : videoViews.size();
		}

		public HeadPagerAdapter() {
			count = null == views ? 0 : views.size();
		}

		public HeadPagerAdapter(ArrayList<View> videoViews) {
			if (null == views) {
				return;
			}
			views.clear();
			views.addAll(videoViews);
			count = null == videoViews ? 0 : videoViews.size();
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			boolean has = false;
			// destroyItem never removes pages, so a view may already be a child of the container;
			// this scan keeps it from being added twice.
			for (int i = 0; i < container.getChildCount(); i++) {
				if (views.get(position).equals(container.getChildAt(i))) {
					has = true;
				}
			}
			if (!has) {
				container.addView(views.get(position));
			}
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// 页面视图保留在容器中，不移除
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	public interface LabelListener {
		public void onLabelSelected(int labelIndex);
	}
	public interface PageSelectedListener{
		public void onPageSelected(int lastIndex, int curIndex);
	}

	@Override
	public ViewPagerDescriptor getDescriptor() {
		// When no descriptor is set, a fresh default is returned on each call, so nothing written
		// to it is kept.
		return null == descriptor ? new ViewPagerDescriptor() : descriptor;
	}

	@Override
	public void setDescriptor(BaseMarker descriptor) {
		if (null != descriptor) {
			// A null argument leaves the current descriptor in place; any marker other than a
			// ViewPagerDescriptor throws ClassCastException.
			this.descriptor = (ViewPagerDescriptor) descriptor;
		}
	}

	public void clearViews() {
		if (null != contentPager) {
			contentPager.removeAllViews();
		}
	}

	/**
	 * Layout inflated once per title in updateViews; it must hold a TextView with id tv_txt.
	 */
	protected abstract int getHeadLayout();
}
