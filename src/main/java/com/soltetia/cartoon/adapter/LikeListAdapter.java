/*
 * Binds like notifications into the row layout used for circle hot posts, reshaping that layout
 * for this list. The circle label is shown, the reward area and the right-hand circle label are
 * hidden, and the centre line gets fixed text. Each bind rebuilds the centre block around a newly
 * made TextView, which ends up holding the liked post's content. Avatar, nickname and time come
 * from the entity's liker and like time.
 */
package com.soltetia.cartoon.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.LikesResultEntity;
import com.kankan.manhua.R;

public class LikeListAdapter extends TemplateAdapter<LikesResultEntity> {
    @Override
    protected int getLayoutId() {
        return R.layout.view_circle_hot_post;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, LikesResultEntity entity, int position) {
        SimpleDraweeView iv_left_head = (SimpleDraweeView) holder.findView(R.id.iv_left_head);
        TextView tv_left_name = (TextView) holder.findView(R.id.tv_left_name);
        TextView tv_left_time = (TextView) holder.findView(R.id.tv_left_time);
        TextView tv_left_lv = (TextView) holder.findView(R.id.tv_left_lv);
        TextView tv_from_circle = (TextView) holder.findView(R.id.tv_from_circle);
        LinearLayout ll_right_post_reward = (LinearLayout)holder.findView(R.id.ll_right_post_reward);
        ImageView iv_right_wonderful = (ImageView) holder.findView(R.id.iv_right_wonderful);
        ImageView iv_right_support = (ImageView) holder.findView(R.id.iv_right_support);
        ImageView iv_right_hot = (ImageView) holder.findView(R.id.iv_right_hot);
        TextView tv_center = (TextView) holder.findView(R.id.tv_center);
        RelativeLayout rl_bottom_commentary = (RelativeLayout) holder.findView(R.id.rl_bottom_commentary);
        LinearLayout ll_center = (LinearLayout) holder.findView(R.id.ll_center);
        RelativeLayout ib_bottom_praise = (RelativeLayout) holder.findView(R.id.ib_bottom_praise);
        ImageView iv_bottom_praise = (ImageView) holder.findView(R.id.iv_bottom_praise);
        TextView tv_bottom_praise = (TextView) holder.findView(R.id.tv_bottom_praise);
        TextView tv_right_from_circle = (TextView) holder.findView(R.id.tv_right_from_circle);
        // The layout is shared with hot posts, so the parts this list does not use are switched
        // off here.
        tv_from_circle.setVisibility(View.VISIBLE);
        tv_from_circle.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_4));
        ll_right_post_reward.setVisibility(View.GONE);
        tv_right_from_circle.setVisibility(View.GONE);
        tv_center.setText("点赞了你的评论");
        // Both centre views get the same left indent, space_65 from the pay module's dimension
        // resources, so the label and the content block start at the same x position.
        tv_center.setPadding((int) holder.getContext().getResources().getDimension(com.yingqidm.pay.R.dimen.space_65), 0, 0, 0);
        ll_center.setPadding((int) holder.getContext().getResources().getDimension(com.yingqidm.pay.R.dimen.space_65), 0, 0, 0);
        // Cleared first because a new TextView is added below on every bind. Without this, a
        // reused row would stack one content view per bind.
        ll_center.removeAllViews();

        // Content view built in code: 13sp text, at most three lines ending in an ellipsis, over
        // the recommend background. Its padding is 10/9/5/9 (left, top, right, bottom), taken from
        // the space dimensions.
        TextView tablayout_tv = new TextView(holder.getContext());
        // Placeholder text; the last lines of bindItem overwrite it with the post content or an
        // empty string.
        tablayout_tv.setText("这是内容");
        tablayout_tv.setTextColor(holder.getContext().getResources().getColor(R.color.color_3));
        tablayout_tv.setTextSize(13);
        tablayout_tv.setMaxLines(3);
        tablayout_tv.setEllipsize(TextUtils.TruncateAt.END);
        tablayout_tv.setBackgroundResource(R.mipmap.bg_d_recommend);
        tablayout_tv.setPadding((int) holder.getContext().getResources().getDimension(com.yingqidm.pay.R.dimen.space_10),
                (int) holder.getContext().getResources().getDimension(com.yingqidm.pay.R.dimen.space_9),
                (int) holder.getContext().getResources().getDimension(com.yingqidm.pay.R.dimen.space_5),
                (int) holder.getContext().getResources().getDimension(com.yingqidm.pay.R.dimen.space_9));

        ll_center.addView(tablayout_tv);
        // Avatar and name come from the liker and are cleared when there is none.
        if (entity.getLiker() != null) {
            iv_left_head.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(entity.getLiker().getAvatar())));
            tv_left_name.setText(StringUtils.toStringOrEmpty(entity.getLiker().getNickName()));
        } else {
            iv_left_head.setImageURI(Uri.parse(""));
            tv_left_name.setText("");
        }
        // Name and time are set again below from the same fields, so their final values match
        // these.
        tv_left_time.setText(StringUtils.toStringOrEmpty(entity.getLikeTime()));
        if (entity.getLiker() != null) {
            tv_left_name.setText(StringUtils.toStringOrEmpty(entity.getLiker().getNickName()));
        }
        tv_left_time.setText(StringUtils.toStringOrEmpty(entity.getLikeTime()));
        // The block shows the liked post's content. With no post the text is empty, but the
        // background and padding still show.
        if (entity.getPost() != null) {
            tablayout_tv.setText(StringUtils.toStringOrEmpty(entity.getPost().getContent()));
        } else {
            tablayout_tv.setText("");
        }
    }
}
