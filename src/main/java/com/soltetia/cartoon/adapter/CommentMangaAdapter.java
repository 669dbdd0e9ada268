/*
 * Binds each manga comment row of a list and wires its taps: delete (after a confirm dialog),
 * reply, opening the dialogue screen, and praise or cancel-praise. Praise and delete calls go
 * through ApiRequests with callbacks. A praise success changes the entity and redraws only that
 * row if it is on screen; a delete success removes the entity from the adapter's data and notifies
 * the list. pendingPraiseViews is the state shared between a praise tap and its callback, so a
 * second request for the same row waits until the first one ends. setListView, setActivity and
 * setMangaId should be called before binding, and the holder context must be a
 * CommentMangaActivity, because bindItem casts to it.
 */
package com.soltetia.cartoon.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.CommentMangaActivity;
import com.soltetia.cartoon.activities.MangaCommentDialogActivity;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.ContentParserBean;
import com.soltetia.cartoon.bean.PraiseCommentBean;
import com.soltetia.cartoon.common.dialog.ConfirmDialog;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.utils.EmojiUtils;
import com.soltetia.cartoon.common.utils.IdTagUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.ExpandableTextView;
import com.soltetia.cartoon.entity.HotCommentEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.HashMap;

public class CommentMangaAdapter extends TemplateAdapter<HotCommentEntity> {
    private ListView listView;
    /**
     * Passed as the "mangaId" extra when the dialogue screen opens, so it stays -1 there unless
     * setMangaId was called.
     */
    private int mangaId = -1; //漫画 id
    /**
     * Holds the praise view of the most recently bound row, not of every row. The callbacks below
     * reset the tag on the clicked view kept in pendingPraiseViews.
     */
    private TextView praiseView;
    /**
     * Keyed by comment id, holding the praise view whose tag was cleared on tap. A second tap on
     * the same comment before the callback would replace the entry, but the cleared tag blocks
     * that.
     */
    private final HashMap<Integer, View> pendingPraiseViews = new HashMap<Integer, View>();

