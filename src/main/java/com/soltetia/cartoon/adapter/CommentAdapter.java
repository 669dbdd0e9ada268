/*
 * Binds comment rows: the author's avatar, name and tags, the like count, a reply prefix, the
 * time, and which delete and admin controls the current user sees. Reply, like and content taps go
 * to one shared listener, which reads the comment and its position back from view tags. Deleting
 * asks for confirmation, calls the server, and on success removes the row whose id matches. Admin
 * actions report back through adminCallback, which removes the returned comment. Until the setters
 * are called, no progress is shown, admin listeners get an empty session id, and shared taps do
 * nothing.
 */
package com.soltetia.cartoon.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.PostCommentDialogActivity;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.ContentParserBean;
import com.soltetia.cartoon.common.dialog.ConfirmDialog;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.utils.EmojiUtils;
import com.soltetia.cartoon.common.utils.IdTagUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.ExpandableTextView;
import com.soltetia.cartoon.entity.CommentInfoEntity;
import com.soltetia.cartoon.module.admin.callback.OperateCallback;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.HashMap;

public class CommentAdapter extends TemplateAdapter<CommentInfoEntity>
{
    /**
     * Passed to every admin listener; stays empty until setSessionId is called.
     */
    private String sessionId = "";
    /**
     * Used only to show and hide progress around deletion, and may stay null.
     */
    private BaseActivity activity;
    /**
     * Shared by the reply, like and content views; it tells rows apart through the tags set in
     * bindItem.
     */
    private View.OnClickListener clickListener;

    /**
     * Runs after an admin operation. Only a CommentInfoEntity result removes a row, matched by
     * equals through remove. Null and other types are ignored.
     */
    private OperateCallback adminCallback = new OperateCallback()
    {
        @Override public void onOperated(Object object)
        {
            if(object == null)
            {
                return;
            }

            if(object instanceof CommentInfoEntity)
            {
                remove((CommentInfoEntity)object);
            }
        }
    };

    public void setClickListener(View.OnClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    public void setActivity(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.lv_detail_comment_item;
    }

    @Override
    protected void bindItem(final CommonViewHolder holder, final CommentInfoEntity entity, int position)
    {
        if(entity == null)
        {
            return;
        }

        final SimpleDraweeView headView = (SimpleDraweeView)holder.findView(R.id.iv_head);
        final TextView nameView = (TextView)holder.findView(R.id.tv_user_name);
        final TextView timeView = (TextView)holder.findView(R.id.tv_time);
        final ImageView deleteView = (ImageView)holder.findView(R.id.iv_delete_comment);
        ExpandableTextView expandableTextView = (ExpandableTextView)holder.findView(R.id.text_view_expandable);
        LinearLayout llCommentSub =(LinearLayout)holder.findView(R.id.ll_comment_sub);
        final TextView sectionView = (TextView)holder.findView(R.id.tv_comment_section);
        final TextView replyView = (TextView)holder.findView(R.id.tv_comment_reply);
        final TextView niceView = (TextView)holder.findView(R.id.tv_comment_nice);
        final View lineView = holder.findView(R.id.line);
        final TextView tvDialogueLook =(TextView)holder.findView(R.id.tv_dialogue_look);
        final TextView tvUserTag =(TextView)holder.findView(R.id.tv_user_tag);
        final LinearLayout ll_admin =(LinearLayout)holder.findView(R.id.ll_admin);
        final TextView admin_del =(TextView)holder.findView(R.id.tv_admin_del);
        final TextView admin_del_push =(TextView)holder.findView(R.id.tv_admin_del_push);
        final TextView admin_pass =(TextView)holder.findView(R.id.tv_admin_pass);
        final TextView tv_admin_more_op =(TextView)holder.findView(R.id.tv_admin_more_op);

        // setFlags replaces all of the paint's flags with the underline flag alone, so
        // anti-aliasing is switched back on right after for each admin text.
        admin_del.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        admin_del.getPaint().setAntiAlias(true);//抗锯齿
        admin_del_push.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        admin_del_push.getPaint().setAntiAlias(true);//抗锯齿
        admin_pass.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        admin_pass.getPaint().setAntiAlias(true);//抗锯齿
        tv_admin_more_op.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_admin_more_op.getPaint().setAntiAlias(true);//抗锯齿

        if(entity.getAuthor() != null)
        {
            headView.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(entity.getAuthor().getAvatar())));
            nameView.setText(StringUtils.toStringOrEmpty(entity.getAuthor().getNickName()));

            IdTagUtils.showIdTags(entity.getAuthor().getIdTags(), nameView, tvUserTag);
        }
        else
        {
            // Empty values clear what a recycled row showed for an earlier comment's author.
            headView.setImageURI(Uri.parse(""));
            nameView.setText("");
            tvUserTag.setVisibility(View.GONE);
        }

