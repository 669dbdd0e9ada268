/*
 * Shows one manga's detail screen: a cover header that darkens and a read bar that shrinks as the
 * outer scroll view moves, a collect and read button pair, and a pager of intro, contents and
 * comment pages. The manga id comes from the launching intent. loadDetail fills the header and
 * pager from a cached detail merged with cached sections, or from the network. Its completion
 * chains the recommendation, promotion, game and pop-up ad requests, while every onResume reloads
 * read history, sections (then the comment total) and coupon offers. Once the tab bar reaches the
 * top bar, scrolling is handed from the outer scroll view to the current page's own list and back.
 * Much of the state lives in view tags: read history on the read button, sort order on the
 * contents icon, tab alpha on tab texts and the frame flag on the download button.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.adapter.DetailPagerAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.CollectInfoBean;
import com.soltetia.cartoon.bean.GainReadingCouponBean;
import com.soltetia.cartoon.bean.GetActivityInfoBean;
import com.soltetia.cartoon.bean.GetCommentTotalBean;
import com.soltetia.cartoon.bean.GetDetailBean;
import com.soltetia.cartoon.bean.GetMangaPromotionActivityBean;
import com.soltetia.cartoon.bean.GetMangaPromotionBean;
import com.soltetia.cartoon.bean.GetRecommendBean;
import com.soltetia.cartoon.bean.GetRecommendedGameBean;
import com.soltetia.cartoon.bean.GetSectionsBean;
import com.soltetia.cartoon.bean.MDMangaLabelBean;
import com.soltetia.cartoon.bean.MangaSectionBean;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.dialog.ActivityPopDialog;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.read.ReadHideChecker;
import com.soltetia.cartoon.common.report.ReportLauncher;
import com.soltetia.cartoon.common.utils.ActivityHelper;
import com.soltetia.cartoon.common.utils.JumpUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.DIntroView;
import com.soltetia.cartoon.common.view.DSectionGirdView;
import com.soltetia.cartoon.common.view.DSectionListView;
import com.soltetia.cartoon.common.view.DSectionView;
import com.soltetia.cartoon.common.view.HorizontalListView;
import com.soltetia.cartoon.common.view.IntroDescriptor;
import com.soltetia.cartoon.common.view.LayoutUtils;
import com.soltetia.cartoon.common.view.ListItemDescriptor;
import com.soltetia.cartoon.common.view.MangaDetailCommentView;
import com.soltetia.cartoon.common.view.MangaDetailGridView;
import com.soltetia.cartoon.common.view.MangaDetailViewPager;
import com.soltetia.cartoon.common.view.MyListView;
import com.soltetia.cartoon.common.view.MyScrollView;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.common.view.RotateLoading;
import com.soltetia.cartoon.common.view.DSectionDescriptor;
import com.soltetia.cartoon.common.view.media.MHRMediaView;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.entity.GetDetailEntity;
import com.soltetia.cartoon.entity.GetRecommendEntity;
import com.soltetia.cartoon.entity.GetSectionsEntity;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.manga.ChapterPayManager;
import com.soltetia.cartoon.module.manga.MangaSectionCache;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.MangaCollectStore;
import com.soltetia.cartoon.module.save.DownloadMangaStore;
import com.soltetia.cartoon.module.save.HistoryStore;
import com.soltetia.cartoon.module.save.PayedListStore;
import com.soltetia.cartoon.module.save.SectionCache;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.sync.SyncManager;
import com.johnny.http.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fills the BaseActivity hooks: getLayoutId supplies the layout, initViews reads the manga id,
 * initData binds views and starts the first load, and initListeners wires the scroll, video and
 * click callbacks. Network callbacks below write to views and fields directly, and several of them
 * check the fields they use for null because a manga switch in onNewIntent resets the page state.
 */
public class DetailActivity extends BaseActivity {

    /**
     * Keys into viewCache for the intro, contents and comment pages. setupPagers reuses a cached
     * page under these keys instead of building a new one, and onResume, the section tab listener
     * and the page listener look pages up by the same keys.
     */
    private final String introKey = "intro", contextKey = "context", commentKey = "comment";

    // 漫画详情页信息
    private int mangaId = -1;// 漫画Id
    /**
     * Null until the first successful detail load and again after initHttpTaskList. Collecting,
     * reading, downloading and reporting all return early while it is null; it also carries the
     * goToReadActivity flag that onResume checks after the reader closes.
     */
    private GetDetailEntity detailEntity;// 漫画详情信息
    /**
     * Copied from each detail or sections response and written into the CollectInfoBean when the
     * manga is collected. A non-zero value is also registered in
     * MangaSectionCache.sectionAuthorities, and zero removes the entry.
     */
    private int mangaType = 0;// 漫画类型

    // 活动入口
    private TextView promotionText, promotionTimeText;// 活动规则
    private SimpleDraweeView buyBookImage;// 领券中心按钮
    private RelativeLayout promotionLayout;// 活动块（没有监听）
    private TextView readCodeInfo, readCodeGain;// 阅读券文案、领取按钮
    private RelativeLayout readCodeLayout;// 阅读券块（没有监听）
    private ImageView readCodeImage;// 阅读券图块

    // 广告内容
    private GetActivityInfoBean activityInfo;// 可用于弹窗的广告对象

    // 页面视图元素
    private RelativeLayout headLayout;// 头部根节点
    private View headView;// 头部视图
    private MyScrollView scrollView;// 主滚动视图
    private RelativeLayout detailImageLayout;// 图片根节点（设置高度用）
    private SimpleDraweeView coverImage;// 封面
    private RotateLoading loading;// 提示图标
    private ImageView coverMask;// 封面蒙层，可加渐变
    private TextView mangaNameText;// 漫画名
    private RelativeLayout collectRoot;// 收藏控件根节点
    private LinearLayout tagLayout;// 标签容器
    private TextView mangaTypeText;// 题材
    private ImageView vipTag;// VIP 标签
    private TextView updateInfoText;// 更新消息
    private LinearLayout buttonLayout;// 按钮根节点
    private TextView collectText, readText;// 收藏、阅读按钮
    private RelativeLayout introLayout, contentsLayout, commentLayout;// 简介、目录、评论按钮
    private ImageView contentsImage;// 目录排序按钮
    private TextView commentCount;// 评论条数
    private RelativeLayout navIndicator;// 标题
    /**
     * Holds the three pages built by setupPagers; its adapter is removed on a manga switch, so
     * readers check both the pager and its adapter before use.
     */
    private MangaDetailViewPager viewPager;// 页视图容器

    private ImageView backButton, moreButton, downloadButton;// 返回、更多、下载按钮
    private View noDataView;
    private ImageView noDataBack;// 系统级无数据页返回按钮
    private View requestErrorView;
    private ImageView errorRefresh;// 页面级数据加载失败时的图标（点击刷新）
    private ProgressBar noDataProgress;// 系统级加载进度

    private MHRMediaView videoView;// 视频预览视图
    private ImageView videoPlayButton;// 视频播放按钮
    private View tabLayout;// 简介、目录、评论标签栏
    private LinearLayout sectionTabLayout;// 目录分页标签容器
    /**
     * Reset to null by initHttpTaskList and recreated lazily by setupPagers, which is why every
     * reader checks it for null before looking up a page.
     */
    private HashMap<String, View> viewCache = new HashMap<>();
    private DetailPagerAdapter pagerAdapter;// 页面适配器
    /**
     * Created and attached once per activity; initHttpTaskList does not remove it, so it keeps
     * serving the new adapter after a manga switch.
     */
    private PageChangeListener pageChangeListener;// 分页监听

    /**
     * Section tab views in the same order as their tags 0, 1, 2. setSectionTabAlpha and
     * selectSectionTab iterate over this list; it may still hold a single tab after
     * sectionTabLayout has been emptied for having only one category.
     */
    protected ArrayList<View> tabViews = null;// 缓存
    /**
     * Measured once in onWindowFocusChanged; onScrollChanged adds it to the tab top to get the
     * scroll value at or below which the header is unpinned.
     */
    private int tabHeight;
    private int tabTop;

    // 当分页标签到达顶部时，主滚动view需要暂停滚动
    boolean headerPinned = false;
    /**
     * Last outer scroll offset seen by onScrollChanged; the list and grid onTop callbacks scroll
     * back to one pixel above it before re-enabling the outer view.
     */
    int scrollY = 0;
    /**
     * Zero means not yet read; onScrollChanged fetches it from LayoutUtils on the first scroll
     * event and subtracts it from the tab top to find the pin point.
     */
    int topBarHeight = 0;

    /**
     * Set by loadRecommendedGame; a newly built intro page takes it from here, and an existing
     * intro page is updated directly when the game request answers later.
     */
    private String gameUrl;// 游戏链接

    private ActivityPopDialog popDialog;// 广告弹窗

    /**
     * -1 means no page chosen yet, so setupPagers picks contents when there is read history and
     * intro otherwise; after that onPageSelected keeps it in step so refreshes return to the same
     * page.
     */
    private int currentPageIndex = -1;// 记录当前所在页面，返回时重置

