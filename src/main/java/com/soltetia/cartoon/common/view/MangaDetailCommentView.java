/*
 * Runs a manga's comment tab: a list with a hot-comment block, then paged newest comments with ad
 * rows mixed in, and an input bar with an emoji panel for posting comments and replies. initView
 * wires every widget once. loadComments starts the loading chain: loadHotComments clears and
 * refills the adapter, and when its request ends it calls loadDetailComments for the first page of
 * newest comments. The footer and the adapter's bottom callback then load further pages, using the
 * last comment's id as the cursor. The send label's text marks a post in flight, and the input's
 * tags plus replyTarget hold the pending reply.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.CircleContentsActivity;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.MangaDetailCommentAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.bean.FacialBean;
import com.soltetia.cartoon.bean.GetDetailCommentBean;
import com.soltetia.cartoon.bean.GetHotCommentBean;
import com.soltetia.cartoon.bean.SendCommentBean;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.dialog.GifLoadingDialog;
import com.soltetia.cartoon.common.image.FacialLoader;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.utils.VerifyUtils;
import com.soltetia.cartoon.entity.AdEntity;
import com.soltetia.cartoon.entity.GetDetailCommentEntity;
import com.soltetia.cartoon.entity.GetHotCommentEntity;
import com.soltetia.cartoon.entity.HotCommentEntity;
import com.soltetia.cartoon.entity.SendCommentEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every list row is a HotCommentEntity whose viewType is 0 for a comment, 1 for a section title
 * and 2 for an ad. isHotComment marks rows built for the hot block, and the paging code reads it
 * on the last row to tell whether the newest-comment pages have started.
 */
public class MangaDetailCommentView extends BaseCustomRlView {
    /**
     * Set through setDescriptor and read through getDescriptor; it supplies the manga id
     * (getSelectedIndex), the tab position, the title used as a club id and the list's top
     * listener.
     */
    private ListItemDescriptor descriptor;

    private MyListView listView;
    private MangaDetailCommentAdapter adapter;
    /**
     * Footer row that shows the paging state; loadDetailComments checks isLoading() on it to skip
     * a new page request while one is running.
     */
    private FootView footView;
    /**
     * Inflated in initView but attached to the list only by loadComments, and only when the
     * descriptor's position is 1.
     */
    private View headView;

    private EditText commentInput;
    private ImageView facialButton;
    private ImageView sendButton;
    private TextView sendBackground;
    /**
     * Its text equals the str_d_send_ing string from the moment a post starts until a callback
     * restores str_d_send, and the send handler compares against that text to ignore taps during a
     * post.
     */
    private TextView sendText;
    private RelativeLayout facialLayout;
    private FacialView facialView;
    /**
     * Created here with the sending message; the send callbacks dismiss it when it is showing.
     */
    private GifLoadingDialog loadingDialog;
    /**
     * Comment being replied to, set by replyToComment; the send handler uses it only while the
     * input's tag_detail_comment tag is non-null, and resetInput does not clear it.
     */
    private HotCommentEntity replyTarget;

