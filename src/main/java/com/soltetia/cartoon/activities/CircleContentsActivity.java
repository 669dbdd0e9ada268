/*
 * Shows one club page: a header with cover, post and member counts, a description, and join, sign
 * and read buttons, above a paged list of posts with ads mixed in. initData finds and sizes the
 * views and calls initContent, which attaches the adapter, takes the club id from the intent and
 * starts both loads. Club detail comes from requestClubDetail and fills the header and the
 * mIsJoined and mIsSigned flags, which the click handler and the join, quit and sign calls keep in
 * step with the buttons. Posts load in two steps: requestPosts fetches ad settings first and then
 * calls requestPostList, and later pages call requestPostList directly with a time cursor. A
 * scroll listener fades the title bar from clear over the cover to solid as the header scrolls
 * away.
 */
package com.soltetia.cartoon.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.TopicAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.AdstrategyBean;
import com.soltetia.cartoon.bean.ClubDetailBean;
import com.soltetia.cartoon.bean.GetPostsByClubBean;
import com.soltetia.cartoon.common.analytics.AdStatistics;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.dialog.ConfirmDialog;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.VerifyUtils;
import com.soltetia.cartoon.common.utils.MustPayChecker;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.common.utils.EmojiUtils;
import com.soltetia.cartoon.common.utils.AdRouter;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.RotateLoading;
import com.soltetia.cartoon.common.view.adview.HotTopicAdView;
import com.soltetia.cartoon.common.view.adview.HotTopicAdDescriptor;
import com.soltetia.cartoon.entity.AdEntity;
import com.soltetia.cartoon.entity.ClubDetailEntity;
import com.soltetia.cartoon.entity.ClubInfoEntity;
import com.soltetia.cartoon.entity.HotTopicEntity;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.entity.TopicEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.HistoryStore;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 圈子详情页
 *
 */
@SuppressWarnings("deprecation")
@SuppressLint({ "InflateParams", "NewApi" })
public class CircleContentsActivity extends BaseActivity {

    // Same view as mTitleView (both are R.id.rl_title); the scroll listener changes its background
    // alpha.
    private RelativeLayout mTitleLayout;    // 顶部半透明布局
    private ImageView mBackImage;
    private ImageView mShareImage;
    private TextView mTitleText;
    private View mTitleLine;
    private View mTitleView;

    private View mReadingLine;
    private FootView mFootView;
    private ImageView mTitleBgImage;// 头部虚化背景图
    private RelativeLayout mHeadLayout;// 标题背景头部布局
    private TextView mPostNumberText;// 左部数量
    private TextView mMemberNumberText;// 右部数量
    private RelativeLayout mDescriptionLayout;// 圈子描述布局
    private TextView mDescriptionText;// 圈子描述文字
    private ImageView mDescriptionDownImage;// 描述右侧向下箭头
    private SimpleDraweeView mCoverImage;// 漫画图片
    private RotateLoading mLoading;// 图片加载动画
    private FrameLayout mTitleFrame;
    private LinearLayout mOptionLayout;// 带分割线操作按钮底部布局
    private RelativeLayout mReadingLayout;// 阅读按钮
    private RelativeLayout mAddLayout;// 添加布局按钮
    private RelativeLayout mSignLayout;// 签到布局按钮
    private TextView mAddText;// 添加按钮文字
    private TextView mSignText;// 签到按钮文字
    private TextView mReadingText;// 阅读按钮文字
    private ImageView mSuspendedImage;// 悬浮按钮
    private ImageView mDescriptionLine;// 描述分割线
    private SwipeRefreshLayout mRefreshLayout;//帖子滑动布局组件
    private ListView mTopicListView;// 小贴列表
    private TopicAdapter mTopicAdapter;// 小贴帖适配器

    // Mirrors the add button's look. It is set from club detail and changed by doJoin and doQuit,
    // and it decides whether a tap joins or asks to quit.
    private boolean mIsJoined = false;// 是否添加
    // Mirrors the sign button's look. When true, taps on the sign button only send the tracking
    // event.
    private boolean mIsSigned = false;// 是否签到
    private ClubInfoEntity mClubInfo;// 圈子信息实体
    // Null until the first detail load succeeds. The read button, member count updates and
    // onResume all check it before use.
    private ClubDetailEntity mClubDetail;// 圈子详情实体
    private String mClubId = "";// 圈子Id
    // Header height in pixels, computed in initData. Half of it is the scroll distance over which
    // the title bar fades in.
    private int mTitleHeight = 0;// 头部标题背景高度
    // Guard for requestPosts. It is set before the ad request and cleared only in the post list
    // callbacks, so a refresh during a load is dropped.
    private boolean mIsRequestingPosts = false;// 是否在请求帖子列表
    // Reset to null at the start of each requestPosts. It is filled only if the ad request
    // succeeds, so posts are laid out without ads when it does not.
    private AdEntity mPostListAd = null;/** 帖子列表广告**/

    @Override
    protected int getLayoutId() {
        return R.layout.activity_circle_contents;
    }

    @Override
    protected void initData() {
        // 标题背景
        mTitleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        mTitleBgImage = (ImageView) findViewById(R.id.iv_title_bg);
        mTitleView = findViewById(R.id.rl_title);
        mTitleLine = findViewById(R.id.v_line);
        mShareImage = (ImageView) findViewById(R.id.iv_right);
        mTitleText = (TextView) findViewById(R.id.tv_title);
        mBackImage = (ImageView) findViewById(R.id.iv_left);

        mRefreshLayout=(SwipeRefreshLayout) findViewById(R.id.srl_two_circle_topic);
        mRefreshLayout.setColorSchemeResources(R.color.color_8);
        mTopicListView = (ListView) findViewById(R.id.lv_two_circle_topic);
        mSuspendedImage=(ImageView) findViewById(R.id.iv_suspended_club);
        // 添加头部
        mHeadLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.lv_head_circle_contents, null);
        mTitleFrame = (FrameLayout) mHeadLayout.findViewById(R.id.fl_title);
        mCoverImage = (SimpleDraweeView) mHeadLayout.findViewById(R.id.sdv_image);
        mLoading = (RotateLoading) mHeadLayout.findViewById(R.id.loading_circle);
        mPostNumberText = (TextView) mHeadLayout.findViewById(R.id.tv_left_number);
        mMemberNumberText = (TextView) mHeadLayout.findViewById(R.id.tv_right_number);
        mDescriptionLayout = (RelativeLayout) mHeadLayout.findViewById(R.id.rl_club_description);
        mDescriptionLayout.setVisibility(View.GONE);
        mDescriptionText = (TextView) mHeadLayout.findViewById(R.id.tv_club_description);
        mDescriptionDownImage = (ImageView) mHeadLayout.findViewById(R.id.iv_club_description_down);
        mDescriptionLine=(ImageView) mHeadLayout.findViewById(R.id.v_lines);
        mOptionLayout = (LinearLayout) mHeadLayout.findViewById(R.id.ll_club_option);
        mReadingLine=mHeadLayout.findViewById(R.id.v_reading_lines);
        mReadingLayout = (RelativeLayout) mHeadLayout.findViewById(R.id.rl_club_reading);
        mAddLayout = (RelativeLayout) mHeadLayout.findViewById(R.id.rl_club_add);
        mSignLayout = (RelativeLayout) mHeadLayout.findViewById(R.id.rl_club_sign);
        mAddText = (TextView) mHeadLayout.findViewById(R.id.tv_club_add);
        mSignText = (TextView) mHeadLayout.findViewById(R.id.tv_club_sign);
        mReadingText = (TextView) mHeadLayout.findViewById(R.id.tv_club_reading);

