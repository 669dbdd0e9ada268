/*
 * Renders gift coin history records as list rows and reuses views through a GiftCoinHistoryHolder
 * kept in each row's tag. Each row shows the original amount, a remaining-coin line styled with
 * size and colour spans, a status tag image, the brief, and a source line built from biz info and
 * a formatted timestamp. Status 0 and 2 use one colour set with the amount highlighted, and any
 * other status paints the background and whole line in color_4.
 */
package com.soltetia.cartoon.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.entity.GiftCoinHistoryEntity;
import com.kankan.manhua.R;

public class GiftCoinHistoryAdapter extends BaseListAdapter<GiftCoinHistoryEntity> {
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        GiftCoinHistoryHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_gift_history, null);
            holder = new GiftCoinHistoryHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (GiftCoinHistoryHolder) convertView.getTag();
        GiftCoinHistoryEntity entity = getItem(position);
        holder.countView.setText(StringUtils.toStringOrEmpty(entity.getOrignalAmount()));
        // The format string must put the amount directly after a three-character prefix, because
        // the spans below use the fixed offset 3.
        String coin = String.format(parent.getContext().getString(R.string.str_residue_coin), StringUtils.toStringOrEmpty(entity.getAvailableAmount()));
        Spannable WordtoSpan = new SpannableString(coin);
        // The prefix is 14dp, the amount 17dp and the rest 14dp. For example, amount "120" gives
        // the ranges 0–3, 3–6 and 6 to the end.
        WordtoSpan.setSpan(new AbsoluteSizeSpan(14, true), 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        WordtoSpan.setSpan(new AbsoluteSizeSpan(17, true), 3, entity.getAvailableAmount().length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        WordtoSpan.setSpan(new AbsoluteSizeSpan(14, true), entity.getAvailableAmount().length() + 3, WordtoSpan.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Status 0 and 2 colour the prefix and suffix color_2 and the amount color_8, against a
        // color_8 background.
        if (entity.getStatus() == 0 || entity.getStatus() == 2) {
            holder.backgroundLayout.setBackgroundResource(R.color.color_8);
            WordtoSpan.setSpan(new ForegroundColorSpan(parent.getResources().getColor(R.color.color_2)), 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            WordtoSpan.setSpan(new ForegroundColorSpan(parent.getResources().getColor(R.color.color_8)), 3, entity.getAvailableAmount().length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            WordtoSpan.setSpan(new ForegroundColorSpan(parent.getResources().getColor(R.color.color_2)), entity.getAvailableAmount().length() + 3, WordtoSpan.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            // Other statuses use color_4 for the background, the text colour and a span covering
            // all but the last character.
            holder.backgroundLayout.setBackgroundResource(R.color.color_4);
            holder.residueCoinView.setTextColor(parent.getResources().getColor(R.color.color_4));
            WordtoSpan.setSpan(new ForegroundColorSpan(parent.getResources().getColor(R.color.color_4)), 0, WordtoSpan.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        holder.residueCoinView.setText(WordtoSpan);
        // Status 0 hides the tag but keeps its space. Statuses 1, 2 and 3 each pick a tag image,
        // and any other status shows whatever image the recycled view already held.
        holder.tagImage.setVisibility(entity.getStatus() == 0 ? View.INVISIBLE : View.VISIBLE);
        if (entity.getStatus() == 1)
            holder.tagImage.setImageResource(R.mipmap.icon_gift_history_tag1);
        else if (entity.getStatus() == 2)
            holder.tagImage.setImageResource(R.mipmap.icon_gift_history_tag2);
        else if (entity.getStatus() == 3)
            holder.tagImage.setImageResource(R.mipmap.icon_gift_history_tag3);
        holder.validityView.setText(StringUtils.toStringOrEmpty(entity.getBrief()));
        // The source template takes the biz info first and then the formatted get-time timestamp.
        holder.fromView.setText(String.format(parent.getResources().getString(R.string.str_gift_history_from), StringUtils.toStringOrEmpty(entity.getBizInfo()), TimeUtils.formatTimestamp(entity.getGetTimestamp())));
        return convertView;
    }

    private class GiftCoinHistoryHolder {
        private RelativeLayout backgroundLayout;
        private TextView countView;
        private ImageView tagImage;
        private TextView residueCoinView;
        private TextView validityView;
        private TextView fromView;

        public GiftCoinHistoryHolder(View convertView) {
            backgroundLayout = (RelativeLayout) convertView.findViewById(R.id.rl_color8_layout);
            countView = (TextView) convertView.findViewById(R.id.tv_gift_count);
            tagImage = (ImageView) convertView.findViewById(R.id.iv_tag);
            residueCoinView = (TextView) convertView.findViewById(R.id.tv_residue_coin);
            validityView = (TextView) convertView.findViewById(R.id.tv_validity);
            fromView = (TextView) convertView.findViewById(R.id.tv_from);
        }
    }
}
