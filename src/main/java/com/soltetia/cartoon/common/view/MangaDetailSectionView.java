/*
 * Shows a manga's chapter list as a grid on the detail page. It adds an order toggle, an update
 * line, an optional source banner and a "more" footer that expands a collapsed grid. A
 * MangaDetailDescriptor passed to setDescriptor holds the shared state: the section list, order
 * mode, show-all flag, detail and listeners. bind() then calls refreshView(), which turns that
 * state into adapter data and a grid height. The order button reverses the descriptor's list in
 * place, so every later read sees the new order. Chapter taps go through ChapterPayManager before
 * openSection, and a download listener registered while attached refreshes visible cells as
 * progress arrives.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.ReadActivity;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.read.ReadHideChecker;
import com.soltetia.cartoon.common.utils.MustPayChecker;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.module.download.ChapterDownloadListener;
import com.soltetia.cartoon.module.download.MangaChapterDownloader;
import com.soltetia.cartoon.module.download.ChapterDownloadManager;
import com.soltetia.cartoon.module.manga.ChapterPayManager;
import com.kankan.manhua.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;

/*
*  支持网格列表
* */

public class MangaDetailSectionView extends BaseCustomRlView {

	private MangaDetailGridView gridView;
	private SectionAdapter sectionAdapter;
	private RelativeLayout sectionHeadLayout;
	private TextView orderButton;
	private TextView updateText;
	private LinearLayout moreLayout;
	//来源
	private RelativeLayout frameLayout;
	private RecycledImageView frameSourceLogo;
	private TextView frameSourceText;
	//
	private MangaDetailDescriptor descriptor;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	public MangaDetailSectionView(Context context) {
		super(context);
	}

