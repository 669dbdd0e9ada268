/*
 * Binds comment entities into list rows of two kinds: a comment row with author, like count, reply
 * text and delete or admin controls, and an ad row that hands the entry's ads to an ad view.
 * getItemViewType reads each entry's own view type, and getItemView inflates the matching layout
 * once, keeps a holder in the view's tag and reuses it when a view is recycled. Taps on reply,
 * like, look and content go to one listener supplied from outside, which reads the comment and
 * position placed in view tags here. A confirmed delete calls the server, removes the row by id on
 * success, and asks the topic screen to refresh.
 */
package com.soltetia.cartoon.adapter;

import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.TopicDetailActivity;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.ContentParserBean;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.dialog.ConfirmDialog;
import com.soltetia.cartoon.common.utils.EmojiUtils;
import com.soltetia.cartoon.common.utils.IdTagUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.ExpandableTextView;
import com.soltetia.cartoon.common.view.adview.TopicDetailCommentAdDescriptor;
import com.soltetia.cartoon.common.view.adview.TopicDetailCommentAdView;
import com.soltetia.cartoon.entity.CommentInfoEntity;
import com.soltetia.cartoon.module.admin.callback.OperateCallback;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.HashMap;

public class TopicCommentAdapter extends BaseListAdapter<CommentInfoEntity> {

    /**
     * Values returned by getItemViewType and compared in getItemView to pick between the comment
     * layout and the ad layout.
     */
    public final static int TYPE_COMMENT = 0;
    public final static int TYPE_AD = 1;

