/*
 * Builds a picker of chat faces from the descriptor's groups. Each group gets a label item in the
 * label strip and, if it has items, a paged grid in the content area. loadFacials does all the
 * building in one pass, must run after a descriptor with groups is set, and adds views without
 * removing earlier ones. Each label's tag points at its pager, and tapping a label shows that
 * pager and hides the others. Picks go to the descriptor's OnFacialSelectedListener.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.FacialAdapter;
import com.soltetia.cartoon.adapter.ViewListPagerAdapter;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.bean.FacialBean;
import com.soltetia.cartoon.config.ResourceIds;

import java.util.ArrayList;

/**
 * 共用聊天表情控件
 * 
 * 
 */
public class FacialView extends BaseCustomRlView {
	private LayoutInflater inflater;

	private LinearLayout labelLayout;
	private RelativeLayout contentLayout;

	private FacePanel descriptor;

	public FacialView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public FacialView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FacialView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return ResourceIds.layout.view_facial;
	}

	@Override
	protected void initView(Context context) {
		inflater = LayoutInflater.from(context);
		labelLayout = (LinearLayout) findViewById(ResourceIds.id.ll_label);
		contentLayout = (RelativeLayout) findViewById(ResourceIds.id.rl_content);
	}

	@Override
	public boolean isReady() {
		return null != descriptor && null != descriptor.getGroups();
	}

	public boolean loadFacials() {
		boolean loadFacials = false;

		// Returns false without touching any view when there is no descriptor or no group list,
		// and true once every group has been processed.
		if (null != descriptor && null != descriptor.getGroups()) {
			context.getResources().getDimensionPixelOffset(ResourceIds.dimen.space_10);
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
			// 控制父布局的高度
			RelativeLayout.LayoutParams pagerLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The dimension is truncated to whole pixels before the multiplication by 5; for
			// instance 52.5 px becomes 52, giving 260 px for both the content area and each pager.
			int contentLayoutHeight = (int) getResources().getDimension(ResourceIds.dimen.space_35) * 5;
			contentLayoutParams.gravity = Gravity.CENTER;
			contentLayoutParams.height = contentLayoutHeight;
			pagerLayout.height = contentLayoutHeight;
			itemParams.weight = 1;
			itemParams.gravity = Gravity.CENTER;

			for (FacePanel.FaceGroup group : descriptor.getGroups()) {
				View view = inflater.inflate(ResourceIds.layout.ll_facial_item, null);
				((TextView) view.findViewById(ResourceIds.id.tv_label)).setText(group.getLabel());
				// -1 marks a group without an icon, whose image view keeps its layout default.
				if (group.getIconRes() != -1) {
					ImageView iv_label = (ImageView) view.findViewById(ResourceIds.id.iv_label);
					iv_label.setImageResource(group.getIconRes());
					iv_label.setVisibility(View.VISIBLE);
				}
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only groups with items get this tag, so tapping the label of a group
						// with null facials does nothing.
						View viewpager = (View) view.getTag();
						if (viewpager == null) {
							return;
						}
						for (int i = 0; i < contentLayout.getChildCount(); i++) {
							View v1 = contentLayout.getChildAt(i);
							if (v1 != null && !v1.equals(viewpager)) {
								v1.setVisibility(View.GONE);
							}
						}
						viewpager.setVisibility(View.VISIBLE);
					}
				});
				labelLayout.addView(view, itemParams);
				labelLayout.setVisibility(View.GONE);
				// Such a group keeps its label but gets no pager and no tag.
				if (group.getFacials() == null) {
					continue;
				}
				View viewpager = inflater.inflate(ResourceIds.layout.view_viewpager, null);
				final LinearLayout layout_points = (LinearLayout) viewpager.findViewById(ResourceIds.id.ll_page);
				MyViewPager mPager = (MyViewPager) viewpager.findViewById(ResourceIds.id.vp_content);
				mPager.setLayoutParams(pagerLayout);
				// Pages hold 12 items each, rounded up: 30 items give 3 pages and 24 give 2, while
				// an empty list gives 0 pages and an empty pager.
				int pageNum = (group.getFacials().size() % 12) == 0 ? group.getFacials().size() / 12 : group.getFacials().size() / 12 + 1;
				ArrayList<View> list = new ArrayList<View>();
				for (int i = 0; i < pageNum; i++) {
					final GridView gridView = (GridView) inflater.inflate(ResourceIds.layout.view_gridview, null);
					final FacialAdapter adapter = new FacialAdapter();
					// Page i takes items i*12 up to (i+1)*12, except the last page, which runs to
					// the end; for 30 items the slices are 0–12, 12–24 and 24–30.
					adapter.addData(group.getFacials().subList(i * 12, (i < pageNum - 1) ? (i + 1) * 12 : group.getFacials().size()));
					gridView.setAdapter(adapter);
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The listener is read from the descriptor at tap time, so one set
							// after loadFacials still receives picks.
							if (descriptor.getOnFacialSelectedListener() != null) {
								descriptor.getOnFacialSelectedListener().onFacialSelected((FacialBean) adapter.getItem(position));
							}
						}
					});
					list.add(gridView);
					// A single page hides the dot strip; otherwise each page adds one 18 by 8
					// pixel dot, with the first painted color_9 as the current page and the rest
					// color_10.
					if (pageNum == 1) {
						layout_points.setVisibility(View.GONE);
					} else {
						View points = new View(context);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 8);
						params.leftMargin = 5;
						params.rightMargin = 5;
						points.setLayoutParams(params);
						if (i == 0)
							points.setBackgroundResource(ResourceIds.color.color_9);
						else
							points.setBackgroundResource(ResourceIds.color.color_10);
						layout_points.addView(points);
					}
				}

				mPager.setAdapter(new ViewListPagerAdapter(list));
				view.setTag(viewpager);
				mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// Repaints every dot color_10 and the selected one color_9; the child
						// count check skips a position with no matching dot.
						if (layout_points.getVisibility() == View.VISIBLE && layout_points.getChildCount() > position) {
							for (int i = 0; i < layout_points.getChildCount(); i++) {
								layout_points.getChildAt(i).setBackgroundResource(ResourceIds.color.color_10);
							}
							layout_points.getChildAt(position).setBackgroundResource(ResourceIds.color.color_9);
						}

					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
				contentLayout.addView(viewpager);
			}
			loadFacials = true;
		}

		return loadFacials;
	}

	@Override
	public FacePanel getDescriptor() {
		if (null == descriptor) {
			// Created on first access and kept, so values set on it before loadFacials are the
			// ones used to build the panel.
			descriptor = new FacePanel();
		}

		return descriptor;
	}

	@Override
	public void setDescriptor(BaseMarker viewDescriptor) {
		// Null is ignored, so once set the descriptor can be replaced but never cleared.
		if (null != viewDescriptor) {
			descriptor = (FacePanel) viewDescriptor;
		}
	}

	/** 通知选中表情的回调接口 */
	public interface OnFacialSelectedListener {
		/**
		 * 选中表情
		 * 
		 * @param bean
		 *            选中的表情
		 */
		void onFacialSelected(FacialBean bean);
	}
}
