/*
 * Feeds a pinned-section list of reading history that mixes title rows with entry rows, each entry
 * being either a manga or a text book. getItemViewType picks the row kind from whether the item
 * has title text. getItemView inflates or reuses the matching holder and binds the entry's cover,
 * texts, status icons and continue button. The external edit-mode flag swaps the continue button
 * for a selection button. The shared click listener is attached only to entries that need no
 * purchase, and every entry's item is stored in the button's tag so the listener can find its row.
 */
package com.soltetia.cartoon.adapter;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.image.DraweeHierarchies;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.common.view.PinnedSectionListView;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.entity.ChangedReadhistoryEntity;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.entity.TxtReadhistoryInfoEntity;
import com.kankan.manhua.R;

public class ReadhistoryAdapter extends BaseListAdapter<ChangedReadhistoryEntity> implements
		PinnedSectionListView.PinnedSection {
	/************** private variables ****************/
	public static final int TYPE_MANGA = 0;
	/**
	 * Values returned by getItemViewType; they must stay below getViewTypeCount.
	 */
	public static final int TYPE_TITLE = 1;
	/**
	 * Shared by every readable row's continue button; it stays null until setClickListener is
	 * called.
	 */
	private View.OnClickListener clickListener;

	private boolean editMode = false;

	/************** public methods ****************/

	public void setEditMode(boolean editMode) {
		// Only stores the flag; rows show the new mode when they are next bound.
		this.editMode = editMode;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/************** override methods ****************/

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ReadhistoryHolder holder = null;
		TitleHolder titleHolder = null;
		// The type is resolved first so that the tag cast below matches the layout that was
		// inflated for that type.
		int type = getItemViewType(position);
		if (convertView == null) {
			if (type == TYPE_MANGA) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_book_item, null);
				holder = new ReadhistoryHolder(convertView);
				convertView.setTag(holder);
			} else if (TYPE_TITLE == type) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_book_title_item, null);
				titleHolder = new TitleHolder(convertView);
				convertView.setTag(titleHolder);
			}
		} else if (type == TYPE_MANGA) {
			holder = (ReadhistoryHolder) convertView.getTag();
		} else if (TYPE_TITLE == type) {
			titleHolder = (TitleHolder) convertView.getTag();
		}
		ChangedReadhistoryEntity itemInfo = getItem(position);
		if (type == TYPE_MANGA) {
			
			// Type 0 with a non-null manga record binds as a manga and type 1 with a non-null book
			// record binds as a book. Any other combination skips content binding, and only the
			// divider, selection and tag steps further down run.
			if (itemInfo.getReadhistoryType() == 0
					&& itemInfo.getMangaReadhistory() != null) {
				ReadhistoryInfoEntity readhistoryInfo = itemInfo.getMangaReadhistory();
				// 设置漫画封面
				if (StringUtils.isEmptyString(readhistoryInfo.getMangaCoverimageUrl())) {
					// An empty cover URL shows the bundled default image instead of starting a
					// load.
					holder.coverView.setImageResource(ResourceIds.mipmap.mhr_ic_default);
				} else {
					holder.coverView.setController(DraweeHierarchies.buildUriController(readhistoryInfo
							.getMangaCoverimageUrl()));
				}
				// 设置漫画名字、最新内容
				holder.nameView.setText(StringUtils.toStringOrEmpty(readhistoryInfo.getMangaName()));
				// The update prefix appears only when there is a newest-section name; otherwise
				// the text is cleared so a recycled row shows nothing.
				if (!StringUtils.isEmptyString(readhistoryInfo.getMangaNewsectionName())) {
					holder.newestContentView
							.setText(ManhuarenApplication.getInstance().getResources().getString(R.string.str_b_update)
									+ StringUtils.toStringOrEmpty(readhistoryInfo.getMangaNewsectionName()));
				} else {
					holder.newestContentView.setText("");
				}
				// Computed from the manga's update time and the history's own time, and used only
				// to decide whether the newest icon is shown.
				boolean compareTime = TimeUtils.isAfter(readhistoryInfo
						.getMangaLastUpdatetime(), readhistoryInfo.getLastUpdatetime());
				// 判断此条漫画阅读历史是否需要购买
				if (readhistoryInfo.getMangaSectionType() == 2
						|| readhistoryInfo.getMangaSectionType() == 3) {// true：需要购买，false：不需要购买
					// Entries needing purchase show the lock, use the color_4 style and prefix the
					// text with the "look at" string.
					holder.lockIcon.setVisibility(View.VISIBLE);
					holder.newestIcon.setVisibility(View.GONE);
					holder.goonReadView.setTextColor(parent.getContext().getResources().getColor(R.color.color_4));
					holder.goonReadView.setText(parent.getContext().getString(R.string.str_bh_look_at)
							+ StringUtils.toStringOrEmpty(readhistoryInfo.getSectionName()));
					// setBackground exists only from Jelly Bean on; older versions use
					// setBackgroundDrawable.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						holder.goonReadView.setBackground(parent.getContext().getResources()
								.getDrawable(R.drawable.bg_wither_line_color4_button));
					}else{
						holder.goonReadView.setBackgroundDrawable(parent.getContext().getResources()
								.getDrawable(R.drawable.bg_wither_line_color4_button));
					}
					
					// Removing the listener matters on recycled views, which may still hold the
					// listener set for a readable row.
					holder.goonReadView.setOnClickListener(null);
					holder.goonReadView.setClickable(false);
				} else {
					holder.lockIcon.setVisibility(View.GONE);
					holder.goonReadView.setTextColor(parent.getContext().getResources().getColor(R.color.color_8));
					holder.goonReadView.setText(parent.getContext().getString(R.string.str_bh_goon)
							+StringUtils.toStringOrEmpty(readhistoryInfo.getSectionName()));
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						holder.goonReadView.setBackground(parent.getContext().getResources()
								.getDrawable(R.drawable.bg_wither_line_color8_button));
					}else{
						holder.goonReadView.setBackgroundDrawable(parent.getContext().getResources()
								.getDrawable(R.drawable.bg_wither_line_color8_button));
					}
					
					// Readable rows get the shared listener, which identifies the entry through
					// the button's tag set below.
					holder.goonReadView.setOnClickListener(clickListener);
					holder.goonReadView.setClickable(true);
				}
				// 设置完结
				holder.isOverIcon.setVisibility(readhistoryInfo.getMangaIsOver() == 0 ? View.GONE : View.VISIBLE);
				// 设置最新
				if (holder.isOverIcon.getVisibility() == View.VISIBLE) {
					// A finished title never shows the newest icon.
					holder.newestIcon.setVisibility(View.GONE);
				} else {
					// The icon is shown only when the newest flag is 1 and compareTime is true;
					// for example, flag 1 with compareTime false hides it.
					holder.newestIcon.setVisibility(readhistoryInfo.getMangaIsNewest() == 1 && compareTime ? View.VISIBLE : View.GONE);
				}
				holder.authorView.setText(StringUtils.toStringOrEmpty(readhistoryInfo.getMangaAuthor()));
				// The text tag distinguishes books from manga: hidden here and shown in the book
				// branch.
				holder.txtTagIcon.setVisibility(View.GONE);
			} else if(itemInfo.getReadhistoryType() == 1
					&& itemInfo.getBookReadhistory() != null) {
				// Mirrors the manga branch using the book fields, including the same purchase rule
				// for section types 2 and 3.
				TxtReadhistoryInfoEntity readhistoryInfo = itemInfo.getBookReadhistory();
				// 设置封面
				if (StringUtils.isEmptyString(readhistoryInfo.getBookCoverimageUrl())) {
					holder.coverView.setImageResource(ResourceIds.mipmap.mhr_ic_default);
				} else {
					holder.coverView.setController(DraweeHierarchies.buildUriController(readhistoryInfo
							.getBookCoverimageUrl()));
				}
				// 设置名字、最新内容
				holder.nameView.setText(StringUtils.toStringOrEmpty(readhistoryInfo.getBookName()));
				if (!StringUtils.isEmptyString(readhistoryInfo.getBookNewsectionName())) {
					holder.newestContentView
							.setText(ManhuarenApplication.getInstance().getResources().getString(R.string.str_b_update)
									+ StringUtils.toStringOrEmpty(readhistoryInfo.getBookNewsectionName()));
				} else {
					holder.newestContentView.setText("");
				}
				// Compared against the history's update timestamp field, which the manga record
				// names differently.
				boolean compareTime = TimeUtils.isAfter(readhistoryInfo
						.getBookLastUpdateTime(), readhistoryInfo.getLastUpdateTimestamp());
				// 判断此条阅读历史是否需要购买
				if (readhistoryInfo.getBookSectionType() == 2
						|| readhistoryInfo.getBookSectionType() == 3) {// true：需要购买，false：不需要购买
					holder.lockIcon.setVisibility(View.VISIBLE);
					holder.newestIcon.setVisibility(View.GONE);
					holder.goonReadView.setTextColor(parent.getContext().getResources().getColor(R.color.color_4));
					holder.goonReadView.setText(parent.getContext().getString(R.string.str_bh_look_at)
							+ StringUtils.toStringOrEmpty(readhistoryInfo.getSectionName()));
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						holder.goonReadView.setBackground(parent.getContext().getResources()
								.getDrawable(R.drawable.bg_wither_line_color4_button));
					}else{
						holder.goonReadView.setBackgroundDrawable(parent.getContext().getResources()
								.getDrawable(R.drawable.bg_wither_line_color4_button));
					}
					
					holder.goonReadView.setOnClickListener(null);
					holder.goonReadView.setClickable(false);
				} else {
					holder.lockIcon.setVisibility(View.GONE);
					holder.goonReadView.setTextColor(parent.getContext().getResources().getColor(R.color.color_8));
					holder.goonReadView.setText(parent.getContext().getString(R.string.str_bh_goon)
							+StringUtils.toStringOrEmpty(readhistoryInfo.getSectionName()));
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						holder.goonReadView.setBackground(parent.getContext().getResources()
								.getDrawable(R.drawable.bg_wither_line_color8_button));
					}else{
						holder.goonReadView.setBackgroundDrawable(parent.getContext().getResources()
								.getDrawable(R.drawable.bg_wither_line_color8_button));
					}
					
					holder.goonReadView.setOnClickListener(clickListener);
					holder.goonReadView.setClickable(true);
				}
				// 设置完结
				holder.isOverIcon.setVisibility(readhistoryInfo.getBookIsOver() == 0 ? View.GONE : View.VISIBLE);
				// 设置最新
				if (holder.isOverIcon.getVisibility() == View.VISIBLE) {
					holder.newestIcon.setVisibility(View.GONE);
				} else {
					holder.newestIcon.setVisibility(readhistoryInfo.getBookIsNewest() == 1 && compareTime ? View.VISIBLE : View.GONE);
				}
				holder.authorView.setText(StringUtils.toStringOrEmpty(readhistoryInfo.getBookAuthor()));
				// Marks this entry as a text book rather than a manga.
				holder.txtTagIcon.setVisibility(View.VISIBLE);
			}
			// 设置分割线和分割线空白
			if (itemInfo.isLast()) {
				// The last entry of a group shows the closing line and spacing; other entries hide
				// them so recycled rows don't keep them.
				holder.endLineView.setVisibility(View.VISIBLE);
				holder.endSpaceView.setVisibility(View.VISIBLE);
			} else {
				holder.endLineView.setVisibility(View.GONE);
				holder.endSpaceView.setVisibility(View.GONE);
			}
			// The selection state is applied even while the button is hidden, so entering edit
			// mode shows the correct marks.
			holder.selectButton.setSelected(itemInfo.isSelect());
			// In edit mode the selection button takes the place of the continue button.
			if(editMode){
				holder.selectButton.setVisibility(View.VISIBLE);
				holder.goonReadView.setVisibility(View.GONE);
			}else{
				holder.selectButton.setVisibility(View.GONE);
				holder.goonReadView.setVisibility(View.VISIBLE);
			}
			// Set on every entry row, locked ones included, so any later click handler reads this
			// row's item rather than a recycled one.
			holder.goonReadView.setTag(itemInfo);
		} else if (TYPE_TITLE == type) {
			// Title rows show the title text and show or hide the spacer according to
			// isShowTitleSpace.
			titleHolder.timeView.setText(StringUtils.toStringOrEmpty(itemInfo.getTitleView()));
			if (!itemInfo.isShowTitleSpace()) {
				titleHolder.spaceView.setVisibility(View.GONE);
			} else {
				titleHolder.spaceView.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// A null item is treated as an entry row rather than a title row.
		final ChangedReadhistoryEntity itemInfo = getItem(position);
		if (itemInfo == null) {
			return TYPE_MANGA;
		}
		// An empty title marks an entry; any non-empty title makes the row a header.
		if (StringUtils.isEmptyString(itemInfo.getTitleView())) {
			return TYPE_MANGA;
		}
		return TYPE_TITLE;
	}

	@Override
	public boolean isItemViewTypePinned(int position) {
		// Only position 1 is pinned, whatever its row type; position 0 and every later position
		// scroll normally.
		return position == 1;
	}

	@Override
	public int getViewTypeCount() {
		// Must be greater than the largest value getItemViewType returns, which is 1.
		return 3;
	}

	/**
	 * Caches the entry row's child views so that getItemView only assigns values on each bind.
	 */
	public class ReadhistoryHolder {
		private SimpleDraweeView coverView;
		private ImageView newestIcon;
		private TextView nameView;
		private TextView newestContentView;
		private TextView goonReadView;
		private View endLineView;
		private View middleView;
		private View endSpaceView;
		private ImageView lockIcon;
		private ImageView isOverIcon;
		private TextView authorView;
		private ImageView txtTagIcon;// 小说特有标签
		public ImageView selectButton;
		public ReadhistoryHolder(View convertView) {
			selectButton = (ImageView) convertView.findViewById(ResourceIds.id.ibtn_select_item);
			coverView = (SimpleDraweeView) convertView.findViewById(ResourceIds.id.iv_manga_cover);
			newestIcon = (ImageView) convertView.findViewById(ResourceIds.id.iv_newest);
			nameView = (TextView) convertView.findViewById(ResourceIds.id.tv_manga_name);
			newestContentView = (TextView) convertView.findViewById(ResourceIds.id.tv_manga_newest_content);
			goonReadView = (TextView) convertView.findViewById(ResourceIds.id.tv_goon_read);
			middleView = convertView.findViewById(ResourceIds.id.v_middle);
			endLineView = convertView.findViewById(ResourceIds.id.v_end_line);
			endSpaceView = convertView.findViewById(ResourceIds.id.v_end_space);
			lockIcon = (ImageView) convertView.findViewById(ResourceIds.id.iv_lock);
			isOverIcon = (ImageView) convertView.findViewById(ResourceIds.id.iv_is_over);
			authorView = (TextView) convertView.findViewById(ResourceIds.id.tv_manga_author);
			txtTagIcon = (ImageView) convertView.findViewById(ResourceIds.id.iv_txt_tag);
		}
	}

	/**
	 * Caches the title row's text and spacer views.
	 */
	private class TitleHolder {
		private TextView timeView;
		private View spaceView;

		public TitleHolder(View convertView) {
			timeView = (TextView) convertView.findViewById(ResourceIds.id.tv_manga_newest_time);
			spaceView = convertView.findViewById(ResourceIds.id.v_space);
		}
	}
}
