/*
 * Shows a book's comments as one list and lets the user post comments, replies and emoji from an
 * input bar below it. Once a descriptor is set, initData asks for hot comments; each hot-comment
 * load replaces the adapter's rows with a title row, the hot comments and any ads, and its onOver
 * hook then starts the first page of latest comments, which are appended. Later pages come from
 * the footer click or the adapter's bottom callback, keyed by the last row's comment id. Sending
 * reads the input's view tags to choose between a top-level comment and a reply to replyTarget,
 * then reloads the hot comments. The send label text doubles as the flag that blocks a second send
 * while one is in flight.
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
import com.soltetia.cartoon.activities.TxtDetailActivity;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.TxtDetailCommentAdapter;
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
 * @Description : 漫画详情的评论
 */
public class TxtDetailCommentView extends BaseCustomRlView {

    /**
     * List that holds the optional club header, the comment rows and the paging footer; its touch
     * listener also hides the keyboard and emoji panel.
     */
    private MyListView listView;
    /**
     * Paging footer whose loading state also keeps loadComments from starting a second request
     * while one is running.
     */
    private FootView footView;
    /**
     * Holds every row type: titles (view type 1), comments (0) and ads (2), all as
     * HotCommentEntity.
     */
    private TxtDetailCommentAdapter adapter;
    /**
     * Comment chosen by replyTo; it is only used for sending while the input carries the
     * tag_detail_comment tag, so it can stay set after the input is reset.
     */
    private HotCommentEntity replyTarget;
    /**
     * Header inflated without a parent and added to the list only when the descriptor reports a
     * club; clicking it opens the club page.
     */
    private View headView;// 社团头部
    private EditText inputEdit;
    private TextView sendBackground;
    /**
     * Send button label; while it shows the str_d_send_ing text, send taps are ignored, and every
     * request path puts it back to str_d_send.
     */
    private TextView sendText;
    private ImageView sendIcon;
    private ImageView facialIcon;
    /**
     * Emoji panel; its visibility is what toggleFacialPanel reads to choose between showing the
     * panel and bringing the keyboard back.
     */
    private FacialView facialView;
    private RelativeLayout facialLayout;
    /**
     * Supplies the book id, club flag, club id and top listener; it stays null until
     * setDescriptor, and getDescriptor covers that case.
     */
    private TxtDetailDescriptor descriptor;
    /**
     * The request callbacks dismiss this only if it is showing; the text is set once in initView.
     */
    private GifLoadingDialog loadingDialog;//发送评论中dialog


