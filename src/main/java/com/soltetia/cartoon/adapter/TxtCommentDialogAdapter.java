/*
 * Renders hot comments for the comment dialog and handles like, report, content and admin clicks
 * on each row. bindItem fills a reused row from a CommentDialogEntity and attaches listeners that
 * capture that entity. A like click starts praiseComment or cancelPraise. Their callbacks change
 * the entity's count and praise flag, then call refreshCommentItem, which finds the row on screen
 * and runs getView on it again, so bindItem redraws it. Admin actions come back through
 * adminCallback, which removes the entity from the adapter.
 */
package com.soltetia.cartoon.adapter;

import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.TxtCommentDialogActivity;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.ContentParserBean;
import com.soltetia.cartoon.bean.PraiseCommentBean;
import com.soltetia.cartoon.common.report.ReportLauncher;
import com.soltetia.cartoon.common.utils.EmojiUtils;
import com.soltetia.cartoon.common.utils.IdTagUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.ExpandableTextView;
import com.soltetia.cartoon.entity.CommentDialogEntity;
import com.soltetia.cartoon.module.admin.callback.OperateCallback;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

/**
 * 热评
 */
public class TxtCommentDialogAdapter extends TemplateAdapter<CommentDialogEntity> {

    /**
     * Shared by all rows. Each bindView overwrites it with the row just bound, and both request
     * callbacks read this field rather than a view captured per row.
     */
    private TextView niceView;

    /**
     * Passed to every admin click listener. When an operation reports a CommentDialogEntity, that
     * entity is removed from the adapter. Null or any other type is ignored.
     */
    private OperateCallback adminCallback = new OperateCallback() {
        @Override
        public void onOperated(Object e) {
            if (e == null) {
                return;
            }

            if (e instanceof CommentDialogEntity) {
                remove((CommentDialogEntity) e);
            }
        }
    };

