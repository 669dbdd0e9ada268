/*
 * Shows category lists for comics or, when the "isNovel" extra is true, novels, as ViewPager pages
 * with one ClassificationListFragment per saved subcategory and a scrolling tab strip above.
 * loadCategories reads the cached category data from AppSettings, sends its version with the
 * request, saves any non-empty result and merges in the saved subcategory list, then rebuilds the
 * tabs and either attaches or refreshes the pager adapter. The four sort tabs set sortType, which
 * every newly built fragment receives; a change clears the static ClassificationState caches and
 * forces every page to be recreated. Flags in ClassificationState, read in onResume, trigger a
 * reload or a jump to a pending page, and fragments report scroll direction so the title bar
 * slides out or back in.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetCategoryBean;
import com.soltetia.cartoon.bean.SubCategorysBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.fragments.ClassificationListFragment;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.manga.ClassificationState;
import com.soltetia.cartoon.module.save.AppSettings;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Map;

/**
 * 分类列表
 */
public class ClassificationActivity extends BaseActivity implements ClassificationListFragment.ScrollDirectionListener {
    private ImageView leftButton;
    private TextView titleView;
    private ImageView rightButton;
    private HorizontalScrollView navScrollView;
    private LinearLayout navLayout;
    private RelativeLayout labelMoreLayout;
    private TextView hotTab;
    private TextView updateTab;
    private TextView newestTab;
    private TextView overTab;
    /**
     * Sort index 0 to 3 as handled by selectSort; it starts at 0, so picking the first sort tab
     * before any other does nothing.
     */
    private int sortType;
    private ViewPager contentPager;
    private FragmentStatePagerAdapter pagerAdapter;
    /**
     * Read once in initViews; picks the title text, the category request and the cache keys used
     * in AppSettings.
     */
    private boolean isNovel = false;
    /**
     * Tabs and pages share this list's order: tab i and page i both use subCategories.get(i).
     */
    private ArrayList<SubCategorysBean> subCategories = new ArrayList<>();
    /** 上滑统一动画 */
    AnimatorSet animatorSet;
    /**
     * Rebuilt on every toggleTitleAnimation call and kept only as the most recent animators.
     */
    ObjectAnimator titleAnimator;
    ObjectAnimator contentAnimator;
    /** 上滑动画控件 */
    private RelativeLayout titleLayout;
    private RelativeLayout contentLayout;
    /** 为 true 时顶部栏处于显示状态 */
    boolean navHidden = true;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_classification;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        isNovel = getIntent().getBooleanExtra("isNovel", false);
    }

    @Override
    protected void initData() {
        leftButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        rightButton = (ImageView) findViewById(R.id.iv_right);
        rightButton.setImageResource(R.mipmap.icon_label_more);
        leftButton.setImageResource(R.mipmap.icon_black_back);
        leftButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        if (isNovel) {
            titleView.setText("小说分类");
        } else {
            titleView.setText("漫画分类");
        }
        hotTab = (TextView) findViewById(R.id.tv_hot);
        updateTab = (TextView) findViewById(R.id.tv_update);
        newestTab = (TextView) findViewById(R.id.tv_newest);
        overTab = (TextView) findViewById(R.id.tv_over);
        labelMoreLayout = (RelativeLayout) findViewById(R.id.rl_label_more);
        navScrollView = (HorizontalScrollView) findViewById(R.id.hsclv_select_title);
        navLayout = (LinearLayout) findViewById(R.id.ll_nav);
        contentPager = (ViewPager) findViewById(R.id.vp_content);
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Out of range, for example position 0 while subCategories is empty, a fragment
                // for id 0, type 0 is built, matching the single page getCount reports then.
                if (StringUtils.isInRange(position, subCategories.size())) {
                    ClassificationListFragment fragment = ClassificationListFragment
                            .newInstance(subCategories.get(position).getSubCategoryId(), subCategories.get(position).getSubCategoryType(), sortType, isNovel);
                    fragment.setScrollListener(ClassificationActivity.this);
                    return fragment;
                }
                ClassificationListFragment fragment = ClassificationListFragment.newInstance(0, 0, sortType, isNovel);
                fragment.setScrollListener(ClassificationActivity.this);
                return fragment;
            }

            @Override
            public int getCount() {
                // Never zero: an empty list still yields one default page.
                return subCategories.size() >= 1 ? subCategories.size() : 1;
            }

            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE makes notifyDataSetChanged drop and rebuild every page,
                // which is how a new sortType or a reloaded tab list reaches the fragments.
                return POSITION_NONE;
            }

            /**
             * 忽略 finishUpdate 时抛出的空指针异常
             */
            @Override
            public void finishUpdate(ViewGroup container) {
                try {
                    super.finishUpdate(container);
                } catch (NullPointerException nullPointerException) {
                }
            }
        };
        // The adapter is attached only when this first load's result arrives, in onCustomData.
        loadCategories(true);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
    }

    /**
     * 更新指示器位置
     * @param newPos 新位置
     */
    private void updateNavIndicator(int newPos) {
        // left and width stay 0 when newPos matches no tab, so the strip is then asked to scroll
        // to minus half the screen width.
        int left = 0;
        int width = 0;
        for (int i = 0; i < navLayout.getChildCount(); i++) {
            View navItem = navLayout.getChildAt(i);
            View rl_nav_indicator = navItem.findViewById(R.id.rl_nav_indicator);
            TextView tv_label = (TextView) navItem.findViewById(R.id.tv_label);
            if (i == newPos) {
                tv_label.setTextColor(getResources().getColor(R.color.color_main));
                rl_nav_indicator.setVisibility(View.VISIBLE);
                left = navItem.getLeft();
                width = navItem.getWidth();
            } else {
                tv_label.setTextColor(getResources().getColor(R.color.color_front1));
                rl_nav_indicator.setVisibility(View.INVISIBLE);
            }
        }
        scrollNavToCenter(left + width / 2);
    }

    /**
     * 顶部栏滑入或滑出动画
     * @param open true 滑入显示，false 滑出隐藏
     */
    private void toggleTitleAnimation(boolean open) {
        // Cancelling a running set first keeps two sets from driving the same views at once.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        // Both views slide by the same space_44 height, so the content follows the title bar
        // without a gap.
        float titleHeight = getResources().getDimension(com.yingqidm.pay.R.dimen.space_44);
        if (open) {
            titleAnimator = ObjectAnimator.ofFloat(titleLayout, "translationY", new float[]{-titleHeight, 0.0F});
            contentAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", new float[]{-titleHeight, 0.0F});
        } else {
            titleAnimator = ObjectAnimator.ofFloat(titleLayout, "translationY", new float[]{0.0F, -titleHeight});
            contentAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", new float[]{0.0F, -titleHeight});
        }
        // Each playTogether call adds one animator to the same set with no ordering between them,
        // so both run in parallel for 500 ms.
        animatorSet.playTogether(new Animator[]{titleAnimator});
        animatorSet.playTogether(new Animator[]{contentAnimator});
        animatorSet.setDuration(500L);
        animatorSet.start();
    }

    /**
     * 滚动到中间位置
     * @param target 需要居中的横坐标
     */
    private void scrollNavToCenter(int target) {
        // The offset puts the target at screen center: with a 1080 px screen and a tab centered at
        // x = 700, dx = 700 - 540 = 160.
        int center = ManhuarenApplication.getScreenWidth() / 2;
        int dx = target - center;
        navScrollView.smoothScrollTo(dx, 0);
    }

    @Override
    protected void initListeners() {
        // All seven views get an id-dispatching listener, a fresh instance from each call.
        hotTab.setOnClickListener(setTitleBarColor());
        updateTab.setOnClickListener(setTitleBarColor());
        newestTab.setOnClickListener(setTitleBarColor());
        overTab.setOnClickListener(setTitleBarColor());
        leftButton.setOnClickListener(setTitleBarColor());
        labelMoreLayout.setOnClickListener(setTitleBarColor());
        rightButton.setOnClickListener(setTitleBarColor());
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping pages keeps the tab highlight and the strip's scroll position in step
                // with the pager.
                updateNavIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 标题栏和排序标签的点击监听
     */
    @NonNull
    private View.OnClickListener setTitleBarColor() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_left) {
                    finish();
                } else if (id == R.id.tv_hot) {
                    selectSort(0);
                } else if (id == R.id.tv_update) {
                    selectSort(1);
                } else if (id == R.id.tv_newest) {
                    selectSort(2);
                } else if (id == R.id.tv_over) {
                    selectSort(3);
                } else if (id == R.id.rl_label_more || id == R.id.iv_right) {
                    Intent editIntent = new Intent(ClassificationActivity.this, ClassificationEditActivity.class);
                    editIntent.putExtra("isNovel", isNovel);
                    startActivity(editIntent);
                }
            }
        };
    }

    /**
     * 切换排序
     * @param newSort 0 热门，1 更新，2 最新，3 完结
     */
    private void selectSort(int newSort) {
        // Re-selecting the current sort returns early, so pages are not rebuilt.
        if (sortType == newSort) {
            return;
        }
        hotTab.setTextColor(getResources().getColor(R.color.color_front1));
        updateTab.setTextColor(getResources().getColor(R.color.color_front1));
        newestTab.setTextColor(getResources().getColor(R.color.color_front1));
        overTab.setTextColor(getResources().getColor(R.color.color_front1));
        // A value outside 0 to 3 leaves all four tabs uncolored but still becomes sortType.
        switch (newSort) {
            case 0:
                hotTab.setTextColor(getResources().getColor(R.color.color_main));
                break;
            case 1:
                updateTab.setTextColor(getResources().getColor(R.color.color_main));
                break;
            case 2:
                newestTab.setTextColor(getResources().getColor(R.color.color_main));
                break;
            case 3:
                overTab.setTextColor(getResources().getColor(R.color.color_main));
                break;
        }
        sortType = newSort;
        // The shared caches are cleared before notifyDataSetChanged so no entries from the old
        // sort remain when the pages are recreated with the new sortType.
        ClassificationState.fragmentCache.clear();
        ClassificationState.fragmentKeys.clear();
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With refreshNeeded, a pending channel is shown once the reload is in (onCustomData).
        if (ClassificationState.refreshNeeded) {
            ClassificationState.fragmentCache.clear();
            ClassificationState.fragmentKeys.clear();
            ClassificationState.refreshNeeded = false;
            // Returns to the first page before reloading, so after the rebuild page 0 stays
            // selected unless a pending position is applied in onCustomData.
            contentPager.setCurrentItem(0);
            loadCategories(false);
        } else if (ClassificationState.pendingSelect) {
            ClassificationState.pendingSelect = false;
            contentPager.setCurrentItem(ClassificationState.pendingPosition);
        }
    }

    /**
     * 网络请求数据
     * @param isFirst 是否首次加载
     */
    private void loadCategories(final boolean isFirst) {
        // Progress shows only on the first load; reloads from onResume update the tabs in place.
        if (isFirst) {
            showProgress();
        }
        ApiRequests.getCategory(isNovel, new MHRCallbackListener<GetCategoryBean>() {
            // Filled in onAsyncPreRequest and read in onAsyncPreParams, so the cached version goes
            // with the request only if the pre-request runs first; it stays null when nothing is
            // cached.
            String version;

            @Override
            public GetCategoryBean onAsyncPreRequest() {
                GetCategoryBean getCategoryBean = AppSettings.getCategory(isNovel);
                if (getCategoryBean != null) {
                    version = getCategoryBean.getVersion();
                }
                return getCategoryBean;
            }

            @Override
            public Map<String, Object> onAsyncPreParams() {
                Map<String, Object> preParams = super.onAsyncPreParams();
                preParams.put("version", version);
                return preParams;
            }

            @Override
            public void onAsyncPreSuccess(GetCategoryBean result) {
                // Only non-empty results are saved, so an empty reply leaves the cached categories
                // as they were.
                if (result != null && !StringUtils.isEmptyList(result.getCategorys())) {
                    AppSettings.saveCategory(isNovel, result);
                }
            }

            @Override
            public Object onAsyncCustomData(GetCategoryBean result, boolean netData) {
                // A null return makes onCustomData hide progress and stop, leaving the current
                // tabs and pages unchanged.
                if (result == null || StringUtils.isEmptyList(result.getCategorys())) {
                    return null;
                }
                ArrayList<SubCategorysBean> myCategorys = AppSettings.getSubCategorys(isNovel);
                // The saved subcategory list, when present, replaces whatever myCategorys the
                // result carried.
                if (myCategorys != null) {
                    result.setMyCategorys(myCategorys);
                }
                return result;
            }

            @Override
            public void onCustomData(Object data, boolean netData) {
                hideProgress();
                if (data == null) {
                    return;
                }
                GetCategoryBean result = (GetCategoryBean) data;
                // Tabs and the backing list are rebuilt from scratch on every load, so their
                // indices stay aligned.
                navLayout.removeAllViews();
                subCategories.clear();
                if (!StringUtils.isEmptyList(result.getMyCategorys())) {
                    for (int i = 0; i < result.getMyCategorys().size(); i++) {
                        SubCategorysBean entity = result.getMyCategorys().get(i);
                        subCategories.add(entity);
                        View view = LayoutInflater.from(ClassificationActivity.this).inflate(R.layout.ll_classification_item, null);
                        TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
                        tv_label.setText(StringUtils.toStringOrEmpty(entity.getSubCategoryName()));
                        // The first tab starts highlighted because the pager begins at position 0;
                        // a reload highlights the pager's current tab below.
                        if (i == 0) {
                            tv_label.setTextColor(getResources().getColor(R.color.color_main));
                            view.findViewById(R.id.rl_nav_indicator).setVisibility(View.VISIBLE);
                        }
                        // Copied to a final local so each tab's click listener keeps its own
                        // index.
                        final int position = i;
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateNavIndicator(position);
                                contentPager.setCurrentItem(position);
                            }
                        });
                        navLayout.addView(view);
                    }
                    navScrollView.setVisibility(View.VISIBLE);
                    labelMoreLayout.setVisibility(View.VISIBLE);
                    // With tabs present the more-label replaces the right button; the else branch
                    // does the reverse.
                    rightButton.setVisibility(View.GONE);
                    if (isFirst) {
                        // The adapter is attached only on the first load; later loads call
                        // notifyDataSetChanged, which rebuilds every page because of
                        // POSITION_NONE.
                        contentPager.setAdapter(pagerAdapter);
                    } else {
                        pagerAdapter.notifyDataSetChanged();
                        if (ClassificationState.pendingSelect) {
                            ClassificationState.pendingSelect = false;
                            contentPager.setCurrentItem(ClassificationState.pendingPosition);
                        }
                        // The highlight follows the pager's current item after any pending jump,
                        // replacing the i == 0 highlight set during the rebuild.
                        updateNavIndicator(contentPager.getCurrentItem());
                    }
                } else {
                    navScrollView.setVisibility(View.GONE);
                    labelMoreLayout.setVisibility(View.GONE);
                    rightButton.setVisibility(View.VISIBLE);
                    if (isFirst) {
                        contentPager.setAdapter(pagerAdapter);
                    } else {
                        pagerAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String message) {
                // Errors only hide progress; the existing tabs and pages stay as they were.
                hideProgress();
            }

            @Override
            public void onFailure(HttpException he) {
                hideProgress();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ClassificationState fields are static and outlive this activity, so they are reset
        // here to keep a later instance from reloading or reusing old cache entries.
        ClassificationState.refreshNeeded = false;
        ClassificationState.fragmentCache.clear();
        ClassificationState.fragmentKeys.clear();
    }

    @Override
    public void onScrollDirectionChanged(boolean down) {
        // Scrolling down while the flag is true sets it false and calls
        // toggleTitleAnimation(false), sliding both layouts up by the title height; scrolling up
        // then reverses this once.
        if (down && navHidden) {
            navHidden = false;
            //顶部导航栏动画消失
            toggleTitleAnimation(navHidden);
        } else if (!down && !navHidden) {
            navHidden = true;
            //顶部导航栏动画出现
            toggleTitleAnimation(navHidden);
        }
    }
}