	public MangaDetailSectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MangaDetailSectionView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_md_tabview2;
	}

	@Override
	protected void initView(Context context) {
		sectionHeadLayout = (RelativeLayout) findViewById(R.id.rl_sectionlist_head);
		orderButton = (TextView) findViewById(R.id.tv_order_btn);
		updateText = (TextView) findViewById(R.id.tv_update);
		gridView = (MangaDetailGridView) findViewById(R.id.my_gridview);
		moreLayout = (LinearLayout) findViewById(R.id.ll_more_section);
		//来源
		frameLayout = (RelativeLayout) findViewById(R.id.rl_frame);
		// The source banner starts hidden; refreshView shows it only when the detail's frame flag
		// is 1.
		frameLayout.setVisibility(GONE);
		frameSourceLogo= (RecycledImageView) findViewById(R.id.tv_frame_source_logo);
		frameSourceText= (TextView) findViewById(R.id.tv_frame_source);
		//
		orderButton.setOnClickListener(createClickListener());
		moreLayout.setOnClickListener(createClickListener());
	}

	@Override
	public MangaDetailDescriptor getDescriptor() {
		// Before setDescriptor is called, this returns a new default on every call, so anything
		// set on that default is discarded rather than kept.
		return descriptor == null ? new MangaDetailDescriptor() : descriptor;
	}

	@Override
	public void setDescriptor(BaseMarker descriptor) {
		// The cast throws ClassCastException for any other BaseMarker subtype.
		this.descriptor = (MangaDetailDescriptor) descriptor;
	}

	public boolean bind() {
		// Registers the download listener so progress can refresh visible cells; it is removed when
		// the view leaves its window and added again when it comes back. bind() always reports false.
		ChapterDownloadManager.getInstance(ManhuarenApplication.getInstance()).addDownloadListener(
				downloadListener);
		refreshView();
		return false;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-adds the listener that onDetachedFromWindow removed, but only once a descriptor
		// exists.
		if (isReady()) {
			ChapterDownloadManager.getInstance(ManhuarenApplication.getInstance()).addDownloadListener(
					downloadListener);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Paired with the adds in onAttachedToWindow and bind(), so progress stops reaching the
		// grid while the view is out of its window.
		ChapterDownloadManager.getInstance(ManhuarenApplication.getInstance()).removeDownloadListener(
				downloadListener);
	}

	/**
	 * A request to enable scrolling (b true) is handled in two ways. For a short list (1 to 16
	 * sections) or a grid still collapsed behind "more", it reports reaching the top through the
	 * section listener and leaves grid scrolling unchanged. Otherwise the flag goes to the grid.
	 * For example, 10 sections with b true call onTop, while 40 sections after "more" was tapped
	 * enable scrolling; b false always reaches the grid.
	 */
	public void setScrollViewCanScrolling(boolean b) {
		if (gridView == null) return;
		//如果是16 或者转换之后，自己全屏了 -- 滚动到顶部
		if (b && ((!StringUtils.isEmptyList(getDescriptor().getSections()) &&
				getDescriptor().getSections().size() <= 16) || moreLayout.getVisibility() == View.VISIBLE)) {
			if(getDescriptor().getSectionListener()!=null) {
				getDescriptor().getSectionListener().onTop();
			}
		} else {
			gridView.setCanScroll(b);
		}
	}

	private View.OnClickListener createClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int i = view.getId();
				if (i == R.id.tv_order_btn) {
					// These checks stop a click that arrives before refreshView has set the
					// adapter.
					if (gridView == null || gridView.getAdapter() == null) return;
					if (gridView.getAdapter() instanceof SectionAdapter) {
						// The mode flips between 0 and 1 and the shared list is reversed in place;
						// the two must change together or the button label and the shown order
						// disagree.
						getDescriptor().setMode(getDescriptor().getMode() == 1 ? 0 : 1);
						Collections.reverse(getDescriptor().getSections());
						if (gridView != null) {
							refreshAdapterItems((SectionAdapter) gridView.getAdapter());
						}
						updateOrderButton();
					}
				} else if (i == R.id.ll_more_section) {
					// Height -1 is MATCH_PARENT. Setting the descriptor's reversed flag makes
					// refreshAdapterItems and later refreshView calls show every section instead
					// of the first 16.
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
					//全部显示，设置为 -1
					params.height = -1;
					gridView.setLayoutParams(params);
					moreLayout.setVisibility(GONE);
					getDescriptor().setReversed(true);
					if (gridView != null) {
						refreshAdapterItems((SectionAdapter) gridView.getAdapter());
					}

				}
			}
		};
	}

	/*刷新Item*/
	private void refreshAdapterItems(SectionAdapter sectionAdapter) {
		// The reversed flag is set when "more" expands the grid. With 30 sections it shows all 30;
		// without the flag, subList(0, 16) shows the first 16 in the current order. An empty list
		// leaves the adapter's data unchanged.
		if (getDescriptor().isReversed()) {
			//显示全部
			sectionAdapter.setData(getDescriptor().getSections());
		} else if (!StringUtils.isEmptyList(getDescriptor().getSections())) {
			//显示不够 16个，显示全部,显示超过16个，显示 前16个，后面的有更多按钮显示
			int showCount = getDescriptor().getSections().size() <= 16 ? getDescriptor().getSections().size() : 16;
			sectionAdapter.setData(getDescriptor().getSections().subList(0, showCount));
		}
	}

	/**
	 * 正向或反向 刷新
	 */
	private void refreshView() {

		// A null or empty list builds nothing, so the grid, update text and banner keep their
		// previous state.
		if (StringUtils.isEmptyList(getDescriptor().getSections())) return;
		// The current chapter is marked read before the adapter binds, so its cell and openSection
		// both see the history entry.
		markSectionRead(getDescriptor().getSections(), getDescriptor().getCurrentIndex());
		boolean isInitRefresh = false;

		// The adapter is created once with the descriptor's column count. Later calls reuse it and
		// only notify, so a changed column count has no effect after the first bind.
		if (sectionAdapter == null) {
			isInitRefresh = false;
			sectionAdapter = new SectionAdapter(getDescriptor().getColumn());
		} else {
			isInitRefresh = true;
		}
		//数据 mode - 01 - 点击按钮，正反向操作
		if (getDescriptor().isDataLoaded() && getDescriptor().getMode() == 0) {
			Collections.reverse(getDescriptor().getSections());
			getDescriptor().setDataLoaded(false);
		}
		updateOrderButton();
		refreshAdapterItems(sectionAdapter);
		if (isInitRefresh) {
			sectionAdapter.notifyDataSetChanged();
		} else {
			gridView.setAdapter(sectionAdapter);
		}
		//
		gridView.setmIOnTopListener(getDescriptor().getSectionListener());
		//此处用于更新时间
		if (getDescriptor().getDetail() != null && getDescriptor().getDetail().getMangaIsOver() == 1) {
			// Both texts start from getTitle() passed through TimeUtils.formatUpdateTime. Only the
			// suffix depends on whether the detail's over flag is 1, and a missing detail counts
			// as not over.
			updateText.setText(TimeUtils.formatUpdateTime(getDescriptor().getTitle()) + mContext.getString(R.string.str_md_is_over));
		} else {
			updateText.setText(TimeUtils.formatUpdateTime(getDescriptor().getTitle()) + mContext.getString(R.string.str_md_update_to) + StringUtils.toStringOrEmpty(getDescriptor().getAuthor()));
		}
		//显示整个gridview
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
		if (getDescriptor().isReversed()) {
			moreLayout.setVisibility(GONE);
			//显示全部高度
			params.height = -1;
		} else {
			// Rows are the ceiling of the section count divided by 4. For example, 17 sections
			// give 4 + 1 = 5 rows, so "more" shows and the height is capped at 4 rows; 16 sections
			// give exactly 4 rows and no "more".
			int rowCount = 0;
			if (!StringUtils.isEmptyList(getDescriptor().getSections())) {
				rowCount = getDescriptor().getSections().size() / 4 + (getDescriptor().getSections().size() % 4 > 0 ? 1 : 0);
			}
			if (rowCount <= 4) {
				moreLayout.setVisibility(GONE);
			} else {
				moreLayout.setVisibility(VISIBLE);
			}
			//最多显示 4 行
			params.height = LayoutUtils.getGridHeight(rowCount > 4 ? 4 : rowCount);
		}
		gridView.setLayoutParams(params);
		// The banner shows only when the detail's frame flag is 1 and is hidden again on any
		// refresh where it is not.
		if(getDescriptor().getDetail() !=null && getDescriptor().getDetail().getIsFrame() == 1 ){
			frameLayout.setVisibility(View.VISIBLE);
			frameSourceText.setText(StringUtils.toStringOrEmpty(getDescriptor().getDetail().getFrameSource()));
			imageLoader.displayImage(StringUtils.toStringOrEmpty(getDescriptor().getDetail().getFrameSourceLogo()), frameSourceLogo, ImageOptions.plainOptions());
		}else {
			frameLayout.setVisibility(View.GONE);
		}

	}


	/**
	 * 1. 简单一个item全部刷新// 2. item局部刷新
	 */
	private class SectionAdapter extends BaseListAdapter<MangaSectionEntity> {

		//总数
		private int column = 0;

		/**
		 * The column count is stored once and given to every cell as its total count in bindItem.
		 */
		public SectionAdapter(int column) {
			this.column = column;
		}

		@Override
		protected View getItemView(int position, View convertView,
								   ViewGroup parent) {

			// Cells are recycled through the holder stored as the view's tag; refreshItem relies
			// on that tag to rebind a visible cell.
			SectionItemHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gv_item_d_dialog_section, null);
				viewHolder = new SectionItemHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (SectionItemHolder) convertView.getTag();
			}
			// 更改数据
			MangaSectionEntity section = getItem(position);
			bindItem(position, viewHolder, section);

			// Each section is tracked at most once per entity: isShow is set after the event, so
			// scrolling the cell back into view does not repeat it. With no detail loaded, nothing
			// is tracked or marked.
			if (!section.isShow() && getDescriptor().getDetail() != null) {
				//统计
				EventTracker.trackEmptyStringPairC(mContext, getDescriptor().getDetail().getMangaName(), section.getSectionName());
				section.setIsShow(true);
			}

			// A new click handler is attached on every bind, tagged with the detail screen's class
			// name as its source.
			viewHolder.sectionView.setSectionViewClick(new SectionClickHandler(DetailActivity.class.getSimpleName()));
			return convertView;
		}

		private void bindItem(int position, SectionItemHolder viewHolder, MangaSectionEntity section) {

			// The cell's own descriptor is updated and rebound, not replaced. loadedCount carries
			// the cell position, totalCount the column count, and selectedIndex comes straight
			// from this view's descriptor field.
			SectionDescriptor descriptor = viewHolder.sectionView.getDescriptor();
			descriptor.setSection(section);
			descriptor.setPage(0);
			descriptor.setPageSize(10);
			descriptor.setTotalCount(column);
			descriptor.setLoadedCount(position);
			descriptor.setSelectedIndex(MangaDetailSectionView.this.descriptor.getSelectedIndex());
			viewHolder.sectionView.setDescriptor(descriptor);
			viewHolder.sectionView.bind();

		}

		/**
		 * Rebinds one cell in place without notifying the adapter. The position maps to a child
		 * index relative to the first visible item: with item 8 first on screen, position 11 is
		 * child 3. Off-screen positions are skipped, since getItemView binds them when they scroll
		 * in.
		 */
		public void refreshItem(int position, MangaSectionEntity section) {
			if (gridView == null) return;
			int firstPositon = gridView.getFirstVisiblePosition();
			int visibleIndex = position - firstPositon;
			if (visibleIndex < 0 || visibleIndex >= gridView.getChildCount()) {
				return;
			}
			View view = gridView.getChildAt(visibleIndex);
			if (view == null) return;
			bindItem(position, (SectionItemHolder) view.getTag(), section);
		}

		private class SectionItemHolder {

			private SectionView sectionView;

			public SectionItemHolder(View view) {
				sectionView = (SectionView) view.findViewById(R.id.sectionview);
			}
		}
	}

	/**
	 * @param sections 章节
	 * @param selectedId 选择的章节 id
     * @return 是否找到该章节
     */
	private boolean markSectionRead(ArrayList<MangaSectionEntity> sections, int selectedId) {
		// A selectedId of -1 means no current chapter. Only the first section with a matching id
		// is changed, then the loop stops; refreshView ignores the return value.
		if (StringUtils.isEmptyList(sections) || selectedId == -1) {
			return false;
		}

		boolean result = false;
		for (int i = 0; i < sections.size(); i++) {
			MangaSectionEntity sectionEntity = sections.get(i);
			if (sectionEntity.getSectionId() == selectedId) {
				//强制变为已读
				sectionEntity.setIsRead(0);
				sectionEntity.setReadHistoryEntity(getDescriptor().getHistory());
				result = true;
				break;
			}
		}
		return result;
	}


	/*正序，倒序 文字*/
	private void updateOrderButton() {
		Drawable img;
		// Mode 0 shows the decrease label with the down icon, and any other mode shows the
		// increase label. The version check picks the theme-aware getDrawable overload that exists
		// from API 21.
		if (getDescriptor().getMode() == 0) {
			//正序 -- 显示正序
			orderButton.setText(mContext.getString(R.string.str_md_order_decrease));
			if (Build.VERSION.SDK_INT >= 21) {
				img = mContext.getResources().getDrawable(R.mipmap.icon_md_order_down, mContext.getTheme());
			} else {
				img = mContext.getResources().getDrawable(R.mipmap.icon_md_order_down);
			}
			// setCompoundDrawables needs explicit bounds, so the drawable is first sized to its
			// minimum width and height.
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			orderButton.setCompoundDrawables(img, null, null, null);
		} else {
			//反序 --显示升序
			orderButton.setText(mContext.getString(R.string.str_md_order_increase));
			if (Build.VERSION.SDK_INT >= 21) {
				img = mContext.getResources().getDrawable(R.mipmap.icon_md_order, mContext.getTheme());
			} else {
				img = mContext.getResources().getDrawable(R.mipmap.icon_md_order);
			}
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			orderButton.setCompoundDrawables(img, null, null, null);
		}
	}

	private void openSection(MangaSectionEntity section) {

		// Only vulgar-flagged manga go through the read check; when it returns true, the chapter
		// is not opened.
		if (getDescriptor().getDetail() != null && getDescriptor().getDetail().getMangaIsVulgar()==1) {
			// 被拦截时不再继续打开章节
			if (ReadHideChecker.interceptVulgarRead(mContext, getDescriptor().getDetail().getMangaId(), section.getSectionId(), getDescriptor().getDetail().getMangaName(), getDescriptor().getDetail().getMangaSectionType(), section.getSectionUrl(),
					0, 0,
					getDescriptor().getDetail().getIsFrameApp()==1, getDescriptor().getDetail().getFrameAppUrl(),
					getDescriptor().getDetail().getMangaIsOver(),
					getDescriptor().getDetail().getMangaVulgarDescription(),getDescriptor().getDetail().getMangaVulgarImage(),
					getDescriptor().getDetail().getMangaVulgarTitle(),getDescriptor().getDetail().getAppDiversion())) {
				return;
			}
		}

		// Types 0 and 1 open the in-app reader, types 4 and 5 go to ReadHideChecker's external
		// openers, and any other type does nothing.
		if (section.getSectionType() == 0 || section.getSectionType() == 1) {//本地阅读
			Intent intent = new Intent(mContext, ReadActivity.class);
			intent.putExtra("mangaId", getDescriptor().getDetail().getMangaId());
			intent.putExtra("mangaName", getDescriptor().getDetail().getMangaName());

			// Pages default to 0. They are overwritten below only for a section marked read that
			// carries a history entry, such as the one set in markSectionRead.
			intent.putExtra("appReadPage", 0);
			intent.putExtra("remoteReadPage", 0);

			intent.putExtra("sectionId", section.getSectionId());
			if (section.getIsRead() == 0 && section.getReadHistoryEntity() != null) {
				intent.putExtra("appReadPage", section.getReadHistoryEntity().getSectionApppage());
				intent.putExtra("remoteReadPage", section.getReadHistoryEntity().getSectionPage());
			}
			intent.putExtra("isMustPay", MustPayChecker.getComicMustPay(getDescriptor().getDetail().getMangaId()));
			mContext.startActivity(intent);
			getDescriptor().getDetail().setGoToReadActivity(true);

		} else if (section.getSectionType() == 4) {
			ReadHideChecker.openExternalSection(mContext, getDescriptor().getDetail().getMangaName(), section.getSectionUrl(), getDescriptor().getDetail().getIsFrameApp() == 1, getDescriptor().getDetail().getFrameAppUrl());

		} else if (section.getSectionType() == 5) {
			ReadHideChecker.openExternalLink(mContext, section.getSectionUrl(), getDescriptor().getDetail().getIsFrameApp() == 1, getDescriptor().getDetail().getFrameAppUrl());
		}

	}

	/**
	 * Progress is applied only when its mangaId equals the descriptor's selected index. Every
	 * adapter item with the matching sectionId gets the new count, state and current count, and
	 * refreshItem redraws it if it is visible.
	 */
	ChapterDownloadListener downloadListener = new ChapterDownloadListener() {
		@Override
		public void onDownloadProgress(MangaChapterDownloader.DownloadProgress progress) {
			if (progress != null) {
				int mangaId = progress.mangaId;
				if (getDescriptor().getSelectedIndex() != mangaId)
					return;
				int sectionId = progress.sectionId;
				int offlineState = progress.offlineState;
				int count = progress.count;
				int curCount = progress.curCount;
				SectionAdapter adapter = (SectionAdapter) gridView.getAdapter();
				if (adapter != null) {
					for (int i = 0; i < adapter.getData().size(); i++) {
						MangaSectionEntity section = adapter.getItem(i);
						if (sectionId == section.getSectionId()) {
							section.setCount(count);
							section.setOfflineState(offlineState);
							section.setCurCount(curCount);
							adapter.refreshItem(i, section);
						}
					}
				}
			}
		}
	};

	/**
	 * A tap goes to ChapterPayManager, which calls sectionListener back with the chosen section or
	 * a cancel; long clicks are ignored.
	 */
	private class SectionClickHandler implements SectionView.SectionClickListener {

		String sourceName = "";

		public SectionClickHandler(String sourceName) {
			this.sourceName = sourceName;
		}

		@Override
		public void onSectionClick(MangaSectionEntity section, int position,
				int mode) {
			if (section == null) {
				return;
			}
			ChapterPayManager.openSection((BaseActivity) mContext, MangaDetailSectionView.this.descriptor.getSelectedIndex(), section, sectionListener, ManhuarenApplication.getInstance().getString(R.string.str_pay_go_login_toast1));
		}

		@Override
		public void onSectionLongClick(MangaSectionEntity section, int position,
				int mode) {
		}

	}

	/**
	 * Both callbacks reset ChapterPayManager.isProcessing: on select after openSection returns,
	 * and on cancel at once.
	 */
	ChapterPayManager.SectionClickListener sectionListener = new ChapterPayManager.SectionClickListener() {

		@Override
		public void onSectionSelected(MangaSectionEntity section) {
			openSection(section);
			ChapterPayManager.isProcessing = false;
		}

		@Override
		public void onCancel() {
			ChapterPayManager.isProcessing = false;
		}
	};


	@Override
	public boolean isReady() {
		// Only a descriptor passed to setDescriptor counts; getDescriptor's default fallback does
		// not.
		return descriptor != null;
	}
}
