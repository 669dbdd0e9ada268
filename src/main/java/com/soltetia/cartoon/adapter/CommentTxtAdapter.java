/*
 * Binds a mixed list of comment entities into two row layouts: entities with a non-empty title
 * become section headers, and all others become full comment rows. getItemView inflates a row or
 * reuses one through the view-holder stored in its tag. It then fills the avatar, name, time,
 * praise count, quoted reply, VIP icons and tags, and attaches click handlers for that row's
 * comment. Praise, unpraise and delete go through ApiRequests, and their success callbacks change
 * the entity or the list and call notifyDataSetChanged so rows rebind. A progress indicator is
 * shown during deletion only when setActivity has supplied a host.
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
import com.soltetia.cartoon.activities.TxtCommentDialogActivity;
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
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.entity.HotCommentEntity;
import com.soltetia.cartoon.module.admin.callback.OperateCallback;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.HashMap;

public class CommentTxtAdapter extends BaseListAdapter<HotCommentEntity> {
    /**
     * Host used only to show and hide progress around deleteComment; while null, deletion runs
     * without an indicator.
     */
    private BaseActivity activity;
    /**
     * Stays -1 until setBookId is called, and is forwarded as the "bookId" extra when the dialogue
     * screen is opened.
     */
    private int bookId = -1;
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }
    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With no data there is no item to inspect, so the plain comment type is returned.
        if (StringUtils.isEmptyList(getData())) {
            return TYPE_ITEM;
        }

        // The title decides the layout: an empty title means a comment row, and any non-empty
        // title makes the row a header that shows only that title.
        if (StringUtils.isEmptyString(getItem(position).getTitle())) {
            return TYPE_ITEM;
        }

        return TYPE_TITLE;
    }

    /**
     * Both values must stay in the range 0 to getViewTypeCount() - 1, which Adapter requires of
     * getItemViewType.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_TITLE = 1;

    @Override
    protected View getItemView(final int position, View convertView, final ViewGroup parent) {
        int viewType = getItemViewType(position);
        View view = convertView;
        CommentItemHolder itemHolder = null;
        TitleHolder titleHolder = null;
        // A fresh row inflates its layout and creates its holder, which is kept in the view tag so
        // later reuse skips the findViewById lookups.
        if (view == null) {
            switch (viewType) {
                case TYPE_ITEM:
                    view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.layout.lv_comment_item, null);
                    itemHolder = new CommentItemHolder(view);
                    view.setTag(itemHolder);
                    break;

                case TYPE_TITLE:
                    view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.layout.lv_comment_title, null);
                    titleHolder = new TitleHolder(view);
                    view.setTag(titleHolder);
                    break;
            }
        } else {
            // A reused view already holds a holder of the right class, because the recycler
            // returns only views of the same type.
            switch (viewType) {
                case TYPE_ITEM:
                    itemHolder = (CommentItemHolder) view.getTag();
                    break;

                case TYPE_TITLE:
                    titleHolder = (TitleHolder) view.getTag();
                    break;
            }
        }

        final HotCommentEntity comment = getItem(position);
        switch (viewType) {
            case TYPE_ITEM:
                // toStringOrEmpty keeps Uri.parse from receiving null when the entity has no
                // avatar URL.
                itemHolder.avatar.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(comment.getUserHeadimageUrl())));
                // One fixed substring in the display name is replaced with another before display;
                // the quoted reply name below gets the same replacement.
                itemHolder.userName.setText(StringUtils.toStringOrEmpty(comment.getUserName()).replace("星页","云阅"));
                itemHolder.timeText.setText(TimeUtils.formatTime(StringUtils.toStringOrEmpty(comment.getCommentTime())));
                // Counts of zero or less show the localized str_nice label instead of a number: 0
                // shows the label, 5 shows "5".
                if (comment.getCommentHots() <= 0) {
                    itemHolder.niceCount.setText(parent.getContext().getResources().getString(ResourceIds.string.str_nice));
                } else {
                    itemHolder.niceCount.setText("" + comment.getCommentHots());
                }
                // Selected state follows isPraise so the view can draw its praised style; both
                // branches are set because a recycled row may still hold the previous comment's
                // state.
                if (comment.getIsPraise() == 1) {
                    itemHolder.niceCount.setSelected(true);
                } else {
                    itemHolder.niceCount.setSelected(false);
                }
                itemHolder.contentText.setText(EmojiUtils.parseEmoji(parent.getContext(), StringUtils.toStringOrEmpty(comment.getCommentContent())));
                // Delete is hidden when the comment has no user id. It is shown when that id
                // equals the session's anonymous user id as a string, or when the viewer has
                // authority type 1. For example, a session id of 42 and a comment user id of "42"
                // show the button.
                if (StringUtils.isEmptyString(comment.getUserId())) {
                    itemHolder.deleteButton.setVisibility(View.GONE);
                } else if (("" + UserSession.getAnonUserId()).equals(comment.getUserId()) || UserSession.getAuthorityType() == 1) {
                    itemHolder.deleteButton.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.deleteButton.setVisibility(View.GONE);
                }

                // Cleared before filling so a recycled row does not show the previous comment's
                // area or quoted text.
                itemHolder.areaText.setText("");
                itemHolder.replyContentText.setText("");
                if (StringUtils.isEmptyString(comment.getCommentArea())) {
                    itemHolder.areaText.setVisibility(View.GONE);
                } else {
                    itemHolder.areaText.setVisibility(View.VISIBLE);
                    itemHolder.areaText.setText(StringUtils.toStringOrEmpty(comment.getCommentArea()));
                }
                // The quote block is visible only when a reply target name exists, but its name
                // and content are still written below even when the block is hidden.
                if (StringUtils.isEmptyString(comment.getToUserName())){
                    itemHolder.citeLayout.setVisibility(View.GONE);
                }else{
                    itemHolder.citeLayout.setVisibility(View.VISIBLE);
                }
                // The quoted name gets the same substring replacement as the author name, followed
                // by a colon.
                itemHolder.replyNameText.setText(StringUtils.toStringOrEmpty(comment.getToUserName()).replace("星页", "云阅") + ":");
                itemHolder.replyNameTag.setVisibility(View.GONE);
                itemHolder.replyContentText.setText(StringUtils.toStringOrEmpty(comment.getToCommentContent()));
                // The dialogue button appears for any non-zero isShowDialog value.
                if (comment.getIsShowDialog() == 0){
                    itemHolder.dialogueLookButton.setVisibility(View.GONE);
                }else {
                    itemHolder.dialogueLookButton.setVisibility(View.VISIBLE);
                }
                // Listeners are rebuilt on every bind so each one captures this row's comment, not
                // the comment a recycled view showed before.
                itemHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A confirmation dialog guards deletion. Only the positive button calls
                        // deleteComment, and the show, cancel and confirm actions each send their
                        // own tracking event.
                        final ConfirmDialog dialog = new ConfirmDialog(v.getContext());
                        dialog.setMessage(v.getContext().getString(ResourceIds.string.str_comment_delete));
                        dialog.setNegativeButton(v.getContext().getString(ResourceIds.string.str_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                EventTracker.trackDetailDelDialogAltCancel(v.getContext());
                            }
                        });
                        dialog.setPositiveButton(v.getContext().getString(ResourceIds.string.str_confirm_d), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                deleteComment(comment.getCommentId(), comment.getTopicId(), position);
                                EventTracker.trackDetailDelDialogAltConfirm(v.getContext());
                            }
                        });
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                        EventTracker.trackDetailDelDialogAlt(v.getContext());
                    }
                });
                itemHolder.dialogueLookButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the dialogue screen with this comment's ids and the adapter's
                        // bookId passed as intent extras.
                        Intent intent = new Intent(parent.getContext(), TxtCommentDialogActivity.class);
                        intent.putExtra("bookCommentId", comment.getCommentId());
                        intent.putExtra("bookTopicId", comment.getTopicId());
                        intent.putExtra("bookUserId", comment.getUserId());
                        intent.putExtra("bookToUserId", comment.getToUserId());
                        intent.putExtra("bookId", bookId);
                        parent.getContext().startActivity(intent);
                    }
                });
                itemHolder.niceCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current isPraise chooses whether to praise or unpraise. The local
                        // flag and count change only in the success callback, so the row keeps its
                        // state until the server replies.
                        if (comment.getIsPraise() == 1) {
                            //cancel
                            cancelPraise(comment);
                        } else {
                            //praise
                            praiseComment(comment);
                        }
                        EventTracker.trackMangaCommentLike(parent.getContext());
                    }
                });
                itemHolder.reportButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the comment with the fixed type argument 1, passing the topic
                        // and comment ids as strings.
                        ReportLauncher.reportPost(
                                v.getContext(),
                                comment.getUserId(),
                                comment.getUserName(),
                                1,
                                comment.getTopicId() + "",
                                comment.getCommentId() + "",
                                StringUtils.toStringOrEmpty(comment.getCommentContent())
                        );
                    }
                });
                // setVipIcons must run first, because the visibility checks below read the icon
                // states it sets.
                IdTagUtils.setVipIcons(comment.getVip(), itemHolder.vipHat, itemHolder.levelIcon, itemHolder.levelYearIcon);
                // Right-hand space is summed for each visible level icon, space_35 for the level
                // and space_36 for the yearly level, and then handed to setIdTags with the name
                // and tag views.
                int textRightSpace = 0;
                if (itemHolder.levelIcon.getVisibility() == View.VISIBLE) {
                    textRightSpace += (int) ManhuarenApplication.getInstance().getResources().getDimension(ResourceIds.dimen.space_35);
                }
                if (itemHolder.levelYearIcon.getVisibility() == View.VISIBLE) {
                    textRightSpace += (int) ManhuarenApplication.getInstance().getResources().getDimension(ResourceIds.dimen.space_36);
                }
                IdTagUtils.setIdTags(comment.getIdTags(), itemHolder.userName, itemHolder.userTag, itemHolder.tagLayout, textRightSpace);

                // The separator is drawn per entity flag, not by list position.
                itemHolder.line.setVisibility(comment.isShowLine() ? View.VISIBLE : View.GONE);

                //管理员处理  admin
                if (UserSession.getAuthorityType() == 1) {
                    itemHolder.adminLayout.setVisibility(View.VISIBLE);
                    itemHolder.adminMoreOpButton.setVisibility(View.VISIBLE);
                    itemHolder.niceCount.setVisibility(View.INVISIBLE);
                } else {
                    itemHolder.adminLayout.setVisibility(View.GONE);
                    itemHolder.adminMoreOpButton.setVisibility(View.GONE);
                    itemHolder.niceCount.setVisibility(View.VISIBLE);
                }

                //管理员操作
                if (parent.getContext() instanceof BaseActivity) {
                    itemHolder.adminMoreOpButton.setOnClickListener(((BaseActivity) parent.getContext()).createAdminListenerWithCount(comment.getCommentId(), comment.getTopicId(), StringUtils.toInt(comment.getUserId()), comment.getUserName(), actionListener, comment));
                    itemHolder.adminDeletePushButton.setOnClickListener(((BaseActivity) parent.getContext()).createAdminListenerWithCount(comment.getCommentId(), comment.getTopicId(), StringUtils.toInt(comment.getUserId()), comment.getUserName(), actionListener, comment));
                    itemHolder.adminDeleteButton.setOnClickListener(((BaseActivity) parent.getContext()).createAdminListenerWithCount(comment.getCommentId(), comment.getTopicId(), StringUtils.toInt(comment.getUserId()), comment.getUserName(), actionListener, comment));
                    itemHolder.adminPassButton.setOnClickListener(((BaseActivity) parent.getContext()).createAdminListenerWithCount(comment.getCommentId(), comment.getTopicId(), StringUtils.toInt(comment.getUserId()), comment.getUserName(), actionListener, comment));

                }
                break;

            case TYPE_TITLE:
                // Header rows show only the entity's title.
                titleHolder.titleText.setText(StringUtils.toStringOrEmpty(comment.getTitle()));
                break;
        }

        return view;
    }

    /**
     * Removes the comment from the list after an admin operation.
     */
    private OperateCallback actionListener = new OperateCallback() {

        @Override
        public void onOperated(Object obj) {
            // Null results and results that are not a comment entity leave the list unchanged.
            if (obj == null) {
                return;
            }
            if (obj instanceof HotCommentEntity)
                remove((HotCommentEntity) obj);
        }


    };

    /**
     * Caches the child views of one comment row; one instance is created per inflated view and
     * stored in its tag.
     */
    public class CommentItemHolder {
        private SimpleDraweeView avatar;
        private TextView userName, timeText, userTag;
        private TextView niceCount;
        private ImageView deleteButton, reportButton;
        private ExpandableTextView contentText;
        private TextView dialogueLookButton;//对话查看
        private View line;
        private LinearLayout tagLayout;
        private ImageView vipHat;
        private ImageView levelIcon;
        private ImageView levelYearIcon;
        //引用
        private TextView areaText, replyNameText, replyNameTag;
        private ExpandableTextView replyContentText;
        private LinearLayout citeLayout;

        //admin
        private LinearLayout adminLayout;
        private TextView adminDeleteButton;//删除

        private TextView adminDeletePushButton;//删除
        private TextView adminPassButton;//通过
        private TextView adminMoreOpButton;//更多


        /**
         * Every lookup runs once here, so getItemView only assigns values on each bind.
         */
        public CommentItemHolder(View itemView) {
            avatar = (SimpleDraweeView) itemView.findViewById(ResourceIds.id.sdv_head);
            userName = (TextView) itemView.findViewById(ResourceIds.id.tv_user_name);
            timeText = (TextView) itemView.findViewById(ResourceIds.id.tv_time);
            deleteButton = (ImageView) itemView.findViewById(ResourceIds.id.iv_delete_comment);
            dialogueLookButton = (TextView) itemView.findViewById(ResourceIds.id.tv_dialogue_look);
            userTag = (TextView) itemView.findViewById(ResourceIds.id.tv_user_tag);
            niceCount = (TextView) itemView.findViewById(ResourceIds.id.tv_comment_nice);
            reportButton = (ImageView) itemView.findViewById(R.id.iv_report);
            contentText = (ExpandableTextView) itemView.findViewById(ResourceIds.id.text_view_expandable);
            //引用评论
            areaText = (TextView) itemView.findViewById(ResourceIds.id.tv_area);
            citeLayout = (LinearLayout) itemView.findViewById(ResourceIds.id.ll_comment_cite);
            replyNameText = (TextView) itemView.findViewById(ResourceIds.id.tv_be_replyname);
            replyNameTag = (TextView) itemView.findViewById(ResourceIds.id.tv_be_replyname_tag);
            replyContentText = (ExpandableTextView) itemView.findViewById(ResourceIds.id.etv_be_replyname_context);
            line = (View) itemView.findViewById(ResourceIds.id.line);
            tagLayout = (LinearLayout) itemView.findViewById(ResourceIds.id.ll_tag);
            vipHat = (ImageView) itemView.findViewById(ResourceIds.id.iv_vip_hat);
            levelIcon = (ImageView) itemView.findViewById(ResourceIds.id.iv_level);
            levelYearIcon = (ImageView) itemView.findViewById(ResourceIds.id.iv_level_year);
            //管理员
            adminLayout = (LinearLayout) itemView.findViewById(ResourceIds.id.ll_admin);
            adminDeleteButton = (TextView) itemView.findViewById(ResourceIds.id.tv_admin_del);
            adminDeletePushButton = (TextView) itemView.findViewById(ResourceIds.id.tv_admin_del_push);
            adminPassButton = (TextView) itemView.findViewById(ResourceIds.id.tv_admin_pass);
            adminMoreOpButton = (TextView) itemView.findViewById(ResourceIds.id.tv_admin_more_op);
            //下划线
            adminDeleteButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            adminDeleteButton.getPaint().setAntiAlias(true);
            adminDeletePushButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            adminDeletePushButton.getPaint().setAntiAlias(true);
            adminPassButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            adminPassButton.getPaint().setAntiAlias(true);
            adminMoreOpButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            adminMoreOpButton.getPaint().setAntiAlias(true);
        }
    }

    /**
     * Caches the single text view of a header row.
     */
    public class TitleHolder {
        private TextView titleText;

        public TitleHolder(View itemView) {
            titleText = (TextView) itemView.findViewById(ResourceIds.id.tv_title);
        }
    }


    /**
     * Sends a praise request for the comment id. A non-null success reply adds one to the count,
     * sets isPraise to 1 and rebinds. For example, 3 becomes 4; from 0 the row switches from the
     * label to "1".
     */
    private void praiseComment(final HotCommentEntity hotCommentEntity) {
        if (hotCommentEntity == null) {
            return;
        }

        ApiRequests.praiseBookComment(hotCommentEntity.getCommentId(), new MHRCallbackListener<PraiseCommentBean>() {

            // The raw response text is logged at debug level before it is parsed into the bean.
            @Override
            public void onAsyncPreOriginal(String source) {
                Logger.debug(source);
            }

            @Override
            public void onSuccess(PraiseCommentBean bean) {
                // A null bean is treated as no confirmation, so the count and flag stay unchanged.
                if (bean == null) {
                    return;
                }

                hotCommentEntity.setCommentHots(hotCommentEntity.getCommentHots() + 1);
                hotCommentEntity.setIsPraise(1);
                notifyDataSetChanged();
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                // Server-side errors show the server message as a failure toast; the entity is not
                // touched.
                ToastUtils.show(StringUtils.toStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException ex) {
                // No toast is shown when the exception object itself is null.
                if (ex != null) {
                    ToastUtils.show(StringUtils.toStringOrEmpty(ex.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }

        });
    }

    /**
     * Mirrors praiseComment: a non-null success reply subtracts one from the count and clears
     * isPraise. For example, 1 becomes 0, and the row then shows the str_nice label again because
     * binding shows the label for counts of zero or less.
     */
    private void cancelPraise(final HotCommentEntity hotCommentEntity) {
        if (hotCommentEntity == null) {
            return;
        }
        ApiRequests.cancelBookCommentPraise(hotCommentEntity.getCommentId(), new MHRCallbackListener<PraiseCommentBean>() {

            @Override
            public void onAsyncPreOriginal(String source) {
                // The raw response text is logged at debug level before parsing, as in
                // praiseComment.
                Logger.debug(source);
            }

            @Override
            public void onSuccess(PraiseCommentBean bean) {
                // A null bean leaves the count and flag unchanged.
                if (bean == null) {
                    return;
                }

                hotCommentEntity.setCommentHots(hotCommentEntity.getCommentHots() - 1);
                hotCommentEntity.setIsPraise(0);
                notifyDataSetChanged();
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                ToastUtils.show(StringUtils.toStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException ex) {
                if (ex != null) {
                    ToastUtils.show(StringUtils.toStringOrEmpty(ex.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }

        });
    }

    /**
     * Deletes by comment and topic id on the server. Progress is shown first when a host activity
     * is set, and every callback path hides it before doing anything else.
     */
    private void deleteComment(final int commentId, int topicId, final int position) {
        if (activity != null) {
            activity.showProgress();
        }
        ApiRequests.deleteBookComment(commentId, topicId, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> result) {
                if (activity != null) {
                    activity.hideProgress();
                }
                // A null result still hides progress but leaves the list as it is.
                if (result == null) {
                    return;
                }
                // The success toast shows the server's "message" value, or empty text when that
                // key is missing.
                ToastUtils.show(StringUtils.toStringOrEmpty(result.get("message")), ToastUtils.ToastPersonType.SUCCEED);
                // Removes the entry whose comment id matches, so changes to the list between
                // binding and the server reply do not affect which entry is removed.
                for (int i = 0; i < getData().size(); i++) {
                    if (getData().get(i).getCommentId() == commentId) {
                        removeAt(i);
                        break;
                    }
                }
                // The list is refreshed even when no entry matched, for example when the comment
                // was already removed by an admin action.
                notifyDataSetChanged();
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                if (activity != null) {
                    activity.hideProgress();
                }
                ToastUtils.show(StringUtils.toStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException ex) {
                if (activity != null) {
                    activity.hideProgress();
                }
                if (ex != null) {
                    ToastUtils.show(StringUtils.toStringOrEmpty(ex.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }
}
