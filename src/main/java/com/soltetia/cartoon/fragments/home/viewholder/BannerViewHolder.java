/*
 * Shows a horizontally paged banner inside a home list row: each item of a ModularBannerEntity
 * gets a BannerCommView page, a dot indicator and, in banner mode, a title line. The entity, not
 * the holder, keeps the selected position, the page views, the spare items and every ViewGroup the
 * pager has used as a page parent, so a rebind reuses them and resumes on the same page. Selecting
 * a page stores its index and calls refreshBanner, which moves the dots, loads that page's ad and,
 * when auto-play is on in banner mode, schedules autoPlayTask. That task's page change loops back
 * through the same path. Pages whose ads run out are swapped for a spare item or dropped.
 */
package com.soltetia.cartoon.fragments.home.viewholder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.bean.BannerItemAdBean;
import com.soltetia.cartoon.common.utils.JumpUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.ModularBannerEntity;
import com.soltetia.cartoon.fragments.home.BannerCommView;
import com.soltetia.cartoon.fragments.home.ExternalViewPager;
import com.soltetia.cartoon.fragments.home.FeedAdHolder;
import com.kankan.manhua.R;

import java.util.ArrayList;

public class BannerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Main-thread handler used only to post and cancel autoPlayTask, so the page change it makes
     * runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private View rootView;
    private ViewPager viewPager;
    private TextView titleView;
    private LinearLayout pointsLayout;
    private BannerPagerAdapter pagerAdapter;
    /**
     * Gates scheduling in refreshBanner; clearing it through setAutoPlayEnabled also cancels a
     * pending advance.
     */
    private boolean autoPlay;
    private ModularBannerEntity bannerEntity;
    private View lineView;
    private RelativeLayout bottomBgLayout;
    /**
     * Page views in the same index order as the entity's items; the adapter, the indicators and
     * the ad loading all index into this list.
     */
    public ArrayList<BannerCommView> bannerViews;

    public BannerViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        pagerAdapter = new BannerPagerAdapter();
        lineView = itemView.findViewById(R.id.line);
        bottomBgLayout = itemView.findViewById(R.id.rl_bottom_bg);
        viewPager = itemView.findViewById(R.id.vp_content);
        titleView = itemView.findViewById(R.id.tv_content);
        pointsLayout = itemView.findViewById(R.id.ll_point);
        // Each page change, whether swiped or made by autoPlayTask, is written back to the entity
        // so the position survives rebinds and drives the next refresh.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                bannerEntity.setPosition(position);
                refreshBanner();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Does nothing for a null entity or one with no items, leaving whatever was bound before on
     * screen.
     */
    public void bind(final Context context, ModularBannerEntity banner, ExternalViewPager externalViewPager, int width, int height) {
        if (banner == null || StringUtils.isEmptyList(banner.getBannerEntities())) {
            return;
        }
        bannerEntity = banner;
        if (externalViewPager != null) {
            externalViewPager.setViewPager(viewPager);
        }
        // Non-banner mode centres the dots and hides the title, divider and shade; banner mode
        // moves the dots to the right and shows them.
        if(!banner.isBanner()){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)pointsLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            pointsLayout.setLayoutParams(layoutParams);
            titleView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            bottomBgLayout.setBackgroundResource(android.R.color.transparent);
        }else{
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)pointsLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            pointsLayout.setLayoutParams(layoutParams);
            titleView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            bottomBgLayout.setBackgroundResource(R.mipmap.shade_home_ads);
        }
        RelativeLayout.LayoutParams linearLayout = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        linearLayout.width = width;
        linearLayout.height = height;
        viewPager.setLayoutParams(linearLayout);

        // Views are built once per entity and cached on it; later binds reuse the cached list, so
        // ad state and click listeners on those views carry over.
        if (StringUtils.isEmptyList(banner.getListViews())) {
            bannerViews = new ArrayList<>();
            for (final ModularBannerEntity.BannerItemEntity item : banner.getBannerEntities()) {
                BannerCommView view = new BannerCommView(rootView.getContext());
                view.setViewWidth(width);
                view.setViewHeight(height);
                view.setBanner(banner.isBanner());
                FeedAdHolder descriptor = view.getDescriptor();
                descriptor.setTitle(item.getTitle());
                // Banner-mode pages get the item's position set on their descriptor, and
                // non-banner pages open the item's route URL, or its ad target when the route URL
                // is empty, on click.
                if (banner.isBanner()) {
                    descriptor.setShown(banner.isNovel());
                    descriptor.setPosition(item.getPosition());
                }else{
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!StringUtils.isEmptyString(item.getRouteUrl())) {
                                JumpUtils.jumpToActivityByName(context, item.getRouteUrl(),
                                        item.getRouteParams());
                            } else {
                                JumpUtils.jumpByAdType(context, item.getAdType(),
                                        item.getDisplayText(), item.getAdId(), item.getAdName());
                            }
                        }
                    });
                }
                descriptor.setEnabled(true);
                view.setDescriptor(descriptor);
                bannerViews.add(view);
            }

            // Every recorded container is emptied and the record cleared before a fresh adapter is
            // attached, because a cached page view can still sit in a pager used by an earlier
            // bind and a view may have only one parent.
            viewPager.removeAllViews();
            for (Long key : banner.getContainer().keySet()) {
                ViewGroup vg = banner.getContainer().get(key);
                vg.removeAllViews();
            }
            banner.getContainer().clear();
            pagerAdapter = new BannerPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            banner.setListViews(bannerViews);
        }else{
            bannerViews = banner.getListViews();
            viewPager.removeAllViews();
            for (Long key : banner.getContainer().keySet()) {
                ViewGroup vg = banner.getContainer().get(key);
                vg.removeAllViews();
            }
            banner.getContainer().clear();
            pagerAdapter = new BannerPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
        }

        buildIndicators();

        // Binding starts from the entity's stored position, not from page 0, and setCurrentItem
        // then moves the pager there.
        if (viewPager.getCurrentItem() != banner.getPosition()) {
            updateIndicator(banner.getPosition(), banner.getBannerEntities());
        }

        refreshBanner();
        viewPager.setCurrentItem(banner.getPosition());

    }

    /**
     * Only stops a pending advance; enabling does not start one until the next refreshBanner,
     * which updateAutoPlay triggers directly.
     */
    public void setAutoPlayEnabled(boolean enabled) {
        autoPlay = enabled;
        if (!autoPlay) {
            stopAutoPlay();
        }
    }

    /**
     * Needs a prior bind that accepted data, since refreshBanner reads the bound entity.
     */
    public void updateAutoPlay(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
        refreshBanner();
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
    }

    private void refreshBanner() {
        int position = bannerEntity.getPosition();
        ArrayList<ModularBannerEntity.BannerItemEntity> bannerEntities = bannerEntity.getBannerEntities();
        updateIndicator(position, bannerEntities);
        // Non-banner mode loads the current page's ad and never schedules auto-play.
        if (!bannerEntity.isBanner()) {
            loadBannerAd(position, bannerEntities, bannerEntities.get(position).getAds());
            return;
        }
        // Any pending advance is cancelled first so that at most one is queued, whatever triggered
        // this refresh.
        handler.removeCallbacks(autoPlayTask);
        if (!autoPlay) {
            return;
        }
        if (!StringUtils.isEmptyList(bannerEntities) && StringUtils.isInRange(position, bannerEntities.size())) {
            BannerItemAdBean ads = bannerEntities.get(position).getAds();
            // The delay comes from the current item, so each page can stay up for its own interval
            // before autoPlayTask fires.
            handler.postDelayed(autoPlayTask, bannerEntities.get(position).getInterval());
            loadBannerAd(position, bannerEntities, ads);
        }
    }

    // Advances to the next page, wrapping around to the first one.
    Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // With 3 items and position 2, the next index 3 is out of range and resets to 0; the
            // resulting page change calls refreshBanner, which schedules the next advance.
            int nextPosition = bannerEntity.getPosition() + 1;
            if (!StringUtils.isInRange(nextPosition, bannerEntity.getBannerEntities().size())) {
                nextPosition = 0;
            }
            viewPager.setCurrentItem(nextPosition);
        }
    };

    private void loadBannerAd(final int position, final ArrayList<ModularBannerEntity.BannerItemEntity> entities,
                              final BannerItemAdBean bean) {
        // Items without an ad bean, or positions with no page view, are skipped.
        if (bean == null) {
            return;
        }
        if (!StringUtils.isInRange(position, bannerViews.size())) {
            return;
        }
        BannerCommView bannerView = bannerViews.get(position);
        bannerView.loadAds(bean.getAds(), position, new BannerCommView.AdLoadListener() {
            @Override
            public void onAdReady(int index, String content, String adId) {
                // Ignores stale results: a different index, an emptied item list, or an item at
                // this position whose ad bean has since been replaced, for example after
                // onNoMoreAds swapped it.
                if (index != position) {
                    return;
                }

                if (StringUtils.isEmptyList(bannerEntity.getBannerEntities())) {
                    return;
                }

                if (!StringUtils.isInRange(position, bannerEntity.getBannerEntities().size())) {
                    return;
                }

                ModularBannerEntity.BannerItemEntity bannerItem = bannerEntity.getBannerEntities().get(position);
                if (!bean.equals(bannerItem.getAds())) {
                    return;
                }

                // Storing the text on the item lets updateIndicator show it later; the title view
                // is changed now only if this page is still selected.
                bannerItem.setDisplayText(content);
                bannerItem.setAdId(adId);
                if (bannerEntity.getPosition() == index) {
                    titleView.setText(content);
                }
            }

            // Replaces the failed item with a spare entry if one is left, otherwise drops it.
            @Override
            public void onNoMoreAds() {
                ArrayList<ModularBannerEntity.BannerItemEntity> surplus = bannerEntity.getBannerEntitiesSurplus();
                ArrayList<BannerCommView> listViews = bannerEntity.getListViews();
                if (listViews == null)
                    return;
                try {
                    // The same staleness check as onAdReady: if the item at this position no
                    // longer carries this ad bean, nothing is removed.
                    if (!StringUtils.isEmptyList(bannerEntity.getBannerEntities())
                            && StringUtils.isInRange(position, bannerEntity.getBannerEntities().size())) {
                        ModularBannerEntity.BannerItemEntity bannerItem = bannerEntity.getBannerEntities().get(position);
                        if (bannerItem == null || !bean.equals(bannerItem.getAds())) {
                            return;
                        }
                    }
                    if (!StringUtils.isEmptyList(surplus)) {
                        final ModularBannerEntity.BannerItemEntity bannerItem = surplus.get(0);
                        // The spare item is appended at the end rather than put in place, so with
                        // items A, B, C and spare D, a failure at position 1 leaves A, C, D.
                        entities.add(bannerItem);
                        surplus.remove(0);
                        // The failed page is detached from every recorded container before it
                        // leaves the list, so it is not left attached to a pager.
                        removeViewFromContainers(bannerEntity, listViews.get(position));
                        entities.remove(position);
                        listViews.remove(position);

                        BannerCommView bannerCommView = new BannerCommView(rootView.getContext());
                        // The new page takes the pager's current width and height, which bind set
                        // from its arguments.
                        bannerCommView.setViewWidth(viewPager.getLayoutParams().width);
                        bannerCommView.setViewHeight(viewPager.getLayoutParams().height);
                        bannerCommView.setBanner(bannerEntity.isBanner());
                        FeedAdHolder descriptor = bannerCommView.getDescriptor();
                        descriptor.setTitle(bannerItem.getTitle());
                        if (bannerEntity.isBanner()) {
                            descriptor.setPosition(bannerItem.getPosition());
                        } else {
                            bannerCommView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Context context = rootView.getContext();
                                    if (!StringUtils.isEmptyString(bannerItem.getRouteUrl())) {
                                        JumpUtils.jumpToActivityByName(context, bannerItem.getRouteUrl(),
                                                bannerItem.getRouteParams());
                                    } else {
                                        JumpUtils.jumpByAdType(context, bannerItem.getAdType(),
                                                bannerItem.getDisplayText(), bannerItem.getAdId(), bannerItem.getAdName());
                                    }
                                }
                            });
                        }
                        descriptor.setEnabled(true);
                        bannerCommView.setDescriptor(descriptor);
                        listViews.add(bannerCommView);
                        // The adapter returns POSITION_NONE, so this rebuilds every page; the dots
                        // and the title are then rebuilt for the new count and position.
                        pagerAdapter.notifyDataSetChanged();

                        buildIndicators();

                        refreshBanner();
                    } else {
                        removeViewFromContainers(bannerEntity, listViews.get(position));
                        entities.remove(position);
                        listViews.remove(position);
                        pagerAdapter.notifyDataSetChanged();
                        buildIndicators();
                        refreshBanner();
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * The highlighted dot follows the pager's current item, while the title comes from the item at
     * the given position.
     */
    private void updateIndicator(int position, ArrayList<ModularBannerEntity.BannerItemEntity> entities) {
        try {
            if (StringUtils.isEmptyList(entities) || !StringUtils.isInRange(position, entities.size())) {
                return;
            }
            for (int i = 0; i < pointsLayout.getChildCount(); i++) {
                View view = pointsLayout.getChildAt(i);
                view.setBackgroundResource(R.mipmap.icon_white_point_normal);
            }
            View view = pointsLayout.getChildAt(viewPager.getCurrentItem());
            view.setBackgroundResource(R.mipmap.icon_white_point_select);
            titleView.setText(entities.get(position).getDisplayText());
        } catch (Exception e) {
        }
    }

    private void buildIndicators() {
        // With no page views the old dots are left in place.
        if (StringUtils.isEmptyList(bannerViews)) {
            return;
        }
        pointsLayout.removeAllViews();
        for (int i = 0; i < bannerViews.size(); i++) {
            // One dot per page view, each space_8 square with a space_4 margin on each side.
            int dimension = (int) rootView.getContext().getResources().getDimension(R.dimen.space_8);
            int margin = (int) rootView.getContext().getResources().getDimension(R.dimen.space_4);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dimension, dimension);
            lp.setMargins(margin, 0, margin, 0);
            View view = new View(rootView.getContext());
            view.setBackgroundResource(R.mipmap.icon_white_point_normal);
            pointsLayout.addView(view, lp);
        }
        // The dots are hidden only for a non-banner module with exactly one page.
        if (bannerEntity.isBanner() || bannerViews.size() != 1) {
            pointsLayout.setVisibility(View.VISIBLE);
        } else {
            pointsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches the view from every ViewGroup the entity has recorded as a page container, so it
     * can be added to another parent without a parent conflict.
     */
    private void removeViewFromContainers(ModularBannerEntity banner, BannerCommView view) {
        if (banner == null) {
            return;
        }
        for (Long key : banner.getContainer().keySet()) {
            ViewGroup vg = banner.getContainer().get(key);
            vg.removeView(view);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Out-of-range calls, which can follow a list shrink in onNoMoreAds, are ignored.
            if (StringUtils.isEmptyList(bannerViews) || !StringUtils.isInRange(position, bannerViews.size())) {
                return;
            }
            container.removeView(bannerViews.get(position));
            removeViewFromContainers(bannerEntity, bannerViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BannerCommView view = bannerViews.get(position);
            // The cached view may still be attached to a container from an earlier bind, so it is
            // detached everywhere before being added here.
            removeViewFromContainers(bannerEntity, view);
            if (container != null) {
                container.removeView(view);
                container.addView(view);
            }
            // Each new container is recorded under the current time in milliseconds so later binds
            // and removals can find it.
            if (!bannerEntity.getContainer().containsValue(container)) {
                bannerEntity.addContainer(System.currentTimeMillis(), container);
            }
            view.isReady();
            return view;
        }

        @Override
        public int getCount() {
            return bannerViews == null ? 0 : bannerViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The page key returned by instantiateItem is the view itself, so an identity check is
            // enough.
            return view == o;
        }

        public ArrayList<BannerCommView> getViews() {
            return bannerViews;
        }

        // Makes the pager recreate every page on notifyDataSetChanged().
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

    }
}
