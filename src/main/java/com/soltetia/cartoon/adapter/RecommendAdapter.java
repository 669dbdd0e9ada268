/*
 * Shows recommended comics as list rows with a cover, a name and a finished badge. Views are kept
 * in a RecommendHolder stored as the row tag, so each recycled row skips the view lookups.
 */
package com.soltetia.cartoon.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.MangaRecommendEntity;
import com.kankan.manhua.R;

public class RecommendAdapter extends BaseListAdapter<MangaRecommendEntity> {
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        RecommendHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hlv_d_recommend, null);
            holder = new RecommendHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (RecommendHolder) convertView.getTag();
        // Reads from getData() by index rather than through getItem.
        MangaRecommendEntity entity = getData().get(position);
        holder.nameView.setText(entity.getMangaName());
        // The cover URL is also stored as the image view's tag.
        holder.coverImage.setTag(entity.getMangaCoverimageUrl());
        // A null URL becomes an empty string before parsing, so setImageURI receives an empty Uri.
        holder.coverImage.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(entity.getMangaCoverimageUrl())));
        // Any nonzero is-over value shows the badge. It is reset on every bind because rows are
        // recycled.
        holder.overImage.setVisibility(entity.getMangaIsOver()  == 0?View.GONE:View.VISIBLE);
        return convertView;
    }

    /**
     * Being static, the holder keeps no reference to the adapter.
     */
    private static class RecommendHolder {
        private SimpleDraweeView coverImage;
        private TextView nameView;
        private ImageView overImage;

        private RecommendHolder(View convertView) {
            coverImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_cartoon_pic);
            nameView = (TextView) convertView.findViewById(R.id.tv_cartoon_name);
            overImage = (ImageView) convertView.findViewById(R.id.iv_is_over);
        }
    }
}
