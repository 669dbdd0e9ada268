/*
 * Shows the signed-in user's own posts, comments and liked posts as three pages of a ClassifyView;
 * each page is a list with pull-to-refresh, a footer view and an empty-state layout. initData
 * calls setTitleBarColor, which builds the pages and adapters, starts each page's first load and,
 * if the network is up, calls initListeners. loadPosts, loadComments and loadLikes share one
 * scheme: the footer's loading state blocks overlapping requests, an empty lastTime means a first
 * page that replaces the list, and a non-empty lastTime appends the next page. Like, unlike and
 * delete requests change the affected entity or adapter and then re-render rows.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.TopicAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetMyCommentBean;
import com.soltetia.cartoon.bean.MyPostsBean;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.dialog.ConfirmDialog;
import com.soltetia.cartoon.common.utils.DeviceUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.ClassifyDescriptor;
import com.soltetia.cartoon.common.view.ClassifyView;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.entity.HotTopicEntity;
import com.soltetia.cartoon.entity.TopicEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Overrides BaseActivity's getLayoutId, initViews, initData and initListeners, and uses
 * showProgress, hideProgress, loadSerializable and saveSerializable from outside this class.
 */
public class SelfDailyActivity extends BaseActivity {
    /* 头部相关 */
    private ImageView backButton;
    private TextView titleView;

    /* 分页视图 */
    private ClassifyView classifyView;

    /* 数据源 */
    private ArrayList<String> pageTitles;
    /**
     * Runs parallel to pageTitles: indexes 0, 1 and 2 hold the post, comment and like pages, which
     * match postTab, commentTab and likeTab.
     */
    private ArrayList<View> pageViews;

    /* view */
    private LayoutInflater inflater;
    /**
     * Made visible only when setTitleBarColor finds no network; every load error path checks it
     * and skips the failure toast while it is showing.
     */
    private View errorView;
    /**
     * Shares the listener from invokeIntentMethod with the back button, so a tap calls
     * setTitleBarColor again.
     */
    private Button retryButton;

    /* 我的发帖  */
    private ListView postListView;
    /**
     * Built with mode 4, the same number the post tab later sends as the topicDetailDelPost extra.
     */
    private TopicAdapter postAdapter;
    /**
     * Stays null until setTitleBarColor runs; loadPosts only starts a request when this exists and
     * is not already loading, so its state also serves as the in-flight flag for the post page.
     */
    private FootView postFootView = null;
    private SwipeRefreshLayout postRefreshLayout;
    private ImageView postEmptyImage;
    /**
     * Toggled against postListView in loadPosts' onOver, so exactly one of the two is visible
     * after each load.
     */
    private RelativeLayout postEmptyLayout;

    /* 我的评论 */
    private ListView commentListView;
    /**
     * Built with mode 5; deleteComment removes rows from it by id.
     */
    private TopicAdapter commentAdapter;
    private FootView commentFootView = null;
    private SwipeRefreshLayout commentRefreshLayout;
    private ImageView commentEmptyImage;
    private RelativeLayout commentEmptyLayout;

    /* 我的赞  */
    private ListView likeListView;
    /**
     * Built with mode 6; a successful unlike on the like tab removes the entity's row from it.
     */
    private TopicAdapter likeAdapter;
    private FootView likeFootView = null;
    private SwipeRefreshLayout likeRefreshLayout;
    private ImageView likeEmptyImage;
    private RelativeLayout likeEmptyLayout;

