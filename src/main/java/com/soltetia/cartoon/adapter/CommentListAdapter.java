/*
 * Binds comment entities to list rows of two kinds, comment rows and ad rows, picking the kind per
 * item from the entity's own view type. getItemView inflates or reuses a holder for that kind. It
 * then fills a comment row with author, like count, time, reply prefix, delete and admin controls,
 * or fills an ad row from the entity's ad data. Reply, like and content clicks all go to one
 * shared listener, which tells rows apart by the view tags set here. Deleting goes through a
 * confirm dialog into deleteComment, which calls the server and removes the matching id. Admin
 * actions report back through adminCallback, which also removes the item.
 */
package com.soltetia.cartoon.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.PostCommentDialogActivity;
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

/**
 * Items are CommentInfoEntity objects even for ad rows; an ad row carries its ads through getAd on
 * the same entity.
 */
public class CommentListAdapter extends BaseListAdapter<CommentInfoEntity> {

	/**
	 * These constants are compared with the value each entity returns from getViewType, so they
	 * must match what the data layer sets.
	 */
	public static final int TYPE_AD = 1;
	public static final int TYPE_COMMENT = 0;

	private View.OnClickListener itemClickListener;
	private BaseActivity activity;
	/**
	 * Read when a row is bound or clicked: passed to the dialogue screen and to every admin
	 * listener, so it should be set before rows are shown.
	 */
	private String topicId = "";
	/**
	 * Ignores null results and any result that is not a CommentInfoEntity; a returned entity is
	 * removed from the list by the inherited remove.
	 */
	private OperateCallback adminCallback = new OperateCallback() {
		@Override
		public void onOperated(Object result) {
			if (result == null) {
				return;
			}
			if (result instanceof CommentInfoEntity) {
				remove((CommentInfoEntity) result);
			}
		}
	};

	/**
	 * One listener serves the reply, like and content views of every row; it must read the comment
	 * and position from the view tags, because the view alone does not identify the row.
	 */
	public void setItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	/**
	 * Used only to show and dismiss the loading indicator during deleteComment; when it is null
	 * the request still runs without an indicator.
	 */
	public void setActivity(BaseActivity activity) {
		this.activity = activity;
	}


	@Override
	public int getViewTypeCount() {
		// The list requires every type from getItemViewType to lie from zero up to one below this
		// count; the two types used, 0 and 1, fit.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// With no data the method answers TYPE_COMMENT without calling getItem, so no item is
		// looked up.
		if (StringUtils.isEmptyList(getData())) {
			return TYPE_COMMENT;
		}
		return getItem(position).getViewType();
	}

