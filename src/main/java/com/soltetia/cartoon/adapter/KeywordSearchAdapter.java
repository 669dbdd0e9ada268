package com.soltetia.cartoon.adapter;

import android.text.Html;
import android.widget.TextView;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.KeywordMatchEntity;
import com.kankan.manhua.R;

/**
 * 关键词搜索适配器
 */
public class KeywordSearchAdapter extends TemplateAdapter<KeywordMatchEntity> {

    @Override
    protected int getLayoutId() {
        return R.layout.lv_search_content_item;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, KeywordMatchEntity item, int position) {
        // A null item leaves the row as it was last bound.
        if(null == item){
            return;
        }
        TextView nameView =  (TextView) holder.findView(R.id.tv_content);
        String str = StringUtils.toStringOrEmpty(item.getMangaName());
        // The name is replaced by the highlighted HTML when there is one.
        // Otherwise the plain name itself is rendered as HTML.
        String html = StringUtils.toStringOrEmpty(item.getMangaNameHtml());
        if (!html.isEmpty()) {
            str = html;
        }
        nameView.setText(Html.fromHtml(str));
    }
}
