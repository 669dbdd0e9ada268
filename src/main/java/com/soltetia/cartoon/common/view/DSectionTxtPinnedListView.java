/*
 * Shows a manga's section lists as a plain text list, with one adapter for each non-empty list
 * (words, rolls, episodes). setSectionView attaches the selected adapter. updateViews and
 * setSelectedSection reverse the lists in place and set the first-reverse flags on the manga
 * detail, while the section index and sort type are kept on the descriptor. Each row shows the
 * section name and title, an icon when the read state is 0, and otherwise any promotion price from
 * the detail's promotion map.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.bean.PromotionBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.adview.MangaDetailAdView;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * d 详情页 ：选集布局：列表布局
 * 
 */
@Deprecated
public class DSectionTxtPinnedListView extends DSectionView {
	private MyListView listView;
	private MangaDetailAdView adView;
	private View adHeadView;// 展示出广告布局
	/**
	 * Stays null until the first updateViews that has a manga detail. After that it is cleared and
	 * refilled on each update.
	 */
	private ArrayList<ListSectionAdapter> adapters = null;
	public DSectionTxtPinnedListView(Context context) {
		super(context);
	}

	public DSectionTxtPinnedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DSectionTxtPinnedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initSubViews() {
		if (sectionLayout == null) {
			return;
		}

		LayoutInflater inflater = LayoutInflater.from(context);
		// The inflated root is the list itself, so it is added to sectionLayout directly.
		listView = (MyListView) inflater.inflate(R.layout.dview_section_list, null);

		inflater = LayoutInflater.from(context);
		adHeadView = inflater.inflate(R.layout.dview_head_ad, null);
		adView = (MangaDetailAdView) adHeadView.findViewById(R.id.adview);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		sectionLayout.addView(listView, params);
	}

	@Override
	protected void updateViews() {
		if (getDescriptor().getMangaDetail() == null) {
			return; 
		}
		 if(adapters == null){
		    adapters = new ArrayList<DSectionTxtPinnedListView.ListSectionAdapter>();
		 }else{
		     adapters.clear();
		 }
		// 首次显示时按排序方式倒序一次
		if (!StringUtils.isEmptyList(getDescriptor().getMangaDetail().getMangaWords())) {
			// With sort type 0, each list is reversed once and the reversal is recorded on the
			// manga detail, so repeated updates keep the order.
			if (getDescriptor().getSortType() == 0 && getDescriptor().getMangaDetail().isMangaWordFirstReverse() == false) {
				Collections.reverse(getDescriptor().getMangaDetail().getMangaWords());
				getDescriptor().getMangaDetail().setMangaWordFirstReverse(true);
			}
			ListSectionAdapter adapter = new ListSectionAdapter();
			adapter.setData(getDescriptor().getMangaDetail().getMangaWords());
			adapters.add(adapter);
		}
		if (!StringUtils.isEmptyList(getDescriptor().getMangaDetail().getMangaRolls())) {
			if (getDescriptor().getSortType() == 0 && getDescriptor().getMangaDetail().isMangaRollsFirstReverse() == false) {
				Collections.reverse(getDescriptor().getMangaDetail().getMangaRolls());
				getDescriptor().getMangaDetail().setMangaRollsFirstReverse(true);
			}
			ListSectionAdapter adapter = new ListSectionAdapter();
			adapter.setData(getDescriptor().getMangaDetail().getMangaRolls());
			adapters.add(adapter);
		}
		if (!StringUtils.isEmptyList(getDescriptor().getMangaDetail().getMangaEpisode())) {
			if (getDescriptor().getSortType() == 0 && getDescriptor().getMangaDetail().isMangaEpisodeFirstReverse() == false) {
				Collections.reverse(getDescriptor().getMangaDetail().getMangaEpisode());
				getDescriptor().getMangaDetail().setMangaEpisodeFirstReverse(true);
			}
			ListSectionAdapter adapter = new ListSectionAdapter();
			adapter.setData(getDescriptor().getMangaDetail().getMangaEpisode());
			adapters.add(adapter);
		}

		// The manga id is copied into the ad descriptor before the refresh, which happens only
		// when ads are enabled and a refresh is requested.
		if (adView != null && getDescriptor().isShowAd() && getDescriptor().isRefreshAd()) {
			adView.getDescriptor().setMangaId(getDescriptor().getMangaDetail().getMangaId());
			adView.refreshAd();
		}

	    // This list uses the descriptor's general top listener, not the grid listener.
	    listView.setmIOnTopListener(getDescriptor().getOnTopListener());
		setSectionView(getDescriptor().getSectionIndex());
	}

	@Override
	public void setSectionView(int index) {
		if (StringUtils.isEmptyList(adapters)) {
			return;
		}
		// An index past the last adapter falls back to the first list.
		if (adapters.size() <= index) {
			index = 0;
		}
		// Storing the clamped index lets the next updateViews reopen the same list. With only one
		// list, any stored index above 0 becomes 0.
		getDescriptor().setSectionIndex(index);
		listView.setAdapter(adapters.get(index));
		adapters.get(index).notifyDataSetChanged();
	} 

