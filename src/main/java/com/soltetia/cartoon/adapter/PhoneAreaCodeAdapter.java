/*
 * Shows phone area codes as "name code" rows grouped by title, with a group header shown only on
 * the first row of each group. SectionIndexer support is built on each item's group title, and
 * getView uses getSectionForPosition and getPositionForSection together to decide whether a row
 * starts its group. The adapter keeps the list it is given as its own field, so clear and
 * addAreaCodes change the caller's list directly.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.PhoneAreaCodeEntity;
import com.kankan.manhua.R;

import java.util.List;

public class PhoneAreaCodeAdapter extends BaseAdapter implements SectionIndexer {

	private List<PhoneAreaCodeEntity> areaCodes;
	private Context context;

	public PhoneAreaCodeAdapter(Context context) {
		this.context = context;
	}

	public PhoneAreaCodeAdapter(Context context, List<PhoneAreaCodeEntity> data) {
		this.context = context;
		areaCodes = data;
	}

	/**
	 * Clears the shared list in place and notifies only when it held items; an empty or null list
	 * is left unchanged with no notification.
	 */
	public void clear() {
		if (areaCodes != null && areaCodes.size() > 0) {
			areaCodes.clear();
			notifyDataSetChanged();
		}
	}

	public void setAreaCodes(List<PhoneAreaCodeEntity> data) {
		this.areaCodes = data;
		notifyDataSetChanged();
	}

	public List<PhoneAreaCodeEntity> getAreaCodes() {
		return areaCodes;
	}

	/**
	 * Requires a list already set through the two-argument constructor or setAreaCodes, because it
	 * appends to that list in place.
	 */
	public void addAreaCodes(List<PhoneAreaCodeEntity> data) {
		areaCodes.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
		if (StringUtils.isEmptyList(areaCodes)) {
			return 0;
		} else {
			return areaCodes.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return areaCodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PhoneAreaCodeEntity item = areaCodes.get(position);
		if (item == null) {
			return convertView;
		}

		View itemView = null;
		AreaViewHolder holder = null;
		if (convertView == null) {
			itemView = LayoutInflater.from(context).inflate(R.layout.lv_account_area_item, null);
			holder = new AreaViewHolder();
			holder.groupTitleText = (TextView) itemView.findViewById(R.id.tv_group);

			holder.nameText = (TextView) itemView.findViewById(R.id.tv_content);
			holder.subText = (TextView) itemView.findViewById(R.id.tv_sub_content);

			holder.arrowIcon = (ImageView) itemView.findViewById(R.id.iv_arrow);
			holder.rightText = (TextView) itemView.findViewById(R.id.tv_context_right);

			holder.layout = (RelativeLayout) itemView.findViewById(R.id.rl_layout);
			holder.halfLine = itemView.findViewById(R.id.line_half);
			holder.bottomLine = itemView.findViewById(R.id.line_bottom);
			holder.allLine = itemView.findViewById(R.id.line_all);
			itemView.setTag(holder);
		} else {
			itemView = convertView;
			holder = (AreaViewHolder) itemView.getTag();
		}

		// Line, text and icon visibility are set again on every bind, because recycled rows keep
		// the previous row's state.
		holder.halfLine.setVisibility(View.VISIBLE);
		holder.allLine.setVisibility(View.GONE);
		holder.bottomLine.setVisibility(View.VISIBLE);

		holder.subText.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bottomLine.getLayoutParams();
		params.height = ManhuarenApplication.dpToPx(1);
		params.setMargins(0, 0, 0, 0);
		holder.layout.setPadding(0, 0, 0, 0);

		holder.subText.setVisibility(View.GONE);
		holder.arrowIcon.setVisibility(View.INVISIBLE);
		holder.rightText.setVisibility(View.INVISIBLE);
		holder.nameText.setTextColor(context.getResources().getColor(R.color.color_2));
		// The name text gets space_10 padding on its left, top and bottom and none on its right.
		holder.nameText.setPadding((int) context.getResources().getDimension(com.yingqidm.pay.R.dimen.space_10), (int) context.getResources().getDimension(com.yingqidm.pay.R.dimen.space_10), 0, (int) context.getResources().getDimension(com.yingqidm.pay.R.dimen.space_10));
		holder.nameText.setText(item.getAreaName() + " " + item.getAreaCode());

		// 分组的第一项显示分组标题
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.groupTitleText.setVisibility(View.VISIBLE);
			holder.groupTitleText.setText(item.getGroupTitle());
		} else {
			holder.groupTitleText.setVisibility(View.GONE);
		}

		return itemView;
	}

	class AreaViewHolder {

		TextView groupTitleText;

		TextView nameText;
		TextView subText;
		ImageView arrowIcon;
		TextView rightText;

		RelativeLayout layout;
		View halfLine;
		View bottomLine;
		View allLine;
	}

	/**
	 * The section is the character code of the uppercased title's first character, so 'A' gives 65. Group
	 * titles must be non-empty.
	 */
	@Override
	public int getSectionForPosition(int position) {

		// Uppercasing makes titles "b" and "B" both give section 66, so they count as one group.
		return areaCodes.get(position).getGroupTitle().toUpperCase().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan that returns the first matching index, or -1 when no title starts with that
		// character, so each call from getView costs time in proportion to the list size.
		for (int i = 0; i < getCount(); i++) {
			if (areaCodes.get(i).getGroupTitle().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {

		// Returns no section labels; only the two position mappings above are implemented.
		return null;
	}
}
