/*
 * Shows one forum post with its top replies, and lets the user reply, like, follow the author,
 * share, report or delete the post. initData builds a ListView with the post body as header and a
 * "see all comments" footer, and reads the post id and open mode from the intent. onResume then
 * calls loadPostDetail, which renders the post through bindHead, and loadAdStrategy, whose onOver
 * callback calls loadComments so that ads can be spliced in by insertAds. One click-listener
 * factory dispatches taps by view id for the title bar, header, input bar and adapter rows.
 * needRefresh skips one reload after child screens, and isLoadingAds stops overlapping
 * ad-and-comment loads.
 */
package com.soltetia.cartoon.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.soltetia.cartoon.adapter.TopicCommentAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.AdstrategyBean;
import com.soltetia.cartoon.bean.ContentParserBean;
import com.soltetia.cartoon.bean.FacialBean;
import com.soltetia.cartoon.bean.GetPostBean;
import com.soltetia.cartoon.bean.TopicDetailCommentBean;
import com.soltetia.cartoon.common.analytics.AdStatistics;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.dialog.ConfirmDialog;
import com.soltetia.cartoon.common.dialog.GifLoadingDialog;
import com.soltetia.cartoon.common.image.FacialLoader;
import com.soltetia.cartoon.common.read.ReadScreenUtil;
import com.soltetia.cartoon.common.utils.AdRouter;
import com.soltetia.cartoon.common.utils.EmojiUtils;
import com.soltetia.cartoon.common.utils.IdTagUtils;
import com.soltetia.cartoon.common.utils.KeyboardUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.utils.VerifyUtils;
import com.soltetia.cartoon.common.view.CommentTextWatcher;
import com.soltetia.cartoon.common.view.FacialView;
import com.soltetia.cartoon.common.view.LargerImageView.LargerImageSource;
import com.soltetia.cartoon.common.view.LargerImageView.LargerImageView;
import com.soltetia.cartoon.common.view.LookingView;
import com.soltetia.cartoon.common.view.adview.TopicDetailCommentAdDescriptor;
import com.soltetia.cartoon.common.view.adview.TopicDetailCommentAdView;
import com.soltetia.cartoon.common.view.subview.PostHeadView;
import com.soltetia.cartoon.entity.AdEntity;
import com.soltetia.cartoon.entity.CommentInfoEntity;
import com.soltetia.cartoon.entity.MangaInfoEntity;
import com.soltetia.cartoon.entity.PictureInfoEntity;
import com.soltetia.cartoon.entity.TopicDetailCommentEntity;
import com.soltetia.cartoon.entity.TopicDetailHeadEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Supplies BaseActivity with its layout, view setup and listener setup. All network work goes
 * through ApiRequests with MHRCallbackListener callbacks that update the views held in the fields
 * below.
 */
public class TopicDetailActivity extends BaseActivity {

    private ImageView leftImage;
    private ImageView rightImage;
    private ImageView rightImage2;
    private TextView sendText;
    private TextView timeText;
    private TextView titleText;
    private TextView nameText;
    private TextView mangaNameText;
    private TextView mangaAuthorText;
    private TextView contentText;
    private TextView reportText;
    private TextView mangaTypeText;
    private TextView mangaUpdateText;
    private TextView attentionText;
    private TextView niceButton;
    private TextView footText;
    private EditText sendEdit;
    private TextView emptyText;
    private ListView listView;
    private Button retryButton;
    private ImageView facialImage;
    private ImageView overImage;
    private PostHeadView headView;
    private SimpleDraweeView mangaCoverView;
    private LinearLayout picsLayout;
    private RelativeLayout relevanceMangaLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout lookingLayout;
    private LookingView lookingView;
    private FacialView facialView;

    private View headerView;
    private View errorView;
    private View footView;
    private TextView userTagText;
    private View line3View;
    private View line4View;

    private TopicCommentAdapter adapter;

    /**
     * Read from the intent extra "topicDetailAtyId". Every load and post action returns early when
     * this is empty, so a missing extra leaves the screen blank instead of sending requests.
     */
    private String postId = "";//帖子ID
    /**
     * Filled by bindHead from the post author and passed on as "topicDetailReplyAuthorId" whenever
     * the full comment screen is opened.
     */
    private int authorId = 0;//作者ID
    /**
     * Time in milliseconds of the last comment-like tap that was accepted, used for the one-second
     * throttle in the click dispatcher.
     */
    private long lastClickTime = 0L;

    private ConfirmDialog dialog;
    private ConfirmDialog deleteDialog;
    private GifLoadingDialog progressDialog;

    /**
     * Set by replyToComment. tv_send uses its id as the reply target only while the input also
     * carries the tag_detail_comment tag.
     */
    private CommentInfoEntity replyComment;//回复的评论对象
    /**
     * Kept current by the keyboard listener. replyToComment copies its value into titleLayout's
     * tag on the first reply and reuses that copy afterwards.
     */
    private int keyboardHeight = 0;
    /**
     * Whether the post author follows the viewer. updateFollowState uses it to choose between the
     * one-way "followed" look and the mutual-follow look.
     */
    private boolean followedVisitor = false;
    /**
     * Taken from the "topicDetailDelPost" extra, default 0. After a successful delete, deletePost
     * uses it to choose where to go.
     */
    private int deleteType = 0;
    /**
     * Set just before child screens are launched (all comments, manga detail, dialogue, report).
     * onResume always clears it, so only the next resume is skipped.
     */
    private boolean needRefresh = false;//为true时下次onResume不刷新帖子和评论

    /**
     * Values of the "topicDetailAtyType" extra. With TYPE_SCROLL_TO_COMMENT the list opens at
     * position 1, the first row after the header.
     */
    public static final int TYPE_DEFAULT = 1;//默认打开方式
    public static final int TYPE_SCROLL_TO_COMMENT = 2;//打开后滚动到评论

    /**
     * Set at the start of loadAdStrategy and cleared only in the callbacks of loadComments, so the
     * ad request and the comment request that follows it count as one load.
     */
    private boolean isLoadingAds = false;
    /**
     * Reset to null at the start of each load. If the ad request fails or returns null, the
     * comments are shown without ads.
     */
    private AdEntity adEntity = null;

    @Override
    protected int getLayoutId() {
        // Layout that holds the title bar, the list, the input bar, the facial panel and the error
        // view that initData looks up.
        return R.layout.activity_topic_detail;
    }

