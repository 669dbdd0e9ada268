/*
 * Tabbed pager: a horizontally scrolling row of radio-button tabs sits above a ViewPager, with an
 * indicator sliding under the checked tab. Tabs and pages come from a TitledViewsDescriptor and
 * are built by isReady, so setDescriptor must come first. Checking a tab moves the pager and a
 * swipe clicks the matching tab, so both paths meet in the group's checked-change listener, which
 * slides the indicator, recolors the tabs and centers the chosen one. Each tab's id equals its
 * index, letting checkedId serve as both child index and page number.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.view.subview.AdsViewPager;
import com.kankan.manhua.R;

import java.util.ArrayList;

/**
 * 索引Tab
 */
public class ScrollTabView extends BaseCustomRlView {
	private AdsViewPager viewPager;
	private HorizontalScrollView titleScroll;
	private TitledViewsDescriptor descriptor;
	private int itemWidth = 0;// item的宽度
	/**
	 * Left edge in pixels where the indicator was last sent; the start of the next slide.
	 */
	private int indicatorOffset = 0;// indicator的偏移量
	private ImageView indicator;// indicator滑动区
	private RadioGroup navGroup;
	/**
	 * Reset to 0 by populateTabs and otherwise changed only by setPosition; page changes do not
	 * touch it.
	 */
	private int position = 0;
	private ArrayList<TextView> tabViews;
	private PageSelectedListener pageSelectedListener;
	private LabelListener labelListener;
	/**
	 * A quarter of the screen width, so four tabs fit across.
	 */
	private int tabWidth = ManhuarenApplication.getScreenWidth()/4;
	private TabPagerAdapter pagerAdapter;

	public ScrollTabView(Context context) {
		super(context);
	}

