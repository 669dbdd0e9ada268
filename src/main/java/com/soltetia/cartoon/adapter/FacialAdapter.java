/*
 * Fills a grid of facial entries, each either an image icon or a text face. bindItem chooses by
 * isPic, uses getId as a drawable resource for images and getName for text, and sets the
 * visibility of both views on every bind because views are reused.
 */
package com.soltetia.cartoon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.bean.FacialBean;
import com.kankan.manhua.R;

public class FacialAdapter extends TemplateAdapter<FacialBean> {

    @Override
    protected int getLayoutId() {
        return R.layout.gv_item_facial;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, FacialBean data, int position) {
        ImageView iconImg = (ImageView) holder.findView(R.id.iv_facial);
        TextView yanText = (TextView) holder.findView(R.id.tv_yan_text);
        if (data.isPic()) {
            iconImg.setVisibility(View.VISIBLE);
            yanText.setVisibility(View.GONE);
            iconImg.setImageResource(data.getId());
        } else {
            iconImg.setVisibility(View.GONE);
            yanText.setText(data.getName());
            yanText.setVisibility(View.VISIBLE);
        }
    }
}
