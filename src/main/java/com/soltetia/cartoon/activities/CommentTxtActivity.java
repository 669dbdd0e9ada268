/*
 * Shows the comments for one chapter, pages through them, and lets the user post a new comment or
 * reply to an existing one. The manga and chapter ids come from the launching Intent. initData
 * binds the views, builds the adapter and footer, and loads the first page; initListeners then
 * wires clicks, paging, refresh and the emoji panel, and it depends on that setup having run
 * first. Every load goes through loadComments, which uses the footer's loading state to stop
 * overlapping requests and the last comment's id as the paging cursor. Reply mode is marked by a
 * tag on the input box together with replyTarget, and a successful send resets the box and reloads
 * the first page.
 */
package com.soltetia.cartoon.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.CommentTxtAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.ContentParserBean;
import com.soltetia.cartoon.bean.FacialBean;
import com.soltetia.cartoon.bean.GetDetailCommentBean;
import com.soltetia.cartoon.bean.SendCommentBean;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.dialog.GifLoadingDialog;
import com.soltetia.cartoon.common.image.FacialLoader;
import com.soltetia.cartoon.common.read.ReadScreenUtil;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.VerifyUtils;
import com.soltetia.cartoon.common.utils.KeyboardUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.EmojiUtils;
import com.soltetia.cartoon.common.view.FacialView;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.CommentTextWatcher;
import com.soltetia.cartoon.entity.GetDetailCommentEntity;
import com.soltetia.cartoon.entity.HotCommentEntity;
import com.soltetia.cartoon.entity.SendCommentEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.HashMap;

/**
 * 漫画详情页面评论
 */
public class CommentTxtActivity extends BaseActivity {

    private RelativeLayout titleLayout;//标题布局
    private ImageView backButton;//返回按钮
    private TextView titleView;//标题文字
    private SwipeRefreshLayout refreshLayout;//下拉刷新布局
    private ListView commentListView;//评论ListView
    private FacialView facialView;                      //表情
    private ImageView facialButton;                     //弹出表情
    private EditText inputEditText;                     //输入框
    private ImageView sendButton;                       //发送按钮
    private TextView sendTextView;                      //发送
    private CommentTxtAdapter commentAdapter;
    private FootView footView;
    /**
     * Set by showReplyTarget and read by the send handler. initHttpTaskList clears only the
     * input's tag, not this field, so the last chosen target stays here until another item is
     * chosen.
     */
    private HotCommentEntity replyTarget;               //回复对象
    /**
     * Read from the "bookId" extra, or -1 when the extra is absent. It is handed to the adapter
     * and to reply requests.
     */
    private int mangaId;                                //漫画id
    /**
     * Read from the "bookSectionId" extra, or -1 when the extra is absent. Every comment load and
     * new-comment post uses it, and it is part of the cache key for the first page.
     */
    private long bookSectionId;                         //章节id
    private GifLoadingDialog progressDialog;
    /**
     * Page size for the first load and for bottom-reached paging. Refresh, footer taps and the
     * reloads after sending pass a literal 20, which currently matches this value.
     */
    private int pageSize = 20;