        // A count of zero or less shows the like label instead of a number; 0 shows the label and
        // 5 shows "5".
        if(entity.getZanTotal() <= 0)
        {
            niceView.setText(holder.getContext().getResources().getString(R.string.str_nice));
        }
        else 
            niceView.setText(entity.getZanTotal() + "");
        
        // The dialogue button shows only when the comment carries a session id to open.
        if (StringUtils.isEmptyString(entity.getSessionId())) {
            tvDialogueLook.setVisibility(View.GONE);
        } else {
            tvDialogueLook.setVisibility(View.VISIBLE);
        }
        // The selected state marks whether the current user has already liked the comment.
        niceView.setSelected(entity.isAlreadyZan());

        timeView.setText(TimeUtils.formatTime(StringUtils.toStringOrEmpty(entity.getPostTime())));
        // Sub-comments are always hidden in this row.
        llCommentSub.setVisibility(View.GONE);
        if (entity.getReplyAuthor() != null)
        {

            // The reply target becomes a mention tag with ignoreAtSymbol set to 1. The row text is
            // then the reply label, that tag, a colon and the content, all parsed together.
            ContentParserBean tagBean = new ContentParserBean();
            tagBean.setType("mention");
            tagBean.setUserId(entity.getReplyAuthor().getIntId());
            tagBean.setUserName(entity.getReplyAuthor().getNickName());
            tagBean.setIgnoreAtSymbol(1);
            String replyAuthor = EmojiUtils.formatTag(tagBean);

            String str = holder.getContext().getResources().getString(R.string.str_reply) + replyAuthor + ": ";
            expandableTextView.setText(
                    EmojiUtils.parseContent(holder.getContext(), str + StringUtils.toStringOrEmpty(entity.getContent())));
        } 
        else
			expandableTextView.setText(
                    EmojiUtils.parseContent(holder.getContext(), StringUtils.toStringOrEmpty(entity.getContent())));

        // Only the last row hides its divider; INVISIBLE keeps the row's height the same as the
        // others.
        if(position == getCount() - 1)
        {
            lineView.setVisibility(View.INVISIBLE);
        } else 
        	lineView.setVisibility(View.VISIBLE);


