/*
 * Binds collected comics and novels into fixed-size cells of a three-column grid. The constructor
 * derives cell width, height and margin once from the screen's shorter side, and bindItem uses
 * them for every row. bindItem picks comic or novel fields by collect type and fills the cover,
 * title and progress text. It then decides the red dot, finished and lock icons, sets margins by
 * column, and shows the selection overlay when edit mode is on. setEditMode only stores the flag,
 * so a row changes only when it is bound again.
 */
package com.soltetia.cartoon.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.image.DraweeHierarchies;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.entity.ChangedCollectEntity;
import com.kankan.manhua.R;

/**
 * 收藏列表适配器（setEditMode()-是否编辑模式）
 */
public class CollectAdapter extends TemplateAdapter<ChangedCollectEntity> {
	/**
	 * Set on every cover, whose tag is the bound entity, so the listener can read the clicked item
	 * from the view's tag.
	 */
	private View.OnClickListener clickListener;
	private int itemWidth = 0;
	private int itemHeight = 0;
	/**
	 * Read during binding: in edit mode the red dot is hidden and the selection background and
	 * button are shown.
	 */
	private boolean editMode = false;
	private int margin;

	/**
	 * Four column gaps are subtracted before dividing by three. For example, a 1080 px shorter
	 * side and 30 px spacing give (1080 - 120) / 3 = 320 px wide and (int)(320 / 0.75) = 426 px
	 * tall, a 3:4 cover.
	 */
	public CollectAdapter() {
		int horizontalSpacing = (int) ManhuarenApplication.getInstance()
				.getResources().getDimension(R.dimen.space_10); // 列间距
		itemWidth = (ManhuarenApplication.getMinScreenSide()
				- horizontalSpacing *4) / 3;

		itemHeight = (int) (itemWidth / 0.75);
		// Five dp converted to pixels; the per-column margins below use it either once or doubled.
		margin = 5;
		margin = (int) ManhuarenApplication.dpToPxFloat(margin);
	}

