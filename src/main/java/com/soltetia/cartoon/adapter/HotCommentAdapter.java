/*
 * Binds a mixed list of hot comments and section titles to list rows, and sends praise, unpraise
 * and delete requests to the server. getItemViewType chooses the row kind from whether an entity
 * carries a title, and getItemView inflates or reuses the matching holder before filling it. Row
 * listeners read the entity captured at bind time. Network callbacks change that entity or the
 * adapter's list, then call notifyDataSetChanged so the list redraws. setActivity and setMangaId
 * should be called before rows are bound, because the delete progress indicator and the dialogue
 * screen extra read those fields.
 */
package com.soltetia.cartoon.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.MangaCommentDialogActivity;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.PraiseCommentBean;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.dialog.ConfirmDialog;
import com.soltetia.cartoon.common.report.ReportLauncher;
import com.soltetia.cartoon.common.utils.EmojiUtils;
import com.soltetia.cartoon.common.utils.IdTagUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.ExpandableTextView;
import com.soltetia.cartoon.entity.HotCommentEntity;
import com.soltetia.cartoon.module.admin.callback.OperateCallback;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.HashMap;

/**
 * 类描述：当前类用于 热门评论 适配器
 */
public class HotCommentAdapter extends BaseListAdapter<HotCommentEntity> {

    /**
     * Sent as the "mangaId" extra when the dialogue view opens; it stays -1 unless setMangaId is
     * called first.
     */
    private int mangaId = -1;
    /**
     * Optional host used only to show and hide the progress indicator around deleteComment; a null
     * value just skips those calls.
     */
    private BaseActivity activity;
    /**
     * The two type constants must stay 0 and 1, because getViewTypeCount returns 2 and the list
     * expects view types in the range 0 to count minus one.
     */
    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_TITLE = 1;

    /**
     * Passed to every admin operation listener; when an operation hands back the row's
     * HotCommentEntity, that row is removed from the adapter. Null data, or data of any other
     * type, is ignored.
     */
    private OperateCallback commentCallback = new OperateCallback() {
        @Override
        public void onOperated(Object data) {
            if (data == null) return;
            if (data instanceof HotCommentEntity) {
                remove((HotCommentEntity) data);
            }
        }
    };

    /**
     * Stores the host whose showProgress and hideProgress wrap the delete request; without it,
     * deletes run with no progress indicator.
     */
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Must be called before a dialogue link is tapped, since the click listener reads the field at
     * that moment.
     */
    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    /**
     * Two row layouts exist: the comment item and the section title. The list recycles a
     * convertView only into rows of the same type, so the holder casts in getItemView stay
     * consistent.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * An entity with a non-empty title becomes a title row, and any other entity becomes a comment
     * row. With an empty data list it returns TYPE_COMMENT without calling getItem, so no lookup
     * runs on an empty list.
     */
    @Override
    public int getItemViewType(int position) {
        if (StringUtils.isEmptyList(getData())) return TYPE_COMMENT;

        HotCommentEntity commentEntity = getItem(position);
        if (StringUtils.isEmptyString(commentEntity.getTitle())) {
            return TYPE_COMMENT;
        } else {
            return TYPE_TITLE;
        }
    }

