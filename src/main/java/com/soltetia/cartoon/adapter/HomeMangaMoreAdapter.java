/*
 * Lays out a list of manga entries in rows of three, where each column can show either a cartoon
 * card or an ad view, and the cards' extra caption depends on the sort mode passed to the
 * constructor. getCount turns the item count into a row count. getItemView maps each row to data
 * indexes row*3 through row*3+2 and fills the matching column of a recycled view holder. Every
 * column holds both a cartoon view and an ad view, and binding makes exactly one of them visible,
 * or neither for slots past the end of the data.
 */
package com.soltetia.cartoon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.common.view.CartoonDescriptor;
import com.soltetia.cartoon.common.view.CartoonView;
import com.soltetia.cartoon.common.view.adview.MangaMoreAdDescriptor;
import com.soltetia.cartoon.common.view.adview.MangaMoreAdView;
import com.soltetia.cartoon.entity.HomeMangaMoreResultEntity;
import com.kankan.manhua.R;

public class HomeMangaMoreAdapter extends BaseListAdapter<HomeMangaMoreResultEntity> {

	public static final int VIEW_TYPE_AD = 0;
	public static final int VIEW_TYPE_MANGA = 1;

	/**
	 * Top margin in pixels applied only to the first row; getDimension gives a float pixel value,
	 * which the cast truncates.
	 */
	private int spacing = 0;

	/**
	 * Any value other than 1, 2 or 3 leaves the extra caption unset on both cards and ads.
	 */
	private int mode = -1; // 1-发布时间 2-更新时间 3-热度

	public HomeMangaMoreAdapter(int modeCode) {
		spacing = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_10);

