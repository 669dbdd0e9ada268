/*
 * Binds manga list entries to recycled row views and lets each row toggle whether the manga is
 * collected. getItemView reuses the BookListHolder kept in the row's tag and fills the cover,
 * name, intro, tags and an optional label. It then redraws the collect button through
 * updateCollectState and attaches a click handler. A tap goes through saveCollectState, which
 * redraws the button first, then inserts or deletes the current user's collect record, broadcasts
 * the change and shows a toast. The handler reads the button's selected flag as the current state,
 * so updateCollectState has to run on every bind.
 */
package com.soltetia.cartoon.adapter;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.CollectInfoBean;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.ActivityHelper;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.entity.BookListMangaEntity;
import com.soltetia.cartoon.module.save.MangaCollectStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.sync.SyncManager;
import com.kankan.manhua.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BookListAdapter extends BaseListAdapter<BookListMangaEntity> {
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected View getItemView(final int position, View convertView, ViewGroup parent) {
		BookListHolder holder = null;
		// Rows are inflated only when the list has no view to recycle; the holder is stored as the
		// tag so later binds skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_channel_item_view, null);
			holder = new BookListHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (BookListHolder) convertView.getTag();
		}
		final BookListMangaEntity entity = getItem(position);
		imageLoader.displayImage(StringUtils.toStringOrEmpty(entity.getMangaCoverimageUrl()),
				holder.coverView, ImageOptions.defaultOptions());
		holder.nameView.setText(StringUtils.toStringOrEmpty(entity.getMangaName()));
		holder.introView.setText(StringUtils.toStringOrEmpty(entity.getMangaContent()));
		holder.typeView.setText(StringUtils.toStringOrEmpty(entity.getMangaTags()));
		// Runs on every bind because a recycled row still carries the previous entry's selected
		// flag, and the click handler below reads that flag.
		updateCollectState(entity.is_isCollect(), holder.collectView);
		// A fresh listener per bind captures this row's entity and replaces the listener left by
		// whichever entry used the view before.
		holder.collectView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// v.isSelected() still holds the old state here, so its negation is the new one: a
				// selected button sets the flag to false and leads to a delete.
				entity.set_isCollect(!v.isSelected());
				saveCollectState(!v.isSelected(), (TextView) v, entity);
			}
		});
		// Logo types 1 to 5 index TAG_LABELS at type - 1 (type 3 reads index 2). Type 1 gets the
		// green background and types 2 to 5 the red one. Any other value hides the label, which
		// must be done explicitly on recycled rows.
		if (entity.getMangaLogoType() >= 1 && entity.getMangaLogoType() <= 5) {
			holder.labelView.setVisibility(View.VISIBLE);
			holder.labelView.setText(AppConfig.TAG_LABELS[entity.getMangaLogoType() - 1]);
			if (entity.getMangaLogoType() == 1) {
				holder.labelView.setBackgroundResource(ResourceIds.mipmap.bg_green_label);
			} else {
				holder.labelView.setBackgroundResource(ResourceIds.mipmap.bg_red_label);
			}
		} else {
			holder.labelView.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Sets the selected flag, the text and the left drawable together, so the button's look always
	 * matches the flag that the click handler reads.
	 */
	private void updateCollectState(boolean state, TextView v) {
		v.setSelected(state);
		v.setText(state ? ManhuarenApplication.getInstance().getString(R.string.str_md_collected)
				: ManhuarenApplication.getInstance().getString(R.string.str_md_uncollect2));
		Drawable drawable;
		if (state) {
			// The overload that takes a theme exists only from Lollipop on, so older devices use
			// the single-argument form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				drawable = ManhuarenApplication.getInstance().getResources()
						.getDrawable(ResourceIds.mipmap.d_icon_collect, ManhuarenApplication.getInstance().getTheme());
			} else {
				drawable = ManhuarenApplication.getInstance().getResources()
						.getDrawable(ResourceIds.mipmap.d_icon_collect);
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				drawable = ManhuarenApplication.getInstance().getResources()
						.getDrawable(ResourceIds.mipmap.d_icon_uncollect, ManhuarenApplication.getInstance().getTheme());
			} else {
				drawable = ManhuarenApplication.getInstance().getResources()
						.getDrawable(ResourceIds.mipmap.d_icon_uncollect);
			}
		}
		// setCompoundDrawables draws a drawable using its existing bounds, so they are set to its
		// minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		v.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * 保存收藏状态
	 */
	private void saveCollectState(boolean state, TextView v, BookListMangaEntity entity) {
		// The button is redrawn before storage is touched, so the UI reflects the tap even while
		// the record is being written.
		updateCollectState(state, v);
		if (state) {
			// 加入收藏
			CollectInfoBean info = new CollectInfoBean();
			// The bean stores the id as an int, while the delete branch passes the entity's id
			// unchanged.
			info.setMangaId(StringUtils.toInt(entity.getMangaId()));
			info.setMangaIsSerialize(entity.getMangaIsOver());
			info.setMangaCoverimageUrl(StringUtils.toStringOrEmpty(entity.getMangaCoverimageUrl()));
			info.setMangaName(StringUtils.toStringOrEmpty(entity.getMangaName()));
			info.setMangaIsNewest(entity.getMangaIsNewest());
			info.setMangaNewsectionTitle(StringUtils.toStringOrEmpty(entity
					.getMangaNewestContent()));
			info.setLastUpdateTimestamp(String.valueOf(SyncManager.currentTimestamp()));
			MangaCollectStore.insertCollect(UserSession.getUserId(), info);
		} else {
			// 取消收藏
			MangaCollectStore.deleteCollect(UserSession.getUserId(), entity.getMangaId(), false);
		}
		// Sent for both adding and removing, after the store call has returned.
		ActivityHelper.notifyCollectChanged(ManhuarenApplication.getInstance());
		ToastUtils.showToast(state ? ManhuarenApplication.getInstance().getString(R.string.str_d_collect_success)
				: ManhuarenApplication.getInstance().getString(R.string.str_d_uncollect_success), ToastUtils.ToastPersonType.SUCCEED);
	}

	/**
	 * Looks up the six child views once per inflated row, so that binding only assigns values to
	 * them.
	 */
	public static class BookListHolder extends RecyclerView.ViewHolder {
		private RecycledImageView coverView;
		private TextView nameView;
		private TextView collectView;
		private TextView introView;
		private TextView typeView;
		private TextView labelView;

		public BookListHolder(View convertView) {
			super(convertView);
			coverView = (RecycledImageView) convertView.findViewById(ResourceIds.id.iv_manga_conver);
			nameView = (TextView) convertView.findViewById(ResourceIds.id.tv_manga_name);
			collectView = (TextView) convertView.findViewById(ResourceIds.id.tv_collect);
			introView = (TextView) convertView.findViewById(ResourceIds.id.tv_manga_intro);
			typeView = (TextView) convertView.findViewById(ResourceIds.id.tv_manga_type);
			labelView = (TextView) convertView.findViewById(ResourceIds.id.tv_label);
		}
	}

}