        if (entity.getAuthor() != null) {
            // 如果不是发表人且不是管理员，完全不显示删除按钮
            if (UserSession.getUserId() == entity.getAuthor().getIntId() || UserSession.getAdminFlag() == 1) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }

        } else {
            deleteView.setVisibility(View.GONE);
        }

        // The listener is set on every bind, even when the button is hidden, and captures this
        // row's entity and position.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(v.getContext());
                confirmDialog.setMessage(v.getContext().getString(R.string.str_comment_delete));
                confirmDialog.setLeftButton(v.getContext().getString(R.string.str_cancel), new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        confirmDialog.dismiss();
						EventTracker.trackTopicDetailCommentDelDialogCancel(v.getContext());
                    }
                });
                confirmDialog.setRightButton(v.getContext().getString(R.string.str_confirm_d), new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        confirmDialog.dismiss();
                        // The row is removed by the comment id, as the server deletes it.
                        deleteComment(entity.getId(), position);
						EventTracker.trackTopicDetailCommentDelDialogConfirm(v.getContext());
                    }
                });
                confirmDialog.show();
                // The event for showing the dialog is tracked after show; cancel and confirm each
                // track their own event.
                EventTracker.trackTopicDetailCommentDelDialog(v.getContext());
            }
        });

        tvDialogueLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the conversation screen, passing the comment's session id under the extra
                // key strPostSessionId.
                Intent intent = new Intent(holder.getContext(), PostCommentDialogActivity.class);
                intent.putExtra("strPostSessionId", entity.getSessionId());
                holder.getContext().startActivity(intent);
            }
        });
        replyView.setOnClickListener(clickListener);
        niceView.setOnClickListener(clickListener);
        // The inner content view may be null, and then its click listener and tags are skipped.
        if (expandableTextView.getTextViewContent() != null) {
            expandableTextView.getTextViewContent().setOnClickListener(clickListener);
            // Keyed tags carry the comment and its position to clickListener.
            expandableTextView.getTextViewContent().setTag(R.id.tag_detail_comment, entity);
            expandableTextView.getTextViewContent().setTag(R.id.tag_detail_comment_position, position);
        }
        replyView.setTag(R.id.tag_detail_comment, entity);
        replyView.setTag(R.id.tag_detail_comment_position, position);
        // The like view uses the plain tag instead of the keyed ones, so the listener reads this
        // comment through getTag().
        niceView.setTag(entity);
        
        // An admin flag of 1 shows the admin bar and the more-options text, and hides the like
        // view as INVISIBLE so its space stays.
        if(UserSession.getAdminFlag() == 1){
        	ll_admin.setVisibility(View.VISIBLE);
        	tv_admin_more_op.setVisibility(View.VISIBLE);
        	niceView.setVisibility(View.INVISIBLE);
        }
        else{
        	ll_admin.setVisibility(View.GONE);
        	tv_admin_more_op.setVisibility(View.GONE);
        	niceView.setVisibility(View.VISIBLE);
        }

        // Admin listeners are built only when the row's context is a BaseActivity and the comment
        // has an author; the return ends the bind, since this is its last step.
        if (holder.getContext() instanceof BaseActivity) {
            if(entity.getAuthor() == null){
                return;
            }else{
                // Each of the four controls gets its own listener, built with the same session id,
                // comment id, author id, name, callback and entity.
                tv_admin_more_op.setOnClickListener(((BaseActivity)holder.getContext()).createAdminListenerForText(sessionId, entity.getId(), entity.getAuthor().getIntId(), entity.getAuthor().getNickName(), adminCallback, entity));
                admin_del_push.setOnClickListener(((BaseActivity)holder.getContext()).createAdminListenerForText(sessionId, entity.getId(), entity.getAuthor().getIntId(), entity.getAuthor().getNickName(), adminCallback, entity));
                admin_del.setOnClickListener(((BaseActivity)holder.getContext()).createAdminListenerForText(sessionId, entity.getId(), entity.getAuthor().getIntId(), entity.getAuthor().getNickName(), adminCallback, entity));
                admin_pass.setOnClickListener(((BaseActivity)holder.getContext()).createAdminListenerForText(sessionId, entity.getId(), entity.getAuthor().getIntId(), entity.getAuthor().getNickName(), adminCallback, entity));
            }
        }
    }


    /**
     * Tells the bottom listener the current count directly when the last row is reached.
     */
    @Override
    protected void onReachEnd()
    {
        if(loadMoreListener != null)
        {
            loadMoreListener.onReached(getCount());
        }
    }
    
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


    /**
     * Deletes the post on the server, then drops the row with that post id. Progress shows only if
     * setActivity was called, and every callback hides it again.
     */
    private void deleteComment(final String postId, final int position) {
        if (activity != null) {
            activity.showProgress();
        }
        ApiRequests.deletePost(postId, new MHRCallbackListener<HashMap<String, String>>() {
            @Override public void onSuccess(HashMap<String, String> t) {
                if (activity != null) {
                    activity.hideProgress();
                }

                // A null response leaves the progress hidden but neither toasts nor removes any
                // row.
                if (t == null) {
                    return;
                }
                // Toasts the message entry of the server's response.
                ToastUtils.show(StringUtils.toStringOrEmpty(t.get("message")), ToastUtils.ToastPersonType.SUCCEED);
                // Removes the first row whose id equals postId; with ids [a, b, c] and postId b,
                // index 1 goes. removeAt already notifies, and the notify after the loop redraws
                // once more.
                for (int i = 0; i < getData().size(); i++) {
                    if (StringUtils.isEqual(postId, getData().get(i).getId())) {
                        removeAt(i);
                        break;
                    }
                }
                notifyDataSetChanged();
            }

            @Override public void onCustomException(String code, String msg) {
                if (activity != null) {
                    activity.hideProgress();
                }
                // A custom error code still hides progress and toasts its message.
                ToastUtils.show(StringUtils.toStringOrEmpty(msg), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override public void onFailure(HttpException httpException) {
                if (activity != null) {
                    activity.hideProgress();
                }

                // A null exception ends with progress hidden and no toast.
                if (httpException != null) {
                    ToastUtils.show(StringUtils.toStringOrEmpty(httpException.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }

            }
        });
    }

}