		mode = modeCode;
	}

	/**
	 * Given to every cartoon card each time it is bound, so a listener set later reaches only rows
	 * bound after that.
	 */
	private CartoonView.OnCoverClickListener listener;

	public void setOnBottomListener(CartoonView.OnCoverClickListener listener) {
		this.listener = listener;
	}

	// 每行显示三项
	@Override
	public int getCount() {
		// Row count is the ceiling of size / 3, so a short last row still gets a row; for example
		// 7 items give 7 / 3 + 1 = 3 rows.
		if (data == null || data.size() == 0) {
			return 0;
		}
		if (data.size() % 3 != 0) {
			return data.size() / 3 + 1;
		}
		return data.size() / 3;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		View itemView = null;
		MangaMoreViewHolder holder = null;
		// A new row inflates the layout and caches the holder in the tag; a recycled row reuses
		// that holder, so every view state below must be set again on each bind.
		if (convertView == null) {// 没有缓存
			itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_cartoons_more, null);
			holder = new MangaMoreViewHolder(itemView);
			itemView.setTag(holder);
		} else {
			itemView = convertView;
			holder = (MangaMoreViewHolder) itemView.getTag();// 取得缓存
		}

		// Restores visibility explicitly, because a recycled row keeps whatever its previous bind
		// left.
		holder.rightLayout.setVisibility(View.VISIBLE);

		// Only the first row gets the top spacing on both halves of the layout.
		if (position == 0) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.leftLayout.getLayoutParams();
			params.setMargins(0, spacing, 0, 0);
			holder.leftLayout.setLayoutParams(params);
			params = (RelativeLayout.LayoutParams) holder.rightLayout.getLayoutParams();
			params.setMargins(0, spacing, 0, 0);
			holder.rightLayout.setLayoutParams(params);
		} else {
			// Margins are reset to zero here so that a recycled first row does not keep its top
			// spacing when it appears lower in the list.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.leftLayout.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			holder.leftLayout.setLayoutParams(params);
			params = (RelativeLayout.LayoutParams) holder.rightLayout.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			holder.rightLayout.setLayoutParams(params);
		}

		// Index of the last item; slots beyond it have no data.
		int length = data.size() - 1;
		for (int i = 0; i < 3; i++) {
			// Column i of row position reads item position * 3 + i; for example row 2, column 1
			// reads item 7.
			int dataPosition = position * 3 + i;
			if (dataPosition <= length) {
				HomeMangaMoreResultEntity entity = data.get(dataPosition);
				// Items whose view type equals VIEW_TYPE_AD are drawn as cartoon cards in this
				// branch, and items equal to VIEW_TYPE_MANGA are drawn as ad views in the next
				// one.
				if (entity.getViewType() == VIEW_TYPE_AD) {
					CartoonDescriptor descriptor = new CartoonDescriptor();
					descriptor.setIsOver(entity.getMangaIsOver());
					descriptor.setAuthor(StringUtils.toStringOrEmpty(entity.getMangaAuthor()));
					descriptor.setColumnCount(3);
					descriptor.setMangaId(entity.getMangaId());
					descriptor.setCoverUrl(StringUtils.toStringOrEmpty(entity.getMangaCoverimageUrl()));
					descriptor.setName(StringUtils.toStringOrEmpty(entity.getMangaName()));
					descriptor.setNewestContent(StringUtils.toStringOrEmpty(entity.getMangaNewestContent()));
					descriptor.setShowNewestContent(true);
					// An item marked read has its newest flag forced to 0, whatever the entity
					// reports.
					if (entity.getIsRead() == 1) {
						descriptor.setIsNewest(0);
					} else {
						descriptor.setIsNewest(entity.getMangaIsNewest());
					}

					holder.cartoonViews[i].reset();
					// Mode 2 captions with the latest update time and mode 1 with the creation
					// time, each prefixed by a localized label.
					if (mode == 2) {
						descriptor.setShowExtraInfo(true);
						descriptor.setExtraInfo(parent.getContext().getResources().getString(R.string.str_getupdta_update) + ":" + TimeUtils.formatDate(entity.getMangaNewestTime()));
					} else if (mode == 3) {
						// Mode 3 hides the time icon and uses the entity's hot value as the
						// caption, without calling setShowExtraInfo.
						descriptor.setShowTimeIcon(false);
						descriptor.setExtraInfo(entity.getMangaHot());
					} else if (mode == 1) {
						descriptor.setShowExtraInfo(true);
						descriptor.setExtraInfo(parent.getContext().getResources().getString(R.string.str_b_getrelease) + ":" + TimeUtils.formatDate(entity.getMangaCreateTime()));
					}

					// The card is shown and the ad view in the same column hidden with INVISIBLE,
					// which keeps its space in the layout.
					holder.cartoonViews[i].setVisibility(View.VISIBLE);
					holder.adViews[i].setVisibility(View.INVISIBLE);
					holder.cartoonViews[i].setOnCartoonViewClick(listener);
					holder.cartoonViews[i].setDescriptor(descriptor);
					holder.cartoonViews[i].refresh();

				} else if (entity.getViewType() == VIEW_TYPE_MANGA) {
					// Reuses the descriptor owned by the ad view and changes it in place, rather
					// than building a new one as the card branch does.
					MangaMoreAdDescriptor mDescriptor = holder.adViews[i].getDescriptor();
					mDescriptor.setAds(entity.getAd().getAds());
					// Receives the index of the row's first item, not of this column, so all three
					// columns of a row pass the same value.
					mDescriptor.setPosition(position * 3);
					mDescriptor.setColumnCount(3);
					mDescriptor.setStartIndex(0);

					// Ad captions use the current time, not a time taken from the entity.
					if (mode == 2) {
						mDescriptor.setShowExtraInfo(true);
						mDescriptor.setExtraInfo(parent.getContext().getResources().getString(R.string.str_b_update) + ":" + TimeUtils.formatDate(TimeUtils.getCurrentTime()));
					} else if (mode == 3) {
						mDescriptor.setShowTimeIcon(false);
					} else if (mode == 1) {
						mDescriptor.setShowExtraInfo(true);
						mDescriptor.setExtraInfo(parent.getContext().getResources().getString(R.string.str_b_getrelease) + ":" + TimeUtils.formatDate(TimeUtils.getCurrentTime()));
					}

					holder.cartoonViews[i].setVisibility(View.INVISIBLE);
					holder.adViews[i].setVisibility(View.VISIBLE);
					holder.adViews[i].setDescriptor(mDescriptor);
					holder.adViews[i].loadAd();
				}
			} else {
				// Slots past the last item hide both views with INVISIBLE, so the remaining
				// columns keep their width and position.
				holder.cartoonViews[i].setVisibility(View.INVISIBLE);
				holder.adViews[i].setVisibility(View.INVISIBLE);
			}
		}

		// The refresh text and divider from the shared layout are hidden on every row.
		holder.refreshText.setVisibility(View.GONE);
		holder.divider.setVisibility(View.GONE);

		return itemView;
	}

	/**
	 * Holds three columns by index: cartoonViews[i] and adViews[i] share column i, matching the
	 * layout ids position1 to position3 and adview1 to adview3.
	 */
	private static class MangaMoreViewHolder {
		// 漫画card
		private CartoonView[] cartoonViews = new CartoonView[3];
		private MangaMoreAdView[] adViews = new MangaMoreAdView[3];

		private TextView refreshText;
		private View divider;

		private LinearLayout leftLayout;
		private LinearLayout rightLayout;

		public MangaMoreViewHolder(View convertView) {
			cartoonViews[0] = (CartoonView) convertView.findViewById(R.id.position1);
			cartoonViews[1] = (CartoonView) convertView.findViewById(R.id.position2);
			cartoonViews[2] = (CartoonView) convertView.findViewById(R.id.position3);
			adViews[0] = (MangaMoreAdView) convertView.findViewById(R.id.adview1);
			adViews[1] = (MangaMoreAdView) convertView.findViewById(R.id.adview2);
			adViews[2] = (MangaMoreAdView) convertView.findViewById(R.id.adview3);
			refreshText = (TextView) convertView.findViewById(R.id.tv_refresh);
			divider = convertView.findViewById(com.johnny.R.id.line1);

			leftLayout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
			rightLayout = (LinearLayout) convertView.findViewById(R.id.ll_layout2);
		}
	}
}
