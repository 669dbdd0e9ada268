/*
 * Builds each recommended-book tile from a TxtRecommendBean: cover image, book name and a
 * finished-series icon. getItemView inflates a tile only when no recycled view is offered. It
 * keeps a ViewHolder in the view's tag so later calls reuse the three child lookups.
 */
package com.soltetia.cartoon.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.bean.TxtRecommendBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.kankan.manhua.R;

/**
 * 推荐阅读的适配器
 */
public class TxtRecommendAdapter extends BaseListAdapter<TxtRecommendBean> {

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			// Inflated with a null parent, so layout params from the root element of
			// hlv_d_recommend are not applied by a parent.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.hlv_d_recommend, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		TxtRecommendBean txtRecommendBean = getData().get(position);
		vh.nameText.setText(txtRecommendBean.getBookName());
		// The cover URL is stored as the image view's tag, and the image view is also given the
		// same URL string to load.
		vh.coverImage.setTag(txtRecommendBean.getBookCoverimageUrl());
		vh.coverImage.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(txtRecommendBean.getBookCoverimageUrl())));
		// Only bookIsOver 0 hides the finished icon; any other value shows it.
		vh.overIcon.setVisibility(txtRecommendBean.getBookIsOver() == 0 ? View.GONE : View.VISIBLE);
		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter. It is created once per inflated tile and
	 * read back from the tag on reuse.
	 */
	private static class ViewHolder {
		private SimpleDraweeView coverImage;
		private TextView nameText;
		private ImageView overIcon;

		private ViewHolder(View view) {
			coverImage = (SimpleDraweeView) view
					.findViewById(R.id.iv_cartoon_pic);
			nameText = (TextView) view.findViewById(R.id.tv_cartoon_name);
			overIcon = (ImageView) view.findViewById(R.id.iv_is_over);
		}
	}
}
