/*
 * Binds topic replies into a shared post layout. Each bind first hides the badges and reward area,
 * restyles the labels, and indents the content. It then rebuilds the picture container with a
 * single text view holding the reply content, and finally fills in the author and time.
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
import com.soltetia.cartoon.common.view.TopicPicView;
import com.soltetia.cartoon.entity.RepliesResultEntity;
import com.kankan.manhua.R;

/**
 *话题回复列表适配器
 */
public class TopicReplyAdapter extends TemplateAdapter<RepliesResultEntity> {
    @Override
    protected int getLayoutId() {
        return R.layout.view_circle_hot_post;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, RepliesResultEntity item, int position) {
        SimpleDraweeView ivLeftHead = (SimpleDraweeView)holder.findView(R.id.iv_left_head);  //头像
        TextView tvLeftName = (TextView) holder.findView(R.id.tv_left_name);// 用户名
        TextView tvLeftTime = (TextView) holder.findView(R.id.tv_left_time);// 时间
        TextView tvLeftLv = (TextView) holder.findView(R.id.tv_left_lv);// 几楼
        TextView tvFromCircle = (TextView) holder.findView(R.id.tv_from_circle);// 圈子缩写
        LinearLayout llRightReward = (LinearLayout)holder.findView(R.id.ll_right_post_reward);// 礼物
        ImageView ivRightWonderful = (ImageView)holder.findView(R.id.iv_right_wonderful);// 精华
        ImageView ivRightSupport = (ImageView)holder.findView(R.id.iv_right_support);// 圈主，管理员
        ImageView ivRightHot = (ImageView)holder.findView(R.id.iv_right_hot);// 热门
        TextView tvContent = (TextView)holder.findView(R.id.tv_center);// 内容
        RelativeLayout layoutContent = (RelativeLayout)holder.findView(R.id.rl_bottom_commentary);// 评论底部
        TopicPicView topicPicView=(TopicPicView) holder.findView(R.id.ll_center);//添加图片
        RelativeLayout layoutPraise = (RelativeLayout)holder.findView(R.id.ib_bottom_praise);// 赞
        ImageView ivPraise = (ImageView)holder.findView(R.id.iv_bottom_praise);// 赞图标
        TextView tvPraise = (TextView)holder.findView(R.id.tv_bottom_praise);// 赞
        TextView tvRightFromCircle = (TextView)holder.findView(R.id.tv_right_from_circle);// 回复

        // Badges and the reward block are hidden and the labels restyled on every bind, so none of
        // them depend on what a reused row showed before.
        ivRightWonderful.setVisibility(View.GONE);
        ivRightSupport.setVisibility(View.GONE);
        ivRightHot.setVisibility(View.GONE);
        tvFromCircle.setVisibility(View.VISIBLE);
        tvFromCircle.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_4));
        llRightReward.setVisibility(View.GONE);
        tvRightFromCircle.setText(ManhuarenApplication.getInstance().getString(R.string.str_reply));//----->回复
        tvRightFromCircle.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_3));
        // The same space_65 left padding on the text and the picture container keeps both aligned
        // in one column.
        tvContent.setPadding((int) holder.getContext().getResources().getDimension(R.dimen.space_65),0,0,0);
        topicPicView.setPadding((int) holder.getContext().getResources().getDimension(R.dimen.space_65),0,0,0);
        // Clearing is needed because a new text view is added on each bind; without it, a reused
        // row would stack one more copy every time.
        topicPicView.removeAllViews();
        //主评论
        TextView tvCommentary=new TextView(holder.getContext());//   主评论
        // The reply content goes into this added view, styled as a 13 sp block cut to three lines
        // with an ending ellipsis on the recommend background.
        tvCommentary.setText(item.getContent());
        tvCommentary.setTextColor(holder.getContext().getResources().getColor(R.color.color_3));
        tvCommentary.setTextSize(13);
        tvCommentary.setMaxLines(3);
        tvCommentary.setEllipsize(TextUtils.TruncateAt.END);
        tvCommentary.setBackgroundResource(R.mipmap.bg_d_recommend);
        tvCommentary.setPadding(
                (int) holder.getContext().getResources().getDimension(R.dimen.space_10),
                (int) holder.getContext().getResources().getDimension(R.dimen.space_9),
                (int) holder.getContext().getResources().getDimension(R.dimen.space_5),
                (int) holder.getContext().getResources().getDimension(R.dimen.space_9));
        topicPicView.addView(tvCommentary);
        // Without an author, the avatar and name are left empty.
        if(item.getAuthor() != null) {
            // A null avatar or nickname becomes an empty string before parsing or display.
            ivLeftHead.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(item.getAuthor().getAvatar())));
            tvLeftName.setText(StringUtils.toStringOrEmpty(item.getAuthor().getNickName()));
        } else {
            ivLeftHead.setImageURI((Uri) null);
            tvLeftName.setText("");
        }
        // The post time is shown as given, with no formatting.
        tvLeftTime.setText(item.getPostTime());

    }
}
