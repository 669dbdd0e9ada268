/*
 * Shows member search results as rows holding only the user name, written into tv_content; binding
 * reads nothing else from the entity.
 */
package com.soltetia.cartoon.adapter;

import android.widget.TextView;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.MemberEntity;
import com.kankan.manhua.R;

public class MemberSearchAdapter extends TemplateAdapter<MemberEntity> {
    @Override
    protected int getLayoutId() {
        return R.layout.lv_member_search_item;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, MemberEntity entity, int position) {
        TextView iconView = (TextView) holder.findView(R.id.tv_content);
        iconView.setText(StringUtils.toStringOrEmpty(entity.getUserName()));
    }
}