    /**
     * Constructors only pass through to the base view.
     */
    public TxtDetailCommentView(Context context, AttributeSet attributeSet,
                                int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public TxtDetailCommentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TxtDetailCommentView(Context context) {
        super(context);
    }

    /**
     * Layout that must provide every id looked up in initView: the list, the input, the send and
     * emoji controls and the emoji panel.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.view_md_tabview3;
    }

    /**
     * Wires the whole view: finds the child views, attaches the footer and adapter, and installs
     * every click, touch, paging and emoji listener. It loads no data; that starts in initData.
     */
    @Override
    protected void initView(final Context context) {
        // These findViewById calls depend on getLayoutId's layout already being inflated into this
        // view.
        listView = (MyListView) findViewById(R.id.listview);
        //绑定头部
        headView = LayoutInflater.from(context).inflate(
                R.layout.headview_md_coment, null);
        facialLayout = (RelativeLayout) findViewById(R.id.rl_facial);
        facialIcon = (ImageView) findViewById(R.id.iv_facial);
        sendBackground = (TextView) findViewById(R.id.tv_send_bg);
        inputEdit = (EditText) findViewById(R.id.et_send);
        sendIcon = (ImageView) findViewById(R.id.iv_send);
        sendText = (TextView) findViewById(R.id.tv_send);
        facialView = (FacialView) findViewById(R.id.fv_facial);
        // Fills the panel's descriptor with the emoji set before loadFacials builds the panel, so
        // the fill has to come first.
        FacialLoader.fillFacialPanel(facialView.getDescriptor());
        facialView.loadFacials();
        // 底部，加载更多点击
        footView = new FootView(context);
        // The footer is added before setAdapter, the order older ListView versions require for
        // footers.
        listView.addFooterView(footView);
        adapter = new TxtDetailCommentAdapter();
        listView.setAdapter(adapter);
        // 设置单去回复监听
        adapter.setOnItemActionListener(new TxtDetailCommentAdapter.OnItemActionListener() {

            // A change reported by the adapter lowers the activity's tab count by one and then
            // reloads from the hot comments, which replaces the list.
            @Override
            public void onDataChanged() {
                if (context instanceof TxtDetailActivity) {
                    //插入数据之后，更新tab文字
                    ((TxtDetailActivity) context).updateCommentCount(-1);
                }
                reloadComments();
            }

            @Override
            public void onItemClick(HotCommentEntity data, int paramInt) {
                // Item taps go to replyTo, which stores the comment and switches the input into
                // reply mode.
                replyTo(data, paramInt);
            }
        });
        // The adapter only gets the activity when the context is a BaseActivity; other contexts
        // leave it unset.
        if (context instanceof BaseActivity) {
            adapter.setActivity((BaseActivity) context);
        }
        // 跳转社团详情页
        headView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View paramView) {
                // 有社团
                if (getDescriptor().getHasClub() == 1) {
                    if (StringUtils.isEmptyString(getDescriptor().getClubId())) {
                        return;
                    }
                    // 跳转社团首页
                    Intent intent = new Intent(context,
                            CircleContentsActivity.class);
                    // The club page receives the id under the extra key "clubId".
                    intent.putExtra("clubId", getDescriptor().getClubId());
                    context.startActivity(intent);
                }
            }
        });
        // Send and emoji icons share one listener built by createSendClickListener, which branches
        // on the clicked view's id.
        sendIcon.setOnClickListener(createSendClickListener());

        // The loading dialog is built once here and reused by every send.
        loadingDialog = new GifLoadingDialog(context);
        loadingDialog.setMessage(StringUtils.toStringOrEmpty(context
                .getString(R.string.str_send_ing)));

        // Footer tap paging: if the last row is a hot comment, the hot section has ended and the
        // first page of latest comments is requested (max id 0). Otherwise the next 20 comments
        // are requested after the last row's id. A last row whose id is not positive stops paging.
        footView.setFootClickCallback(new FootView.OnFootClickListener() {

            @Override
            public void onFootClick() {
                if (adapter != null) {
                    // Nothing is requested while the adapter holds no rows; the first load comes
                    // from initData.
                    if (!StringUtils.isEmptyList(adapter.getData())) {
                        if (adapter.getData().size() <= 0) {
                            initData();
                        } else {
                            // The last row may be a comment, a title or an ad row, since all are
                            // HotCommentEntity; only its hot flag and comment id matter here.
                            HotCommentEntity lastBook = (HotCommentEntity) adapter
                                    .getItem(adapter.getCount() - 1);
                            // 热门评论加载完切换到最新评论接口
                            if (lastBook.isHotComment()) {
                                loadComments(getDescriptor().getBookId(), 0, 20,
                                        0);
                            } else {
                                // 根据当前评论id即保存评论id，获取更多评论
                                int savedId = lastBook.getCommentId();
                                if (savedId > 0) {
                                    loadComments(getDescriptor().getBookId(),
                                            savedId, 20, 0);
                                }
                            }
                        }
                    }
                }
            }
        });
        // Reaching the bottom only pages within the latest comments. When the last row is still a
        // hot comment nothing happens, so moving on to latest comments from there needs the footer
        // tap or the onOver chain in loadHotComments.
        adapter.setOnBottomListener(new BaseListAdapter.OnBottomListener() {

            @Override
            public void onReached(int paramInt) {
                // An empty list has no last row to read, so it returns first.
                if (adapter.getData().size() <= 0) {
                    return;
                }
                HotCommentEntity lastBook = (HotCommentEntity) adapter
                        .getItem(adapter.getCount() - 1);
                // 热门评论加载完切换到最新评论接口
                if (!lastBook.isHotComment()) {
                    int savedId = lastBook.getCommentId();
                    // Uses the same rule as the footer: the last row's comment id becomes the max
                    // id for the next 20, and a non-positive id means no request.
                    if (savedId > 0) {
                        loadComments(getDescriptor().getBookId(), savedId, 20,
                                0);
                    }
                }
            }
        });
        // 表情键
        facialIcon.setOnClickListener(createSendClickListener());
        // Inserts the chosen emoji at the cursor. Picture emoji go in as the text "[name]" covered
        // by one 50x50 pixel ImageSpan, so the field shows an image while the text that is sent
        // still holds the bracketed name. Other emoji insert their name as plain text.
        facialView.getDescriptor().setOnFacialSelectedListener(
                new FacialView.OnFacialSelectedListener() {

                    @Override
                    public void onFacialSelected(FacialBean facial) {
                        Editable editable = inputEdit.getText();
                        // The insert goes at the selection start, so the emoji lands where the
                        // cursor is rather than at the end.
                        int start = inputEdit.getSelectionStart();
                        if (facial.isPic()) {
                            String content = "[" + facial.getName() + "]";
                            SpannableStringBuilder builder = new SpannableStringBuilder(
                                    content);
                            Drawable d = getResources().getDrawable(
                                    facial.getId());
                            d.setBounds(0, 0, 50, 50);
                            ImageSpan span = new ImageSpan(d);
                            // The span covers the whole bracketed token, from 0 to its length, so
                            // the image stands in for every character of it.
                            builder.setSpan(span, 0, content.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            editable.insert(start, builder);
                        } else {
                            editable.insert(start, facial.getName());
                        }
                    }
                });
        try {
            // Any touch on the list hides the emoji panel and the keyboard. The listener returns
            // what hideSoftInputFromWindow returns, so a touch that actually closes the keyboard
            // is consumed and does not reach the list.
            listView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                    try {
                        facialView.setVisibility(View.GONE);
                        InputMethodManager imm = (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard from the focused window view when there is one,
                        // otherwise from the input field's window token.
                        if (((BaseActivity) context).getCurrentFocus() != null) {
                            return imm.hideSoftInputFromWindow(
                                    ((BaseActivity) context).getCurrentFocus()
                                            .getWindowToken(), 0);
                        }
                        return imm.hideSoftInputFromWindow(
                                inputEdit.getWindowToken(), 0);
                    } catch (Exception e) {
                        return false;
                    }
                }
            });
        } catch (Exception e) {
        }
        // Touching the input runs the login check but returns false, so the field still takes
        // focus and places its cursor whatever the check decides.
        inputEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                VerifyUtils.checkLoginAndVerify(context);
                return false;
            }
        });

    }

    @Override
    public boolean isReady() {
        return descriptor != null;
    }

    /**
     * Call only after initView and setDescriptor. It adds the club header when the club flag is 1,
     * starts the hot comments only while the adapter is empty, and passes the descriptor's top
     * listener to the list. It returns false in every case.
     */
    public boolean initData() {
        // 有社团
        if (getDescriptor().getHasClub() == 1) {
            listView.addHeaderView(headView);
        }
        // An adapter that already has rows is not refetched; reloadComments is the path that
        // forces a fresh load.
        if (adapter.getCount() == 0) {
            loadHotComments(getDescriptor().getBookId(),
                    UserSession.getAnonUserId());
        }

        listView.setmIOnTopListener(getDescriptor().getOnTopListener());
        return false;
    }

    /**
     * When no descriptor is set, this returns a fresh default TxtDetailDescriptor, so callers
     * never get null but also never share or keep state.
     */
    @Override
    public TxtDetailDescriptor getDescriptor() {
        return descriptor == null ? new TxtDetailDescriptor() : descriptor;
    }

    /**
     * The argument is cast, so anything that is not a TxtDetailDescriptor fails with a
     * ClassCastException.
     */
    @Override
    public void setDescriptor(BaseMarker descriptor) {
        this.descriptor = (TxtDetailDescriptor) descriptor;
    }

    /**
     * One listener for both icons, switched on the view id: iv_send sends the input text, and
     * iv_facial checks login and then toggles the emoji panel.
     */
    private View.OnClickListener createSendClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                switch (paramView.getId()) {
                    case R.id.iv_send:
                        // The label is the in-flight guard: while it equals the str_d_send_ing
                        // text, the tap sends nothing. The tracking event below still fires on
                        // every send tap, including ignored or empty ones.
                        String nowStr = sendText.getText().toString();
                        if (!nowStr.equals(StringUtils.toStringOrEmpty(mContext
                                .getString(R.string.str_d_send_ing)))) {
                            if (StringUtils.isEmptyString(inputEdit.getText()
                                    .toString())) {
                                ToastUtils
                                        .showToast(getResources()
                                                        .getString(
                                                                R.string.str_send_post_content_error),
                                                ToastUtils.ToastPersonType.NONE);
                            } else {
                                // The label switches to sending and the progress shows before any
                                // request, and each postComment or postReply outcome puts both
                                // back.
                                String sendContent = inputEdit.getText()
                                        .toString();
                                sendText.setText(mContext
                                        .getString(R.string.str_d_send_ing));
                                ((BaseActivity) mContext).showProgress();
                                ((BaseActivity) mContext)
                                        .hideSoftKeyboard(inputEdit);
                                // 用于默认回复的tag和at好友的Tag
                                if (inputEdit.getTag(R.id.tag_detail_comment) != null) {
                                    if (inputEdit.getTag(R.id.tag_detail_at) != null) {

                                        // tag_detail_at maps text in the input to the text to
                                        // send; each key is replaced at every place it occurs. For
                                        // example, "hi @A" with the map {"@A" -> "@A#7"} is sent
                                        // as "hi @A#7".
                                        @SuppressWarnings("unchecked")
                                        HashMap<String, String> tag = (HashMap<String, String>) inputEdit
                                                .getTag(R.id.tag_detail_at);
                                        for (Object key : tag.keySet().toArray()) {
                                            sendContent = sendContent.replace(
                                                    key.toString(), tag.get(key));
                                        }
                                    }
                                    if (adapter != null
                                            && replyTarget != null) {
                                        // The name sent depends on the session: a cached user id
                                        // of -1 sends the account name, an empty nickname sends
                                        // the cached session key, and otherwise the nickname is
                                        // sent. The same three-way choice is used for top-level
                                        // comments below.
                                        if (UserSession.getCachedUserId() == -1) {
                                            // The reply is sent with the book id, the target's
                                            // topic id, the target's comment id, the chosen name,
                                            // the target's user id, the target's user name and the
                                            // text.
                                            postReply(
                                                    getDescriptor()
                                                            .getBookId(),
                                                    replyTarget
                                                            .getTopicId(),
                                                    replyTarget
                                                            .getCommentId(),
                                                    StringUtils
                                                            .toStringOrEmpty(UserSession
                                                                    .getAccountName()),
                                                    replyTarget
                                                            .getUserId(),
                                                    replyTarget
                                                            .getUserName(),
                                                    sendContent);
                                        } else if (StringUtils
                                                .isEmptyString(UserSession
                                                        .getNickName())) {
                                            postReply(
                                                    getDescriptor()
                                                            .getBookId(),
                                                    replyTarget
                                                            .getTopicId(),
                                                    replyTarget
                                                            .getCommentId(),
                                                    StringUtils
                                                            .toStringOrEmpty(UserSession
                                                                    .getCachedSessionKey()),
                                                    replyTarget
                                                            .getUserId(),
                                                    replyTarget
                                                            .getUserName(),
                                                    sendContent);
                                        } else {
                                            postReply(
                                                    getDescriptor()
                                                            .getBookId(),
                                                    replyTarget
                                                            .getTopicId(),
                                                    replyTarget
                                                            .getCommentId(),
                                                    StringUtils
                                                            .toStringOrEmpty(UserSession
                                                                    .getNickName()),
                                                    replyTarget
                                                            .getUserId(),
                                                    replyTarget
                                                            .getUserName(),
                                                    sendContent);
                                        }
                                    }
                                } else {
                                    if (inputEdit
                                            .getTag(R.id.tag_detail_at) != null) {

                                        // Same mention replacement as in the reply branch, applied
                                        // before a top-level comment is sent.
                                        @SuppressWarnings("unchecked")
                                        HashMap<String, String> hashTag = (HashMap<String, String>) inputEdit
                                                .getTag(R.id.tag_detail_at);
                                        for (Object key : hashTag.keySet()
                                                .toArray()) {
                                            sendContent = sendContent.replace(
                                                    key.toString(),
                                                    hashTag.get(key));
                                        }
                                    }

                                    if (UserSession.getCachedUserId() == -1) {
                                        postComment(
                                                getDescriptor().getBookId(),
                                                StringUtils
                                                        .toStringOrEmpty(UserSession
                                                                .getAccountName()),
                                                sendContent);
                                    } else if (StringUtils
                                            .isEmptyString(UserSession
                                                    .getNickName())) {
                                        postComment(
                                                getDescriptor().getBookId(),
                                                StringUtils
                                                        .toStringOrEmpty(UserSession
                                                                .getCachedSessionKey()),
                                                sendContent);
                                    } else {
                                        postComment(
                                                getDescriptor().getBookId(),
                                                StringUtils
                                                        .toStringOrEmpty(UserSession
                                                                .getNickName()),
                                                sendContent);
                                    }
                                }
                            }
                        }
                        // Runs on every send tap, whether or not anything was sent.
                        EventTracker.trackDetailSendComment(mContext);
                        break;
                    case R.id.iv_facial:
                        // A failed login check leaves the panel as it is and records no event.
                        if (!VerifyUtils.checkLoginAndVerify(mContext)) {
                            return;
                        }
                        toggleFacialPanel();
                        EventTracker.trackDetailExpression(mContext);
                        break;
                }
            }
        };
    }

    /**
     * Hides the soft keyboard for the given field; any exception from the input service is
     * swallowed.
     */
    public void hideKeyboard(EditText editText) {
        try {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * Forces the soft keyboard up for the given field with SHOW_FORCED; exceptions are swallowed.
     */
    public void showKeyboard(EditText editText) {
        try {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
        }
    }

    /**
     * 回复显示表情
     */
    private void toggleFacialPanel() {
        // Switches between emoji panel and keyboard, keeping the icon as the opposite choice. A
        // visible panel is hidden and the keyboard toggled back with the expression icon.
        // Otherwise the keyboard is hidden first and the panel shown with the keyboard icon.
        try {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (facialView.getVisibility() == View.VISIBLE) {
                facialIcon
                        .setImageResource(R.mipmap.icon_c_expression_normal);
                facialView.setVisibility(View.GONE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                facialIcon.setImageResource(R.mipmap.icon_c_keyboard_normal);
                imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                facialView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 回复
     *
     * @param hotCommentEntity
     */
    public void replyTo(HotCommentEntity hotCommentEntity, int paramInt) {
        // Without a passing login check there is no reply setup, keyboard or tracking.
        if (!VerifyUtils.checkLoginAndVerify(mContext)) {
            return;
        }
        // A null comment skips the reply setup, but the keyboard is still shown and the reply
        // event still tracked.
        if (hotCommentEntity != null) {
            replyTarget = hotCommentEntity;
            inputEdit.setFocusable(true);
            inputEdit.setFocusableInTouchMode(true);
            inputEdit.requestFocus();
            // A target with a user name clears the text, shows "reply:name" as the hint and sets
            // the tag that makes the next send a reply. Without a name the tag is cleared, so the
            // next send is a top-level comment even though replyTarget was stored.
            if (!StringUtils.isEmptyString(hotCommentEntity.getUserName())) {
                inputEdit.setText(null);
                inputEdit.setHint(getResources().getString(R.string.str_reply)
                        + ":" + hotCommentEntity.getUserName());
                inputEdit.setTag(R.id.tag_detail_comment,
                        hotCommentEntity.getUserName());
            } else {
                inputEdit.setHint(mContext
                        .getString(R.string.str_c_publish_topic_detail_remakes));
                inputEdit.setTag(R.id.tag_detail_comment, null);
            }
        }

        ((BaseActivity) mContext).showSoftKeyboard(inputEdit);
        // The event is recorded even when the entity was null.
        EventTracker.trackDetailReply(mContext);
    }

    /**
     * 重新加载评论
     */
    public void reloadComments() {
        // Always starts over from the hot comments with the anonymous user id; that load replaces
        // the adapter's rows and then chains the first page of latest comments.
        loadHotComments(getDescriptor().getBookId(),
                UserSession.getAnonUserId());
    }

    /**
     * 获取热门评论
     *
     * @param topicId
     * @param userId
     */
    private void loadHotComments(final int topicId, int userId) {
        // A topic id of -1 means there is no book to ask for, so nothing is requested.
        if (topicId == -1) {
            return;
        }
        ApiRequests.getBookHotComment(topicId, userId,
                new MHRCallbackListener<GetHotCommentBean>() {

                    @Override
                    public void onSuccess(GetHotCommentBean t) {
                        // An empty hot list clears the adapter and adds no title. A list with
                        // entries is shaped into rows: a title of view type 1, comments of view
                        // type 0 all flagged hot, and ads placed by insertAds. The title is put in
                        // front only after the ads are placed, so ad positions count comments
                        // only. The adapter is then cleared and refilled, and the last row gets
                        // its divider line.
                        if (t != null) {
                            if (StringUtils.isEmptyList(t.getComments())) {
                                if (adapter != null) {
                                    adapter.clearData();
                                }
                                return;
                            }
                            GetHotCommentEntity result = new GetHotCommentEntity(
                                    t);
                            HotCommentEntity title = new HotCommentEntity();
                            title.setHotComment(true);
                            // 热门评论
                            title.setTitle(mContext
                                    .getString(R.string.str_md_hot_comment));
                            // View type 1 marks the section title row, 0 a comment row and 2 an ad
                            // row, as insertAds sets.
                            title.setViewType(1);
                            title.setHotComment(true);
                            for (HotCommentEntity hotCommentEntity : result
                                    .getComments()) {
                                hotCommentEntity.setHotComment(true);
                                hotCommentEntity.setViewType(0);
                            }
                            AdEntity adEntity = new AdEntity(
                                    t.getHotcommentAd());
                            insertAds(adEntity, result.getComments(), true);
                            result.getComments().add(0, title);
                            adapter.clearData();
                            result.getComments()
                                    .get(result.getComments().size() - 1)
                                    .setShowLine(true);
                            adapter.addData(result.getComments());
                        }

                    }

                    // Chains the first page of latest comments (max id 0, limit 20), so they
                    // follow the hot section.
                    @Override
                    public void onOver() {
                        loadComments(topicId, 0, 20, 0);
                    }

                    @Override
                    public void onCustomException(String resultCode,
                                                  String errorMsg) {
                    }

                    @Override
                    public void onFailure(HttpException e) {
                    }
                });
    }

    /**
     * 刷新最近评论
     *
     * @param topicId
     */
    private void loadComments(final int topicId, final int maxCommentId,
                              int limit, int refreshType) {
        // Does nothing while the footer is already loading, so only one latest-comment request
        // runs at a time. On the first page (max id 0 or less) the footer is hidden during the
        // load; on later pages it stays visible to show progress.
        if (footView != null && !footView.isLoading()) {
            footView.showLoading();
            if (maxCommentId <= 0) {
                footView.setVisibility(View.GONE);
            } else {
                footView.setVisibility(View.VISIBLE);
            }
            ApiRequests.getBookComment(topicId, maxCommentId, limit,
                    refreshType, new MHRCallbackListener<GetDetailCommentBean>() {

                        @Override
                        public void onSuccess(GetDetailCommentBean obj) {
                            // A non-empty page gets view type 0 rows and its ads, plus a "latest
                            // comments" title in front only when max id is 0, so later pages do
                            // not repeat the title. The rows are appended, never replacing the hot
                            // section. A null or empty page shows the footer's error state and
                            // makes the footer visible again.
                            if (obj != null
                                    && !StringUtils.isEmptyList(obj.getComments())) {
                                GetDetailCommentEntity result = new GetDetailCommentEntity(
                                        obj);
                                HotCommentEntity title = new HotCommentEntity();

                                // 最新评论
                                title.setTitle(mContext
                                        .getString(R.string.str_md_new_comment));
                                title.setViewType(1);

                                for (HotCommentEntity commentEntity : result
                                        .getComments()) {
                                    commentEntity.setViewType(0);
                                }
                                AdEntity adEntity = new AdEntity(
                                        obj.getCommentAd());
                                insertAds(adEntity, result.getComments(), true);
                                if (maxCommentId == 0) {
                                    result.getComments().add(0, title);
                                }
                                // Appends rather than replaces, so each page lands after the rows
                                // already shown.
                                adapter.addData(result.getComments());

                                if (footView != null) {
                                    // The footer switches to its no-more state after each
                                    // non-empty page.
                                    footView.showNoMore();
                                }

                            } else {
                                if (footView != null) {
                                    footView.showError();
                                    footView.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onCustomException(String paramString1,
                                                      String paramString2) {
                            if (footView != null) {
                                // A server error or a network failure returns the footer to idle,
                                // so a tap can try the same page again.
                                footView.showIdle();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if (footView != null) {
                                footView.showIdle();
                            }
                        }
                    });
        }
    }

    /**
     * Posts a top-level comment. A failed login check restores the progress and label at once. On
     * success the label and progress are restored, the result message is shown, the input is
     * reset, the hot comments are reloaded with the cached user id, and the activity's tab count
     * goes up by one. Failures show a toast and restore the label and progress.
     */
    private void postComment(final int topicId, String nickName,
                             String content) {
        if (!VerifyUtils.checkLoginAndVerify(mContext)) {
            ((BaseActivity) mContext).hideProgress();
            sendText.setText(mContext.getString(R.string.str_d_send));
            return;
        }
        ApiRequests.postBookComment(topicId, nickName, content,
                new MHRCallbackListener<SendCommentBean>() {
                    @Override
                    public void onAsyncPreOriginal(String originalResult) {
                        Logger.debug(originalResult);
                    }

                    @Override
                    public void onSuccess(SendCommentBean t) {
                        ((BaseActivity) mContext).hideProgress();
                        sendText.setText(mContext.getString(R.string.str_d_send));
                        // A null result only restores the label and progress; the input keeps its
                        // text so it can be sent again.
                        if (t != null) {
                            if (loadingDialog != null
                                    && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            SendCommentEntity result = new SendCommentEntity(
                                    t);
                            ToastUtils
                                    .showToast(result.getMessage(),
                                            ToastUtils.ToastPersonType.SUCCEED);
                            resetInput();
                            // Uses the cached user id here, where initData and reloadComments pass
                            // the anonymous user id.
                            loadHotComments(topicId, UserSession.getCachedUserId());
                            // Only top-level comments raise the tab count; postReply leaves it as
                            // it is.
                            if (mContext instanceof TxtDetailActivity) {
                                //插入数据之后，更新tab文字
                                ((TxtDetailActivity) mContext).updateCommentCount(1);
                            }
                        } else {
                            Logger.debug("result is null");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        // A null exception skips the toast but still restores the label and
                        // progress below.
                        if (e != null) {
                            if (loadingDialog != null
                                    && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            ToastUtils
                                    .showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()),
                                            ToastUtils.ToastPersonType.FAILURE);
                        }
                        sendText.setText(mContext.getString(R.string.str_d_send));
                        ((BaseActivity) mContext).hideProgress();
                    }

                    @Override
                    public void onCustomException(String resultCode,
                                                  String errorMsg) {
                        if (loadingDialog != null
                                && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        ToastUtils.showToast(StringUtils.toStringOrEmpty(errorMsg),
                                ToastUtils.ToastPersonType.FAILURE);
                        sendText.setText(mContext.getString(R.string.str_d_send));
                        ((BaseActivity) mContext).hideProgress();
                    }
                });
    }

    /**
     * Posts a reply: superId is the target comment's topic id and commmentId its comment id. It
     * follows the same login, restore, toast and reload steps as postComment but does not change
     * the tab count. It is public, so callers outside this view must keep the same argument order.
     */
    public void postReply(final int topicId, int superId, int commmentId,
                          String nickName, String uid, String uName,
                          String sendContent) {
        if (!VerifyUtils.checkLoginAndVerify(mContext)) {
            ((BaseActivity) mContext).hideProgress();
            sendText.setText(mContext.getString(R.string.str_d_send));
            return;
        }
        ApiRequests.replyBookComment(topicId, superId, commmentId, nickName, uid,
                uName, sendContent, new MHRCallbackListener<SendCommentBean>() {

                    @Override
                    public void onAsyncPreOriginal(String originalResult) {
                        Logger.debug(originalResult);
                    }

                    @Override
                    public void onSuccess(SendCommentBean t) {
                        ((BaseActivity) mContext).hideProgress();
                        sendText.setText(mContext.getString(R.string.str_d_send));
                        if (t != null) {
                            if (loadingDialog != null
                                    && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            SendCommentEntity result = new SendCommentEntity(
                                    t);
                            ToastUtils
                                    .showToast(result.getMessage(),
                                            ToastUtils.ToastPersonType.SUCCEED);
                            resetInput();
                            // Reloading from the hot comments replaces the whole list, so the new
                            // reply shows after the refresh.
                            loadHotComments(topicId, UserSession.getCachedUserId());
                        } else {
                            Logger.debug("result is null");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        if (e != null) {
                            if (loadingDialog != null
                                    && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            ToastUtils
                                    .showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()),
                                            ToastUtils.ToastPersonType.FAILURE);
                        }
                        sendText.setText(mContext.getString(R.string.str_d_send));
                        ((BaseActivity) mContext).hideProgress();
                    }

                    @Override
                    public void onCustomException(String resultCode,
                                                  String errorMsg) {
                        if (loadingDialog != null
                                && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        ToastUtils.showToast(StringUtils.toStringOrEmpty(errorMsg),
                                ToastUtils.ToastPersonType.FAILURE);
                        sendText.setText(mContext.getString(R.string.str_d_send));
                        ((BaseActivity) mContext).hideProgress();
                    }
                });
    }

    /**
     * 重置评论输入框
     */
    private void resetInput() {
        // Clearing the tag puts the next send back on the top-level comment path; the hint and the
        // hidden emoji panel show that state.
        inputEdit.setTag(R.id.tag_detail_comment, null);
        inputEdit.setText(null);
        inputEdit.setHint(mContext.getString(R.string.str_c_publish_topic_detail_remakes));
        facialView.setVisibility(View.GONE);
    }

    /**
     * 插入 广告到数据中
     */
    private void insertAds(AdEntity adsData, ArrayList<HotCommentEntity> data,
                           boolean isHot) {
        // Places ad rows into a page of comments by their one-based positions, after sorting the
        // positions and ads together. Each ad goes at position minus one (never below 0) plus the
        // number of ads already handled. An index past the list's end skips that ad but still
        // counts it. With positions {1, 3}, ads {B, A} and comments c0 to c3, B goes at index 0
        // and A at 2 + 1 = 3, giving B, c0, c1, A, c2, c3.
        if (adsData == null) {
            return;
        }
        // Nothing is inserted unless there are positions, ads and comments; with fewer ads than
        // positions, the positions without an ad are skipped.
        if (adsData.getAdIndexPosition() != null
                && adsData.getAdIndexPosition().length > 0
                && !StringUtils.isEmptyList(adsData.getAds())
                && !StringUtils.isEmptyList(data)) {
            int[] adOrder = adsData.getAdIndexPosition();
            ArrayList<AdEntity.Ad> adList = adsData.getAds();
            sortAdPositions(adOrder, adList);
            int offset = 0;
            for (int i = 0; i < adsData.getAdIndexPosition().length; i++) {
                if (adsData.getAds().size() > i) {
                    AdEntity.Ad ad = adsData.getAds().get(i);
                    HotCommentEntity comicEntity = new HotCommentEntity();
                    comicEntity.setAd(ad);
                    comicEntity.setViewType(2);
                    // Ad rows take the section's hot flag, so the paging checks on the last row
                    // treat an ad like the comments around it.
                    comicEntity.setHotComment(isHot);
                    comicEntity.setRefreshIfReappear(adsData.getRefreshIfReappear());
                    int insertIndex = adsData.getAdIndexPosition()[i] - 1;
                    if (insertIndex < 0) insertIndex = 0;
                    if (insertIndex + offset < data.size()) {
                        data.add(insertIndex + offset, comicEntity);
                    }
                    offset++;
                }
            }
        }
    }

    /**
     * 对Ad数组进行排序，保证index resource一一对应，同时进行
     *
     * @param adIndexPosition
     * @param ads
     */
    private void sortAdPositions(int[] adIndexPosition, ArrayList<AdEntity.Ad> ads) {
        // Sorts the positions ascending in place with pairwise swaps and swaps the ads at the same
        // indexes, keeping each ad paired with its position. For example, positions {5, 2} with
        // ads {X, Y} become {2, 5} with {Y, X}. When either index is past the end of the ad list,
        // only the positions are swapped.
        for (int i = 0; i < adIndexPosition.length; i++) {
            for (int j = i + 1; j < adIndexPosition.length; j++) {
                if (adIndexPosition[i] > adIndexPosition[j]) {
                    int s = adIndexPosition[i];
                    //获取顺序数字
                    adIndexPosition[i] = adIndexPosition[j];
                    //赋值顺序数字
                    adIndexPosition[j] = s;
                    if (i < ads.size() && j < ads.size()) {
                        AdEntity.Ad temp = ads.get(i);
                        ads.set(i, ads.get(j));
                        ads.set(j, temp);
                    }
                }
            }
        }

    }

    /**
     * Forwards the scroll flag to the list; before initView the list is null and the call does
     * nothing.
     */
    public void setScrollViewCanScrolling(boolean b) {
        if (listView != null) {
            listView.setCanScroll(b);
        }
    }
}
