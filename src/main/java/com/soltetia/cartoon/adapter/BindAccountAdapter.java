/*
 * Renders one row per third-party account: its logo, its name, an on/off switch image showing
 * whether it is bound, and a divider chosen by the row's position. Every call to bindItem hides
 * both dividers and then shows exactly one of them, so a reused row never keeps the divider it had
 * before.
 */
package com.soltetia.cartoon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.ThirdAccountEntity;
import com.kankan.manhua.R;

/**
 * account_bind适配器
 */

public class BindAccountAdapter extends TemplateAdapter<ThirdAccountEntity> {


    /**
     * Supplies the row layout resource to TemplateAdapter; the view ids used in bindItem must
     * exist in this layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.lv_bind_account_item;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, ThirdAccountEntity entity, int position) {
        ImageView logoView = holder.findView(R.id.iv_logo);
        TextView logoNameView = holder.findView(R.id.tv_logo_name);
        ImageView switchImageView = holder.findView(R.id.iv_switch);
        View halfLine = holder.findView(R.id.line_half);
        View line = holder.findView(R.id.line);
        halfLine.setVisibility(View.GONE);
        line.setVisibility(View.GONE);


        // A logo id of 0 means the account has no logo image, so the logo view is hidden instead
        // of being given resource 0.
        if (0 == entity.getLogoId()) {
            logoView.setVisibility(View.GONE);
        } else {
            logoView.setImageResource(entity.getLogoId());
        }
        logoNameView.setText(StringUtils.toStringOrEmpty(entity.getThirdName()));
        // Only an isBind value of exactly 0 shows the closed switch; any other value, such as 1,
        // shows the open one.
        switchImageView.setImageResource(entity.getIsBind() == 0 ? R.mipmap.switch_close : R.mipmap.switch_open);

        //最后一项显示整行分割线，其余显示半行分割线
        if (getCount() == (position + 1)) {
            // For example, with three accounts, position 2 gets the full-width line and positions
            // 0 and 1 get the half line.
            line.setVisibility(View.VISIBLE);
            halfLine.setVisibility(View.GONE);
        } else {
            halfLine.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);
        }
    }

}