	@Override
	protected View getItemView(final int position, View convertView, final ViewGroup parent) {
		// Only the holder matching the row type gets assigned; the other stays null and is never
		// touched for that row.
		CommentViewHolder commentViewHolder = null;
		AdViewHolder adViewHolder = null;
		int type = getItemViewType(position);
		// The list hands back a recycled view only for the same view type, so the tag cast in the
		// else branch matches the holder created here.
		if (convertView == null) {
			if (type == TYPE_COMMENT) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_detail_comment_item, null);
				commentViewHolder = new CommentViewHolder(convertView);
				convertView.setTag(commentViewHolder);
			}else if (type == TYPE_AD) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_topic_detail_comment_ad, null);
				adViewHolder = new AdViewHolder(convertView);
				convertView.setTag(adViewHolder);
			}
		} else {
			if (type == TYPE_COMMENT) {
				commentViewHolder = (CommentViewHolder) convertView.getTag();
			}else if (type == TYPE_AD) {
				adViewHolder = (AdViewHolder) convertView.getTag();
			}
		}
		// Read for both kinds of row: comment rows use its text fields, ad rows use its ad
		// payload.
		final CommentInfoEntity comment = getItem(position);


		if(type == TYPE_COMMENT) {
			//评论
			if (comment.getAuthor() != null) {
				// An empty avatar or nickname becomes an empty string rather than null before
				// being parsed or shown.
				commentViewHolder.avatarView.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(comment.getAuthor().getAvatar())));
				commentViewHolder.userNameText.setText(StringUtils.toStringOrEmpty(comment.getAuthor().getNickName()));
				IdTagUtils.showIdTags(comment.getAuthor().getIdTags(), commentViewHolder.userNameText, commentViewHolder.userTagText);
			}else{
				commentViewHolder.avatarView.setImageURI(Uri.parse(""));
				commentViewHolder.userNameText.setText("");
				commentViewHolder.userTagText.setVisibility(View.GONE);
			}

			// Zero or a negative count shows the str_nice label instead of a number; a count of 5
			// shows "5".
			if (comment.getZanTotal() <= 0) {
				commentViewHolder.niceText.setText(ManhuarenApplication.getInstance().getResources().getString(R.string.str_nice));
			} else {
				commentViewHolder.niceText.setText("" + comment.getZanTotal());
			}
			// The "view dialogue" link appears only when the comment has a non-empty session id,
			// which is the id that link later sends.
			if (StringUtils.isEmptyString(comment.getSessionId())) {
				commentViewHolder.dialogueLookText.setVisibility(View.GONE);
			} else {
				commentViewHolder.dialogueLookText.setVisibility(View.VISIBLE);
			}
			// Selected state marks a comment the current user already liked, so the like view can
			// be styled differently.
			commentViewHolder.niceText.setSelected(comment.isAlreadyZan());
			commentViewHolder.timeText.setText(TimeUtils.formatTime(StringUtils.toStringOrEmpty(comment.getPostTime())));
			// Always hidden in this adapter, whatever the comment contains.
			commentViewHolder.subCommentLayout.setVisibility(View.GONE);

			// For a reply, the text becomes the str_reply label, a mention built from the reply
			// author with the at sign suppressed, ": ", then the content; the whole string is
			// passed through parseContent so the mention and emoji are rendered.
			if (comment.getReplyAuthor() != null) {
				ContentParserBean contentParserBean = new ContentParserBean();
				contentParserBean.setType("mention");
				contentParserBean.setUserId(comment.getReplyAuthor().getIntId());
				contentParserBean.setUserName(comment.getReplyAuthor().getNickName());
				contentParserBean.setIgnoreAtSymbol(1);
				String mention = EmojiUtils.buildContent(contentParserBean);
				String replyString = ManhuarenApplication.getInstance().getResources().getString(R.string.str_reply) + mention + ": ";

				commentViewHolder.contentView.setText(EmojiUtils.parseContent(parent.getContext(), (replyString + StringUtils.toStringOrEmpty(comment.getContent()))));
			} else {
				commentViewHolder.contentView.setText(EmojiUtils.parseContent(parent.getContext(), StringUtils.toStringOrEmpty(comment.getContent())));
			}
			// The last row hides its divider; INVISIBLE keeps the row height the same as other
			// rows.
			if (position == getCount() - 1) {
				commentViewHolder.lineView.setVisibility(View.INVISIBLE);
			} else {
				commentViewHolder.lineView.setVisibility(View.VISIBLE);
			}
			// The delete icon shows only when the author's id equals the signed-in user id or the
			// admin status is 1; with no author it is always hidden.
			if (comment.getAuthor() != null) {
				if (UserSession.getUserId() == comment.getAuthor().getIntId() ||
						UserSession.getAdminStatus() == 1) {
					commentViewHolder.deleteIcon.setVisibility(View.VISIBLE);
				}else{
					commentViewHolder.deleteIcon.setVisibility(View.GONE);
				}
			}else{
				commentViewHolder.deleteIcon.setVisibility(View.GONE);
			}
			// The comment is captured when the row is bound; the delete request later removes the
			// item with that comment's id.
			commentViewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The confirm dialog is built anew on each tap; only its right button starts
					// the delete, and each choice is reported to EventTracker.
					final ConfirmDialog confirmDialog = new ConfirmDialog(v.getContext());
					confirmDialog.setMessage(v.getContext().getString(R.string.str_comment_delete));
					confirmDialog.setLeftButton(v.getContext().getString(R.string.str_cancel), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							confirmDialog.dismiss();
							EventTracker.onDeleteCommentCancel(v.getContext());
						}
					});
					confirmDialog.setRightButton(v.getContext().getString(R.string.str_confirm_d), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							confirmDialog.dismiss();
							deleteComment(comment.getId(), position);
							EventTracker.onDeleteCommentConfirm(v.getContext());
						}
					});
					confirmDialog.show();
					EventTracker.onDeleteCommentClick(v.getContext());
				}
			});
			// Opens the dialogue screen with the comment's session id and the current topicId as
			// extras.
			commentViewHolder.dialogueLookText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(parent.getContext(), PostCommentDialogActivity.class);
					intent.putExtra("strPostSessionId", comment.getSessionId());
					intent.putExtra("topicDetailAtyId", topicId);
					parent.getContext().startActivity(intent);
				}
			});
			// Reply and like carry the comment in tags; reply and content use the keyed tags
			// tag_detail_comment and tag_detail_comment_position, while the like view stores the
			// comment as its plain tag.
			commentViewHolder.replyText.setOnClickListener(itemClickListener);
			commentViewHolder.niceText.setOnClickListener(itemClickListener);
			// The expandable view's inner text view may be null; only when it exists does it get
			// the shared listener and the comment and position tags.
			if (commentViewHolder.contentView.getTextViewContent() != null) {
				commentViewHolder.contentView.getTextViewContent().setOnClickListener(itemClickListener);
				commentViewHolder.contentView.getTextViewContent().setTag(R.id.tag_detail_comment, comment);
				commentViewHolder.contentView.getTextViewContent().setTag(R.id.tag_detail_comment_position, position);

			}
			commentViewHolder.replyText.setTag(R.id.tag_detail_comment, comment);
			commentViewHolder.replyText.setTag(R.id.tag_detail_comment_position, position);
			commentViewHolder.niceText.setTag(comment);



			// Admins get the admin action row, and the like view is hidden with INVISIBLE so the
			// layout keeps its space; other users get the reverse.
			if (UserSession.getAdminStatus() == 1) {
				//管理员
				commentViewHolder.adminLayout.setVisibility(View.VISIBLE);
				commentViewHolder.adminMoreOpText.setVisibility(View.VISIBLE);
				commentViewHolder.niceText.setVisibility(View.INVISIBLE);
			} else {
				commentViewHolder.adminLayout.setVisibility(View.GONE);
				commentViewHolder.adminMoreOpText.setVisibility(View.GONE);
				commentViewHolder.niceText.setVisibility(View.VISIBLE);
			}
			// Admin listeners come from the hosting BaseActivity and all receive the same topic,
			// comment, author and callback; otherwise listeners are cleared so a recycled row
			// cannot act on an earlier comment.
			if (parent.getContext() instanceof BaseActivity && null != comment.getAuthor()) {
				commentViewHolder.adminMoreOpText.setOnClickListener(((BaseActivity) parent.getContext()).createAdminClickListener(topicId, comment.getId(), comment.getAuthor().getIntId(), comment.getAuthor().getNickName(), adminCallback, comment));
				commentViewHolder.adminDelPushText.setOnClickListener(((BaseActivity) parent.getContext()).createAdminClickListener(topicId, comment.getId(), comment.getAuthor().getIntId(), comment.getAuthor().getNickName(), adminCallback, comment));
				commentViewHolder.adminDelText.setOnClickListener(((BaseActivity) parent.getContext()).createAdminClickListener(topicId, comment.getId(), comment.getAuthor().getIntId(), comment.getAuthor().getNickName(), adminCallback, comment));
				commentViewHolder.adminPassText.setOnClickListener(((BaseActivity) parent.getContext()).createAdminClickListener(topicId, comment.getId(), comment.getAuthor().getIntId(), comment.getAuthor().getNickName(), adminCallback, comment));
			} else {
				commentViewHolder.adminMoreOpText.setOnClickListener(null);
				commentViewHolder.adminDelPushText.setOnClickListener(null);
				commentViewHolder.adminDelText.setOnClickListener(null);
				commentViewHolder.adminPassText.setOnClickListener(null);
			}
		}else if(type == TYPE_AD){
			//广告

			TopicDetailCommentAdDescriptor adDescriptor = adViewHolder.adView.getDescriptor();
			// The descriptor is taken from the ad view, filled with this row's ads, position, ad
			// type 0 and closable flag, then set back before loadAd.
			adDescriptor.setAds(comment.getAd().getAds());
			adDescriptor.setPosition(position);
			adDescriptor.setAdType(0);
			// As with comment rows, the last ad row drops its divider.
			if (position == getCount()-1) {
				adDescriptor.setShowDivider(false);
			}else{
				adDescriptor.setShowDivider(true);
			}
			adDescriptor.setClosable(true);
			adViewHolder.adView.setDescriptor(adDescriptor);
			adViewHolder.adView.loadAd();
			// The ad view reports the position to close; that item is removed directly from the
			// backing data and the list refreshed, so later rows shift up by one.
			adViewHolder.adView.setCloseAdCallback(new TopicDetailCommentAdView.CloseAdCallback() {
				@Override
				public void onCloseAd(int position) {
					getData().remove(position);
					notifyDataSetChanged();
				}
			});

		}

		return convertView;
	}

	/**
	 * Holds the single ad view found in an inflated ad row layout.
	 */
	private class AdViewHolder{
		private TopicDetailCommentAdView adView;

		public AdViewHolder(View view) {

			this.adView = (TopicDetailCommentAdView) view.findViewById(R.id.adview);
		}
	}


	/**
	 * Looks up every comment row view once when the row is inflated, so recycled rows skip the
	 * lookups.
	 */
	private class CommentViewHolder {
		private SimpleDraweeView avatarView;
		private TextView userNameText;
		private TextView timeText;
		private ImageView deleteIcon;
		private ExpandableTextView contentView;
		private TextView niceText;
		private TextView sectionText;
		private TextView replyText;
		private LinearLayout subCommentLayout;
		private TextView userTagText;
		private View lineView;
		private TextView dialogueLookText;

		private LinearLayout adminLayout;
		private TextView adminDelText;
		private TextView adminDelPushText;
		private TextView adminPassText;
		private TextView adminMoreOpText;

		public CommentViewHolder(View convertView) {
			this.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.iv_head);
			this.userNameText = (TextView) convertView.findViewById(R.id.tv_user_name);
			this.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			this.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete_comment);
			this.contentView = (ExpandableTextView) convertView.findViewById(R.id.text_view_expandable);
			this.subCommentLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment_sub);
			this.sectionText = (TextView) convertView.findViewById(R.id.tv_comment_section);
			this.replyText = (TextView) convertView.findViewById(R.id.tv_comment_reply);
			this.niceText = (TextView) convertView.findViewById(R.id.tv_comment_nice);
			this.userTagText = (TextView) convertView.findViewById(R.id.tv_user_tag);
			this.lineView = convertView.findViewById(R.id.line);
			this.dialogueLookText = (TextView) convertView.findViewById(R.id.tv_dialogue_look);
			this.adminLayout = (LinearLayout) convertView.findViewById(R.id.ll_admin);
			this.adminDelText = (TextView) convertView.findViewById(R.id.tv_admin_del);
			this.adminDelPushText = (TextView) convertView.findViewById(R.id.tv_admin_del_push);
			this.adminPassText = (TextView) convertView.findViewById(R.id.tv_admin_pass);
			this.adminMoreOpText = (TextView) convertView.findViewById(R.id.tv_admin_more_op);

			// setFlags replaces all paint flags, anti-aliasing included, so anti-aliasing is
			// switched back on after each underline is set.
			adminDelText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			adminDelText.getPaint().setAntiAlias(true);

			adminDelPushText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			adminDelPushText.getPaint().setAntiAlias(true);

			adminPassText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			adminPassText.getPaint().setAntiAlias(true);

			adminMoreOpText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			adminMoreOpText.getPaint().setAntiAlias(true);
		}
	}

	/**
	 * Reports the current count, ad rows included, to the inherited loadMoreListener whenever the
	 * base class signals a count change.
	 */
	@Override
	protected void notifyCountChanged() {
		if (loadMoreListener != null) {
			loadMoreListener.onCountChanged(getCount());
		}
	}

	/**
	 * Shows loading, asks the server to delete the post, and updates the list only on success; the
	 * position argument is not used for removal.
	 */
	private void deleteComment(final String id, final int position) {
		if (activity != null) {
			activity.showLoading();
		}

		ApiRequests.deletePost(id, new MHRCallbackListener<HashMap<String, String>>() {
			@Override
			public void onSuccess(HashMap<String, String> result) {
				// Every outcome dismisses the loading indicator first, so it never stays up after
				// the request ends.
				if (activity != null) {
					activity.dismissLoading();
				}
				// A null result ends here with no toast and no change to the list.
				if (result == null) return;
				ToastUtils.show(StringUtils.toStringOrEmpty(result.get("message")), ToastUtils.ToastPersonType.SUCCEED);
				// Removes the item with the deleted comment's id, then refreshes the list.
				for (int i = 0; i < getData().size(); i++) {
					// TextUtils.equals treats two null ids as equal; only the first match is
					// removed, and when none matches the list is still refreshed but unchanged.
					if (TextUtils.equals(id, getData().get(i).getId())) {
						removeAt(i);
						break;
					}
				}
				notifyDataSetChanged();
			}

			@Override
			public void onCustomException(String errorCode, String errorMessage) {
				if (activity != null) {
					activity.dismissLoading();
				}
				// Server-side errors show the returned message as a failure toast and leave the
				// list as it was.
				ToastUtils.show(StringUtils.toStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
			}

			@Override
			public void onFailure(HttpException e) {
				if (activity != null) {
					activity.dismissLoading();
				}
				// A null exception only dismisses loading, with no toast.
				if (e == null) return;
				ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
			}
		});
	}

}