        // Sizes the header frame to full screen width and a fixed fraction of it. For example, a
        // 1080 px wide screen gives (int)(1080 × 0.50666666) = 547 px.
        RelativeLayout.LayoutParams titleParam = (RelativeLayout.LayoutParams) mTitleFrame.getLayoutParams();
        titleParam.width = ManhuarenApplication.getScreenWidth();
        mTitleHeight = (int) (ManhuarenApplication.getScreenWidth() * 0.50666666f);
        titleParam.height = mTitleHeight;
        mTitleFrame.setLayoutParams(titleParam);
        // 空点击（滚动穿透）
        mTitleFrame.setOnClickListener(null);
        // 底部声明
        mFootView = new FootView(this);

        mTitleText.setVisibility(View.VISIBLE);
        mBackImage.setVisibility(View.VISIBLE);
        mShareImage.setVisibility(View.INVISIBLE);
        // Moves the pull-to-refresh spinner's end position down by a dimension resource so it
        // appears below the title bar rather than behind it.
        mRefreshLayout.setProgressViewOffset(false, 0, (int) getResources().getDimension(com.yingqidm.pay.R.dimen.space_60));

        initContent();
    }

    /**
     * 初始化
     */
    private void initContent() {
        // Starts in the light style (transparent bar, white icons and title) because the header is
        // fully visible on entry. The scroll listener switches styles later.
        mTitleLine.setBackgroundResource(android.R.color.transparent);
        mTitleView.setBackgroundColor(Color.TRANSPARENT);
        mBackImage.setImageResource(R.mipmap.icon_white_back);
        mShareImage.setImageResource(R.mipmap.btn_black_share);
        mTitleText.setTextColor(Color.WHITE);
        mTopicAdapter = new TopicAdapter(this, 2);
        mTopicAdapter.setListener(new TopicActionHandler());
        // The header and footer are added before setAdapter, so list position 0 is the header and
        // adapter index = list position − 1. refreshItem relies on this.
        mTopicListView.addHeaderView(mHeadLayout);
        mTopicListView.addFooterView(mFootView);
        mTopicListView.setAdapter(mTopicAdapter);

        // A serialized club object in the intent takes precedence over the plain clubId extra.
        // When neither yields an id, nothing is loaded.
        mClubInfo = (ClubInfoEntity) this.getIntent().getSerializableExtra("circleInformation");
        mClubId = StringUtils.filterNull(getIntent().getStringExtra("clubId"));
        if (mClubInfo != null) {
            mClubId = StringUtils.filterNull(mClubInfo.getId());
        }
        if (!StringUtils.isEmpty(mClubId)) {
            // The first detail load shows a progress dialog. Later reloads from onResume, refresh
            // and onNewIntent pass false.
            requestClubDetail(mClubId, true);
            requestPosts(mClubId, "", "", 1);
        }
    }

    @Override
    protected void initListeners() {
        // 添加点击事件
        mDescriptionLayout.setOnClickListener(getClickListener());
        mSuspendedImage.setOnClickListener(getClickListener());
        mReadingLayout.setOnClickListener(getClickListener());
        mAddLayout.setOnClickListener(getClickListener());
        mSignLayout.setOnClickListener(getClickListener());
        mBackImage.setOnClickListener(getClickListener());
        mShareImage.setOnClickListener(getClickListener());
        mMemberNumberText.setOnClickListener(getClickListener());
        mTopicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adaptView, View view, int position, long id) {
                // The header and footer were added without data objects, so taps on them return
                // null here and are ignored.
                TopicEntity item = (TopicEntity) adaptView.getAdapter().getItem(position);
                if(item==null){
                    return;
                }
                // 正常条目
                if(item.getViewType() == 0) {
                    Intent intent = new Intent(CircleContentsActivity.this, TopicDetailActivity.class);
                    intent.putExtra("topicDetailAtyId",StringUtils.filterNull(item.getId()));
                    intent.putExtra("topicDetailAtyType", 1);
                    intent.putExtra("topicDetailDelPost",2);
                    startActivity(intent);
                    // Sets a marker tag on the list when a post detail is opened. This class only
                    // ever sets it.
                    mTopicListView.setTag(R.id.tag_post_reload,1);
                    EventTracker.trackCircleList(CircleContentsActivity.this);
                }else if (item.getViewType() == 1 && view instanceof HotTopicAdView){
                        // 广告条目
                        final HotTopicAdDescriptor adDescriptor = ((HotTopicAdView) view).getDescriptor();
                        final AdEntity.Ad.Ads ads = adDescriptor.getAds();
                        if (ads == null) {
                            return;
                        }
                        /**1.聚合广告 0.自定义广告**/
                        if (ads.getIsIntergrated() == 1) {
                            int channelEnum = AdStatistics.getChannelEnum(adDescriptor.getAdPlatform());
                            AdStatistics.onAdClick(CircleContentsActivity.this, AdStatistics.getChannelName(channelEnum), position, "manyPlatformAd", "api");
                        } else if (ads.getIsIntergrated() == 0) {// 自定义广告
                            switch (ads.getVendor()) {
                                case 1:
                                    if (ads.getGetAditem() != null) {
                                        // The position is passed as a "top-" label for routing,
                                        // alongside the ad's own route URL and parameters.
                                        AdRouter.open(CircleContentsActivity.this, ads.getAdId() + "", ads.getGetAditem().getAdRouteUrl(), ads.getGetAditem().getAdRouteParams(), "top-" + position, ads.getVendorName());
                                        AdStatistics.onAdClick(CircleContentsActivity.this, ads.getVendorPid(), position, ads.getGetAditem().getAdTitle(), ads.getVendorName());
                                    }
                                    break;
                                case 16:
                                    if (ads.getmNativeADDataRef() != null) {
                                        // For vendor code 16, the click is forwarded to the native
                                        // ad data object when it exists, and the click is reported
                                        // either way.
                                        ads.getmNativeADDataRef().onClicked(view);
                                    }
                                    AdStatistics.onAdClick(CircleContentsActivity.this, ads.getVendorPid(), position, "guangdiantong", ads.getVendorName());
                                    break;
                            }
                        }
                    }
            }
        });

        // 滑动到底部加载更多
        mTopicAdapter.setOnBottomListener(new BaseListAdapter.OnBottomListener() {
            @Override
            public void onReached(int position) {
                // Position 0 or below is ignored, so reaching the bottom of an empty or one-item
                // list does not page.
                if(position <=0){
                    return;
                }
                if(mTopicAdapter!=null){
                    // insertAds only inserts an ad before an existing element, so after a load the
                    // last item is a post. Its activate time becomes the cursor for the next page.
                    String time=StringUtils.filterNull(mTopicAdapter.getItem(mTopicAdapter.getCount()-1).getActivateTime());
                    if(!StringUtils.isEmpty(time)){
                        // Goes straight to requestPostList with mode 2, skipping the ad request.
                        // Ads are re-inserted into the grown list by the post list callback.
                        requestPostList(StringUtils.filterNull(mClubId),time,getLastIds(mTopicAdapter),2);
                    }
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!StringUtils.isEmpty(mClubId)) {
                    requestClubDetail(mClubId, false);
                    // Pull-to-refresh reloads the header silently and restarts the post list from
                    // the first page in mode 1, which allows cached data.
                    requestPosts(mClubId, "", "", 1);
                } else {
                    Logger.debug("clubId is null");
                }
            }
        });
        mTopicListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // This start value is read once, when initListeners builds this listener. It is zero
            // if mTitleHeight has not been set by then, and onScroll falls back in that case.
            int verticalMinimumDistance = mTitleHeight / 2;// /列表刷新标题渐现滑动距离
            // Once the solid bar is reached, the dark title fades in as scrollY goes from this
            // value up to 255.
            int verticalToBlack = 127;// /列表刷新标题渐隐滑动距离（verticalToBlack~verticalMinimumDistance）
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only runs while the header is the first visible row. Child 0 is then the header,
                // and its negative top is how far it has scrolled.
                if (mTopicListView.getChildAt(0) != null && (firstVisibleItem >= 0) && (firstVisibleItem < 1)) {
                    if (verticalMinimumDistance == 0) {
                        // Fallback when the start value was zero: the height of the first post row
                        // is used, and 150 if that row has no height yet either.
                        verticalMinimumDistance = mTopicListView.getChildAt(1).getHeight();
                        if (verticalMinimumDistance == 0) {
                            verticalMinimumDistance = 150;
                        }
                    }
                    // Maps scrolled pixels to 0..255 over verticalMinimumDistance. For example,
                    // with a distance of 273 and a header top of −136, the result is 136 / 273 ×
                    // 255 ≈ 127. The bar gets alpha 127 and the cover background 128.
                    int scrollY = (int)((float)(-mTopicListView.getChildAt(0).getTop()) / (float)verticalMinimumDistance * 255);
                    if (scrollY > 255) {
                        scrollY = 255;
                    }
                    mTitleLayout.setBackgroundColor(Color.argb(scrollY, 255, 220, 82));
                    setTitleBgAlpha(255 - scrollY);

                    // Light icons fade out twice as fast. At scrollY 100, titleAlpha = 255 − 200 =
                    // 55. From scrollY 128 on, scrollY × 2 ≥ 255, so it reaches 0.
                    int titleAlpha = 255 - (scrollY * 2 > 255 ? 255 : scrollY * 2);
                    // hidden out
                    if (titleAlpha > 0) {
                        setLightTitle();
                    }
                    setTitleAlpha(titleAlpha);

                    if (titleAlpha <= 0) {
                        setDarkTitle();
                        // Once the light title is gone, the dark title fades in. For example,
                        // scrollY 200 gives (200 − 127) × 2 = 146, and 255 gives 256, which is
                        // clamped to 255.
                        scrollY = (scrollY - verticalToBlack) * 2;
                        titleAlpha = (scrollY > 255 ? 255 : scrollY);
                        setTitleAlpha(titleAlpha);
                    }
                }
                // When the header has left the screen, the loop above no longer runs, so the bar
                // is forced fully opaque here.
                if (firstVisibleItem >= 1){
                    mTitleLayout.setBackgroundColor(Color.argb(255, 255, 220, 82));
                }
            }
        });

        // 底部点击刷新
        if (mFootView != null) {
            mFootView.setFootClickCallback(new FootView.OnFootClickListener() {
                @Override
                public void onFootClick() {
                    // Footer taps only do something when the list already has data. They then page
                    // from the last post in the same way as the bottom listener.
                    if(mTopicAdapter!=null && !StringUtils.isEmptyList(mTopicAdapter.getData())){
                        if(mTopicAdapter.getData().size()<=0){
                            requestPosts(mClubId, "", "", 1);
                        }else{
                            String time=StringUtils.filterNull(mTopicAdapter.getItem(mTopicAdapter.getCount()-1).getActivateTime());
                            if(!StringUtils.isEmpty(time)){
                                requestPostList(StringUtils.filterNull(mClubId),time,getLastIds(mTopicAdapter),2);
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * 改变背景方法
     *
     */

    private void setDarkTitle() {
        mBackImage.setImageResource(R.mipmap.icon_black_back);
        mShareImage.setImageResource(R.mipmap.btn_black_share);
        mTitleLine.setBackgroundResource(R.color.color_title_down_line);
        int oldColor = mTitleText.getCurrentTextColor();
        mTitleText.setTextColor(Color.argb(Color.alpha(oldColor),
                Color.red(Color.BLACK),
                Color.green(Color.BLACK),
                Color.blue(Color.BLACK)));
    }

    /**
     * 改变背景方法
     *
     */

    private void setLightTitle() {
        mBackImage.setImageResource(R.mipmap.icon_white_back);
        mShareImage.setImageResource(R.mipmap.btn_white_share);
        mTitleLine.setBackgroundResource(android.R.color.transparent);
        int oldColor = mTitleText.getCurrentTextColor();
        int color = Color.parseColor("#ffffff");
        mTitleText.setTextColor(Color.argb(Color.alpha(oldColor),
                Color.red(color),
                Color.green(color),
                Color.blue(color)));
    }

    /**
     * 改变初始view背景透明度
     *
     * @param alpha
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setTitleAlpha(int alpha) {
        if(alpha <=10){
            return;
        }
        // setImageAlpha exists from API 16. Older devices use the deprecated
        // ImageView.setAlpha(int) instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mBackImage.setImageAlpha(alpha);
            mShareImage.setImageAlpha(alpha);
        } else {
            mBackImage.setAlpha(alpha);
            mShareImage.setAlpha(alpha);
        }
        mTitleText.setTextColor(mTitleText.getTextColors().withAlpha(alpha));
    }

    /**
     * 改变头部背景透明度
     *
     * @param alpha
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setTitleBgAlpha(int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mTitleBgImage.setImageAlpha(alpha);
        } else {
            mTitleBgImage.setAlpha(alpha);
        }
    }

    /**
     * 页面各按钮的点击事件
     */

    private View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Resources r = getResources();
                int id = v.getId();
                if (id == R.id.rl_club_description) {
                    // 展开描述
                    mDescriptionText.setSingleLine(false);
                    mDescriptionDownImage.setVisibility(View.GONE);
                    mDescriptionText.setMovementMethod(LinkMovementMethod.getInstance());
                    EventTracker.trackCircleIntro(CircleContentsActivity.this);
                }else if(id ==R.id.iv_suspended_club){
                    // Only the tracking event is handled here, and only when the login and verify
                    // check returns false.
                    if(!VerifyUtils.checkLoginAndVerify(CircleContentsActivity.this)){
                        EventTracker.trackCirclePublishLoginDialog(CircleContentsActivity.this);
                    }
                } else if (id == R.id.rl_club_reading) {
                    // 阅读按钮
                    if (mClubDetail != null) {
                        // The tag is set by updateReadState only when a reading record exists.
                        // Without it, the manga detail page opens; with it, the reader resumes
                        // from the saved section and pages.
                        if (v.getTag() == null) {
                            if (mClubDetail.getMangaInfoEntity() != null) {
                                Intent intent = new Intent(CircleContentsActivity.this, DetailActivity.class);
                                intent.putExtra("mangaId", mClubDetail.getMangaInfoEntity().getIntId());
                                CircleContentsActivity.this.startActivity(intent);
                            }
                        } else {
                            if (v.getTag() instanceof ReadhistoryInfoEntity) {
                                ReadhistoryInfoEntity entity = (ReadhistoryInfoEntity) v.getTag();
                                // 跳转阅读
                                Intent intent = new Intent(CircleContentsActivity.this, ReadActivity.class);
                                intent.putExtra("mangaId", entity.getMangaId());
                                intent.putExtra("mangaName", StringUtils.filterNull(entity.getMangaName()));
                                intent.putExtra("appReadPage", entity.getSectionApppage());
                                intent.putExtra("remoteReadPage", entity.getSectionPage());
                                // 添加传入章节id
                                intent.putExtra("sectionId", entity.getSectionId());
                                // The must-pay flag is looked up by manga id at tap time and
                                // passed to the reader.
                                intent.putExtra("isMustPay", MustPayChecker.getComicMustPay(entity.getMangaId()));
                                CircleContentsActivity.this.startActivity(intent);
                            }
                        }
                    }

                    EventTracker.trackCircleReadManga(CircleContentsActivity.this);
                } else {
                    if (id == R.id.rl_club_add) {
                        // 判断游客状态
                        if (UserSession.getLoginType() == -1) {
                            // 游客转登录
                            Intent intent = new Intent(CircleContentsActivity.this, LoginActivity.class);
                            CircleContentsActivity.this.startActivity(intent);
                            return;
                        }
                        if (!mIsJoined) {
                            doJoin(mClubId);
                        } else {
                            final ConfirmDialog dialog = new ConfirmDialog(CircleContentsActivity.this);
                            dialog.setContent(r.getString(R.string.str_ok_exit_circle));
                            dialog.setLeftButton(r.getString(R.string.str_cancel), r.getColor(R.color.color_4), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setRightButton(r.getString(R.string.str_confirm), r.getColor(R.color.color_8), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The quit request is sent and the sign button is reset to
                                    // unsigned right away. The join button itself is updated only
                                    // when doQuit's callbacks return.
                                    doQuit(mClubId);
                                    setActionButton(true, mSignText, getString(R.string.str_sign), R.color.color_2, R.mipmap.icon_circle_sign_off);
                                    mIsSigned = false;
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();

                        }
                        EventTracker.trackCircleAdd(CircleContentsActivity.this);
                    } else if (id == R.id.rl_club_sign) {
                        // When already signed, the tap does nothing except send the tracking event
                        // below.
                        if (!mIsSigned) {
                            // 未加入时先提示加入
                            if (!mIsJoined) {
                                final ConfirmDialog dialog = new ConfirmDialog(CircleContentsActivity.this);
                                dialog.setContent(r.getString(R.string.str_is_added_circle));
                                dialog.setLeftButton(r.getString(R.string.str_not_join), r.getColor(R.color.color_4),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                dialog.setRightButton(r.getString(R.string.str_join),
                                        r.getColor(R.color.color_8), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (UserSession.getLoginType() == -1) {// 游客转登陆
                                                    Intent intent = new Intent(CircleContentsActivity.this, LoginActivity.class);
                                                    CircleContentsActivity.this.startActivity(intent);
                                                    dialog.dismiss();
                                                } else {
                                                    // Join and sign are both sent at once, without
                                                    // waiting for the join result. Each callback updates
                                                    // its own button.
                                                    doJoin(mClubId);
                                                    doSign(mClubId);
                                                    dialog.dismiss();
                                                }
                                            }
                                        });
                                dialog.show();
                            } else { // 直接签到
                                doSign(mClubId);
                            }
                        }
                        EventTracker.trackCircleSign(CircleContentsActivity.this);
                    } else if (id == R.id.iv_left) {
                        finish();
                        EventTracker.trackCircleBack(CircleContentsActivity.this);
                    } else if (id == R.id.iv_right) {
                        // The tag holds the ClubDetailEntity set on detail success. Before that,
                        // share taps are ignored.
                        if (v.getTag() == null) {
                            return;
                        }
                        ClubDetailEntity entity = (ClubDetailEntity) v.getTag();
                        // 分享
                        Intent intent = new Intent(CircleContentsActivity.this, ContentShareActivity.class);
                        intent.putExtra("shareContent", StringUtils.filterNull(entity.getShareContent()));
                        intent.putExtra("shareUrl", StringUtils.filterNull(entity.getShareUrl()));
                        CircleContentsActivity.this.startActivity(intent);
                        EventTracker.trackCircleShare(CircleContentsActivity.this);
                    } else if (id == R.id.tv_right_number) {
                        Intent intent = new Intent(CircleContentsActivity.this, MembersActivity.class);
                        // Opens the member list for this club; 3 is the list-type value passed to
                        // MembersActivity.
                        intent.putExtra("fansAttentionMember", 3);
                        intent.putExtra("clubId", StringUtils.filterNull(mClubId));
                        CircleContentsActivity.this.startActivity(intent);
                        EventTracker.trackCircleMember(CircleContentsActivity.this);
                    }
                }
            }

        };
    }

    /**
     * 设置文字按钮
     *
     * @param userButtonRight
     * @param textView
     * @param text
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setActionButton(boolean userButtonRight, TextView textView, String text, int textColorResid,
                                int iconResid) {
        Drawable drawable;
        if (userButtonRight) {
            textView.setText(text);
            textView.setTextColor(getResources().getColor(textColorResid));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = getResources().getDrawable(iconResid, getTheme());
            } else {
                drawable = getResources().getDrawable(iconResid);
            }
        } else {
            textView.setText(text);
            textView.setTextColor(getResources().getColor(textColorResid));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = getResources().getDrawable(iconResid, getTheme());
            } else {
                drawable = getResources().getDrawable(iconResid);
            }
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the header on each resume without a dialog. The read label is also refreshed
        // from local history, so coming back from the reader can switch it to the resume text.
        requestClubDetail(mClubId, false);
        if (mClubDetail != null && mClubDetail.getMangaInfoEntity() != null) {
            updateReadState(mClubDetail.getMangaInfoEntity().getIntId());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, but both reloads use the mClubId already held by this
        // activity.
        setIntent(intent);
        requestClubDetail(StringUtils.filterNull(mClubId), false);
        requestPosts(StringUtils.filterNull(mClubId), "", "", 1);
    }

    /**
     * 获取圈子信息
     */
    private void requestClubDetail(final String clubId, final boolean isShowDialog) {
        ApiRequests.getClubDetail(clubId, new MHRCallbackListener<ClubDetailBean>() {

            @Override
            public void onPreExecute() {
                if (isShowDialog) {
                    showProgress();
                }
                super.onPreExecute();
            }

            @Override
            public ClubDetailBean onAsyncPreRequest() {
                // Cached detail is keyed by club id. It is returned before the network call, and
                // onAsyncPreSuccess stores fresh results under the same key.
                return (ClubDetailBean) loadSerializable("circleContentsActivity_" + clubId);
            }

            @Override
            public void onAsyncPreSuccess(ClubDetailBean result) {
                saveSerializable(result, "circleContentsActivity_" + clubId);
            }

            @Override
            public void onSuccess(ClubDetailBean t) {
                // The spinner starts on every success with a body and is stopped by the image
                // controller listener when the cover finishes or fails.
                hideProgress();
                if (t == null) {
                    return;
                }
                // The cover spinner starts on each successful detail. The Fresco listener below
                // stops it on the final image or on failure.
                mLoading.start();
                mTitleLine.setVisibility(View.VISIBLE);
                mDescriptionLine.setVisibility(View.VISIBLE);
                mReadingLine.setVisibility(View.VISIBLE);
                mMemberNumberText.setVisibility(View.VISIBLE);
                mPostNumberText.setVisibility(View.VISIBLE);
                mOptionLayout.setVisibility(View.VISIBLE);
                mClubDetail = new ClubDetailEntity(t);
                // The share button's tag is what the share click reads. Until this line runs,
                // sharing does nothing.
                mShareImage.setTag(mClubDetail);// 分享实体
                // 图片加载成功/失败后停止加载动画
                BaseControllerListener listener = new BaseControllerListener() {
                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                        if (mLoading.isRunning()) {
                            mLoading.stop();
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (mLoading.isRunning()) {
                            mLoading.stop();
                        }
                    }
                };
                // Builds the cover controller with the stop-spinner listener attached. An empty or
                // unparseable cover string goes through the onFailure path, which also stops the
                // spinner.
                AbstractDraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true))
                        .setControllerListener(listener)
                        .setUri(Uri.parse(StringUtils.filterNull(mClubDetail.getCover())))
                        .build();
                mCoverImage.setController(controller);
                mTitleText.setText(mClubDetail.getName());
                mPostNumberText.setText(getResources().getString(R.string.str_circle_post_number) + mClubDetail.getPostTotal()
                        + getResources().getString(R.string.str_bar));
                mMemberNumberText.setText(getResources().getString(R.string.str_circle_vip_number) + mClubDetail.getMemberTotal()
                        + getResources().getString(R.string.str_d_people));
                // 描述
                if (!StringUtils.isEmpty(mClubDetail.getIntroduction())) {
                    mDescriptionLayout.setVisibility(View.VISIBLE);
                    mDescriptionText.setVisibility(View.VISIBLE);
                    mDescriptionText.setSingleLine(true);
                    mDescriptionLine.setVisibility(View.VISIBLE);
                    // Descriptions longer than 30 characters show the down arrow as a cue that
                    // tapping will expand them. Shorter ones keep the arrow's space with
                    // INVISIBLE.
                    if (mClubDetail.getIntroduction().length() > 30) {
                        mDescriptionDownImage.setVisibility(View.VISIBLE);
                    } else {
                        mDescriptionDownImage.setVisibility(View.INVISIBLE);
                    }
                    mDescriptionText.setBackgroundColor(Color.WHITE);
                    mDescriptionLine.setBackgroundColor(Color.WHITE);
                    mDescriptionText.setText(EmojiUtils.getEmojiText(CircleContentsActivity.this,mClubDetail.getIntroduction()));
                } else {
                    mDescriptionText.setVisibility(View.GONE);
                    mDescriptionLine.setVisibility(View.GONE);
                }

                // Joined shows the exit label and "on" icon. Not joined shows the join label and
                // "off" icon. mIsJoined is set to match, so the add button's next tap chooses
                // correctly.
                if (mClubDetail.isJoin()) {
                    setActionButton(true, mAddText, getString(R.string.str_exit), R.color.color_8, R.mipmap.icon_circle_addend_on);
                    mIsJoined = true;
                } else {
                    setActionButton(false, mAddText, getString(R.string.str_added), R.color.color_2, R.mipmap.icon_circle_addend_off);
                    mIsJoined = false;
                }

                if (mClubDetail.isRegistration()) {
                    setActionButton(true, mSignText, getString(R.string.str_sign), R.color.color_9, R.mipmap.icon_circle_sign_on);
                    mIsSigned = true;
                } else {
                    setActionButton(true, mSignText, getString(R.string.str_sign), R.color.color_2, R.mipmap.icon_circle_sign_off);
                    mIsSigned = false;
                }

                // The read button is shown only for clubs linked to a manga. Its label and tag
                // come from local reading history for that manga id.
                if (mClubDetail.getMangaInfoEntity() == null) {
                    mReadingLayout.setVisibility(View.GONE);
                } else {
                    mReadingLayout.setVisibility(View.VISIBLE);
                    int mangaId = mClubDetail.getMangaInfoEntity().getIntId();
                    updateReadState(mangaId);
                }

            }

            @Override
            public void onCustomException(String resultCode, String resultMsg) {
                // Clears the cover with an empty URI and stops the spinner, so a failed load does
                // not leave the animation running.
                mCoverImage.setImageURI(Uri.parse(""));
                if (mLoading.isRunning()) {
                    mLoading.stop();
                }
                hideProgress();
                toast(StringUtils.filterNull(resultMsg));
            }

            @Override
            public void onFailure(HttpException e) {
                // A null exception skips clearing the cover and the toast. The spinner and the
                // progress dialog are still stopped.
                if (e != null) {
                    mCoverImage.setImageURI(Uri.parse(""));
                    toast(StringUtils.filterNull(e.getErrorMessage()));
                }
                if (mLoading.isRunning()) {
                    mLoading.stop();
                }
                hideProgress();
            }

        });
    }

    /**
     * 获取帖子列表广告，结束后请求帖子列表
     * @param  lastTime  最后活跃时间
     * @param  lastIds  某段时间内的ids
     * @param  needLocalData  2 加载更多  1 新请求。 为1 直接获取本地数据
     */
    private void requestPosts(final String clubId, final String lastTime, final String lastIds, final int needLocalData){
        // Drops the call while a load is in flight. Refresh, onNewIntent and first load all pass
        // through here, so only one chain runs at a time.
        if(mIsRequestingPosts){
            return;
        }
        mIsRequestingPosts = true;
        mPostListAd = null;
        ApiRequests.getClubPostAd(clubId, new MHRCallbackListener<AdstrategyBean>() {

            @Override
            public void onSuccess(AdstrategyBean t) {
                if(t == null){
                    return;
                }
                // Stores the ad settings that requestPostList's success callback passes to
                // insertAds.
                mPostListAd = new AdEntity(t.getClubPostListAd());
            }

            @Override
            public void onCustomException(String resultCode, String resultMsg) {

            }

            @Override
            public void onFailure(HttpException e) {

            }

            @Override
            public void onOver() {
                // The post list request is started from onOver, not from onSuccess. The ad
                // callbacks only set or leave mPostListAd, and the posts then use whatever ad data
                // arrived.
                requestPostList(clubId,lastTime,lastIds,needLocalData);
            }
        });

    }

    /**
     * 获取帖子列表
     * @param  lastTime  最后活跃时间
     * @param  ids  某段时间内的ids
     * @param  needLocalData  2 加载更多  1 新请求。 为1 直接获取本地数据
     */
    private void requestPostList(final String clubId, final String lastTime, String ids, final int needLocalData){

        // Paging (mode 2) is blocked while the footer shows loading, no more or error. A
        // first-page request (mode 1) always goes through.
        if(needLocalData != 1){
            if (mFootView == null || mFootView.isLoading() || mFootView.isNoMore() || (mFootView.isError())) {// 判断状态
                return;
            }
        }

        // An empty lastTime means first page, so the footer stays hidden. Paging shows it with its
        // loading state.
        if(StringUtils.isEmpty(lastTime)){
            mFootView.setVisibility(View.GONE);
        }else{
            mFootView.setVisibility(View.VISIBLE);
        }
        mFootView.showLoading();

        ApiRequests.getPostsByClub(clubId, ids,lastTime,new MHRCallbackListener<GetPostsByClubBean>() {
            // Reset to false below when no cache is returned. The error callbacks return early
            // while it is true, so a failed network call does not replace cached content with an
            // error tip.
            boolean isLocal = true;

            @Override
            public GetPostsByClubBean onAsyncPreRequest() {
                // Only first-page requests may answer from the per-club cache. When a cache
                // exists, the refresh spinner is stopped at once.
                if (needLocalData == 1) {
                    GetPostsByClubBean cache = (GetPostsByClubBean) AppSettings.readObject("circlecontent_postsbyclub" + clubId);
                    if (cache != null) { // 取出本地数据
                        isLocal = true;
                        if (mTopicListView != null) {
                            stopRefreshing();
                        }
                        return cache;
                    }
                }
                isLocal = false;
                return null;
            }

            @Override
            public void onAsyncPreSuccess(GetPostsByClubBean result) {
                // Only first pages (no lastTime) are cached, so the cache always holds the newest
                // page and never a later one.
                if (result != null && StringUtils.isEmpty(lastTime)) { // 缓存数据
                    AppSettings.saveObject(result, "circlecontent_postsbyclub" + clubId);
                }
                super.onAsyncPreSuccess(result);
            }

            @Override
            public void onSuccess(GetPostsByClubBean t) {
                if(t!=null){
                    // An empty page marks the end of the list. If this was the first page and the
                    // adapter holds at most one item, the adapter shows its empty view.
                    if (t.getResult().size() <= 0) {
                        if(mFootView!=null){
                            mFootView.showNoMore();
                            mFootView.setVisibility(View.VISIBLE);
                        }
                        if (mTopicListView != null) {
                            stopRefreshing();
                        }
                        // 如果是第一次请求，则设置没有数据
                        if(StringUtils.isEmpty(lastTime) && mTopicAdapter.getData().size()<=1){
                            mTopicAdapter.showNoData();
                        }
                    } else {
                        HotTopicEntity entity=new HotTopicEntity(t);

                        // A first page replaces the adapter data, which also drops ads from
                        // earlier loads. A page with a cursor is appended only in mode 2.
                        if (StringUtils.isEmpty(lastTime)) {// 数据填充
                            if(!StringUtils.isEmptyList(entity.getResult())){
                                mTopicAdapter.setData(entity.getResult());
                            }
                        } else {// 加载更多
                            if (needLocalData == 2) {
                                if(!StringUtils.isEmptyList(entity.getResult())){
                                    mTopicAdapter.addData(entity.getResult());
                                }
                            }
                        }

                        // Ads are inserted into the adapter's own list after it is replaced or
                        // extended, then notifyDataSetChanged redraws everything once.
                        insertAds(mPostListAd, (ArrayList<TopicEntity>)mTopicAdapter.getData());
                        mTopicAdapter.notifyDataSetChanged();
                        mFootView.showIdle();
                        if (mTopicListView != null) {
                            stopRefreshing();
                        }
                    }
                }
                // The guard is cleared here even when the body was null, so a later refresh can
                // run.
                mIsRequestingPosts = false;
            }

            @Override
            public void onCustomException(String resultCode, String resultMsg) {
                mIsRequestingPosts = false;
                if(isLocal){
                    return;
                }
                // The error tip appears only when no cached first page exists for this club. When
                // there is one, only the footer shows the error.
                if(mTopicAdapter!=null && AppSettings.readObject("circlecontent_postsbyclub" + clubId) == null){
                    showTip(StringUtils.filterNull(resultMsg), CircleContentsActivity.this);
                }
                if(mFootView!=null){
                    mFootView.showError();
                }
                if (mTopicListView != null) {
                    stopRefreshing();
                }

            }

            @Override
            public void onFailure(HttpException e) {
                mIsRequestingPosts = false;
                if(isLocal){
                    return;
                }
                if(e==null){
                    return;
                }
                if(mTopicAdapter!=null && AppSettings.readObject("circlecontent_postsbyclub" + clubId) == null){
                    showTip(StringUtils.filterNull(e.getErrorMessage()), CircleContentsActivity.this);
                }
                if(mFootView!=null){
                    mFootView.showError();
                }
                if (mTopicListView != null) {
                    stopRefreshing();
                }
            }

            @Override
            public void onOver() {

            }
        });
    }

    // Wraps setRefreshing in runOnUiThread so that callers on any thread, such as the pre-request
    // hook, can stop the spinner. View calls must run on the UI thread.
    private void stopRefreshing() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 签到
     *
     */
    private void doSign(String clubId) {
        ApiRequests.signClub(clubId, new MHRCallbackListener<HashMap<String, String>>() {

            // On success, the server's message is shown and the button turns to the signed style.
            // Any error puts it back to unsigned, so mIsSigned and the button stay in step.
            @Override
            public void onSuccess(HashMap<String, String> t) {
                if (t != null) {
                    ToastUtils.show(StringUtils.filterNull(t.get("message")), ToastUtils.ToastPersonType.SUCCEED);
                    setActionButton(true, mSignText, getString(R.string.str_sign), R.color.color_9, R.mipmap.icon_circle_sign_on);
                    mIsSigned = true;
                }
            }

            @Override
            public void onCustomException(String resultCode, String resultMsg) {
                ToastUtils.show(StringUtils.filterNull(resultMsg));
                setActionButton(true, mSignText, getString(R.string.str_sign), R.color.color_2, R.mipmap.icon_circle_sign_off);
                mIsSigned = false;
            }

            @Override
            public void onFailure(HttpException e) {
                setActionButton(true, mSignText, getString(R.string.str_sign), R.color.color_2, R.mipmap.icon_circle_sign_off);
                mIsSigned = false;
            }

        });
    }

    /**
     * 添加
     *
     * @param clubId
     */
    private void doJoin(String clubId) {
        ApiRequests.joinClub(clubId, new MHRCallbackListener<HashMap<String, String>>() {

            @Override
            public void onSuccess(HashMap<String, String> t) {
                if (t != null) {
                    setActionButton(true, mAddText, getString(R.string.str_exit), R.color.color_8, R.mipmap.icon_circle_addend_on);
                    mIsJoined = true;
                    ToastUtils.show(StringUtils.filterNull(t.get("message")), ToastUtils.ToastPersonType.SUCCEED);
                    // 更新头部加入人数
                    if (mClubDetail != null) {
                        int memberTotal = mClubDetail.getMemberTotal();
                        mClubDetail.setMemberTotal(memberTotal + 1);
                        mMemberNumberText.setText(getResources().getString(R.string.str_circle_vip_number) + mClubDetail.getMemberTotal()
                                + getResources().getString(R.string.str_d_people));
                    }
                }
            }

            @Override
            public void onCustomException(String resultCode, String resultMsg) {
                ToastUtils.show(StringUtils.filterNull(resultMsg), ToastUtils.ToastPersonType.FAILURE);
                // Any join error puts the button and mIsJoined back to not joined. This also
                // covers the sign dialog's join-then-sign path.
                setActionButton(false, mAddText, getString(R.string.str_added), R.color.color_2, R.mipmap.icon_circle_addend_off);
                mIsJoined = false;
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    ToastUtils.show(StringUtils.filterNull(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
                setActionButton(false, mAddText, getString(R.string.str_added), R.color.color_2, R.mipmap.icon_circle_addend_off);
                mIsJoined = false;
            }

        });
    }

    /**
     * 退出
     *
     */
    private void doQuit(String clubId) {
        ApiRequests.quitClub(clubId, new MHRCallbackListener<HashMap<String, String>>() {

            // Mirror of doJoin: success shows not joined and lowers the local member count by one,
            // for example 120 to 119. Errors put the joined state back.
            @Override
            public void onSuccess(HashMap<String, String> t) {
                if (t != null) {
                    ToastUtils.show(StringUtils.filterNull(t.get("message")), ToastUtils.ToastPersonType.SUCCEED);
                    setActionButton(false, mAddText, getString(R.string.str_added), R.color.color_2, R.mipmap.icon_circle_addend_off);
                    mIsJoined = false;
                    // 更新头部加入人数
                    if (mClubDetail != null) {
                        int memberTotal = mClubDetail.getMemberTotal();
                        mClubDetail.setMemberTotal(memberTotal - 1);
                        mMemberNumberText.setText(getResources().getString(R.string.str_circle_vip_number) + mClubDetail.getMemberTotal()
                                + getResources().getString(R.string.str_d_people));
                    }
                }
            }

            @Override
            public void onCustomException(String resultCode, String resultMsg) {
                ToastUtils.show(StringUtils.filterNull(resultMsg), ToastUtils.ToastPersonType.FAILURE);
                setActionButton(true, mAddText, getString(R.string.str_exit), R.color.color_8, R.mipmap.icon_circle_addend_on);
                mIsJoined = true;
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    ToastUtils.show(StringUtils.filterNull(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
                setActionButton(true, mAddText, getString(R.string.str_exit), R.color.color_8, R.mipmap.icon_circle_addend_on);
                mIsJoined = true;
            }

        });
    }

    // Receives like, unlike and comment taps from list rows. Each like call disables the row's
    // praise view until the request returns, so repeated taps cannot send duplicate requests.
    private class TopicActionHandler implements TopicAdapter.TopicActionListener {

        public TopicActionHandler() {
        }

        @Override
        public void onLikeClick(TopicEntity item, RelativeLayout mPraiseRl) {
            // 点赞
            mPraiseRl.setEnabled(false);
            doLike(item, item.getId(), mPraiseRl);
            EventTracker.trackCircleLike(CircleContentsActivity.this);
        }

        @Override
        public void onUnlikeClick(TopicEntity item, RelativeLayout mPraiseRl) {
            // 取消点赞
            mPraiseRl.setEnabled(false);
            doCancelLike(item, item.getId(), mPraiseRl);
            EventTracker.trackCircleLike(CircleContentsActivity.this);
        }

        @Override
        public void onCommentClick(TopicEntity item) {
            // 点击评论
            if(item==null){
                return;
            }
            // Same target as a row tap, but type 2 instead of 1 is passed to the detail page.
            Intent intent = new Intent(CircleContentsActivity.this, TopicDetailActivity.class);
            intent.putExtra("topicDetailAtyType", 2);
            intent.putExtra("topicDetailAtyId", StringUtils.filterNull(item.getId()));
            intent.putExtra("topicDetailDelPost", 2);
            startActivity(intent);
            mTopicListView.setTag(R.id.tag_post_reload,1);
            EventTracker.trackCircleComment(CircleContentsActivity.this);
        }

        @Override
        public void onDeleteClick(TopicEntity item, int imageIndex) {
        }
    }

    /**
     * 点赞
     *
     * @param postId
     * @param mPraiseRl
     */
    private void doLike(final TopicEntity entity, final String postId, final RelativeLayout mPraiseRl) {
        if (StringUtils.isEmpty(postId)) {
            return;
        }
        ApiRequests.likePost(postId, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> t) {
                mPraiseRl.setEnabled(true);
                if (t == null) {
                    return;
                }
                // The row's entity is changed in place, then only its visible row is rebound
                // instead of redrawing the whole list.
                entity.setAlreadyLiked(true);
                entity.setZanTotal(entity.getZanTotal() + 1);
                refreshItem(mTopicListView, postId, mTopicAdapter);
            }

            @Override
            public void onCustomException(String resultCode, String resultMsg) {
                mPraiseRl.setEnabled(true);
                ToastUtils.show(StringUtils.filterNull(resultMsg));
            }

            @Override
            public void onFailure(HttpException e) {
                mPraiseRl.setEnabled(true);
                if (e != null) {
                    ToastUtils.show(StringUtils.filterNull(e.getErrorMessage()));
                }
            }
        });

    }

    /**
     * 取消点赞
     *
     * @param postId
     * @param mPraiseRl
     */
    private void doCancelLike(final TopicEntity entity, final String postId, final RelativeLayout mPraiseRl) {
        if (StringUtils.isEmpty(postId)) {
            return;
        }
        ApiRequests.cancelLikePost(postId, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> t) {
                mPraiseRl.setEnabled(true);
                if (t == null) {
                    return;
                }

                // Mirror of doLike: clears the liked flag, lowers the count by one and rebinds the
                // visible row.
                entity.setAlreadyLiked(false);
                entity.setZanTotal(entity.getZanTotal() - 1);

                refreshItem(mTopicListView, postId, mTopicAdapter);
            }

            @Override
            public void onCustomException(String resultCode, String resultMsg) {
                mPraiseRl.setEnabled(true);
                ToastUtils.show(StringUtils.filterNull(resultMsg));
            }

            @Override
            public void onFailure(HttpException e) {
                mPraiseRl.setEnabled(true);
                if (e != null) {
                    ToastUtils.show(StringUtils.filterNull(e.getErrorMessage()));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 更新阅读
     *
     * @param mangaId
     */
    private void updateReadState(int mangaId) {
        // The history lookup is per user and per manga. With a record, the record is stored as the
        // button tag for the click handler and the resume label is shown; otherwise the plain read
        // label is shown.
        ReadhistoryInfoEntity readInfo = HistoryStore.getReadHistory(UserSession.getUserId(), mangaId);

        if (readInfo != null) {// /有阅读记录,带记录
            mReadingLayout.setTag(readInfo);
            mReadingText.setText(getResources().getString(R.string.str_reading_managa));
        } else {
            mReadingText.setText(getResources().getString(R.string.str_read_managa));
        }
    }

    // Builds the id list sent with the paging cursor. Ads are skipped, and the ids of the trailing
    // posts that share the last post's activate time are collected. For example, times …T1, T2, T2
    // give the last two ids, newest first, as ArrayList text like ["c", "b"] with each id in
    // quotes.
    private String getLastIds(TopicAdapter adapter){
        String time="";
        ArrayList<String> idsArray=new ArrayList<>();
        if(adapter.getData().size() ==1){
            idsArray.add("\""+adapter.getItem(0).getId()+"\"");
        }
        // The scan walks from the end, past the ad items, and stops at the first item whose time
        // differs from the last item's time.
        for (int i = adapter.getData().size()-1; i >=0; i--) {
            if(adapter.getItem(i).getViewType()==TopicAdapter.TYPE_AD){
                continue;
            }
            if(StringUtils.isEmpty(time)){
                time=adapter.getItem(i).getActivateTime();
                idsArray.add("\""+adapter.getItem(i).getId()+"\"");
            }else{
                int compareTime= TimeUtils.compareTime(time, adapter.getItem(i).getActivateTime());
                // Collection stops at the first post whose time differs from the cursor time, so
                // only the tie group at the end of the list is sent.
                if(compareTime==0){
                    idsArray.add("\""+adapter.getItem(i).getId()+"\"");
                }else{
                    return idsArray.toString();
                }
            }
        }
        return idsArray.toString();
    }

    /**
     * 刷新指定帖子的条目
     *
     * @param postId
     */
    private void refreshItem(final ListView listView, String postId, TopicAdapter adapter) {
        // Only visible rows are searched. Positions include the header, whose item is null, so it
        // is skipped. A match at list position i is rebound through adapter.getView(i − 1) onto
        // its existing child view.
        if (listView != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                if (listView.getItemAtPosition(i) != null) {
                    if (postId.equals(((TopicEntity) listView.getItemAtPosition(i)).getId())) {
                        View view = listView.getChildAt(i - firstVisiblePosition);
                        if (adapter != null) {
                            adapter.getView(i - 1, view, listView);
                        }
                        return;
                    }
                }
            }
        }
    }

    // /插入帖子列表广告
    private void insertAds(AdEntity adEntity, ArrayList<TopicEntity> topicEntities) {
        // Nothing is inserted when there are no ad settings, no slot positions, no ads or no
        // posts.
        if (adEntity == null) {
            return;
        }
        if (adEntity.getAdIndexPosition() == null || adEntity.getAdIndexPosition().length <= 0
                || StringUtils.isEmptyList(adEntity.getAds()) || StringUtils.isEmptyList(topicEntities)) {
            return;
        }

        sortAds(adEntity.getAdIndexPosition(), adEntity.getAds());

        // Counts ads already in the list so that a load-more only inserts the remaining slots.
        // After a first-page reload the count is 0, because setData replaced the list.
        int realPosition = 0;
        for (TopicEntity topicEntity : topicEntities) {
            if (topicEntity.getViewType() == 1) {
                realPosition++;
            }
        }
        int addPosition = realPosition;

        // 从已插入的广告数之后继续插入
        for (int i = realPosition; i < adEntity.getAdIndexPosition().length; i++) { // 支持多个广告
            if (adEntity.getAds().size() > i) {
                AdEntity.Ad ad = adEntity.getAds().get(i);
                TopicEntity ad_entity = new TopicEntity();
                ad_entity.setAd(ad);
                ad_entity.setViewType(1);
                // Slots are 1-based positions among posts. Each earlier inserted ad shifts later
                // slots by one. For example, slots [3, 5] on ten posts put the first ad at index 2
                // and the second at 4 + 1 = 5.
                int addindex = adEntity.getAdIndexPosition()[i] - 1;
                addindex = addindex < 0 ? 0 : addindex;
                addindex = addindex + addPosition;
                // An ad is placed only before an existing element, never appended. Its offset
                // still counts, so later slots keep their meaning.
                if (addindex < topicEntities.size()) {
                    topicEntities.add(addindex, ad_entity);
                }
                addPosition++;
            }
        }
    }

    /**
     * 按广告位置升序排序，广告列表同步交换
     *
     * @param result
     */
    private void sortAds(int[] result, ArrayList<AdEntity.Ad> ad_list) {
        for (int i = 0; i < result.length; i++) {
            for (int j = i + 1; j < result.length; j++) {
                if (result[i] > result[j]) {
                    int temp = result[i];
                    result[i] = result[j];
                    result[j] = temp;

                    if (i < ad_list.size() && j < ad_list.size()) {
                        AdEntity.Ad temp_Ad = ad_list.get(i);

                        ad_list.set(i, ad_list.get(j));
                        ad_list.set(j, temp_Ad);

                    }
                }
            }
        }
    }

    @Override
    protected void initViews(Bundle bundle) {
    }
}
