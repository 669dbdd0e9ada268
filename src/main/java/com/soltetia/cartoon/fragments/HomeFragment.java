/*
 * Runs the home screen: a title bar with a row of radio-button tabs and a sliding indicator, over
 * a pager of HomeModularFragment pages, one per tab item fetched from the server. loadHomeItems
 * reads and caches the tab list. setHomeItems then copies it into homeItems, resets
 * modularFragments to one null slot per tab and rebuilds the buttons, and the pager adapter fills
 * each slot as it creates pages. Pager selection and radio checks drive each other through
 * matching indexes; a page change switches the adapter flag off on every cached page and back on
 * for the page the pager settles on. Pages report scroll and pull events through
 * HomeModularListener, which shows or hides the title bar and fades its background, whose alpha is
 * kept in that view's tag. The class also shows a floating promotion and at most one rate-limited
 * pop-up, and turns a home data bean into the flat entity list that the modular pages use.
 */
package com.soltetia.cartoon.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.NewSearchActivity;
import com.soltetia.cartoon.base.BaseFragment;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.BannerItemAdBean;
import com.soltetia.cartoon.bean.GetHomeV2Bean;
import com.soltetia.cartoon.bean.GetStartUpMessageBean;
import com.soltetia.cartoon.bean.HomeItemBean;
import com.soltetia.cartoon.bean.ModularBookListSectionBean;
import com.soltetia.cartoon.bean.ModularMangaSectionBean;
import com.soltetia.cartoon.bean.ModularRankSectionBean;
import com.soltetia.cartoon.bean.ModularTopicSectionBean;
import com.soltetia.cartoon.bean.TopAdBean;
import com.soltetia.cartoon.common.dialog.HomeGuideDialog;
import com.soltetia.cartoon.common.dialog.PromotionDialog;
import com.soltetia.cartoon.common.utils.JumpUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.entity.HomeBaseEntity;
import com.soltetia.cartoon.entity.HomeHeadEntity;
import com.soltetia.cartoon.entity.ModularBannerEntity;
import com.soltetia.cartoon.entity.ModularMangaEntity;
import com.soltetia.cartoon.entity.ModularMangaSectionEntity;
import com.soltetia.cartoon.entity.ModularRankAdEntity;
import com.soltetia.cartoon.entity.ModularRankSectionEntity;
import com.soltetia.cartoon.fragments.home.ExternalViewPager;
import com.soltetia.cartoon.fragments.home.HomeModularAdapter;
import com.soltetia.cartoon.fragments.home.HomeModularFragment;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.AppSettings;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class HomeFragment extends BaseFragment {

    /**
     * Title bar container. setTopBarVisible and the header pull callbacks animate it in and out,
     * and each acts only when the visibility really changes.
     */
    private RelativeLayout titleLayout;
    private RadioGroup navRadioGroup;
    private View navIndicator;
    private RelativeLayout navIndicatorLayout;
    private RelativeLayout navLayout;
    /**
     * Title background image. Its tag carries the alpha last passed to setTitleAlpha, which
     * updateTitleBackground reads back to decide between fading out and fading in.
     */
    private ImageView titleBg;
    private ImageView searchIcon;
    private ExternalViewPager viewPager;
    private FragmentStatePagerAdapter pagerAdapter;
    /**
     * Pixel width of one tab, set in setHomeItems. It sizes the indicator, sets the nav row to
     * width times tab count and scales the indicator offset while paging. It stays 0 until first
     * computed.
     */
    private int navItemWidth;
    /**
     * Copy of getActivity, refreshed on every getHostActivity call; code reads it only right after
     * that call returned non-null.
     */
    private Activity hostActivity;
    private SimpleDraweeView promotionView;
    /**
     * Built by tryShowPop for the first pop-up and reused afterwards, so it keeps the activity it
     * was first built with.
     */
    private PromotionDialog popDialog;

    /**
     * 缓存每个页面的对象
     */
    private List<HomeModularFragment> modularFragments = new ArrayList<>();

    /**
     * 标题列表
     */
    private ArrayList<HomeItemBean.HomeItem> homeItems = new ArrayList<>();
    private Object lock = new Object();

    /**
     * 导航文字透明
     */
    private boolean navTextTransparent = true;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_home;
    }

    @Override
    protected void initView(View view) {

        // 默认放一个null占位置
        modularFragments.add(null);

        // Floating promotion image. showActivities stores a SuspensionActivity in its tag, and the
        // click listener reads the tag back to route the jump.
        promotionView = (SimpleDraweeView) view.findViewById(R.id.iv_promotion);
        titleBg = (ImageView) view.findViewById(R.id.iv_title_bg);
        titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title_layout);
        viewPager = (ExternalViewPager) view.findViewById(R.id.vp_container);
        FragmentManager fragmentManager = getChildFragmentManager();
        // Pages are built on demand. getItem configures each new page from homeItems and records
        // it in modularFragments, so selection and lifecycle code can reach it by position.
        pagerAdapter = new FragmentStatePagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                // Every page gets the pager and this fragment; the rest of its setup depends on
                // whether the tab list has loaded.
                HomeModularFragment homeModularFragment = HomeModularFragment.newInstance(viewPager,
                        HomeFragment.this);

                // 设置下位置，由此推断出是哪种类型的对象
                if (StringUtils.isInRange(position, homeItems.size())) {

                    // The page type comes from the tab item, and the page position is passed as
                    // the sub type.
                    homeModularFragment.setHomeType(homeItems.get(position).getType());
                    homeModularFragment.setSubType(position);
                    // 确保只有第一次才是true
                    if (pendingSelect) {
                        // pendingSelect is raised by setHomeItems. Only the page built at the
                        // pager's current position gets its adapter flag turned on here, and that
                        // lowers pendingSelect, so pages built later at that position do not
                        // repeat it until the next setHomeItems.
                        int currentPosition = 0;
                        if (viewPager != null) {
                            currentPosition = viewPager.getCurrentItem();
                        }
                        if (currentPosition == position) {
                            homeModularFragment.setAdapterFlag(true);
                            pendingSelect = false;
                        }
                    }
                    // Each page gets its own listener instance, and all of them drive this
                    // fragment's title bar.
                    homeModularFragment.setCallback(new HomeModularListener());
                    // A page whose index lies outside the slot list is still returned but not
                    // recorded.
                    if (StringUtils.isInRange(position, modularFragments.size()))
                        modularFragments.set(position, homeModularFragment);
                }
                // homeItems没初始化的情况下，这里直接显示一个占位的fragment
                else {
                    // Reached only while homeItems is empty, when the count is forced to 1: a
                    // placeholder page of type 0 that is flagged active at once and does not
                    // refresh on empty. It goes into slot 0, which the null added in initView (or
                    // any non-empty setHomeItems) guarantees exists.
                    homeModularFragment.setHomeType(0);
                    homeModularFragment.setAdapterFlag(true);
                    homeModularFragment.setSubType(0);
                    homeModularFragment.setCallback(new HomeModularListener());
                    homeModularFragment.setRefreshOnEmpty(false);
                    modularFragments.set(0, homeModularFragment);
                }

                return homeModularFragment;
            }

            @Override
            public void finishUpdate(ViewGroup container) {

                // 忽略finishUpdate中的空指针异常
                try {
                    super.finishUpdate(container);
                } catch (NullPointerException e) {

                }
            }

            // Returning POSITION_NONE makes notifyDataSetChanged in setHomeItems drop every
            // existing page and call getItem again, so pages are rebuilt against the new homeItems
            // instead of keeping the placeholder.
            @Override
            public int getItemPosition(Object object) {
                // 重置位置处理
                return POSITION_NONE;
            }

            @Override
            public int getCount() {
                // At least one page, so the placeholder shows before tabs arrive: 0 items give 1
                // page, 5 items give 5.
                return homeItems.size() >= 1 ? homeItems.size() : 1;
            }
        };
        // The adapter is attached before the tab list loads, so the first layout shows the
        // placeholder page.
        viewPager.setAdapter(pagerAdapter);
        searchIcon = (ImageView) view.findViewById(R.id.iv_search);
        navRadioGroup = (RadioGroup) view.findViewById(R.id.rg_nav_content);
        navIndicator = view.findViewById(R.id.iv_nav_indicator);
        navIndicatorLayout = (RelativeLayout) view.findViewById(R.id.rl_nav_indicator);
        navLayout = (RelativeLayout) view.findViewById(R.id.rl_nav);
        // 标题背景初始为全透明
        setTitleAlpha(0);
        // Runs last because setHomeItems, reached from the success callback, uses the radio group
        // and nav layouts found above. setTitleAlpha(0) above also seeds the tag that
        // updateTitleBackground reads.
        loadHomeItems();
    }

    /**
     * Refreshes hostActivity from getActivity and returns it. The result is null while the
     * fragment is detached.
     */
    private Activity getHostActivity() {
        hostActivity = getActivity();
        return hostActivity;
    }

    @Override
    protected void initData() {

    }

    /**
     * Raised by setHomeItems and lowered in getItem once the page at the current position is built
     * with its adapter flag on.
     */
    boolean pendingSelect = false;

    @Override
    protected void initListeners() {

        /**
         * 对页面的监听
         */
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            /**
             * 用来记录当前打开的页面，给状态改变使用
             */
            int currentPosition = 0;

            // Moves the indicator with the scroll instead of jumping when a page is selected.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // 滑动中按偏移量移动导航指示器
                if (positionOffset != 0) {
                    // Converts page scroll pixels to nav pixels by the ratio of tab width to
                    // screen width. Example: tab width 120, screen 1080 and 540 pixels scrolled
                    // from page 1 give an offset of 60 and a translation of 1*120+60 = 180.
                    int offSet = (int) ((navItemWidth / (float) ManhuarenApplication.getScreenWidth())
                            * positionOffsetPixels);
                    com.nineoldandroids.view.ViewHelper.setTranslationX(navIndicatorLayout, position * navItemWidth + offSet);
                } else {
                    // At rest the indicator sits exactly under the tab: position 2 with width 120
                    // gives 240.
                    com.nineoldandroids.view.ViewHelper.setTranslationX(navIndicatorLayout, position * navItemWidth);
                }

            }

            // Selection turns off the adapter flag on every cached page; the page that settles has
            // it turned back on in onPageScrollStateChanged when the pager goes idle.
            @Override
            public void onPageSelected(int position) {

                // Kept for the idle state, which receives no position of its own.
                currentPosition = position;

                // Skips syncing when there are fewer buttons than pages, as with the single
                // placeholder page before tabs load.
                if (navRadioGroup != null && navRadioGroup.getChildCount() > position) {
                    if (modularFragments != null) {
                        for (HomeModularFragment modularFragment : modularFragments) {
                            if (modularFragment == null) {
                                continue;
                            }
                            modularFragment.setAdapterFlag(false);
                        }
                    }

                    RadioButton radioButton = (RadioButton) navRadioGroup.getChildAt(position);
                    // The click checks the matching button, which fires onCheckedChanged. If the
                    // button is already checked, as when a tab tap started this selection,
                    // RadioButton does not toggle and nothing more fires.
                    radioButton.performClick();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                switch (state) {
                    // 页面处于空闲状态
                    case ViewPager.SCROLL_STATE_IDLE:
                        // An out-of-range position leaves the title bar as it is.
                        if (!StringUtils.isInRange(currentPosition, modularFragments.size())) {
                            return;
                        }
                        // The slot is null when that page has not been created, and then nothing
                        // changes.
                        HomeModularFragment homeModularFragment = modularFragments.get(currentPosition);
                        if (homeModularFragment != null) {
                            homeModularFragment.setAdapterFlag(true);
                            // canScrollUp is passed inverted as checkTop. A page that cannot
                            // scroll up fades an opaque title background out; one that can makes a
                            // transparent background opaque.
                            boolean isTop = homeModularFragment.canScrollUp();

                            // When hasNoCallback is true, the bar gets a fixed opaque background
                            // and the solid nav style with no fade, and the title layout is shown
                            // directly without animation.
                            if (homeModularFragment.hasNoCallback()) {
                                updateNavStyle(false);
                                // 直接设置成为不透明
                                setTitleAlpha(255);
                                titleLayout.setVisibility(View.VISIBLE);
                            } else {
                                // The second argument is always false here, because this branch
                                // runs only when hasNoCallback is false.
                                setTopBarVisible(true);
                                updateTitleBackground(!isTop, homeModularFragment.hasNoCallback());
                            }
                        }
                        break;
                }
            }
        });

        /**
         * 对导航部分的监听
         */
        navRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Tab ids equal their index (see setHomeItems), so checkedId is both the child
                // index and the page index. An id of -1, or any id past the last child, makes
                // getChildAt return null and the event is ignored.
                View view = navRadioGroup.getChildAt(checkedId);
                if (view == null) {
                    return;
                }
                // 切换页面
                viewPager.setCurrentItem(checkedId);

                // Colours are changed here only in the solid style; in the transparent style the
                // colours set by updateNavStyle stay. Every button is first reset to the
                // unselected colour, then the checked one is made white.
                if (!navTextTransparent) {
                    // 设置导航文字未选中的颜色
                    for (int i = 0; i < navRadioGroup.getChildCount(); i++) {
                        RadioButton radioButton = (RadioButton) navRadioGroup.getChildAt(i);
                        radioButton.setTextColor(ManhuarenApplication.getInstance().getResources()
                                .getColor(R.color.color_classifyview_book_unselect));
                    }

                    // 设置导航文字当前选中的颜色
                    RadioButton radioButton = (RadioButton) navRadioGroup.getChildAt(checkedId);
                    radioButton.setTextColor(ManhuarenApplication.getInstance().getResources()
                            .getColor(R.color.color_white));
                }

            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing opens while the fragment has no activity.
                if (getHostActivity() == null || hostActivity == null) {
                    return;
                }

                // 跳转搜索页面
                Intent intent = new Intent(hostActivity, NewSearchActivity.class);
                hostActivity.startActivity(intent);
            }
        });

        promotionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getHostActivity() == null) {
                    return;
                }
                // The tag is null until showActivities receives a suspension, and a tag of any
                // other type is ignored.
                Object obj = v.getTag();
                if (obj == null || !(obj instanceof GetStartUpMessageBean.SuspensionActivity)) {
                    return;
                }
                GetStartUpMessageBean.SuspensionActivity suspensionActivity =
                        (GetStartUpMessageBean.SuspensionActivity) obj;
                // The route URL and params of the stored suspension decide where the jump goes.
                JumpUtils.jumpToActivityByName(getHostActivity(), suspensionActivity.getRouteUrl(),
                        suspensionActivity.getRouteParams());
            }
        });
    }

    /**
     * A null suspension hides the floating promotion. Otherwise its image is loaded and the bean
     * is kept in the tag for the click handler. After that, at most one pop-up is tried.
     */
    public void showActivities(GetStartUpMessageBean.SuspensionActivity suspension,
                              ArrayList<GetStartUpMessageBean.PopActivity> popActivities) {

        if (suspension == null) {
            promotionView.setVisibility(View.GONE);
        } else {
            promotionView.setVisibility(View.VISIBLE);
            promotionView.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(suspension.getImageUrl())));
            promotionView.setTag(suspension);
        }

        // With no pop-up activities only the promotion image is updated.
        if (StringUtils.isEmptyList(popActivities)) {
            return;
        }
        //最多显示一个浮窗
        for (GetStartUpMessageBean.PopActivity popActivity : popActivities) {
            // Each candidate is paired with its saved record from AppSettings, looked up by
            // activity id; tryShowPop allows that record to be null.
            GetStartUpMessageBean.PopActivity appPopActivity = AppSettings.getPopActivity(popActivity.getActivityId());
            // The loop stops at the first true result, so later activities are not tried.
            // tryShowPop also returns true without showing anything when detached or given a null
            // entry, which ends the loop the same way.
            boolean isShow = tryShowPop(popActivity, appPopActivity);
            if (isShow) {
                break;
            }
        }
    }

    /**
     * Checks three limits in order, shows the dialog, then writes the updated counters back to
     * storage. currentPopActivity carries the server limits; appPopActivity is the saved record
     * holding the counters.
     */
    private boolean tryShowPop(GetStartUpMessageBean.PopActivity currentPopActivity,
                               GetStartUpMessageBean.PopActivity appPopActivity) {
        if (getHostActivity() == null || currentPopActivity == null) {
            return true;
        }
        // A recorded not-show day blocks the pop-up while fewer than three days have passed:
        // recorded on day 1, today day 3 gives 2 and it is skipped; today day 4 gives 3 and it can
        // show.
        String lastShowDay = AppSettings.getPromotionNotShow(currentPopActivity.getActivityId());
        String today = TimeUtils.getToday();
        if (!StringUtils.isEmptyString(lastShowDay) && TimeUtils.daysBetween(lastShowDay, today) < 3) {
            return false;
        }
        //当前已经弹出次数限制
        if (appPopActivity != null && appPopActivity.get_hadPopCount() >= currentPopActivity.getPopLimit()) {
            // Lifetime limit: with popLimit 5, a record that has already shown 5 times blocks it.
            return false;
        }
        //当日已经弹出次数限制
        if (appPopActivity != null && !StringUtils.isEmptyString(appPopActivity.get_curData())) {
            // The daily limit applies only when the saved date is today, that is 0 days apart.
            int days = TimeUtils.daysBetween(appPopActivity.get_curData(), today);
            if (days == 0) {
                if (appPopActivity.get_curDataPopCount() >= currentPopActivity.getPopDayLimit()) {
                    // 超出了每天的次数限制
                    return false;
                }
            } else {
                // On a new day the saved daily count restarts at 0, so the increment below makes
                // today's count 1.
                appPopActivity.set_curDataPopCount(0);
            }
        }
        // The dialog is created once and only gets the new activity bound before each show.
        if (popDialog == null) {
            popDialog = new PromotionDialog(getHostActivity());
        }
        popDialog.setPopActivity(currentPopActivity);
        popDialog.show();
        //手动更新信息
        if (appPopActivity != null) {
            // Counters are written onto the server bean, not the saved record, and that bean is
            // what gets saved. Example: saved total 2 and daily 3 from an earlier day, limits 5
            // and 3: the daily count was reset to 0, so the saved bean gets total 3 and daily 1.
            currentPopActivity.set_hadPopCount(appPopActivity.get_hadPopCount() + 1);
            currentPopActivity.set_curDataPopCount(appPopActivity.get_curDataPopCount() + 1);
        } else {
            currentPopActivity.set_hadPopCount(1);
            currentPopActivity.set_curDataPopCount(1);
        }
        // Today's date marks which day the daily count belongs to.
        currentPopActivity.set_curData(today);
        // Saved under the activity id, so the next showActivities call finds these counters.
        AppSettings.savePopActivity(currentPopActivity, currentPopActivity.getActivityId());
        // True reports that a pop-up was shown and stops the loop in showActivities.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming turns the adapter flag of the current page back on; onPause turns it off.
        setCurrentFragmentVisible(true);
    }

    /**
     * Reads the pager's current position (0 without a pager) and sets that page's adapter flag.
     * Does nothing when the slot is out of range or still null.
     */
    private void setCurrentFragmentVisible(boolean visible) {
        int currentPosition = 0;
        if (viewPager != null) {
            currentPosition = viewPager.getCurrentItem();
        }
        if (modularFragments != null && StringUtils.isInRange(currentPosition, modularFragments.size())) {
            HomeModularFragment homeModularFragment = modularFragments.get(currentPosition);
            if (homeModularFragment != null) {
                // 设置当前页面的可见状态
                homeModularFragment.setAdapterFlag(visible);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setCurrentFragmentVisible(false);
    }

    /**
     * 获得标题数据
     */
    private void loadHomeItems() {
        // Fetches the tab list. onAsyncPreRequest returns the bean last saved under the same key
        // that onSuccess writes.
        ApiRequests.getHomeItem(new MHRCallbackListener<HomeItemBean>() {
            // 获取缓存
            @Override
            public HomeItemBean onAsyncPreRequest() {
                return (HomeItemBean) AppSettings.getSerializable("getHomeV2Item");
            }

            // 获取成功
            @Override
            public void onSuccess(HomeItemBean homeItemBean) {
                // A null response leaves the current tabs and the cache unchanged.
                if (homeItemBean == null) {
                    return;
                }
                // 存入缓存
                AppSettings.saveSerializable(homeItemBean, "getHomeV2Item");
                // Any exception while rebuilding the tabs is caught, so the payment check below
                // still runs.
                try {
                    setHomeItems(homeItemBean.getItems());
                } catch (Exception e) {

                }
                //是否有充值入口
                if (homeItemBean.getUseToPay() == 1) {
                    // Only a value of 1 sets the flag; other values leave it as it was.
                    AppSettings.setPaymentInvolved();
                }
            }

            @Override
            public void onOver() {
                super.onOver();
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {

            }

            @Override
            public void onFailure(HttpException error) {

            }
        });
    }

    /**
     * True only when the position indexes an existing slot in modularFragments, whether the slot
     * is filled or still null.
     */
    private boolean isValidPosition(int position) {
        if (modularFragments == null) {
            return false;
        }
        if (StringUtils.isInRange(position, modularFragments.size())) {
            return true;
        }
        return false;
    }

    /**
     * Shows the guide only when all three hold: the position is tab 0, invisibleTab0 is true, and
     * the application-wide needShowHomeGuide flag is still set.
     */
    public void showSkipMenuDialogIfNeeded(final GetHomeV2Bean getHomeV2Bean, boolean invisibleTab0,
                                           int currentPosition) {
        //只在第一个tab上才弹出
        if (currentPosition != 0) {
            return;
        }
        if (!invisibleTab0) {
            return;
        }
        //保证弹一次就行了
        if (!ManhuarenApplication.needShowHomeGuide) {
            return;
        }
        // The flag is cleared before the dialog is built, so later calls return early even if no
        // menu with skip type 5 is found.
        ManhuarenApplication.needShowHomeGuide = false;
        // The dialog is built inside an Observable subscribed on the Android main thread.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                showSkipMenuDialog(HomeFragment.this.getContext(), getHomeV2Bean);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * 在当前的menus里找出skipType为5的tab index并弹出引导
     */
    private void showSkipMenuDialog(Context context, GetHomeV2Bean getHomeV2Bean) {
        // Without a context nothing is shown.
        if (context == null) {
            return;
        }
        // Picks the last menu with skip type 5, because the loop does not stop at a match: skip
        // types [1, 5, 2, 5] give index 3. Null menus are skipped.
        int buxibanPosition = -1;
        for (int i = 0; i < getHomeV2Bean.getMenus().size(); i++) {
            GetHomeV2Bean.Menu m = getHomeV2Bean.getMenus().get(i);
            if (m == null) {
                continue;
            }
            if (m.getSkipType() == 5) {
                buxibanPosition = i;
            }
        }
        // No matching menu means no guide.
        if (buxibanPosition == -1) {
            return;
        }
        HomeGuideDialog guideDialog = new HomeGuideDialog(context);
        // The guide is told whether banners exist, how many menus there are and which menu index
        // to point at.
        guideDialog.configure(!StringUtils.isEmptyList(getHomeV2Bean.getBanners()),
                getHomeV2Bean.getMenus().size(), buxibanPosition);
        guideDialog.show();
    }

    /**
     * 把首页数据转换成列表使用的实体
     */
    @NonNull
    private ArrayList<HomeBaseEntity> buildHomeEntities(GetHomeV2Bean getHomeV2Bean, int position) {
        // Entities are added in display order: banner, menu head, optional VIP row, one block per
        // section with spacing rows between them, then a closing spacing row and, for layout type
        // 1, a VIP footer.
        ArrayList<HomeBaseEntity> entities = new ArrayList<>();
        // The banner block is added only when banners exist; null banners are skipped.
        if (!StringUtils.isEmptyList(getHomeV2Bean.getBanners())) {
            ModularBannerEntity bannerEntity = new ModularBannerEntity();
            ArrayList<ModularBannerEntity.BannerItemEntity> bannerItems = new ArrayList<>();
            for (GetHomeV2Bean.Banner banner : getHomeV2Bean.getBanners()) {
                if (banner == null) {
                    continue;
                }
                bannerItems.add(bannerEntity.new BannerItemEntity(banner));
            }
            ArrayList<ModularBannerEntity.BannerItemEntity> surplusItems;
            if (getHomeV2Bean.getBannerAd() != null && getHomeV2Bean.getBannerAd().getAdIndexPosition() != null) {
                surplusItems = new ArrayList<>();
                for (int i = 0; i < getHomeV2Bean.getBannerAd().getAdIndexPosition().length; i++) {
                    // Ad positions are 1-based and paired by index with getAds(). Each insert
                    // moves the list's last item to the front of the surplus list, so the number
                    // of visible items stays the same. Example: banners [A, B, C], positions [1,
                    // 3], ads X and Y: X at 0 gives [X, A, B] with surplus [C]; Y at 2 gives [X,
                    // A, Y] with surplus [B, C].
                    int adIndex = getHomeV2Bean.getBannerAd().getAdIndexPosition()[i] - 1;
                    // A position that fails the range check against the current list is skipped
                    // and its ad is not added.
                    if (StringUtils.isInRange(adIndex, bannerItems.size())) {
                        bannerItems.add(adIndex, bannerEntity.new BannerItemEntity(
                                (BannerItemAdBean) getHomeV2Bean.getBannerAd().getAds().get(i)));
                        // 插入广告后把挤出去的最后一项移到剩余列表
                        if (!StringUtils.isEmptyList(bannerItems)) {
                            surplusItems.add(0, bannerItems.get(bannerItems.size() - 1));
                            bannerItems.remove(bannerItems.size() - 1);
                        }
                    }
                }
            } else {
                // Without ad data there is no surplus list at all: it is null, not empty.
                surplusItems = null;
            }
            bannerEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_BANNER);
            bannerEntity.setBanner(true);
            bannerEntity.setBannerEntities(bannerItems);
            bannerEntity.setBannerEntitiesSurplus(surplusItems);
            entities.add(bannerEntity);
        }
        // 前面已有内容时，模块之间需要加间隔
        boolean needSpacing;
        // needSpacing records whether anything comes before the next section. The banner alone
        // does not count; only the menu head or the VIP row does.
        if (!StringUtils.isEmptyList(getHomeV2Bean.getMenus())) {
            HomeHeadEntity headEntity = new HomeHeadEntity(getHomeV2Bean.getMenus());
            headEntity.setNotices(getHomeV2Bean.getNotices());
            headEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_HEAD);
            entities.add(headEntity);
            needSpacing = true;
        } else {
            needSpacing = false;
        }
        // Layout type 1 adds a VIP login row with the VIP menus after the head, marked as head. A
        // second VIP row without menus ends the list.
        if (getHomeV2Bean.getLayoutType() == 1) {
            HomeHeadEntity vipEntity = new HomeHeadEntity(getHomeV2Bean.getVipMenus());
            vipEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_VIP_LOGIN);
            vipEntity.setHead(true);
            entities.add(vipEntity);
            needSpacing = true;
        }
        // Each section that passes its guard gets a spacing row before it when needSpacing is set,
        // and sets needSpacing afterwards. Sections skipped by continue leave it unchanged, and
        // types other than 1 to 4 add nothing but still set it.
        if (!StringUtils.isEmptyList(getHomeV2Bean.getSections())) {
            for (GetHomeV2Bean.Sections sections : getHomeV2Bean.getSections()) {
                if (sections == null) {
                    continue;
                }
                // Type 1 is a manga section; it is skipped when null or without items.
                if (sections.getType() == 1) {
                    ModularMangaSectionBean mangaSection = sections.getMangaSection();
                    if (mangaSection == null || StringUtils.isEmptyList(mangaSection.getItems())) {
                        continue;
                    }
                    if (needSpacing) {
                        HomeBaseEntity spacingEntity = new HomeBaseEntity();
                        spacingEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_SPACING);
                        entities.add(spacingEntity);
                    }
                    // A title row appears when an icon or title is set. With showMore it also
                    // carries skip type 1, the section id, the title and the manga type, the same
                    // data as the footer row.
                    if (!StringUtils.isEmptyString(mangaSection.getIcon())
                            || !StringUtils.isEmptyString(mangaSection.getTitle())) {
                        HomeBaseEntity tableEntity = new HomeBaseEntity();
                        tableEntity.setImageUrl(mangaSection.getIcon());
                        tableEntity.setContentTv(mangaSection.getTitle());
                        tableEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_TABLE);
                        if (mangaSection.getShowMore() == 1) {
                            tableEntity.setSkipType(1);
                            tableEntity.setId(sections.getId());
                            tableEntity.setTitle(mangaSection.getTitle());
                            tableEntity.setMangaType(mangaSection.getMangaType());
                        }
                        entities.add(tableEntity);
                    }
                    // The show type picks the grid: 0 is three per row, 1 is two per row, 2 is one
                    // single item then threes, 3 is one per row. Other values add no item rows.
                    if (mangaSection.getShowType() == 0) {
                        addMangaRows(entities, mangaSection.getItems(), 3);
                    } else if (mangaSection.getShowType() == 1) {
                        addMangaRows(entities, mangaSection.getItems(), 2);
                    } else if (mangaSection.getShowType() == 2) {
                        // 第一项单独占一行，其余每行三个
                        ArrayList<ModularMangaSectionBean.MangaSectionItem> items = mangaSection.getItems();
                        ModularMangaSectionBean.MangaSectionItem firstItem = items.get(0);
                        ModularMangaEntity mangaEntity = new ModularMangaEntity();
                        ModularMangaSectionEntity sectionEntity = new ModularMangaSectionEntity(firstItem, true);
                        ArrayList<ModularMangaSectionEntity> sectionEntities = new ArrayList<>();
                        sectionEntities.add(sectionEntity);
                        mangaEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_ONE_MANGA_VIEW);
                        mangaEntity.setMangaSectionEntities(sectionEntities);
                        mangaEntity.setSkipType(1);
                        entities.add(mangaEntity);
                        // Removes the first item from the bean's own list before laying out the
                        // rest, so 7 items give one single row and then rows of 3 and 3.
                        items.remove(0);
                        if (!StringUtils.isEmptyList(items)) {
                            addMangaRows(entities, items, 3);
                        }
                    } else if (mangaSection.getShowType() == 3) {
                        addMangaRows(entities, mangaSection.getItems(), 1);
                    }
                    // The footer row is added only when showMore is 1 and uses moreTitle as its
                    // text.
                    if (mangaSection.getShowMore() == 1) {
                        HomeBaseEntity moreEntity = new HomeBaseEntity();
                        moreEntity.setSkipType(1);
                        moreEntity.setId(sections.getId());
                        moreEntity.setTitle(mangaSection.getTitle());
                        moreEntity.setContentTv(mangaSection.getMoreTitle());
                        moreEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_MORE);
                        moreEntity.setMangaType(mangaSection.getMangaType());
                        entities.add(moreEntity);
                    }
                } else if (sections.getType() == 2) {
                    // Type 2 is a topic section, kept as a ModularBannerEntity with banner set to
                    // false. The first ad, if any, leads, followed by the non-null items.
                    ModularTopicSectionBean topicSection = sections.getTopicSection();
                    if (topicSection == null || StringUtils.isEmptyList(topicSection.getItems())) {
                        continue;
                    }
                    if (needSpacing) {
                        HomeBaseEntity spacingEntity = new HomeBaseEntity();
                        spacingEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_SPACING);
                        entities.add(spacingEntity);
                    }
                    ModularBannerEntity topicEntity = new ModularBannerEntity();
                    ArrayList<ModularBannerEntity.BannerItemEntity> topicItems = new ArrayList<>();
                    if (topicSection.getTopicAd() != null
                            && !StringUtils.isEmptyList(topicSection.getTopicAd().getAds())) {
                        topicItems.add(topicEntity.new BannerItemEntity(
                                (BannerItemAdBean) topicSection.getTopicAd().getAds().get(0)));
                    }
                    for (ModularTopicSectionBean.TopicSectionItem item : topicSection.getItems()) {
                        if (item == null) {
                            continue;
                        }
                        topicItems.add(topicEntity.new BannerItemEntity(item));
                    }
                    topicEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_BANNER);
                    topicEntity.setBanner(false);
                    topicEntity.setBannerEntities(topicItems);
                    entities.add(topicEntity);
                } else if (sections.getType() == 3) {
                    // Type 3 is a rank section: a header row, the ranked items numbered from 0,
                    // ads spliced in, and an optional footer with skip type 3 and no id.
                    ModularRankSectionBean rankSection = sections.getRankSection();
                    if (rankSection == null || StringUtils.isEmptyList(rankSection.getItems())) {
                        continue;
                    }
                    if (needSpacing) {
                        HomeBaseEntity spacingEntity = new HomeBaseEntity();
                        spacingEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_SPACING);
                        entities.add(spacingEntity);
                    }
                    HomeBaseEntity rankTableEntity = new HomeBaseEntity();
                    rankTableEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_RANK_TABLE);
                    entities.add(rankTableEntity);
                    ArrayList<HomeBaseEntity> rankEntities = new ArrayList<>();
                    int rankPosition = 0;
                    for (ModularRankSectionBean.RankSectionItem item : rankSection.getItems()) {
                        ModularRankSectionEntity rankEntity = new ModularRankSectionEntity(item);
                        rankEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_RANK);
                        rankEntity.set_position(rankPosition);
                        rankPosition++;
                        rankEntities.add(rankEntity);
                    }
                    TopAdBean topAd = rankSection.getTopAd();
                    if (topAd != null && topAd.getAdIndexPosition() != null) {
                        // 已插入的广告数，用于修正后续广告的位置
                        int insertedCount = 0;
                        for (int i = 0; i < topAd.getAdIndexPosition().length; i++) {
                            try {
                                // Ad positions are 1-based indexes into the original rank list,
                                // and insertedCount shifts each one by the ads already added. With
                                // five ranks and positions [2, 4], the first ad goes to index 1
                                // and the second to 4 - 1 + 1 = 4, right before the fourth
                                // original rank.
                                int adIndex = topAd.getAdIndexPosition()[i] - 1 + insertedCount;
                                ModularRankAdEntity adEntity = new ModularRankAdEntity((TopAdBean.Ad) topAd.getAds()
                                        .get(i));
                                adEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_RANK_ADS);
                                // If this or the lookup above throws (index past the end, missing
                                // ad, wrong type), that ad is skipped before insertedCount grows,
                                // so later positions are not shifted for it.
                                rankEntities.add(adIndex, adEntity);
                                insertedCount++;
                            } catch (Exception e) {

                            }
                        }
                    }
                    entities.addAll(rankEntities);
                    if (rankSection.getShowMore() == 1) {
                        HomeBaseEntity moreEntity = new HomeBaseEntity();
                        moreEntity.setSkipType(3);
                        moreEntity.setContentTv(rankSection.getMoreTitle());
                        moreEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_MORE);
                        entities.add(moreEntity);
                    }
                } else if (sections.getType() == 4) {
                    // Type 4 is a book list: the same header and footer pattern as manga with skip
                    // type 4, and items laid out two per row.
                    ModularBookListSectionBean booklistSection = sections.getBooklistSection();
                    if (booklistSection == null || StringUtils.isEmptyList(booklistSection.getItems())) {
                        continue;
                    }
                    if (needSpacing) {
                        HomeBaseEntity spacingEntity = new HomeBaseEntity();
                        spacingEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_SPACING);
                        entities.add(spacingEntity);
                    }
                    if (!StringUtils.isEmptyString(booklistSection.getIcon())
                            || !StringUtils.isEmptyString(booklistSection.getTitle())) {
                        HomeBaseEntity tableEntity = new HomeBaseEntity();
                        tableEntity.setImageUrl(booklistSection.getIcon());
                        tableEntity.setContentTv(booklistSection.getTitle());
                        tableEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_TABLE);
                        if (booklistSection.getShowMore() == 1) {
                            tableEntity.setSkipType(4);
                            tableEntity.setId(sections.getId());
                            tableEntity.setTitle(booklistSection.getTitle());
                        }
                        entities.add(tableEntity);
                    }
                    addBookListRows(entities, sections.getBooklistSection().getItems(), 2);
                    if (booklistSection.getShowMore() == 1) {
                        HomeBaseEntity moreEntity = new HomeBaseEntity();
                        moreEntity.setSkipType(4);
                        moreEntity.setId(sections.getId());
                        moreEntity.setTitle(booklistSection.getTitle());
                        moreEntity.setContentTv(booklistSection.getMoreTitle());
                        moreEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_MORE);
                        entities.add(moreEntity);
                    }
                }
                // Set only by sections that reached the end of the loop body.
                needSpacing = true;
            }
        }
        // A spacing row always ends the list, even when no content was added.
        HomeBaseEntity spacingEntity = new HomeBaseEntity();
        spacingEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_SPACING);
        entities.add(spacingEntity);
        if (getHomeV2Bean.getLayoutType() == 1) {
            HomeHeadEntity vipEntity = new HomeHeadEntity(null);
            vipEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_VIP_LOGIN);
            entities.add(vipEntity);
        }
        return entities;
    }

    /**
     * 按每行columns个把漫画分行加入列表
     */
    private void addMangaRows(ArrayList<HomeBaseEntity> entities,
                              ArrayList<ModularMangaSectionBean.MangaSectionItem> items, int columns) {
        int size = items.size();
        // rows is the ceiling of size / columns: 7 items in 3 columns give 3 rows, holding indexes
        // [0-2], [3-5] and [6]. An empty list gives no rows.
        int rows = size % columns == 0 ? size / columns : size / columns + 1;
        for (int row = 0; row < rows; row++) {
            ModularMangaEntity mangaEntity = new ModularMangaEntity();
            ArrayList<ModularMangaSectionEntity> sectionEntities = new ArrayList<>();
            for (int column = 0; column < columns; column++) {
                int index = row * columns + column;
                if (!StringUtils.isInRange(index, size)) {
                    break;
                }
                // The second constructor argument is true for every column count except 3.
                sectionEntities.add(new ModularMangaSectionEntity(items.get(index), columns != 3));
            }
            // The item type follows the column count; values other than 1, 2 and 3 leave it unset.
            if (columns == 3) {
                mangaEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_THREE_MANGA_VIEW);
            } else if (columns == 2) {
                mangaEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_TWO_MANGA_VIEW);
            } else if (columns == 1) {
                mangaEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_ONE_MANGA_VIEW);
            }
            mangaEntity.setMangaSectionEntities(sectionEntities);
            // Manga rows carry skip type 1.
            mangaEntity.setSkipType(1);
            entities.add(mangaEntity);
        }
    }

    /**
     * 按每行columns个把书单分行加入列表
     */
    private void addBookListRows(ArrayList<HomeBaseEntity> entities,
                                 ArrayList<ModularBookListSectionBean.BookListSectionItem> items, int columns) {
        int size = items.size();
        // The same ceiling row count as addMangaRows: 5 book lists in 2 columns give rows of 2, 2
        // and 1. The rows differ only in the book-list constructor and skip type 4.
        int rows = size % columns == 0 ? size / columns : size / columns + 1;
        for (int row = 0; row < rows; row++) {
            ModularMangaEntity mangaEntity = new ModularMangaEntity();
            ArrayList<ModularMangaSectionEntity> sectionEntities = new ArrayList<>();
            for (int column = 0; column < columns; column++) {
                int index = row * columns + column;
                if (!StringUtils.isInRange(index, size)) {
                    break;
                }
                sectionEntities.add(new ModularMangaSectionEntity(items.get(index)));
            }
            if (columns == 3) {
                mangaEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_THREE_MANGA_VIEW);
            } else if (columns == 2) {
                mangaEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_TWO_MANGA_VIEW);
            } else if (columns == 1) {
                mangaEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_ONE_MANGA_VIEW);
            }
            mangaEntity.setSkipType(4);
            mangaEntity.setMangaSectionEntities(sectionEntities);
            entities.add(mangaEntity);
        }
    }

    /**
     * Receives events from every page; each method changes the shared title bar.
     */
    private class HomeModularListener implements HomeModularFragment.HomeModularCallback {
        @Override
        public void onOffsetChanged(int dy) {

            // Positive dy shows the bar, negative dy hides it, zero leaves it.
            if (dy > 0) {
                setTopBarVisible(true);
            } else if (dy < 0) {
                setTopBarVisible(false);
            }
        }

        @Override
        public void onHeaderPull() {
            // 把头部做成不可见状态
            if (titleLayout.getVisibility() == View.VISIBLE) {
                // Pulling hides the title bar with the out animation; this happens only while it
                // is visible, so the animation does not replay.
                Animation loadAnimation = AnimationUtils.loadAnimation(ManhuarenApplication.getInstance(),
                        R.anim.home_top_out);
                titleLayout.startAnimation(loadAnimation);
                titleLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onHeaderRelease() {
            // 把头部弄成可见
            if (titleLayout.getVisibility() == View.GONE) {
                // Releasing shows it again with the in animation, only when it is hidden.
                Animation loadAnimation = AnimationUtils.loadAnimation(ManhuarenApplication.getInstance(),
                        R.anim.home_top_in);
                titleLayout.startAnimation(loadAnimation);
                titleLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onRetry(HomeModularFragment fragment) {
            if (fragment != null) {
                // Retries by reloading the page with its own home type.
                fragment.loadHomeData(fragment.getHomeType(), false);
            }
        }

        @Override
        public void onCanScrollChanged(boolean canScroll) {
            // A page that can no longer scroll passes checkTop true and fades an opaque background
            // out; one that can scroll makes a transparent background opaque.
            updateTitleBackground(!canScroll, false);
        }

        @Override
        public void onResumed() {
            // A resumed page shows the bar and makes a transparent background opaque.
            setTopBarVisible(true);
            updateTitleBackground(false, false);
        }
    }

    /**
     * @param isVisible 显示或者隐藏
     */
    private void setTopBarVisible(boolean isVisible) {
        // Animates only on a real change: GONE to VISIBLE when showing, VISIBLE to GONE when
        // hiding. Every other call does nothing.
        if (titleLayout.getVisibility() == View.GONE && isVisible) {
            // 逐渐显示
            Animation loadAnimation = AnimationUtils.loadAnimation(ManhuarenApplication.getInstance(),
                    R.anim.home_top_in);
            titleLayout.startAnimation(loadAnimation);
            titleLayout.setVisibility(View.VISIBLE);
        } else if (titleLayout.getVisibility() == View.VISIBLE && !isVisible) {
            // 逐渐消失
            Animation loadAnimation = AnimationUtils.loadAnimation(ManhuarenApplication.getInstance(),
                    R.anim.home_top_out);
            titleLayout.startAnimation(loadAnimation);
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With checkTop true, an opaque background (non-zero tag) fades out; alpha 0 and the
     * transparent nav style are applied when the animation ends. With checkTop false, the
     * background turns opaque when it is transparent or isTop is set; alpha 255 is applied at once
     * and the solid nav style when the animation ends. checkTop false with an opaque background
     * and isTop false does nothing.
     */
    private void updateTitleBackground(boolean checkTop, boolean isTop) {
        int topBg = 0;
        if (titleBg.getTag() == null) {
            topBg = 0;
        } else {
            // The tag holds the Integer stored by setTitleAlpha; a null tag counts as transparent.
            topBg = Integer.valueOf(titleBg.getTag().toString());
        }

        if (topBg != 0 && checkTop) {
            // 逐渐消失
            Animation loadAnimation = AnimationUtils.loadAnimation(ManhuarenApplication.getInstance(),
                    R.anim.home_top_trans);
            titleBg.startAnimation(loadAnimation);
            loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setTitleAlpha(0);
                    updateNavStyle(true);
                }
            });
        } else if ((isTop && !checkTop) || (topBg == 0 && !checkTop)) {
            // 逐渐显示
            Animation loadAnimation = AnimationUtils.loadAnimation(ManhuarenApplication.getInstance(),
                    R.anim.home_top_untrans);
            titleBg.startAnimation(loadAnimation);
            loadAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    updateNavStyle(false);
                }
            });
            // Alpha is set at once here, whereas the fade-out path waits for onAnimationEnd.
            setTitleAlpha(255);

        }
    }

    /**
     * 设置titleBg的透明度
     */
    private void setTitleAlpha(int alpha) {
        // The tag mirrors the drawable alpha so updateTitleBackground can read the current state.
        titleBg.setTag(alpha);
        titleBg.getBackground().setAlpha(alpha);
    }

    /**
     * Records the style for onCheckedChanged, which recolours tabs only when it is false, then
     * sets the white search icon and the color_transparency text colour on every tab.
     */
    private void updateNavStyle(boolean isTransparent) {
        navTextTransparent = isTransparent;
        searchIcon.setImageResource(R.mipmap.h_icon_search_white);
        // 设置所有导航文字的颜色
        for (int i = 0; i < navRadioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) navRadioGroup.getChildAt(i);
            radioButton.setTextColor(ManhuarenApplication.getInstance().getResources()
                    .getColor(R.color.color_transparency));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setHomeItems(ArrayList<HomeItemBean.HomeItem> homeitems) {
        // An empty list leaves the current tabs, pages and buttons in place.
        if (StringUtils.isEmptyList(homeitems)) {
            return;
        }
        homeItems.clear();
        // 给homeItems写入数据，以便于pagerAdapter使用
        homeItems.addAll(homeitems);
        int size = homeitems.size();
        // 重新建立对应位置的空占位列表
        modularFragments.clear();
        // One null slot per tab. getItem fills them as pages are rebuilt, and selection and
        // lifecycle code skip slots that are still null.
        for (int i = 0; i < size; i++) {
            modularFragments.add(null);
        }

        // 为了抢初始位置状态处理
        pendingSelect = true;
        // 重置页面
        if (pagerAdapter != null) {
            // Because getItemPosition returns POSITION_NONE, this rebuilds every page through
            // getItem, which reads the new homeItems and pendingSelect.
            pagerAdapter.notifyDataSetChanged();
        }

        // 清空RadioGroup
        navRadioGroup.removeAllViews();
        // One item view is inflated only to measure: navItemWidth becomes its text width plus the
        // space_18 dimension. Without a host activity the previous width (initially 0) is kept.
        if (getHostActivity() != null && hostActivity != null) {
            LayoutInflater inflater = hostActivity.getLayoutInflater();
            RadioButton rb = (RadioButton) inflater.inflate(R.layout.ll_item_hfrg_title, null);
            Rect bounds = new Rect();
            rb.getPaint().getTextBounds("", 0, "".length(), bounds);
            int textWidth = bounds.width();
            navItemWidth = textWidth
                    + (int) ManhuarenApplication.getInstance().getResources()
                    .getDimension(com.yingqidm.pay.R.dimen.space_18);
        }
        // 重算导航条的宽度
        ViewGroup.LayoutParams cursorParams = navIndicatorLayout.getLayoutParams();
        // The indicator is one tab wide and the nav row holds every tab: 4 tabs at 120 pixels make
        // the row 480 wide.
        cursorParams.width = navItemWidth;
        navIndicatorLayout.setLayoutParams(cursorParams);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) navLayout.getLayoutParams();
        layoutParams.width = navItemWidth * homeitems.size();
        navLayout.setLayoutParams(layoutParams);
        for (int i = 0; i < homeitems.size(); i++) {
            HomeItemBean.HomeItem item = homeitems.get(i);
            if (item != null && getHostActivity() != null) {
                RadioButton rb = (RadioButton) hostActivity.getLayoutInflater().inflate(R.layout.ll_item_hfrg_title, null);
                // The id equals the item index, so onCheckedChanged can use checkedId as both the
                // child index and the page index. Null items get no button.
                rb.setId(i);
                rb.setText(item.getTitle());
                navRadioGroup.addView(rb);
            }
        }

    }

}