	@Override
	public void setScrollViewCanScrolling(boolean canScroll) {
	    if(listView!=null){
	        listView.setCanScroll(canScroll);
	    }
		if (StringUtils.isEmptyList(adapters) || !canScroll) {
			return;
		}
		// Four items or fewer trigger the top listener. Unlike the grid variant, scrolling stays
		// enabled.
		if (listView.getAdapter().getCount() <= 4) {
		    getDescriptor().getOnTopListener().onTop();
		}

	}

	@Override
	public void setSelectedSection(int selectedIndex) {
		if (getDescriptor().getMangaDetail() == null || StringUtils.isEmptyList(adapters)) {
			return;
		}
		// Every call flips each non-empty list in place and marks it reversed, so two calls
		// restore the original order.
		if (!StringUtils.isEmptyList(getDescriptor().getMangaDetail().getMangaWords())) {
			Collections.reverse(getDescriptor().getMangaDetail().getMangaWords());
			getDescriptor().getMangaDetail().setMangaWordFirstReverse(true);
		}
		if (!StringUtils.isEmptyList(getDescriptor().getMangaDetail().getMangaRolls())) {
			Collections.reverse(getDescriptor().getMangaDetail().getMangaRolls());
			getDescriptor().getMangaDetail().setMangaRollsFirstReverse(true);
		}
		if (!StringUtils.isEmptyList(getDescriptor().getMangaDetail().getMangaEpisode())) {
			Collections.reverse(getDescriptor().getMangaDetail().getMangaEpisode());
			getDescriptor().getMangaDetail().setMangaEpisodeFirstReverse(true);
		}
		// Adapters are re-notified after the sort type changes, so rows redraw in the flipped
		// order.
		getDescriptor().setSortType(selectedIndex);
		for (ListSectionAdapter adapter : adapters) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void notifyDataChanged() {
		if (adView != null) {
		    adView.resetAds();
		}
	}

	/**
	 * Binds the rows of one section list. Unlike the grid adapter, it carries no section type.
	 */
	private class ListSectionAdapter extends BaseListAdapter<MangaSectionEntity> {

		@Override
		protected View getItemView(int position, View convertView, ViewGroup parent) {
			ListItemHolder holder = null;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				convertView = inflater.inflate(R.layout.d_txt_section_listview_item, null);
				holder = new ListItemHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ListItemHolder) convertView.getTag();
			}

			MangaSectionEntity sectionEntity = (MangaSectionEntity) getItem(position);
			holder.titleView.setText(StringUtils.toStringOrEmpty(sectionEntity.getSectionName()) + " " + StringUtils.toStringOrEmpty(sectionEntity.getSectionTitle()));
			// The price area is hidden on every bind because rows are recycled. It is shown again
			// below only for a promotion that has a description.
			holder.costLayout.setVisibility(View.GONE);

			// A read state of 0 shows the icon and skips pricing. Any other value hides the icon
			// and looks up a promotion keyed by section id.
			if (sectionEntity.getIsRead() == 0) {
				holder.readIcon.setVisibility(View.VISIBLE);
			} else {
				holder.readIcon.setVisibility(View.GONE);
				if (getDescriptor().getMangaDetail() != null && getDescriptor().getMangaDetail().getPromotionList() != null && getDescriptor().getMangaDetail().getPromotionList().containsKey(sectionEntity.getSectionId())) {
					if (getDescriptor().getMangaDetail().getPromotionList().get(sectionEntity.getSectionId()) != null) {
						holder.titleView.setVisibility(View.VISIBLE);
						// In this branch, a coin price of 0 shows the free label and any other
						// price shows the coin number as text. The original price is struck
						// through by OR-ing the strike-through flag into its paint.
						if (((PromotionBean) getDescriptor().getMangaDetail().getPromotionList().get(sectionEntity.getSectionId())).getMangaCoin() == 0) {
							holder.currentCostView.setText("免费");
						} else {
							holder.currentCostView.setText(((PromotionBean) getDescriptor().getMangaDetail().getPromotionList()
									.get(sectionEntity.getSectionId())).getMangaCoin() + "");
						}
						holder.originalCostView.setText(((PromotionBean) getDescriptor().getMangaDetail().getPromotionList()
								.get(sectionEntity.getSectionId())).getOriginalMangaCoin() + "");
						holder.originalCostView.getPaint().setFlags(holder.originalCostView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

						// The cost area becomes visible only when the promotion has a non-empty
						// description. Prices are filled in even when the area stays hidden.
						if (!StringUtils.isEmptyString(((PromotionBean) getDescriptor().getMangaDetail().getPromotionList().get(sectionEntity
								.getSectionId())).getPromotionDescription())) {
							holder.costLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			return convertView;
		}

		/**
		 * Looked up once for each inflated row and kept in the row's tag.
		 */
		private class ListItemHolder {
			private TextView titleView;
			private ImageView readIcon;

			private View costLayout;
			private TextView currentCostView;
			private TextView originalCostView;

			public ListItemHolder(View itemView) {
				titleView = (TextView) itemView.findViewById(R.id.tv_section);
				readIcon = (ImageView) itemView.findViewById(R.id.tv_hadread);

				costLayout = itemView.findViewById(R.id.v_cost_layout);
				currentCostView = (TextView) itemView.findViewById(R.id.tv_cur_cost);
				originalCostView = (TextView) itemView.findViewById(R.id.tv_original_cost);
			}
		}
	}

}