	public ScrollTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_scroll_tab;
	}

	@Override
	protected void initView(Context context) {
		// Set again because, if the superclass constructor calls initView, this class's field
		// initializers have not run yet.
		tabWidth = ManhuarenApplication.getScreenWidth()/4;
		viewPager = (AdsViewPager) findViewById(R.id.vp_content);
		titleScroll = (HorizontalScrollView) findViewById(R.id.hsclv_select_title);
		navGroup = (RadioGroup) findViewById(R.id.rg_nav_content);
		indicator=(ImageView)findViewById(R.id.iv_nav_indicator);
		RelativeLayout.LayoutParams indicatorParams=(RelativeLayout.LayoutParams)indicator.getLayoutParams();
		indicatorParams.width=tabWidth;
		indicator.setLayoutParams(indicatorParams);
		pagerAdapter=new TabPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Last page from onPageSelected, handed to the outside listener once scrolling
			// settles.
			private int selectedPage=0;
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				setHeadView(position);
				selectedPage=position;
				if(navGroup!=null){
					// Clicking the matching tab keeps the tabs in step with swipes; an already
					// checked RadioButton fires no new change, so a tab-started switch does not
					// loop.
					if(navGroup.getChildCount()>position){
						((RadioButton)navGroup.getChildAt(position)).performClick();
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// viewpager切换页面之后
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					// Runs whenever scrolling comes to rest, including after a drag back to the
					// same page, so the same position can be reported again.
					if (pageSelectedListener != null) {
						pageSelectedListener.onPageSelected(selectedPage);
					}
				}
			}
		});
		navGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An id with no matching child, such as the -1 the group reports when cleared, is
				// ignored.
				if(navGroup.getChildAt(checkedId)==null){
					return;
				}
				// fillAfter keeps the indicator drawn at the end point, since a view animation
				// does not move the view's real position.
				TranslateAnimation ta=new TranslateAnimation(indicatorOffset, ((RadioButton)navGroup.getChildAt(checkedId)).getLeft(), 0, 0);
				ta.setInterpolator(new LinearInterpolator());// 设置插值器
				ta.setDuration(100);
				ta.setFillAfter(true);
				indicator.startAnimation(ta);
				viewPager.setCurrentItem(checkedId);
				indicatorOffset=((RadioButton)navGroup.getChildAt(checkedId)).getLeft();
				for (int i = 0; i < navGroup.getChildCount(); i++) {
					RadioButton rb=(RadioButton)navGroup.getChildAt(i);
					rb.setTextColor(getResources().getColor(R.color.color_3));;
				}
				RadioButton rb=(RadioButton)navGroup.getChildAt(checkedId);
				rb.setTextColor(getResources().getColor(R.color.color_2));;
				int left=navGroup.getChildAt(checkedId).getLeft();
				int width=navGroup.getChildAt(checkedId).getWidth();
				scrollToTab(left+width/2);
			}
		});
	}
	private void scrollToTab(int mid) {
		// Centers the tab on screen: with a 1080 px screen, a tab at left 810 and width 270 gives
		// 945 - 540 = 405; negative targets near the first tabs are clamped by the scroll view.
		int x = mid - ManhuarenApplication.getScreenWidth() / 2;
		titleScroll.smoothScrollTo(x, 0);
	}

	/**
	 * 根据descriptor重建tab和页面
	 */
	@Override
	public boolean isReady() {
		return populateTabs();
	}

	public boolean populateTabs() {
		// Rejects a missing descriptor or list, an empty page list, or title and page lists of
		// different lengths.
		if (descriptor == null || descriptor.getViews() == null
				|| descriptor.getTitles() == null)
			return false;
		else if (descriptor.getViews().size() == 0)
			return false;
		else if (descriptor.getViews().size() != descriptor.getTitles().size()
				&& (descriptor.getViews().size() > 0)) {
			return false;
		}

		descriptor.getCurrentPage();

		navGroup.removeAllViews();
		position = 0;
		tabViews = new ArrayList<TextView>();
		itemWidth = ManhuarenApplication.getScreenWidth() / 4 ;
		for (int i = 0; i < descriptor.getTitles().size(); i++) {
			RadioButton rb=(RadioButton)LinearLayout.inflate(context,R.layout.view_scroll_tab_textview, null);
			rb.setId(i);
			rb.setLayoutParams(new RelativeLayout.LayoutParams(tabWidth, RelativeLayout.LayoutParams.MATCH_PARENT));
			rb.setText((String) descriptor.getTitles().get(i));
			if(i==0){
				rb.setTextColor(getContext().getResources().getColor(R.color.color_2));
			}
			navGroup.addView(rb);
		}
		((RadioButton)navGroup.getChildAt(0)).performClick();
		// The click on the first tab above runs before this new adapter is attached.
		pagerAdapter=new TabPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.setViews(descriptor.getViews());
		pagerAdapter.notifyDataSetChanged();
		return true;
	}

	private void setHeadView(int i){
		
	}
	

	public class TabPagerAdapter extends PagerAdapter{
		private ArrayList<View> views = new ArrayList<View>();
		/**
		 * Cached page count, changed only by the constructors and setViews, so
		 * notifyDataSetChanged must follow setViews.
		 */
		private int count;
		public TabPagerAdapter(){
			count = views == null?0:views.size();
		}

		public TabPagerAdapter(ArrayList<View> views){
			if(this.views == null)
				return;
			this.views.clear();
			this.views.addAll(views);
			count = views==null? 0:views.size();
		}

		public void setViews(ArrayList<View> views){
			if(this.views == null)
				return;
			this.views.clear();
			this.views.addAll(views);
			count = views==null?0:views.size();
		}
		
		@Override
		public int getCount(){
			return count;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// destroyItem leaves pages attached, so a page may already be a child; adding it twice
			// would throw, so it is added only when absent.
			boolean hasChild = false;
			for(int k = 0; k < container.getChildCount (); k++){
				if(views.get(position).equals(container.getChildAt(k))){
					hasChild = true;
				}
			}
			if (!hasChild) {
				container.addView(views.get(position));
			}
			return views.get(position);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page view is its own key object, so identity is enough.
			return (view == object);
		}

	}

	@Override
	public TitledViewsDescriptor getDescriptor() {
		// A missing descriptor yields a fresh empty one that is not stored.
		return descriptor == null ? new TitledViewsDescriptor() : descriptor;
	}

	@Override
	public void setDescriptor(BaseMarker descriptor) {
		// Null is ignored; any type other than TitledViewsDescriptor fails the cast.
		if (descriptor != null)
			this.descriptor = (TitledViewsDescriptor) descriptor;
	}

	/**
	 * 获取位置
	 * 
	 * @return
	 */
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * The listener for specific label to click
	 * 
	 */
	public interface LabelListener {
		public abstract void onLabelSelected(int position);
	}

	public LabelListener getLabelListener() {
		return labelListener;
	}

	public void setLabelListener(LabelListener labelListener) {
		this.labelListener = labelListener;
	}

	public void setOnPageSelectedListener(PageSelectedListener
					  pageSelectedListener) {
			this.pageSelectedListener = pageSelectedListener;
	}

	/**
	 * page selected v4 listener interface
	 */
	public interface PageSelectedListener {
		public abstract void onPageSelected(int position);

	}

	/**
	 * 获取当前viewpager选中界面的位置
	 * 
	 * @return
	 */
	public int getCurSelect() {
		// Returns -1 until initView has found the pager.
		if (viewPager == null) {
			return -1;
		}
		return viewPager.getCurrentItem();
	}

	/**
	 * 清空ViewPager中的所有页面
	 */
	public void clearTabs() {
		// Removes page views from the pager only; the adapter keeps its list and count.
		if (viewPager != null) {
			viewPager.removeAllViews();
		}
	}
}
