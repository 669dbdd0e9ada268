/*
 * Shows a manga's section lists as a four-column grid, with an ad header above it and an optional
 * source footer below it. initSubViews builds the grid once inside sectionLayout. updateViews then
 * builds one adapter for each non-empty list (words, rolls, episodes) from the descriptor's manga
 * detail and passes the stored section index to setSectionView, which attaches one adapter at a
 * time. The lists are reversed in place and flagged on the manga detail, so sort state is shared
 * by updateViews, setSelectedSection and the descriptor. Ad visibility changes and sort changes
 * both re-notify every adapter, so the visible cells re-bind.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.adview.MangaDetailAdView;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.kankan.manhua.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;

/**
 * d 详情页 ：选集布局：网格 布局
 *
 */
public class DSectionGirdView extends DSectionView{
	
    private MangaDetailGridView gridView;
    /**
     * Footer under the grid. It stays hidden until updateViews finds the manga detail's isFrame
     * equal to 1.
     */
    private View frameView;

    private RecycledImageView frameSourceLogo;
    private TextView frameSource;
	
    private MangaDetailAdView adView;
    private View  adHeadView;
    private ImageLoader imageLoader =  ImageLoader.getInstance();
    /**
     * Holds one adapter per non-empty section list, in the order words, rolls, episodes. The
     * descriptor's section index points into this list, so its meaning shifts when a list is
     * empty.
     */
    private ArrayList<GridSectionAdapter> adapters = new ArrayList<GridSectionAdapter>();
	public DSectionGirdView(Context context) {
		super(context);
	}