    //键盘弹起的高度
    private int keyboardHeight = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    /**
     * Binds the views and runs setTitleBarColor, which creates commentAdapter and footView.
     * initListeners dereferences both, so this setup has to happen before it.
     */
    @Override
    protected void initData() {
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        commentListView = (ListView) findViewById(R.id.lv_comment);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_comment);
        refreshLayout.setColorSchemeResources(R.color.color_8);
        facialView = (FacialView) findViewById(R.id.fv_facial);
        facialButton = (ImageView) findViewById(R.id.iv_facial);
        inputEditText = (EditText) findViewById(R.id.et_send);
        sendButton = (ImageView) findViewById(R.id.iv_send);
        sendTextView = (TextView) findViewById(R.id.tv_send);
        backButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        setTitleBarColor();
        // Fills the emoji panel's descriptor before initListeners attaches its selection listener
        // and calls loadFacials.
        FacialLoader.fillFacialPanel(facialView.getDescriptor());
    }

    //初始化标题栏、列表与评论数据
    private void setTitleBarColor() {
        // The ids are read before anything uses them: the adapter gets mangaId, and the first load
        // below uses bookSectionId.
        mangaId = getIntent().getIntExtra("bookId", -1);
        bookSectionId = getIntent().getLongExtra("bookSectionId", -1);

        backButton.setImageResource(R.mipmap.icon_black_back);
        titleView.setText(getResources().getString(R.string.str_no_commen_title));

        commentAdapter = new CommentTxtAdapter();
        commentAdapter.setActivity(this);

        footView = new FootView(CommentTxtActivity.this);
        // The footer is added before setAdapter, which is the order older ListView versions
        // require.
        commentListView.addFooterView(footView);
        commentListView.setAdapter(commentAdapter);

        commentAdapter.setBookId(mangaId);

        // Dialog carrying the sending message. The send callbacks dismiss it whenever it is
        // showing.
        progressDialog = new GifLoadingDialog(this);
        progressDialog.setMessage(StringUtils.toStringOrEmpty(getString(R.string.str_send_ing)));
        inputEditText.setHint(getString(R.string.str_c_publish_topic_detail_remakes));
        // First page: start 0 means there is no cursor, and true lets the request read and write
        // the chapter's cached result and show the progress indicator.
        loadComments(bookSectionId, 0, pageSize, true);

        // Keeps the latest keyboard height so showReplyTarget can place the chosen row above the
        // keyboard.
        KeyboardUtils.addKeyboardListener(this, new KeyboardUtils.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChanged(int keyboardHeight, boolean isVisible) {
                CommentTxtActivity.this.keyboardHeight = keyboardHeight;
            }
        });
    }

    /**
     * 表情View或输入键盘切换
     */
    private void invokeIntentMethod() {
        //表情输入面板
        try {
            // Switches between the emoji panel and the soft keyboard. If the panel is visible, it
            // is hidden and the keyboard is toggled back; otherwise the keyboard is hidden and the
            // panel is shown. The button icon is swapped to match each case. Any exception is
            // swallowed, so a failure leaves whatever steps already ran in place.
            InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            //表情面板已显示,切换回输入键盘
            if (facialView.getVisibility() == View.VISIBLE) {
                facialButton.setImageResource(R.mipmap.icon_c_expression_normal);
                facialView.setVisibility(View.GONE);
                inputMgr.toggleSoftInput(2, InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                facialButton.setImageResource(R.mipmap.icon_c_keyboard_normal);
                //隐藏输入键盘
                inputMgr.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                facialView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    //切换到普通状态
    private void initHttpTaskList() {
        // Returns to plain comment mode. Clearing the tag makes the send handler post a new
        // comment instead of a reply, and the text, hint and emoji panel go back to their
        // defaults.
        inputEditText.setTag(R.id.tag_detail_comment, null);
        inputEditText.setText(null);
        inputEditText.setHint(getString(R.string.str_c_publish_topic_detail_remakes));
        facialView.setVisibility(View.GONE);
    }

    //显示回复对象
    //pos 时item在listview里的位置
    public void showReplyTarget(HotCommentEntity comments, int pos) {
        // Nothing happens unless the login check passes, so an unverified user neither changes
        // mode nor scrolls.
        if (!VerifyUtils.checkLoginAndVerify(this)) {
            return;
        }
        // deviation is the pixel offset from the list's top passed to setSelectionFromTop. It
        // stays 0 for the first rows.
        int deviation = 0;//偏移位置
        // For positions 2 and below, the window resizes around the keyboard, so the row only needs
        // to be selected at the top. pos is lowered by 1 here and raised by 1 at the selection
        // call, so pos 2, for example, is selected as row 2 with offset 0.
        if (pos <= 2) {
            pos = pos - 1;
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            // The first keyboard height seen is cached in the title bar's tag and reused by every
            // later call. If no keyboard change has been reported yet, 0 is cached and kept.
            if (titleLayout.getTag() == null) {
                titleLayout.setTag(keyboardHeight);
            }
            // Screen height minus status bar height, minus (twice the title bar height less 14
            // dp), minus the cached keyboard height. For example, 1920 - 60 - (2*120 - 42) - 800 =
            // 862 pixels, and the row is placed that far below the list's top.
            deviation = ManhuarenApplication.getScreenHeight() - ReadScreenUtil.getStatusBarHeight(this) -
                    (titleLayout.getLayoutParams().height * 2 - ManhuarenApplication.dpToPx(14))
                    - Integer.parseInt(titleLayout.getTag() + "");
            // Pan mode keeps the layout size and shifts the window instead, which the offset above
            // takes as given.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        // A null comment still scrolls and opens the keyboard, but it leaves the mode, the hint
        // and replyTarget unchanged.
        if (comments != null) {
            replyTarget = comments;
            inputEditText.setFocusable(true);
            inputEditText.setFocusableInTouchMode(true);
            inputEditText.requestFocus();
            // With a user name, the box is cleared and the tag is set to that name; the tag is
            // what marks reply mode for the send handler. Without a name, the tag is cleared, so
            // sending posts a plain comment even though replyTarget was updated.
            if (!StringUtils.isEmptyString(comments.getUserName())) {
                inputEditText.setText(null);
                inputEditText.setHint(getResources().getString(R.string.str_reply) + ":" + comments.getUserName());
                inputEditText.setTag(R.id.tag_detail_comment, comments.getUserName());
            } else {
                inputEditText.setHint(getString(R.string.str_c_publish_topic_detail_remakes));
                inputEditText.setTag(R.id.tag_detail_comment, null);
            }
        }

        //定位到回复的位置
        commentListView.setSelectionFromTop(pos + 1, deviation);
        showSoftKeyboard(inputEditText);
    }

    @Override
    protected void initListeners() {
        // All four views get the handler from registerRealNameReceiver, which dispatches on the
        // view id; each call builds a new instance.
        inputEditText.setOnClickListener(registerRealNameReceiver());
        backButton.setOnClickListener(registerRealNameReceiver());
        facialButton.setOnClickListener(registerRealNameReceiver());
        sendButton.setOnClickListener(registerRealNameReceiver());
        //表情按钮选择
        facialView.getDescriptor().setOnFacialSelectedListener(new FacialView.OnFacialSelectedListener() {
            @Override
            public void onFacialSelected(FacialBean data) {
                Editable text = inputEditText.getText();
                int position = inputEditText.getSelectionStart();
                // Picture emojis are inserted at the cursor as the text "[name]", covered by a
                // 50x50 pixel ImageSpan. The box shows the image, while getText().toString() still
                // yields the bracketed name that is sent. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
                // typed at either edge out of the span. Other emojis are inserted as plain text.
                if (data.isPic()) {
                    String s = "[" + data.getName() + "]";
                    SpannableStringBuilder ssb = new SpannableStringBuilder(s);
                    Drawable drawable = getResources().getDrawable(data.getId());
                    drawable.setBounds(0, 0, 50, 50);
                    ImageSpan span = new ImageSpan(drawable);
                    ssb.setSpan(span, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.insert(position, ssb);
                } else {
                    text.insert(position, data.getName());
                }
            }
        });
        // Loads the panel contents once the selection listener is already in place.
        facialView.loadFacials();
        //加入输入监听事件
        inputEditText.addTextChangedListener(new CommentTextWatcher(inputEditText, CommentTxtActivity.this));

        //列表到达底部
        commentAdapter.setOnBottomListener(new BaseListAdapter.OnBottomListener() {
            @Override
            public void onReached(int sizeInScreen) {
                // Automatic paging runs only when rows are visible and the footer is not in its
                // error state. An empty or missing page sets that state, which stops further
                // automatic loads until another load, such as a refresh, resets the footer. The
                // last item's comment id is the cursor, and an id of 0 or less never triggers a
                // request.
                if (sizeInScreen > 0 && !footView.isError()) {
                    if (commentAdapter != null) {
                        int commentId = ((HotCommentEntity) commentAdapter.getItem(commentAdapter.getCount() - 1))
                                .getCommentId();
                        if (commentId > 0) {
                            loadComments(bookSectionId, commentId, pageSize, false);
                        }
                    }
                }
            }
        });

        //刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads the first page without the cache. The spinner is stopped on
                // every exit from loadComments.
                loadComments(bookSectionId, 0, 20, false);
                EventTracker.trackMangaCommentRefresh(CommentTxtActivity.this);
            }
        });
        try {
            //触摸热评列表隐藏弹出界面
            commentListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch on the list hides the emoji panel and the keyboard. When the
                    // keyboard was actually hidden, true is returned and that touch is consumed;
                    // otherwise the list handles it. A null current focus throws, the exception is
                    // caught, and the touch passes through.
                    try {
                        facialView.setVisibility(View.GONE);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    return false;
                }
            });
        } catch (Exception e) {

        }

        //item被点击
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The item comes from the ListView's own adapter, which wraps commentAdapter and
                // the footer. The same position is passed on for the scroll calculation.
                HotCommentEntity comments = (HotCommentEntity) parent.getAdapter().getItem
                        (position);
                showReplyTarget(comments, position);
            }
        });

        //列表尾点击
        if (footView != null) {
            footView.setFootClickCallback(new FootView.OnFootClickListener() {
                @Override
                public void onFootClick() {
                    // A footer tap pages on from the last comment's id with a page of 20. As with
                    // bottom-reached paging, it requests only when that id is positive.
                    if (commentAdapter == null) {
                        return;
                    }
                    if (!StringUtils.isEmptyList(commentAdapter.getData())) {
                        if (commentAdapter.getData().size() <= 0) {
                            loadComments(bookSectionId, 0, 20, false);
                        } else {
                            int commentId = ((HotCommentEntity) commentAdapter.getItem(commentAdapter.getCount() - 1))
                                    .getCommentId();
                            if (commentId > 0) {
                                loadComments(bookSectionId, commentId, 20, false);
                            }
                        }
                    }
                }
            });
        }

        //输入框获得焦点
        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the box gains focus while empty, the mode resets to a plain comment, so a
                // reply whose text was cleared does not stay a reply. If the box already has text,
                // the current mode is kept.
                if (hasFocus) {
                    //检查一下文字框中是否有内容,如果有内容不初始化
                    if (StringUtils.isEmptyString(inputEditText.getText().toString())) {
                        initHttpTaskList();
                    }
                }
            }
        });

        //输入框点击
        inputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Checks login on every touch but always returns false, so the touch still reaches
                // the box whatever the result.
                VerifyUtils.checkLoginAndVerify(CommentTxtActivity.this);
                return false;
            }
        });

    }

    /**
     * Builds the one click handler shared by the back, emoji, send and input views, dispatching on
     * the view id.
     */
    private View.OnClickListener registerRealNameReceiver() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_left) {
                    // Finishes the activity, then hides the keyboard and records the back event.
                    finish();
                    hideSoftKeyboard(inputEditText);
                    EventTracker.trackMangaCommentBack(CommentTxtActivity.this);
                } else if (v.getId() == R.id.iv_facial) { //表情开关
                    //检查登录
                    if (!VerifyUtils.checkLoginAndVerify(CommentTxtActivity.this)) {
                        return;
                    }
                    invokeIntentMethod();
                    EventTracker.trackMangaCommentExpression(CommentTxtActivity.this);
                } else if (v.getId() == R.id.iv_send) {
                    // The send label doubles as the busy flag: a tap is ignored while it shows the
                    // sending text. Every callback of sendComment and sendReply, and their failed
                    // login checks, set it back to the send text. The publish event is tracked
                    // below in every case.
                    if (sendTextView.getText().toString().equals(StringUtils.toStringOrEmpty(getString(R.string.str_d_send_ing)))) {
                        //正在发送中不能再次发送
                    } else {
                        //判断发送内容是否为空
                        if (StringUtils.isEmptyString(inputEditText.getText().toString())) {
                            ToastUtils.show(getResources().getString(R.string.str_send_post_content_error), ToastUtils.ToastPersonType.NONE);
                        } else {
                            // The raw text is read before the label and progress change, so any @
                            // replacements below start from exactly what the user sees.
                            String content = inputEditText.getText().toString();
                            sendTextView.setText(getString(R.string.str_d_send_ing));
                            showProgress();
                            hideSoftKeyboard(inputEditText);

                            //取出@列表
                            //回复状态
                            if (inputEditText.getTag(R.id.tag_detail_comment) != null
                                    && inputEditText.getTag(R.id.tag_detail_at) != null) {
                                HashMap<Integer, String> atMap = (HashMap<Integer, String>) inputEditText.getTag(R.id.tag_detail_at);
                                for (Object key : atMap.keySet().toArray()) {
                                    content = content.replace(key.toString(), atMap.get(key));
                                }
                            } else if (inputEditText.getTag(R.id.tag_detail_comment) == null
                                    && inputEditText.getTag(R.id.tag_detail_at) != null) {//普通发送带@

                                HashMap<Integer, String> atMap = (HashMap<Integer, String>) inputEditText.getTag(R.id.tag_detail_at);
                                for (Object key : atMap.keySet().toArray()) {
                                    content = content.replace(key.toString(), atMap.get(key));
                                }
                            }

                            // Reply mode is chosen by the input's tag, not by replyTarget.
                            // replyTarget supplies the topic id, comment id and user of the
                            // comment being answered.
                            if (inputEditText.getTag(R.id.tag_detail_comment) != null) {
                                if (commentAdapter != null && replyTarget != null) {
                                    // The sender name is the account name when no user id is
                                    // cached (-1) or when the nickname is empty; otherwise it is
                                    // the nickname. The same rule applies to new comments below.
                                    if (UserSession.getCachedUserId() == -1) {
                                        sendReply(mangaId,
                                                replyTarget.getTopicId(), replyTarget.getCommentId(),
                                                StringUtils.toStringOrEmpty(UserSession.getAccountName()), replyTarget.getUserId(), replyTarget.getUserName(), content);
                                    } else if (StringUtils.isEmptyString(UserSession.getNickName())) {
                                        sendReply(mangaId,
                                                replyTarget.getTopicId(), replyTarget.getCommentId(),
                                                StringUtils.toStringOrEmpty(UserSession.getAccountName()), replyTarget.getUserId(), replyTarget.getUserName(), content);
                                    } else {
                                        sendReply(mangaId,
                                                replyTarget.getTopicId(), replyTarget.getCommentId(),
                                                StringUtils.toStringOrEmpty(UserSession.getNickName()), replyTarget.getUserId(), replyTarget.getUserName(), content);
                                    }
                                }
                            } else {
                                // New comments are posted to the chapter id, with the sender name
                                // picked by the same rule as for replies.
                                if (UserSession.getCachedUserId() == -1) {
                                    sendComment(bookSectionId,
                                            StringUtils.toStringOrEmpty(UserSession.getAccountName()), content);
                                } else if (StringUtils.isEmptyString(UserSession.getNickName())) {
                                    sendComment(bookSectionId,
                                            StringUtils.toStringOrEmpty(UserSession.getAccountName()), content);
                                } else {
                                    sendComment(bookSectionId,
                                            StringUtils.toStringOrEmpty(UserSession.getNickName()), content);
                                }
                            }
                        }
                    }
                    EventTracker.trackMangaCommentPublish(CommentTxtActivity.this);
                } else if (v.getId() == R.id.et_send) {
                    // Tapping the box switches back to resize mode, which showReplyTarget may have
                    // changed to pan, and closes the emoji panel. An empty box also resets to
                    // plain comment mode.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    if (facialView.getVisibility() == View.VISIBLE) {
                        facialButton.setImageResource(R.mipmap.icon_c_expression_normal);
                        facialView.setVisibility(View.GONE);
                    }
                    if (StringUtils.isEmptyString(inputEditText.getText().toString())) {
                        initHttpTaskList();
                        facialView.setVisibility(View.GONE);
                    }
                }
            }
        };
    }


    //返回@的用户
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1234 is handled. It carries the picked member's id (0 when there is no
        // data) and name, which become a mention bean that EmojiUtils inserts into the input box.
        if (resultCode == 1234) {
            ContentParserBean contentAtuserBean = new ContentParserBean();
            contentAtuserBean.setType("mention");
            int memberId = 0;
            if (data != null) {
                memberId = data.getIntExtra("memberId", 0);
            }
            contentAtuserBean.setIgnoreAtSymbol(0);
            contentAtuserBean.setUserId(memberId);
            contentAtuserBean.setUserName(StringUtils.toStringOrEmpty(data.getStringExtra("memberName")));
            EmojiUtils.insertContentBean(inputEditText, contentAtuserBean);
        }
    }

    //加载热评
    private void loadComments(final long bookSectionId, final int start, int pageSize, final boolean isLoadCache) {
        // start is 0 for the first page, or the id of the last shown comment to continue after it.
        // Results replace the list when start is 0 or less and are appended otherwise. With no
        // footer, no request is made and only the refresh spinner is stopped.
        if (footView != null) {
            // The footer's loading state guards against overlapping requests. A call made while a
            // request is in flight only stops the refresh spinner, so a pull-to-refresh during
            // paging is dropped.
            if (footView.isLoading()) {
                if (commentListView != null) {
                    unregisterRealNameReceiver();
                }
                return;
            }
            footView.showLoading();
            // The footer is hidden for a first-page load and shown while paging.
            if (start <= 0) {
                footView.setVisibility(View.GONE);
            } else {
                footView.setVisibility(View.VISIBLE);
            }
            ApiRequests.getBookCommentByChapter(bookSectionId, start, pageSize, new MHRCallbackListener<GetDetailCommentBean>() {
                @Override
                public void onPreExecute() {
                    // The progress indicator appears only for a cached first-page load, never for
                    // refresh or paging.
                    if (start <= 0 && isLoadCache) {
                        showProgress();
                    }
                }

                @Override
                public GetDetailCommentBean onAsyncPreRequest() {
                    // When caching is on, returns the result saved earlier under
                    // "commentMangaActivity_" plus the chapter id; otherwise it returns null.
                    return isLoadCache ? (GetDetailCommentBean) loadSerializable("commentMangaActivity_" + bookSectionId) : null;
                }

                @Override
                public void onAsyncPreSuccess(GetDetailCommentBean result) {
                    if (isLoadCache) {
                        // Saves the result under the same key so the next cached load can return
                        // it.
                        saveSerializable(result, "commentMangaActivity_" + bookSectionId);
                    }
                }

                @Override
                public void onSuccess(GetDetailCommentBean result) {
                    hideProgress();
                    // A null result, a null comment list and an empty list all end the same way:
                    // the error footer is shown and made visible, and the spinner is stopped. The
                    // error state also blocks bottom-reached paging.
                    if (result == null) {
                        if (footView != null) {
                            footView.showError();
                            footView.setVisibility(View.VISIBLE);
                        }
                        if (commentListView != null) {
                            unregisterRealNameReceiver();
                        }
                        return;
                    }

                    final GetDetailCommentEntity getDetailCommentEntity = new GetDetailCommentEntity(result);
                    if (getDetailCommentEntity != null) {
                        if (getDetailCommentEntity.getComments() == null) {
                            if (footView != null) {
                                footView.showError();
                                footView.setVisibility(View.VISIBLE);
                            }
                            if (commentListView != null) {
                                unregisterRealNameReceiver();
                            }
                            return;
                        } else if (getDetailCommentEntity.getComments().size() <= 0) {
                            if (footView != null) {
                                footView.showError();
                                footView.setVisibility(View.VISIBLE);
                            }
                            if (commentListView != null) {
                                unregisterRealNameReceiver();
                            }
                            return;
                        }
                        // start 0 or below marks a first page or refresh, so the list is replaced;
                        // a positive cursor appends the page after the existing rows.
                        if (start <= 0) {
                            commentAdapter.setData(getDetailCommentEntity.getComments());
                        } else {
                            commentAdapter.addData(getDetailCommentEntity.getComments());
                        }
                        footView.showNoMore();
                        // The spinner is stopped on every exit path of this method, including both
                        // failure callbacks, so a pull-to-refresh never keeps spinning.
                        if (commentListView != null) {
                            unregisterRealNameReceiver();
                        }
                    }

                }

                @Override
                public void onCustomException(String errorCode, String errorMessage) {
                    // Server-reported errors show their message and put the footer back to idle
                    // rather than error, then stop both the spinner and the progress indicator.
                    ToastUtils.show(errorMessage, ToastUtils.ToastPersonType.FAILURE);
                    if (footView != null) {
                        footView.showIdle();
                    }
                    if (commentListView != null) {
                        unregisterRealNameReceiver();
                    }
                    hideProgress();
                }

                @Override
                public void onFailure(HttpException error) {
                    // Network failures are handled the same way. The toast appears only when an
                    // error object is given.
                    if (footView != null) {
                        footView.showIdle();
                    }
                    if (error != null) {
                        ToastUtils.show(StringUtils.toStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                    }
                    if (commentListView != null) {
                        unregisterRealNameReceiver();
                    }
                    hideProgress();
                }
            });
        } else {
            if (commentListView != null) {
                unregisterRealNameReceiver();
            }
        }

    }

    //发表新的评论
    private void sendComment(final long bookSectionId, final String nickName, String content) {
        // The click handler has already shown progress and the sending label, so a failed login
        // check has to undo both before returning.
        if (!VerifyUtils.checkLoginAndVerify(this)) {
            sendTextView.setText(getString(R.string.str_d_send));
            hideProgress();
            return;
        }
        ApiRequests.postBookChapterComment(bookSectionId, nickName, content, new MHRCallbackListener<SendCommentBean>() {

            @Override
            public void onAsyncPreOriginal(String result) {
                // Logs the raw response text before it is parsed into a SendCommentBean.
                Logger.debug(result);
            }

            @Override
            public void onSuccess(SendCommentBean result) {
                sendTextView.setText(getString(R.string.str_d_send));
                hideProgress();
                // On success, the dialog is dismissed, the server message is shown, the box
                // returns to plain mode, and the first page is reloaded without the cache. A null
                // result is only logged, and the typed text stays in the box.
                if (result != null) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    final SendCommentEntity sendCommentModel = new SendCommentEntity(result);
                    ToastUtils.show(sendCommentModel.getMessage(), ToastUtils.ToastPersonType.SUCCEED);
                    initHttpTaskList();
                    loadComments(bookSectionId, 0, 20, false);
                } else {
                    Logger.debug("result is null");
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ToastUtils.show(StringUtils.toStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
                sendTextView.setText(getString(R.string.str_d_send));
                hideProgress();
            }

            @Override
            public void onFailure(HttpException error) {
                // The dialog and toast depend on a non-null error, but the label and progress are
                // always reset so sending can be retried.
                if (error != null) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.show(StringUtils.toStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
                sendTextView.setText(getString(R.string.str_d_send));
                hideProgress();
            }
        });
    }

    //回复评论
    public void sendReply(int mangaId,
                          int topicId, int commentId,
                          String nickName,
                          String replyMemberId, String replyMemberName, String content) {
        // Same guard as sendComment: the sending label and progress set by the click handler are
        // undone when the login check fails.
        if (!VerifyUtils.checkLoginAndVerify(this)) {
            sendTextView.setText(getString(R.string.str_d_send));
            hideProgress();
            return;
        }
        // The reply is posted under mangaId to the target's topic and comment, naming the user
        // being answered. Afterwards the first page is reloaded using the bookSectionId field.
        ApiRequests.replyBookComment(mangaId,
                topicId, commentId, nickName, replyMemberId, replyMemberName, content, new MHRCallbackListener<SendCommentBean>() {

                    @Override
                    public void onSuccess(SendCommentBean result) {
                        sendTextView.setText(getString(R.string.str_d_send));
                        hideProgress();
                        if (result != null) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            final SendCommentEntity sendCommentModel = new SendCommentEntity(result);
                            ToastUtils.show(sendCommentModel.getMessage(), ToastUtils.ToastPersonType.SUCCEED);
                            // On success, replies are handled like new comments: the box resets to
                            // plain mode and the first page is reloaded without the cache.
                            initHttpTaskList();
                            loadComments(bookSectionId, 0, 20, false);
                        } else {
                            Logger.debug("result is null");
                        }
                    }

                    @Override
                    public void onCustomException(String errorCode, String errorMessage) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        ToastUtils.show(StringUtils.toStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
                        sendTextView.setText(getString(R.string.str_d_send));
                        hideProgress();
                    }

                    @Override
                    public void onFailure(HttpException error) {
                        if (error != null) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            ToastUtils.show(StringUtils.toStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                        }
                        // As for new comments, the label and progress are reset whether or not an
                        // error object arrived.
                        sendTextView.setText(getString(R.string.str_d_send));
                        hideProgress();
                    }
                });
    }


    //在主线程停止下拉刷新动画
    private void unregisterRealNameReceiver() {
        // Posts the spinner stop to the UI thread, since loadComments calls this from request
        // callbacks whose thread is not set here. runOnUiThread runs it at once when the caller is
        // already on that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });

    }
}
