/*
 * Binds each comment row in the comment dialog list: avatar, renamed user name, time, praise
 * count, reply prefix, VIP icons, ID tags and, for admins, moderation links. A praise click calls
 * the praise or cancel-praise API, chosen by the entity's isPraise flag. The reply updates the
 * entity in memory and redraws only the matching visible row through refreshCommentItem. That
 * redraw needs the ListView passed to setListView. Admin links are built by the hosting
 * BaseActivity, and adminListener removes a row once an operation hands its entity back.
 */
package com.soltetia.cartoon.adapter;

import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.MangaCommentDialogActivity;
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

public class CommentDialogAdapter extends TemplateAdapter<CommentDialogEntity> {
    /**
     * Set through setListView; while it is null, refreshCommentItem does nothing, so praise
     * replies change the entity but no row is redrawn.
     */
    private ListView listView;
    /**
     * Passed into every admin link listener; when an operation returns a CommentDialogEntity that
     * row is dropped from the adapter, while null or any other object is ignored.
     */
    private OperateCallback adminListener = new OperateCallback() {
        @Override
        public void onOperated(Object obj) {
            if (obj == null) {
                return;
            }
            if (obj instanceof CommentDialogEntity) {
                remove((CommentDialogEntity) obj);
            }
        }
    };
    /**
     * Reassigned on every bindItem call, so it holds the praise view of the row bound most
     * recently; the praise callbacks set its tag after a successful reply.
     */
    private TextView niceText;

    public void setListView(ListView lv) {
        listView = lv;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lv_detail_comment_item;
    }

