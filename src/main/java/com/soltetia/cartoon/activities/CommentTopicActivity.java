/*
 * Shows the comment thread of one topic, whose id comes from the launching intent, and lets the
 * user post to the topic, reply to a comment, like or unlike comments, and insert emoji or
 * mentions. Every list load runs in two steps: loadAdStrategy fetches ad placement data into
 * adEntity, then loadComments fetches a page of comments, writes it into the adapter and splices
 * ad rows in with insertAdItems. Later pages are requested with the last row's post time plus a
 * cursor from collectLastIds. Reply state lives on the input box: its tag_detail_comment tag holds
 * the reply target's nickname and replyTarget holds the comment, and the send handler chooses
 * between a comment reply and a topic post from that tag. One click listener from setTitleBarColor
 * dispatches on view id for the title bar, the input row and the adapter's row buttons.
 */
package com.soltetia.cartoon.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.soltetia.cartoon.adapter.CommentListAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.AdstrategyBean;
import com.soltetia.cartoon.bean.ContentParserBean;
import com.soltetia.cartoon.bean.FacialBean;
import com.soltetia.cartoon.bean.TopicDetailCommentBean;
import com.soltetia.cartoon.common.analytics.AdStatistics;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.dialog.GifLoadingDialog;
import com.soltetia.cartoon.common.image.FacialLoader;
import com.soltetia.cartoon.common.read.ReadScreenUtil;
import com.soltetia.cartoon.common.utils.AdRouter;
import com.soltetia.cartoon.common.utils.EmojiUtils;
import com.soltetia.cartoon.common.utils.KeyboardUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.utils.VerifyUtils;
import com.soltetia.cartoon.common.view.CommentTextWatcher;
import com.soltetia.cartoon.common.view.FacialView;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.adview.TopicDetailCommentAdDescriptor;
import com.soltetia.cartoon.common.view.adview.TopicDetailCommentAdView;
import com.soltetia.cartoon.entity.AdEntity;
import com.soltetia.cartoon.entity.CommentInfoEntity;
import com.soltetia.cartoon.entity.TopicDetailCommentEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CommentTopicActivity extends BaseActivity {

    private RelativeLayout titleBar;
    private ImageView backButton;
    private TextView titleText;
    private ListView commentList;
    private SwipeRefreshLayout refreshLayout;
    private EditText inputEdit;
    private TextView sendButton;
    private ImageView emojiButton;
    private FacialView facialView;

    private CommentListAdapter adapter;
    private FootView footView;
    private GifLoadingDialog loadingDialog;
    /**
     * Filled from the intent in initData; when it is empty, both loadAdStrategy and loadComments
     * return without sending a request.
     */
    private String topicId = "";
    /**
     * Comment chosen by replyToComment; the send handler uses its id as the reply target only
     * while the input's tag_detail_comment tag is set.
     */
    public CommentInfoEntity replyTarget;
    private int replyAuthorId = 0;
    /**
     * Latest keyboard height from the keyboard listener; replyToComment copies the first value it
     * sees into the title bar's tag and computes its scroll offset from that copy.
     */
    private int keyboardHeight = 0;
    /**
     * Time of the last accepted like or unlike tap, used to ignore taps that come within 1000 ms
     * of it.
     */
    private long lastClickTime = 0;
    /**
     * Set by loadAdStrategy and cleared only in loadComments' result callbacks, so a second
     * strategy load cannot start while one is running.
     */
    private boolean loadingFlag = false;
    /**
     * Ad data for the current load; reset to null at the start of each loadAdStrategy, so an empty
     * or failed strategy response means no ad rows are inserted.
     */
    private AdEntity adEntity = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_detail;
    }

    @Override
    protected void initData() {
        titleBar = (RelativeLayout) findViewById(R.id.rl_title);
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        commentList = (ListView) findViewById(R.id.lv_comment);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_comment);
        refreshLayout.setColorSchemeResources(R.color.color_8);

        titleText.setText(getString(R.string.str_comment_title));
        backButton.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.mipmap.icon_black_back);
        titleText.setText(getResources().getString(R.string.str_no_commen_title));

        inputEdit = (EditText) findViewById(R.id.et_send);
        sendButton = (TextView) findViewById(R.id.tv_send);
        emojiButton = (ImageView) findViewById(R.id.iv_facial);
        facialView = (FacialView) findViewById(R.id.fv_facial);

        Intent intent = getIntent();
        // getStringExtra gives null when the extra is absent; the extra keys must match what the
        // launching screen puts in.
        topicId = intent.getStringExtra("topicDetailAtyId");
        replyAuthorId = intent.getIntExtra("topicDetailReplyAuthorId", 0);
        inputEdit.setHint(getString(R.string.str_c_publish_topic_detail_remakes));

        footView = new FootView(this);
        // Added before setAdapter; the list then wraps the adapter, so item lookups through
        // parent.getAdapter() return null for the footer row.
        commentList.addFooterView(footView);
        adapter = new CommentListAdapter();
        adapter.setActivity(this);
        commentList.setAdapter(adapter);
        adapter.setTopicId(topicId);
        // Initial load: an empty post time means first page, and true turns on the progress dialog
        // and the disk cache in loadComments.
        loadAdStrategy("", "", true);

        //初始化表情
        FacialLoader.fillFacialPanel(facialView.getDescriptor());
        loadingDialog = new GifLoadingDialog(this);
        loadingDialog.setMessage(StringUtils.toStringOrEmpty(getString(R.string.str_send_ing)));
        // Only records the height; nothing here reacts to the keyboard showing or hiding.
        KeyboardUtils.addKeyboardListener(this, new KeyboardUtils.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChanged(int initHeight, boolean isShow) {
                keyboardHeight = initHeight;
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initListeners() {
        // All four views share one dispatcher that switches on view id, so each id must have a
        // branch there.
        backButton.setOnClickListener(setTitleBarColor());
        sendButton.setOnClickListener(setTitleBarColor());
        emojiButton.setOnClickListener(setTitleBarColor());
        inputEdit.setOnClickListener(setTitleBarColor());
        if (adapter == null) {
            return;
        }
        // When the list reaches its end, the next page is requested with the last row's post time
        // and the cursor from collectLastIds; if the last row has no post time, nothing is
        // requested.
        adapter.setOnBottomListener(new BaseListAdapter.OnBottomListener() {
            @Override
            public void onReached(int i) {
                if (adapter != null) {
                    String postTime = StringUtils.toStringOrEmpty(adapter.getItem(adapter.getCount() - 1).getPostTime());
                    if (!StringUtils.isEmptyString(postTime)) {
                        loadComments(postTime, collectLastIds(adapter), false);
                    }
                }
            }
        });
        // The adapter's row buttons report to the same dispatcher and carry their comment and
        // position in view tags.
        adapter.setItemClickListener(setTitleBarColor());
        // Picture emoji go in at the cursor as "[name]" text covered by an ImageSpan, so the box
        // shows the image while the sent text keeps the bracketed name; other emoji go in as their
        // plain name.
        facialView.getDescriptor().setOnFacialSelectedListener(new FacialView.OnFacialSelectedListener() {
            @Override
            public void onFacialSelected(FacialBean facial) {
                Editable editable = inputEdit.getText();
                int startPosition = inputEdit.getSelectionStart();

                if (facial.isPic()) {
                    String emoJi = "[" + facial.getName() + "]";
                    // 利用ImageSpan和SpannableString拼接表情
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(emoJi);
                    // 获取资源图片
                    Drawable d = getResources().getDrawable(facial.getId());
                    // ImageSpan draws the drawable inside its bounds, so without this call the
                    // image would have no size; every picture emoji is drawn 50 by 50 pixels.
                    d.setBounds(0, 0, 50, 50);
                    ImageSpan span = new ImageSpan(d);
                    // 用spannable拼接表情
                    spannableString.setSpan(span, 0, spannableString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // 在光标位置插入表情
                    editable.insert(startPosition, spannableString);
                } else {
                    editable.insert(startPosition, facial.getName());
                }

            }
        });
        facialView.loadFacials();
        inputEdit.addTextChangedListener(new CommentTextWatcher(inputEdit, this));
        // Pull to refresh reloads from the first page with no progress dialog and no cache; each
        // loadComments outcome stops the spinner through registerRealNameReceiver.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAdStrategy("", "", false);
            }
        });
        try {
            // Any touch on the list closes the emoji panel and the keyboard.
            commentList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        facialView.setVisibility(View.GONE);
                        InputMethodManager inputMethodManager = (InputMethodManager) CommentTopicActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Returning true consumes the touch when the keyboard was actually hidden,
                        // so that touch does not scroll or click. A null current focus throws
                        // here, the exception is caught, and false lets the touch go on.
                        return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    return false;
                }
            });
        } catch (Exception e) {
        }

        // Non-ad rows open a reply; ad rows open or report their ad and never start a reply.
        commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row yields null here because it was added with no data, so the check
                // below ignores it.
                CommentInfoEntity commentInfoEntity = (CommentInfoEntity) parent.getAdapter().getItem(position);
                if (commentInfoEntity == null) {
                    return;
                }
                // View type 1 marks the ad rows that insertAdItems creates; every ad-row path ends
                // at the return below.
                if (commentInfoEntity.getViewType() == 1) {
                    // 广告条目，跳转到广告
                    if (view instanceof TopicDetailCommentAdView) {
                        TopicDetailCommentAdView adView = (TopicDetailCommentAdView) view;
                        TopicDetailCommentAdDescriptor adDescriptor = adView.getDescriptor();
                        // 广告数据
                        AdEntity.Ad.Ads ads = adDescriptor.getAds();
                        if (ads == null) {
                            return;
                        } else {
                            // An integrated value of 1 only reports the click; 0 routes by vendor
                            // code; any other value does nothing.
                            if (ads.getIsIntergrated() == 1) {
                                // 聚合广告
                                AdStatistics.reportAdClick(CommentTopicActivity.this,
                                        AdStatistics.getVendorPid(AdStatistics.getFirstAd(adDescriptor
                                                .getAdData())),
                                        position,
                                        "manyPlatformAd",
                                        "api");

                            } else if (ads.getIsIntergrated() == 0) {
                                // 路由广告
                                if (ads.getVendor() == 1) {
                                    if (ads.getGetAditem() != null) {
                                        // The route source label carries the list position, so a
                                        // tap on position 4 is labelled "postDetailMore-4".
                                        AdRouter.route(CommentTopicActivity.this, ads.getAdId() + "", ads.getGetAditem().getAdRouteUrl(), ads.getGetAditem().getAdRouteParams(), "postDetailMore-" + position, StringUtils.toStringOrEmpty(ads.getVendorName()));
                                        AdStatistics.reportAdClick(CommentTopicActivity.this, ads.getVendorPid(), position, ads.getGetAditem().getAdTitle(), StringUtils.toStringOrEmpty(ads.getVendorName()));
                                    }
                                } else if (ads.getVendor() == 16) {
                                    // 跳广点通
                                    if (ads.getmNativeADDataRef() != null) {
                                        // The click is forwarded to the vendor's native ad object
                                        // when there is one; the report below is sent either way.
                                        ads.getmNativeADDataRef().onClicked(view);
                                    }
                                    AdStatistics.reportAdClick(CommentTopicActivity.this, ads.getVendorPid(), position, "guangdiantong", ads.getVendorName());
                                }
                            }
                        }

                    }
                    return;
                }
                replyToComment(commentInfoEntity, position);
            }
        });
        // A footer tap does nothing while the list is empty; otherwise it requests the next page
        // the same way the bottom listener does.
        footView.setFootClickCallback(new FootView.OnFootClickListener() {
            @Override
            public void onFootClick() {
                if(adapter==null ||StringUtils.isEmptyList(adapter.getData())){
                    return;
                }
                if (adapter.getData().size() <= 0) {
                    loadAdStrategy("", "", false);
                } else {
                    String postTime = StringUtils.toStringOrEmpty(adapter.getItem(adapter.getCount() - 1).getPostTime());
                    if (!StringUtils.isEmptyString(postTime)) {
                        loadComments(postTime, collectLastIds(adapter), false);
                    }
                }
            }
        });
        // Gaining focus with an empty box drops reply mode, so an emptied box posts to the topic
        // again.
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (StringUtils.isEmptyString(inputEdit.getText().toString())) {
                        initHttpTaskList();
                    }
                }
            }
        });
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs the login check on every touch; returning false leaves focus and cursor
                // handling to the EditText.
                VerifyUtils.checkLoginAndVerify(CommentTopicActivity.this);
                return false;
            }
        });
    }

    /**
     * 回复评论
     */
    private void replyToComment(CommentInfoEntity commentInfoEntity, final int position) {
        // Needs a logged-in, verified user. Puts the input into reply mode for the given comment
        // and scrolls so the tapped row stays visible: rows at positions 0 to 2 use resize mode,
        // and later rows use pan mode with an offset computed from the screen and cached keyboard
        // heights.
        if (!VerifyUtils.checkLoginAndVerify(CommentTopicActivity.this)) {
            return;
        }

        int offSetY = 0;

        if (position <= 2) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            if (titleBar.getTag() == null) {
                // Stored once, so later keyboard height changes do not change the offset.
                titleBar.setTag(keyboardHeight);
            }
            final int wh = ManhuarenApplication.getScreenHeight() - ReadScreenUtil.getStatusBarHeight(CommentTopicActivity.this);
            // Offset = usable height minus (two title bar heights less 14 dp) minus cached
            // keyboard height. For example, 1920 screen minus 60 status bar is 1860; with a 130 px
            // bar, 42 px for 14 dp and an 800 px keyboard, 1860 - 218 - 800 = 842.
            offSetY = wh - (titleBar.getLayoutParams().height * 2 - ManhuarenApplication.dpToPx(14)) - Integer.parseInt(titleBar.getTag().toString());
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        // For positions 0 to 2 the row selected below is the tapped row itself (position 2 becomes
        // 1, then +1); position 5 selects row 6, placed offSetY pixels from the top.
        int closePosition = position <= 2 ? position - 1 : position;
        if (commentInfoEntity != null) {
            if (inputEdit != null) {
                replyTarget = commentInfoEntity;
                inputEdit.setFocusable(true);
                inputEdit.setFocusableInTouchMode(true);
                inputEdit.requestFocus();
                if (replyTarget.getAuthor() != null
                        && !StringUtils.isEmptyString(replyTarget
                        .getAuthor().getNickName())) {
                    // Clears any half-written text before switching to a new reply target.
                    inputEdit.setText(null);
                    inputEdit.setHint(getResources().getString(R.string.str_reply) + ":"
                            + StringUtils.toStringOrEmpty(replyTarget.getAuthor()
                            .getNickName()));
                    // A non-null nickname tag is what the send handler reads as reply mode.
                    inputEdit.setTag(R.id.tag_detail_comment,
                            StringUtils.toStringOrEmpty(replyTarget.getAuthor()
                                    .getNickName()));
                } else {
                    // Without a nickname the box falls back to topic mode, although replyTarget is
                    // still set.
                    inputEdit.setHint(getString(R.string.str_c_publish_topic_detail_remakes));
                    inputEdit.setTag(R.id.tag_detail_comment, null);

                }

            }
        }
        commentList.setSelectionFromTop(closePosition + 1, offSetY);
        showSoftKeyboard(inputEdit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1234 leads to a mention being inserted; every other result is ignored.
        if (resultCode != 1234) {
            return;
        }

        ContentParserBean bean = new ContentParserBean();
        bean.setType("mention");
        // Builds a mention from the picked member; the id falls back to 0 when there is no data.
        int memberId = data != null ? data.getIntExtra("memberId", 0) : 0;
        bean.setIgnoreAtSymbol(0);
        bean.setUserId(memberId);
        bean.setUserName(StringUtils.toStringOrEmpty(data.getStringExtra("memberName")));
        EmojiUtils.insertMention(inputEdit, bean);
    }

    /**
     * Shared click dispatcher; each branch matches a view id set on the title bar, the input row
     * or the adapter's row views.
     */
    private View.OnClickListener setTitleBarColor() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_left) {
                    finish();
                    EventTracker.trackTopicCommentBack(CommentTopicActivity.this);
                } else if (id == R.id.tv_send) {
                    String sendText = sendButton.getText().toString();
                    // The send button's text acts as an in-flight flag: while it shows the sending
                    // string, taps are ignored. sendComment's outcomes put the normal text back.
                    if (!sendText.equals(StringUtils.toStringOrEmpty(getString(R.string.str_d_send_ing)))) {
                        if (StringUtils.isEmptyString(inputEdit.getText().toString())) {
                            ToastUtils.showToast(getResources().getString(R.string.str_send_post_content_error), ToastUtils.ToastPersonType.NONE);
                        } else {
                            String commentText = inputEdit.getText().toString();
                            sendButton.setText(getString(R.string.str_d_send_ing));
                            hideSoftKeyboard(inputEdit);
                            //替换掉@用户的异常
                            if (inputEdit.getTag(R.id.tag_detail_comment) != null) {
                                if (inputEdit.getTag(R.id.tag_detail_at) != null) {
                                    HashMap<String, String> atUserNames = (HashMap<String, String>) inputEdit.getTag(R.id.tag_detail_at);
                                    Object[] keys = atUserNames.keySet().toArray();
                                    for (Object key : keys) {
                                        commentText = commentText.replace(key.toString(), atUserNames.get(key));
                                    }
                                }
                                if (replyTarget != null) {
                                    sendComment(StringUtils.toStringOrEmpty(replyTarget.getId()), commentText);
                                } else {
                                    ToastUtils.showToast(R.string.str_comment_error, ToastUtils.ToastPersonType.NONE);
                                }
                            } else {
                                if (inputEdit.getTag(R.id.tag_detail_at) != null) {
                                    HashMap<String, String> atUserNames = (HashMap<String, String>) inputEdit.getTag(R.id.tag_detail_at);
                                    Object[] keys = atUserNames.keySet().toArray();
                                    for (Object key : keys) {
                                        commentText = commentText.replace(key.toString(), atUserNames.get(key));
                                    }
                                }
                                // Topic mode posts under the topic id itself.
                                sendComment(topicId, commentText);
                            }
                        }
                    }
                    // Tracked on every send tap, including ignored and empty ones.
                    EventTracker.trackTopicCommentPublish(CommentTopicActivity.this);
                } else if (id == R.id.iv_facial) {
                    // Login is checked before the panel can open.
                    if (!VerifyUtils.checkLoginAndVerify(CommentTopicActivity.this)) {
                        return;
                    }
                    invokeIntentMethod();
                    EventTracker.trackTopicCommentExpression(CommentTopicActivity.this);
                } else if (id == R.id.et_send) {
                    // Switches back to resize mode, which replyToComment may have set to pan, and
                    // closes the emoji panel.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    if (facialView.getVisibility() == View.VISIBLE) {
                        emojiButton
                                .setImageResource(R.mipmap.icon_c_expression_normal);
                        facialView.setVisibility(View.GONE);
                    }
                    if (StringUtils.isEmptyString(inputEdit.getText().toString())) {
                        initHttpTaskList();
                    }

                } else if (id == R.id.tv_comment_reply || id == R.id.tv_comment_content) {
                    if (v.getTag(R.id.tag_detail_comment) == null) {
                        return;
                    }
                    if (v.getTag(R.id.tag_detail_comment) instanceof CommentInfoEntity) {
                        CommentInfoEntity commentInfoEntity = (CommentInfoEntity) v.getTag(R.id.tag_detail_comment);
                        // The position tag must hold an Integer; it is unboxed for replyToComment.
                        replyToComment(commentInfoEntity, ((Integer) v.getTag(R.id.tag_detail_comment_position)).intValue());
                    }
                    EventTracker.trackTopicCommentReply(CommentTopicActivity.this);
                } else if (id == R.id.tv_comment_nice) {
                    // The like button keeps its comment in the plain tag, not under a key.
                    if (v.getTag() == null) {
                        return;
                    }
                    CommentInfoEntity commentInfoEntity = (CommentInfoEntity) v.getTag();
                    if (commentInfoEntity == null) {
                        return;
                    }
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    // Taps within 1000 ms of the last accepted one are dropped: taps at 5000, 5600
                    // and 6100 ms run, are skipped and run (6100 - 5000 = 1100).
                    if (currentTime - lastClickTime > 1000) {
                        lastClickTime = currentTime;
                        // 进行点击事件后的逻辑操作
                        if (commentInfoEntity.isAlreadyZan()) {
                            cancelLikeComment(commentInfoEntity);
                        } else {
                            likeComment(commentInfoEntity);
                        }
                    }

                    EventTracker.trackTopicCommentLike(CommentTopicActivity.this);
                }
            }
        };
    }

    /**
     * 切换表情面板和软键盘
     */
    private void invokeIntentMethod() {
        // Swaps the emoji panel and the keyboard; the button icon shows what the next tap will
        // bring up. Any exception is swallowed.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            if (facialView.getVisibility() == View.VISIBLE) {
                emojiButton
                        .setImageResource(R.mipmap.icon_c_expression_normal);
                facialView.setVisibility(View.GONE);
                // Brings the keyboard back as the panel closes.
                inputMethodManager.toggleSoftInput(
                        InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                emojiButton
                        .setImageResource(R.mipmap.icon_c_keyboard_normal);
                // Hides the keyboard before showing the panel, so the two never overlap.
                inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                facialView.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
        }

    }

    /**
     * The post time, cursor and progress flag pass unchanged to loadComments once the strategy
     * call is over.
     */
    private void loadAdStrategy(final String postTime, String cursor, final boolean isShowProgress) {
        if(StringUtils.isEmptyString(topicId) || loadingFlag){
            return;
        }
        loadingFlag = true;
        adEntity = null;
        ApiRequests.getClubPostCommentDetail( topicId, new MHRCallbackListener<AdstrategyBean>() {
            @Override
            public void onSuccess(AdstrategyBean adstrategyBean) {
                if(adstrategyBean==null){
                    return;
                }
                // Only the comment-detail ad part of the response becomes the AdEntity used by
                // insertAdItems.
                adEntity = new AdEntity(adstrategyBean.getClubPostCommentDetailAd());
            }

            @Override
            public void onOver() {
                // The comment fetch is chained from onOver, not onSuccess, and the failure
                // handlers here are empty.
                loadComments(postTime, cursor, isShowProgress);
            }

            @Override
            public void onCustomException(String codeStr, String textStr) {
            }

            @Override
            public void onFailure(HttpException error) {
            }
        });
    }

    /**
     * 加载评论
     */
    private void loadComments(final String postTime, String cursor, final boolean isShowProgress) {
        // Returns while the footer reports a load in progress, which keeps two page loads from
        // overlapping; the refresh spinner is still stopped.
        if (StringUtils.isEmptyString(topicId) || footView == null || footView.isLoading()) {
            if (commentList != null) {
                registerRealNameReceiver();
            }
            return;
        }

        footView.showLoading();
        // First-page loads hide the footer; later pages show it in its loading state.
        if (StringUtils.isEmptyString(postTime)) {
            footView.setVisibility(View.GONE);
        } else {
            footView.setVisibility(View.VISIBLE);
        }
        ApiRequests.getRepliesByPost(topicId, postTime, cursor, new MHRCallbackListener<TopicDetailCommentBean>() {
            @Override
            public void onPreExecute() {
                // The progress dialog appears only for a first-page load that asked for it.
                if (StringUtils.isEmptyString(postTime) && isShowProgress) {
                    showProgress();
                }
            }

            @Override
            public TopicDetailCommentBean onAsyncPreRequest() {

                    // Cached page read only for progress loads, keyed by topic id: topic "42" uses
                    // "commentTopicActivity_42".
                    return isShowProgress ? (TopicDetailCommentBean) loadSerializable("commentTopicActivity_" + topicId) : null;
            }

            @Override
            public void onAsyncPreSuccess(TopicDetailCommentBean result) {
                if (isShowProgress) {
                    // The fresh result is written back under the same key, again only for progress
                    // loads.
                    saveSerializable(result, "commentTopicActivity_" + topicId);
                }
            }

            @Override
            public void onSuccess(TopicDetailCommentBean commentBean) {
                // Clears the flag that loadAdStrategy set.
                loadingFlag = false;
                hideProgress();
                if (commentList != null) {
                    registerRealNameReceiver();
                }
                if (commentBean == null) {
                    footView.showIdle();
                    if (commentList != null) {
                        registerRealNameReceiver();
                    }
                    return;
                }
                if (adapter == null) {
                    if (commentList != null) {
                        registerRealNameReceiver();
                    }
                    return;
                }
                // An empty page puts the footer into its error state and shows it.
                if (commentBean.getResult().size() <= 0) {
                    if (footView != null) {
                        footView.showError();
                        footView.setVisibility(View.VISIBLE);
                    }
                } else {
                    TopicDetailCommentEntity entity = new TopicDetailCommentEntity(commentBean);
                    // An empty post time replaces the list; otherwise the page is appended.
                    if (StringUtils.isEmptyString(postTime)) {
                        adapter.setDataSilently(entity.getResult());
                    } else {
                        adapter.appendDataSilently(entity.getResult());
                    }
                    // 填充广告数据
                    insertAdItems(adEntity, (ArrayList<CommentInfoEntity>) adapter.getData());
                    adapter.notifyDataSetChanged();
                    // Set after every non-empty page; the bottom and footer callbacks can still
                    // request more.
                    footView.showNoMore();
                }
            }

            @Override
            public void onCustomException(String codeStr, String textStr) {
                loadingFlag = false;
                ToastUtils.showToast(StringUtils.toStringOrEmpty(textStr), ToastUtils.ToastPersonType.FAILURE);
                if (footView != null) {
                    footView.showIdle();
                }
                if (commentList != null) {
                    registerRealNameReceiver();
                }
                hideProgress();
            }

            @Override
            public void onFailure(HttpException error) {
                loadingFlag = false;
                if (footView != null) {
                    footView.showIdle();
                }
                if (error != null) {
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
                if (commentList != null) {
                    registerRealNameReceiver();
                }
                hideProgress();
            }

        });
    }

    /**
     * 发送评论
     */
    private void sendComment(String targetId, String text) {
        // Blank text or target only shows a toast.
        if (StringUtils.isEmptyString(text) || StringUtils.isEmptyString(targetId)) {
            ToastUtils.showToast(getString(R.string.str_topic_comment_no_content), ToastUtils.ToastPersonType.NONE);
            return;
        }

        // If login verification fails, the button text is restored and the dialog is closed.
        if (!VerifyUtils.checkLoginAndVerify(CommentTopicActivity.this)) {
            sendButton.setText(getString(R.string.str_d_send));
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            return;
        }

        // The target is the comment id for replies or the topic id for topic posts.
        ApiRequests.newReply(targetId, text, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> map) {
                sendButton.setText(getString(R.string.str_d_send));
                if (map != null) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(map.get("message")), ToastUtils.ToastPersonType.SUCCEED);
                    // After success the list reloads from the first page and the input returns to
                    // topic mode.
                    loadAdStrategy("", "", false);
                    initHttpTaskList();
                }
            }

            @Override
            public void onCustomException(String codeStr, String textStr) {

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtils.showToast(StringUtils.toStringOrEmpty(textStr), ToastUtils.ToastPersonType.FAILURE);
                sendButton.setText(getString(R.string.str_d_send));
            }

            @Override
            public void onFailure(HttpException error) {
                if (error != null) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
                sendButton.setText(getString(R.string.str_d_send));
            }

        });
    }

    /**
     * 点赞评论
     */
    private void likeComment(final CommentInfoEntity commentInfoEntity) {
        // Asks the server to like the comment; on a non-null reply the shared entity is updated in
        // place and only its visible row is redrawn.
        if (adapter == null) {
            return;
        }

        ApiRequests.likePost(commentInfoEntity.getId(), new MHRCallbackListener<HashMap<String, String>>() {

            @Override
            public void onSuccess(HashMap<String, String> map) {
                if (map == null) {
                    return;
                }
                // Adds 1 locally instead of reloading.
                commentInfoEntity.setZanTotal(commentInfoEntity.getZanTotal() + 1);
                commentInfoEntity.setAlreadyZan(true);
                refreshItemView(commentList, commentInfoEntity.getId(), adapter);
            }

            @Override
            public void onCustomException(String codeStr, String textStr) {
                ToastUtils.showToast(StringUtils.toStringOrEmpty(textStr), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException error) {
                if (error != null) {
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }

        });
    }

    /**
     * 取消点赞
     */
    private void cancelLikeComment(final CommentInfoEntity commentInfoEntity) {
        // Undoes a like on the server, then updates the entity and its row the same way
        // likeComment does.
        if (adapter == null) {
            return;
        }

        ApiRequests.unlikePost(commentInfoEntity.getId(), new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> map) {
                if (map == null) {
                    return;
                }
                // Takes 1 off locally.
                commentInfoEntity.setZanTotal(commentInfoEntity.getZanTotal() - 1);
                commentInfoEntity.setAlreadyZan(false);
                refreshItemView(commentList, commentInfoEntity.getId(), adapter);
            }

            @Override
            public void onCustomException(String codeStr, String textStr) {
                ToastUtils.showToast(StringUtils.toStringOrEmpty(textStr), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException error) {
                if (error != null) {
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }

        });
    }

    /**
     * Builds the paging cursor from the ids of the trailing rows that share the last row's post
     * time, ad rows (which have none) skipped. It is formatted by List.toString: times t1, t2, t2
     * for ids a, b, c give ["c", "b"]. A one-item list gives that item's id.
     */
    private String collectLastIds(CommentListAdapter adapter) {
        // The list is scanned from the end; each id is wrapped in double quotes before
        // List.toString joins them.
        List<String> strings = new ArrayList<>();
        String postTime = "";
        for (int i = adapter.getData().size() - 1; i >= 0; i--) {
            if (adapter.getItem(i).getViewType() == CommentListAdapter.TYPE_AD) {
                continue;
            }
            // The first non-ad row from the end sets the reference time and is always collected.
            if (StringUtils.isEmptyString(postTime)) {
                postTime = adapter.getItem(i).getPostTime();
                strings.add("\"" + adapter.getItem(i).getId() + "\"");
            } else {
                // compareTime returning 0 means equal times; the first row with a different time
                // ends the scan, so only the trailing run of equal times is collected.
                if (TimeUtils.compareTime(postTime, adapter.getItem(i).getPostTime()) == 0) {
                    strings.add("\"" + adapter.getItem(i).getId() + "\"");
                } else {
                    break;
                }
            }
        }
        return strings.toString();
    }

    /**
     * Returns the input to topic mode: clears the nickname tag, text and hint, and hides the
     * panel. replyTarget stays set, but without the tag the send handler ignores it.
     */
    private void initHttpTaskList() {
        inputEdit.setTag(R.id.tag_detail_comment, null);
        inputEdit.setText(null);
        inputEdit.setHint(getString(R.string.str_c_publish_topic_detail_remakes));
        facialView.setVisibility(View.GONE);
    }

    /**
     * 刷新单项列表
     *
     * @param listView        列表
     * @param userId          评论id
     * @param commentsAdapter adapter
     */
    private void refreshItemView(ListView listView, String userId, CommentListAdapter commentsAdapter) {
        // Redraws one row in place by passing its current child view to getView, which rebinds it
        // without rebuilding the list; rows off screen are skipped and get bound when they scroll
        // in.
        if (listView != null) {
            // 获取可显示条目的第一项position
            int firstVisiblePosition = listView.getFirstVisiblePosition();

            // 获取可显示条目的末尾项position
            int lastVisiblePosition = listView.getLastVisiblePosition();

            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                // The footer position yields null and is skipped.
                if ((CommentInfoEntity) listView.getItemAtPosition(i) == null) {
                    continue;
                }
                if (userId.equals(((CommentInfoEntity) listView.getItemAtPosition(i)).getId())) {
                    // Child indices count from the first visible row: first visible 10 and a match
                    // at 12 give child 2.
                    View tempView = listView.getChildAt(i - firstVisiblePosition);
                    if (commentsAdapter != null) {
                        commentsAdapter.getView(i, tempView, listView);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 停止下拉刷新动画
     */
    private void registerRealNameReceiver() {
        // Posted through runOnUiThread so that callbacks on any thread can call it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 插入广告条目
     *
     * @param adEntity             广告实体
     * @param topicDetailCommentEntityArrayList 列表数据
     */
    private void insertAdItems(AdEntity adEntity, ArrayList<CommentInfoEntity> topicDetailCommentEntityArrayList) {
        // Inserts ad rows only when there are positions, ads and list rows. Positions are 1-based
        // indices into the comment list, and the ad at index i pairs with position i.
        if (adEntity == null) {
            return;
        }
        // 具体插入到什么位置
        if (adEntity.getAdIndexPosition() != null && adEntity.getAdIndexPosition().length > 0) {
            // 广告数据
            if (!StringUtils.isEmptyList(adEntity.getAds())) {
                // 列表数据
                if (!StringUtils.isEmptyList(topicDetailCommentEntityArrayList)) {
                    // Sorting positions first makes insertion go in ascending order, so each
                    // insert shifts only later target indices, which the offset below accounts
                    // for.
                    sortAdPositions(adEntity.getAdIndexPosition(), adEntity.getAds());
                    int offSetPosition = 0;
                    // Ad rows already in the list count as inserted ads, and that many positions
                    // are skipped. After a page is appended to a list with two ads, the loop
                    // starts at i = 2.
                    for (CommentInfoEntity topicDetailCommentEntity : topicDetailCommentEntityArrayList) {
                        if (topicDetailCommentEntity.getViewType() == 1) {
                            offSetPosition++;
                        }
                    }
                    // 已插入的广告不再重复插入
                    for (int i = offSetPosition; i < adEntity.getAdIndexPosition().length; i++) {
                        if (adEntity.getAds().size() > i) {
                            AdEntity.Ad ad = adEntity.getAds().get(i);
                            // 创建广告条目item
                            CommentInfoEntity topicDetailCommentEntity = new CommentInfoEntity();
                            topicDetailCommentEntity.setAd(ad);
                            // 设置条目类型为 广告
                            topicDetailCommentEntity.setViewType(1);
                            // 广告索引位置从1开始，所以要减一
                            int position = adEntity.getAdIndexPosition()[i] - 1;
                            position = position < 0 ? 0 : position;
                            // 插入广告条目
                            int realInsertPosition = position + offSetPosition;
                            // A position past the current end is dropped, but the offset still
                            // goes up by one.
                            if (realInsertPosition < topicDetailCommentEntityArrayList.size()) {
                                topicDetailCommentEntityArrayList.add(realInsertPosition, topicDetailCommentEntity);
                            }
                            offSetPosition++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Sorts positions in ascending order in place with an exchange sort, swapping the ads list in
     * step while both indices are within it: positions [5, 2] with ads [A, B] become [2, 5] and
     * [B, A]. Both are changed inside adEntity itself, so later calls see them already sorted.
     */
    private void sortAdPositions(int[] adPositions, ArrayList<AdEntity.Ad> ads) {
        int temp = 0;
        for (int i = 0; i < adPositions.length; i++) {
            for (int j = i + 1; j < adPositions.length; j++) {
                if (adPositions[i] > adPositions[j]) {
                    temp = adPositions[i];
                    adPositions[i] = adPositions[j];
                    adPositions[j] = temp;
                    if (i < ads.size() && j < ads.size()) {
                        AdEntity.Ad tempAd = ads.get(i);
                        ads.set(i, ads.get(j));
                        ads.set(j, tempAd);
                    }

                }
            }
        }
    }
}