    // 视图缩放参数
    private int coverHeight = 0;
    /**
     * These three sizes are computed lazily in updateReadButtonSize from the minimum screen side
     * and dimension resources; zero marks a value not yet computed.
     */
    private int screenWidthOffset = 0;// 按钮区域标准宽度
    private int buttonHeight = 0;// 按钮区域标准高度
    private int buttonMargin = 0;// 按钮区域上下边距（两边）

    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.activity_detail_new;
    }

    /**
     * Clears the shared ChapterPayManager.isProcessing flag, which payCallback also clears after a
     * chapter is chosen or the choice is cancelled, then reads the manga id from the intent.
     */
    @Override
    protected void initViews(Bundle bundle) {
        ChapterPayManager.isProcessing = false;
        mangaId = getIntent().getIntExtra("mangaId", -1);
    }

    /**
     * Binds every view, sizes the cover area from the screen, hides the promotion, coupon and
     * buy-book blocks, shows the loading state, and finally starts loadDetail and sets the collect
     * and read buttons to their initial state.
     */
    @Override
    protected void initData() {
        scrollView = findViewById(ResourceIds.id.scrollView);
        coverImage = findViewById(ResourceIds.id.iv_image);
        coverMask = findViewById(ResourceIds.id.iv_image_cover);
        collectRoot = findViewById(ResourceIds.id.rl_collect_root);

        headLayout = findViewById(ResourceIds.id.view_manga_detail_headview_layout);
        // The head view is inflated without a parent and then added to headLayout, so its children
        // are looked up through headView rather than through the activity.
        headView = LayoutInflater.from(this).inflate(ResourceIds.layout.view_manga_detail_headview_new, null);
        headLayout.addView(headView);
        detailImageLayout = headView.findViewById(ResourceIds.id.fl_detail_image);
        loading = headView.findViewById(ResourceIds.id.loading_detail);
        mangaTypeText = headView.findViewById(ResourceIds.id.tv_manga_type);
        updateInfoText = headView.findViewById(ResourceIds.id.tv_manga_update_info);
        mangaNameText = headView.findViewById(ResourceIds.id.tv_manga_name);
        tagLayout = headView.findViewById(ResourceIds.id.ll_tag);

        vipTag = headView.findViewById(ResourceIds.id.tv_vip_tag);

        buttonLayout = findViewById(ResourceIds.id.ll_layout);
        collectText = findViewById(ResourceIds.id.tv_collect);
        readText = findViewById(ResourceIds.id.tv_read);

        // 简介、目录、评论
        tabLayout = findViewById(ResourceIds.id.tablayout);
        introLayout = findViewById(ResourceIds.id.rl_intro);
        contentsLayout = findViewById(ResourceIds.id.rl_contents);
        contentsImage = findViewById(ResourceIds.id.iv_contents_img);
        commentLayout = findViewById(ResourceIds.id.rl_comment);
        commentCount = findViewById(ResourceIds.id.tv_comment_count);
        navIndicator = findViewById(ResourceIds.id.rl_nav_indicator);

        viewPager = findViewById(ResourceIds.id.viewPager);

        videoView = findViewById(ResourceIds.id.view_video);
        videoPlayButton = findViewById(ResourceIds.id.iv_video_play);

        // 活动信息初始化
        promotionLayout = findViewById(ResourceIds.id.ll_promotion);
        promotionText = findViewById(ResourceIds.id.tv_promotion);
        promotionTimeText = findViewById(ResourceIds.id.tv_promotion_time);
        // Hides the promotion block by collapsing its height to zero; loadPromotion expands it
        // again when a description arrives.
        setPromotionVisible(false);
        noDataView = findViewById(ResourceIds.id.v_nodata_v);

        // 按钮初始化
        buyBookImage = findViewById(ResourceIds.id.iv_buy_book);
        buyBookImage.setVisibility(View.INVISIBLE);// 默认不可见

        // 标签序号对应页面索引
        introLayout.setTag(0);
        contentsLayout.setTag(1);
        commentLayout.setTag(2);

        backButton = findViewById(ResourceIds.id.iv_back);
        moreButton = findViewById(ResourceIds.id.iv_more);
        downloadButton = findViewById(ResourceIds.id.iv_download);

        // 阅读券初始化
        readCodeLayout = findViewById(ResourceIds.id.rl_read_code);
        readCodeInfo = findViewById(ResourceIds.id.tv_read_code_info);
        readCodeGain = findViewById(ResourceIds.id.tv_read_code_gain);
        readCodeLayout.setVisibility(View.GONE);// 默认不可见
        readCodeImage = findViewById(ResourceIds.id.tv_read_code_img);

        // 封面尺寸
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detailImageLayout.getLayoutParams();
        params.width = ManhuarenApplication.getMinScreenSide();
        if (coverHeight == 0) {
            coverHeight = (int) (ManhuarenApplication.getMinScreenSide() * 0.625F);
        }
        params.height = coverHeight;
        detailImageLayout.setLayoutParams(params);

        RelativeLayout.LayoutParams noDataParams = (RelativeLayout.LayoutParams) noDataView.getLayoutParams();
        noDataParams.width = ManhuarenApplication.getMinScreenSide();
        if (coverHeight == 0) {
            coverHeight = (int) (ManhuarenApplication.getMinScreenSide() * 0.625F);
        }
        noDataParams.height = coverHeight;
        noDataView.setLayoutParams(noDataParams);

        // Puts the buy-book image below the cover: its top margin is the cover height plus
        // space_110, its right margin space_10, so it moves with any change to coverHeight.
        int height = coverHeight + (int) ManhuarenApplication.getInstance().getResources().getDimension(ResourceIds.dimen.space_110);
        RelativeLayout.LayoutParams buyBookParams = (RelativeLayout.LayoutParams) buyBookImage.getLayoutParams();
        buyBookParams.setMargins(0, height, (int) ManhuarenApplication.getInstance().getResources().getDimension(ResourceIds.dimen.space_10), 0);// 10->右边距
        buyBookImage.setLayoutParams(buyBookParams);

        // 封面尺寸
        params = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        params.width = ManhuarenApplication.getMinScreenSide();
        if (coverHeight == 0) {
            coverHeight = (int) (ManhuarenApplication.getMinScreenSide() * 0.625F);
        }
        params.height = coverHeight;
        coverImage.setLayoutParams(params);

        // 设置默认蒙层颜色
        setHeaderAlpha(0);

        // 请求出错页面初始化
        requestErrorView = findViewById(ResourceIds.id.view_request_error);
        requestErrorView.setVisibility(View.VISIBLE);
        errorRefresh = findViewById(ResourceIds.id.iv_error_refresh);
        errorRefresh.setVisibility(View.GONE);
        noDataBack = findViewById(ResourceIds.id.iv_nodata_back);

        // 加载进度初始化
        noDataProgress = findViewById(ResourceIds.id.nodata_progressbar);
        noDataProgress.setVisibility(View.VISIBLE);// 加载进度

        sectionTabLayout = findViewById(ResourceIds.id.ll_section_tab);

        // The collect button reflects the local store for the current user id, and
        // updateReadButtonSize(255) sets the read bar to its full, unshrunk size.
        loadDetail(mangaId);
        updateCollectButton(MangaCollectStore.isCollected(UserSession.getCurrentUid(), mangaId));

        updateReadButtonSize(255);
    }

    /**
     * 设置活动可见性
     *
     * @param visible
     */
    private void setPromotionVisible(boolean visible) {
        if (promotionLayout == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) promotionLayout.getLayoutParams();
        if (visible) {
            params.height = (int) ManhuarenApplication.getInstance().getResources().getDimension(ResourceIds.dimen.space_20);
        } else {
            params.height = 0;
        }
        promotionLayout.setLayoutParams(params);
    }

    @Override
    protected void initListeners() {// 设置点击监听

        readCodeGain.setOnClickListener(registerRealNameReceiver());
        buyBookImage.setOnClickListener(registerRealNameReceiver());
        noDataBack.setOnClickListener(registerRealNameReceiver());
        errorRefresh.setOnClickListener(registerRealNameReceiver());
        readText.setOnClickListener(registerRealNameReceiver());
        collectText.setOnClickListener(registerRealNameReceiver());
        videoPlayButton.setOnClickListener(registerRealNameReceiver());
        introLayout.setOnClickListener(registerRealNameReceiver());
        contentsLayout.setOnClickListener(registerRealNameReceiver());
        commentLayout.setOnClickListener(registerRealNameReceiver());
        backButton.setOnClickListener(registerRealNameReceiver());
        moreButton.setOnClickListener(registerRealNameReceiver());
        downloadButton.setOnClickListener(registerRealNameReceiver());
        vipTag.setOnClickListener(registerRealNameReceiver());

        // 设置滚动view高度，使原有tabLayout可滑动到顶部
        scrollView.setmOnLayoutListener(new MyScrollView.OnLayoutListener() {
            @Override
            public void onLayout(boolean changed, int left, int top, int right, int bottom) {
                if (changed) {
                    // 最后再根据屏幕的高度给viewpager重新设置正确的高度
                    RelativeLayout.LayoutParams pager = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                    pager.height = bottom - (int) getResources().getDimension(ResourceIds.dimen.space_44) - (int) getResources().getDimension(ResourceIds.dimen.space_60);
                    viewPager.setLayoutParams(pager);
                }
            }
        });

        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            // Captured when this listener is created: the fade threshold is the cover height, and
            // fadeHeight is the band before the threshold over which the buttons fade.
            int scrollThreshold = coverHeight;// 头部渐变阈值（封面高度）
            int fadeHeight = (int) (ManhuarenApplication.getInstance().getResources().getDimension(ResourceIds.dimen.space_44));// 渐变高度

            @Override
            public void onScroll(int scrollY) {
                // Pin and unpin logic runs on every scroll event, even while the video is showing;
                // only the fading below is skipped then.
                onScrollChanged(scrollY);
                if (videoView.getVisibility() == View.GONE) {// 视频播放中不调用该方法
                    int colorA = 0;
                    if (scrollThreshold == 0) {
                        scrollThreshold = 150;
                    }
                    // Header alpha is the scroll fraction of the threshold times 255, clamped to
                    // 0..255; with a 675 px threshold, a 300 px scroll gives 113.
                    colorA = (int) (((float) scrollY / scrollThreshold) * 255);
                    if (colorA > 255) {
                        colorA = 255;
                    }
                    if (colorA < 0) {
                        colorA = 0;
                    }
                    setHeaderAlpha(colorA);
                    // The buy-book image gets the inverse alpha, so with a header alpha of 113 it
                    // is drawn at 142, and once the scroll reaches the threshold it reaches 0 and
                    // loses its click listener.
                    colorA = 255 - (colorA > 255 ? 255 : (colorA));
                    setBuyBookAlpha(colorA);

                    // The fade band covers the last fadeHeight pixels before the threshold; with
                    // threshold 675 and fadeHeight 132 it starts at 543, and a scroll of 609 gives
                    // fadeAlpha 127, so buttons and bars are drawn at 128.
                    if (scrollY > (scrollThreshold - fadeHeight)) {
                        int fadeAlpha = (int) ((float) (scrollY - (scrollThreshold - fadeHeight)) / fadeHeight * 255);

                        if (fadeAlpha > 255) {
                            fadeAlpha = 255;
                        }
                        if (fadeAlpha < 0) {
                            fadeAlpha = 0;
                        }

                        // The read bar shrinks in step with the fade, from full size at the start
                        // of the band to its smallest size at the threshold.
                        updateReadButtonSize(255 - fadeAlpha);

                        colorA = 255 - (fadeAlpha > 255 ? 255 : (fadeAlpha));
                        setActionButtonAlpha(colorA);
                        // At zero alpha the download and more buttons also lose their click
                        // listeners, so invisible buttons cannot be tapped.
                        setButtonsClickable(colorA);
                        setTitleBarAlpha(colorA);
                    } else {
                        // Above the fade band every faded element is restored to full size, full
                        // opacity and clickability.
                        updateReadButtonSize(255);// 恢复按钮收起前大小

                        setTitleBarAlpha(255);
                        setActionButtonAlpha(255);

                        setButtonsClickable(255);
                    }
                }
            }
        });

        // When the video view reports its title state, the more button returns and the download
        // button follows the frame flag that bindDetail stored in its tag: 1 keeps it hidden.
        videoView.setUpdateMediaTitleListener(new MHRMediaView.UpdateMediaTitleListener() {
            @Override
            public void onUpdateMediaTitle() {
                moreButton.setVisibility(View.VISIBLE);
                if (StringUtils.toInt(downloadButton.getTag()) == 1) {
                    downloadButton.setVisibility(View.GONE);
                } else {
                    downloadButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // 根据偏移量调整目录分页标签透明度
        scrollView.setmOffsetCallback(new MyScrollView.OffsetCallback() {
            @Override
            public void onOffset(int offset) {
                setSectionTabAlpha(offset);
            }
        });
    }

    /**
     * 设置头部区域透明度
     *
     * @param alpha
     */
    private void setHeaderAlpha(int alpha) {
        if (alpha > 200) {
            alpha = 200;
        }
        coverMask.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
    }

    /**
     * 设置收藏栏及阅读券区域透明度
     *
     * @param alpha
     */
    private void setTitleBarAlpha(int alpha) {
        collectRoot.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        readCodeLayout.setBackgroundColor(Color.argb(alpha, 237, 237, 237));
        readCodeGain.setTextColor(Color.argb(alpha, 33, 33, 33));
        readCodeInfo.setTextColor(Color.argb(alpha, 145, 145, 145));
        if (Build.VERSION.SDK_INT >= 16) {
            readCodeImage.setImageAlpha(alpha);
        } else {
            readCodeImage.setAlpha(alpha);
        }
    }

    /**
     * 设置下载、更多按钮透明度
     *
     * @param alpha
     */
    private void setActionButtonAlpha(int alpha) {
        if (Build.VERSION.SDK_INT >= 16) {
            downloadButton.setImageAlpha(alpha);
            moreButton.setImageAlpha(alpha);
        } else {
            downloadButton.setAlpha(alpha);
            moreButton.setAlpha(alpha);
        }
    }

    /**
     * 完全透明时取消下载、更多按钮的点击
     *
     * @param alpha
     */
    private void setButtonsClickable(int alpha) {
        if (alpha <= 0) {
            downloadButton.setOnClickListener(null);
            moreButton.setOnClickListener(null);
        } else {
            downloadButton.setOnClickListener(registerRealNameReceiver());
            moreButton.setOnClickListener(registerRealNameReceiver());
        }
    }

    /**
     * Takes the inverse of the header alpha: the image fades out as the header darkens, and at
     * zero it loses its click listener as well as becoming invisible.
     */
    private void setBuyBookAlpha(int alpha) {
        if (alpha <= 0) {
            buyBookImage.setOnClickListener(null);
        } else {
            buyBookImage.setOnClickListener(registerRealNameReceiver());
        }
        if (Build.VERSION.SDK_INT >= 16) {
            buyBookImage.setImageAlpha(alpha);
        } else {
            buyBookImage.setAlpha(alpha);
        }
    }

    /**
     * The alpha accumulates: each tab starts from the value stored in its text's tag (255 if
     * none), adds twice the reported offset, clamps to 0..255, applies it and stores it back.
     */
    private void setSectionTabAlpha(int alpha) {
        if (StringUtils.isEmptyList(tabViews)) {
            return;
        }
        for (View view : tabViews) {
            RelativeLayout layout = view.findViewById(ResourceIds.id.rl_section_root);
            TextView tabText = view.findViewById(ResourceIds.id.tv_section);
            View newView = view.findViewById(ResourceIds.id.v_new);

            // Worked example: a stored 255 and an offset of -40 give 175; a second offset of -100
            // then gives -25, clamped to 0, which also removes the tab's click listener.
            int tabAlpha = (tabText.getTag() == null ? 255 : Integer.valueOf(tabText.getTag().toString())) + alpha * 2;

            if (tabAlpha < 0) {
                tabAlpha = 0;
            }
            if (tabAlpha > 255) {
                tabAlpha = 255;
            }

            // 设置背景透明度
            layout.getBackground().setAlpha(tabAlpha);
            newView.getBackground().setAlpha(tabAlpha);

            // 设置文字透明度
            tabText.setTextColor(tabText.getTextColors().withAlpha(tabAlpha));

            if (tabAlpha <= 0) {
                view.setOnClickListener(null);
            } else {
                view.setOnClickListener(createTabClickListener());
            }

            // selectSectionTab reads this stored value back so a newly selected tab keeps the
            // current fade level.
            tabText.setTag(tabAlpha);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (tabTop == 0) {
                scrollView.scrollTo(0, 0);
                tabHeight = tabLayout.getHeight();
                tabTop = tabLayout.getTop();
            }
        }
    }

    /**
     * 滚动视图滚动监听
     *
     * @param scrollY
     */
    private void onScrollChanged(int scrollY) {
        if (tabLayout == null) {
            return;
        }
        if (topBarHeight == 0) {
            topBarHeight = LayoutUtils.getTopBarHeight();
        }
        this.scrollY = scrollY;
        // 标签栏到达顶部时切换为子视图滚动
        tabTop = tabLayout.getTop();
        int scrollHeight = tabTop - topBarHeight;
        int unScrollHeight = tabTop + tabHeight;
        if (scrollY >= scrollHeight) {
            setSectionViewsScrollable(true);
            headerPinned = true;
        } else if (scrollY <= unScrollHeight) {
            setSectionViewsScrollable(false);
            headerPinned = false;
        }
    }

    /**
     * 设置主ScrollView与当前子视图是否可滚动，需要在到达顶部时暂停主视图滚动
     *
     * @param isScrollable
     */
    private void setSectionViewsScrollable(boolean isScrollable) {
        scrollView.setCanScroll(!isScrollable);

        // 设置当前显示视图的主列表为可滚动状态
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }

        DetailPagerAdapter adapter = (DetailPagerAdapter) viewPager.getAdapter();// 页面适配器
        if (StringUtils.isEmptyList(adapter.getViews())) {
            return;
        }
        if (viewPager == null) {
            return;
        }
        int position = viewPager.getCurrentItem();
        if (adapter.getViews().size() <= position) {
            return;
        }
        View view = adapter.getViews().get(position);
        if (view instanceof DSectionView) {
            ((DSectionView) view).setScrollViewCanScrolling(isScrollable);
        } else if (view instanceof DIntroView) {
            ((DIntroView) view).setScrollViewCanScrolling(isScrollable);
        } else if (view instanceof MangaDetailCommentView) {
            ((MangaDetailCommentView) view).setScrollViewCanScrolling(isScrollable);
        }
    }

    /**
     * 根据透明度调整按钮区域大小
     *
     * @param alpha
     */
    private void updateReadButtonSize(int alpha) {
        if (screenWidthOffset == 0) {
            screenWidthOffset = ManhuarenApplication.getMinScreenSide() - (int) getResources().getDimension(ResourceIds.dimen.space_20);
        }
        if (buttonHeight == 0) {
            buttonHeight = (int) getResources().getDimension(ResourceIds.dimen.space_45);
        }
        if (buttonMargin == 0) {
            buttonMargin = (int) getResources().getDimension(ResourceIds.dimen.space_15);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buttonLayout.getLayoutParams();
        params.height = buttonHeight - (int) (buttonMargin * (1 - alpha / 255.0));
        // The width ratio is an integer division: with screenWidthOffset 1040 and buttonHeight 135
        // the ratio is 7, so a 113 px bar is 791 px wide.
        params.width = params.height * (screenWidthOffset / buttonHeight);

        buttonLayout.setLayoutParams(params);

        LinearLayout.LayoutParams readParams = (LinearLayout.LayoutParams) readText.getLayoutParams();
        readParams.height = buttonHeight - (int) (buttonMargin * (1 - alpha / 255.0));
        // The read button's weight moves from 2 at full alpha to 1 at zero; at alpha 127 it is
        // about 1.5.
        readParams.weight = 2 - ((float) (1 - alpha / 255.0));// 正常权重为2
        readText.setLayoutParams(readParams);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mangaId = getIntent().getIntExtra("mangaId", -1);// 漫画id
        requestErrorView.setVisibility(View.VISIBLE);// 显示加载提示
        initHttpTaskList();
        loadDetail(mangaId);
        updateCollectButton(MangaCollectStore.isCollected(UserSession.getCurrentUid(), mangaId));// 更新控件状态
    }

    /**
     * Clears everything tied to the previous manga so setupPagers builds fresh pages: the detail,
     * adapter, view cache, section tabs and remembered page. The page listener and the contents
     * sort tag are left in place.
     */
    private void initHttpTaskList() {
        currentPageIndex = -1;// 切换时将页面索引重置
        detailEntity = null;// 清空内容数据
        pagerAdapter = null;// 移除旧适配器

        if (viewCache != null) {
            viewCache.clear();
            viewCache = null;
        }
        if (viewPager != null) {
            viewPager.setAdapter(null);// 移除适配器
        }
        if (tabViews != null) {
            tabViews.clear();
        }
        if (sectionTabLayout != null) {
            sectionTabLayout.removeAllViews();// 移除分页标签
        }
    }

    /**
     * Only the first onResume reads the marked local section cache; later resumes request sections
     * without it.
     */
    private boolean firstResume = true;// 首次 onResume 时读取本地目录缓存

    /**
     * 重新获取信息，恢复页面
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadReadHistory();
        loadSections(firstResume);
        firstResume = false;

        loadPromotionActivity(mangaId);

        // 从阅读页返回时尝试显示弹窗并刷新阅读状态
        if (detailEntity != null && detailEntity.isGoToReadActivity()) {
            unregisterRealNameReceiver();

            if (viewCache != null && viewCache.containsKey(introKey) && viewCache.get(introKey) != null) {
                ((DIntroView) viewCache.get(introKey)).refreshReadState();
            }
            if (viewCache != null && viewCache.containsKey(contextKey) && viewCache.get(contextKey) != null) {
                ((DSectionView) viewCache.get(contextKey)).refreshReadState();
            }

            detailEntity.setGoToReadActivity(false);
        }
    }

    /**
     * 配置收藏按钮状态
     *
     * @param isCollected
     */
    private void updateCollectButton(boolean isCollected) {
        collectText.setSelected(isCollected);
        collectText.setText(isCollected ? getString(ResourceIds.string.str_md_collected) : getString(ResourceIds.string.str_md_uncollect));

        Drawable iconDrawable = null;
        if (isCollected) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                iconDrawable = ManhuarenApplication.getInstance().getResources().getDrawable(ResourceIds.mipmap.d_icon_collect, ManhuarenApplication.getInstance().getTheme());
            } else {
                iconDrawable = ManhuarenApplication.getInstance().getResources().getDrawable(ResourceIds.mipmap.d_icon_collect);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                iconDrawable = ManhuarenApplication.getInstance().getResources().getDrawable(ResourceIds.mipmap.d_icon_uncollect, ManhuarenApplication.getInstance().getTheme());
            } else {
                iconDrawable = ManhuarenApplication.getInstance().getResources().getDrawable(ResourceIds.mipmap.d_icon_uncollect);
            }
        }

        iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
        collectText.setCompoundDrawables(iconDrawable, null, null, null);
    }

    /**
     * 点击收藏按钮
     *
     * @param isCollected 当前收藏状态
     */
    private void toggleCollect(boolean isCollected) {
        if (detailEntity == null) {// 数据为空不进行任何操作
            return;
        }
        updateCollectButton(isCollected);
        if (isCollected) {
            CollectInfoBean bean = new CollectInfoBean();
            bean.setMangaId(StringUtils.toInt(detailEntity.getMangaId()));
            bean.setMangaHideReason(StringUtils.toStringOrEmpty(detailEntity.getMangaHideReason()));
            bean.setMangaIsSerialize(detailEntity.getMangaIsOver());
            bean.setMangaSectionType(detailEntity.getMangaSectionType());
            bean.setMangaCoverimageUrl(StringUtils.toStringOrEmpty(detailEntity.getMangaCoverimageUrl()));
            bean.setMangaName(StringUtils.toStringOrEmpty(detailEntity.getMangaName()));
            bean.setMangaIsNewest(detailEntity.getMangaIsNewest());
            bean.setMangaLastUpdatetime(StringUtils.toStringOrEmpty(detailEntity.getMangaNewestTime()));
            bean.setMangaNewsectionTitle(StringUtils.toStringOrEmpty(detailEntity.getMangaNewsectionTitle()));
            bean.setMangaNewsectionName(StringUtils.toStringOrEmpty(detailEntity.getMangaNewsectionName()));
            bean.setLastUpdateTimestamp(String.valueOf(SyncManager.getTimestamp()));// 添加到收藏夹的时间
            bean.setMangaType(mangaType);
            MangaCollectStore.addCollect(UserSession.getCurrentUid(), bean);
        } else {
            MangaCollectStore.setCollected(UserSession.getCurrentUid(), detailEntity.getMangaId(), false);
        }
        // Other screens are told that the collection changed after the store update, so they read
        // the new state.
        ActivityHelper.onCollectChanged(this);

        ToastUtils.showTypedToast(getString(isCollected ? ResourceIds.string.str_d_collect_success : ResourceIds.string.str_d_uncollect_success), ToastUtils.ToastPersonType.SUCCEED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            videoView.pause();
        }
    }

    @Override
    public void onBackPressed() {
        if (videoView != null && videoView.getVideoTag() == 1) {
            videoView.exitFullScreen();
        } else {
            try {
                super.onBackPressed();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns a new listener on each call; it dispatches on the clicked view's id.
     * setButtonsClickable, setBuyBookAlpha and setReadEnabled call this again to restore a
     * listener they removed.
     */
    private View.OnClickListener registerRealNameReceiver() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == ResourceIds.id.iv_back) {
                    // With the video visible, the back arrow only pauses playback; otherwise the
                    // page closes with a slide-out animation and the back event is tracked.
                    if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
                        videoView.pause();
                    } else {
                        finish();
                        overridePendingTransition(0, ResourceIds.anim.slide_right_out);
                        EventTracker.trackDetailBack(DetailActivity.this);
                    }
                } else if (id == ResourceIds.id.iv_nodata_back) {
                    finish();
                } else if (id == ResourceIds.id.iv_more) {
                    if (detailEntity == null) {
                        return;
                    }
                    ReportLauncher.reportContent(DetailActivity.this, 0, mangaId, -1L, detailEntity.getMangaName(), "");
                } else if (id == ResourceIds.id.iv_download) {
                    if (detailEntity == null) {
                        return;
                    }
                    Intent intent = new Intent(DetailActivity.this, DownloadActivity.class);
                    intent.putExtra("mangaId", mangaId);
                    intent.putExtra("mangaCover", detailEntity.getMangaCoverimageUrl());
                    intent.putExtra("mangaTitle", detailEntity.getMangaName());
                    startActivity(intent);

                    EventTracker.trackDetailDownload(DetailActivity.this);
                } else if (id == ResourceIds.id.rl_intro || id == ResourceIds.id.rl_contents || id == ResourceIds.id.rl_comment) {
                    if (v.getTag() == null) {
                        return;
                    }
                    // The index comes from the tags set in initData: 0 intro, 1 contents, 2
                    // comment.
                    int index = Integer.valueOf(v.getTag().toString());
                    if (viewPager == null || viewPager.getAdapter() == null) {
                        return;
                    }

                    DetailPagerAdapter adapter = (DetailPagerAdapter) viewPager.getAdapter();// 页面适配器
                    if (StringUtils.isEmptyList(adapter.getViews())) {
                        return;
                    }
                    // A second click on the contents tab while it is showing flips the sort order
                    // instead of switching page: a tag other than 1 becomes 1 (descending icon),
                    // and a tag of 1 or no tag becomes 0 (ascending icon). The new tag is passed
                    // to the section page.
                    if (id == ResourceIds.id.rl_contents && viewPager.getCurrentItem() == index) {// 当前项再次点击时可触发列表排序操作
                        if (contentsImage.getTag() != null && Integer.valueOf(contentsImage.getTag().toString()) != 1) {
                            contentsImage.setTag(1);
                            contentsImage.setImageResource(ResourceIds.mipmap.d_icon_order_down);
                        } else {
                            contentsImage.setTag(0);
                            contentsImage.setImageResource(ResourceIds.mipmap.d_icon_order_up);
                        }
                        if (adapter.getViews().get(index) instanceof DSectionView) {
                            ((DSectionView) adapter.getViews().get(index)).setSelectedSection(Integer.valueOf(contentsImage.getTag().toString()));
                        }
                    } else {
                        // The page switch is skipped when the adapter holds fewer pages than the
                        // tapped index.
                        if (adapter.getViews().size() > index) {
                            viewPager.setCurrentItem(index);
                        }
                    }
                } else if (id == ResourceIds.id.iv_video_play) {// 播放视频
                    playVideo(StringUtils.toStringOrEmpty(videoPlayButton.getTag()));
                } else if (id == ResourceIds.id.iv_error_refresh) {// 加载错误（点击重新获取内容）
                    loadDetail(mangaId);
                } else if (id == ResourceIds.id.tv_collect) {// 点击收藏
                    // toggleCollect changes the button's selected state, so the check afterwards
                    // sees the new state and a fresh collect may show the pop-up; if there is no
                    // detail yet, nothing changes.
                    toggleCollect(!v.isSelected());
                    if (v.isSelected()) {// 收藏后尝试显示活动弹窗
                        unregisterRealNameReceiver();
                    }
                } else if (id == ResourceIds.id.tv_read) {
                    // The tag holds the read history object set by loadReadHistory. For a manga
                    // flagged with vulgar value 1, ReadHideChecker may handle the click itself,
                    // and a true result ends it here.
                    if (v.getTag() != null && detailEntity != null) {
                        ReadhistoryInfoEntity bean = (ReadhistoryInfoEntity) v.getTag();
                        // 判断是否被关闭
                        if (detailEntity.getMangaIsVulgar() == 1) {
                            if (ReadHideChecker.checkHidden(
                                    DetailActivity.this,
                                    mangaId,
                                    bean.getSectionId(),
                                    StringUtils.toStringOrEmpty(mangaNameText.getText()),
                                    bean.getMangaSectionType(),
                                    bean.getMangaSectionUrl(),
                                    0,
                                    0,
                                    detailEntity.getIsFrameApp() == 1,
                                    detailEntity.getFrameAppUrl(),
                                    detailEntity.getMangaIsOver(),
                                    detailEntity.getMangaVulgarDescription(),
                                    detailEntity.getMangaVulgarImage(),
                                    detailEntity.getMangaVulgarTitle(),
                                    detailEntity.getAppDiversion()
                            )) {
                                return;
                            }
                        }
                        // Section types 0 and 1 open the reader at the saved app and remote pages
                        // and mark the detail so onResume refreshes read state; type 4 opens a web
                        // section and type 5 a URL section; any other type does nothing.
                        if (bean.getMangaSectionType() == 0 || bean.getMangaSectionType() == 1) {// 阅读
                            Intent intent = new Intent(DetailActivity.this, ReadActivity.class);
                            intent.putExtra("mangaId", mangaId);
                            intent.putExtra("sectionId", bean.getSectionId());
                            intent.putExtra("mangaName", StringUtils.toStringOrEmpty(bean.getMangaName()));
                            intent.putExtra("appReadPage", bean.getSectionApppage());
                            intent.putExtra("remoteReadPage", bean.getSectionPage());

                            // 是否需要付费
                            intent.putExtra("isMustPay", detailEntity.getIsMustPay());

                            startActivity(intent);
                            detailEntity.setGoToReadActivity(true);
                        } else if (bean.getMangaSectionType() == 4) {
                            ReadHideChecker.openWebSection(DetailActivity.this, detailEntity.getMangaName(), bean.getMangaSectionUrl(), (detailEntity.getIsFrameApp() == 1), detailEntity.getFrameAppUrl());
                        } else if (bean.getMangaSectionType() == 5) {
                            ReadHideChecker.openUrlSection(DetailActivity.this, bean.getMangaSectionUrl(), (detailEntity.getIsFrameApp() == 1), detailEntity.getFrameAppUrl());
                        }
                    } else {// 无阅读历史
                        if (detailEntity == null) {
                            return;
                        }
                        // With no history the first section to open depends on the sort tag: 1
                        // takes the last entry, anything else the first. Rolls are tried first,
                        // then words, then episodes; if all are empty, null is passed on.
                        int currentTag = 0;// 展示模式
                        if (contentsImage.getTag() != null) {
                            currentTag = Integer.valueOf(contentsImage.getTag().toString());// tag==1说明是倒序
                        }
                        MangaSectionEntity currentRollsEntity = null;
                        if (!StringUtils.isEmptyList(detailEntity.getMangaRolls())) {
                            currentRollsEntity = currentTag == 1 ? detailEntity.getMangaRolls().get(detailEntity.getMangaRolls().size() - 1) : detailEntity.getMangaRolls().get(0);
                        } else if (!StringUtils.isEmptyList(detailEntity.getMangaWords())) {
                            currentRollsEntity = currentTag == 1 ? detailEntity.getMangaWords().get(detailEntity.getMangaWords().size() - 1) : detailEntity.getMangaWords().get(0);
                        } else if (!StringUtils.isEmptyList(detailEntity.getMangaEpisode())) {
                            currentRollsEntity = currentTag == 1 ? detailEntity.getMangaEpisode().get(detailEntity.getMangaEpisode().size() - 1) : detailEntity.getMangaEpisode().get(0);
                        }

                        // ChapterPayManager decides how the chosen section opens and reports back
                        // through payCallback; the string is the login prompt it receives.
                        ChapterPayManager.openSection(DetailActivity.this, mangaId, currentRollsEntity, payCallback, ManhuarenApplication.getInstance().getString(ResourceIds.string.str_pay_go_login_toast1));

                    }
                    if (detailEntity != null) {//阅读按钮点击埋点
                        EventTracker.trackReadClick(DetailActivity.this, detailEntity.getMangaName());
                    }
                } else if (id == ResourceIds.id.iv_buy_book) {
                    // The tag is set by loadPromotionActivity only when an activity exists, so a
                    // tap before that answer does nothing.
                    if (v.getTag() != null && v.getTag() instanceof GetMangaPromotionActivityBean.MangaActivity) {
                        GetMangaPromotionActivityBean.MangaActivity activity = (GetMangaPromotionActivityBean.MangaActivity) v.getTag();
                        JumpUtils.jumpToActivityByName(DetailActivity.this, activity.getRouteUrl(), activity.getRouteParams());
                    }
                } else if (id == ResourceIds.id.tv_vip_tag) {// VIP
                    // A cached user id of -1 is treated as not logged in, for both the VIP tag and
                    // the coupon button, and sends the user to the login screen first.
                    if (UserSession.getCachedUserId() == -1) {
                        Intent intent = new Intent(DetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    Intent intent = new Intent(DetailActivity.this, MyVipActivity.class);
                    startActivity(intent);
                } else if (id == ResourceIds.id.tv_read_code_gain) {// 领取阅读券
                    if (UserSession.getCachedUserId() == -1) {// 未登录时跳转登录
                        Intent intent = new Intent(DetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    if (v.getTag() != null && v.getTag() instanceof GetMangaPromotionActivityBean.ReadingCouponActivity) {
                        GetMangaPromotionActivityBean.ReadingCouponActivity activity = (GetMangaPromotionActivityBean.ReadingCouponActivity) v.getTag();
                        gainReadingCoupon(activity.getReadingCouponId());
                    }
                }
            }
        };
    }

    /**
     * 付费回调用于启动章节
     */
    ChapterPayManager.SectionClickListener payCallback = new ChapterPayManager.SectionClickListener() {
        @Override
        public void onSectionSelected(MangaSectionEntity entity) {
            openSection(entity);
            ChapterPayManager.isProcessing = false;
        }

        @Override
        public void onCancel() {
            ChapterPayManager.isProcessing = false;
        }
    };

    /**
     * Mirrors the read-history path for a section chosen through ChapterPayManager, but starts the
     * reader with only the manga id, section id and pay flag. It reads detailEntity without a null
     * check; the read path that passes payCallback returns early when detailEntity is null.
     */
    private void openSection(MangaSectionEntity entity) {

        // 判断是否被关闭
        if (detailEntity.getMangaIsVulgar() == 1) {
            if (ReadHideChecker.checkHidden(
                    DetailActivity.this,
                    mangaId,
                    entity.getSectionId(),
                    StringUtils.toStringOrEmpty(mangaNameText.getText()),
                    entity.getSectionType(),
                    entity.getSectionUrl(),
                    0,
                    0,
                    detailEntity.getIsFrameApp() == 1,
                    detailEntity.getFrameAppUrl(),
                    detailEntity.getMangaIsOver(),
                    detailEntity.getMangaVulgarDescription(),
                    detailEntity.getMangaVulgarImage(),
                    detailEntity.getMangaVulgarTitle(),
                    detailEntity.getAppDiversion()
            )) {
                return;
            }
        }

        if (entity.getSectionType() == 0 || entity.getSectionType() == 1) {// 阅读
            Intent intent = new Intent(DetailActivity.this, ReadActivity.class);
            intent.putExtra("mangaId", mangaId);
            intent.putExtra("sectionId", entity.getSectionId());

            // 是否需要付费
            intent.putExtra("isMustPay", detailEntity.getIsMustPay());

            startActivity(intent);

            detailEntity.setGoToReadActivity(true);
        } else if (entity.getSectionType() == 4) {
            ReadHideChecker.openWebSection(DetailActivity.this, detailEntity.getMangaName(), entity.getSectionUrl(), (detailEntity.getIsFrameApp() == 1), detailEntity.getFrameAppUrl());
        } else if (entity.getSectionType() == 5) {
            ReadHideChecker.openUrlSection(DetailActivity.this, entity.getSectionUrl(), (detailEntity.getIsFrameApp() == 1), detailEntity.getFrameAppUrl());
        }
    }

    /**
     * Shows the ad pop-up at most once per manga: a stored state of -1 with no showable ad info
     * returns, a state of 1 returns, and otherwise the state is marked shown before the dialog,
     * created once per activity, is shown with the current ad info.
     */
    private void unregisterRealNameReceiver() {
        if (AppSettings.getPopState(mangaId) == -1 && (activityInfo == null || !activityInfo.getIsShowPop())) {// 没有广告信息
            return;
        }
        if (AppSettings.getPopState(mangaId) == 1) {
            return;
        }
        AppSettings.setPopShown(mangaId);
        if (popDialog == null) {
            popDialog = new ActivityPopDialog(DetailActivity.this);
        }
        popDialog.show();
        popDialog.setActivityInfo(activityInfo);
    }

    /**
     * 设置视频区域播放内容
     *
     * @param video
     */
    private void updateVideo(GetDetailEntity video) {
        if (video == null || video.getVideo() == null || StringUtils.parseIntOrDefault(video.getVideo().get("isEnable"), 0) == 0 || StringUtils.isEmptyString((String) video.getVideo().get("url"))) {// 视频链接为空/视频不可用的情况下隐藏按钮
            videoPlayButton.setVisibility(View.GONE);
            return;
        }
        videoPlayButton.setTag(video.getVideo().get("url"));
        videoPlayButton.setVisibility(View.VISIBLE);
    }

    /**
     * 播放视频
     *
     * @param videoUrl
     */
    private void playVideo(String videoUrl) {
        if (StringUtils.isEmptyString(videoUrl) || videoView == null) {
            toast(StringUtils.toStringOrEmpty(getResources().getString(ResourceIds.string.str_media_data_error)));
            return;
        }

        videoView.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);

        if (coverHeight > 0) {
            videoView.getLayoutParams().height = coverHeight;
            videoView.setNormalScreenHeight(coverHeight);
        }
        if (videoView.getVideoType() == 1) {
            videoView.startPlay();
        } else {
            videoView.play(Uri.parse(videoUrl));
        }
    }

    /**
     * 刷新标题与基本信息
     *
     * @param bean 详情信息
     */
    private void bindDetail(GetDetailEntity bean) {
        if (bean == null) {
            return;
        }
        EventTracker.trackDetailShow(this, bean.getMangaName());

        coverImage.setTag(StringUtils.toStringOrEmpty(bean.getMangaCoverimageUrl()));

        // The spinner is started in loadDetail's onSuccess; this listener stops it once the cover
        // finishes loading or fails.
        BaseControllerListener controllerListener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                if (loading.isRunning()) {
                    loading.stop();
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                if (loading.isRunning()) {
                    loading.stop();
                }
            }
        };
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setControllerListener(controllerListener).setUri(Uri.parse(StringUtils.toStringOrEmpty(bean.getMangaCoverimageUrl()))).build();
        // 设置封面控制器
        coverImage.setController(controller);

        mangaNameText.setText(StringUtils.toStringOrEmpty(bean.getMangaName()));
        mangaTypeText.setText(StringUtils.toStringOrEmpty(bean.getMangaTheme()));
        updateInfoText.setText(bean.getMangaIsOver() == 1 ? "已完结" : "连载中");
        updateVipTag();// VIP 状态

        // 判断阅读入口
        if (bean.getMangaSectionType() == 2 || bean.getMangaSectionType() == 3) {// 屏蔽
            setReadEnabled(false);
        } else {
            if (videoView != null && videoView.getVisibility() == View.GONE) {
                downloadButton.setVisibility(View.VISIBLE);
                moreButton.setVisibility(View.VISIBLE);
            }
            setReadEnabled(true);
            loadReadHistory();// 刷新阅读最近一话相关信息
        }

        // 设置标签样及标签等信息
        setLabels(bean.getMangaLabel(), bean.getMangaReads(), bean.getMangaFightingCapacity(), bean.getIsShowFighting());

        // 设置是否可下载
        downloadButton.setTag(bean.getIsFrame());
        if (bean.getIsFrame() == 1) {// 框架型不可下载
            downloadButton.setVisibility(View.GONE);
        } else {
            if (videoView != null && videoView.getVisibility() == View.GONE) {
                downloadButton.setVisibility(View.VISIBLE);
                moreButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 配置VIP状态
     */
    private void updateVipTag() {
        if (detailEntity == null) {
            vipTag.setVisibility(View.GONE);
            return;
        }
        if (detailEntity.getMangaIsVip() == 1) {// 当前为VIP漫画，非有效VIP用户时显示标签
            if (UserSession.getUserInfo() == null || (UserSession.getUserInfo().getIsVip() != 1 || UserSession.getUserInfo().getVipStatus() == 1)) {
                vipTag.setVisibility(View.VISIBLE);
            } else {
                vipTag.setVisibility(View.GONE);
            }
        } else {
            vipTag.setVisibility(View.GONE);
        }
    }

    /**
     * 设置阅读按钮文字（整合VIP状态）
     */
    private void updateReadButtonText() {
        if (detailEntity == null) {
            readText.setText(getString(ResourceIds.string.str_d_read1));
            return;
        }
        if (vipTag.getVisibility() == View.GONE && detailEntity.getMangaIsVip() == 1) {// VIP特殊阅读文案
            readText.setText(getString(ResourceIds.string.str_d_read_vip));
        } else {
            readText.setText(getString(ResourceIds.string.str_d_read1));// 默认阅读按钮
        }
    }

    /**
     * 加载当前阅读历史
     */
    private void loadReadHistory() {
        final ReadhistoryInfoEntity readHistory = HistoryStore.getReadHistory(UserSession.getCurrentUid(), mangaId);
        if (readHistory != null) {
            readText.setTag(readHistory);// 保存阅读历史对象，给点击事件用
            Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber<? super Void> subscriber) {
                    MangaSectionBean sectionBean = SectionCache.getSection(mangaId, readHistory.getSectionId());
                    if (sectionBean != null) {
                        readHistory.setMangaSectionUrl(sectionBean.getSectionUrl());
                    }
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
                @Override
                public void onCompleted() {
                    readText.setTag(readHistory);// 保存阅读历史对象，给点击事件用
                    if (readHistory != null) {
                        readText.setText(getString(ResourceIds.string.str_md_goon) + readHistory.getSectionName());
                    } else {
                        updateReadButtonText();
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Void aVoid) {
                }
            });
        } else {
            readText.setTag(null);
            updateReadButtonText();
        }
    }

    /**
     * 设置阅读是否可点击
     *
     * @param enable
     */
    private void setReadEnabled(boolean enable) {
        if (!enable) {
            readText.setBackgroundResource(ResourceIds.drawable.bg_md_gray);
            readText.setOnClickListener(null);
            readText.setText(getString(ResourceIds.string.str_md_shielded));
            downloadButton.setVisibility(View.GONE);
        } else {
            readText.setBackgroundResource(ResourceIds.drawable.bg_d_read);
            readText.setOnClickListener(registerRealNameReceiver());
            updateReadButtonText();
            if (videoView != null && videoView.getVisibility() == View.GONE) {
                downloadButton.setVisibility(View.VISIBLE);
                moreButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 为标题独立出的label区域添加标签
     *
     * @param detailLabels
     * @param readNum
     */
    private void setLabels(ArrayList<MDMangaLabelBean> detailLabels, String readNum, String battlePower, int isShow) {
        if (!StringUtils.isEmptyList(detailLabels)) {
            float height = ManhuarenApplication.dpToPxFloat(18);
            tagLayout.removeAllViews();// 清空tag容器
            int contentWidth = 0;// 标签总宽度（如果有多个则需要累积）
            for (MDMangaLabelBean bean : detailLabels) {
                // Example: if 18 dp is 54 px, a 60 by 30 icon gets a ratio of 1.8 and is shown 108
                // by 54, and each icon adds its width plus the space_6 gap to contentWidth.
                float heightRatio = height / bean.getHeight();
                RecycledImageView img = new RecycledImageView(this);
                int width = (int) (bean.getWidth() * heightRatio);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (int) height);
                params.setMargins((int) getResources().getDimension(ResourceIds.dimen.space_6), 0, 0, 0);// 设置标签间隔
                img.setLayoutParams(params);
                imageLoader.displayImage(StringUtils.toStringOrEmpty(bean.getBaseIconUrl()), img, ImageOptions.plainOptions());

                tagLayout.addView(img);
                contentWidth += width + (int) getResources().getDimension(ResourceIds.dimen.space_6);
            }
            // 动态调整漫画名位置，防止文字过长覆盖标签
            RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) mangaNameText.getLayoutParams();
            nameParams.setMargins((int) ManhuarenApplication.dpToPxFloat(10), (int) ManhuarenApplication.dpToPxFloat(16), (int) ManhuarenApplication.dpToPxFloat(12) + contentWidth, 0);
            mangaNameText.setLayoutParams(nameParams);

            RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) tagLayout.getLayoutParams();
            labelParams.setMargins(-(contentWidth + (int) ManhuarenApplication.dpToPxFloat(10)), 0, 0, 0);// 夺取差异部分的宽度空间
            tagLayout.setLayoutParams(labelParams);
        }

    }

    /**
     * 设置页面并填充数据
     *
     * @param detailEntity 标题基本信息对象
     * @param isLocal      是否为本地数据
     */
    private void setupPagers(GetDetailEntity detailEntity, boolean isLocal) {
        if (detailEntity == null) {
            return;
        }
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }

        // 章节相关信息
        int lastSectionId = -1;
        // Depends on loadReadHistory having stored the history in the read button's tag;
        // bindDetail does this before onSuccess calls this method, and a -1 section id means no
        // history.
        final ReadhistoryInfoEntity readHistory = (ReadhistoryInfoEntity) readText.getTag();
        if (readHistory != null) {
            lastSectionId = readHistory.getSectionId();// 阅读历史
        }
        // Sets the sort order only the first time, before the section views read it below.
        updateOrderButton(readHistory);

        // 页面
        ArrayList<View> views = new ArrayList<>();

        // A cached intro page keeps its listeners and game URL; only its detail object is replaced
        // before refresh.
        if (viewCache.containsKey(introKey) && viewCache.get(introKey) != null) {// 如果已经存在了，就不需要新建了，仅更新dview数据源
            DIntroView introView = (DIntroView) viewCache.get(introKey);
            if (introView != null) {
                introView.getDescriptor().setDetailEntity(detailEntity);
                introView.refresh();
                views.add(introView);
            }
        } else {
            DIntroView introView = new DIntroView(this);
            IntroDescriptor descriptor = introView.getDescriptor();
            descriptor.setDetailEntity(detailEntity);
            descriptor.setOnTopListener(new ListScrollCallback());
            descriptor.setGameUrl(gameUrl);// 游戏链接
            if (lastSectionId == -1) {
                descriptor.setFirstLoad(true);
            }
            introView.setDescriptor(descriptor);
            descriptor.setOnItemSelectedListener(new DetailActivity.ListStopCallback());
            views.add(introView);
            viewCache.put(introKey, introView);
        }

        // The cached contents view is cast by the current list type: type 0 is the grid, anything
        // else the list. Each refresh passes the current id, local flag, history and sort order
        // again.
        if (viewCache.containsKey(contextKey) && viewCache.get(contextKey) != null) {
            // 已创建目录视图时仅更新数据
            if (detailEntity.getShowListType() == 0) {
                DSectionGirdView gridView = (DSectionGirdView) viewCache.get(contextKey);
                DSectionDescriptor descriptor = gridView.getDescriptor();
                descriptor.setDetailEntity(detailEntity);
                descriptor.setMangaId(mangaId);
                descriptor.setLocal(isLocal);
                descriptor.setLastSectionId(lastSectionId);
                descriptor.setReadHistory(readHistory);
                if (contentsImage.getTag() != null) {
                    descriptor.setOrderType(Integer.valueOf(contentsImage.getTag().toString()));
                }
                gridView.setDescriptor(descriptor);
                gridView.refresh();
                views.add(gridView);
            } else {
                DSectionListView listView = (DSectionListView) viewCache.get(contextKey);
                DSectionDescriptor descriptor = listView.getDescriptor();
                descriptor.setDetailEntity(detailEntity);
                descriptor.setMangaId(mangaId);
                descriptor.setLocal(isLocal);
                descriptor.setLastSectionId(lastSectionId);
                descriptor.setReadHistory(readHistory);
                if (contentsImage.getTag() != null) {
                    descriptor.setOrderType(Integer.valueOf(contentsImage.getTag().toString()));
                }
                listView.setDescriptor(descriptor);
                listView.refresh();
                views.add(listView);
            }
        } else {// 获取数据后第一次刷新创建DView
            if (detailEntity.getShowListType() == 0) {
                DSectionGirdView gridView = new DSectionGirdView(this);
                DSectionDescriptor descriptor = gridView.getDescriptor();
                descriptor.setMangaId(mangaId);
                descriptor.setLocal(isLocal);
                descriptor.setDetailEntity(detailEntity);
                descriptor.setGridItemListener(new GridScrollCallback());
                descriptor.setLastSectionId(lastSectionId);
                descriptor.setReadHistory(readHistory);
                if (contentsImage.getTag() != null) {
                    descriptor.setOrderType(Integer.valueOf(contentsImage.getTag().toString()));
                }
                // With reading history, a newly built contents page is told to scroll to the last
                // read section on its first load.
                if (lastSectionId != -1) {
                    descriptor.setLocateReadSection(true);// 标记第一次加载需要定位阅读章节
                }
                gridView.setDescriptor(descriptor);
                views.add(gridView);
                viewCache.put(contextKey, gridView);// 按照顺序创建缓存
            } else {
                DSectionListView listView = new DSectionListView(this);
                DSectionDescriptor descriptor = listView.getDescriptor();
                descriptor.setMangaId(mangaId);
                descriptor.setOnTopListener(new ListScrollCallback());
                descriptor.setDetailEntity(detailEntity);
                descriptor.setLocal(isLocal);
                descriptor.setLastSectionId(lastSectionId);
                descriptor.setReadHistory(readHistory);
                if (contentsImage.getTag() != null) {
                    descriptor.setOrderType(Integer.valueOf(contentsImage.getTag().toString()));
                }
                if (lastSectionId != -1) {
                    descriptor.setLocateReadSection(true);// 标记第一次加载需要定位阅读章节
                }
                listView.setDescriptor(descriptor);
                views.add(listView);
                viewCache.put(contextKey, listView);
            }
        }

        // 评论页
        if (viewCache.containsKey(commentKey) && viewCache.get(commentKey) != null) {
            // An existing comment page is reused as is, so its comments are not reloaded here;
            // onPageSelected reloads them when the last page is shown.
            views.add(viewCache.get(commentKey));
        } else {
            MangaDetailCommentView commentView = new MangaDetailCommentView(this);
            ListItemDescriptor descriptor = commentView.getDescriptor();
            // The comment view reads the manga id as selectedIndex, the club switch as position and the
            // club id as title.
            descriptor.setSelectedIndex(mangaId);
            descriptor.setListener(new ListScrollCallback());
            descriptor.setPosition(this.detailEntity.getIsShowRelateClub());
            descriptor.setTitle(String.valueOf(this.detailEntity.getRelateClubId()));
            commentView.setDescriptor(descriptor);
            commentView.loadComments();
            views.add(commentView);
            viewCache.put(commentKey, commentView);
        }

        // The adapter is created once per manga and its page listener once per page. Later
        // refreshes only swap the view list, so the listener is never added twice.
        if (pagerAdapter == null) {// 第一次加载需要监听滚动，后期更新内部列表即可
            pagerAdapter = new DetailPagerAdapter();
            pagerAdapter.setNeedClear(true);
            viewPager.setAdapter(pagerAdapter);

            if (pageChangeListener == null) {
                pageChangeListener = new PageChangeListener();
                viewPager.addOnPageChangeListener(pageChangeListener);
            }
        }
        pagerAdapter.setViews(views);
        pagerAdapter.notifyDataSetChanged();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) navIndicator.getLayoutParams();
        // The indicator is one third of the minimum screen side wide, one slot per page.
        params.width = (int) getPageWidth();
        navIndicator.setLayoutParams(params);

        // 记录复原
        if (currentPageIndex == -1) {
            if (readText.getTag() != null) {
                currentPageIndex = 1;
            } else {
                currentPageIndex = 0;
            }
        }
        viewPager.setCurrentItem(currentPageIndex);

        // ------分页标签相关------
        if (currentPageIndex == 1) {// 只有目录页可见
            sectionTabLayout.setVisibility(View.VISIBLE);
        } else {
            sectionTabLayout.setVisibility(View.GONE);
        }
        setupSectionTabs(detailEntity);
    }

    /**
     * 设置列表排序按钮
     *
     * @param historyInfoBean 阅读历史
     */
    private void updateOrderButton(final ReadhistoryInfoEntity historyInfoBean) {
        if (contentsImage.getTag() != null) {
            return;
        }
        if (historyInfoBean != null) {// 如果有阅读历史就默认倒序
            contentsImage.setTag(1);
            contentsImage.setImageResource(ResourceIds.mipmap.d_icon_order_down);
        } else {
            contentsImage.setTag(0);
            contentsImage.setImageResource(ResourceIds.mipmap.d_icon_order_up);
        }
    }

    /**
     * 配置目录分页标签
     *
     * @param mangaDetail 详情信息对象
     */
    private void setupSectionTabs(GetDetailEntity mangaDetail) {
        if (mangaDetail == null) {
            return;
        }
        sectionTabLayout.removeAllViews();
        if (tabViews == null) {
            tabViews = new ArrayList<>();
        }
        tabViews.clear();

        // Indexes are assigned in order of the categories present, so with no words the rolls tab
        // gets index 0.
        int count = 0;// 总item数量
        if (!StringUtils.isEmptyList(mangaDetail.getMangaWords())) {
            View view = createSectionTab(ManhuarenApplication.getInstance().getString(ResourceIds.string.str_d_word), hasNewestSection(mangaDetail.getMangaWords()));
            tabViews.add(view);// 加入缓存集合
            LinearLayout.LayoutParams sectionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            sectionParams.setMargins(0, 5, 0, 0);
            view.setLayoutParams(sectionParams);
            sectionTabLayout.addView(view);
            view.setTag(count);
            view.setOnClickListener(createTabClickListener());
            count++;
        }
        if (!StringUtils.isEmptyList(mangaDetail.getMangaRolls())) {
            View view = createSectionTab(ManhuarenApplication.getInstance().getString(ResourceIds.string.str_d_roll), hasNewestSection(mangaDetail.getMangaRolls()));
            tabViews.add(view);// 加入缓存集合
            LinearLayout.LayoutParams sectionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            sectionParams.setMargins(0, 5, 0, 0);
            view.setLayoutParams(sectionParams);
            sectionTabLayout.addView(view);
            view.setTag(count);
            view.setOnClickListener(createTabClickListener());
            count++;
        }
        if (!StringUtils.isEmptyList(mangaDetail.getMangaEpisode())) {
            View view = createSectionTab(ManhuarenApplication.getInstance().getString(ResourceIds.string.str_d_episode), hasNewestSection(mangaDetail.getMangaEpisode()));
            tabViews.add(view);// 加入缓存集合
            LinearLayout.LayoutParams sectionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            sectionParams.setMargins(0, 5, 0, 0);
            view.setLayoutParams(sectionParams);
            sectionTabLayout.addView(view);
            view.setTag(count);
            view.setOnClickListener(createTabClickListener());
        }

        // The tab views stay in tabViews even when removed from the layout here, so alpha and
        // selection code still run over them.
        if (tabViews.size() <= 1) {
            sectionTabLayout.removeAllViews();// 只有一个分类或没有分类时不需要tab
        }
        if (viewCache.containsKey(commentKey) && viewCache.get(commentKey) != null && viewCache.get(contextKey) instanceof DSectionView) {
            selectSectionTab(((DSectionView) viewCache.get(contextKey)).getDescriptor().getSectionIndex());// 选择tag
        } else {// 默认为第一个
            selectSectionTab(0);
        }
    }

    /**
     * 为目录分页标签添加监听
     *
     * @return
     */
    private View.OnClickListener createTabClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null) {
                    return;
                }
                int index = Integer.valueOf(v.getTag().toString());
                selectSectionTab(index);
                if (viewCache.containsKey(contextKey) && viewCache.get(contextKey) != null && viewCache.get(contextKey) instanceof DSectionView) {
                    ((DSectionView) viewCache.get(contextKey)).setSectionView(index);
                }
            }
        };
    }

    /**
     * 判断是否存在最新话
     *
     * @param list
     * @return
     */
    private boolean hasNewestSection(ArrayList<MangaSectionEntity> list) {
        if (StringUtils.isEmptyList(list)) {
            return false;
        }
        boolean hasNewest = false;
        for (MangaSectionEntity temp : list) {
            if (temp.getSectionIsNewest() == 1) {
                hasNewest = true;
                break;
            }
        }
        return hasNewest;
    }

    /**
     * 渲染分页标签
     *
     * @param title
     * @param hasNewestSection
     * @return
     */
    private View createSectionTab(String title, boolean hasNewestSection) {
        View item = LayoutInflater.from(this).inflate(ResourceIds.layout.dview_section_tab, null);
        TextView sectionText = item.findViewById(ResourceIds.id.tv_section);
        View newView = item.findViewById(ResourceIds.id.v_new);

        newView.setVisibility(hasNewestSection ? View.VISIBLE : View.GONE);

        sectionText.setText(title);
        return item;
    }

    /**
     * 选择目录分页标签
     *
     * @param index 目录序号
     */
    private void selectSectionTab(int index) {
        if (StringUtils.isEmptyList(tabViews)) {
            return;
        }
        if (tabViews.size() <= index) {
            return;
        }
        for (View view : tabViews) {
            RelativeLayout layout = view.findViewById(ResourceIds.id.rl_section_root);
            TextView tabText = view.findViewById(ResourceIds.id.tv_section);
            tabText.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(ResourceIds.color.color_front2));
            layout.setBackgroundResource(ResourceIds.drawable.d_section_normal);
        }
        View view = tabViews.get(index);
        RelativeLayout layout = view.findViewById(ResourceIds.id.rl_section_root);
        TextView tabText = (TextView) tabViews.get(index).findViewById(ResourceIds.id.tv_section);
        tabText.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(ResourceIds.color.color_white));

        View newView = tabViews.get(index).findViewById(ResourceIds.id.v_new);
        layout.setBackgroundResource(ResourceIds.drawable.d_section_select);

        if (tabText.getTag() != null) {
            int tabAlpha = Integer.valueOf(tabText.getTag().toString());
            layout.getBackground().setAlpha(tabAlpha);
            newView.getBackground().setAlpha(tabAlpha);
            tabText.setTextColor(tabText.getTextColors().withAlpha(tabAlpha));
        }
    }

    /**
     * 获取标题宽度
     * @return
     */
    private float getPageWidth() {
        return ManhuarenApplication.getMinScreenSide() / 3;
    }

    /**
     * 获取标题基本数据
     * @param mangaId
     */
    private void loadDetail(final int mangaId) {
        ApiRequests.getMangaDetail(mangaId, new MHRCallbackListener<GetDetailBean>() {

            String version = "";
            boolean isNetWork = true, isLocal = false;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public GetDetailBean onAsyncPreRequest() {
                GetDetailBean result = (GetDetailBean) AppSettings.getCache("detailactivity_mangadetail" + mangaId);
                GetSectionsBean mangas = SectionCache.getSections(mangaId);
                if (mangas != null && result != null) {
                    MangaSectionCache.sectionDetails.put(DetailActivity.this.mangaId, mangas);
                    version = StringUtils.toStringOrEmpty(result.getMangaDetailVersion());
                }
                if (mangas != null || result == null) {
                    if (result == null) {
                        isNetWork = true;
                        isLocal = false;
                    } else if (mangas != null && result != null) {

                        // 合并本地目录数据
                        if (!StringUtils.isEmptyList(mangas.getMangaWords())) {
                            result.setMangaWords(mangas.getMangaWords());
                        }
                        if (!StringUtils.isEmptyList(mangas.getMangaRolls())) {
                            result.setMangaRolls(mangas.getMangaRolls());
                        }
                        if (!StringUtils.isEmptyList(mangas.getMangaEpisode())) {
                            result.setMangaEpisode(mangas.getMangaEpisode());
                        }

                        if (StringUtils.isEqual(mangas.getMangaDetailVersion(), result.getMangaDetailVersion())) {
                            isNetWork = false;
                            isLocal = true;
                        } else {
                            isNetWork = true;
                            isLocal = true;
                        }
                    } else {
                        if (result != null) {
                            isNetWork = false;
                            isLocal = true;
                        } else {
                            isNetWork = true;
                            isLocal = false;
                        }
                    }
                } else if (result != null) {// 没有本地目录
                    isNetWork = false;
                    isLocal = true;
                } else {
                    isNetWork = true;
                    isLocal = false;
                }
                return result;
            }

            @Override
            public boolean onAsyncIsNetWork() {
                // Reports the decision made in onAsyncPreRequest; false means the cached detail is
                // used without a network request.
                return isNetWork;
            }

            @Override
            public Map<String, Object> onAsyncPreParams() {
                Map<String, Object> params = super.onAsyncPreParams();
                // An empty version is sent whenever the cached detail or cached sections are
                // missing.
                params.put("mangaDetailVersion", version);
                return params;
            }

            @Override
            public void onAsyncPreSuccess(GetDetailBean result) {
                if (result != null) {
                    AppSettings.putCache(copyDetailBean(result), "detailactivity_mangadetail" + mangaId);

                    GetSectionsBean mangas = new GetSectionsBean();
                    mangas.setMangaNewestTime(result.getMangaNewestTime());
                    mangas.setMangaNewestContent(result.getMangaNewsectionName());
                    mangas.setMangaEpisode(result.getMangaEpisode());
                    mangas.setMangaRolls(result.getMangaRolls());
                    mangas.setMangaWords(result.getMangaWords());
                    mangas.setMangaIsOver(result.getMangaIsOver());
                    mangas.setIsDownloadSelectAll(result.getIsDownloadSelectAll());
                    mangas.setMangaDetailVersion(result.getMangaDetailVersion());
                    mangas.setShowListType(result.getShowListType());
                    mangas.setPromotionList(result.getPromotionList());

                    mangas.setMangaType(result.getMangaType());
                    MangaSectionCache.sectionDetails.put(DetailActivity.this.mangaId, mangas);
                    SectionCache.saveSections(mangaId, mangas);
                    AppSettings.setSectionsUpdateTime(mangaId, System.currentTimeMillis());
                    if (isNetWork && result.getPayedList() != null) {//有支付信息
                        ChapterPayManager.setPayedList(result.getPayedList(), mangaId);
                        PayedListStore.savePayedList(UserSession.getCachedUserId(), mangaId, result.getPayedList());
                    }
                }
                super.onAsyncPreSuccess(result);
            }

            @Override
            public void onSuccess(GetDetailBean result, boolean isLocalData) {
                loading.start();

                if (result != null) {

                    mangaType = result.getMangaType();
                    if (result.getMangaType() != 0) {
                        MangaSectionCache.sectionAuthorities.put(mangaId, result.getMangaType());
                    } else {
                        MangaSectionCache.sectionAuthorities.remove(DetailActivity.this.mangaId);
                    }

                    scrollView.setVisibility(View.VISIBLE);

                    detailEntity = new GetDetailEntity(result);

                    DownloadMangaStore.saveDetail(mangaId, detailEntity);// 缓存漫画基本信息
                    bindDetail(detailEntity);
                    setupPagers(detailEntity, isLocalData);
                    updateVideo(detailEntity);
                    if (requestErrorView != null) {
                        requestErrorView.setVisibility(View.GONE);
                    }
                }
                // Local data brings its own paid list, which is applied and saved; for network
                // data the stored paid list for the cached user id is applied instead.
                if (isLocalData) {
                    ChapterPayManager.setPayedList(result.getPayedList(), mangaId);
                    PayedListStore.savePayedList(UserSession.getCachedUserId(), mangaId, result.getPayedList());
                } else {
                    ChapterPayManager.setPayedList(PayedListStore.getPayedList(UserSession.getCachedUserId(), mangaId), mangaId);
                }
            }

            @Override
            public void onCustomException(String code, String msg) {

                if (("00002".equals(code) || isLocal)) {

                } else {
                    if (loading.isRunning()) {
                        loading.stop();
                    }
                    scrollView.setVisibility(View.GONE);
                    errorRefresh.setVisibility(View.VISIBLE);
                    noDataProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpException exception) {

                if (loading.isRunning()) {
                    loading.stop();
                }
                if (isLocal) {

                } else {
                    if (exception == null) {
                        return;
                    }
                    scrollView.setVisibility(View.GONE);
                    errorRefresh.setVisibility(View.VISIBLE);
                    noDataProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onOver() {
                loadRecommend(DetailActivity.this.mangaId, 0);// 加载相关漫画信息
                loadPromotion(DetailActivity.this.mangaId);
            }
        });

    }

    /**
     * Copies the detail fields that go into the detail cache. Section lists and the paid list are
     * not copied; the sections are kept by SectionCache and merged back in onAsyncPreRequest.
     */
    private GetDetailBean copyDetailBean(GetDetailBean bean) {
        GetDetailBean temp = new GetDetailBean();

        temp.setMangaName(bean.getMangaName());
        temp.setMangaCoverimageUrl(bean.getMangaCoverimageUrl());
        temp.setMangaId(bean.getMangaId());
        temp.setMangaAuthor(bean.getMangaAuthor());
        temp.setMangaGrade(bean.getMangaGrade());
        temp.setMangaTheme(bean.getMangaTheme());
        temp.setMangaHot(bean.getMangaHot());
        temp.setMangaIntro(bean.getMangaIntro());
        temp.setMangaIsNewest(bean.getMangaIsNewest());
        temp.setMangaIsOver(bean.getMangaIsOver());
        temp.setMangaNewsectionName(bean.getMangaNewsectionName());
        temp.setMangaNewsectionTitle(bean.getMangaNewsectionTitle());
        temp.setMangaNewestTime(bean.getMangaNewestTime());
        temp.setMangaIsVulgar(bean.getMangaIsVulgar());
        temp.setMangaSectionType(bean.getMangaSectionType());
        temp.setMangaHideReason(bean.getMangaHideReason());
        temp.setMangaStyle(bean.getMangaStyle());
        temp.setMangaDrama(bean.getMangaDrama());
        temp.setMangaWhoset(bean.getMangaWhoset());
        temp.setMangaConnotation(bean.getMangaConnotation());
        temp.setShareUrl(bean.getShareUrl());
        temp.setShareContent(bean.getShareContent());
        temp.setMangaDetailVersion(bean.getMangaDetailVersion());
        temp.setIsShowRelateClub(bean.getIsShowRelateClub());
        temp.setRelateClubId(bean.getRelateClubId());

        temp.setReadSectionId(bean.getReadSectionId());
        temp.setReadSectionApppage(bean.getReadSectionApppage());
        temp.setReadSectionPage(bean.getReadSectionPage());


        temp.setVideo(bean.getVideo());
        temp.setFrameAppUrl(bean.getFrameAppUrl());
        temp.setIsFrame(bean.getIsFrame());
        temp.setIsFrameApp(bean.getIsFrameApp());
        temp.setFrameSource(bean.getFrameSource());
        temp.setFrameSourceLogo(bean.getFrameSourceLogo());

        // 是否需要付费
        temp.setIsMustPay(bean.getIsMustPay());
        // 权限
        temp.setAuthority(bean.getAuthority());

        temp.setMangaVulgarDescription(bean.getMangaVulgarDescription());
        temp.setMangaVulgarImage(bean.getMangaVulgarImage());
        temp.setMangaVulgarTitle(bean.getMangaVulgarTitle());
        temp.setIsShowSectionImageUrl(bean.getIsShowSectionImageUrl());

        temp.setMangaRoles(bean.getMangaRoles());

        temp.setShowListType(bean.getShowListType());
        temp.setPromotionList(bean.getPromotionList());
        temp.setIsShowFighting(bean.getIsShowFighting());
        temp.setMangaFightingCapacity(bean.getMangaFightingCapacity());

        // VIP配置相关
        temp.setMangaIsVip(bean.getMangaIsVip());

        // 缓存类型字段
        temp.setMangaType(bean.getMangaType());
        return temp;
    }

    /**
     * Requests related manga with the cached version; a result with entries is pushed into the
     * intro page, which is page 0 of the adapter.
     */
    private void loadRecommend(final int mangaId, int position) {
        ApiRequests.getRecommendMangas(mangaId, position, new MHRCallbackListener<GetRecommendBean>() {

            String version = "";

            @Override
            public GetRecommendBean onAsyncPreRequest() {
                GetRecommendBean temp = (GetRecommendBean) AppSettings.getCache("detailactivity_recommend" + mangaId);
                if (temp != null) {
                    version = temp.getVersion();
                }
                return temp;
            }

            @Override
            public Map<String, Object> onAsyncPreParams() {
                Map<String, Object> params = super.onAsyncPreParams();
                params.put("version", version);
                return params;
            }

            @Override
            public void onAsyncPreSuccess(GetRecommendBean result) {
                // The cache is rewritten only when the returned version differs from the cached
                // one.
                if (result != null && !version.equals(result.getVersion())) {
                    AppSettings.putCache(result, "detailactivity_recommend" + mangaId);
                }
                super.onAsyncPreSuccess(result);
            }

            @Override
            public void onSuccess(GetRecommendBean result) {
                // An empty list or a pager without the intro page at index 0 leaves the intro page
                // unchanged.
                if (result != null && !StringUtils.isEmptyList(result.getMangas())) {
                    final GetRecommendEntity recommendEntity = new GetRecommendEntity(result);
                    if (viewPager != null && viewPager.getAdapter() != null) {
                        ArrayList<View> views = ((DetailPagerAdapter) viewPager.getAdapter()).getViews();// 页面适配器
                        if (!StringUtils.isEmptyList(views) && views.get(0) instanceof DIntroView) {
                            DIntroView introView = (DIntroView) views.get(0);
                            IntroDescriptor descriptor = introView.getDescriptor();
                            if (detailEntity != null) {
                                descriptor.setDetailEntity(detailEntity);
                            }
                            descriptor.setRecommendMangas(recommendEntity.getMangas());
                            descriptor.setRecommendVersion(recommendEntity.getVersion());

                            introView.setDescriptor(descriptor);
                            introView.refresh();
                        }
                    }
                }
            }

            @Override
            public void onCustomException(String code, String msg) {
                Logger.debug(StringUtils.toStringOrEmpty(msg));
            }

            @Override
            public void onFailure(HttpException exception) {
            }

            @Override
            public void onOver() {
                loadRecommendedGame(DetailActivity.this.mangaId);
                loadActivityInfo(DetailActivity.this.mangaId);
            }
        });
    }

    /**
     * 非详情接口、获取活动
     *
     * @param mangaId
     */
    private void loadActivityInfo(int mangaId) {
        ApiRequests.getActivityInfo(mangaId, new MHRCallbackListener<GetActivityInfoBean>() {
            @Override
            public void onSuccess(GetActivityInfoBean result) {
                if (result == null) {
                    return;
                }
                activityInfo = result;
            }

            @Override
            public void onCustomException(String code, String msg) {

            }

            @Override
            public void onFailure(HttpException exception) {

            }
        });
    }

    /**
     * 非详情接口、更新目录相关信息
     *
     * @param isLocal
     */
    public void loadSections(final boolean isLocal) {
        ApiRequests.getMangaSections(mangaId, new MHRCallbackListener<GetSectionsBean>() {

            String version = "";

            boolean isNet = true;

            @Override
            public GetSectionsBean onAsyncPreRequest() {
                GetDetailBean temp = (GetDetailBean) AppSettings.getCache("detailactivity_mangadetail" + mangaId);
                if (temp == null) {
                    isNet = false;
                    GetSectionsBean bean = new GetSectionsBean();
                    bean.setMangaDetailVersion("版本");
                    return bean;
                } else {
                    if (isLocal) {
                        GetSectionsBean bean = SectionCache.getSectionsMarked(mangaId);
                        if (bean != null) {
                            MangaSectionCache.sectionDetails.put(mangaId, bean);
                            version = StringUtils.toStringOrEmpty(bean.getMangaDetailVersion());
                        }
                        return bean;
                    }
                }
                return null;
            }

            @Override
            public boolean onAsyncIsNetWork() {
                return isNet;
            }

            @Override
            public void onAsyncPreOriginal(String original) {
                SectionCache.saveSectionsRaw(mangaId, original);
                AppSettings.setSectionsUpdateTime(mangaId, System.currentTimeMillis());
            }

            @Override
            public Object onAsyncCustomData(GetSectionsBean result, boolean isFixedData) {
                if (result == null || "版本".equals(result.getMangaDetailVersion())) {
                    return null;
                }
                if (detailEntity == null) {
                    return null;
                }
                try {
                    mangaType = result.getMangaType();
                    if (result.getMangaType() != 0) {
                        MangaSectionCache.sectionAuthorities.put(mangaId, result.getMangaType());
                    } else {
                        MangaSectionCache.sectionAuthorities.remove(mangaId);
                    }
                    MangaSectionCache.sectionDetails.put(mangaId, result);
                    GetSectionsBean temp_cache = SectionCache.getSectionsMarked(mangaId);

                    GetSectionsEntity entity = DownloadMangaStore.mergeSections(mangaId, temp_cache);
                    if (entity == null) {
                        entity = new GetSectionsEntity(temp_cache);
                    }
                    if (!StringUtils.isEmptyList(entity.getMangaWords())) {
                        detailEntity.setMangaWords(entity.getMangaWords());
                        detailEntity.setMangaWordFirstReverse(false);
                    }
                    if (!StringUtils.isEmptyList(entity.getMangaRolls())) {
                        detailEntity.setMangaRolls(entity.getMangaRolls());
                        detailEntity.setMangaRollsFirstReverse(false);
                    }
                    if (!StringUtils.isEmptyList(entity.getMangaEpisode())) {
                        detailEntity.setMangaEpisode(entity.getMangaEpisode());
                        detailEntity.setMangaEpisodeFirstReverse(false);
                    }
                    detailEntity.setSectionsBean(result);
                    // Paid lists are saved only for fixed data carrying one.
                    if (isFixedData && result.getPayedList() != null) {//存在支付信息
                        ChapterPayManager.setPayedList(result.getPayedList(), mangaId);
                        PayedListStore.savePayedList(UserSession.getCachedUserId(), mangaId, result.getPayedList());
                    }
                    return entity;
                } catch (Exception ex) {
                    return null;
                }
            }

            @Override
            public void onCustomData(Object temp, boolean isFixedData) {
                if (temp == null) {
                    return;
                }
                GetSectionsEntity entity = null;
                if (temp instanceof GetSectionsEntity) {
                    entity = (GetSectionsEntity) temp;
                }
                if (entity == null) {
                    return;
                }

                if (detailEntity.getMangaSectionType() == 2 || detailEntity.getMangaSectionType() == 3) {
                    return;
                }
                setupPagers(detailEntity, isFixedData);
            }

            @Override
            public void onSuccess(GetSectionsBean result, boolean isLocalData) {
                if (result == null) {
                    return;
                }

                MangaSectionCache.sectionDetails.put(mangaId, result);
                bindDetail(detailEntity);
                setLabels(result.getMangaLabel(), result.getMangaReads(), result.getMangaFightingCapacity(), result.getIsShowFighting());
                if (isLocalData) {
                    ChapterPayManager.setPayedList(result.getPayedList(), mangaId);
                    PayedListStore.savePayedList(UserSession.getCachedUserId(), mangaId, result.getPayedList());
                } else {
                    ChapterPayManager.setPayedList(PayedListStore.getPayedList(UserSession.getCachedUserId(), mangaId), mangaId);
                }
            }

            @Override
            public void onCustomException(String code, String msg) {
                Logger.debug(StringUtils.toStringOrEmpty(msg));
            }

            @Override
            public void onFailure(HttpException exception) {
            }

            @Override
            public void onOver() {
                loadCommentTotal(mangaId);
            }

        });
    }



    /**
     * Adds a change to the last total stored in the tag by loadCommentTotal, with negative results
     * shown as 0 and results above 1000 shown as "999+"; a tag that was never set shows "0". The
     * stored total itself is not changed.
     */
    public void updateCommentCount(int point) {
        if (commentCount.getTag() != null) {
            int commentNum = Integer.valueOf(commentCount.getTag().toString()) + point;
            if (commentNum < 0) {
                commentNum = 0;
            }
            if (commentNum > 1000) {
                commentCount.setText("999+");
            } else {
                commentCount.setText(commentNum + "");
            }
        } else {
            commentCount.setText("0");
        }
    }

    /**
     * 获取漫画评论总数
     */
    private void loadCommentTotal(int mangaId) {
        ApiRequests.getCommentTotal(mangaId, new MHRCallbackListener<GetCommentTotalBean>() {
            @Override
            public void onSuccess(GetCommentTotalBean result) {
                if (result == null || commentCount == null || result.getMangaId() != DetailActivity.this.mangaId) {
                    return;
                }
                commentCount.setTag(result.getCommentTotal());
                if (result.getCommentTotal() > 1000) {
                    commentCount.setText("999+");
                } else {
                    commentCount.setText(StringUtils.toStringOrEmpty(result.getCommentTotal()));
                }
            }

            @Override
            public void onCustomException(String code, String msg) {

            }

            @Override
            public void onFailure(HttpException exception) {
            }
        });
    }

    /**
     * 获取漫画推荐游戏
     */
    private void loadRecommendedGame(int mangaId) {
        ApiRequests.getRecommendedGame(mangaId, new MHRCallbackListener<GetRecommendedGameBean>() {
            @Override
            public void onSuccess(GetRecommendedGameBean result) {
                if (result == null) {
                    return;
                }

                if (StringUtils.isEmptyString(result.getGameUrl())) {

                } else {
                    gameUrl = result.getGameUrl();
                    if (viewPager != null && viewPager.getAdapter() != null) {
                        ArrayList<View> views = ((DetailPagerAdapter) viewPager.getAdapter()).getViews();// 页面适配器
                        if (!StringUtils.isEmptyList(views) && views.get(0) instanceof DIntroView) {// 将链接更新到简介视图中
                            DIntroView introView = (DIntroView) views.get(0);
                            IntroDescriptor descriptor = introView.getDescriptor();
                            descriptor.setGameUrl(gameUrl);

                            introView.setDescriptor(descriptor);
                            introView.refresh();
                        }
                    }
                }
            }

            @Override
            public void onCustomException(String code, String msg) {

            }

            @Override
            public void onFailure(HttpException exception) {

            }
        });
    }

    /**
     * 获取活动信息
     *
     * @param mangaId
     */
    private void loadPromotion(int mangaId) {
        ApiRequests.getMangaPromotion(mangaId, new MHRCallbackListener<GetMangaPromotionBean>() {
            @Override
            public void onSuccess(GetMangaPromotionBean result) {
                if (result == null || promotionText == null || promotionTimeText == null) {
                    return;
                }

                if (StringUtils.isEmptyString(result.getPromotionDescription())) {
                    setPromotionVisible(false);
                } else {
                    setPromotionVisible(true);
                    promotionText.setText(StringUtils.toStringOrEmpty(result.getPromotionDescription()));
                    if (result.getShowPromotionTimeType() == 0) {// 不显示时间
                        promotionTimeText.setText("");
                    } else if (result.getShowPromotionTimeType() == 1) {// 促销剩余时间
                        promotionTimeText.setText("剩余" + TimeUtils.getRemainingTime(result.getPromotionEndTime()));
                    } else if (result.getShowPromotionTimeType() == 2) {// 显示截止时间
                        promotionTimeText.setText("截止至" + TimeUtils.formatEndTime(result.getPromotionEndTime()));
                    }
                }
            }

            @Override
            public void onCustomException(String code, String msg) {

            }

            @Override
            public void onFailure(HttpException exception) {

            }

            @Override
            public void onOver() {
            }
        });
    }

    /**
     * 获取领券中心活动
     *
     * @param mangaId
     */
    private void loadPromotionActivity(int mangaId) {
        ApiRequests.getMangaPromotionActivity(mangaId, new MHRCallbackListener<GetMangaPromotionActivityBean>() {
            @Override
            public void onSuccess(GetMangaPromotionActivityBean result) {
                if (result == null) {
                    return;
                }
                if (result.getMangaActivity() == null) {
                    buyBookImage.setVisibility(View.GONE);
                } else {
                    buyBookImage.setVisibility(View.VISIBLE);
                    buyBookImage.setTag(result.getMangaActivity());
                    buyBookImage.setImageURI(Uri.parse(result.getMangaActivity().getImageUrl()));
                }

                if (result.getReadingCouponActivity() == null) {
                    readCodeGain.setVisibility(View.GONE);
                    if (StringUtils.isEmptyString(result.getReadingCouponInfo())) {// 什么都不存在，直接隐藏块
                        readCodeLayout.setVisibility(View.GONE);
                    } else {
                        readCodeLayout.setVisibility(View.VISIBLE);
                        readCodeInfo.setText(result.getReadingCouponInfo());
                    }
                } else {
                    readCodeLayout.setVisibility(View.VISIBLE);
                    readCodeInfo.setText(StringUtils.toStringOrEmpty(result.getReadingCouponActivity().getReadingCouponContent()));
                    readCodeGain.setVisibility(View.VISIBLE);
                    readCodeGain.setTag(result.getReadingCouponActivity());
                }
            }

            @Override
            public void onCustomException(String code, String msg) {

            }

            @Override
            public void onFailure(HttpException exception) {

            }
        });
    }

    /**
     * 领取阅读券
     *
     * @param readingCouponId
     */
    private void gainReadingCoupon(String readingCouponId) {
        if (StringUtils.isEmptyString(readingCouponId)) {
            return;
        }
        ApiRequests.requestGainReadingCoupon(readingCouponId, new MHRCallbackListener<GainReadingCouponBean>() {
            @Override
            public void onSuccess(GainReadingCouponBean result) {
                if (result == null) {
                    return;
                }
                if (result.getGainStatus() == 0) {
                    readCodeGain.setVisibility(View.GONE);
                    ToastUtils.showToast("领取成功");
                } else if (result.getGainStatus() == 1) {
                    ToastUtils.showToast("领取失败");
                } else if (result.getGainStatus() == 2) {
                    ToastUtils.showToast("您已经领过券了,不要太贪心噢");
                }
            }

            @Override
            public void onCustomException(String code, String msg) {
                if (!StringUtils.isEmptyString(msg)) {
                    ToastUtils.showToast(msg);
                }
            }

            @Override
            public void onFailure(HttpException exception) {
                if (!StringUtils.isEmptyString(exception.getErrorMessage())) {
                    ToastUtils.showToast(exception.getErrorMessage());
                }
            }
        });
    }

    /**
     * 当前是否已收藏
     *
     * @return
     */
    public boolean setTitleBarColor() {
        if (collectText == null) {
            return false;
        }
        return collectText.isSelected();
    }

    /**
     * True when the read button holds a read history object, as set by loadReadHistory; false
     * before the view is bound.
     */
    public boolean invokeIntentMethod() {
        if (readText == null) {
            return false;
        }
        return readText.getTag() != null;
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.release();// 销毁视频信息
        }
        if (viewCache != null) {
            viewCache.clear();
        }

        super.onDestroy();
    }

    /**
     * Shared image loader used by setLabels for label icons.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * 自定义分页监听，主要处理导航指示条
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * The indicator moves one slot per page plus a third of the pixel offset. With a 360 px
         * slot, position 1 and a 540 px offset, it sits at 360 + 180 = 540 px.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (positionOffset != 0) {
                int offset = positionOffsetPixels / 3;
                com.nineoldandroids.view.ViewHelper.setTranslationX(navIndicator, getPageWidth() * position + offset);
            } else {
                com.nineoldandroids.view.ViewHelper.setTranslationX(navIndicator, getPageWidth() * position);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPageIndex = position;// 记录最后停留页
            setSectionViewsScrollable(headerPinned);// 将滚动条设置成黏住顶部样式
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);// 隐藏输入法
                if (imm != null) {
                    imm.hideSoftInputFromWindow(DetailActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                }
            } catch (Exception e) {
            }

            if (position == 1) {// 漫画目录页
                sectionTabLayout.setVisibility(View.VISIBLE);
            } else {
                sectionTabLayout.setVisibility(View.GONE);
            }

            // The last page is the comment page; it reloads its comments each time it is selected.
            if (pagerAdapter != null && pagerAdapter.getCount() - 1 == position && viewCache != null && viewCache.containsKey(commentKey) && viewCache.get(commentKey) != null && viewCache.get(commentKey) instanceof MangaDetailCommentView) {
                ((MangaDetailCommentView) viewCache.get(commentKey)).reloadComments();// 重新加载评论列表
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * While a horizontal list in the intro page is being dragged, the pager, the outer scroll view
     * and the intro page's own list are locked, and all three are released when the drag stops.
     */
    public class ListStopCallback implements HorizontalListView.OnItemSelectedListener {

        @Override
        public void onStartScroll() {
            if (viewPager != null) {
                viewPager.setCanScroll(false);
            }
            if (scrollView != null) {
                scrollView.setStop(true);
            }
            if (viewCache != null && viewCache.containsKey(introKey) && viewCache.get(introKey) != null) {
                ((DIntroView) viewCache.get(introKey)).setListviewStop(true);
            }
        }

        @Override
        public void onStopScroll() {
            if (viewPager != null) {
                viewPager.setCanScroll(true);
            }
            if (scrollView != null) {
                scrollView.setStop(false);
            }
            if (viewCache != null && viewCache.containsKey(introKey) && viewCache.get(introKey) != null) {
                ((DIntroView) viewCache.get(introKey)).setListviewStop(false);
            }
        }
    }

    /**
     * Called when a page's list reaches its top: the outer view moves one pixel above the last
     * recorded offset and scrolling is handed back to it.
     */
    public class ListScrollCallback implements MyListView.OnTopListener {

        @Override
        public void onTop() {
            scrollView.scrollTo(0, scrollY - 1);
            scrollView.setCanScroll(true);
        }
    }

    /**
     * Same hand-back as ListScrollCallback, for the grid form of the contents page.
     */
    public class GridScrollCallback implements MangaDetailGridView.GridItemListener {

        @Override
        public void onTop() {
            scrollView.scrollTo(0, scrollY - 1);
            scrollView.setCanScroll(true);
        }
    }

}