    /**
     * Needed by refreshCommentItem; while it is null, praise results update the entity but no row
     * is redrawn until the list binds it again.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Optional; when null, deleteComment sends its request without showing or hiding progress.
     */
    private BaseActivity activity;

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    /**
     * Shared by every praise and cancel-praise outcome so the tapped view accepts taps again; it
     * does nothing if no view is recorded for that id.
     */
    private void restorePraiseTag(HotCommentEntity entity) {
        View view = pendingPraiseViews.remove(entity.getCommentId());
        if (view != null) {
            view.setTag(1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lv_detail_hotcomment_item;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, final HotCommentEntity entity, final int position) {
        // A null item returns before any view is touched, so a recycled row keeps what it showed
        // for its previous item and its old listeners.
        if (entity == null) {
            return;
        }
        SimpleDraweeView headView = holder.findView(R.id.sdv_head);
        TextView nameView = holder.findView(R.id.tv_user_name);
        TextView timeView = holder.findView(R.id.tv_time);
        ImageView deleteView = holder.findView(R.id.iv_delete_comment);
        TextView replyView = holder.findView(R.id.tv_comment_reply);
        TextView lookView = holder.findView(R.id.tv_dialogue_look);
        TextView userTagView = holder.findView(R.id.tv_user_tag);
        praiseView = holder.findView(R.id.tv_comment_nice);
        // A non-null tag means a praise request may be sent. The click handler clears it while a
        // request is in flight, and the request's callback sets it back.
        praiseView.setTag(1);
        ExpandableTextView contentView = holder.findView(R.id.text_view_expandable);

        headView.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(entity.getUserHeadimageUrl())));
        nameView.setText(StringUtils.toStringOrEmpty(entity.getUserName()));
        timeView.setText(TimeUtils.formatCommentTime(StringUtils.toStringOrEmpty(entity.getCommentTime())));
        // Zero or negative counts show the str_nice label instead of a number: 0 gives that label,
        // 7 gives "7".
        if (entity.getCommentHots() <= 0) {
            praiseView.setText(holder.getContext().getResources().getString(R.string.str_nice));
        } else {
            praiseView.setText(entity.getCommentHots() + "");
        }

        // Selected state marks an existing praise; the click handler reads the same isPraise flag
        // to choose between praise and cancel.
        if (entity.getIsPraise() == 1) {
            praiseView.setSelected(true);
        } else {
            praiseView.setSelected(false);
        }

        // The look button is shown for any isShowDialog value other than 0.
        if (entity.getIsShowDialog() == 0) {  //没有对话
            lookView.setVisibility(View.GONE);
        } else {
            lookView.setVisibility(View.VISIBLE);
        }

        // A positive target user makes the text a reply: str_reply, then the mention built by
        // EmojiUtils, then ": ", then the content. The whole string is passed to parseContent, so
        // the mention is parsed along with the body text.
        if (entity.getToUserId() > 0) {
            ContentParserBean contentParserBean = new ContentParserBean();
            contentParserBean.setType("mention");
            contentParserBean.setUserId(entity.getToUserId());
            contentParserBean.setUserName(entity.getToUserName());
            contentParserBean.setIgnoreAtSymbol(1);
            String toUserName = EmojiUtils.buildMention(contentParserBean);
            String replay = holder.getContext().getResources().getString(R.string.str_reply) + toUserName + ": ";
            contentView.setText(EmojiUtils.parseContent(holder.getContext(), replay + StringUtils.toStringOrEmpty(entity.getCommentContent())));
        } else {
            contentView.setText(EmojiUtils.parseContent(holder.getContext(), StringUtils.toStringOrEmpty(entity.getCommentContent())));
        }

        // The delete icon stays hidden for a comment with no user id. It is shown when the
        // signed-in id, turned into a string, equals the comment's user id, or when the admin flag
        // is 1.
        if (StringUtils.isEmptyString(entity.getUserId())) {//游客
            deleteView.setVisibility(View.GONE);
        } else if (("" + UserSession.getUserId()).equals(entity.getUserId()) || UserSession.getAdminFlag() == 1) {//当前用户或者管理员
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }
        // The listener is attached even when the icon is hidden, because recycled rows can switch
        // to visible on a later bind.
        deleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(v.getContext());
                confirmDialog.setMessage(v.getContext().getString(R.string.str_comment_delete));
                confirmDialog.setLeftButton(v.getContext().getString(R.string.str_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                        EventTracker.trackDeleteCommentCancel(view.getContext());
                    }
                });
                // Only the right button deletes; the left one just closes the dialog and logs the
                // cancel.
                confirmDialog.setRightButton(v.getContext().getString(R.string.str_confirm_d), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                        // deleteComment removes the item with this comment id once the server
                        // succeeds.
                        deleteComment(entity.getCommentId(), entity.getTopicId(), position);
                        EventTracker.trackDeleteCommentConfirm(view.getContext());
                    }
                });
                if (confirmDialog != null && !confirmDialog.isShowing()) {
                    confirmDialog.show();
                }
                EventTracker.trackDeleteCommentClick(v.getContext());
            }
        });
        // Opens the dialogue screen with this comment's ids, its user and target user, and the
        // adapter's mangaId as extras.
        lookView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.getContext(), MangaCommentDialogActivity.class);
                intent.putExtra("mangaCommentId", entity.getCommentId());
                intent.putExtra("mangaTopicId", entity.getTopicId());
                intent.putExtra("mangaUserId", entity.getUserId());
                intent.putExtra("mangaToUserId", entity.getToUserId());
                intent.putExtra("mangaId", mangaId);
                holder.getContext().startActivity(intent);
            }
        });

        replyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cast makes the host activity responsible for replies; a context of any other
                // type throws here.
                CommentMangaActivity activity = (CommentMangaActivity) holder.getContext();
                activity.replyComment(entity, position);
                EventTracker.trackReplyClick(holder.getContext());
            }
        });

        // Cast at bind time, so binding under any other host fails even if the content is never
        // tapped.
        final CommentMangaActivity commentActivity = (CommentMangaActivity) holder.getContext();
        contentView.setOnContentClickListener(new ExpandableTextView.OnContentClickListener() {
            @Override
            public void onContentClick() {
                commentActivity.replyComment(entity, position);
            }
        });
        // The listener captures this row's view and entity, so the tag checks act on the tapped
        // view and not on the praiseView field.
        praiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores repeat taps until the pending request finishes. The choice between
                // praise and cancel follows the entity's current isPraise flag.
                if (null != v.getTag()) {
                    v.setTag(null);
                    // Recorded before the request so every callback path can find the view and set
                    // its tag again.
                    pendingPraiseViews.put(entity.getCommentId(), v);
                    if (entity.getIsPraise() == 1) {
                        cancelPraise(entity);
                    } else {
                        praiseComment(entity);
                    }
                }
                EventTracker.trackPraiseClick(holder.getContext());
            }
        });
        IdTagUtils.showIdTags(entity.getIdTags(), nameView, userTagView);

    }

    /**
     * Sends a praise request. On a non-null success it adds one to the count (4 becomes 5), sets
     * isPraise to 1 and redraws the visible row. A null result, server error or network failure
     * leaves the entity unchanged and only re-enables the view.
     */
    private void praiseComment(final HotCommentEntity entity) {
        if (entity == null) {
            return;
        }
        ApiRequests.praiseComment(entity.getCommentId(), new MHRCallbackListener<PraiseCommentBean>() {

            @Override
            public void onAsyncPreOriginal(String result) {
                Logger.debug(result);
            }

            @Override
            public void onSuccess(PraiseCommentBean result) {
                if (result == null) {
                    restorePraiseTag(entity);
                    return;
                }
                entity.setCommentHots(entity.getCommentHots() + 1);
                entity.setIsPraise(1);
                // The redraw goes through bindItem, which sets the row's tag to 1 anyway;
                // restorePraiseTag still runs so the map entry for this comment id is removed.
                refreshCommentItem(listView, entity.getCommentId());
                restorePraiseTag(entity);
            }

            @Override
            public void onCustomException(String code, String message) {
                restorePraiseTag(entity);
                // Server errors show the server's message; network failures show the exception's
                // message only when an exception object is present.
                ToastUtils.showToast(StringUtils.toStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                restorePraiseTag(entity);
                if (e != null) {
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    /**
     * Mirror of praiseComment: a non-null success subtracts one from the count (5 becomes 4) and
     * sets isPraise to 0. The count has no lower bound here; bindItem shows the label for any
     * value up to 0.
     */
    private void cancelPraise(final HotCommentEntity entity) {
        if (entity == null) {
            return;
        }
        ApiRequests.cancelPraiseComment(entity.getCommentId(), new MHRCallbackListener<PraiseCommentBean>() {

            @Override
            public void onAsyncPreOriginal(String result) {
                Logger.debug(result);
            }

            @Override
            public void onSuccess(PraiseCommentBean result) {
                if (result == null) {
                    restorePraiseTag(entity);
                    return;
                }
                entity.setCommentHots(entity.getCommentHots() - 1);
                entity.setIsPraise(0);
                refreshCommentItem(listView, entity.getCommentId());
                restorePraiseTag(entity);
            }

            @Override
            public void onCustomException(String code, String message) {
                restorePraiseTag(entity);
                ToastUtils.showToast(StringUtils.toStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);

            }

            @Override
            public void onFailure(HttpException e) {
                restorePraiseTag(entity);
                if (e != null) {
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }

            }
        });
    }

    /**
     * Progress is shown before the request and hidden in each of the three callbacks, so every
     * outcome clears it.
     */
    private void deleteComment(final int commentId, int topicId, final int position) {
        if (activity != null) {
            activity.showProgress();
        }
        ApiRequests.deleteComment(commentId, topicId, new MHRCallbackListener<HashMap<String, String>>() {

            @Override
            public void onSuccess(HashMap<String, String> result) {
                if (activity != null) {
                    activity.hideProgress();
                }
                // A null success body hides progress but shows no toast and leaves the list
                // unchanged.
                if (result == null) {
                    return;
                }
                // The success toast uses the "message" value from the response map, or the empty
                // string when the map has none.
                ToastUtils.showToast(StringUtils.toStringOrEmpty(result.get("message")), ToastUtils.ToastPersonType.SUCCEED);
                // Removes the item with this comment id from the adapter's data, then notifies the
                // list so the remaining rows rebind.
                for (int i = 0; i < getData().size(); i++) {
                    if (getData().get(i).getCommentId() == commentId) {
                        removeAt(i);
                        break;
                    }
                }
                notifyDataSetChanged();
            }

            @Override
            public void onCustomException(String code, String message) {
                if (activity != null) {
                    activity.hideProgress();
                }
                ToastUtils.showToast(StringUtils.toStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);

            }

            @Override
            public void onFailure(HttpException e) {
                if (activity != null) {
                    activity.hideProgress();
                }
                if (e != null) {
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }


            }
        });
    }

    /**
     * Scans only the positions on screen and rebinds the matching row in place by passing its
     * existing child view to getView; the returned view is not used. For example, with the first
     * visible position 10 and a match at 12, child 2 is rebound. Rows off screen pick up the
     * changed entity on their next bind.
     */
    private void refreshCommentItem(ListView listView, int commentId) {
        if (listView != null) {
            // 获取当前显示在屏幕中的第一个位置和最后一个位置
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                // Null items, such as positions with no entity, are skipped; the first match ends
                // the scan.
                if (null != (HotCommentEntity) listView.getItemAtPosition(i)) {
                    if (commentId == ((HotCommentEntity) listView.getItemAtPosition(i)).getCommentId()) {
                        getView(i, listView.getChildAt(i - firstVisiblePosition), listView);
                        break;
                    }
                }
            }
        }
    }
}
