/*
 * Shows four ranking lists as swipeable tabs, each a ListView with its own RankAdapter and
 * FootView footer, all keyed by the tab index that also serves as the ranking sort type. initData
 * sets up the title bar and then calls setTitleBarColor, which builds the tabs and loads tab 0 at
 * once; other tabs load the first time they are selected while empty. loadRanking fetches one
 * page, caches first pages, turns results into entities, splices server-placed ad rows in, drops
 * rows already shown and renumbers the non-ad rows. Reaching the list bottom requests the next
 * page, and item clicks open a detail screen or dispatch an ad click by vendor.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.RankAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetRankBean;
import com.soltetia.cartoon.common.analytics.AdStatistics;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.utils.AdRouter;
import com.soltetia.cartoon.common.utils.DeviceUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.ScrollTabView;
import com.soltetia.cartoon.common.view.adview.RankAdDescriptor;
import com.soltetia.cartoon.common.view.adview.RankAdView;
import com.soltetia.cartoon.common.view.TitledViewsDescriptor;
import com.soltetia.cartoon.entity.GetRankEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.xfad.XFAdTracker;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 排行榜
 */
public class RankingActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleView;
    private ScrollTabView tabView;
    /**
     * One footer per tab, indexed by tab number; its loading and error states decide whether
     * loadRanking may send another request for that tab.
     */
    private FootView[] footViews;
    /**
     * Keys are tab indexes 0 to 3, the same values passed as sort to loadRanking.
     */
    private HashMap<Integer, RankAdapter> adapters;
    private Button retryButton;
    private View errorView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ranking;
    }

    @Override
    protected void initData() {
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        tabView = (ScrollTabView) findViewById(R.id.cfv_manga);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(StringUtils.toStringOrEmpty(getResources().getString(R.string.str_ranking)));
        backButton.setImageResource(R.mipmap.icon_black_back);
        errorView = findViewById(R.id.view_request_error);
        errorView.setVisibility(View.GONE);
        retryButton = (Button) findViewById(R.id.btn_again_request);
        // Builds the tab pages and starts the first load; the retry button calls the same method
        // again.
        setTitleBarColor();
    }

    /**
     * Each call creates a new adapters map, footViews array and ListViews, so any list contents
     * and footer states from an earlier call are replaced.
     */
    private void setTitleBarColor() {
        TitledViewsDescriptor descriptor = tabView.getDescriptor();
        adapters = new HashMap<>();
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<View> views = new ArrayList<>();
        titles.add(getString(R.string.str_rank_top30));
        titles.add(getString(R.string.str_rank_new));
        titles.add(getString(R.string.str_rank_collect));
        titles.add(getString(R.string.str_rank_comment));
        descriptor.setTitles(titles);

        // Sized from the titles list, so there are exactly four footers, matching the indexes used
        // by the adapters map and loadRanking.
        footViews = new FootView[titles.size()];
        for (int i = 0; i < titles.size(); i++) {
            ListView listView = (ListView) LayoutInflater.from(this).inflate(R.layout.view_list, null);
            footViews[i] = new FootView(this);
            listView.addFooterView(footViews[i]);
            listView.setOnItemClickListener(new ItemClickListener(i));
            RankAdapter adapter = new RankAdapter(i);
            adapter.setOnBottomListener(new LoadMoreListener(i));
            adapters.put(i, adapter);
            listView.setAdapter(adapter);
            // Only the first tab is fetched here (skip 0, limit 10); the others wait for the
            // page-selected listener below.
            if (i == 0) {
                loadRanking(0, 10, i);
            }
            views.add(listView);
        }
        descriptor.setViews(views);
        tabView.setDescriptor(descriptor);
        tabView.populateTabs();
        // The error view reflects connectivity only at the moment the tabs are built; it is not
        // updated when a request later succeeds or fails.
        if (!DeviceUtils.isNetworkAvailable(this)) {
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
        }
        // Lazy loading: a tab whose adapter has no rows gets its first page when selected. A tab
        // that already has rows is not refreshed.
        tabView.setOnPageSelectedListener(new ScrollTabView.PageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                if (adapters != null && adapters.containsKey(position) && adapters.get(position) != null) {
                    if (adapters.get(position).getCount() <= 0) {
                        loadRanking(0, 10, position);
                    }
                }
            }
        });
    }

    /*去重*/
    private void removeDuplicates(List<GetRankEntity> alreadyExitsList, ArrayList<GetRankEntity> getRankEntityList) {
        if (StringUtils.isEmptyList(alreadyExitsList) || StringUtils.isEmptyList(getRankEntityList)) {
            return;
        }
        // Drops from the new page each regular entry (type 0) whose mangaId matches a non-null
        // entry already in the adapter; ad entries are kept even on a match. If either list is
        // empty nothing changes. Example: shown ids {5, 7}, new ids {7, 9} leaves the new page as
        // {9}.
        ArrayList<GetRankEntity> duplicates = new ArrayList<>();
        for (GetRankEntity ranking : getRankEntityList) {
            for (GetRankEntity shownRanking : alreadyExitsList) {
                if (shownRanking == null) {
                    continue;
                }
                if (ranking.getMangaId() == shownRanking.getMangaId()) {
                    if (ranking.getType() == 0) {
                        duplicates.add(ranking);
                    }
                    // Stops at the first match, so one shown entry is enough to mark a new one.
                    break;
                }
            }
        }
        // Removal happens in a second pass because removing from getRankEntityList while the loop
        // above iterates it would throw ConcurrentModificationException.
        for (GetRankEntity ranking : duplicates) {
            if (getRankEntityList.contains(ranking)) {
                getRankEntityList.remove(ranking);
            }
        }
    }

    /**
     * 加载排行榜
     *
     * @param skip    跳过
     * @param limit   获取
     * @param sort    排行类型，对应标签下标
     */
    private void loadRanking(final int skip, int limit, final int sort) {
        // No request is sent while this tab's footer is already loading. Once the footer is in its
        // error state, which onSuccess sets for an empty page, the tab stops loading; only a
        // retry, which builds new footers, clears that.
        if (footViews != null && footViews[sort] != null && !footViews[sort].isLoading()) {
            if (footViews[sort].isError()) {
                return;
            }
            // The first page uses the progress dialog instead of the footer, so the footer stays
            // hidden; later pages show the footer spinner.
            if (skip <= 0) {
                footViews[sort].setVisibility(View.GONE);
            } else {
                footViews[sort].setVisibility(View.VISIBLE);
            }
            footViews[sort].showLoading();
            ApiRequests.getRank(skip, limit, sort, new MHRCallbackListener<GetRankBean>() {
                // Copy of the tab index used by the callbacks below to find this tab's footer.
                int tempSortType = sort;

                @Override
                public void onPreExecute() {
                    if (skip <= 0) {
                        showProgress();
                    }
                    super.onPreExecute();
                }

                @Override
                public GetRankBean onAsyncPreRequest() {
                    if (skip <= 0) {
                        return (GetRankBean) loadSerializable("rankingActivity_" + tempSortType);
                    }
                    return null;
                }

                @Override
                public void onAsyncPreSuccess(GetRankBean result) {
                    // Only first pages are saved, so each tab's cache key holds its most recent
                    // first page.
                    if (skip <= 0) {
                        saveSerializable(result, "rankingActivity_" + tempSortType);
                    }
                }

                @Override
                public void onSuccess(GetRankBean mangas) {
                    // A null result resets the footer to idle so the next scroll or tab selection
                    // can try again.
                    hideProgress();
                    if (mangas == null) {
                        footViews[tempSortType].showIdle();
                        return;
                    }
                    // An empty page marks the footer as error and shows it, which also blocks
                    // further loads for this tab in loadRanking.
                    if (StringUtils.isEmptyList(mangas.getMangas())) {
                        footViews[tempSortType].showError();
                        footViews[tempSortType].setVisibility(View.VISIBLE);
                    } else if (adapters != null && adapters.size() != 0) {
                        // A first-page response clears the adapter first, so a reload replaces the
                        // rows rather than adding to them.
                        if (skip <= 0) {
                            if (adapters.get(tempSortType) != null) {
                                adapters.get(tempSortType).clearData();
                            }
                        }
                        // Every server row becomes a type 0 entity; type 1 is reserved for the ad
                        // rows inserted next.
                        ArrayList<GetRankEntity> getRankEntities = new ArrayList<>();
                        for (GetRankBean.Manga temp : mangas.getMangas()) {
                            GetRankEntity getRankEntity = new GetRankEntity(temp);
                            getRankEntity.setType(0);
                            getRankEntities.add(getRankEntity);
                        }
                        // Ads are spliced in before de-duplication. Because removeDuplicates only
                        // removes type 0 rows, the inserted ads survive it.
                        insertAds(mangas.getTopAd(), getRankEntities);
                        /*过滤adapter中已存在的*/
                        removeDuplicates(adapters.get(sort).getData(), getRankEntities);
                        // Rows are appended without a refresh, then renumbered and refreshed once
                        // with notifyDataSetChanged below.
                        adapters.get(sort).appendDataSilently(getRankEntities);
                        // Positions count only non-ad rows across the whole adapter, not just the
                        // new page. Example: rows [manga, manga, ad, manga] get positions 0, 1,
                        // none, 2.
                        int index = 0;
                        for (GetRankEntity temp : adapters.get(sort).getData()) {
                            /*非广告,设置位置*/
                            if (temp.getType() == 0) {
                                temp.setPosition(index);
                                index++;
                            }
                        }
                        adapters.get(sort).notifyDataSetChanged();
                        footViews[tempSortType].showNoMore();
                    }
                }

                @Override
                public void onCustomException(String code, String message) {
                    // Resetting the footer to idle lets the same page be requested again later.
                    footViews[tempSortType].showIdle();
                    hideProgress();
                }

                @Override
                public void onFailure(HttpException error) {
                    footViews[tempSortType].showIdle();
                    hideProgress();
                }

                @Override
                public void onOver() {
                    // Re-enables the retry button, which its click handler disables, after any
                    // request made by this listener finishes.
                    retryButton.setEnabled(true);
                }
            });
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {
        // One listener serves both buttons and switches on the clicked view's id.
        backButton.setOnClickListener(invokeIntentMethod());
        retryButton.setOnClickListener(invokeIntentMethod());
    }

    @NonNull
    private View.OnClickListener invokeIntentMethod() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_left) {
                    finish();
                    /*返回*/
                    EventTracker.trackRankBack(RankingActivity.this);
                } else if (v.getId() == R.id.btn_again_request) {
                    // Rebuilds every tab and reloads the first one; the button stays disabled
                    // until that request's onOver.
                    setTitleBarColor();
                    retryButton.setEnabled(false);
                }
            }
        };
    }

    /**
     * 点击
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * Tab index of the list this listener belongs to, not a row index; the clicked row arrives
         * as i.
         */
        int position = 0;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (adapters != null && adapters.size() > 0) {
                RankAdapter adapter = adapters.get(position);
                // Returns when there is no adapter for this tab or no item at row i.
                if (adapter == null || adapter.getItem(i) == null) {
                    return;
                }
                GetRankEntity entity = adapter.getItem(i);
                if (entity.getType() == 0) {
                    // Regular rows open the detail screen with the manga id passed under the
                    // "mangaId" extra.
                    int mangaId = adapter.getData().get(i).getMangaId();
                    Intent intent = new Intent(RankingActivity.this, DetailActivity.class);
                    intent.putExtra("mangaId", mangaId);
                    startActivity(intent);
                    /*常规作品列表*/
                    EventTracker.trackRankList(RankingActivity.this);
                } else if (entity.getType() == 1 && view instanceof RankAdView) {
                    // Ad clicks are handled only when the row view is a RankAdView; the ad data
                    // comes from that view's descriptor rather than from the entity.
                    RankAdDescriptor descriptor = ((RankAdView) view).getDescriptor();
                    GetRankBean.TopAd.Ad.Ads abs = descriptor.getAds();
                    if (abs == null) {
                        return;
                    }

                    // An integrated ad only records the click, labelled "manyPlatformAd", and is
                    // not routed anywhere.
                    if (abs.getIsIntergrated() == 1) {
                        AdStatistics.trackAdClick(RankingActivity.this,abs.getVendorPid(),descriptor.getPosition(),i,
                                "manyPlatformAd", abs.getVendorName());
                        return;
                    }
                    if (abs.getVendor() == 1) {
                        if (abs.getGetAditem() != null) {
                            // The route tag joins the descriptor position and the row, e.g.
                            // "top-0-3" for descriptor position 0 and row 3.
                            AdRouter.openModuleRoute(RankingActivity.this,
                                    "" + abs.getAdId(),
                                    abs.getGetAditem().getAdRouteUrl(),
                                    abs.getGetAditem().getAdRouteParams(),
                                    "top-" + descriptor.getPosition() + "-" + i, abs.getVendorName());
                            AdStatistics.trackAdClick(RankingActivity.this, abs.getVendorPid(), descriptor.getPosition(), i, abs.getGetAditem().getAdTitle(), abs.getVendorName());
                        }
                    }
                    // 讯飞
                    else if (abs.getVendor() == 7) {
                        if (abs.getMaterialBean() != null) {
                            // Vendor 7 reports the click through the XF tracker in two calls, then
                            // records it in AdStatistics.
                            XFAdTracker.trackClick(RankingActivity.this, abs.getVendorPid(), abs.getMaterialBean());
                            AdStatistics.trackAdClick(RankingActivity.this, abs.getVendorPid(), descriptor.getPosition(), i, "xunfei", abs.getVendorName());
                            XFAdTracker.reportClick(abs.getMaterialBean(), "0", "0", "0", "0");
                        }
                    }
                    // 广点通
                    else if (abs.getVendor() == 16) {
                        if (abs.getmNativeADDataRef() != null) {
                            // Vendor 16 forwards the click to the native ad object along with the
                            // clicked view.
                            abs.getmNativeADDataRef().onClicked(view);
                            AdStatistics.trackAdClick(RankingActivity.this, abs.getVendorPid(), descriptor.getPosition(), i, "guangdiantong", abs.getVendorName());
                        }
                    }
                }
            }
        }
    }

    /**
     * Server ad positions are 1-based ranks. After sorting, each ad goes at its rank minus one
     * plus the number of ads handled before it, which offsets the shift caused by earlier inserts.
     * Example: positions {5, 2}, ads {A, B}, 10 rows: sorting gives {2, 5} with ads {B, A}; B goes
     * to index 1, and A to 4 + 1 = 5. Ranks below 1 are clamped to index 0.
     */
    private void insertAds(GetRankBean.TopAd topAd, ArrayList<GetRankEntity> getRankEntityList) {
        if (topAd == null) {
            return;
        }
        if (topAd.getAdIndexPosition() == null || topAd.getAdIndexPosition().length <= 0 || StringUtils.isEmptyList(topAd.getAds()) || StringUtils.isEmptyList(getRankEntityList)) {
            return;
        }
       /*保证升序*/
        sortAdPositions(topAd.getAdIndexPosition(), topAd.getAds());
        /*记录已有的广告数量*/
        int alreadyInsertedAdCount = 0;
        for (int i = 0; i < topAd.getAdIndexPosition().length; i++) {
            // Only as many ads are placed as both the position array and the ad list can supply.
            if (topAd.getAds().size() > i) {
                GetRankBean.TopAd.Ad ads = topAd.getAds().get(i);
                /*插表中添加广告实体类*/
                GetRankEntity getRankEntity = new GetRankEntity();
                getRankEntity.setAd(ads);
                getRankEntity.setType(1);
                int position = topAd.getAdIndexPosition()[i] - 1;//排行榜序号从1开始，改到从0开始
                if (position < 0) {
                    position = 0;
                }
                int insertIndex = position + alreadyInsertedAdCount;//加入前面已有广告数
                // An ad whose index is at or past the end of the page is dropped, yet the counter
                // below still increments, so later ads are shifted by one more.
                if (insertIndex < getRankEntityList.size()) {
                    getRankEntityList.add(insertIndex, getRankEntity);
                }
                alreadyInsertedAdCount++;
            }
        }
    }

    /**
     * Sorts the position array in place by exchange sort and swaps the ads at the same indexes, so
     * each ad stays paired with its position; ads beyond the list's size are not moved. Both lists
     * belong to the response bean and are changed in place.
     */
    private void sortAdPositions(int[] value, ArrayList<GetRankBean.TopAd.Ad> ads) {
        for (int i = 0; i < value.length; i++) {
            for (int j = i + 1; j < value.length; j++) {
                if (value[i] > value[j]) {
                    int tmp = value[i];
                    value[i] = value[j];
                    value[j] = tmp;
                    if (i < ads.size() && j < ads.size()) {
                        GetRankBean.TopAd.Ad ad = ads.get(i);
                        ads.set(i, ads.get(j));
                        ads.set(j, ad);
                    }
                }
            }
        }
    }

    private class LoadMoreListener implements BaseListAdapter.OnBottomListener {
        int position = 0;

        public LoadMoreListener(int position) {
            this.position = position;
        }

        @Override
        public void onReached(int skip) {
            if (adapters != null && adapters.size() > 0) {
                // position is this listener's tab index, which picks both the adapter and the sort
                // type passed to loadRanking.
                RankAdapter adapter = adapters.get(position);
                int index = 0;
                for (GetRankEntity entity : adapter.getData()) {
                    if (entity.getType() == 0) {
                        index++;
                    }
                }
                loadRanking(index, 10, position);
            }
        }
    }
}