    /**
     * Used only by refreshCommentItem. If setListView is never called, like replies still update
     * the entity but no row is redrawn until the list rebinds it by itself.
     */
    private ListView listView;

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Row layout handed to TemplateAdapter; every view id looked up in bindItem must exist in it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.lv_detail_comment_item;
    }

    @Override
    protected void bindItem(final CommonViewHolder holder, final CommentDialogEntity entity, final int position) {
        //-- null check  Begin --//
        if (null == entity) {
            // A null entity leaves the reused row showing whatever it was last bound with.
            return;
        }
        //-- null check  End --//

        SimpleDraweeView headImageView = holder.findView(R.id.iv_head);
        TextView userNameView = holder.findView(R.id.tv_user_name);
        TextView timeView = holder.findView(R.id.tv_time);
        ImageView deleteImageView = holder.findView(R.id.iv_delete_comment);
        ExpandableTextView expandableTextView = holder.findView(R.id.text_view_expandable);
        LinearLayout subCommentLl = holder.findView(R.id.ll_comment_sub);
        TextView sectionView = holder.findView(R.id.tv_comment_section);
        TextView replyView = holder.findView(R.id.tv_comment_reply);
        niceView = holder.findView(R.id.tv_comment_nice);
        // A tag of 1 means the like button is ready. A click clears the tag so repeat taps are
        // ignored, and the request's reply sets it back to 1 by redrawing the row.
        niceView.setTag(1);
        TextView userTagView = holder.findView(R.id.tv_user_tag);
        LinearLayout tagLayout = holder.findView(R.id.ll_tag);

        ImageView vipHatIcon = holder.findView(R.id.iv_vip_hat);
        ImageView vipCard = holder.findView(R.id.iv_level);
        ImageView vipYearCard = holder.findView(R.id.iv_level_year);

        ImageView reportImageView = holder.findView(R.id.iv_report);

        View line = holder.findView(R.id.line);
        TextView dialogueLookView = holder.findView(R.id.tv_dialogue_look);

        //-- 设置头像 昵称 等信息 Begin --//
        headImageView.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(entity.getUserHeadimageUrl())));

        // A fixed phrase in the user name is replaced with another before display. The same
        // replacement is applied to the reply target's name below.
        userNameView.setText(StringUtils.toStringOrEmpty(entity.getUserName()).replace("示例应用", "演示应用"));
        //-- 设置头像 昵称 等信息 End --//


        //-- 设置admin操作 begin --//
        LinearLayout ll_admin = (LinearLayout) holder.findView(R.id.ll_admin);
        TextView tv_admin_del = (TextView) holder.findView(R.id.tv_admin_del);
        TextView tv_admin_del_push = (TextView) holder.findView(R.id.tv_admin_del_push);
        TextView tv_admin_pass = (TextView) holder.findView(R.id.tv_admin_pass);
        TextView tv_admin_more_op = (TextView) holder.findView(R.id.tv_admin_more_op);
        // Paint.setFlags replaces the whole flag set, so anti-aliasing is switched back on right
        // after it. Reversing each pair of calls would drop anti-aliasing. All four admin links
        // get the same treatment on every bind.
        tv_admin_del.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_admin_del.getPaint().setAntiAlias(true); //抗锯齿
        tv_admin_del_push.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_admin_del_push.getPaint().setAntiAlias(true); //抗锯齿
        tv_admin_pass.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_admin_pass.getPaint().setAntiAlias(true); //抗锯齿
        tv_admin_more_op.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_admin_more_op.getPaint().setAntiAlias(true); //抗锯齿
        //-- 设置admin操作 end --//

        // 设置点赞数 和时间
        if (entity.getCommentHots() <= 0) {
            // A count of 0 or below shows the localized like label instead of a number. A count of
            // 5 shows "5".
            niceView.setText(holder.getContext().getResources().getString(R.string.str_nice));
        } else {
            niceView.setText(entity.getCommentHots() + "");
        }

        // isPraise 0 draws the button unselected; any other value draws it selected.
        if (entity.getIsPraise() == 0) {
            niceView.setSelected(false);
        } else {
            niceView.setSelected(true);
        }
        timeView.setText(TimeUtils.formatTime(StringUtils.toStringOrEmpty(entity.getCommentTime())));

        // 子评论
        subCommentLl.setVisibility(View.GONE);

        //-- 构造富文本 begin --//
        if (entity.getToUserId() > 0) {
            ContentParserBean contentParserBean = new ContentParserBean();
            contentParserBean.setType("mention");
            contentParserBean.setUserId(entity.getToUserId());
            contentParserBean.setUserName(StringUtils.toStringOrEmpty(entity.getToUserName()).replace("示例应用", "演示应用"));
            contentParserBean.setIgnoreAtSymbol(1);
            String toUserNameSpan = EmojiUtils.parseMentionText(contentParserBean);

            String topContent = holder.getContext().getResources().getString(R.string.str_reply) + toUserNameSpan + ": ";
            topContent += StringUtils.toStringOrEmpty(entity.getCommentContent());

            expandableTextView.setText(EmojiUtils.toEmojiSpannable(holder.getContext(), topContent));
        } else {
            expandableTextView.setText(EmojiUtils.toEmojiSpannable(holder.getContext(), StringUtils.toStringOrEmpty(entity.getCommentContent())));
        }
        //-- 构造富文本 end --//


        // 最后一项隐藏分割线
        if (position == getCount() - 1) {
            // INVISIBLE, not GONE, so the last row keeps the divider's space. For example, with 4
            // comments, only position 3 hides it.
            line.setVisibility(View.INVISIBLE);
        } else {
            line.setVisibility(View.VISIBLE);
        }


        // 响应点赞点击
        niceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null tag means a request for this view is already running, so the click is
                // dropped. The entity's current isPraise picks the request: 1 cancels the like,
                // and any other value sends one.
                if (v.getTag() != null) {
                    v.setTag(null);
                    // 点赞/取消点赞
                    if (entity.getIsPraise() == 1) {
                        cancelPraise(entity);
                    } else {
                        praiseComment(entity);
                    }
                }
            }
        });

        // 响应举报点击
        reportImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports with type 1, passing the topic and comment ids as strings along with the
                // author and the comment text.
                ReportLauncher.reportPost(v.getContext(), entity.getUserId(), entity.getUserName(),
                        1,
                        entity.getTopicId() + "",
                        entity.getCommentId() + "",
                        StringUtils.toStringOrEmpty(entity.getCommentContent()));
            }
        });

        // 响应评论内容点击
        expandableTextView.setOnContentClickListener(new ExpandableTextView.OnContentClickListener() {
            @Override
            public void onContentClick() {
                ((TxtCommentDialogActivity) holder.getContext()).onCommentClick(entity, position);
            }
        });


        // VIP adjust
        IdTagUtils.setVipIcons(entity.getVip(), vipHatIcon, vipCard, vipYearCard);
        // VIP adjust
        int leftSpace = 0;
        // setVipIcons decides which cards are visible, and the width of each visible card is added
        // to the tag offset. Level card only gives space_35, year card only gives space_36, and
        // both give their sum.
        if (vipCard.getVisibility() == View.VISIBLE) {
            leftSpace += (int) (ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_35) + 0);
        }
        if (vipYearCard.getVisibility() == View.VISIBLE) {
            leftSpace += (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_36);
        }

        IdTagUtils.setIdTags(entity.getIdTags(),
                userNameView,
                userTagView,
                tagLayout,
                leftSpace);


        // Authority type 1 shows the admin links and puts the like button in INVISIBLE, which
        // keeps its space. Every other type hides the admin views with GONE and shows the like
        // button.
        if (UserSession.getAuthorityType() == 1) {
            ll_admin.setVisibility(View.VISIBLE);
            tv_admin_more_op.setVisibility(View.VISIBLE);
            niceView.setVisibility(View.INVISIBLE);
        } else {
            ll_admin.setVisibility(View.GONE);
            tv_admin_more_op.setVisibility(View.GONE);
            niceView.setVisibility(View.VISIBLE);
        }
        // Admin listeners are attached only when the context is a BaseActivity. Each of the four
        // links gets its own listener built from the same comment data and adminCallback.
        if (holder.getContext() instanceof BaseActivity) {
            tv_admin_more_op.setOnClickListener(((BaseActivity) holder.getContext()).createAdminClickListener(entity.getCommentId(), entity.getTopicId(), StringUtils.toInt(entity.getUserId()), entity.getUserName(), adminCallback, entity));
            tv_admin_del_push.setOnClickListener(((BaseActivity) holder.getContext()).createAdminClickListener(entity.getCommentId(), entity.getTopicId(), StringUtils.toInt(entity.getUserId()), entity.getUserName(), adminCallback, entity));
            tv_admin_del.setOnClickListener(((BaseActivity) holder.getContext()).createAdminClickListener(entity.getCommentId(), entity.getTopicId(), StringUtils.toInt(entity.getUserId()), entity.getUserName(), adminCallback, entity));
            tv_admin_pass.setOnClickListener(((BaseActivity) holder.getContext()).createAdminClickListener(entity.getCommentId(), entity.getTopicId(), StringUtils.toInt(entity.getUserId()), entity.getUserName(), adminCallback, entity));
        }
    }


    /**
     * 点赞评论
     *
     * @param hotCommentEntity
     */
    private void praiseComment(final CommentDialogEntity hotCommentEntity) {
        if (null == hotCommentEntity) {
            return;
        }

        // The entity is changed only after the server answers. Every reply path ends in
        // refreshCommentItem, and that redraw runs bindItem, which sets the row's like tag back to
        // 1 and makes it tappable again.
        ApiRequests.praiseBookComment(hotCommentEntity.getCommentId(),
                new MHRCallbackListener<PraiseCommentBean>() {
                    @Override
                    public void onAsyncPreOriginal(String originalData) {
                        Logger.debug(originalData);
                    }

                    @Override
                    public void onSuccess(PraiseCommentBean result) {
                        // A null result leaves the count and flag unchanged. The row is only
                        // redrawn, which also restores its tag.
                        if (null == result) {
                            refreshCommentItem(listView, hotCommentEntity.getCommentId());
                            return;
                        }
                        // A successful like raises the count by one and marks the comment liked.
                        // For example, 5 becomes 6 and the button is drawn selected.
                        hotCommentEntity.setCommentHots(hotCommentEntity.getCommentHots() + 1);
                        hotCommentEntity.setIsPraise(1);

                        refreshCommentItem(listView, hotCommentEntity.getCommentId());

                        // 重置标记
                        niceView.setTag(1);
                    }

                    @Override
                    public void onCustomException(String detailMessage, String errorCode) {
                        // The toast shows the error code, not detailMessage. The entity is not
                        // changed.
                        ToastUtils.show(StringUtils.toStringOrEmpty(errorCode), ToastUtils.ToastPersonType.FAILURE);
                        refreshCommentItem(listView, hotCommentEntity.getCommentId());
                    }

                    @Override
                    public void onFailure(HttpException httError) {
                        // No toast appears for a null exception, but the row is still redrawn.
                        if (null != httError) {
                            ToastUtils.show(StringUtils.toStringOrEmpty(httError.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                        }
                        refreshCommentItem(listView, hotCommentEntity.getCommentId());
                    }
                });
    }

    /**
     * 取消点赞评论
     *
     * @param hotCommentEntity
     */
    private void cancelPraise(final CommentDialogEntity hotCommentEntity) {
        if (null == hotCommentEntity) {
            return;
        }

        // Mirror of praiseComment, using the cancel endpoint and reversing the count and flag on
        // success.
        ApiRequests.cancelBookCommentPraise(hotCommentEntity.getCommentId(),
                new MHRCallbackListener<PraiseCommentBean>() {
                    @Override
                    public void onAsyncPreOriginal(String originalData) {
                        Logger.debug(originalData);
                    }

                    @Override
                    public void onSuccess(PraiseCommentBean result) {
                        if (null == result) {
                            refreshCommentItem(listView, hotCommentEntity.getCommentId());
                            return;
                        }

                        // The count is lowered with no lower bound. For example, 6 becomes 5, and
                        // 0 would become -1, which bindItem shows as the like label because it is
                        // 0 or below.
                        hotCommentEntity.setCommentHots(hotCommentEntity.getCommentHots() - 1);
                        hotCommentEntity.setIsPraise(0);

                        refreshCommentItem(listView, hotCommentEntity.getCommentId());

                        // 重置标记
                        niceView.setTag(1);
                    }

                    @Override
                    public void onCustomException(String detailMessage, String errorCode) {
                        ToastUtils.show(StringUtils.toStringOrEmpty(errorCode), ToastUtils.ToastPersonType.FAILURE);
                        refreshCommentItem(listView, hotCommentEntity.getCommentId());
                    }

                    @Override
                    public void onFailure(HttpException httError) {
                        if (null != httError) {
                            ToastUtils.show(StringUtils.toStringOrEmpty(httError.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                        }
                        refreshCommentItem(listView, hotCommentEntity.getCommentId());
                    }
                });
    }

    /**
     * 刷新指定的评论
     * @param lv
     * @param commentId
     */
    private void refreshCommentItem(ListView lv,int commentId){
        // Only positions currently on screen are searched. If the comment has scrolled off,
        // nothing is redrawn here, and the changed entity is shown when its row is next bound.
        if(lv != null){
            int visiblePosition = lv.getFirstVisiblePosition(); // 获得当前可见范围的第一个条目的位置信息
            int lastVisiblePosition = lv.getLastVisiblePosition();// 获得最后一个可见条目的位置
            for (int i = visiblePosition;i <= lastVisiblePosition; i++) {
                // Rows are matched by commentId, and every non-null item is cast to
                // CommentDialogEntity.
                if(lv.getItemAtPosition(i) != null && commentId == ((CommentDialogEntity) lv.getItemAtPosition(i)).getCommentId()){
                    // Child views are indexed from the first visible row. For example, if the
                    // first visible position is 10 and i is 12, the row is child 2.
                    View child = lv.getChildAt(i - visiblePosition);
                    // Passing the existing child as convertView rebinds that row in place. The
                    // loop stops at the first match.
                    getView(i,child,lv);
                    break;
                }
            }
        }
    }
}
