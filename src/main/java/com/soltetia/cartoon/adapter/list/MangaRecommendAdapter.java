/*
 * Shows recommended manga as rows that each hold a cover image; the name is bound but kept hidden.
 * The constructor builds one set of display options shared by all rows: the default picture while
 * loading and on failure, memory and disk caching, and power-of-two downsampling. getItemView
 * inflates or reuses a row through the holder kept in its tag, then passes the picture URL to the
 * application's image loader.
 */
package com.soltetia.cartoon.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.entity.MangaRecommendEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class MangaRecommendAdapter extends BaseListAdapter<MangaRecommendEntity> {

    private DisplayImageOptions imageOptions;
    private Context context;

    public MangaRecommendAdapter(Context context) {
        this.context = context;
        // IN_SAMPLE_POWER_OF_2 decodes the cover at a size reduced by a power of two, which lowers
        // memory per image.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(ResourceIds.mipmap.mhr_ic_default)
                .showImageOnFail(ResourceIds.mipmap.mhr_ic_default)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        RecommendViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(ResourceIds.layout.hlv_game_recommend_item, null);
            holder = new RecommendViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecommendViewHolder) convertView.getTag();
        }


        // Reads from the base adapter's data list by position and casts the element to the entity
        // type.
        MangaRecommendEntity entity = (MangaRecommendEntity) getData().get(position);
        holder.nameView.setText(entity.getMangaName());
        // The name is set and then made GONE, so it takes no space in the row.
        holder.nameView.setVisibility(View.GONE);
        // The cover's tag records which URL the view is loading for.
        holder.coverImage.setTag(entity.getPic());
        // The URL passes through toStringOrEmpty, and while the load runs or if it fails the view
        // shows the default picture.
        ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.toStringOrEmpty(entity.getPic()), holder.coverImage, imageOptions);

        return convertView;

    }

    private static class RecommendViewHolder {
        private ImageView coverImage;
        private TextView nameView;

        private RecommendViewHolder(View contentView) {
            coverImage = (ImageView) contentView.findViewById(ResourceIds.id.iv_cartoon_pic);
            nameView = (TextView) contentView.findViewById(ResourceIds.id.tv_cartoon_name);
        }
    }

}