	public DSectionGirdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DSectionGirdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initSubViews() {
		// Without the host layout nothing is inflated, and the grid, footer and ad fields stay
		// unset.
		if(sectionLayout == null){
			return;
		}
		
       RelativeLayout.LayoutParams  layoutParams =  (RelativeLayout.LayoutParams) sectionLayout.getLayoutParams();
        if(layoutParams!=null){
        	// Zeroes the host layout's margins, so cell spacing comes from the per-cell margins
        	// set in layoutItem.
        	layoutParams.setMargins(0, 0, 0, 0);
        	sectionLayout.setLayoutParams(layoutParams);
        }
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View gridView_layout = inflater.inflate(R.layout.dview_section_gird, null);
		gridView = (MangaDetailGridView) gridView_layout.findViewById(R.id.my_gridview);
		// Four columns matches the position % 4 and position < 4 checks in layoutItem and the
		// 16-item threshold in setScrollViewCanScrolling.
		gridView.setNumColumns(4);
		inflater = LayoutInflater.from(context);
		frameView = inflater.inflate(R.layout.dview_frame,null);
		frameView.setVisibility(View.GONE);
		frameSourceLogo = (RecycledImageView) frameView.findViewById(R.id.tv_frame_source_logo);
		frameSource = (TextView) frameView.findViewById(R.id.tv_frame_source);
		
		inflater = LayoutInflater.from(context);
		adHeadView = inflater.inflate(R.layout.dview_head_ad,null);
        adView = (MangaDetailAdView) adHeadView.findViewById(R.id.adview);
        // The ad header is attached only when the inflated layout contains the ad view. The frame
        // footer below is always attached and is shown or hidden by visibility instead.
        if(adView!=null){
            if(adHeadView!=null){
                gridView.addHeadView(adHeadView);
            }
        }
        gridView.addFootView(frameView);

		// Existing children are removed first, so a repeated initSubViews does not stack a second
		// grid in the host layout.
		sectionLayout.removeAllViews();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		sectionLayout.addView(gridView_layout, params);
		// When the ad header shows or hides, every adapter is re-notified so the grid re-binds its
		// cells. With no adapters yet, the callback does nothing.
		adView.setmCallback(new MangaDetailAdView.VisibilityListener() {

			@Override
			public void onVisibilityChanged(int visibility) {

				if (StringUtils.isEmptyList(adapters)) {
					return;
				}
				for (GridSectionAdapter adapter : adapters) {
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	@Override
	protected void updateViews() {
	    // Without a manga detail, the previous adapters, footer and ad state are left as they are.
	    if(getDescriptor().getMangaDetail() == null){
	        return;
	    }
		if(adapters == null){
			adapters = new ArrayList<DSectionGirdView.GridSectionAdapter>();
		}else{
			adapters.clear();
		}
		// 首次显示时按排序方式倒序一次
		if(!StringUtils.isEmptyList(getDescriptor().getMangaDetail().getMangaWords())){
			// Sort type 0 reverses a list only the first time; the flag is kept on the manga
			// detail, so later updates do not reverse it back. Example: the first call turns
			// [1,2,3] into [3,2,1] and sets the flag, and a second call leaves [3,2,1].
			if (getDescriptor().getSortType() == 0 && getDescriptor().getMangaDetail().isMangaWordFirstReverse() == false) {
				Collections.reverse(getDescriptor().getMangaDetail().getMangaWords());
				getDescriptor().getMangaDetail().setMangaWordFirstReverse(true);
			}
			// Mode 1 marks word sections and reaches each cell as its section type in bindItem.
			// Rolls use 0 and episodes use 2.
			GridSectionAdapter adapter = new GridSectionAdapter(1);
			adapter.setData(getDescriptor().getMangaDetail().getMangaWords());
			adapters.add(adapter);
		}
		if(!StringUtils.isEmptyList(getDescriptor().getMangaDetail().getMangaRolls())){
			if (getDescriptor().getSortType() == 0 && getDescriptor().getMangaDetail().isMangaRollsFirstReverse() == false) {
				Collections.reverse(getDescriptor().getMangaDetail().getMangaRolls());
				getDescriptor().getMangaDetail().setMangaRollsFirstReverse(true);
			}
			GridSectionAdapter adapter = new GridSectionAdapter(0);
			adapter.setData(getDescriptor().getMangaDetail().getMangaRolls());
			adapters.add(adapter);
		}
		if(!StringUtils.isEmptyList(getDescriptor().getMangaDetail().getMangaEpisode())){
			if (getDescriptor().getSortType() == 0 && getDescriptor().getMangaDetail().isMangaEpisodeFirstReverse() == false) {
				Collections.reverse(getDescriptor().getMangaDetail().getMangaEpisode());
				getDescriptor().getMangaDetail().setMangaEpisodeFirstReverse(true);
			}
			GridSectionAdapter adapter = new GridSectionAdapter(2);
			adapter.setData(getDescriptor().getMangaDetail().getMangaEpisode());
			adapters.add(adapter);
		}
		
		if(getDescriptor().getMangaDetail()!=null){
		    // An isFrame of 1 shows the footer with the source name and logo. Any other value
		    // hides it, which also clears a footer left over from an earlier detail.
		    if(getDescriptor().getMangaDetail().getIsFrame()==1){
		        frameView.setVisibility(View.VISIBLE);
		        frameSource.setText(StringUtils.toStringOrEmpty(getDescriptor().getMangaDetail().getFrameSource()));
		        imageLoader.displayImage(StringUtils.toStringOrEmpty(getDescriptor().getMangaDetail().getFrameSourceLogo()), frameSourceLogo, ImageOptions.plainOptions());
		    }else{
		        frameView.setVisibility(View.GONE);
		    }
		}
		

        // The ad is refreshed only when the descriptor allows ads and also asks for a refresh. The
        // manga id is set first, so the refresh uses the current manga.
        if (adView != null && getDescriptor().isShowAd() && getDescriptor().isRefreshAd()) {
            adView.getDescriptor().setMangaId(getDescriptor().getMangaDetail().getMangaId());
            adView.refreshAd();
        }
        
        // The grid reports reaching its top through the descriptor's grid listener, the same
        // listener that setScrollViewCanScrolling calls directly.
        gridView.setmIOnTopListener(getDescriptor().getGridOnTopListener());
        
		// Re-attaches the previously selected list. setSectionView clamps the index if fewer
		// adapters exist now.
		setSectionView(getDescriptor().getSectionIndex());
	}
	
	@Override
	public void setSectionView(int index) {
		 // An index past the last adapter falls back to the first list.
		 if (StringUtils.isEmptyList(adapters)) {
	            return ;
	        }
	        if (adapters.size() <= index) {
	            index = 0;
	        }
	    // The clamped index is written back so the next updateViews reopens the same list.
	    // Example: with adapters for rolls and episodes only, a stored index of 2 becomes 0 and
	    // rolls are shown.
	    getDescriptor().setSectionIndex(index);
		gridView.setAdapter(adapters.get(index));
		adapters.get(index).notifyDataSetChanged();
	}

	@Override
	public void setScrollViewCanScrolling(boolean canScroll) {
		
	    // The scroll flag is set before the early return, so turning scrolling off works even with
	    // no adapters.
	    if(gridView!=null){
	        gridView.setCanScroll(canScroll);
	    }
	    
		if (StringUtils.isEmptyList(adapters) || !canScroll) {
			return;
		}
		// Sixteen items fill at most four rows of four columns. For lists this short, the top
		// listener is told the grid is at its top and grid scrolling is switched off, even though
		// canScroll was true.
		if (gridView.getAdapter().getCount() <= 16) {
		    getDescriptor().getGridOnTopListener().onTop();
		    gridView.setCanScroll(false);
		}
	}

	@Override
	public void setSelectedSection(int selectedIndex) {
	    if(getDescriptor().getMangaDetail() == null || StringUtils.isEmptyList(adapters)){
	        return;
	    }
	    // Each non-empty list is reversed in place on every call, whatever selectedIndex is, so
	    // each call flips the order. The first-reverse flags are set so that updateViews will not
	    // reverse the lists again.
	    if(!StringUtils.isEmptyList(getDescriptor().getMangaDetail().getMangaWords())){
	        Collections.reverse(getDescriptor().getMangaDetail().getMangaWords());
	        getDescriptor().getMangaDetail().setMangaWordFirstReverse(true);
	    }
	    if(!StringUtils.isEmptyList(getDescriptor().getMangaDetail().getMangaRolls())){
	        Collections.reverse(getDescriptor().getMangaDetail().getMangaRolls());
	        getDescriptor().getMangaDetail().setMangaRollsFirstReverse(true);
	    }
	    if(!StringUtils.isEmptyList(getDescriptor().getMangaDetail().getMangaEpisode())){
	        Collections.reverse(getDescriptor().getMangaDetail().getMangaEpisode());
	        getDescriptor().getMangaDetail().setMangaEpisodeFirstReverse(true);
	    }
		// The new sort type is stored after the lists are flipped, and every adapter is then
		// re-notified so cells redraw in the new order.
		getDescriptor().setSortType(selectedIndex);
		for(GridSectionAdapter adapter : adapters){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void notifyDataChanged() {
		// Only the ad header is reset; the section adapters are not touched.
		if (adView != null) {
		    adView.resetAds();
		}
	}
	
	/**
	 * Binds one section list to grid cells. mode is the section type passed to each cell: 1 for
	 * words, 0 for rolls, 2 for episodes, as set in updateViews.
	 */
	private class GridSectionAdapter extends BaseListAdapter<MangaSectionEntity> {
		private int mode = 0;
		public GridSectionAdapter(int mode){
			this.mode = mode;
		}
		@Override
		protected View getItemView(int position, View convertView, ViewGroup parent) {
			GridItemHolder holder = null;
			// A new cell is inflated only when the grid has none to recycle, and its holder is
			// kept in the view's tag.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				convertView = inflater.inflate(R.layout.dview_gv_item_d_dialog_section, null);
				holder = new GridItemHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (GridItemHolder) convertView.getTag();
			}
			final MangaSectionEntity sectionEntity = (MangaSectionEntity) getItem(position);
			bindItem(position, holder, sectionEntity);
			// Each section is tracked as shown only once. The isShow flag is stored on the entity
			// itself, so recycled cells and later notifications do not report it again.
			if (!sectionEntity.isShow() && getDescriptor().getMangaDetail() != null) {
				EventTracker.trackEmptyStringPairC(DSectionGirdView.this.context, getDescriptor().getMangaDetail().getMangaName(), sectionEntity.getSectionName());
				sectionEntity.setIsShow(true);
			}
			// A new click listener, tagged with the detail screen's class name, is attached on
			// every bind.
			holder.sectionView.setSectionViewClick(DSectionGirdView.this.new SectionItemClickListener(DetailActivity.class.getSimpleName()));
			
			return convertView;
		}
		
		private void bindItem(int position, GridItemHolder holder, final MangaSectionEntity sectionEntity) {
			SectionNewDescriptor sectionNewDescriptor = holder.sectionView.getDescriptor();
			sectionNewDescriptor.setSectionEntity(sectionEntity);
			sectionNewDescriptor.setFromType(0);
			sectionNewDescriptor.setStyle(10);
			sectionNewDescriptor.setSectionType(mode);
			sectionNewDescriptor.setPosition(position);
            sectionNewDescriptor.setLinkedLabel(DSectionGirdView.this.descriptor.getLinkedLabel());
			// The descriptor is set back and the cell refreshed before layoutItem adjusts the
			// margins of that cell.
			holder.sectionView.setDescriptor(sectionNewDescriptor);
			holder.sectionView.refreshView();
			layoutItem(position, holder.sectionView);
		}
		
		// 四列网格：按所在列设置左右间距，首行加上边距
		private void layoutItem(int position, View itemView) {
			final Resources res = getResources();
			final int bg_margin_width = res.getDimensionPixelSize(com.yingqidm.pay.R.dimen.space_10);
			final int item_margin_width = res.getDimensionPixelSize(com.yingqidm.pay.R.dimen.space_6);
			final int item_margin_width_small = res.getDimensionPixelSize(com.yingqidm.pay.R.dimen.space_3);
			int margin_top = 0;
			int margin_left = 0;
			int margin_right = 0;
			int margin_bottom = 0;
			final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
			RelativeLayout rlTitleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_section_content);
			RelativeLayout.LayoutParams rlLayoutParams =
					(RelativeLayout.LayoutParams) rlTitleLayout.getLayoutParams();
			
			View  titleView = (View) itemView.findViewById(R.id.tv_section);
			RelativeLayout.LayoutParams layoutParamsTitle =
					(RelativeLayout.LayoutParams) titleView.getLayoutParams();
			// Only the first row, positions 0 to 3, gets the top gap. Every cell's own bottom
			// margin is set to 0.
			if (position < 4) {
				margin_top = bg_margin_width;
			}

			// The bottom gap goes on the inner content layout and the title view rather than on
			// the cell itself.
			margin_bottom = item_margin_width;
			rlLayoutParams.setMargins(0, 0, 0, margin_bottom);
			rlTitleLayout.setLayoutParams(rlLayoutParams);
			layoutParamsTitle.setMargins(0, 0, 0, margin_bottom);
			titleView.setLayoutParams(layoutParamsTitle);
			
			// Picks the column from the position. Position 5 gives column 1 (left space_6, right
			// space_3), and position 6 gives column 2, its mirror. Position 7 gives column 3
			// (right space_10, no left), and position 8 gives column 0 (left space_10). Outer
			// columns get the wide edge gap, and inner columns split a narrower one.
			int check = position % 4;
			if (check == 0) {
				margin_left = bg_margin_width;
				layoutParams.setMargins(margin_left, margin_top, 0, 0);
				itemView.setLayoutParams(layoutParams);
			} else if (check == 3) {
				margin_left = 0;
				margin_right = bg_margin_width;
				layoutParams.setMargins(margin_left, margin_top, margin_right, 0);
				itemView.setLayoutParams(layoutParams);
			} else if (check == 1) {
				margin_left = item_margin_width;
				margin_right = item_margin_width_small;
				layoutParams.setMargins(margin_left, margin_top, margin_right, 0);
				itemView.setLayoutParams(layoutParams);
			} else if (check == 2) {
				margin_left = item_margin_width_small;
				margin_right = item_margin_width;
				layoutParams.setMargins(margin_left, margin_top, margin_right, 0);
				itemView.setLayoutParams(layoutParams);
			}
			
		}
		
		private class GridItemHolder {
			/**
			 * The section cell is found once per inflated item, so recycled views skip the lookup.
			 */
			private SectionViewNew sectionView;
			public GridItemHolder(View itemView) {
				sectionView = (SectionViewNew) itemView.findViewById(R.id.sectionview);
			}
		}
	}
	
}