	public void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean mode) {
		this.editMode = mode;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_collect;
	}

	@Override
	protected void bindItem(CommonViewHolder holder, ChangedCollectEntity item,
			int position) {
		SimpleDraweeView picDiv = (SimpleDraweeView) holder
				.findView(R.id.iv_pic);
		ImageView ivPoint = (ImageView) holder.findView(R.id.iv_point);//小红点
		ImageView ivSelect = (ImageView) holder.findView(R.id.iv_select);//选择button
		ImageView ivSelectBg = (ImageView) holder.findView(R.id.iv_select_bg);//选择背景
		TextView tvName = (TextView) holder.findView(R.id.tv_manga_name);
		TextView tvSection = (TextView) holder.findView(R.id.tv_manga_section);
		ImageView ivLock = (ImageView) holder.findView(R.id.iv_lock);//收费图标
		ImageView ivOver = (ImageView) holder.findView(R.id.iv_is_over);//完结图标
		ImageView ivTxtTag= (ImageView) holder.findView(R.id.iv_txt_tag);//小说标记
		// Type 0 reads comic info and type 1 reads novel info. Any other type, or a null info
		// object, leaves the text, image and icons untouched; only the tag, size, margins and
		// selection state below are set.
		if (item.getCollectType() == 0
				&& item.getMangaCollectInfo() != null) {
			if(StringUtils.isEmptyString(item.getMangaCollectInfo().getMangaCoverimageUrl())){
				picDiv.setImageResource(R.mipmap.mhr_ic_default);
			}else {
				DraweeController controller = DraweeHierarchies
						.buildUriController(item.getMangaCollectInfo()
								.getMangaCoverimageUrl());
				picDiv.setController(controller);
			}
			tvName.setText(StringUtils.toStringOrEmpty(item.getMangaCollectInfo().getMangaName()));
			// The placeholder is written back into the entity, so it stays on the item and later
			// binds see it as read history.
			if (TextUtils.isEmpty(item.getMangaCollectInfo().getReadHistorySection())) {
				item.getMangaCollectInfo().setReadHistorySection(
						ManhuarenApplication.getInstance().getResources()
								.getString(R.string.str_not_read));
			}
			tvSection.setText(StringUtils.toStringOrEmpty(item.getMangaCollectInfo().getReadHistorySection()) + "/"
					+ StringUtils.toStringOrEmpty(item.getMangaCollectInfo().getMangaNewsectionName()));
			ivOver.setVisibility(item.getMangaCollectInfo().getMangaIsOver() == 0 ? View.GONE
					: View.VISIBLE);
			if (editMode) {
				ivPoint.setVisibility(View.GONE);
			} else {
				// A finished title never shows the dot. Otherwise the dot shows only when the
				// newest flag is 1 and the check of last update time against last read time
				// returns true.
				if(ivOver.getVisibility()==View.VISIBLE){
					ivPoint.setVisibility(View.GONE);
				}else{
					boolean isTimeOut=TimeUtils.isUpdatedAfterRead(item.getMangaCollectInfo().getMangaLastUpdatetime(), item.getMangaCollectInfo().getMangaLastReadTime());
					boolean shouldVisible=item.getMangaCollectInfo().getMangaIsNewest()==1&&isTimeOut;
					ivPoint.setVisibility(shouldVisible ? View.VISIBLE
							: View.GONE);
				}
			}
			// Section types 2 and 3 override the earlier choices: the lock shows, the dot is
			// forced off, and the newest-section name is replaced by the lock text.
			if (item.getMangaCollectInfo().getMangaSectionType() == 2
					|| item.getMangaCollectInfo().getMangaSectionType() == 3) {
				ivLock.setVisibility(View.VISIBLE);
				ivPoint.setVisibility(View.GONE);
				tvSection.setText(StringUtils.toStringOrEmpty(item.getMangaCollectInfo().getReadHistorySection())
						+ "/"
						+ holder.getContext().getString(R.string.str_lock));
			} else {
				ivLock.setVisibility(View.GONE);
			}
			// The novel marker is hidden for comics and shown in the novel branch.
			ivTxtTag.setVisibility(View.GONE);
			//--------------------------------------漫画收藏end
		} else if (item.getCollectType() == 1
				&& item.getBookCollectInfo() != null) {
			if(StringUtils.isEmptyString(item.getBookCollectInfo().getBookCoverimageUrl())){
				picDiv.setImageResource(R.mipmap.mhr_ic_default);
			}else {
				DraweeController controller = DraweeHierarchies
						.buildUriController(item.getBookCollectInfo()
								.getBookCoverimageUrl());
				picDiv.setController(controller);
			}
			tvName.setText(StringUtils.toStringOrEmpty(item.getBookCollectInfo().getBookName()));
			if (TextUtils.isEmpty(item.getBookCollectInfo().getReadHistorySection())) {
				item.getBookCollectInfo().setReadHistorySection(
						ManhuarenApplication.getInstance().getResources()
								.getString(R.string.str_not_read));
			}
			tvSection.setText(StringUtils.toStringOrEmpty(item.getBookCollectInfo().getReadHistorySection()) + "/"
					+ StringUtils.toStringOrEmpty(item.getBookCollectInfo().getBookNewsectionName()));
			ivOver.setVisibility(item.getBookCollectInfo().getBookIsOver() == 0 ? View.GONE
					: View.VISIBLE);
			if (editMode) {
				ivPoint.setVisibility(View.GONE);
			} else {
				if(ivOver.getVisibility()==View.VISIBLE){
					ivPoint.setVisibility(View.GONE);
				}else{
					boolean isTimeOut=TimeUtils.isUpdatedAfterRead(item.getBookCollectInfo().getBookLastUpdateTime(), item.getBookCollectInfo().getBookLastReadTime());
					boolean shouldVisible=item.getBookCollectInfo().getBookIsNewest()==1&&isTimeOut;
					ivPoint.setVisibility(shouldVisible ? View.VISIBLE
							: View.GONE);
				}
			}
			if (item.getBookCollectInfo().getBookSectionType() == 2
					|| item.getBookCollectInfo().getBookSectionType() == 3) {// 收费模式
				ivLock.setVisibility(View.VISIBLE);
				ivPoint.setVisibility(View.GONE);
				tvSection.setText(StringUtils.toStringOrEmpty(item.getBookCollectInfo().getReadHistorySection())
						+ "/"
						+ holder.getContext().getString(R.string.str_lock));
			} else {
				ivLock.setVisibility(View.GONE);
			}

			ivTxtTag.setVisibility(View.VISIBLE);
		}
		picDiv.setTag(item);
		picDiv.setOnClickListener(clickListener);

		// The size is applied on every bind, so each cell gets the constructor's width and height
		// regardless of the layout's own values.
		RelativeLayout.LayoutParams picP = (RelativeLayout.LayoutParams) picDiv.getLayoutParams();
		picP.width = itemWidth;
		picP.height = itemHeight;
		picDiv.setLayoutParams(picP);
		//设置间隔
		RelativeLayout.LayoutParams picP_new = (RelativeLayout.LayoutParams) picDiv.getLayoutParams();
		// With margin m, column 0 gets 2m left and m right, column 1 gets m on both sides, and
		// column 2 gets m left and 2m right. Neighbouring cells are then 2m apart and the outer
		// edges are also 2m, e.g. 10 dp for an m of 5 dp. The top margin is 2m for all columns.
		switch (position % 3) {
			case 0:
				picP_new.setMargins(margin * 2, margin * 2, margin, 0);
				break;
			case 1:
				picP_new.setMargins(margin, margin * 2, margin, 0);
				break;
			case 2:
				picP_new.setMargins(margin, margin * 2, margin * 2, 0);
				break;
		}
		picDiv.setLayoutParams(picP_new);

		ivSelectBg.setVisibility(editMode ? View.VISIBLE : View.GONE);
		ivSelect.setVisibility(editMode ? View.VISIBLE : View.GONE);
		// The selection state is pushed on each bind, so the button's selected look follows the
		// entity's flag.
		ivSelect.setSelected(item.isSelect());

	}
}
