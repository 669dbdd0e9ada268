/*
 * Shows a row of tab titles above a paging view, with a line that slides under the current tab. A
 * descriptor must be set before refresh. refresh then builds one clickable title per descriptor
 * title, derives the tab width from the screen width, and loads the descriptor's views into a new
 * ViewListAdapter. The pager's page-change callbacks move lineView and record selectedPosition.
 * They notify labelListener on each page change and tell pageListener which page it settled on
 * once scrolling stops.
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

public class SectionLabelView extends BaseCustomRlView{

	private RelativeLayout labelRl;
	private LinearLayout headLayout;
	private View lineView;
	private AdsViewPager contentPager;
	private ViewListAdapter adapter;
	/**
	 * Set only through setDescriptor, which ignores null. It stays null until then, which is what
	 * isReady reports.
	 */
	private ViewsDescriptor descriptor;
	// 每个标签宽度
	private int tabWidth;
	// 当前选中Head pos
	private int selectedPosition;
	private ClassifyView.HeadSelectListener labelListener;
	private ClassifyView.PageScrollListener pageListener;
	
	public SectionLabelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public SectionLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SectionLabelView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_section_label;
	}

	@Override
	protected void initView(Context context) {
		labelRl = (RelativeLayout) findViewById(R.id.rl_label);
		headLayout = (LinearLayout) findViewById(R.id.ll_head);
		lineView = (View) findViewById(R.id.v_label_line);
		lineView.setBackgroundColor(context.getResources().getColor(R.color.color_main));
		contentPager = (AdsViewPager) findViewById(R.id.vp_content);
		adapter = new ViewListAdapter();
		contentPager.setAdapter(adapter);
		contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Holds the last page passed to onPageSelected, so the idle callback can report where
			// the pager settled.
			int lastPage = 0;
			@Override
			public void onPageSelected(int pos) {
				lastPage = pos;
				setHeadView(pos);
			}
			
			@Override
			public void onPageScrolled(int pos, float offset, int offsetPix) {
				if(offset != 0){
					// Converts the pixel offset of the pager from screen width to tab width in
					// integer math. For example, with a 1080 px screen, 250 px tabs and 540 px
					// offset: 540 * 250 / 1080 = 125, half a tab.
					int tempOffset = offsetPix * tabWidth / ManhuarenApplication.getScreenWidth();
					// Left margin space_40 plus half a tab minus half the line width centres the
					// line in a tab. Adding tabWidth * pos moves it to tab pos, and tempOffset
					// adds the progress of the current drag.
					com.nineoldandroids.view.ViewHelper.setTranslationX(lineView, getResources().getDimension(com.yingqidm.pay.R.dimen.space_40)+ tabWidth/2 - lineView.getWidth()/2 + tempOffset + tabWidth * pos);
				}else {
					com.nineoldandroids.view.ViewHelper.setTranslationX(lineView, getResources().getDimension(com.yingqidm.pay.R.dimen.space_40) + tabWidth/2 - lineView.getWidth()/2 + tabWidth * pos);
				}
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				// pageListener hears only about the idle state, with lastPage. Dragging and
				// settling states are not passed on.
				if(state == ViewPager.SCROLL_STATE_IDLE) {
					if(pageListener != null){
						pageListener.onPageScrollIdle(lastPage);
					}
				} 
			}
		});
	}

	public boolean refresh() {
		// With no descriptor or no views, nothing is rebuilt. Every path of this method returns
		// false.
		if(descriptor == null || descriptor.getViews() == null || descriptor.getViews().size()==0){
			return false;
		}
		
		// With 0 or 1 titles the label row is hidden. Otherwise it is shown again.
		if(descriptor.getTitles() == null || descriptor.getTitles().size() <= 1){
			labelRl.setVisibility(View.GONE);
		}else {
			labelRl.setVisibility(View.VISIBLE);
		}
		
		// Screen width minus space_80 is split by the number of views, not titles. For example,
		// 1080 px minus 80 px over 4 views gives 1000 / 4 = 250 px per tab.
		tabWidth = (int) ((ManhuarenApplication.getScreenWidth() - getResources().getDimension(com.yingqidm.pay.R.dimen.space_80)) / descriptor.getViews().size());
		headLayout.removeAllViews();
		// Each title gets an inflated head with weight 1, so the titles share the row equally.
		for(int i=0 ;i<descriptor.getTitles().size(); i++) {
			View view = LinearLayout.inflate(context, R.layout.view_classify_head, null);
			TextView txt = (TextView) view.findViewById(R.id.tv_txt);
			txt.setTextColor(Color.BLACK);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT , 1.0f);
			lp.gravity = Gravity.CENTER;
			view.setLayoutParams(lp);
			final int index = i;
			txt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the current tab does nothing. Any other tap moves the pager, and the
					// pager's onPageSelected then updates selectedPosition.
					if(index != selectedPosition){
						contentPager.setCurrentItem(index);
					}
				}
			});
			txt.setText(descriptor.getTitles().get(i));
			headLayout.addView(view);
		}
		
		lineView.setVisibility(View.VISIBLE);
		// Puts the line back under the first tab, which matches the selectedPosition of 0 set just
		// below.
		com.nineoldandroids.view.ViewHelper.setTranslationX(lineView, getResources().getDimension(com.yingqidm.pay.R.dimen.space_40) + tabWidth/2 - lineView.getWidth()/2);
		// A new adapter per refresh makes the pager drop the previous pages and start again at
		// item 0.
		adapter = new ViewListAdapter();
		contentPager.setAdapter(adapter);
		selectedPosition = 0;
		adapter.setViews(descriptor.getViews());
		adapter.notifyDataSetChanged();
		return false;
	}
	
	private void setHeadView(int pos) {
		selectedPosition = pos;
		if(labelListener != null){
			labelListener.onHeadSelected(pos);
		}
	}
	
	public ClassifyView.HeadSelectListener getLabelListener() {
		return labelListener;
	}

	public void setLabelListener(ClassifyView.HeadSelectListener labelListener) {
		this.labelListener = labelListener;
	}

	public class ViewListAdapter extends PagerAdapter {

		private ArrayList<View> views = new ArrayList<View>();
		/**
		 * Cached size of views. It changes only in the constructors and setViews, so getCount
		 * reflects the last list handed in.
		 */
		private int count;

		
		public ViewListAdapter(){
			count = (views == null ? 0 : views.size());
		}
		
		public ViewListAdapter(ArrayList<View> views) {
			if (this.views == null) {
				return;
			}
			this.views.clear();
			this.views.addAll(views);
			count = (views == null ? 0 : views.size());
		}

		public void setViews(ArrayList<View> views){
			if(this.views == null){
				return;
			}
			this.views.clear();
			this.views.addAll(views);
			count = (views == null ? 0 : views.size());
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds a page to the container only if it is not already a child. Because destroyItem
			// does nothing, pages can still be attached when the pager asks for them again.
			boolean isHave = false;
			for (int i = 0; i < container.getChildCount(); i++) {
				if (views.get(position).equals(container.getChildAt(i))) {
					isHave = true;
				}
			}
			if (!isHave) {
				container.addView(views.get(position));
			}
			return views.get(position);
		}
	}

	public int getCurSelect() {
		// Returns -1 when the pager has not been bound by initView.
		if(contentPager == null){
			return -1;
		}
		return contentPager.getCurrentItem();
	}
	

	public interface HeadSelectListener {
		public void onHeadSelected(int position);
	}
	
	public interface PageScrollListener {
		public void onPageScrollIdle(int position);
	}

	public int getPosition() {
		return selectedPosition;
	}
	
	@Override
	public ViewsDescriptor getDescriptor() {
		// Without a descriptor, a new empty ViewsDescriptor is returned each time. It is not
		// stored.
		return descriptor == null ? new ViewsDescriptor() : descriptor;
	}

	@Override
	public void setDescriptor(BaseMarker descriptor) {
		if(descriptor == null){
			return;
		}
		// The cast means any marker that is not a ViewsDescriptor throws ClassCastException here.
		this.descriptor = (ViewsDescriptor) descriptor;
	}
	

	@Override
	public boolean isReady() {
		return descriptor != null;
	}
}