    @Override
    protected void initData() {
        // The title bar views are shared widgets. The delete button and the share button start out
        // visible or hidden here, and bindHead later sets them from the post data.
        titleLayout = (RelativeLayout) findViewById(R.id.ic_title);
        titleText = (TextView) findViewById(R.id.tv_title);
        rightImage = (ImageView) findViewById(R.id.iv_right);
        rightImage2 = (ImageView) findViewById(R.id.iv_right2);
        leftImage = (ImageView) findViewById(R.id.iv_left);
        // Shown up front, then hidden by bindHead unless the viewer wrote the post or has
        // authority type 1.
        rightImage2.setVisibility(View.VISIBLE);
        leftImage.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.str_c_publish_topic_detail_title));
        leftImage.setImageResource(R.mipmap.icon_back);

        listView = (ListView) findViewById(R.id.lv_topic_detail);
        sendEdit = (EditText) findViewById(R.id.et_send);
        sendText = (TextView) findViewById(R.id.tv_send);
        facialImage = (ImageView) findViewById(R.id.iv_facial);
        facialView = (FacialView) findViewById(R.id.fv_facial);

        // Hidden until loadPostDetail reports an error, and shown again only by that request's
        // failure callbacks.
        errorView = findViewById(R.id.view_request_error);
        errorView.setVisibility(View.GONE);
        retryButton = (Button) findViewById(R.id.btn_again_request);

        //初始化帖子头部视图
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated with no parent because the ListView adopts it through addHeaderView. All of the
        // post's own views below are looked up inside this header.
        headerView = layoutInflater.inflate(R.layout.lv_topic_detail_headview, null);

        headView = (PostHeadView) headerView.findViewById(R.id.iv_left_head);
        nameText = (TextView) headerView.findViewById(R.id.tv_left_name);
        timeText = (TextView) headerView.findViewById(R.id.tv_left_time);
        attentionText = (TextView) headerView.findViewById(R.id.tv_attention);
        // Kept INVISIBLE rather than GONE, so the header layout keeps its size until bindHead
        // decides whether to show follow or delete.
        attentionText.setVisibility(View.INVISIBLE);
        contentText = (TextView) headerView.findViewById(R.id.tv_center);
        picsLayout = (LinearLayout) headerView.findViewById(R.id.ll_pics);
        relevanceMangaLayout = (RelativeLayout) headerView.findViewById(R.id.rl_relevance_manga);
        // Stays hidden unless the post has a linked manga.
        relevanceMangaLayout.setVisibility(View.GONE);
        reportText = (TextView) headerView.findViewById(R.id.tv_report);

        //相关漫画
        View relevanceMangaView = headerView.findViewById(R.id.ic_relevance_manga);

        mangaCoverView = (SimpleDraweeView) relevanceMangaView.findViewById(R.id.iv_relevance_mangas);
        // These views belong to the included manga card, so they must be found inside
        // relevanceMangaView and not in the activity layout.
        overImage = (ImageView) relevanceMangaView.findViewById(R.id.iv_is_over);
        mangaNameText = (TextView) relevanceMangaView.findViewById(R.id.tv_relevance_mangas_name);
        mangaAuthorText = (TextView) relevanceMangaView.findViewById(R.id.tv_relevance_mangas_author);
        mangaTypeText = (TextView) relevanceMangaView.findViewById(R.id.tv_relevance_type);
        mangaUpdateText = (TextView) relevanceMangaView.findViewById(R.id.tv_relevance_ing);

        //点赞
        lookingLayout = (RelativeLayout) headerView.findViewById(R.id.rl_looking);
        // Like button. bindHead stores the post entity in its tag, and likePost and unlikePost
        // update that entity's count.
        niceButton = (TextView) headerView.findViewById(R.id.tv_nice_btn);
        lookingView = (LookingView) headerView.findViewById(R.id.ll_looking);

        // Divider lines shown or hidden together with the likers strip in bindHead.
        line3View = headerView.findViewById(R.id.line3);
        line4View = headerView.findViewById(R.id.line4);


        //热门回复
        emptyText = (TextView) headerView.findViewById(R.id.tv_empty);
        // Passed to IdTagUtils together with nameText when the author is bound, and hidden when
        // the post has no author.
        userTagText = (TextView) headerView.findViewById(R.id.tv_user_tag);

        //初始化尾部视图
        footView = layoutInflater.inflate(R.layout.view_comment_foot, null);
        footText = (TextView) footView.findViewById(R.id.tv_foot);
        // Runs once after the first layout, when the footer's height is known, and then removes
        // itself so it does not run on every layout pass. Setting the bottom padding to minus the
        // footer's height collapses the row's space in the list. loadComments undoes this when
        // there are enough comments.
        footView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                footView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                footView.setVisibility(View.GONE);
                footView.setPadding(0, 0, 0, footView.getHeight() * (-1));
            }
        });

        // The footer and header are added before setAdapter, which older platform versions
        // require. Because the header takes list position 0, the adapter's row n sits at list
        // position n+1 everywhere in this class.
        listView.addFooterView(footView);
        listView.addHeaderView(headerView);
        // getAdapter creates the adapter on first use, so the listeners set up later in
        // initListeners find a non-null adapter.
        listView.setAdapter(getAdapter());

        sendEdit.setHint(getString(R.string.str_c_publish_topic_detail_remakes));

        //控制列表滚动的类型
        Intent intent = getIntent();
        // The scroll type decides whether the list opens on the first comment. The delete type is
        // stored for the return path after a delete.
        int listScrollType = intent.getIntExtra("topicDetailAtyType", TYPE_DEFAULT);
        //删除帖子后的返回方式
        deleteType = intent.getIntExtra("topicDetailDelPost", 0);

        //获取帖子ID
        postId = intent.getStringExtra("topicDetailAtyId");
        // The adapter gets the post id so its rows can act on this post.
        getAdapter().setTopicId(postId);

        if (listScrollType == TYPE_SCROLL_TO_COMMENT) {
            // Position 1 is the first comment row, because the header sits at 0.
            listView.setSelection(1);
        }
        // Fills the facial panel's data before initListeners attaches the selection listener and
        // calls loadFacials.
        FacialLoader.fillFacialPanel(facialView.getDescriptor());

        // Created once and reused. sendComment dismisses it when it is showing.
        progressDialog = new GifLoadingDialog(this);
        progressDialog.setMessage(StringUtils.toStringOrEmpty(getString(R.string.str_send_ing)));

        // Records the current keyboard height so replyToComment can work out how much of the
        // screen is left above the keyboard.
        KeyboardUtils.addKeyboardListener(this, new KeyboardUtils.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChanged(int keyboardHeight, boolean isVisible) {
                TopicDetailActivity.this.keyboardHeight = keyboardHeight;
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the post and comments on every resume, including the first one after creation,
        // unless a child screen was just opened.
        if (!needRefresh) {
            loadPostDetail();
            // A limit of 10 hot replies. loadComments shows the "see all" footer when more than 9
            // rows end up in the list.
            loadAdStrategy(10);
        }
        // Cleared every time, so only one resume is skipped per launch of a child screen.
        needRefresh = false;
    }



    public void refreshComments() {
        // Reloads comments through the ad request, so the ads are placed again along with the
        // fresh comment list.
        loadAdStrategy(10);
    }

    @Override
    protected void initListeners() {
        // Each call makes a new listener from the same factory. They all behave the same because
        // they dispatch only on the tapped view's id.
        relevanceMangaLayout.setOnClickListener(initHttpTaskList());
        rightImage.setOnClickListener(initHttpTaskList());
        rightImage2.setOnClickListener(initHttpTaskList());
        leftImage.setOnClickListener(initHttpTaskList());
        reportText.setOnClickListener(initHttpTaskList());

        attentionText.setOnClickListener(initHttpTaskList());
        niceButton.setOnClickListener(initHttpTaskList());
        sendText.setOnClickListener(initHttpTaskList());
        facialImage.setOnClickListener(initHttpTaskList());
        sendEdit.setOnClickListener(initHttpTaskList());
        footText.setOnClickListener(initHttpTaskList());
        retryButton.setOnClickListener(initHttpTaskList());

        facialView.getDescriptor().setOnFacialSelectedListener(new FacialView.OnFacialSelectedListener() {
            @Override
            public void onFacialSelected(FacialBean facial) {
                // Inserts the chosen facial at the cursor. A picture facial goes in as the text
                // "[name]" covered by a 50x50 image span, so the sent text holds the bracketed
                // name while the input shows the image. Any other facial is inserted as plain
                // text.
                Editable editable = sendEdit.getText();
                int cusorStart = sendEdit.getSelectionStart();
                if (facial.isPic()) {
                    String str = "[" + facial.getName() + "]";
                    SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                    Drawable drawable = getResources().getDrawable(facial.getId());
                    drawable.setBounds(0, 0, 50, 50);
                    ssb.setSpan(new ImageSpan(drawable), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editable.insert(cusorStart, ssb);
                } else {
                    editable.insert(cusorStart, facial.getName());
                }
            }
        });
        // Called after the selection listener is set, so facials are selectable as soon as they
        // load.
        facialView.loadFacials();

        // Watches edits to the input together with this activity.
        sendEdit.addTextChangedListener(new CommentTextWatcher(sendEdit,TopicDetailActivity.this));

        // Row subviews inside the adapter (reply, content, like and dialogue buttons) route their
        // clicks to the same dispatcher, and each one carries its comment in view tags.
        adapter.setItemClickListener(initHttpTaskList());

        try {
            // Any touch on the list hides the facial panel and the soft keyboard. The result of
            // hideSoftInputFromWindow is returned, so the touch that closes the keyboard is
            // consumed and does not also scroll or click. If nothing has focus, getCurrentFocus
            // returns null, the catch returns false, and the touch goes through.
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    try {
                        facialView.setVisibility(View.GONE);
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        return inputMethodManager.hideSoftInputFromWindow(TopicDetailActivity.this
                                .getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        return false;
                    }
                }
            });
        } catch (Exception e) {
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // HeaderViewListAdapter returns the data given to addHeaderView and addFooterView
                // for those rows, and that data is null here. So taps on the post header or the
                // footer stop at the null check.
                CommentInfoEntity comment = (CommentInfoEntity) parent.getAdapter().getItem(position);
                if (comment == null) {
                    return;
                }
                // View type 1 marks the ad rows wrapped by insertAds. They report and route the ad
                // click and always return, so an ad row never opens a reply.
                if (comment.getViewType() == 1) {
                    if (view instanceof TopicDetailCommentAdView) {
                        TopicDetailCommentAdDescriptor descriptor = ((TopicDetailCommentAdView) view).getDescriptor();
                        AdEntity.Ad.Ads ads = descriptor.getAd();
                        if (ads == null) {
                            return;
                        }

                        // Integrated ads only report the click. Non-integrated ads from vendor 1
                        // open their route through AdRouter and then report. Vendor 16 ads pass
                        // the click to their native ad object and report it even when that object
                        // is null.
                        if (ads.getIsIntergrated() == 1) {
                            AdStatistics.reportClick(TopicDetailActivity.this,
                                    descriptor.getPosId(),
                                    position,
                                    "manyPlatformAd",
                                    "api");
                        } else if (ads.getIsIntergrated() == 0) {
                            if (ads.getVendor() == 1) {
                                //普通
                                if (ads.getGetAditem() != null) {
                                    AdRouter.route(TopicDetailActivity.this,
                                            ads.getAdId() + "",
                                            ads.getGetAditem().getAdRouteUrl(),
                                            ads.getGetAditem().getAdRouteParams(),
                                            "postDetail-" + position,
                                            StringUtils.toStringOrEmpty(ads.getVendorName()));

                                    AdStatistics.reportClick(TopicDetailActivity.this,
                                            ads.getVendorPid(),
                                            position,
                                            ads.getGetAditem().getAdTitle(),
                                            StringUtils.toStringOrEmpty(ads.getVendorName()));
                                }
                            } else if (ads.getVendor() == 16) {
                                //广点通
                                if (ads.getmNativeADDataRef() != null) {
                                    ads.getmNativeADDataRef().onClicked(view);
                                }
                                AdStatistics.reportClick(TopicDetailActivity.this,
                                        ads.getVendorPid(),
                                        position,
                                        "guangdiantong",
                                        ads.getVendorName());
                            }
                        }
                    }
                    return;
                }
                // The position here is a list position, with the header counted. The
                // tv_comment_reply path adds 1 to the adapter position, so replyToComment gets the
                // same scale from both paths.
                replyToComment(comment, position);
            }
        });

        sendEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus with empty text resets any leftover reply target, so an empty
                    // input always starts as a comment on the post.
                    if (StringUtils.isEmptyString(sendEdit.getText().toString())) {
                        //焦点时清空
                        clearInput();
                    }
                }
            }
        });

        //触摸输入框时校验登录
        sendEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs the login check on every touch of the input. Returning false lets the
                // EditText still take focus and open the keyboard.
                VerifyUtils.checkLoginAndVerify(TopicDetailActivity.this);
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code that comes back with result code 1234 is treated as a picked member to
        // mention. The id defaults to 0 and the name to the toStringOrEmpty result when the intent
        // or its extras are missing.
        if (resultCode == 1234){
            ContentParserBean mentionBean = new ContentParserBean();
            mentionBean.setType("mention");

            int memberId = 0;
            if (data != null) {
                memberId = data.getIntExtra("memberId", 0);
            }
            // The mention bean is filled completely before EmojiUtils inserts it at the input's
            // cursor.
            mentionBean.setIgnoreAtSymbol(0);
            mentionBean.setUserId(memberId);
            mentionBean.setUserName(StringUtils.toStringOrEmpty(data != null ? data.getStringExtra("memberName") : null));

            EmojiUtils.insertMention(sendEdit, mentionBean);

        }
    }


    private View.OnClickListener initHttpTaskList() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Views keep their data in tags: bindHead sets the title bar and header tags, and
                // the adapter sets the comment row tags. Each branch reads its tag and returns
                // early when it is missing.
                int i = v.getId();
                // The back button finishes first and then records the event. The tracking call
                // still runs because finish only schedules the close.
                if (i == R.id.iv_left) {
                    finish();
                    EventTracker.trackTopicDetailBack(TopicDetailActivity.this);
                } else if (i == R.id.tv_attention) {
                    //加关注
                    TopicDetailHeadEntity headEntity = (TopicDetailHeadEntity) v.getTag();
                    // The attention tag is set by bindHead only when the viewer is not the author,
                    // so a null tag means there is no follow action to take.
                    if (headEntity == null || headEntity.getAuthor() == null) {
                        return;
                    }
                    //尚未登录
                    if (UserSession.getCachedUserId() == -1) {
                        // A cached user id of -1 is treated as not logged in. Only the login
                        // prompt dialog is shown.
                        registerRealNameReceiver();
                        return;
                    }
                    // updateFollowState sets the selected state, so a selected button means
                    // "already followed" and the tap unfollows.
                    if (v.isSelected()) {
                        unfollowUser(headEntity.getAuthor().getIntId());
                    } else {
                        followUser(headEntity.getAuthor().getIntId());
                    }

                    EventTracker.trackTopicDetailAttention(TopicDetailActivity.this);

                } else if (i == R.id.tv_nice_btn) {
                    //喜欢
                    TopicDetailHeadEntity headEntity = (TopicDetailHeadEntity) v.getTag();
                    if (headEntity == null) {
                        return;
                    }
                    // Disabled so repeated taps cannot send several like requests. The request
                    // callbacks in likePost and unlikePost turn it back on.
                    niceButton.setEnabled(false);
                    if (headEntity.isAlreadyLiked()) {
                        unlikePost(postId);
                    } else {
                        likePost(postId);
                    }

                    EventTracker.trackTopicDetailLike(TopicDetailActivity.this);

                } else if (i == R.id.tv_send) {

                    // The button label doubles as the in-flight flag. While it reads the "sending"
                    // string, taps do nothing, and the paths in sendComment set the normal label
                    // back.
                    String sendName = sendText.getText().toString();
                    if (sendName.equals(StringUtils.toStringOrEmpty(getString(R.string.str_d_send_ing)))) {
                        // 发送中
                    } else {
                        //发新评论或回复楼层
                        if (StringUtils.isEmptyString(sendEdit.getText().toString())) {
                            Resources resources = TopicDetailActivity.this.getResources();
                            ToastUtils.showToast(resources.getString(R.string.str_send_post_content_error),
                                    ToastUtils.ToastPersonType.NONE);
                        } else {
                            String content = sendEdit.getText().toString();
                            //显示发送中
                            sendText.setText(getString(R.string.str_d_send_ing));
                            hideSoftKeyboard(sendEdit);
                            // tag_detail_comment is set by replyToComment to the replied author's
                            // nickname. Its presence selects a reply to replyComment. Without it,
                            // the text is posted as a comment on the post itself.
                            if (sendEdit.getTag(R.id.tag_detail_comment) != null) {
                                if (sendEdit.getTag(R.id.tag_detail_at) != null) {
                                    //替换@的用户
                                    HashMap<String, String> map = (HashMap<String, String>) sendEdit.getTag(R.id.tag_detail_at);
                                    // Each key of the mention map stored on the input is replaced
                                    // by its mapped value everywhere in the text before sending.
                                    // The keys are applied in HashMap iteration order, so
                                    // overlapping keys can interact.
                                    Object[] key = map.keySet().toArray();
                                    for (int count = 0; count < key.length; count++) {
                                        String temp = key[count].toString();
                                        content = content.replace(temp, map.get(key[count]));
                                    }
                                }
                                //回复
                                if (replyComment != null) {
                                    // When replying, the target id is the comment's id rather than
                                    // the post id.
                                    sendComment(StringUtils.toStringOrEmpty(replyComment.getId()), content);
                                } else {
                                    ToastUtils.showToast(R.string.str_comment_error,
                                            ToastUtils.ToastPersonType.NONE);
                                }
                            } else {
                                if (sendEdit.getTag(R.id.tag_detail_at) != null) {
                                    //@别人
                                    HashMap<String, String> map = (HashMap<String, String>) sendEdit.getTag(R.id.tag_detail_at);
                                    // Same mention replacement as in the reply branch, applied to
                                    // a comment on the post.
                                    Object[] key = map.keySet().toArray();
                                    for (int count = 0; count < key.length; count++) {
                                        String temp = key[count].toString();
                                        content = content.replace(temp, map.get(key[count]));
                                    }
                                }
                                sendComment(postId, content);
                            }
                        }
                    }


                    // Recorded on every tap of send, including empty input and taps while a send
                    // is in flight.
                    EventTracker.trackTopicDetailCommentPublish(TopicDetailActivity.this);

                } else if (i == R.id.iv_facial) {
                    //表情按钮
                    if (VerifyUtils.checkLoginAndVerify(TopicDetailActivity.this)) {
                        // Only logged-in, verified users can open the facial panel. The toggle
                        // between the panel and the keyboard happens in
                        // unregisterRealNameReceiver.
                        unregisterRealNameReceiver();

                        EventTracker.trackTopicDetailCommentExpression(TopicDetailActivity.this);
                    }
                } else if (i == R.id.et_send) {
                    //输入区域
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    // Tapping the input switches the window to resize mode, so the input bar rides
                    // above the keyboard. It also closes the facial panel and puts its icon back,
                    // because the keyboard takes that place.
                    if (facialView.getVisibility() == View.VISIBLE) {
                        facialImage.setImageResource(R.mipmap.icon_c_expression_normal);
                        facialView.setVisibility(View.GONE);
                    }
                    if (StringUtils.isEmptyString(sendEdit.getText().toString())) {
                        //焦点时清空
                        clearInput();
                    }
                } else if (i == R.id.tv_foot) {
                    //帖子下方查看所有评论
                    Intent intent = new Intent(TopicDetailActivity.this, CommentTopicActivity.class);
                    // Opens the full comment list. needRefresh stops the reload on return, so this
                    // screen keeps its scroll position.
                    intent.putExtra("topicDetailAtyId", postId);
                    intent.putExtra("topicDetailReplyAuthorId", authorId);
                    needRefresh = true;
                    startActivity(intent);
                } else if (i == R.id.iv_right) {
                    //分享
                    if (v.getTag() == null) {
                        return;
                    }
                    // Share needs the post entity and its URL. bindHead hides the button when the
                    // URL is empty, so these checks cover taps that come before the post loads.
                    TopicDetailHeadEntity headEntity = (TopicDetailHeadEntity) v.getTag();
                    if (headEntity == null) {
                        return;
                    }
                    if (headEntity.getShareUrl() == null) {
                        return;
                    }
                    Intent shareIntent = new Intent(TopicDetailActivity.this, ContentShareActivity.class);
                    shareIntent.putExtra("shareContent", StringUtils.toStringOrEmpty(headEntity.getShareContent()));
                    shareIntent.putExtra("shareUrl", StringUtils.toStringOrEmpty(headEntity.getShareUrl()));
                    shareIntent.putExtra("shareImgeUrl", StringUtils.toStringOrEmpty(headEntity.getSharePicture()));
                    startActivity(shareIntent);

                    EventTracker.trackTopicDetailShare(TopicDetailActivity.this);

                } else if (i == R.id.iv_right2) {
                    //删除自己发的帖子
                    showDeleteDialog();

                    // Opens the confirm dialog. The post is deleted only when the user confirms.
                    EventTracker.trackTopicDetailDelete(TopicDetailActivity.this);

                } else if (i == R.id.ll_more_layout) {

                } else if (i == R.id.tv_share) {

                } else if (i == R.id.tv_del) {

                } else if (i == R.id.rl_relevance_manga) {
                    //相关漫画
                    if (v.getTag() == null) {
                        return;
                    }
                    // The tag is the manga entity set by bindHead. The manga screen opens by its
                    // int id, and this screen is not reloaded on return.
                    MangaInfoEntity mangaInfoEntity = (MangaInfoEntity) v.getTag();
                    Intent mangaIntent = new Intent(TopicDetailActivity.this, DetailActivity.class);
                    mangaIntent.putExtra("mangaId", mangaInfoEntity.getIntId());
                    startActivity(mangaIntent);
                    needRefresh = true;

                    EventTracker.trackTopicDetailRelevanceManga(TopicDetailActivity.this);

                } else if (i == R.id.tv_comment_reply) {
                    //回复楼层
                    if (v.getTag(R.id.tag_detail_comment) == null) {
                        return;
                    }
                    // The adapter stores the comment and its adapter position in separate tags.
                    // Adding 1 turns the position into the list position used by replyToComment.
                    if (v.getTag(R.id.tag_detail_comment) instanceof CommentInfoEntity) {
                        CommentInfoEntity entity = (CommentInfoEntity) v.getTag(R.id.tag_detail_comment);
                        replyToComment(entity, (int) v.getTag(R.id.tag_detail_comment_position) + 1);
                    }
                    EventTracker.trackTopicDetailCommentReply(TopicDetailActivity.this);

                } else if (i == R.id.tv_comment_content) {
                    //回复楼层
                    if (v.getTag(R.id.tag_detail_comment) == null) {
                        return;
                    }
                    // Tapping the comment text starts a reply in the same way as the reply button.
                    if (v.getTag(R.id.tag_detail_comment) instanceof CommentInfoEntity) {
                        CommentInfoEntity entity = (CommentInfoEntity) v.getTag(R.id.tag_detail_comment);
                        replyToComment(entity, (int) v.getTag(R.id.tag_detail_comment_position) + 1);
                    }

                    EventTracker.trackTopicDetailCommentReply(TopicDetailActivity.this);

                } else if (i == R.id.tv_comment_nice) {
                    //回帖喜欢
                    if (v.getTag() == null) {
                        return;
                    }
                    // Comment likes are throttled to one request per second. For example, taps at
                    // 0 ms, 600 ms and 1200 ms send requests for the first and the third. The
                    // second is dropped without moving lastClickTime, while tracking runs for all
                    // three.
                    CommentInfoEntity zanEntity = (CommentInfoEntity) v.getTag();

                    if (zanEntity == null) {
                        return;
                    }
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    if (currentTime - lastClickTime > 1000L) {
                        lastClickTime = currentTime;
                        if (zanEntity.isAlreadyZan()) {
                            unzanComment(zanEntity);
                        } else {
                            zanComment(zanEntity);
                        }
                    }

                    EventTracker.trackTopicDetailCommentLike(TopicDetailActivity.this);

                } else if (i == R.id.tv_dialogue_look) {
                    //查看更多对话
                    if (v.getTag() == null) {
                        return;
                    }
                    // Opens the reply thread for the comment's session id within this post, and
                    // skips the reload on return.
                    CommentInfoEntity dialogueLook = (CommentInfoEntity) v.getTag();
                    if (dialogueLook == null) {
                        return;
                    }
                    Intent dialogueIntent = new Intent(v.getContext(), PostCommentDialogActivity.class);
                    dialogueIntent.putExtra("strPostSessionId", dialogueLook.getSessionId());
                    dialogueIntent.putExtra("topicDetailAtyId", postId);
                    v.getContext().startActivity(dialogueIntent);
                    needRefresh = true;

                } else if (i == R.id.tv_report) {
                    //举报
                    Intent reportIntent = new Intent(TopicDetailActivity.this, MHRWebActivity.class);
                    // The report page gets the post's visible content text, author name, author id
                    // and post id, read from the header views rather than from the entity.
                    reportIntent.putExtra("webType", 5);
                    if (contentText != null) {
                        reportIntent.putExtra("topicDetailPostContent", StringUtils.toStringOrEmpty(contentText.getText().toString()));
                    }
                    if (nameText != null) {
                        reportIntent.putExtra("topicDetailPostName", StringUtils.toStringOrEmpty(nameText.getText().toString()));
                    }
                    if (headView != null) {
                        reportIntent.putExtra("topicDetailPostNameId", headView.getUserId());
                    }
                    reportIntent.putExtra("topicDetailPostId", postId);
                    startActivity(reportIntent);
                    needRefresh = true;

                } else if (i == R.id.btn_again_request) {
                    //重试
                    loadPostDetail();
                    // Retry repeats the same pair of loads as onResume.
                    loadAdStrategy(10);
                }
            }
        };
    }

    private void registerRealNameReceiver() {
        // Shows the not-logged-in prompt, despite the method's name. The dialog is built once and
        // reused. Confirm opens LoginActivity and cancel just dismisses.
        if (dialog == null) {
            dialog = new ConfirmDialog(TopicDetailActivity.this);
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    startActivity(new Intent(TopicDetailActivity.this, LoginActivity.class));
                }
            });
            dialog.setMessage(getString(R.string.str_no_login));
        }
        dialog.show();
    }

    private void unregisterRealNameReceiver() {
        // Switches between the facial panel and the keyboard. If the panel is showing, it is
        // hidden and the keyboard is toggled on. Otherwise the keyboard is hidden and the panel is
        // shown. The icon always shows what the next tap will bring up, and exceptions are
        // swallowed.
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (facialView.getVisibility() == View.VISIBLE) {
                facialImage.setImageResource(R.mipmap.icon_c_expression_normal);
                facialView.setVisibility(View.GONE);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                facialImage.setImageResource(R.mipmap.icon_c_keyboard_normal);
                inputManager.hideSoftInputFromWindow(sendEdit.getWindowToken(), 0);
                facialView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 删除自己的帖子
     */
    private void showDeleteDialog() {
        // Built once, on first use. Confirm dismisses the dialog and then deletes the current
        // post.
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog(TopicDetailActivity.this);
            deleteDialog.setMessage(getString(R.string.str_topic_del_info));
            deleteDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteDialog.dismiss();
                    deletePost(postId);
                }
            });
        }
        deleteDialog.show();
    }

    /**
     * 帖子头部信息
     *
     * @param headDatas
     */
    private void bindHead(TopicDetailHeadEntity headDatas) {
        // Called from loadPostDetail's success callback each time the post loads, so every view is
        // set or cleared on each call instead of relying on earlier state.
        if (headDatas == null) {
            return;
        }
        //分享
        rightImage.setTag(headDatas);
        // The entity is stored on the share button even when the button is hidden, because the
        // click handler reads the share fields from this tag.
        if (StringUtils.isEmptyString(headDatas.getShareUrl())) {
            rightImage.setVisibility(View.GONE);
        } else {
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setImageResource(R.mipmap.btn_d_share);
        }

        if (headDatas.getAuthor() != null) {
            //删除
            rightImage2.setTag(headDatas);
            // The delete button is shown when the author id equals UserSession's anonymous user id
            // or the viewer has authority type 1. In that case the follow button is removed,
            // because the delete and follow actions are shown one at a time.
            if (headDatas.getAuthor().getIntId() == UserSession.getAnonUserId() || UserSession.getAuthorityType() == 1) {
                rightImage2.setVisibility(View.VISIBLE);
                rightImage2.setImageResource(R.mipmap.icon_delete_fu_post);
                rightImage2.setPadding(0, 0, 0, 0);
                attentionText.setVisibility(View.GONE);
            } else {
                rightImage2.setVisibility(View.GONE);
                //关注
                attentionText.setTag(headDatas);
                // The follow branch records whether the author follows the viewer before calling
                // updateFollowState, because that method reads followedVisitor to pick the
                // mutual-follow look.
                attentionText.setVisibility(View.VISIBLE);
                followedVisitor = headDatas.getAuthor().isFollowedVistor();
                updateFollowState(headDatas.getAuthor().isFollowedByVistor());
            }

            // The avatar view also keeps the author id, which the report action later reads back
            // with getUserId.
            headView.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(headDatas.getAuthor().getAvatar())));
            authorId = headDatas.getAuthor().getIntId();
            headView.setUserId(authorId);
            headView.setOnClick(new PostHeadView.HeadClickListener() {
                @Override
                public void onHeadClick() {
                    EventTracker.trackTopicDetailHead(TopicDetailActivity.this);
                }
            });
            nameText.setText(StringUtils.toStringOrEmpty(headDatas.getAuthor().getNickName()));
            // Adds the author's id tags next to the name.
            IdTagUtils.bindIdTags(headDatas.getAuthor().getIdTags(), nameText, userTagText);
        } else {
            userTagText.setVisibility(View.GONE);
        }

        timeText.setText(TimeUtils.formatTime(headDatas.getPostTime()));
        // The content is parsed for emoji and link spans. LinkMovementMethod is required for those
        // spans to react to taps.
        contentText.setText(EmojiUtils.parseContent(TopicDetailActivity.this,
                StringUtils.toStringOrEmpty(headDatas.getContent())));
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

        // The old pictures are removed first, so a second bind does not add the images twice. Each
        // picture's index matches its child position, which updatePicBitmap relies on when it
        // swaps in the large view.
        picsLayout.removeAllViews();
        if (!StringUtils.isEmptyList(headDatas.getPictures())) {
            for (int count = 0; count < headDatas.getPictures().size(); count++) {
                View singleView = buildPicView(StringUtils.toStringOrEmpty(
                        ((PictureInfoEntity) headDatas.getPictures().get(count)).getUrlOrigin()), count);
                picsLayout.addView(singleView);
            }
        }

        if (headDatas.getManga() != null) {
            // The manga entity is stored as the card's tag for the click handler. Each label joins
            // a resource prefix to the field's value, and the finished marker follows isOver.
            relevanceMangaLayout.setTag(headDatas.getManga());
            relevanceMangaLayout.setVisibility(View.VISIBLE);
            mangaCoverView.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(headDatas.getManga().getLogo())));
            mangaNameText.setText(StringUtils.toStringOrEmpty(headDatas.getManga().getName()));
            mangaAuthorText.setText(getString(R.string.str_author) + ":" +
                    StringUtils.toStringOrEmpty(headDatas.getManga().getAuthor()));
            mangaTypeText.setText(getString(R.string.str_type) + ":" +
                    StringUtils.toStringOrEmpty(headDatas.getManga().getTypes()));
            mangaUpdateText.setText(getString(R.string.str_update_to) +
                    StringUtils.toStringOrEmpty(headDatas.getManga().getDescription()));
            overImage.setVisibility(headDatas.getManga().isOver() ? View.VISIBLE : View.GONE);
        } else {
            relevanceMangaLayout.setVisibility(View.GONE);
        }
        // The button's tag holds the same entity that likePost and unlikePost change, so the count
        // shown here and later updates stay in step.
        niceButton.setText(headDatas.getLikeTotal() + "");
        niceButton.setTag(headDatas);
        niceButton.setSelected(headDatas.isAlreadyLiked());
        // The likers strip and its two dividers are shown only with 5 or more likers. With 4
        // likers, or none, all three are hidden.
        if (StringUtils.isEmptyList(headDatas.getLikers()) || headDatas.getLikers().size() < 5) {
            lookingLayout.setVisibility(View.GONE);
            line3View.setVisibility(View.GONE);
            line4View.setVisibility(View.GONE);
        } else {
            lookingView.getDescriptor().setLikers(headDatas.getLikers());
            lookingView.show();
            lookingLayout.setVisibility(View.VISIBLE);
            line3View.setVisibility(View.VISIBLE);
            line4View.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 高度未固定的图片加载
     *
     * @param imagePath
     * @return
     */
    private View buildPicView(String imagePath, final int index) {
        // Builds a picture row that holds both a drawee view and a LargerImageView. The row starts
        // as a square whose side is the screen width minus two 10dp margins, with 7.5dp above and
        // below. For example, a 1080px screen at density 3 gives 30px margins, 22px top and bottom
        // gaps, and a 1020px square.
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View parentView = layoutInflater.inflate(R.layout.view_topic_detail_pic_with_larger, null);
        final SimpleDraweeView singleView = (SimpleDraweeView) parentView.findViewById(R.id.simpleDraweeView);
        final LargerImageView largerImageView = (LargerImageView) parentView.findViewById(R.id.largerview);
        //图片边距10*2，动态计算
        final int minMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        final int distance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.5f, getResources().getDisplayMetrics());
        int picEdge = ManhuarenApplication.getScreenWidth() - minMargin * 2;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(picEdge, picEdge);
        layoutParams.setMargins(minMargin, distance, minMargin, distance);
        singleView.setLayoutParams(layoutParams);
        largerImageView.setLayoutParams(layoutParams);
        ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                adjustImageLayout(id, imageInfo, animatable);
            }

            /**
             * 调节显示图片的控件
             * @param id
             * @param imageInfo
             * @param animatable
             */
            public void adjustImageLayout(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                // Resizes both views to the decoded image at the full available width while
                // keeping the aspect ratio. With 1020px available, a 680x1360 image scales by 1.5
                // to 1020x2040, and a 2040x1000 image scales by 0.5 to 1020x500. An image exactly
                // 1020px wide keeps its size.
                if (imageInfo == null) {
                    return;
                }
                int width = imageInfo.getWidth();
                int height = imageInfo.getHeight();
                int realWidth = width;
                int realHeight = height;
                int screenWidth = ManhuarenApplication.getScreenWidth() - minMargin * 2;
                //宽度与可显示宽度不同时按比例缩放
                if (realWidth != screenWidth) {
                    //按比例放大或缩小
                    float percentage = screenWidth / (float) realWidth;
                    // The height is scaled by the width ratio, and the cast to int drops any
                    // fraction.
                    realHeight = (int) (realHeight * percentage);
                    realWidth = screenWidth;
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(realWidth, realHeight);
                layoutParams.setMargins(minMargin, distance, minMargin, distance);
                singleView.setLayoutParams(layoutParams);
                largerImageView.setLayoutParams(layoutParams);
            }
        };

        //图片高度超过屏幕高度时改用大图控件显示
        BasePostprocessor postprocessor = new BasePostprocessor() {
            // The postprocessor runs in the image pipeline, off the main thread, so the view swap
            // is posted to the UI thread. The raw bitmap height is compared with the screen
            // height, before any scaling to the layout width.
            @Override
            public void process(final Bitmap sourceBitmap) {
                if (sourceBitmap != null && sourceBitmap.getHeight() > ManhuarenApplication.getScreenHeight()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updatePicBitmap(index, sourceBitmap);
                        }
                    });
                }
            }
        };

        // The same postprocessor is attached to the request, so every decoded bitmap passes the
        // tall-image check before it is shown.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(StringUtils.toStringOrEmpty(imagePath)))
                .setPostprocessor(postprocessor)
                .build();

        //设置当前控件显示的图片
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        // The controller listener resizes the views once the final image is set.
        controller.setImageRequest(request);
        controller.setControllerListener(controllerListener);
        singleView.setController(controller.build());

        // Returns the whole row. picsLayout holds these rows in picture order.
        return parentView;
    }

    /**
     * 显示放大之后的图片
     *
     * @param index
     * @param bitmap
     */
    private void updatePicBitmap(int index, Bitmap bitmap) {
        // The bitmap is checked for recycling because the swap runs later on the UI thread, after
        // the pipeline has handed it over.
        if (picsLayout == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }

        // If the pictures were rebuilt with fewer rows since the request started, the index may be
        // past the end and the swap is skipped.
        if (picsLayout.getChildCount() <= index) {
            return;
        }

        View childView = picsLayout.getChildAt(index);

        SimpleDraweeView singleView = (SimpleDraweeView) childView.findViewById(R.id.simpleDraweeView);
        LargerImageView largerImageView = (LargerImageView) childView.findViewById(R.id.largerview);

        // Hides the drawee and shows the large view with the same bitmap, so tall images are drawn
        // by LargerImageView.
        singleView.setVisibility(View.GONE);
        largerImageView.setVisibility(View.VISIBLE);
        largerImageView.setImage(LargerImageSource.fromBitmap(bitmap));
    }


    /**
     * 单个图片加载
     *
     * @param imagePath
     * @return
     */
    @Deprecated
    private View buildSinglePicView(String imagePath) {
        // An older version of the picture builder. It starts as a square half the screen wide,
        // only shrinks images wider than the available width, and returns the drawee view itself
        // rather than a container.
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final SimpleDraweeView singleView = (SimpleDraweeView) layoutInflater.inflate(R.layout.view_topic_detail_pic, null);
        final LargerImageView largerImageView = new LargerImageView(this);
        //最大边长为屏幕的1/2
        int picEdge = (ManhuarenApplication.getScreenWidth() / 2);
        // For example, on a 1080px screen the starting square is 540x540.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(picEdge, picEdge);
        //图片边距10*2，动态计算
        final int minMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        final int distance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.5f, getResources().getDisplayMetrics());
        layoutParams.setMargins(minMargin, distance, minMargin, distance);
        singleView.setLayoutParams(layoutParams);
        largerImageView.setLayoutParams(layoutParams);
        ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                adjustImageLayout(id, imageInfo, animatable);
            }

            /**
             * 调节显示图片的控件
             * @param id
             * @param imageInfo
             * @param animatable
             */
            public void adjustImageLayout(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                if (imageInfo == null) {
                    return;
                }
                int width = imageInfo.getWidth();
                int height = imageInfo.getHeight();
                int realWidth = width;
                int realHeight = height;
                int screenWidth = ManhuarenApplication.getScreenWidth() - minMargin * 2;
                // Only images wider than the available width are changed. With 1020px available, a
                // 600px-wide image keeps its size, and a 2040px-wide one becomes 1020px wide with
                // half its height.
                if (realWidth <= screenWidth) {
                } else {
                    //按比例缩小
                    float percentage = screenWidth / (float) realWidth;
                    realHeight = (int) (realHeight * percentage);
                    realWidth = screenWidth;
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(realWidth, realHeight);
                layoutParams.setMargins(minMargin, distance, minMargin, distance);
                singleView.setLayoutParams(layoutParams);
                largerImageView.setLayoutParams(layoutParams);
            }
        };

        //图片高度超过屏幕高度时交给大图控件
        BasePostprocessor postprocessor = new BasePostprocessor() {
            @Override
            public void process(final Bitmap sourceBitmap) {
                // In this version, tall bitmaps are handed straight to the separate
                // LargerImageView from the pipeline thread, with no visibility switch.
                if (sourceBitmap != null && sourceBitmap.getHeight() > ManhuarenApplication.getScreenHeight()) {
                    largerImageView.setImage(LargerImageSource.fromBitmap(sourceBitmap));
                }
            }
        };

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(StringUtils.toStringOrEmpty(imagePath)))
                .setPostprocessor(postprocessor)
                .build();

        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        controller.setImageRequest(request);
        controller.setControllerListener(controllerListener);
        singleView.setController(controller.build());

        return singleView;
    }

    /**
     * Creates the adapter on first use and gives it a reference to this activity. Every caller
     * goes through here, so initData and the load callbacks share one adapter.
     */
    private TopicCommentAdapter getAdapter() {
        if (adapter == null) {
            adapter = new TopicCommentAdapter();
            adapter.setActivity(this);
        }
        return adapter;
    }

    /**
     * 获取贴子详情
     */
    private void loadPostDetail() {
        // Fetches the post. The callback object loads and saves a serialized copy under a key made
        // from the post id, and its success callback fills the header.
        if (StringUtils.isEmptyString(postId)) {
            return;
        }
        // showProgress runs before the request starts. Every completion callback shown here hides
        // the progress again.
        ApiRequests.getPost(postId, new MHRCallbackListener<GetPostBean>() {
            @Override
            public void onPreExecute() {
                showProgress();
                super.onPreExecute();
            }

            @Override
            public GetPostBean onAsyncPreRequest() {
                // Reads the copy saved by onAsyncPreSuccess on an earlier load of the same post
                // id.
                return (GetPostBean) loadSerializable("topicDetailActivity_getPost_" + postId);
            }

            @Override
            public void onAsyncPreSuccess(GetPostBean data) {
                saveSerializable(data, "topicDetailActivity_getPost_" + postId);
            }

            @Override
            public void onSuccess(GetPostBean data) {
                // The list and the report link are made visible even when the data is null, but
                // the error view is hidden and the header bound only for real data.
                listView.setVisibility(View.VISIBLE);
                reportText.setVisibility(View.VISIBLE);
                hideProgress();
                if (data == null) {
                    return;
                }
                errorView.setVisibility(View.GONE);
                TopicDetailHeadEntity entity = new TopicDetailHeadEntity(data);
                bindHead(entity);
            }

            @Override
            public void onOver() {
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                // A server-side error code shows the retry view. A network failure shows it only
                // when an exception object is passed.
                hideProgress();
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(HttpException e) {
                hideProgress();
                if (e != null) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 加载广告策略
     */
    private void loadAdStrategy(final int limit) {
        // Loads the ad strategy for this post, then the comments. The guard flag stops a second
        // load from starting while a resume, a retry or a post-reply refresh is still in flight.
        if (StringUtils.isEmptyString(postId)) {
            return;
        }

        if (isLoadingAds) {
            return;
        }

        // adEntity is cleared before the request, so comments shown by this load never use the
        // previous load's ads.
        isLoadingAds = true;
        adEntity = null;

        ApiRequests.getClubPostDetail(postId, new MHRCallbackListener<AdstrategyBean>() {
            @Override
            public void onSuccess(AdstrategyBean data) {
                if (data == null) {
                    return;
                }
                // Only a non-null response produces ads. Errors leave adEntity null and the
                // comments load without ads.
                adEntity = new AdEntity(data.getClubPostDetailAd());
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {

            }

            @Override
            public void onFailure(HttpException e) {

            }

            @Override
            public void onOver() {
                // Comments are requested from onOver, so they follow the ad request and reuse its
                // limit.
                loadComments(limit);
            }
        });
    }

    /**
     * 获取评论列表
     */
    private void loadComments(int limit) {
        // Loads the hot replies with the same serialized-copy hooks as the post, keyed by post id.
        if (StringUtils.isEmptyString(postId)) {
            return;
        }
        // The limit comes from loadAdStrategy, which is always called with 10 in this class.
        ApiRequests.getHotReplies(postId, limit, new MHRCallbackListener<TopicDetailCommentBean>() {
            @Override
            public TopicDetailCommentBean onAsyncPreRequest() {
                return (TopicDetailCommentBean) loadSerializable("topicDetailActivity_getHotRepliesByPost_" + postId);
            }

            @Override
            public void onAsyncPreSuccess(TopicDetailCommentBean data) {
                saveSerializable(data, "topicDetailActivity_getHotRepliesByPost_" + postId);
            }

            @Override
            public void onSuccess(TopicDetailCommentBean data) {
                if (data == null) {
                    isLoadingAds = false;
                    return;
                }
                TopicDetailCommentEntity entity = new TopicDetailCommentEntity(data);
                // The old rows are cleared and the new ones set without notifying. The ads are
                // then inserted into the adapter's list, and one notifyDataSetChanged redraws
                // everything together.
                getAdapter().clearData();
                getAdapter().setDataSilently(entity.getResult());
                // insertAds adds rows to the list it is given, so its changes reach the adapter
                // only if getData returns the adapter's own list.
                insertAds(adEntity,  (ArrayList)getAdapter().getData());

                getAdapter().notifyDataSetChanged();
                updateEmptyView();
                // The row count, ads included, decides the footer. With 10 or more rows the footer
                // is expanded with zero padding and its click is restored. With fewer, it
                // collapses with negative padding and loses its click. The visibility checks make
                // each switch happen only once.
                if (getAdapter().getData().size() > 9) {
                    if (footView != null && footView.getVisibility() == View.GONE) {
                        footView.setVisibility(View.VISIBLE);
                        footView.setPadding(0, 0, 0, 0);
                        footText.setOnClickListener(initHttpTaskList());
                    }
                } else {
                    if (footView != null && footView.getVisibility() != View.GONE) {
                        footView.setVisibility(View.GONE);
                        footView.setPadding(0, 0, 0, footView.getHeight() * (-1));
                        footText.setOnClickListener(null);
                    }
                }

                // The guard is released at the end of every completion path, including null data,
                // so the next resume or retry can load again.
                isLoadingAds = false;
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                isLoadingAds = false;
            }

            @Override
            public void onFailure(HttpException e) {
                isLoadingAds = false;
            }
        });
    }

    /**
     * Public so code outside this class can refresh the empty hint after it changes the comment
     * list.
     */
    public void updateEmptyView() {
        if (StringUtils.isEmptyList(getAdapter().getData())) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * 发送帖子回复
     *
     * @param targetId
     * @param content
     */
    private void sendComment(String targetId, String content) {
        // Empty content or an empty target shows a toast and puts the send label back, so the
        // button works again.
        if (StringUtils.isEmptyString(content) || StringUtils.isEmptyString(targetId)) {
            ToastUtils.showToast(getString(R.string.str_topic_comment_no_content),
                    ToastUtils.ToastPersonType.NONE);
            sendText.setText(getString(R.string.str_d_send));
        } else {
            // Failing the login check also puts the send label back and closes any showing
            // progress dialog, so a refused send does not leave the bar stuck.
            if (!VerifyUtils.checkLoginAndVerify(TopicDetailActivity.this)) {
                sendText.setText(getString(R.string.str_d_send));
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else {
                // On success the input is emptied and reset by clearInput. On errors, the typed
                // text is kept and only the label is put back.
                ApiRequests.newReply(targetId, content, new MHRCallbackListener<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(HashMap<String, String> data) {
                        sendText.setText(getString(R.string.str_d_send));
                        if (data != null) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            ToastUtils.showToast(StringUtils.toStringOrEmpty(data.get("message")),
                                    ToastUtils.ToastPersonType.SUCCEED);
                            sendEdit.setText("");
                            if (getAdapter() != null) {
                                // When the list already has 10 or more rows, the new reply may not
                                // appear among the top replies, so the full comment screen is
                                // opened and this screen skips its next reload. Otherwise the ads
                                // and comments are reloaded here.
                                if (getAdapter().getData().size() > 9) {
                                    //有加载更多
                                    Intent intent = new Intent(TopicDetailActivity.this, CommentTopicActivity.class);
                                    intent.putExtra("topicDetailAtyId", postId);
                                    intent.putExtra("topicDetailReplyAuthorId", authorId);
                                    startActivity(intent);
                                    needRefresh = true;
                                } else {
                                    loadAdStrategy(10);
                                }
                            }
                            clearInput();
                        }
                    }

                    @Override
                    public void onCustomException(String errorCode, String errorMessage) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        ToastUtils.showToast(StringUtils.toStringOrEmpty(errorMessage),
                                ToastUtils.ToastPersonType.FAILURE);
                        sendText.setText(getString(R.string.str_d_send));
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        if (e != null) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            ToastUtils.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()),
                                    ToastUtils.ToastPersonType.FAILURE);
                        }
                        sendText.setText(getString(R.string.str_d_send));
                    }
                });
            }
        }

    }


    /**
     * 喜欢帖子
     */
    private void likePost(String postId) {
        // The button's tag entity is the single source for the count. Its total goes up by one,
        // and liked is set to true, so the next tap unlikes.
        if (StringUtils.isEmptyString(postId)) {
            return;
        }
        ApiRequests.likePost(postId, new MHRCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                niceButton.setEnabled(true);
                if (StringUtils.isEmptyString(data)) {
                    return;
                }
                // An empty response string only re-enables the button and changes nothing else.
                niceButton.setSelected(true);
                TopicDetailHeadEntity headTag = (TopicDetailHeadEntity) niceButton.getTag();
                if (headTag != null) {
                    headTag.setLikeTotal(headTag.getLikeTotal() + 1);
                    niceButton.setText(headTag.getLikeTotal() + "");
                    headTag.setAlreadyLiked(true);
                } else {
                    niceButton.setText("0");
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                niceButton.setEnabled(true);
                ToastUtils.showToast(StringUtils.toStringOrEmpty(errorMessage),
                        ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                niceButton.setEnabled(true);
                if (e != null) {
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()),
                            ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    /**
     * 取消喜欢帖子
     *
     * @param postId
     */
    private void unlikePost(String postId) {
        // Mirrors likePost. The stored total goes down by one, and the label is never shown below
        // zero.
        if (StringUtils.isEmptyString(postId)) {
            return;
        }
        ApiRequests.unlikePost(postId, new MHRCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                niceButton.setEnabled(true);
                if (StringUtils.isEmptyString(data)) {
                    return;
                }
                niceButton.setSelected(false);
                TopicDetailHeadEntity headTag = (TopicDetailHeadEntity) niceButton.getTag();
                if (headTag != null) {
                    headTag.setLikeTotal(headTag.getLikeTotal() - 1);
                    // For example, a stored total of 0 becomes -1 after unliking, and the label
                    // shows "0".
                    niceButton.setText((headTag.getLikeTotal() > 0 ? headTag.getLikeTotal() : 0) + "");
                    headTag.setAlreadyLiked(false);
                } else {
                    niceButton.setText("0");
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                niceButton.setEnabled(true);
                ToastUtils.showToast(StringUtils.toStringOrEmpty(errorMessage),
                        ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                niceButton.setEnabled(true);
                if (e != null) {
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()),
                            ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }


    /**
     * 赞评论
     *
     * @param entity
     */
    private void zanComment(final CommentInfoEntity entity) {
        // Likes a comment through ApiRequests.likePost with the comment's id. On success the row's
        // entity is updated, and only that visible row is redrawn instead of the whole list.
        if (adapter == null) {
            return;
        }

        ApiRequests.likePost(entity.getId(), new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> data) {
                if (data == null) {
                    return;
                }
                entity.setZanTotal(entity.getZanTotal() + 1);
                entity.setAlreadyZan(true);
                // Redraws the matching visible row in place. A row that is scrolled out of view
                // shows the new count when it is next bound.
                refreshCommentItem(listView, entity.getId(), adapter);
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                ToastUtils.showToast(StringUtils.toStringOrEmpty(errorMessage),
                        ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()),
                            ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    /**
     * 取消赞评论
     *
     * @param entity
     */
    private void unzanComment(final CommentInfoEntity entity) {
        // Reverses zanComment. The count goes down by one and the liked flag is cleared.
        if (adapter == null) {
            return;
        }

        ApiRequests.unlikePost(entity.getId(), new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> data) {
                if (data == null) {
                    return;
                }
                entity.setZanTotal(entity.getZanTotal() - 1);
                entity.setAlreadyZan(false);
                // Both a full notifyDataSetChanged and the single-row redraw run here, while
                // zanComment uses only the single-row redraw.
                adapter.notifyDataSetChanged();
                refreshCommentItem(listView, entity.getId(), adapter);
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                ToastUtils.showToast(StringUtils.toStringOrEmpty(errorMessage),
                        ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()),
                            ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    /**
     * 关注用户
     *
     * @param userId
     */
    private void followUser(int userId) {
        // An empty response string is ignored. Only a non-empty one switches the button to the
        // followed look.
        ApiRequests.followUser(userId, new MHRCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                if (StringUtils.isEmptyString(data)) {
                    return;
                }
                updateFollowState(true);

            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                ToastUtils.showToast(StringUtils.toStringOrEmpty(errorMessage),
                        ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()),
                            ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    /**
     * 取消关注用户
     *
     * @param userId
     */
    private void unfollowUser(int userId) {
        // An empty response string is ignored. Only a non-empty one switches the button back to
        // the follow look.
        ApiRequests.unfollowUser(userId, new MHRCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                if (StringUtils.isEmptyString(data)) {
                    return;
                }
                updateFollowState(false);
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                ToastUtils.showToast(StringUtils.toStringOrEmpty(errorMessage),
                        ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()),
                            ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    /**
     * 更新关注状态
     *
     * @param followed
     */
    private void updateFollowState(boolean followed) {
        // The selected state is what the click handler reads to choose follow or unfollow. The
        // icon, text and color then show one of three looks: not followed, followed one way, or
        // followed both ways, based on followedVisitor.
        attentionText.setSelected(followed);
        if (!followed) {
            //普通状态
            Drawable drawable;
            // The themed getDrawable is used from Lollipop on, and the older form below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = getResources().getDrawable(R.mipmap.icon_other_attention, getTheme());
            } else {
                drawable = getResources().getDrawable(R.mipmap.icon_other_attention);
            }
            // setCompoundDrawables needs explicit bounds, unlike the IntrinsicBounds variant, so
            // the drawable's minimum size is set first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            attentionText.setCompoundDrawables(null, drawable, null, null);
            attentionText.setText(getString(R.string.str_other_attention));
            attentionText.setTextColor(getResources().getColor(R.color.color_black));
        } else {
            // followed is always true in this branch, so followedVisitor alone chooses between the
            // one-way look and the mutual look below.
            if (followed && !followedVisitor) {
                Drawable drawable;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable = getResources().getDrawable(R.mipmap.icon_other_had_attention, getTheme());
                } else {
                    drawable = getResources().getDrawable(R.mipmap.icon_other_had_attention);
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                attentionText.setCompoundDrawables(null, drawable, null, null);
                attentionText.setText(getString(R.string.str_other_unattention));
                attentionText.setTextColor(getResources().getColor(R.color.color_9));
            } else {
                if (followed && followedVisitor) {
                    Drawable drawable;
                    //互相关注
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        drawable = getResources().getDrawable(R.mipmap.icon_attention_together, getTheme());
                    } else {
                        drawable = getResources().getDrawable(R.mipmap.icon_attention_together);
                    }
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    attentionText.setCompoundDrawables(null, drawable, null, null);
                    attentionText.setText(getString(R.string.str_other_together));
                    attentionText.setTextColor(getResources().getColor(R.color.color_8));
                }
            }
        }
    }

    /**
     * 删除帖子
     *
     * @param postId
     */
    private void deletePost(String postId) {
        // Deletes the post behind the progress dialog, and after success leaves the screen in the
        // way deleteType asks for.
        if (StringUtils.isEmptyString(postId)) {
            return;
        }
        showProgress();
        ApiRequests.deletePost(postId, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> data) {
                hideProgress();
                if (data == null) {
                    return;
                }
                ToastUtils.showToast(StringUtils.toStringOrEmpty(data.get("message")),
                        ToastUtils.ToastPersonType.SUCCEED);
                // Type 1 sends a broadcast with the SelfFragment action before closing. Type 2
                // closes and opens the circle contents screen. Types 4 and 6 open the self daily
                // screen and close. All other values just close.
                if (deleteType == 1) {
                    Intent intent = new Intent();
                    intent.setAction("com.soltetia.cartoon.fragments.SelfFragment");
                    sendBroadcast(intent);
                    finish();
                } else if (deleteType == 2) {
                    finish();
                    Intent intent = new Intent(TopicDetailActivity.this, CircleContentsActivity.class);
                    startActivity(intent);
                } else if (deleteType == 4 || deleteType == 6) {

                    startActivity(new Intent(TopicDetailActivity.this, SelfDailyActivity.class));
                    finish();
                } else if (deleteType == 3) {
                    finish();
                } else if (deleteType == 8) {
                    finish();
                } else if (deleteType == 9) {
                    finish();
                } else {
                    finish();
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                hideProgress();
                ToastUtils.showToast(StringUtils.toStringOrEmpty(errorMessage),
                        ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                hideProgress();
                if (e != null) {
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()),
                            ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }


    /**
     * 回复楼层
     *
     * @param entity
     * @param currentIndex
     */
    private void replyToComment(CommentInfoEntity entity, int currentIndex) {
        // Starts a reply to a comment. It checks login, sets the window input mode, sets the hint
        // and reply tag, scrolls the list so the target stays in view above the keyboard, and
        // opens the keyboard.
        if (!VerifyUtils.checkLoginAndVerify(TopicDetailActivity.this)) {
            return;
        }
        // The keyboard height is stored on titleLayout only once, so every later reply uses the
        // value seen at the first reply.
        if (titleLayout.getTag() == null) {
            titleLayout.setTag(keyboardHeight);
        }
        //可见区域的高度
        int visibleH = ManhuarenApplication.getScreenHeight() - ReadScreenUtil.getStatusBarHeight(this) - (titleLayout.getLayoutParams().height * 2 - ManhuarenApplication.dpToPx(14)) - Integer.parseInt(titleLayout.getTag().toString());
        // visibleH is the screen height minus the status bar, minus twice the title bar height
        // less 14dp, minus the stored keyboard height. For example, 1920 - 75 - (2*144 - 42) - 800
        // = 799px. The list is later scrolled so row currentIndex+1 starts visibleH pixels from
        // the top, which puts the replied comment right above that line.
        if (currentIndex <= 3) {
            // For rows near the top, a header taller than the visible space needs pan mode, so the
            // window itself shifts instead of the list.
            if (headerView.getMeasuredHeight() > visibleH) {
                // 头部高于可见区域时整体上推
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            } else {
                // Otherwise the anchor moves up one row and the window resizes, so a short header
                // and the first comments stay on screen with the keyboard open.
                currentIndex -= 1;
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        // Only a non-null comment becomes the reply target and takes focus. The scroll and the
        // keyboard below still run when it is null.
        if (entity != null && sendEdit != null) {
            replyComment = entity;
            //获取焦点
            sendEdit.setFocusable(true);
            sendEdit.setFocusableInTouchMode(true);
            sendEdit.requestFocus();
            // Without an author nickname the input falls back to a comment on the post, because
            // clearing the tag makes tv_send use the post id. With a nickname, the text is cleared
            // and the hint names the replied user.
            if (replyComment.getAuthor() == null || StringUtils.isEmptyString(replyComment.getAuthor().getNickName())) {
                sendEdit.setHint(getString(R.string.str_c_publish_topic_detail_remakes));
                sendEdit.setTag(R.id.tag_detail_comment, null);
            } else {
                sendEdit.setText(null);
                sendEdit.setHint(getResources().getString(R.string.str_reply) + ":"
                        + StringUtils.toStringOrEmpty(replyComment.getAuthor().getNickName()));
                sendEdit.setTag(R.id.tag_detail_comment, StringUtils.toStringOrEmpty(replyComment.getAuthor().getNickName()));
            }
        }
        //滚动到被回复的评论
        listView.setSelectionFromTop(currentIndex + 1, visibleH);
        showSoftKeyboard(sendEdit);
    }

    /**
     * 清空当前输入
     */
    private void clearInput() {
        // Removing the reply tag is what ends reply mode. replyComment is left as it is but is
        // read only while the tag is present.
        sendEdit.setTag(R.id.tag_detail_comment, null);
        sendEdit.setText(null);
        sendEdit.setHint(getString(R.string.str_c_publish_topic_detail_remakes));
        facialView.setVisibility(View.GONE);
    }


    /**
     * 刷新列表中指定评论
     *
     * @param mCommentList
     * @param commentId
     * @param adapter
     */
    private void refreshCommentItem(ListView mCommentList, String commentId, TopicCommentAdapter adapter) {
        // Finds the comment among the visible rows and rebinds its existing view in place. The
        // list position i maps to child index i - first and to adapter position i - 1, because of
        // the header. For example, with first visible 3 and the match at 5, child 2 is rebound as
        // adapter row 4.
        if (mCommentList != null) {
            int firstVisiblePosition = mCommentList.getFirstVisiblePosition();
            int lastVisiblePosition = mCommentList.getLastVisiblePosition();
            // Header and footer positions give null items and are skipped. commentId must not be
            // null, since equals is called on it.
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                if (mCommentList.getItemAtPosition(i) != null && commentId.equals(((CommentInfoEntity) mCommentList
                        .getItemAtPosition(i)).getId())) {
                    View view = mCommentList.getChildAt(i - firstVisiblePosition);
                    if (adapter != null) {
                        // Passing the existing child as convertView lets the adapter refresh that
                        // view directly.
                        adapter.getView(i - 1, view, mCommentList);
                    }
                    break;
                }
            }
        }
    }


    /**
     * 将广告插入到列表中
     *
     * @param adEntity 广告策略
     * @param comments 帖子评论
     */
    private void insertAds(AdEntity adEntity, ArrayList<CommentInfoEntity> comments) {
        // Returns without changes when the strategy, its positions, its ads or the comment list is
        // missing or empty.
        if (adEntity == null) {
            return;
        }

        if (adEntity.getAdIndexPosition() == null || adEntity.getAdIndexPosition().length <= 0) {
            return;
        }

        if (StringUtils.isEmptyList(adEntity.getAds())) {
            return;
        }

        if (StringUtils.isEmptyList(comments)) {
            return;
        }

        //按位置从小到大排序
        sortAds(adEntity.getAdIndexPosition(), adEntity.getAds());

        // Positions are sorted in ascending order first, so the shift by the number of earlier
        // inserts stays correct.
        int index = 0;

        // Each position is paired with the ad at the same index. Positions beyond the number of
        // ads are skipped.
        for (int i = 0; i < adEntity.getAdIndexPosition().length; i++) {
            if (adEntity.getAds().size() <= i) {
                continue;
            }
            AdEntity.Ad ad = adEntity.getAds().get(i);

            //广告实体包装
            CommentInfoEntity adComment = new CommentInfoEntity();
            adComment.setAd(ad);
            adComment.setViewType(1);
            //广告插入的位置
            index = adEntity.getAdIndexPosition()[i] - 1;
            // Positions are 1-based, and anything at or below 1 goes to the top.
            if (index < 0) {
                index = 0;
            }
            //已插入的广告会使后面的位置后移
            int pos = index + i;
            // Each earlier ad pushes later rows down by one. For example, with positions [5,2] and
            // ads [A,B] on 10 comments, the sort gives [2,5] with [B,A]. B goes in at index 1 and
            // A at index 4+1=5, after four comments and B. Positions that reach or pass the
            // current size are dropped, so an ad is never appended at the end.
            if (pos < comments.size()) {
                comments.add(pos, adComment);
            }
        }
    }

    /**
     * 数字排序，从小到大进行排序，使用交换排序
     *
     * @param numbers
     * @param ads
     */
    private void sortAds(int[] numbers, ArrayList<AdEntity.Ad> ads) {
        // Exchange-sorts the position array in place into ascending order and swaps the ads in
        // step, so each ad stays paired with its position.
        int n = 0;
        int len = numbers.length;
        // n is always i+1, so each pass moves the smallest remaining position into slot i.
        for (int i = 0; i < len; i = n) {
            n = i + 1;
            for (int j = n; j < len; j++) {
                /**
                 * 前面的索引位置的数比后面的大.则交换俩个索引位置的值
                 */
                if (numbers[i] > numbers[j]) {

                    //交换数字
                    int temp = 0;
                    temp = numbers[i];
                    numbers[i] = numbers[j];
                    numbers[j] = temp;

                    //同时交换对应的广告
                    if (i < ads.size() && j < ads.size()) {
                        // Ads are swapped only when both indices exist in the list, so positions
                        // without an ad are still sorted while the existing ads stay paired.
                        AdEntity.Ad ad = ads.get(i);
                        ads.set(i, ads.get(j));
                        ads.set(j, ad);
                    }
                }
            }
        }
    }

}
