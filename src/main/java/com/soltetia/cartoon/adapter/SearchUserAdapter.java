/*
 * Binds each user in a search result to a list row: the avatar URL goes to a Fresco image view, a
 * fixed follow icon to the right image, and the nickname to the text view, with TemplateAdapter
 * calling bindItem once per row.
 */
package com.soltetia.cartoon.adapter;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.UserInfoEntity;
import com.kankan.manhua.R;

public class SearchUserAdapter extends TemplateAdapter<UserInfoEntity> {

    @Override
    protected int getLayoutId() {
        return R.layout.lv_search_user_item;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, UserInfoEntity userInfo, int position) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.findView(R.id.iv_head);//头像
        ImageView ivRight = (ImageView) holder.findView(R.id.iv_right);
        TextView contentView = (TextView) holder.findView(R.id.tv_content);
        // A null entry returns before any view is set, so a recycled row keeps what it showed for
        // its previous user.
        if (userInfo == null) {
            return;
        }
        simpleDraweeView.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(userInfo.getAvatar())));
        ivRight.setImageResource(R.mipmap.icon_oh_atteation_normal);
        contentView.setText(StringUtils.toStringOrEmpty(userInfo.getNickName()));
    }

}