    /**
     * Fills one row from its entity and wires its click handlers; a null entity leaves the
     * recycled row showing whatever it held before.
     */
    @Override
    protected void bindItem(CommonViewHolder holder, final CommentDialogEntity entity, final int position) {
        if (entity == null) {
            return;
        }
        SimpleDraweeView userHead = (SimpleDraweeView) holder.findView(R.id.iv_head);
        TextView userName = (TextView) holder.findView(R.id.tv_user_name);
        TextView commentTime = (TextView) holder.findView(R.id.tv_time);
        ImageView deleteImage = (ImageView) holder.findView(R.id.iv_delete_comment);
        ExpandableTextView commentDes = (ExpandableTextView) holder.findView(R.id.text_view_expandable);
        LinearLayout commentSub = (LinearLayout) holder.findView(R.id.ll_comment_sub);
        TextView commentSection = (TextView) holder.findView(R.id.tv_comment_section);
        TextView commentReply = (TextView) holder.findView(R.id.tv_comment_reply);
        TextView tvUserTag = (TextView) holder.findView(R.id.tv_user_tag);
        LinearLayout llUserTag = (LinearLayout) holder.findView(R.id.ll_tag);
        ImageView ivLastWinter = (ImageView) holder.findView(R.id.iv_vip_hat);
        ImageView ivLevel = (ImageView) holder.findView(R.id.iv_level);
        ImageView ivLevelYear = (ImageView) holder.findView(R.id.iv_level_year);
        LinearLayout llAdmin = (LinearLayout) holder.findView(R.id.ll_admin);
        TextView tvAdminDel = (TextView) holder.findView(R.id.tv_admin_del);
        TextView tvAdminDelPush = (TextView) holder.findView(R.id.tv_admin_del_push);
        TextView tvAdminPass = (TextView) holder.findView(R.id.tv_admin_pass);
        TextView tvAdminMore = (TextView) holder.findView(R.id.tv_admin_more_op);
        // The four admin links are drawn underlined with antialiasing, reapplied on each bind
        // because the paint flags are replaced, not added to.
        tvAdminDel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAdminDel.getPaint().setAntiAlias(true);
        tvAdminDelPush.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAdminDelPush.getPaint().setAntiAlias(true);
        tvAdminPass.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAdminPass.getPaint().setAntiAlias(true);
        tvAdminMore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAdminMore.getPaint().setAntiAlias(true);

        ImageView reportView = (ImageView) holder.findView(R.id.iv_report);
        niceText = (TextView) holder.findView(R.id.tv_comment_nice);
        // A non-null tag means the praise button accepts a click. The click handler clears it, and
        // the praise reply sets it back to 1 by redrawing the row.
        niceText.setTag(1);
        View line = holder.findView(R.id.line);
        TextView loadMore = (TextView) holder.findView(R.id.tv_dialogue_look);

        // A null avatar URL becomes an empty string before parsing, so Uri.parse never receives
        // null.
        userHead.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(entity.getUserHeadimageUrl())));

        // 用户名
        userName.setText(StringUtils.toStringOrEmpty(entity.getUserName()).replace("ExampleBrand", "SampleBrand"));

        // A count of zero or less shows the str_nice label instead of a number, e.g. 0 gives the
        // label and 12 gives "12".
        if (entity.getCommentHots() <= 0) {
            niceText.setText(holder.getContext().getResources().getString(R.string.str_nice));
        } else {
            niceText.setText("" + entity.getCommentHots());
        }
        // Any isPraise value other than 0 draws the button as selected.
        if (entity.getIsPraise() == 0) {
            niceText.setSelected(false);
        } else {
            niceText.setSelected(true);
        }
        // 发表日期
        commentTime.setText(TimeUtils.formatTime(StringUtils.toStringOrEmpty(entity.getCommentTime())));
        // The sub-comment block is hidden on every row here and is never shown again in this
        // method.
        commentSub.setVisibility(View.GONE);
        // For a reply, a mention of the target user is encoded (with the @ sign suppressed) and
        // placed after str_reply and before ": ", so parseContent renders prefix and body as one
        // text.
        if (entity.getToUserId() > 0) {
            ContentParserBean contentParserBean = new ContentParserBean();
            contentParserBean.setType("mention");
            contentParserBean.setUserId(entity.getToUserId());
            contentParserBean.setUserName(StringUtils.toStringOrEmpty(entity.getToUserName()).replace("ExampleBrand", "SampleBrand"));
            contentParserBean.setIgnoreAtSymbol(1);
            String content = EmojiUtils.encodeContent(contentParserBean);
            String temp = holder.getContext().getResources().getString(R.string.str_reply) + content + ": ";
            commentDes.setText(EmojiUtils.parseContent(holder.getContext(), temp + StringUtils.toStringOrEmpty(entity.getCommentContent())));
        } else {
            commentDes.setText(EmojiUtils.parseContent(holder.getContext(), StringUtils.toStringOrEmpty(entity.getCommentContent())));
        }
        // Only the row at getCount() - 1 hides its divider; INVISIBLE keeps the row height the
        // same as the others.
        if (position == getCount() - 1) {
            // 去掉最后一条的分割线
            line.setVisibility(View.INVISIBLE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        // The tag guard drops further clicks until the row is redrawn; praise versus cancel is
        // decided from the entity's isPraise at the moment of the click, not when the row was
        // bound.
        niceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    v.setTag(null);
                    if (entity.getIsPraise() == 1) {
                        cancelPraise(entity);
                    } else {
                        praiseComment(entity);
                    }
                }
            }
        });

        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Topic and comment ids are sent as strings with a fixed 0 argument, together with
                // the comment text as a non-null string.
                ReportLauncher.reportPost(v.getContext(), entity.getUserId(), entity.getUserName(), 0, entity.getTopicId() + "", entity.getCommentId() + "",
                        StringUtils.toStringOrEmpty(entity.getCommentContent()));
            }
        });

        // The cast requires the adapter's context to be a MangaCommentDialogActivity, otherwise a
        // content click throws ClassCastException.
        commentDes.setOnContentClickListener(new ExpandableTextView.OnContentClickListener() {
            @Override
            public void onContentClick() {
                ((MangaCommentDialogActivity) holder.getContext()).onCommentClick(entity, position);
            }
        });

        // showVipIcons sets the visibility of both level icons, which the padding sum below reads,
        // so it has to run first.
        IdTagUtils.showVipIcons(entity.getVip(), ivLastWinter, ivLevel, ivLevelYear);

        // The padding sums the widths of the visible level icons, e.g. both visible gives space_35
        // plus space_36 in pixels, so the tag layout leaves room for them.
        int startPadding = 0;
        if (ivLevel.getVisibility() == View.VISIBLE) {
            startPadding += (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_35);
        }

        if (ivLevelYear.getVisibility() == View.VISIBLE) {
            startPadding += (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_36);
        }

        IdTagUtils.showIdTags(entity.getIdTags(), userName, tvUserTag, llUserTag, startPadding);

        //管理员
        if (UserSession.getAdminFlag() == 1) {
            // Admins get the moderation links and the praise button turns INVISIBLE, keeping its
            // space so the row layout does not shift.
            llAdmin.setVisibility(View.VISIBLE);
            tvAdminMore.setVisibility(View.VISIBLE);
            niceText.setVisibility(View.INVISIBLE);
        } else {
            llAdmin.setVisibility(View.GONE);
            tvAdminMore.setVisibility(View.GONE);
            niceText.setVisibility(View.VISIBLE);
        }
        //设置监听器
        if (holder.getContext() instanceof BaseActivity) {
            // Each of the four links gets its own listener built from the same ids, user and
            // callback; if the context is not a BaseActivity, none of them is wired.
            tvAdminMore.setOnClickListener(((BaseActivity) holder.getContext()).createAdminListener(entity.getCommentId(), entity.getTopicId(), StringUtils.toInt(entity.getUserId()), entity.getUserName(), adminListener, entity));
            tvAdminDelPush.setOnClickListener(((BaseActivity) holder.getContext()).createAdminListener(entity.getCommentId(), entity.getTopicId(), StringUtils.toInt(entity.getUserId()), entity.getUserName(), adminListener, entity));
            tvAdminDel.setOnClickListener(((BaseActivity) holder.getContext()).createAdminListener(entity.getCommentId(), entity.getTopicId(), StringUtils.toInt(entity.getUserId()), entity.getUserName(), adminListener, entity));
            tvAdminPass.setOnClickListener(((BaseActivity) holder.getContext()).createAdminListener(entity.getCommentId(), entity.getTopicId(), StringUtils.toInt(entity.getUserId()), entity.getUserName(), adminListener, entity));
        }
    }

    /**
     * Sends a praise request. On a non-null result it adds one to the local count and redraws the
     * row, with no reload. A null result leaves the entity unchanged.
     */
    private void praiseComment(final CommentDialogEntity mentity) {
        if (mentity == null) {
            return;
        }
        ApiRequests.praiseComment(mentity.getCommentId(), new MHRCallbackListener<PraiseCommentBean>() {
            @Override
            public void onSuccess(PraiseCommentBean rst) {
                // A null result still redraws the row, which puts the tag back so the button can
                // be clicked again.
                if (rst == null) {
                    refreshCommentItem(listView, mentity.getCommentId());
                    return;
                }
                // The count is raised locally, e.g. 4 becomes 5, and the row shows the new value
                // without reloading the list.
                mentity.setCommentHots(mentity.getCommentHots() + 1);
                mentity.setIsPraise(1);
                refreshCommentItem(listView, mentity.getCommentId());
                niceText.setTag(1);
            }

            @Override
            public void onCustomException(String code, String message) {
                // A server-side error shows its message and redraws the row from the unchanged
                // entity, re-enabling the button.
                ToastUtils.show(StringUtils.toStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
                refreshCommentItem(listView, mentity.getCommentId());
            }

            @Override
            public void onFailure(HttpException e) {
                // A null exception shows no message, but the row is still redrawn.
                if (e != null) {
                    ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
                refreshCommentItem(listView, mentity.getCommentId());
            }

            @Override
            public void onAsyncPreOriginal(String s) {
                Logger.debug(s);
            }
        });
    }

    /**
     * Mirror of praiseComment for withdrawing a praise: a non-null result lowers the count by one
     * and clears isPraise, and any other outcome only redraws the row.
     */
    private void cancelPraise(final CommentDialogEntity mentity) {
        if (mentity == null) {
            return;
        }
        ApiRequests.cancelPraiseComment(mentity.getCommentId(), new MHRCallbackListener<PraiseCommentBean>() {
            @Override
            public void onSuccess(PraiseCommentBean rst) {
                if (rst == null) {
                    refreshCommentItem(listView, mentity.getCommentId());
                    return;
                }
                // For example a count of 1 drops to 0, and the redraw then shows the str_nice
                // label.
                mentity.setCommentHots(mentity.getCommentHots() - 1);
                mentity.setIsPraise(0);
                refreshCommentItem(listView, mentity.getCommentId());
                niceText.setTag(1);
            }

            @Override
            public void onCustomException(String code, String message) {
                ToastUtils.show(StringUtils.toStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
                refreshCommentItem(listView, mentity.getCommentId());
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
                refreshCommentItem(listView, mentity.getCommentId());
            }

            @Override
            public void onAsyncPreOriginal(String s) {
                Logger.debug(s);
            }
        });
    }

    /**
     * 刷新
     *
     * @param listView
     * @param commentId
     */
    private void refreshCommentItem(ListView listView, int commentId) {
        // Rebinds the visible row whose comment id matches; rows scrolled off screen are skipped
        // and pick up the changed entity when they are next bound.
        if (listView != null) {
            int start = listView.getFirstVisiblePosition();
            int end = listView.getLastVisiblePosition();
            // Positions run from the first to the last visible one inclusive, and the loop stops
            // at the first match.
            for (int i = start; i <= end; i++) {
                if (((CommentDialogEntity) listView.getItemAtPosition(i)) != null
                        && commentId == ((CommentDialogEntity) listView.getItemAtPosition(i)).getCommentId()) {
                    // Child views are indexed from the first visible row, e.g. first visible 5 and
                    // match at 7 gives child 2.
                    View view = listView.getChildAt(i - start);
                    // Passing the existing child as convertView makes the adapter rebind that same
                    // view in place, running bindItem again.
                    getView(i, view, listView);
                    break;
                }
            }
        }
    }
}