    /**
     * Fills one row. A new view gets a holder stored in its tag, and a recycled view's holder is
     * read back from the tag. The entity at position then decides the texts, visibility and click
     * listeners. Every visibility is set on both branches, because a recycled row still keeps
     * whatever the previous entity left on it.
     */
    @Override
    protected View getItemView(int position, View convertView, final ViewGroup parent) {
        TitleHolder titleHolder = null;
        CommentHolder commentHolder = null;
        final int type = getItemViewType(position);
        // Only the holder that matches type is created, so the other holder variable stays null;
        // the switch further down touches only the matching one.
        if (convertView == null) {
            switch (type) {
                case TYPE_COMMENT:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_comment_item, null);
                    commentHolder = new CommentHolder(convertView);
                    convertView.setTag(commentHolder);
                    break;
                case TYPE_TITLE:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_comment_title, null);
                    titleHolder = new TitleHolder(convertView);
                    convertView.setTag(titleHolder);
                    break;
                default:
                    break;
            }
        } else {
            // The tag cast relies on the view type; a view inflated for a title row is never
            // passed back for a comment row.
            switch (type) {
                case TYPE_COMMENT:
                    commentHolder = (CommentHolder) convertView.getTag();
                    break;
                case TYPE_TITLE:
                    titleHolder = (TitleHolder) convertView.getTag();
                    break;
                default:
                    break;
            }
        }

        // The same entity reference is captured by each listener below, so the praise callbacks
        // can change its count and flag in place.
        final HotCommentEntity comment = getItem(position);
        switch (type) {
            case TYPE_COMMENT:
                commentHolder.headImage.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(comment.getUserHeadimageUrl())));
                // The name shown swaps one fixed substring for another; the reply name further
                // down applies the same replacement.
                commentHolder.userName.setText(StringUtils.toStringOrEmpty(comment.getUserName()).replace("漫画人", "米读"));
                commentHolder.timeText.setText(TimeUtils.formatCommentTime(StringUtils.toStringOrEmpty(comment.getCommentTime())));
                //点赞数目
                if (comment.getCommentHots() <= 0) {
                    // A count of zero or less shows the placeholder string instead of a number;
                    // for example, 12 hots shows "12" and 0 shows the placeholder. The selected
                    // state set next follows isPraise, so only the value 1 marks the row as
                    // praised.
                    commentHolder.niceText.setText(parent.getContext().getResources().getString(R.string.str_nice));
                } else {
                    commentHolder.niceText.setText("" + comment.getCommentHots());
                }
                //点赞状态
                if (comment.getIsPraise() == 1) {
                    commentHolder.niceText.setSelected(true);
                } else {
                    commentHolder.niceText.setSelected(false);
                }
                commentHolder.commentContent.setText(EmojiUtils.parseEmoji(parent.getContext(), StringUtils.toStringOrEmpty(comment.getCommentContent())));

                //删除当前评论
                if (StringUtils.isEmptyString(comment.getUserId())) {
                    commentHolder.deleteButton.setVisibility(View.GONE);
                } else {
                    // The delete icon appears when the session's anonymous user id, turned into a
                    // string, equals the comment's user id, or when the session authority type is
                    // 1. A comment with an empty user id never shows it.
                    if (("" + UserSession.getAnonUserId()).equals(comment.getUserId()) || UserSession.getAuthorityType() == 1) {
                        commentHolder.deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        commentHolder.deleteButton.setVisibility(View.GONE);
                    }
                }

                // Clears text left over from a recycled row before the area and quoted reply are
                // filled in again.
                commentHolder.areaText.setText("");
                commentHolder.replyContent.setText("");

                //显示评论地区
                if (StringUtils.isEmptyString(comment.getCommentArea())) {
                    commentHolder.areaText.setVisibility(View.GONE);
                } else {
                    commentHolder.areaText.setVisibility(View.VISIBLE);
                    commentHolder.areaText.setText(StringUtils.toStringOrEmpty(comment.getCommentArea()));
                }

                //引用楼层
                if (StringUtils.isEmptyString(comment.getToUserName())) {
                    // The quoted block is shown only when the comment replies to someone. The
                    // reply name and content are still written when the block is hidden; an empty
                    // name then reads as just ":".
                    commentHolder.citeLayout.setVisibility(View.GONE);
                } else {
                    commentHolder.citeLayout.setVisibility(View.VISIBLE);
                }

                //被回复评论的作者
                commentHolder.replyName.setText(StringUtils.toStringOrEmpty(comment.getToUserName()).replace("漫画人", "米读") + ":");
                // 隐藏引用楼层标签
                commentHolder.replyNameTag.setVisibility(View.GONE);

                //被回复评论的内容
                commentHolder.replyContent.setText(StringUtils.toStringOrEmpty(comment.getToCommentContent()));

                //对话的回复
                if (comment.getIsShowDialog() == 0) {
                    // An isShowDialog value of 0 hides the link; any other value shows it.
                    commentHolder.dialogueLook.setVisibility(View.GONE);
                } else {
                    commentHolder.dialogueLook.setVisibility(View.VISIBLE);
                }

                //删除当前评论
                commentHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion takes two steps: the icon only opens a confirm dialog, and the
                        // request is sent only from the right button. The cancel, confirm and open
                        // steps are each tracked separately.
                        final ConfirmDialog confirmDialog = new ConfirmDialog(v.getContext());
                        confirmDialog.setMessage(v.getContext().getString(R.string.str_comment_delete));
                        confirmDialog.setLeftButton(v.getContext().getString(R.string.str_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                EventTracker.trackCommentDeleteCancel(v.getContext());
                            }
                        });
                        confirmDialog.setRightButton(v.getContext().getString(R.string.str_confirm_d), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                // position is the row index captured when this row was bound, and
                                // deleteComment removes the row whose comment id matches.
                                deleteComment(comment.getCommentId(), comment.getTopicId(), position);

                                EventTracker.trackCommentDeleteConfirm(v.getContext());
                            }
                        });
                        // The dialog is created on each click, so the isShowing check only guards
                        // against showing this same instance twice.
                        if (confirmDialog != null && !confirmDialog.isShowing()) {
                            confirmDialog.show();
                        }
                        EventTracker.trackCommentDeleteClick(v.getContext());
                    }
                });

                //对话
                commentHolder.dialogueLook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the dialogue view with the comment's ids, both user ids and the
                        // adapter's mangaId as extras.
                        Intent intentToComment = new Intent(parent.getContext(), MangaCommentDialogActivity.class);
                        intentToComment.putExtra("mangaCommentId", comment.getCommentId());
                        intentToComment.putExtra("mangaTopicId", comment.getTopicId());
                        intentToComment.putExtra("mangaUserId", comment.getUserId());
                        intentToComment.putExtra("mangaToUserId", comment.getToUserId());
                        intentToComment.putExtra("mangaId", mangaId);
                        parent.getContext().startActivity(intentToComment);
                    }
                });

                //点赞
                commentHolder.niceText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Whether a tap praises or unpraises depends on the entity's flag at the
                        // moment of the tap. The flag itself changes only after the server
                        // answers, in the matching callback.
                        if (comment.getIsPraise() == 1) {//取消点赞
                            cancelPraise(comment);
                        } else {
                            praiseComment(comment);
                        }
                        EventTracker.trackCommentPraiseClick(parent.getContext());
                    }
                });

                /*
                 * 点击举报评论
                 */
                commentHolder.reportButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The report is built from the comment's author, topic id and comment id
                        // (both turned into strings) and its content. Null content is sent as an
                        // empty string.
                        ReportLauncher.reportPost(
                                v.getContext(),
                                comment.getUserId(),
                                comment.getUserName(),
                                0,
                                comment.getTopicId() + "",
                                comment.getCommentId() + "",
                                StringUtils.toStringOrEmpty(comment.getCommentContent())
                        );
                    }
                });

                // showVipIcons sets which level badges are visible. offset then adds the pixel
                // size of each visible badge and passes the sum to showIdTags. With both badges
                // visible, offset is space_35 plus space_36, each cut to an int before adding.
                int offset = 0;
                //用户标识
                IdTagUtils.showVipIcons(
                        comment.getVip(),
                        commentHolder.vipHat,
                        commentHolder.levelImage,
                        commentHolder.levelYearImage
                );

                if (commentHolder.levelImage.getVisibility() == View.VISIBLE) {
                    offset += (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_35);
                }
                if (commentHolder.levelYearImage.getVisibility() == View.VISIBLE) {
                    offset += (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_36);
                }

                //用户身份/标签tag
                IdTagUtils.showIdTags(
                        comment.getIdTags(),
                        commentHolder.userName,
                        commentHolder.userTag,
                        commentHolder.tagLayout,
                        offset
                );

                // The divider follows the entity's own isShowLine flag rather than the row's place
                // in the list.
                commentHolder.divider.setVisibility(comment.isShowLine() ? View.VISIBLE : View.GONE);

                // With authority type 1 the admin controls appear and the praise control turns
                // INVISIBLE, not GONE, so it still takes up its space in the layout.
                if (UserSession.getAuthorityType() == 1) {
                    commentHolder.adminLayout.setVisibility(View.VISIBLE);
                    commentHolder.adminMoreOp.setVisibility(View.VISIBLE);
                    commentHolder.niceText.setVisibility(View.INVISIBLE);
                } else {
                    commentHolder.adminLayout.setVisibility(View.GONE);
                    commentHolder.adminMoreOp.setVisibility(View.GONE);
                    commentHolder.niceText.setVisibility(View.VISIBLE);
                }
                // Each of the four admin controls gets a listener built by the hosting
                // BaseActivity from the same ids, user and callback. If the context is not a
                // BaseActivity, no admin listeners are set on this bind.
                if (parent.getContext() instanceof BaseActivity) {
                    // 管理员更多
                    commentHolder.adminMoreOp.setOnClickListener(((BaseActivity) parent.getContext()).createAdminOperateListener(
                            comment.getCommentId(), comment.getTopicId(), StringUtils.toInt(comment.getUserId()), comment.getUserName(), commentCallback, comment));
                    // 管理员通过
                    commentHolder.adminPass.setOnClickListener(((BaseActivity) parent.getContext()).createAdminOperateListener(
                            comment.getCommentId(), comment.getTopicId(), StringUtils.toInt(comment.getUserId()), comment.getUserName(), commentCallback, comment));
                    // 管理员删除
                    commentHolder.adminDelete.setOnClickListener(((BaseActivity) parent.getContext()).createAdminOperateListener(
                            comment.getCommentId(), comment.getTopicId(), StringUtils.toInt(comment.getUserId()), comment.getUserName(), commentCallback, comment));
                    // 管理员删除并且push
                    commentHolder.adminDeletePush.setOnClickListener(((BaseActivity) parent.getContext()).createAdminOperateListener(
                            comment.getCommentId(), comment.getTopicId(), StringUtils.toInt(comment.getUserId()), comment.getUserName(), commentCallback, comment));
                }
                break;
            case TYPE_TITLE:
                // A null title is shown as an empty string.
                titleHolder.titleText.setText(StringUtils.toStringOrEmpty(comment.getTitle()));
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Holds every view of a comment row so each one is looked up only once, when the row is
     * inflated.
     */
    public class CommentHolder {

        private ImageView reportButton;
        private ImageView deleteButton;
        private SimpleDraweeView headImage;
        private TextView userName, timeText, dialogueLook, niceText, areaText, replyName, replyNameTag, userTag;
        private ExpandableTextView commentContent;
        private ExpandableTextView replyContent;
        private LinearLayout citeLayout, tagLayout;
        private View divider;
        private ImageView vipHat;
        private ImageView levelImage;
        private ImageView levelYearImage;

        private LinearLayout adminLayout;
        private TextView adminDelete;
        private TextView adminDeletePush;
        private TextView adminPass;
        private TextView adminMoreOp;

        public CommentHolder(View itemView) {
            headImage = itemView.findViewById(R.id.sdv_head);
            userName = itemView.findViewById(R.id.tv_user_name);
            timeText = itemView.findViewById(R.id.tv_time);
            deleteButton = itemView.findViewById(R.id.iv_delete_comment);
            dialogueLook = itemView.findViewById(R.id.tv_dialogue_look);
            userTag = itemView.findViewById(R.id.tv_user_tag);

            niceText = itemView.findViewById(R.id.tv_comment_nice);
            reportButton = (ImageView) itemView.findViewById(R.id.iv_report);

            commentContent = itemView.findViewById(R.id.text_view_expandable);
            areaText = itemView.findViewById(R.id.tv_area);

            citeLayout = itemView.findViewById(R.id.ll_comment_cite);
            replyName = itemView.findViewById(R.id.tv_be_replyname);
            replyNameTag = itemView.findViewById(R.id.tv_be_replyname_tag);
            replyContent = itemView.findViewById(R.id.etv_be_replyname_context);
            divider = itemView.findViewById(R.id.line);
            tagLayout = itemView.findViewById(R.id.ll_tag);

            vipHat = itemView.findViewById(R.id.iv_vip_hat);

            levelImage = itemView.findViewById(R.id.iv_level);
            levelYearImage = itemView.findViewById(R.id.iv_level_year);

            adminLayout = itemView.findViewById(R.id.ll_admin);
            adminDelete = itemView.findViewById(R.id.tv_admin_del);
            adminDeletePush = itemView.findViewById(R.id.tv_admin_del_push);
            adminPass = itemView.findViewById(R.id.tv_admin_pass);
            adminMoreOp = itemView.findViewById(R.id.tv_admin_more_op);
            // setFlags replaces all paint flags with the underline flag, so anti-aliasing has to
            // be switched back on after it; swapping the two calls would drop anti-aliasing.
            adminDelete.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            adminDelete.getPaint().setAntiAlias(true);
            adminDeletePush.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
            adminDeletePush.getPaint().setAntiAlias(true);
            adminPass.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
            adminPass.getPaint().setAntiAlias(true);
            adminMoreOp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            adminMoreOp.getPaint().setAntiAlias(true);
        }
    }

    /**
     * Holds the single text view of a section title row.
     */
    public class TitleHolder {
        private TextView titleText;

        public TitleHolder(View itemView) {
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * 点赞评论
     */
    private void praiseComment(final HotCommentEntity comment) {
        // A null comment sends no request. On success the local count goes up by one and the flag
        // is set to 1 without reloading from the server; for example, 4 hots become 5.
        if (comment == null) return;
        ApiRequests.praiseComment(comment.getCommentId(), new MHRCallbackListener<PraiseCommentBean>() {
            @Override
            public void onAsyncPreOriginal(String response) {
                Logger.debug(response);
            }

            @Override
            public void onSuccess(PraiseCommentBean praiseCommentBean) {
                // A null body counts as no change, so the entity and the list stay as they were.
                if (praiseCommentBean == null) return;
                comment.setCommentHots(comment.getCommentHots() + 1);
                comment.setIsPraise(1);
                notifyDataSetChanged();
            }

            @Override
            public void onCustomException(String errCode, String errMsg) {
                ToastUtils.show(StringUtils.toStringOrEmpty(errMsg), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException error) {
                if (error != null) {
                    ToastUtils.show(StringUtils.toStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    /**
     * 取消评论点赞
     */
    private void cancelPraise(final HotCommentEntity comment) {
        // Mirrors praiseComment: on success the count goes down by one and the flag goes to 0. For
        // example, 5 hots become 4.
        if (comment == null) return;
        ApiRequests.cancelPraiseComment(comment.getCommentId(), new MHRCallbackListener<PraiseCommentBean>() {
            @Override
            public void onAsyncPreOriginal(String response) {
                Logger.debug(response);
            }

            @Override
            public void onSuccess(PraiseCommentBean praiseCommentBean) {
                if (praiseCommentBean == null) return;
                comment.setCommentHots(comment.getCommentHots() - 1);
                comment.setIsPraise(0);
                notifyDataSetChanged();
            }

            @Override
            public void onCustomException(String errCode, String errMsg) {
                ToastUtils.show(StringUtils.toStringOrEmpty(errMsg), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException error) {
                if (error != null) {
                    ToastUtils.show(StringUtils.toStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    /**
     * Sends the delete request. The progress indicator is hidden on success, on a custom error and
     * on a failure, so it never stays on screen after a reply.
     */
    private void deleteComment(final int commentId, int topicId, final int position) {
        if (activity != null) activity.showProgress();
        ApiRequests.deleteComment(commentId, topicId, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> response) {
                if (activity != null) activity.hideProgress();
                // A null body leaves the list unchanged, but the progress indicator has already
                // been hidden above.
                if (response == null) return;
                ToastUtils.show(StringUtils.toStringOrEmpty(response.get("message")), ToastUtils.ToastPersonType.SUCCEED);
                // Removes by comment id, not by the index captured at bind time.
                for (int i = 0; i < getData().size(); i++) {
                    // Only the first entry whose id matches is removed; if none matches, the list
                    // stays the same but is still redrawn.
                    if (getItem(i).getCommentId() == commentId) {
                        removeAt(i);
                        break;
                    }
                }
                notifyDataSetChanged();
            }

            @Override
            public void onCustomException(String errCode, String errMsg) {
                // The server's error message is shown as a failure toast, and a null message shows
                // an empty toast.
                if (activity != null) activity.hideProgress();
                ToastUtils.show(StringUtils.toStringOrEmpty(errMsg), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException error) {
                if (activity != null) activity.hideProgress();
                if (error != null) {
                    ToastUtils.show(StringUtils.toStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

}
