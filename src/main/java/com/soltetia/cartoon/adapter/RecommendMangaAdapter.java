/*
 * Binds recommended manga items, showing name, cover and a finished badge. Row views are reused:
 * each inflated view keeps a ViewHolder in its tag so the child lookups run once per view, not
 * once per bind.
 */
package com.soltetia.cartoon.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.bean.GetMangaHideDetailBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.kankan.manhua.R;

public class RecommendMangaAdapter extends BaseListAdapter<GetMangaHideDetailBean.MangasBean> {
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the root's layout params come from the list rather
            // than the layout file.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hlv_d_recommend, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GetMangaHideDetailBean.MangasBean mangaBean = (GetMangaHideDetailBean.MangasBean) getData().get(position);
        // A null bean leaves a recycled row showing the previous manga.
        if (mangaBean != null) {
            holder.nameText.setText(mangaBean.getMangaName());
            // The cover URL is also kept as the view's tag, and a null URL is parsed as an empty
            // string.
            holder.coverImage.setTag(mangaBean.getMangaCoverimageUrl());
            holder.coverImage.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(mangaBean.getMangaCoverimageUrl())));
            // Only mangaIsOver 0 hides the badge; any other value shows it.
            holder.overTag.setVisibility(mangaBean.getMangaIsOver() == 0 ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }

    private static class ViewHolder {
        private SimpleDraweeView coverImage;
        private TextView nameText;
        private ImageView overTag;

        private ViewHolder(View view) {
            coverImage = (SimpleDraweeView) view.findViewById(R.id.iv_cartoon_pic);
            nameText = (TextView) view.findViewById(R.id.tv_cartoon_name);
            overTag = (ImageView) view.findViewById(R.id.iv_is_over);
        }
    }
}