    /**
     * Tab indexes, compared with the loop index in setTitleBarColor and with
     * classifyView.getCurSelect(); they also feed arithmetic below, e.g. postTab+4 = 4, likeTab+4
     * = 6 and likeTab-1 = 1.
     */
    private final int postTab = 0;
    private final int commentTab = 1;
    private final int likeTab = 2;

    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.activity_self_daily;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Swipe-back is turned off for this screen.
        setSwipeBackEnable(false);
    }

    @Override
    protected void initData() {
        // The inflater, classifyView and errorView assigned here are all used by setTitleBarColor,
        // so they must be set before the call at the end of this method.
        inflater = LayoutInflater.from(this);
        backButton = (ImageView) findViewById(ResourceIds.id.iv_left);
        titleView = (TextView) findViewById(ResourceIds.id.tv_title);
        classifyView = (ClassifyView)findViewById(ResourceIds.id.cfv_self_daily);

        backButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(ResourceIds.string.str_self_daily));

        backButton.setImageResource(ResourceIds.mipmap.icon_black_back);

        errorView = findViewById(ResourceIds.id.view_request_error);
        // Hidden at start; setTitleBarColor decides its final visibility from the network check.
        errorView.setVisibility(View.GONE);

        retryButton = (Button) findViewById(ResourceIds.id.btn_again_request);

        // Builds all three pages and starts their first loads; it also attaches the listeners when
        // a network is available.
        setTitleBarColor();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this intent instead of the one that first
        // started the activity.
        setIntent(intent);
        // Only the post and like tabs are reloaded here. Both reload the first page with
        // isShowProgress true, so for posts the progress dialog may show and the stored copy is
        // read and written.
        if (classifyView.getCurSelect() == postTab){
            loadPosts("", "", true);
        }
        else if (classifyView.getCurSelect() == likeTab){
            loadLikes("", "", true);
        }
    }

    /**
     * 初始化发帖、评论、赞三个分页
     *
     * */
    private void setTitleBarColor() {
        // A fresh list of titles and views is built on each call. A retry tap therefore re-creates
        // all three pages, adapters and footers and restarts their first loads.
        pageTitles = new ArrayList<String>();
        pageViews = new ArrayList<View>();
        ClassifyDescriptor classifyStyle = classifyView.getDescriptor();
        pageTitles.add(StringUtils.toStringOrEmpty(getResources().getString(ResourceIds.string.str_self_daily_post)));
        pageTitles.add(StringUtils.toStringOrEmpty(getResources().getString(ResourceIds.string.str_self_daily_commentary)));
        pageTitles.add(StringUtils.toStringOrEmpty(getResources().getString(ResourceIds.string.str_self_daily_praise)));

        // The loop index is the tab index. The three branches differ only in the empty-state
        // image, the adapter mode and which loader runs.
        for (int i = 0; i < pageTitles.size(); i++) {
            View contentView = null;
            if (i == postTab) {
                postFootView = new FootView(this);
                // Each page inflates its own copy of the same layout with no parent, so the three
                // pages hold separate list, refresh and empty views.
                contentView = inflater.inflate(ResourceIds.layout.view_circles_hot, null);
                postListView = (ListView) contentView.findViewById(ResourceIds.id.lv_content);
                postRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(ResourceIds.id.srl_content);
                postRefreshLayout.setColorSchemeResources(ResourceIds.color.color_8);
                postEmptyLayout = (RelativeLayout) contentView.findViewById(ResourceIds.id.rl_login_prompt);
                postEmptyImage = (ImageView) contentView.findViewById(ResourceIds.id.iv_login_prompt);
                postEmptyImage.setImageResource(ResourceIds.mipmap.str_not_posts);

                postAdapter = new TopicAdapter(this, 4);
                postAdapter.setListener(new PostActionListener(i));
                // The footer was created just above, so the loader's footer guard passes and this
                // first-page load runs with the progress flag set.
                loadPosts("","", true);
                // addFooterView comes before setAdapter, which older Android versions require for
                // a ListView footer.
                postListView.addFooterView(postFootView);
                postListView.setAdapter(postAdapter);
            }
            else if (i == commentTab){
                commentFootView = new FootView(this);
                contentView = inflater.inflate(ResourceIds.layout.view_circles_hot, null);
                commentListView = (ListView) contentView.findViewById(ResourceIds.id.lv_content);
                commentRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(ResourceIds.id.srl_content);
                commentRefreshLayout.setColorSchemeResources(ResourceIds.color.color_8);
                commentEmptyLayout = (RelativeLayout) contentView.findViewById(ResourceIds.id.rl_login_prompt);
                commentEmptyImage = (ImageView) contentView.findViewById(ResourceIds.id.iv_login_prompt);
                commentEmptyImage.setImageResource(ResourceIds.mipmap.str_not_comments);

                commentAdapter = new TopicAdapter(this, 5);
                commentAdapter.setListener(new PostActionListener(i));
                loadComments("","", true);
                commentListView.addFooterView(commentFootView);
                commentListView.setAdapter(commentAdapter);
            }
            else if (i == likeTab){
                likeFootView = new FootView(this);
                contentView = inflater.inflate(ResourceIds.layout.view_circles_hot, null);
                likeListView = (ListView) contentView.findViewById(ResourceIds.id.lv_content);
                likeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(ResourceIds.id.srl_content);
                likeRefreshLayout.setColorSchemeResources(ResourceIds.color.color_8);
                likeEmptyLayout = (RelativeLayout) contentView.findViewById(ResourceIds.id.rl_login_prompt);
                likeEmptyImage = (ImageView) contentView.findViewById(ResourceIds.id.iv_login_prompt);
                likeEmptyImage.setImageResource(ResourceIds.mipmap.str_not_likes);

                likeAdapter = new TopicAdapter(this, 6);
                likeAdapter.setListener(new PostActionListener(i));
                loadLikes("","", true);
                likeListView.addFooterView(likeFootView);
                likeListView.setAdapter(likeAdapter);
            }
            pageViews.add(contentView);
        }

        // 数据赋值
        classifyStyle.setViews(pageViews);
        classifyStyle.setTitles(pageTitles);
        classifyView.setDescriptor(classifyStyle);
        classifyView.build();

        // 无网络视图处理
        if (!DeviceUtils.isNetworkAvailable(this)) {
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
            initListeners();
        }
    }

    @Override
    protected void initListeners() {
        classifyView.setOnPageSelectedListener(new ClassifyView.PageScrollListener() {
            @Override
            public void onPageSelected(int position) {
                // Switching tabs reloads that tab's first page with isShowProgress false; for
                // posts this means no progress dialog and no stored copy used.
                if (position == postTab) {
                    loadPosts("","", false);
                }
                else if (position == commentTab) {
                    loadComments("","", false);
                }
                else if (position == likeTab) {
                    loadLikes("","", false);
                }
            }
        });
        // One listener handles both buttons and tells them apart by view id.
        backButton.setOnClickListener(invokeIntentMethod());
        retryButton.setOnClickListener(invokeIntentMethod());

        // The paging cursor is the last row's reply time plus the ids of the trailing rows that
        // share that time; type 2 makes getLoadedIds compare reply times.
        commentAdapter.setOnBottomListener(new BaseListAdapter.OnBottomListener() {
            @Override
            public void onReached(int pageSize) {
                // A pageSize of zero or less ends the call before any row is read.
                if (pageSize <= 0) {
                    return;
                }
                if (commentAdapter != null) {
                    String loadTime = StringUtils.toStringOrEmpty(commentAdapter.getItem(
                            commentAdapter.getCount() - 1).getReplyTime());

                    // An empty time gives no cursor, so no request is made; sending an empty
                    // lastTime would make loadComments treat it as a first page and replace the
                    // list.
                    if (StringUtils.isEmptyString(loadTime)) {
                        return;
                    }
                    loadComments(loadTime, getLoadedIds(commentAdapter, 2), false);
                }
            }
        });

        likeAdapter.setOnBottomListener(new BaseListAdapter.OnBottomListener() {
            @Override
            public void onReached(int pageSize) {
                if (pageSize <= 0) {
                    return;
                }
                if (likeAdapter != null) {
                    String loadTime = StringUtils.toStringOrEmpty(likeAdapter.getItem(
                            likeAdapter.getCount() - 1).getPostLikeTime());

                    if (StringUtils.isEmptyString(loadTime)) {
                        return;
                    }
                    // likeTab - 1 is 1, which is neither 0 nor 2, so getLoadedIds falls through to
                    // comparing like times.
                    loadLikes(loadTime, getLoadedIds(likeAdapter, likeTab - 1), false);
                }
            }
        });

        postAdapter.setOnBottomListener(new BaseListAdapter.OnBottomListener() {
            @Override
            public void onReached(int pageSize) {
                if (pageSize <= 0) {
                    return;
                }
                if (postAdapter != null) {
                    String loadTime = StringUtils.toStringOrEmpty(postAdapter.getItem(
                            postAdapter.getCount() - 1).getPostTime());

                    if (StringUtils.isEmptyString(loadTime)) {
                        return;
                    }
                    // Type 0 equals postTab, so getLoadedIds compares post times.
                    loadPosts(loadTime, getLoadedIds(postAdapter, 0), false);
                }
            }
        });

        postListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    final int position, long id) {
                // The item comes from parent.getAdapter() rather than postAdapter because a
                // ListView with a footer wraps its adapter; a tap on the footer row yields a null
                // item, which the check below ignores.
                TopicEntity entity = (TopicEntity)(parent.getAdapter()).getItem(position);
                if (entity == null){
                    return ;
                }
                Intent intent = new Intent(SelfDailyActivity.this, TopicDetailActivity.class);
                intent.putExtra("topicDetailAtyId", StringUtils.toStringOrEmpty(entity.getId()));
                // Item taps send type 1 to the detail screen; onCommentClick's no-source branch
                // sends type 2.
                intent.putExtra("topicDetailAtyType", 1);
                // postTab+4 = 4, the post adapter's mode.
                intent.putExtra("topicDetailDelPost", postTab+4);
                SelfDailyActivity.this.startActivity(intent);
                // Tag tag_post_reload is set to 1 on postListView after the detail screen is
                // opened.
                postListView.setTag(ResourceIds.id.tag_post_reload, 1);
            }
        });

        likeListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    final int position, long id) {
                TopicEntity entity = (TopicEntity)(parent.getAdapter()).getItem(position);
                if (entity == null){
                    return ;
                }
                Intent intent = new Intent(SelfDailyActivity.this, TopicDetailActivity.class);
                intent.putExtra("topicDetailAtyId", StringUtils.toStringOrEmpty(entity.getId()));
                intent.putExtra("topicDetailAtyType", 1);
                // postTab+6 = 6, the like adapter's mode; the reload tag below is still set on
                // postListView.
                intent.putExtra("topicDetailDelPost", postTab+6);
                SelfDailyActivity.this.startActivity(intent);
                postListView.setTag(ResourceIds.id.tag_post_reload, 1);
            }
        });

        commentRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Comment and like refreshes pass true, while the post refresh passes false and so
                // skips the progress dialog and the stored copy.
                loadComments("", "", true);
            }
        });

        postRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPosts("","", false);
            }
        });

        likeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadLikes("", "", true);
            }
        });

        // Each footer tap acts only when its adapter already holds rows, and then requests the
        // page after the last row's time; an empty time sends no request.
        if (postFootView != null) {
            postFootView.setFootClickCallback(new FootView.OnFootClickListener() {
                @Override
                public void onFootClick() {
                    if (postAdapter != null && !StringUtils.isEmptyList(postAdapter.getData())){
                        if (postAdapter.getData().size() <= 0) {
                            loadPosts("","", false);
                        }
                        else{
                            String loadTime = StringUtils.toStringOrEmpty(postAdapter.getItem(
                                    postAdapter.getCount() - 1).getPostTime());
                            if (!StringUtils.isEmptyString(loadTime)){
                                loadPosts(loadTime, getLoadedIds(postAdapter,0), false);
                            }
                        }
                    }
                }
            });
        }
        if (commentFootView != null) {
            commentFootView.setFootClickCallback(new FootView.OnFootClickListener() {
                @Override
                public void onFootClick() {
                    if (commentAdapter != null && !StringUtils.isEmptyList(commentAdapter.getData())){
                        if (commentAdapter.getData().size() <= 0){
                            loadComments("", "", true);
                        }
                        else{
                            String loadTime = StringUtils.toStringOrEmpty(commentAdapter.getItem(
                                    commentAdapter.getCount() - 1).getReplyTime());
                            if (!StringUtils.isEmptyString(loadTime)){
                                loadComments(loadTime, getLoadedIds(commentAdapter,2), false);
                            }
                        }
                    }
                }
            });
        }
        if (likeFootView != null) {
            likeFootView.setFootClickCallback(new FootView.OnFootClickListener() {
                @Override
                public void onFootClick() {
                    if (likeAdapter != null && !StringUtils.isEmptyList(likeAdapter.getData())) {
                        if (likeAdapter.getData().size() <= 0){
                            loadLikes("", "", true);
                        }
                        else {
                            String loadTime = StringUtils.toStringOrEmpty(likeAdapter.getItem(
                                    likeAdapter.getCount() - 1).getPostLikeTime());
                            if (!StringUtils.isEmptyString(loadTime)) {
                                loadLikes(loadTime, getLoadedIds(likeAdapter,likeTab-1), false);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 返回与重新请求按钮的点击监听
     * */
    private View.OnClickListener invokeIntentMethod(){
        // Back finishes the activity and then logs the back event; retry rebuilds everything
        // through setTitleBarColor.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == ResourceIds.id.iv_left){
                    finish();
                    EventTracker.onSelfDailyBack(SelfDailyActivity.this);
                }
                else if (v.getId() == ResourceIds.id.btn_again_request){
                    setTitleBarColor();
                }
            }
        };
    }

    /**
     * lastTime and loadIds form the paging cursor, empty for the first page. isShowProgress
     * controls both the progress dialog and whether the per-user stored copy is read and written.
     */
    private void loadPosts(final String lastTime, final String loadIds, final boolean isShowProgress){
        // While the footer is loading, a second call starts no request and only stops the refresh
        // animation, so pulls during a load cannot stack requests.
        if (postFootView != null && !postFootView.isLoading()) {
            postFootView.showLoading();
            // The footer is hidden for a first-page load and shown while paging further down.
            if (StringUtils.isEmptyString(lastTime)) {
                postFootView.setVisibility(View.GONE);
            }
            else {
                postFootView.setVisibility(View.VISIBLE);
            }

            ApiRequests.getMyPosts(lastTime, loadIds, new MHRCallbackListener<MyPostsBean>() {
                @Override
                public void onPreExecute() {
                    // The progress dialog is shown only for a first page with the flag set; the
                    // other callbacks call hideProgress whether or not it was shown.
                    if (StringUtils.isEmptyString(lastTime) && isShowProgress) {
                        showProgress();
                    }
                }

                @Override
                public MyPostsBean onAsyncPreRequest() {
                    MyPostsBean bean = null;
                    if (isShowProgress) {
                        // The key ends with the user id, so each account reads its own stored copy
                        // of the post list.
                        bean = (MyPostsBean) loadSerializable("selfDailyActivity_getMyPosts_" + UserSession.getUserId());
                    }
                    return bean;
                }

                @Override
                public void onAsyncPreSuccess(MyPostsBean result) {
                    if (isShowProgress) {
                        // The result is saved under the same per-user key that onAsyncPreRequest
                        // reads.
                        saveSerializable(result, "selfDailyActivity_getMyPosts_" + UserSession.getUserId());
                    }
                }

                @Override
                public void onSuccess(MyPostsBean myPostsBean) {
                    hideProgress();
                    if (postListView != null) {    // 关闭刷新动画
                        stopRefreshing(postRefreshLayout);
                    }
                    if (myPostsBean != null) {
                        // An empty page puts the footer in its error state and shows it. On a
                        // first page the adapter is also cleared, so rows left from an earlier
                        // load disappear.
                        if (myPostsBean.getResult().size() <= 0) {
                            if (postFootView != null) {
                                postFootView.showError();
                                postFootView.setVisibility(View.VISIBLE);
                            }
                            if (StringUtils.isEmptyString(lastTime)){
                                postAdapter.clear();
                            }
                        }
                        else{
                            // HotTopicEntity turns the response into topic entities; a first page
                            // replaces the adapter data and a later page is appended.
                            HotTopicEntity topicEntity = new HotTopicEntity(myPostsBean);
                            if (StringUtils.isEmptyString(lastTime)){
                                postAdapter.setData(topicEntity.getResult());
                            }else {
                                postAdapter.addData(topicEntity.getResult());
                            }
                            // The footer is set to its no-more state after every non-empty page.
                            postFootView.showNoMore();
                        }
                    }
                }

                @Override
                public void onCustomException(String errorStatus, String errorMessage) {
                    hideProgress();
                    if (postFootView != null) {
                        postFootView.showIdle();
                    }
                    if (postListView != null) {
                        stopRefreshing(postRefreshLayout);
                    }
                    // The toast is skipped while the no-network view is showing.
                    if (errorView.getVisibility() == View.GONE) {
                        ToastUtils.show(StringUtils.toStringOrEmpty(errorMessage),
                                ToastUtils.ToastPersonType.FAILURE);
                    }
                }

                @Override
                public void onFailure(HttpException e) {
                    hideProgress();
                    if (postFootView != null){
                        postFootView.showIdle();
                    }
                    if (e != null) {
                        if (errorView.getVisibility() == View.GONE) {
                            ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()),
                                    ToastUtils.ToastPersonType.FAILURE);
                        }
                    }
                    if (postListView != null){
                        stopRefreshing(postRefreshLayout);
                    }
                }

                @Override
                public void onOver(){
                    // Picks the empty layout or the list from the adapter's row count. An empty
                    // first page, or a failed load while the list is empty, therefore leaves the
                    // empty image showing.
                    if (postAdapter != null){
                        if (postAdapter.getData().size() <= 0){
                            postEmptyLayout.setVisibility(View.VISIBLE);
                            postListView.setVisibility(View.GONE);
                        }
                        else {
                            postEmptyLayout.setVisibility(View.GONE);
                            postListView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
        else{
            // The busy branch still stops the spinner, so a pull-to-refresh during a running load
            // does not leave it spinning.
            if (postListView != null){
                stopRefreshing(postRefreshLayout);
            }
        }
    }

    /**
     * Follows loadPosts, but the stored copy is read and saved whenever lastTime is empty, and it
     * neither changes footer visibility nor shows the progress dialog.
     */
    private void loadLikes(final String lastTime, final String loadIds, boolean isShowProgress){
        if (likeFootView != null && !likeFootView.isLoading()) {
            likeFootView.showLoading();

            ApiRequests.getMyLikes(lastTime, loadIds, new MHRCallbackListener<MyPostsBean>() {

                @Override
                public MyPostsBean onAsyncPreRequest() {
                    MyPostsBean bean = null;
                    if (StringUtils.isEmptyString(lastTime)) {
                        bean = (MyPostsBean) loadSerializable("selfDailyActivity_getMyLikes_" + UserSession.getUserId());
                    }
                    return bean;
                }

                @Override
                public void onAsyncPreSuccess(MyPostsBean result) {
                    if (StringUtils.isEmptyString(lastTime)) {
                        saveSerializable(result, "selfDailyActivity_getMyLikes_" + UserSession.getUserId());
                    }
                }

                @Override
                public void onSuccess(MyPostsBean myPostsBean) {
                    if (likeListView != null) {    // 关闭刷新动画
                        stopRefreshing(likeRefreshLayout);
                    }
                    if (myPostsBean != null) {
                        // An empty page sets the footer's error state without changing its
                        // visibility; a first page also clears the adapter.
                        if (myPostsBean.getResult().size() <= 0) {
                            if (likeFootView != null) {
                                likeFootView.showError();
                            }
                            if (StringUtils.isEmptyString(lastTime)){
                                likeAdapter.clear();
                            }
                        }
                        else{
                            HotTopicEntity topicEntity = new HotTopicEntity(myPostsBean);
                            if (StringUtils.isEmptyString(lastTime)){
                                likeAdapter.setData(topicEntity.getResult());
                            }else {
                                likeAdapter.addData(topicEntity.getResult());
                            }
                            // The footer is set to its no-more state after every non-empty page.
                            likeFootView.showNoMore();
                        }
                    }
                }

                @Override
                public void onCustomException(String errorStatus, String errorMessage) {
                    if (errorView.getVisibility() == View.GONE) {
                        ToastUtils.show(StringUtils.toStringOrEmpty(errorMessage),
                                ToastUtils.ToastPersonType.FAILURE);
                    }
                    if (likeFootView != null) {
                        likeFootView.showIdle();
                    }
                    if (likeListView != null) {
                        stopRefreshing(likeRefreshLayout);
                    }
                }

                @Override
                public void onFailure(HttpException e) {
                    if (likeFootView != null){
                        likeFootView.showIdle();
                    }
                    if (e != null) {
                        if (errorView.getVisibility() == View.GONE) {
                            ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()),
                                    ToastUtils.ToastPersonType.FAILURE);
                        }
                    }
                    if (likeListView != null){
                        stopRefreshing(likeRefreshLayout);
                    }
                }

                @Override
                public void onOver(){
                    // Re-checks the like list after the load, which also covers rows removed by
                    // unlike.
                    if (likeAdapter != null){
                        if (likeAdapter.getData().size() <= 0){
                            likeEmptyLayout.setVisibility(View.VISIBLE);
                            likeListView.setVisibility(View.GONE);
                        }
                        else {
                            likeEmptyLayout.setVisibility(View.GONE);
                            likeListView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
        else{
            if (likeListView != null){
                stopRefreshing(likeRefreshLayout);
            }
        }
    }

    /**
     * Follows loadLikes but requests comments as a GetMyCommentBean, which HotTopicEntity also
     * accepts; the stored copy is used whenever lastTime is empty.
     */
    private void loadComments(final String lastTime, final String loadIds, boolean isShowProgress){
        if (commentFootView != null && !commentFootView.isLoading()) {
            commentFootView.showLoading();

            ApiRequests.getMyComments(lastTime, loadIds, new MHRCallbackListener<GetMyCommentBean>() {

                @Override
                public GetMyCommentBean onAsyncPreRequest() {
                    GetMyCommentBean bean = null;
                    if (StringUtils.isEmptyString(lastTime)) {
                        bean = (GetMyCommentBean) loadSerializable("selfDailyActivity_getMyComments_" + UserSession.getUserId());
                    }
                    return bean;
                }

                @Override
                public void onAsyncPreSuccess(GetMyCommentBean result) {
                    if (StringUtils.isEmptyString(lastTime)) {
                        saveSerializable(result, "selfDailyActivity_getMyComments_" + UserSession.getUserId());
                    }
                }

                @Override
                public void onSuccess(GetMyCommentBean result) {
                    if (commentListView != null) {    // 关闭刷新动画
                        stopRefreshing(commentRefreshLayout);
                    }
                    if (result != null) {
                        // An empty page sets the footer's error state; a first page also clears
                        // the comment list.
                        if (result.getResult().size() <= 0){
                            if (commentFootView != null) {
                                commentFootView.showError();
                            }
                            if (StringUtils.isEmptyString(lastTime)){
                                commentAdapter.clear();
                            }
                        }
                        else{
                            HotTopicEntity topicEntity = new HotTopicEntity(result);
                            if (StringUtils.isEmptyString(lastTime)){
                                commentAdapter.setData(topicEntity.getResult());
                            }else {
                                commentAdapter.addData(topicEntity.getResult());
                            }
                            // The footer is set to its no-more state after every non-empty page.
                            commentFootView.showNoMore();
                        }
                    }
                }

                @Override
                public void onCustomException(String errorStatus, String errorMessage) {
                    if (errorView.getVisibility() == View.GONE) {
                        ToastUtils.show(StringUtils.toStringOrEmpty(errorMessage),
                                ToastUtils.ToastPersonType.FAILURE);
                    }
                    if (commentFootView != null) {
                        commentFootView.showIdle();
                    }
                    if (commentListView != null) {
                        stopRefreshing(commentRefreshLayout);
                    }
                }

                @Override
                public void onFailure(HttpException e) {
                    if (commentFootView != null){
                        commentFootView.showIdle();
                    }
                    if (e != null) {
                        if (errorView.getVisibility() == View.GONE) {
                            ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()),
                                    ToastUtils.ToastPersonType.FAILURE);
                        }
                    }
                    if (commentListView != null){
                        stopRefreshing(commentRefreshLayout);
                    }
                }

                @Override
                public void onOver(){
                    // Shows the comment empty layout when no rows remain.
                    if (commentAdapter != null){
                        if (commentAdapter.getData().size() <= 0){
                            commentEmptyLayout.setVisibility(View.VISIBLE);
                            commentListView.setVisibility(View.GONE);
                        }
                        else {
                            commentEmptyLayout.setVisibility(View.GONE);
                            commentListView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
        else{
            if (commentListView != null){
                stopRefreshing(commentRefreshLayout);
            }
        }
    }

    /**
     * 赞贴方法
     * */
    private void praisePost(final TopicEntity entity, final String id, final RelativeLayout praiseLayout){
        // An empty id sends no request, which also leaves praiseLayout disabled as the caller set
        // it.
        if (StringUtils.isEmptyString(id)){
            return ;
        }
        ApiRequests.likePost(id, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> result) {
                if (result == null){
                    return ;
                }
                // On a non-null result the layout is re-enabled, the entity is marked liked and
                // its count goes up by one, e.g. 7 becomes 8.
                praiseLayout.setEnabled(true);
                entity.setAlreadyLiked(true);
                entity.setZanTotal(entity.getZanTotal()+1);
                if (classifyView != null) {
                    // 0 equals postTab: on the post tab only the visible matching row is
                    // re-rendered, and on the like tab the whole adapter is notified.
                    if (classifyView.getCurSelect() == 0){
                        refreshItemView(postListView, id, postAdapter);
                    }
                    else if (classifyView.getCurSelect() == likeTab && likeAdapter != null){
                        likeAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onCustomException(String errorStatus, String errorMessage) {
                // Both failure paths re-enable the layout so the user can tap again, and show the
                // error text as a failure toast.
                praiseLayout.setEnabled(true);
                ToastUtils.show(StringUtils.toStringOrEmpty(errorMessage),
                        ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                praiseLayout.setEnabled(true);
                if (e != null){
                    ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()),
                            ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    /**
     * 取消赞贴方法
     * */
    private void unpraisePost(final TopicEntity entity, final String id, final RelativeLayout praiseLayout){
        // An empty id sends no request.
        if (StringUtils.isEmptyString(id)){
            return ;
        }
        ApiRequests.unlikePost(id, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> result) {
                // The layout is re-enabled before the null check, so a null result still frees the
                // button.
                praiseLayout.setEnabled(true);
                if (result == null){
                    return ;
                }
                entity.setAlreadyLiked(false);
                // The count goes down by one, e.g. 8 becomes 7, and the entity is marked not
                // liked.
                entity.setZanTotal(entity.getZanTotal()-1);
                if (classifyView != null) {
                    if (classifyView.getCurSelect() == postTab){
                        refreshItemView(postListView, id, postAdapter);
                    }
                    else if (classifyView.getCurSelect() == likeTab && likeAdapter != null){
                        // On the like tab an unliked post no longer belongs in the list, so it is
                        // removed at the position the entity carries.
                        likeAdapter.removeAt(entity.getPosition());
                        likeAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onCustomException(String errorStatus, String errorMessage) {
                praiseLayout.setEnabled(true);
                ToastUtils.show(StringUtils.toStringOrEmpty(errorMessage),
                        ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                praiseLayout.setEnabled(true);
                if (e != null){
                    ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()),
                            ToastUtils.ToastPersonType.FAILURE);
                }
            }

            @Override
            public void onOver(){
                // Runs the like tab's empty check, so removing the last liked row shows the empty
                // image.
                if (likeAdapter != null){
                    if (likeAdapter.getData().size() <= 0){
                        likeEmptyLayout.setVisibility(View.VISIBLE);
                        likeListView.setVisibility(View.GONE);
                    }
                    else {
                        likeEmptyLayout.setVisibility(View.GONE);
                        likeListView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * One instance per tab, given the loop index as tabType. tabType only chooses the analytics
     * event: 0 is the post tab and 2 the like tab, and the comment tab (1) logs none of these
     * events.
     */
    private class PostActionListener implements TopicAdapter.TopicActionListener {
        int tabType;
        public PostActionListener(int position){
            tabType = position;
        }

        @Override
        public void onLikeClick(final TopicEntity entity, final RelativeLayout praiseTv) {
            if (entity == null){
                return ;
            }
            // The layout is disabled before the request to block repeated taps; every response
            // path of praisePost re-enables it.
            praiseTv.setEnabled(false);
            praisePost(entity, entity.getId(), praiseTv);
            if (tabType == 0){
                EventTracker.onSelfPostPraise(SelfDailyActivity.this);
            }
            if (tabType == 2){
                EventTracker.onSelfLikePraise(SelfDailyActivity.this);
            }
        }

        @Override
        public void onUnlikeClick(final TopicEntity entity, final RelativeLayout praiseTv) {
            if (entity == null){
                return ;
            }
            // Disabled here for the same reason; unpraisePost's callbacks re-enable it.
            praiseTv.setEnabled(false);
            unpraisePost(entity, entity.getId(), praiseTv);
            if (tabType == 0){
                EventTracker.onSelfPostPraise(SelfDailyActivity.this);
            }
            if (tabType == 2){
                EventTracker.onSelfLikePraise(SelfDailyActivity.this);
            }
        }

        @Override
        public void onCommentClick(TopicEntity entity) {
            if (entity == null){
                return ;
            }
            // A source club bean sends manga sources to DetailActivity by manga id and other
            // sources to TopicDetailActivity. Entities without one open their own topic with type
            // 2.
            if (entity.getSourceClubBean() != null){
                if (entity.getSourceClubBean().isManga()){
                    Intent intent = new Intent(SelfDailyActivity.this, DetailActivity.class);
                    intent.putExtra("mangaId", entity.getSourceClubBean().getIntMangaId());
                    SelfDailyActivity.this.startActivity(intent);
                }
                else {
                    Intent intent = new Intent(SelfDailyActivity.this, TopicDetailActivity.class);
                    // The source's post id is used when it is non-empty; otherwise the entity's
                    // own id is used.
                    if (StringUtils.isEmptyString(StringUtils.toStringOrEmpty(entity.getSourceClubBean().getPostId()))) {
                        intent.putExtra("topicDetailAtyId", entity.getId());
                    }else {
                        intent.putExtra("topicDetailAtyId", entity.getSourceClubBean().getPostId());
                    }
                    // The delete-mode extra is 4 on the post tab and likeTab+4 = 6 on the like
                    // tab, matching those adapters' modes; other tabs send none.
                    if (classifyView.getCurSelect() == 0){
                        intent.putExtra("topicDetailDelPost", postTab+4);
                    }
                    else if (classifyView.getCurSelect() == likeTab){
                        intent.putExtra("topicDetailDelPost", likeTab+4);
                    }
                    SelfDailyActivity.this.startActivity(intent);
                    postListView.setTag(ResourceIds.id.tag_post_reload, 1);
                }
            }
            else{
                Intent intent = new Intent(SelfDailyActivity.this, TopicDetailActivity.class);
                intent.putExtra("topicDetailAtyType", 2);
                intent.putExtra("topicDetailAtyId", StringUtils.toStringOrEmpty(entity.getId()));
                // Same tab rule as above: 4 on the post tab and 6 on the like tab.
                if (classifyView.getCurSelect() == 0){
                    intent.putExtra("topicDetailDelPost", postTab+4);
                }
                else if (classifyView.getCurSelect() == likeTab){
                    intent.putExtra("topicDetailDelPost", likeTab+4);
                }
                SelfDailyActivity.this.startActivity(intent);
                postListView.setTag(ResourceIds.id.tag_post_reload, 1);
            }
            // The event is logged after the detail screen starts, whichever branch opened it.
            if (tabType == 0){
                EventTracker.onSelfPostComment(SelfDailyActivity.this);
            }
            if (tabType == 2){
                EventTracker.onSelfLikeComment(SelfDailyActivity.this);
            }
        }

        @Override
        public void onDeleteClick(final TopicEntity entity, final int position) {
            if (entity == null){
                return ;
            }
            // Deletion runs only after the user confirms; the reply removes the row by topic id.
            final ConfirmDialog confirmDialog = new ConfirmDialog(SelfDailyActivity.this);
            confirmDialog.setContent(getString(ResourceIds.string.str_comment_delete));
            confirmDialog.setLeftButton(getString(ResourceIds.string.str_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setRightButton(getString(ResourceIds.string.str_confirm_d), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    deleteComment(entity.getId(), position);
                }
            });
            // The dialog is shown only if it is not already showing.
            if (confirmDialog != null && !confirmDialog.isShowing()){
                confirmDialog.show();
            }
        }
    }

    /**
     * 删除评论
     * */
    private void deleteComment(final String id, final int position){
        // The progress dialog is shown before the request, and each response callback hides it.
        showProgress();
        ApiRequests.deleteComment(id, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> result) {
                hideProgress();
                if (result == null){
                    return ;
                }
                // The server's "message" entry from the result map is shown as a success toast.
                ToastUtils.show(StringUtils.toStringOrEmpty(result.get("message")),
                        ToastUtils.ToastPersonType.SUCCEED);
                if (commentAdapter != null){
                    // The row is removed by id, not by the list position passed in.
                    for (int i = 0; i < commentAdapter.getData().size(); i++) {
                        if (StringUtils.isEqual(id, commentAdapter.getData().get(i).getId())) {
                            commentAdapter.removeAt(i);
                            break;
                        }
                    }
                }
                // The adapter is notified after the id scan, whether or not a matching row was
                // found.
                commentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCustomException(String errorStatus, String errorMessage) {
                hideProgress();
                ToastUtils.show(StringUtils.toStringOrEmpty(errorMessage),
                        ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                hideProgress();
                if (e != null){
                    ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()),
                            ToastUtils.ToastPersonType.FAILURE);
                }
            }

            @Override
            public void onOver(){
                // Shows the comment empty layout once the last comment has been deleted.
                if (commentAdapter != null){
                    if (commentAdapter.getData().size() <= 0){
                        commentEmptyLayout.setVisibility(View.VISIBLE);
                        commentListView.setVisibility(View.GONE);
                    }
                    else {
                        commentEmptyLayout.setVisibility(View.GONE);
                        commentListView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 获得哪些帖子已经加载过（type：0 发帖时间，2 回复时间，其他 点赞时间）
     * */
    private String getLoadedIds(TopicAdapter adapter, int type){
        // Collects the ids of the trailing rows that share the last row's time. Example with post
        // times [a 10:00, b 10:05, c 10:05]: c sets the time and is added, b matches and is added,
        // a differs and stops the loop, giving ["c", "b"].
        ArrayList<String> idArrayList = new ArrayList<String>();
        String tempTime = "";
        String time = "";
        // Walks from the last row back toward the first, so only the newest-loaded tail is
        // examined; an empty adapter returns "[]".
        for (int i = adapter.getData().size()-1 ; i>=0; i--) {
            // While tempTime is still empty, the row being read sets the reference time and its id
            // is always kept.
            if (StringUtils.isEmptyString(tempTime)){
                if (type == postTab){
                    tempTime = adapter.getItem(i).getPostTime();
                }
                else if (type == 2){
                    tempTime = adapter.getItem(i).getReplyTime();
                }
                else{
                    tempTime = adapter.getItem(i).getPostLikeTime();
                }
                // Each id is wrapped in double quotes, so the final list reads like a JSON array
                // of strings.
                idArrayList.add("\""+ adapter.getItem(i).getId() + "\"");
            }
            else{
                if (type == postTab){
                    time = adapter.getItem(i).getPostTime();
                }
                else if (type == 2){
                    time = adapter.getItem(i).getReplyTime();
                }
                else{
                    time = adapter.getItem(i).getPostLikeTime();
                }
                // A result of 0 from compareTime means the row has the same time as the reference
                // and its id is kept.
                if ( TimeUtils.compareTime(tempTime, time) == 0){
                    idArrayList.add("\""+ adapter.getItem(i).getId() + "\"");
                }
                else{
                    // The first row with a different time ends the scan.
                    break;
                }
            }
        }
        // ArrayList.toString joins the entries with ", " inside square brackets.
        return idArrayList.toString();
    }

    /**
     * 刷新子项
     * */
    private void refreshItemView(ListView mlistView, String id, TopicAdapter adapter) {
        if (mlistView != null) {
            // Only the visible range is searched; rows off screen are re-bound normally when they
            // scroll back into view.
            int start = mlistView.getFirstVisiblePosition();
            int end = mlistView.getLastVisiblePosition();
            for (int i = start; i <= end; i++) {
                if (mlistView.getItemAtPosition(i) != null && id.equals(((TopicEntity)
                        mlistView.getItemAtPosition(i)).getId())) {
                    // ListView children are numbered from the first visible row, so item 7 with
                    // first visible 5 is child 2.
                    View view = mlistView.getChildAt(i - start);
                    if (adapter != null) {
                        // Calling getView with the existing row view re-binds that one row in
                        // place instead of notifying the whole adapter.
                        adapter.getView(i, view, mlistView);
                    }
                    return;
                }
            }
        }
    }

    /**
     * 停止刷新动画
     * */
    private void stopRefreshing(final SwipeRefreshLayout refreshLayout){
        // The reset is posted through runOnUiThread, so callers need not already be on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

}
