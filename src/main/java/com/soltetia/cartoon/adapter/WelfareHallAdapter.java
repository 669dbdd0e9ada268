/*
 * A welfare hall list that mixes head, title and content rows, choosing each row's layout from the
 * ordinal of its entity's item type. onCreateViewHolder inflates the layout for that ordinal, and
 * onBindViewHolder picks the fill logic by holder class. Content rows turn a numeric app status
 * into a button label and background, and send taps to an optional listener: a row tap passes the
 * entity id, a status tap passes the bound position. The item list is created with the adapter,
 * and addItems appends to it without notifying, so callers must trigger the refresh themselves.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.WelfareHallEntity;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.List;

public class WelfareHallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public static class ContentViewHolder extends RecyclerView.ViewHolder {
		View rootView;
		ImageView icon;
		TextView statusText;
		TextView contentText;
		TextView subContentText;
		View divider;

		ContentViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;
			icon = (ImageView) itemView.findViewById(R.id.iv_icon);
			statusText = (TextView) itemView.findViewById(R.id.tv_right);
			contentText = (TextView) itemView.findViewById(R.id.tv_content);
			subContentText = (TextView) itemView.findViewById(R.id.tv_sub_content);
			divider = itemView.findViewById(R.id.v_line);
		}
	}

	private LayoutInflater inflater;

	/**
	 * The orange background is set once, when the holder is created, and is not repeated on each
	 * bind.
	 */
	public static class HeadViewHolder extends RecyclerView.ViewHolder {
		TextView contentText;

		HeadViewHolder(View itemView) {
			super(itemView);
			itemView.setBackgroundColor(Color.parseColor("#FF7F4E"));
			contentText = (TextView) itemView.findViewById(R.id.tv_content);
		}
	}

	public static class TitleViewHolder extends RecyclerView.ViewHolder {
		View spaceView;
		TextView titleText;

		TitleViewHolder(View itemView) {
			super(itemView);
			spaceView = itemView.findViewById(R.id.v_space);
			titleText = (TextView) itemView.findViewById(R.id.tv_title);
		}
	}

	/**
	 * View types are these ordinals, so onCreateViewHolder and getItemViewType stay consistent
	 * even if the constants are reordered.
	 */
	public enum ITEM_TYPE {
		TYPE_HEAD, TYPE_TITLE, TYPE_CONTENT
	}

	private ArrayList<WelfareHallEntity> items = new ArrayList<>();
	private WelfareActionListener listener;

	public interface WelfareActionListener {

		void onUrlClick(String welfareAppId);

		void onItemClick(int pos);
	}

	/**
	 * Returns the live list, so changes the caller makes show up directly in the adapter.
	 */
	public List<WelfareHallEntity> getItems() {
		return items;
	}

	/**
	 * A null argument is ignored; because nothing is notified here, the caller must call a notify
	 * method after adding.
	 */
	public void addItems(List<WelfareHallEntity> datas) {
		if (datas == null) {
			return;
		}
		this.items.addAll(datas);
	}

	public void setListener(WelfareActionListener listener) {
		this.listener = listener;
	}

	private Context context;

	public WelfareHallAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		if (viewType == ITEM_TYPE.TYPE_HEAD.ordinal()) {
			View view = inflater.inflate(R.layout.item_welfare_head, parent, false);
			return new HeadViewHolder(view);
		} else if (viewType == ITEM_TYPE.TYPE_TITLE.ordinal()) {
			View view = inflater.inflate(R.layout.item_welfare_title, parent, false);
			return new TitleViewHolder(view);
		} else if (viewType == ITEM_TYPE.TYPE_CONTENT.ordinal()) {
			View view = inflater.inflate(R.layout.item_welfare_content, parent, false);
			return new ContentViewHolder(view);
		} else {
			return null;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final WelfareHallEntity entity = items.get(position);
		// A null entry binds nothing, so the holder keeps the content of whatever row it showed
		// before.
		if (entity == null) {
			return;
		}

		if (holder instanceof HeadViewHolder) {
			HeadViewHolder headHolder = (HeadViewHolder) holder;
			// The head content is parsed as HTML; when it is empty, the text set by an earlier
			// bind stays in place.
			if (!StringUtils.isEmptyString(entity.getContent())) {
				headHolder.contentText.setText(Html.fromHtml(entity.getContent()));
			}
		} else if (holder instanceof TitleViewHolder) {
			TitleViewHolder titleHolder = (TitleViewHolder) holder;
			// The title at adapter position 1 hides its top spacer, and titles at all other
			// positions show it.
			if (position == 1) {
				titleHolder.spaceView.setVisibility(View.GONE);
			} else {
				titleHolder.spaceView.setVisibility(View.VISIBLE);
			}
			titleHolder.titleText.setText(StringUtils.toStringOrEmpty(entity.getTitle()));
		} else if (holder instanceof ContentViewHolder) {
			ContentViewHolder contentHolder = (ContentViewHolder) holder;

			// Tapping anywhere on the row reports the entity id, read when the tap happens from
			// the entity captured at bind time.
			contentHolder.rootView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onUrlClick(entity.getId());
					}
				}
			});

			// Entries without an icon URL get a bundled icon, and the others are loaded through
			// the application's image loader with default options.
			if (StringUtils.isEmptyString(entity.getIcon())) {
				contentHolder.icon.setImageResource(R.mipmap.icon_w_open_app);
			} else {
				ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.toStringOrEmpty(entity.getIcon()), contentHolder.icon, ImageOptions.defaultOptions());
			}
			contentHolder.contentText.setText(StringUtils.toStringOrEmpty(entity.getContent()));
			contentHolder.subContentText.setText(StringUtils.toStringOrEmpty(entity.getSubContent()));
			// Text color and background are reset to the default style before the status switch,
			// so the white text and done background of status 4 cannot carry over into a recycled
			// row.
			contentHolder.statusText.setBackgroundResource(R.drawable.bg_w_item_not);
			contentHolder.statusText.setTextColor(this.context.getResources().getColor(R.color.color_front1));
			// Statuses 0, 7 and any unlisted value share one label; 1 prefers the entity's right
			// content when it is non-empty; 5, 6 and 8 switch to the over background; only 4
			// changes the text color.
			if (entity.getWelfareAppStatus() == 0) {
				contentHolder.statusText.setText("领取任务");
			} else if (entity.getWelfareAppStatus() == 1) {
				if (!StringUtils.isEmptyString(entity.getRightContent())) {
					contentHolder.statusText.setText(StringUtils.toStringOrEmpty(entity.getRightContent()));
				} else {
					contentHolder.statusText.setText("下载应用");
				}
			} else if (entity.getWelfareAppStatus() == 2) {
				contentHolder.statusText.setText("安装应用");
			} else if (entity.getWelfareAppStatus() == 3) {
				contentHolder.statusText.setText("打开应用");
			} else if (entity.getWelfareAppStatus() == 4) {
				contentHolder.statusText.setText("领取奖励");
				contentHolder.statusText.setTextColor(this.context.getResources().getColor(R.color.color_white));
				contentHolder.statusText.setBackgroundResource(R.drawable.bg_w_item_done);
			} else if (entity.getWelfareAppStatus() == 5) {
				contentHolder.statusText.setText("名额已满");
				contentHolder.statusText.setBackgroundResource(R.drawable.bg_w_item_over);
			} else if (entity.getWelfareAppStatus() == 6) {
				contentHolder.statusText.setText("  已过期  ");
				contentHolder.statusText.setBackgroundResource(R.drawable.bg_w_item_over);
			} else if (entity.getWelfareAppStatus() == 7) {
				contentHolder.statusText.setText("领取任务");
			} else if (entity.getWelfareAppStatus() == 8) {
				contentHolder.statusText.setText("  已完成  ");
				contentHolder.statusText.setBackgroundResource(R.drawable.bg_w_item_over);
			} else {
				contentHolder.statusText.setText("领取任务");
			}

			// Reports the position captured when this row was bound, not a position looked up at
			// tap time.
			contentHolder.statusText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(position);
					}
				}
			});
		}

	}

	@Override
	public int getItemViewType(int position) {
		// A null list, a negative position or a null entry falls back to the content type.
		if (items == null || position < 0) {
			return ITEM_TYPE.TYPE_CONTENT.ordinal();
		}
		if (items.get(position) == null) {
			return ITEM_TYPE.TYPE_CONTENT.ordinal();
		}
		return items.get(position).getItemType().ordinal();
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}
}