    /**
     * Shared listener for the look, reply, like and content views of every comment row; it finds
     * the comment in the view tag, and the position in the tag_detail_comment_position tag where
     * one is set.
     */
    private View.OnClickListener itemClickListener;
    private BaseActivity activity;
    /**
     * Passed into every admin listener; stays an empty string until setTopicId is called.
     */
    private String topicId = "";

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getViewTypeCount() {
        // The list keeps one recycle pool per view type, and Android requires every value from
        // getItemViewType to be below this count.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // With no data this answers the comment type without calling getItem.
        if (StringUtils.isEmptyList(getData())) {
            return TYPE_COMMENT;
        }
        // Ads sit in the same data list as comments, and each entry carries its own type; an entry
        // reporting 1 gets the ad layout.
        return getItem(position).getViewType();
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        CommentViewHolder commentHolder = null;
        AdViewHolder adHolder = null;
        if (convertView == null) {
            if (type == TYPE_COMMENT) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_detail_comment_item, null);
                commentHolder = new CommentViewHolder(convertView);
                convertView.setTag(commentHolder);
            } else if (type == TYPE_AD) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_topic_detail_comment_ad, null);
                adHolder = new AdViewHolder(convertView);
                convertView.setTag(adHolder);
            }
        } else {
            // A recycled view only comes from the pool of the same type, so its tag can be cast to
            // the holder class that matches type.
            if (type == TYPE_COMMENT) {
                commentHolder = (CommentViewHolder) convertView.getTag();
            } else if (type == TYPE_AD) {
                adHolder = (AdViewHolder) convertView.getTag();
            }
        }

        // Both branches read this one entry; ad rows take their ads from its getAd().
        final CommentInfoEntity comment = getItem(position);
        if (type == TYPE_COMMENT) {
            // With no author the avatar, name and tag are cleared, since a recycled view would
            // otherwise still show the previous author.
            if (comment.getAuthor() != null) {
                commentHolder.avatar.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(comment.getAuthor().getAvatar())));
                commentHolder.userName.setText(StringUtils.toStringOrEmpty(comment.getAuthor().getNickName()));
                IdTagUtils.showTags(comment.getAuthor().getIdTags(), commentHolder.userName, commentHolder.userTag);
            } else {
                commentHolder.avatar.setImageURI(Uri.parse(""));
                commentHolder.userName.setText("");
                commentHolder.userTag.setVisibility(View.GONE);
            }

            // A count of zero or less shows the str_nice label instead of a number: 0 shows the
            // label, 12 shows "12".
            if (comment.getZanTotal() <= 0) {
                commentHolder.niceButton.setText(ManhuarenApplication.getInstance().getResources().getString(R.string.str_nice));
            } else {
                commentHolder.niceButton.setText(comment.getZanTotal() + "");
            }

            // The look button only appears when the comment carries a session id.
            if (StringUtils.isEmptyString(comment.getSessionId())) {
                commentHolder.lookButton.setVisibility(View.GONE);
            } else {
                commentHolder.lookButton.setVisibility(View.VISIBLE);
            }

            // Set on every bind so a recycled row does not keep the previous comment's liked
            // state.
            commentHolder.niceButton.setSelected(comment.isAlreadyZan());
            commentHolder.time.setText(TimeUtils.formatTime(StringUtils.toStringOrEmpty(comment.getPostTime())));
            // The sub comment area is hidden on every comment row.
            commentHolder.subCommentLayout.setVisibility(View.GONE);
            // A reply becomes the str_reply label, a mention tag for the replied-to user built
            // with ignoreAtSymbol 1, ": " and the comment text; EmojiUtils.parse then turns the
            // whole string into styled text. A reply "hi" to a user named Ann becomes the label,
            // Ann's mention tag and ": hi" before parsing.
            if(comment.getReplyAuthor() != null) {
                ContentParserBean contentParserBean = new ContentParserBean();
                contentParserBean.setType("mention");
                contentParserBean.setUserId(comment.getReplyAuthor().getIntId());
                contentParserBean.setUserName(comment.getReplyAuthor().getNickName());
                contentParserBean.setIgnoreAtSymbol(1);
                String content = EmojiUtils.toContentTag(contentParserBean);
                content = ManhuarenApplication.getInstance().getResources().getString(R.string.str_reply) + content + ": ";
                content += StringUtils.toStringOrEmpty(comment.getContent());
                commentHolder.content.setText(EmojiUtils.parse(parent.getContext(), content));
            } else {
                commentHolder.content.setText(EmojiUtils.parse(parent.getContext(), StringUtils.toStringOrEmpty(comment.getContent())));
            }

            // The last row hides its divider with INVISIBLE, so the row keeps the divider's space.
            if (position == getCount() - 1) {
                commentHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                commentHolder.divider.setVisibility(View.VISIBLE);
            }

            // the author or an admin may delete the comment
            if (comment.getAuthor() != null) {
                // Delete shows when the signed-in user's id equals the author's int id, or when
                // the admin level is exactly 1.
                if (UserSession.getUserId() == comment.getAuthor().getIntId() || UserSession.getAdminLevel() == 1) {
                    commentHolder.deleteButton.setVisibility(View.VISIBLE);
                } else {
                    commentHolder.deleteButton.setVisibility(View.GONE);
                }
            } else {
                commentHolder.deleteButton.setVisibility(View.GONE);
            }

            // Set on every bind, replacing the listener a recycled view held for its earlier
            // comment; it captures this bind's comment and position.
            commentHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ConfirmDialog dialog = new ConfirmDialog(v.getContext());
                    dialog.setMessage(v.getContext().getString(R.string.str_comment_delete));
                    dialog.setNegativeButton(v.getContext().getString(R.string.str_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View cancelClick) {
                            dialog.dismiss();
                            // Cancelling only closes the dialog and records the cancel event.
                            EventTracker.onCommentDeleteCancel(cancelClick.getContext());
                        }
                    });

                    dialog.setPositiveButton(v.getContext().getString(R.string.str_confirm_d), new View.OnClickListener() {
                        @Override
                        public void onClick(View okClick) {
                            dialog.dismiss();
                            // Passes the position captured when the row was bound. The success
                            // callback removes the entry with this comment's id.
                            deleteComment(comment.getId(), position);
                            EventTracker.onCommentDeleteConfirm(okClick.getContext());
                        }
                    });
                    dialog.show();
                    // The tap on delete is recorded separately from the later confirm or cancel
                    // event.
                    EventTracker.onCommentDeleteClick(v.getContext());
                }
            });

            // The shared listener tells these views apart itself; this adapter only supplies their
            // tags.
            commentHolder.lookButton.setOnClickListener(itemClickListener);
            commentHolder.replyButton.setOnClickListener(itemClickListener);
            commentHolder.niceButton.setOnClickListener(itemClickListener);
            // Content tags are only set when the expandable view exposes its inner text view.
            if (commentHolder.content.getTextViewContent() != null) {
                commentHolder.content.getTextViewContent().setOnClickListener(itemClickListener);
                commentHolder.content.getTextViewContent().setTag(R.id.tag_detail_comment, comment);
                commentHolder.content.getTextViewContent().setTag(R.id.tag_detail_comment_position, position);
            }
            commentHolder.replyButton.setTag(R.id.tag_detail_comment, comment);
            commentHolder.replyButton.setTag(R.id.tag_detail_comment_position, position);
            // Like and look keep the comment as the plain tag, while reply and content use keyed
            // tags that also carry the position.
            commentHolder.niceButton.setTag(comment);
            commentHolder.lookButton.setTag(comment);

            // Admin level 1 shows the admin row and more button and hides the like button with
            // INVISIBLE, so its space stays in the layout.
            if (UserSession.getAdminLevel() == 1 ) {
                commentHolder.adminLayout.setVisibility(View.VISIBLE);
                commentHolder.adminMoreButton.setVisibility(View.VISIBLE);
                commentHolder.niceButton.setVisibility(View.INVISIBLE);
            } else {
                commentHolder.adminLayout.setVisibility(View.GONE);
                commentHolder.adminMoreButton.setVisibility(View.GONE);
                commentHolder.niceButton.setVisibility(View.VISIBLE);
            }

            // Admin listeners need a BaseActivity context and a known author, because the author's
            // id and name are passed into each listener. Otherwise the recycled listeners are cleared.
            if (parent.getContext() instanceof BaseActivity && comment.getAuthor() != null) {
                // Each of the four admin buttons gets its own listener from the activity, built
                // from the same topic id, comment id, author id and name, callback and entity, so
                // a finished admin action hands the entity to adminCallback.
                commentHolder.adminMoreButton.setOnClickListener(((BaseActivity)parent.getContext()).createAdminListenerForText(topicId, comment.getId(), comment.getAuthor().getIntId(), comment.getAuthor().getNickName(), adminCallback, comment));

                commentHolder.adminDeletePushButton.setOnClickListener(((BaseActivity) parent.getContext()).createAdminListenerForText(topicId, comment.getId(), comment.getAuthor().getIntId(), comment.getAuthor().getNickName(), adminCallback, comment));
                commentHolder.adminDeleteButton.setOnClickListener(((BaseActivity) parent.getContext()).createAdminListenerForText(topicId, comment.getId(), comment.getAuthor().getIntId(), comment.getAuthor().getNickName(), adminCallback, comment));
                commentHolder.adminPassButton.setOnClickListener(((BaseActivity) parent.getContext()).createAdminListenerForText(topicId, comment.getId(), comment.getAuthor().getIntId(), comment.getAuthor().getNickName(), adminCallback, comment));
            } else {
                commentHolder.adminMoreButton.setOnClickListener(null);
                commentHolder.adminDeletePushButton.setOnClickListener(null);
                commentHolder.adminDeleteButton.setOnClickListener(null);
                commentHolder.adminPassButton.setOnClickListener(null);
            }
        } else if (type == TYPE_AD) {
            // The descriptor is updated and set back on the view before refresh, so the view
            // redraws with this entry's ads.
            TopicDetailCommentAdDescriptor adDescriptor = adHolder.adView.getDescriptor();
            adDescriptor.setAds(comment.getAd().getAds());
            adDescriptor.setPosition(position);
            // Start index and top divider are reset on every bind; the bottom divider follows the
            // same last-row rule as comment rows.
            adDescriptor.setStartIndex(0);
            if (position == getCount() -1 ) {
                adDescriptor.setShowDivider(false);
            } else {
                adDescriptor.setShowDivider(true);
            }
            adDescriptor.setShowTopDivider(false);
            adHolder.adView.setDescriptor(adDescriptor);
            adHolder.adView.refresh();
            // Replaced on each bind; it removes the data entry at the index the ad view reports
            // and redraws the list.
            adHolder.adView.setCloseAdCallback(new TopicDetailCommentAdView.CloseAdCallback() {
                @Override
                public void onCloseAd(int index) {
                    getData().remove(index);
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    @Override
    protected void onReachEnd() {
        // Passes the current row count to the load-more listener; with no listener set nothing
        // happens.
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(getCount());
        }
    }

    /**
     * Removes the entity an admin action hands back; null or any other type is ignored.
     */
    private OperateCallback adminCallback = new OperateCallback() {
        @Override
        public void onOperated(Object obj) {
            if (obj == null) {
                return;
            }

            if (obj instanceof CommentInfoEntity) {
                remove((CommentInfoEntity)obj);
            }
        }
    };

    /**
     * Deletes a post on the server. On success it drops the row with the given comment id and
     * updates the topic screen.
     */
    private void deleteComment(final String commentId, final int position) {
        // Progress shows only when an activity is set, and each of the three callbacks hides it
        // again so the spinner does not stay up after the request.
        if (activity != null) {
            activity.showProgress();
        }
        ApiRequests.deletePost(commentId, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> data) {
                if (activity != null) {
                    activity.hideProgress();
                }
                // With no response body the progress is hidden but the list is left unchanged.
                if (data == null) {
                    return;
                }
                ToastUtils.show(StringUtils.toStringOrEmpty(data.get("message")), ToastUtils.ToastPersonType.SUCCEED);
                // Matching by id finds the row even if rows moved between bind and response, for
                // example after an ad was closed; only the first match is removed, and nothing is
                // removed if none match.
                for (int i = 0; i < getData().size(); i++) {
                    if (StringUtils.isEqual(commentId, getData().get(i).getId())) {
                        removeAt(i);
                        break;
                    }
                }
                // The list is redrawn whether or not a row was removed.
                notifyDataSetChanged();

                // After the local removal the topic screen reloads its comments and updates its
                // empty view.
                TopicDetailActivity activity_ = (TopicDetailActivity) activity;
                activity_.refreshComments();
                activity_.updateEmptyView();
            }

            @Override
            public void onCustomException(String code, String msg) {
                if (activity != null) {
                    activity.hideProgress();
                }
                // Shows the server's message as a failure toast; a null message shows as empty
                // text.
                ToastUtils.show(StringUtils.toStringOrEmpty(msg), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                if (activity != null) {
                    activity.hideProgress();
                }
                // A null exception only hides the progress, with no toast.
                if (e == null) {
                    return;
                }
                ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
            }
        });
    }

    /**
     * Finds each child view once per inflated comment row; the holder then lives in the row's tag
     * for reuse.
     */
    private class CommentViewHolder {
        private SimpleDraweeView avatar;
        private TextView userName;
        private TextView time;
        private ImageView deleteButton;
        private ExpandableTextView content;
        private LinearLayout subCommentLayout;
        private TextView sectionText;
        private TextView replyButton;
        private TextView niceButton;
        private TextView userTag;
        private View divider;
        private TextView lookButton;

        private LinearLayout adminLayout;
        private TextView adminDeleteButton;
        private TextView adminDeletePushButton;
        private TextView adminPassButton;
        private TextView adminMoreButton;

        public CommentViewHolder(View convertView) {
            avatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_head);
            userName = (TextView) convertView.findViewById(R.id.tv_user_name);
            time = (TextView) convertView.findViewById(R.id.tv_time);
            deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete_comment);
            content = (ExpandableTextView) convertView.findViewById(R.id.text_view_expandable);
            subCommentLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment_sub);
            sectionText = (TextView) convertView.findViewById(R.id.tv_comment_section);
            replyButton = (TextView) convertView.findViewById(R.id.tv_comment_reply);
            niceButton = (TextView) convertView.findViewById(R.id.tv_comment_nice);
            userTag = (TextView) convertView.findViewById(R.id.tv_user_tag);
            divider = convertView.findViewById(R.id.line);
            lookButton = (TextView) convertView.findViewById(R.id.tv_dialogue_look);

            adminLayout = (LinearLayout) convertView.findViewById(R.id.ll_admin);
            adminDeleteButton = (TextView) convertView.findViewById(R.id.tv_admin_del);
            adminDeletePushButton = (TextView) convertView.findViewById(R.id.tv_admin_del_push);
            adminPassButton = (TextView) convertView.findViewById(R.id.tv_admin_pass);
            adminMoreButton = (TextView) convertView.findViewById(R.id.tv_admin_more_op);

            // Paint.setFlags replaces every paint flag with the underline flag alone, which is why
            // anti-aliasing is turned on again after it for each admin button.
            adminDeleteButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            adminDeleteButton.getPaint().setAntiAlias(true);//抗锯齿

            adminDeletePushButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            adminDeletePushButton.getPaint().setAntiAlias(true);

            adminPassButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            adminPassButton.getPaint().setAntiAlias(true);

            adminMoreButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            adminMoreButton.getPaint().setAntiAlias(true);
        }
    }

    /**
     * Holds the ad view of an inflated ad row so rebinding skips the lookup.
     */
    private class AdViewHolder {
        private TopicDetailCommentAdView adView;
        public AdViewHolder(View convertView) {
            adView = (TopicDetailCommentAdView) convertView.findViewById(R.id.adview);
        }
    }
}