    public MangaDetailCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MangaDetailCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MangaDetailCommentView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_md_tabview3;
    }

    @Override
    protected void initView(final Context context) {
        listView = (MyListView) findViewById(R.id.listview);
        headView = LayoutInflater.from(context).inflate(R.layout.headview_md_coment, null);
        facialLayout = (RelativeLayout) findViewById(R.id.rl_facial);
        facialButton = (ImageView) findViewById(R.id.iv_facial);
        sendBackground = (TextView) findViewById(R.id.tv_send_bg);
        commentInput = (EditText) findViewById(R.id.et_send);
        sendButton = (ImageView) findViewById(R.id.iv_send);
        sendText = (TextView) findViewById(R.id.tv_send);
        facialView = (FacialView) findViewById(R.id.fv_facial);

        FacialLoader.fillFacialPanel(facialView.getDescriptor());
        // 加载表情
        facialView.loadFacials();

        // The footer is added before setAdapter because older Android ListView versions reject
        // footers added after an adapter is set.
        footView = new FootView(context);
        listView.addFooterView(footView);

        adapter = new MangaDetailCommentAdapter();
        listView.setAdapter(adapter);
        // A row action starts a reply to that row; a data change lowers the host activity's
        // comment count by one and then rebuilds the list from the hot comments.
        adapter.setItemActionListener(new MangaDetailCommentAdapter.ItemActionListener() {
            @Override
            public void onItemAction(HotCommentEntity item, int position) {
                replyToComment(item, position);
            }

            @Override
            public void onDataChanged() {
                if (context instanceof DetailActivity) {
                    ((DetailActivity) context).updateCommentCount(-1);
                }
                reloadComments();
            }
        });

        // The adapter receives the activity only when the context is a BaseActivity; otherwise it
        // is left without one.
        if (context instanceof BaseActivity)
            adapter.setActivity(((BaseActivity) context));

        headView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only in tab position 1 does a header tap open CircleContentsActivity, passing
                // the descriptor title as the "clubId" extra; an empty title makes the tap do
                // nothing.
                if (getDescriptor().getPosition() == 1) {
                    if (StringUtils.isEmptyString(getDescriptor().getTitle())) {
                        return;
                    }
                    Intent intent = new Intent(context, CircleContentsActivity.class);
                    intent.putExtra("clubId", getDescriptor().getTitle());
                    context.startActivity(intent);
                }
            }
        });

        // createClickListener returns a new listener on each call; each instance handles both the
        // send and emoji buttons by switching on the clicked view's id.
        sendButton.setOnClickListener(createClickListener());
        loadingDialog = new GifLoadingDialog(context);
        loadingDialog.setMessage(StringUtils.toStringOrEmpty(context.getString(R.string.str_send_ing)));

        footView.setFootClickCallback(new FootView.OnFootClickListener() {
            @Override
            public void onFootClick() {
                if (adapter == null)
                    return;

                // A footer tap does nothing while the adapter holds no rows, so the first load
                // must come from loadComments.
                if (StringUtils.isEmptyList(adapter.getData())) {
                    return;
                }

                if (adapter.getData().size() <= 0) {
                    loadComments();
                } else {
                    // adapter.getCount() counts only the adapter's own rows, not the list footer,
                    // so count - 1 is the last data row. If that row is still part of the hot
                    // block, no newest page is shown yet and page one is requested with cursor 0;
                    // otherwise the last comment id is the cursor.
                    HotCommentEntity lastComment = (HotCommentEntity) adapter.getItem(adapter.getCount() - 1);

                    if (lastComment.isHotComment()) {
                        loadDetailComments(getDescriptor().getSelectedIndex(), 0, 20, 0);
                    } else {
                        int lastCommentId = lastComment.getCommentId();
                        // A cursor of 0 or below would request the first page again, so nothing is
                        // requested.
                        if (lastCommentId > 0)
                            loadDetailComments(getDescriptor().getSelectedIndex(), lastCommentId, 20, 0);
                    }
                }
            }
        });

        // Scrolling to the bottom only continues an existing newest-comment list: it requests the
        // next page after the last row's comment id and does nothing while the last row is in the
        // hot block.
        adapter.setOnBottomListener(new BaseListAdapter.OnBottomListener() {
            @Override
            public void onReached(int position) {
                if (adapter.getData().size() <= 0)
                    return;

                HotCommentEntity lastComment = (HotCommentEntity) adapter.getItem(adapter.getCount() - 1);

                if (!lastComment.isHotComment()) {
                    int lastCommentId = lastComment.getCommentId();
                    if (lastCommentId > 0)
                        loadDetailComments(getDescriptor().getSelectedIndex(), lastCommentId, 20, 0);
                }
            }
        });

        facialButton.setOnClickListener(createClickListener());

        // Picture emojis go in as "[name]" text covered by an ImageSpan, so getText().toString()
        // later yields the bracketed name that is sent; text emojis go in as their name. Both
        // insert at the cursor position.
        facialView.getDescriptor().setListener(new FacialView.OnFacialSelectedListener() {
            @Override
            public void onFacialSelected(FacialBean facial) {
                Editable edit = commentInput.getText();// 获取EditText的文字
                int selectionStart = commentInput.getSelectionStart();// 获取光标所在位置
                if (facial.isPic()) {
                    String str = "[" + facial.getName() + "]";
                    SpannableStringBuilder builder = new SpannableStringBuilder(str);
                    // facial.getId() is used directly as a drawable resource id.
                    Drawable d = getResources().getDrawable(facial.getId());
                    // Sets the image to 50 by 50 pixels so it fits the text line, whatever the
                    // drawable's own size.
                    d.setBounds(0, 0, 50, 50);
                    ImageSpan span = new ImageSpan(d);
                    builder.setSpan(span, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    edit.insert(selectionStart, builder);// 光标所在位置插入文字
                } else {
                    edit.insert(selectionStart, facial.getName());// 光标所在位置插入文字
                }
            }
        });

        try {
            // Touching the list hides the emoji panel and the keyboard. A true result from the
            // hide call consumes this touch event; a context that is not a BaseActivity throws a
            // ClassCastException, which the catch swallows, and the touch passes on with false.
            listView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        facialView.setVisibility(View.GONE);
                        InputMethodManager imm = (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (((BaseActivity) context).getCurrentFocus() != null)
                            return imm.hideSoftInputFromWindow(((BaseActivity) context).getCurrentFocus()
                                    .getWindowToken(), 0);
                        else
                            return imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                    } catch (Exception e) {
                        // do nothing;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            // do nothing;
        }

        commentInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the input runs the login check. Returning false lets the EditText
                // still take the touch for focus and cursor placement.
                VerifyUtils.checkLoginAndVerify(context);
                return false;
            }
        });

        commentInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Focus is cleared and requested again before the keyboard is forced open, so
                    // a tap on an already focused input still brings the keyboard back.
                    commentInput.clearFocus();
                    commentInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
                } catch (Exception e) {
                    // do nothing.
                }
            }
        });
    }

    /**
     * Attaches the header in position 1, starts the hot then newest load chain only when the
     * adapter is empty, and hands the descriptor's top listener to the list. It always returns
     * false. Each call in position 1 adds the header again.
     */
    public boolean loadComments() {
        if (getDescriptor().getPosition() == 1) {
            listView.addHeaderView(headView);
        }
        if (adapter.getCount() == 0) {
            loadHotComments(getDescriptor().getSelectedIndex(), UserSession.getAnonUserId());
        }
        listView.setmIOnTopListener(getDescriptor().getListener());
        return false;
    }

    @Override
    public ListItemDescriptor getDescriptor() {
        // When no descriptor was set, a new default is returned on every call, so callers never
        // see null but anything they set on it is lost.
        return descriptor == null ? new ListItemDescriptor() : this.descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // Any marker that is not a ListItemDescriptor makes this cast throw ClassCastException.
        this.descriptor = (ListItemDescriptor) descriptor;
    }

    /**
     * 点击listener，用于处理之前关注的一些控件被点击时的情况
     *
     * @return 返回创建好的clicklistener
     */
    private OnClickListener createClickListener() {
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_send) {
                    // While the label shows the sending text, a post is already running and the
                    // tap only reaches the tracking call below.
                    if (!sendText.getText().toString().equals(StringUtils.toStringOrEmpty(context.getString(R.string.str_d_send_ing)))) {
                        if (StringUtils.isEmptyString(commentInput.getText().toString())) {
                            ToastUtils.show(getResources().getString(R.string.str_send_post_content_error), ToastUtils.ToastPersonType.NONE);
                        } else {
                            // 处理发送评论的提交，如果是回复评论，当有回复对象时，调用回复评论的接口
                            String text = commentInput.getText().toString();

                            // The label switches to the sending text and progress shows before the
                            // request starts; every exit path of sendComment and sendReply
                            // restores the label and hides progress.
                            sendText.setText(context.getString(R.string.str_d_send_ing));
                            ((BaseActivity) context).showProgress();

                            ((BaseActivity) context).hideSoftKeyboard(commentInput);

                            // 替换用户名
                            if (commentInput.getTag(R.id.tag_detail_comment) != null
                                    && commentInput.getTag(R.id.tag_detail_at) != null) {
                                // tag_detail_at holds a map from text shown in the input to the
                                // text to send; each key found in the message is replaced by its
                                // value. Both branches do the same replacement, so it runs
                                // whenever that tag is set.
                                HashMap<?, ?> map = (HashMap<?, ?>) commentInput
                                        .getTag(R.id.tag_detail_at);
                                for (Object key : map.keySet().toArray()) {
                                    text = text.replace(key.toString(), (CharSequence) map.get(key));
                                }
                            } else if (commentInput.getTag(R.id.tag_detail_at) != null) {
                                HashMap<?, ?> map = (HashMap<?, ?>) commentInput
                                        .getTag(R.id.tag_detail_at);
                                for (Object key : map.keySet().toArray()) {
                                    text = text.replace(key.toString(), (CharSequence) map.get(key));
                                }
                            }

                            // Replies need both the tag_detail_comment tag and replyTarget. With
                            // the tag set but no replyTarget, nothing is sent and the label stays
                            // on the sending text.
                            if (commentInput.getTag(R.id.tag_detail_comment) != null) {
                                // 有回复对象，调用回复评论的接口
                                if (adapter != null && replyTarget != null) {
                                    // The poster name is chosen in this order: a cached user id of
                                    // -1 sends the account name; otherwise the nickname is sent,
                                    // or the cached session key when the nickname is empty.
                                    if (UserSession.getCachedUserId() == -1) {
                                        sendReply(getDescriptor().getSelectedIndex(), replyTarget.getTopicId(), replyTarget.getCommentId(),
                                                StringUtils.toStringOrEmpty(UserSession.getAccountName()), replyTarget.getUserId(),
                                                replyTarget.getUserName(), text);
                                    } else {
                                        if (StringUtils.isEmptyString(UserSession.getNickName())) {
                                            sendReply(getDescriptor().getSelectedIndex(), replyTarget.getTopicId(), replyTarget.getCommentId(),
                                                    StringUtils.toStringOrEmpty(UserSession.getCachedSessionKey()), replyTarget.getUserId(),
                                                    replyTarget.getUserName(), text);
                                        } else {
                                            sendReply(getDescriptor().getSelectedIndex(), replyTarget.getTopicId(), replyTarget.getCommentId(),
                                                    StringUtils.toStringOrEmpty(UserSession.getNickName()), replyTarget.getUserId(),
                                                    replyTarget.getUserName(), text);
                                        }
                                    }
                                }
                            } else {
                                // 直接评论的接口
                                if (UserSession.getCachedUserId() == -1) {
                                    sendComment(getDescriptor().getSelectedIndex(),
                                            StringUtils.toStringOrEmpty(UserSession.getAccountName()), text);
                                } else {
                                    if (StringUtils.isEmptyString(UserSession.getNickName())) {
                                        sendComment(getDescriptor().getSelectedIndex(),
                                                StringUtils.toStringOrEmpty(UserSession.getCachedSessionKey()), text);
                                    } else {
                                        sendComment(getDescriptor().getSelectedIndex(),
                                                StringUtils.toStringOrEmpty(UserSession.getNickName()), text);
                                    }
                                }
                            }
                        }
                    }
                    // The send event is tracked on every tap of the send button, including taps
                    // ignored because a post is running or because the input is empty.
                    EventTracker.trackDetailSendComment(context);
                } else if (id == R.id.iv_facial) {
                    // The emoji panel opens only after the login check passes; the check's side
                    // effects happen in VerifyUtils.
                    if (VerifyUtils.checkLoginAndVerify(context)) {
                        toggleFacialPanel();
                        EventTracker.trackDetailExpression(context);
                    }
                }
            }
        };
        return listener;
    }

    public void hideKeyboard(EditText editText) {
        try {
            // Any exception from getting the input service or hiding the keyboard is ignored, so
            // calling this on a detached view does nothing.
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception e) {
            // do nothing;
        }
    }

    public void showKeyboard(EditText editText) {
        try {
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly; exceptions are
            // ignored.
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            // do nothing;
        }
    }

    /**
     * 切换表情显示状态
     */
    private void toggleFacialPanel() {
        try {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The button icon shows the mode a tap will switch to: the emoji icon while the panel
            // is open, the keyboard icon while it is closed.
            if (facialView.getVisibility() == View.VISIBLE) {
                facialButton.setImageResource(R.mipmap.icon_c_expression_normal);

                facialView.setVisibility(View.GONE);
                // When the panel closes, toggleSoftInput opens the keyboard again so the input
                // stays ready for typing.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                facialButton.setImageResource(R.mipmap.icon_c_keyboard_normal);

                //隐藏键盘
                imm.hideSoftInputFromWindow(this.commentInput.getWindowToken(), 0);

                facialView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // do nothing;
        }
    }

    /**
     * 回复评论
     *
     * @param item     被回复的评论
     * @param position 评论在list中的position
     */
    public void replyToComment(HotCommentEntity item, int position) {
        // Without a passed login check no reply state changes, the keyboard is not shown and no
        // event is tracked.
        if (!VerifyUtils.checkLoginAndVerify(context)) {
            return;
        }

        if (item != null) {
            replyTarget = item;
            commentInput.setFocusable(true);
            commentInput.setFocusableInTouchMode(true);
            commentInput.requestFocus();
            if (!StringUtils.isEmptyString(item.getUserName())) {
                // A reply with a user name clears any draft, shows "reply:name" as the hint and
                // stores the name in tag_detail_comment, which sends the next post as a reply.
                // Without a name the tag is cleared, so the next post is a plain comment even
                // though replyTarget was set.
                commentInput.setText(null);
                commentInput.setHint(getResources().getString(R.string.str_reply)
                        + ":" + item.getUserName());
                commentInput.setTag(R.id.tag_detail_comment, item.getUserName());
            } else {
                commentInput.setHint(context
                        .getString(R.string.str_c_publish_topic_detail_remakes));
                commentInput.setTag(R.id.tag_detail_comment, null);
            }
        }
        ((BaseActivity) context).showSoftKeyboard(commentInput);

        EventTracker.trackDetailReply(context);
    }

    /**
     * 刷新评论
     */
    public void reloadComments() {
        // Rebuilds the whole list: the hot request clears the adapter, then the first newest page
        // is requested again.
        loadHotComments(getDescriptor().getSelectedIndex(), UserSession.getAnonUserId());
    }

    /**
     * 加载热评
     *
     * @param mangaId
     * @param sessionKeyOrUserId
     */
    private void loadHotComments(final int mangaId, int sessionKeyOrUserId) {
        // A manga id of -1 means no manga is selected, so no request is made and the newest page
        // is not loaded either.
        if (mangaId == -1) {
            return;
        }

        ApiRequests.getHotComment(mangaId, sessionKeyOrUserId, new MHRCallbackListener<GetHotCommentBean>() {
            @Override
            public void onSuccess(GetHotCommentBean t) {
                if (t != null) {
                    // No hot comments empties the adapter and returns; the newest page is still
                    // requested when the request ends.
                    if (StringUtils.isEmptyList(t.getComments())) {
                        if (adapter != null)
                            adapter.clearData();
                        return;
                    }

                    GetHotCommentEntity entity = new GetHotCommentEntity(t);

                    HotCommentEntity hotCommentEntity = new HotCommentEntity();
                    hotCommentEntity.setHotComment(true);
                    hotCommentEntity.setTitle(context.getString(R.string.str_md_hot_comment));
                    // The section title row takes viewType 1 and each hot comment viewType 0; all
                    // are marked hot so paging knows the newest pages have not started.
                    hotCommentEntity.setViewType(1);
                    hotCommentEntity.setHotComment(true);

                    for (HotCommentEntity item : entity.getComments()) {
                        item.setHotComment(true);
                        item.setViewType(0);
                    }

                    AdEntity adEntity = new AdEntity(t.getHotcommentAd());

                    // Ads are placed before the title is put at index 0, so ad positions count
                    // among comments only. Example: comments c1 c2 c3 with one ad at position 2
                    // become c1 ad c2 c3, then title c1 ad c2 c3.
                    insertAds(adEntity, entity.getComments(), true);

                    entity.getComments().add(0, hotCommentEntity);

                    // The adapter is cleared only after the new rows are built, so an empty reply
                    // keeps no stale rows and a full one replaces the list whole.
                    adapter.clearData();

                    // Only the last row of the hot block gets setShowLine(true), which may be an
                    // ad row when an ad was inserted last.
                    entity.getComments().get(entity.getComments().size() - 1).setShowLine(true);


                    adapter.addData(entity.getComments());


                }
            }

            @Override
            public void onCustomException(String errorCode, String msg) {
                // do nothing;
            }

            @Override
            public void onFailure(HttpException error) {
                // do nothing;
            }

            @Override
            public void onOver() {
                // onOver chains the first newest page (cursor 0, page size 20, page 0) after the
                // hot request, so the newest comments come after the hot block.
                loadDetailComments(mangaId, 0, 20, 0);
            }
        });
    }

    /**
     * 滚动刷新
     *
     * @param mangaId
     * @param cId
     * @param pageSize
     * @param page
     */
    private void loadDetailComments(int mangaId, int cId, int pageSize, int page) {
        // A missing footer, or one whose isLoading() is true, skips the request, so page loads
        // never overlap.
        if (footView == null || footView.isLoading())
            return;

        footView.showLoading();
        // The footer is hidden for the first page (cursor 0 or below) and shown for later pages.
        if (cId <= 0) {
            footView.setVisibility(View.GONE);
        } else {
            footView.setVisibility(View.VISIBLE);
        }

        ApiRequests.getMangaComment(mangaId, cId, pageSize, page, new MHRCallbackListener<GetDetailCommentBean>() {
            @Override
            public void onSuccess(GetDetailCommentBean t) {
                if (t != null && !StringUtils.isEmptyList(t.getComments())) {
                    GetDetailCommentEntity entity = new GetDetailCommentEntity(t);

                    HotCommentEntity commentEntity = new HotCommentEntity();
                    commentEntity.setTitle(context.getString(R.string.str_md_new_comment));
                    commentEntity.setViewType(1);

                    for (HotCommentEntity item : entity.getComments()) {
                        item.setViewType(0);
                    }

                    AdEntity adEntity = new AdEntity(t.getCommentAd());

                    insertAds(adEntity, entity.getComments(), true);

                    // Only the first page (cursor 0) gets the newest-comments title row at its
                    // head; later pages are appended without a title.
                    if (cId == 0) {
                        entity.getComments().add(0, commentEntity);
                    }

                    // Pages are appended, never cleared, so the list grows by one page per cursor
                    // request.
                    adapter.addData(entity.getComments());

                    if (footView != null) {
                        // A non-empty page leaves the footer in the no-more state; a later footer
                        // tap or bottom callback can still request the next page.
                        footView.showNoMore();
                    }
                } else {
                    if (footView != null) {
                        // An empty or null page shows the error state and makes the footer visible
                        // even on the first page, where it had been hidden.
                        footView.showError();
                        footView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String msg) {
                // Server-reported errors and HTTP failures return the footer to idle with no
                // message, so a later tap can retry.
                if (footView != null)
                    footView.showIdle();
            }

            @Override
            public void onFailure(HttpException error) {
                if (footView != null)
                    footView.showIdle();
            }
        });
    }

    /**
     * 发送漫画评论
     *
     * @param mangaId
     * @param userName
     * @param content
     */
    private void sendComment(int mangaId, String userName, String content) {
        // A failed login check undoes what the send handler set before calling: it hides progress
        // and restores the send label.
        if (!VerifyUtils.checkLoginAndVerify(context)) {
            ((BaseActivity) context).hideProgress();
            sendText.setText(context.getString(R.string.str_d_send));
            return;
        }

        ApiRequests.postMangaComment(mangaId, userName, content, new MHRCallbackListener<SendCommentBean>() {
            @Override
            public void onAsyncPreOriginal(String result) {
                Logger.debug(result);
            }

            @Override
            public void onSuccess(SendCommentBean t) {
                ((BaseActivity) context).hideProgress();
                sendText.setText(context.getString(R.string.str_d_send));
                if (t != null) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    ToastUtils.show(new SendCommentEntity(t).getMessage(), ToastUtils.ToastPersonType.SUCCEED);
                    // After a post succeeds the input is reset, the list is rebuilt with the
                    // cached user id and the host activity's comment count goes up by one.
                    resetInput();
                    loadHotComments(mangaId, UserSession.getCachedUserId());
                    if (context instanceof DetailActivity) {
                        ((DetailActivity) context).updateCommentCount(1);
                    }
                } else {
                    Logger.debug("result is null");
                }
            }

            @Override
            public void onCustomException(String errorCode, String msg) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The server's message is shown as a failure toast, with an empty message used
                // when msg is null.
                ToastUtils.show(StringUtils.toStringOrEmpty(msg), ToastUtils.ToastPersonType.FAILURE);

                sendText.setText(context.getString(R.string.str_d_send));
                ((BaseActivity) context).hideProgress();
            }

            @Override
            public void onFailure(HttpException error) {
                if (error != null) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    // HTTP failures toast the error message only when an error object is passed;
                    // the label and progress are restored either way.
                    ToastUtils.show(StringUtils.toStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }

                sendText.setText(context.getString(R.string.str_d_send));
                ((BaseActivity) context).hideProgress();
            }
        });

    }

    /**
     * 回复评论
     *
     * @param mangaId
     * @param topicId
     * @param cId
     * @param sessionKey
     * @param touserId
     * @param touserName
     * @param content
     */
    public void sendReply(int mangaId, int topicId, int cId, String sessionKey,
                          String touserId, String touserName, String content) {
        // Same login check and undo as sendComment, so the send button unlocks when the user is
        // not verified.
        if (!VerifyUtils.checkLoginAndVerify(context)) {
            ((BaseActivity) context).hideProgress();
            sendText.setText(context.getString(R.string.str_d_send));
            return;
        }

        ApiRequests.replyMangaComment(mangaId, topicId, cId, sessionKey, touserId, touserName, content, new MHRCallbackListener<SendCommentBean>() {
            @Override
            public void onAsyncPreOriginal(String result) {
                Logger.debug(result);
            }

            @Override
            public void onSuccess(SendCommentBean t) {
                ((BaseActivity) context).hideProgress();
                sendText.setText(context.getString(R.string.str_d_send));
                if (t != null) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    ToastUtils.show(new SendCommentEntity(t).getMessage(), ToastUtils.ToastPersonType.SUCCEED);
                    resetInput();
                    // A successful reply resets the input and rebuilds the list but leaves the
                    // host activity's comment count unchanged.
                    loadHotComments(mangaId, UserSession.getCachedUserId());
                } else {
                    Logger.debug("result is null");
                }
            }

            @Override
            public void onCustomException(String errorCode, String msg) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtils.show(StringUtils.toStringOrEmpty(msg), ToastUtils.ToastPersonType.FAILURE);

                sendText.setText(context.getString(R.string.str_d_send));
                ((BaseActivity) context).hideProgress();
            }

            @Override
            public void onFailure(HttpException error) {
                if (error != null) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    ToastUtils.show(StringUtils.toStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }

                sendText.setText(context.getString(R.string.str_d_send));
                ((BaseActivity) context).hideProgress();
            }
        });
    }

    private void resetInput() {
        // Clearing tag_detail_comment makes the next post a plain comment, the general hint comes
        // back and the emoji panel closes; replyTarget and the tag_detail_at map are left as they
        // are.
        commentInput.setTag(R.id.tag_detail_comment, null);
        commentInput.setText(null);
        commentInput.setHint(context.getString(R.string.str_c_publish_topic_detail_remakes));
        facialView.setVisibility(View.GONE);
    }

    /**
     * 插入广告
     *
     * @param adEntity
     * @param list
     * @param hotComment
     */
    private void insertAds(AdEntity adEntity, ArrayList<HotCommentEntity> list, boolean hotComment) {
        // A null ad entity, no positions, no ads or an empty target list leaves the list
        // unchanged.
        if (adEntity == null) {
            return;
        }

        if (adEntity.getAdIndexPosition() == null || adEntity.getAdIndexPosition().length <= 0
                || StringUtils.isEmptyList(adEntity.getAds()) || StringUtils.isEmptyList(list)) {
            return;
        }

        // Counts the ads already inserted, since each insertion shifts later rows down by one.
        int mPositionModifier = 0;

        sortAdPositions(adEntity.getAdIndexPosition(), adEntity.getAds());

        for (int i = 0; i < adEntity.getAdIndexPosition().length; i++) {
            // Positions beyond the number of ads are skipped, so at most as many ads as the list
            // holds are placed.
            if (adEntity.getAds().size() > i) {
                AdEntity.Ad ad = adEntity.getAds().get(i);

                HotCommentEntity entity = new HotCommentEntity();
                entity.setAd(ad);
                entity.setViewType(2);
                entity.setHotComment(hotComment);
                entity.setRefreshIfReappear(adEntity.getRefreshIfReappear());

                // Ad positions are 1-based, and values below 1 are clamped to index 0.
                int position = adEntity.getAdIndexPosition()[i] - 1;
                if (position < 0)
                    position = 0;

                // Example: sorted positions 1 and 3 in a list of five comments give index 0 for
                // the first ad, then 3 - 1 + 1 = 3 for the second, which lands after the second
                // comment.
                position += mPositionModifier;

                // An index past the end drops that ad, but the counter still rises, so later ads
                // keep their computed offsets.
                if (position < list.size()) {
                    list.add(position, entity);
                }

                mPositionModifier++;
            }
        }
    }

    /**
     * 给广告位排序，并同步交换广告
     *
     * @param adIndexPosition 广告位索引
     * @param ads             广告列表
     */
    private void sortAdPositions(int[] adIndexPosition, ArrayList<AdEntity.Ad> ads) {
        // Exchange sort of the position array in ascending order, swapping the ads at the same
        // indices so each ad keeps its position. Example: positions 5,2,8 with ads A,B,C become
        // 2,5,8 with B,A,C.
        int t;
        for (int i = 0; i < adIndexPosition.length; i++) {
            for (int j = i + 1; j < adIndexPosition.length; j++) {
                if (adIndexPosition[i] > adIndexPosition[j]) {
                    t = adIndexPosition[i];
                    adIndexPosition[i] = adIndexPosition[j];
                    adIndexPosition[j] = t;

                    // 交换广告
                    if (i < ads.size() && j < ads.size()) {
                        AdEntity.Ad tmp = ads.get(i);
                        ads.set(i, ads.get(j));
                        ads.set(j, tmp);
                    }
                }
            }
        }
    }

    /**
     * 设置列表是否可以滚动
     *
     * @param canScrolling 可否滚动
     */
    public void setScrollViewCanScrolling(boolean canScrolling) {
        // listView is null until initView runs, so an earlier call does nothing.
        if (listView != null)
            listView.setCanScroll(canScrolling);
    }
}
