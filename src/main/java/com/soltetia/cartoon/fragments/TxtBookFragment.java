/*
 * Shows a scrollable book home page: it fetches a home layout through ApiRequests.getBookHome,
 * turns it into a flat list of HomeBaseEntity rows and hands them to a HomeModularAdapter inside a
 * pull-to-refresh list. initViews builds the views and the adapter. lazyLoad starts the first
 * request when the page is first shown, and the pull gesture or the error view's retry starts
 * later ones. On the first request the callback is offered a copy stored with AppSettings under a
 * fixed key; refreshes offer none. The adapter's item count decides whether the loading or error
 * overlay stays visible, and onResume and onPause switch banner auto-play on and off.
 */
package com.soltetia.cartoon.fragments;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.soltetia.cartoon.activities.NewSearchActivity;
import com.soltetia.cartoon.base.BaseFragment;
import com.soltetia.cartoon.bean.BannerItemAdBean;
import com.soltetia.cartoon.bean.GetHomeV2Bean;
import com.soltetia.cartoon.bean.ModularBookListSectionBean;
import com.soltetia.cartoon.bean.ModularBookSectionBean;
import com.soltetia.cartoon.bean.ModularTopicSectionBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.MyRecyclerView;
import com.soltetia.cartoon.common.view.recyclerview.base.MyLinearLayoutManager;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.entity.HomeBaseEntity;
import com.soltetia.cartoon.entity.HomeHeadEntity;
import com.soltetia.cartoon.entity.ModularBannerEntity;
import com.soltetia.cartoon.entity.ModularMangaEntity;
import com.soltetia.cartoon.entity.ModularMangaSectionEntity;
import com.soltetia.cartoon.fragments.home.HomeModularAdapter;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.AppSettings;
import com.johnny.http.exception.HttpException;

import java.util.ArrayList;

/**
 * initData does nothing here; the first request is made from lazyLoad.
 */
public class TxtBookFragment extends BaseFragment {
    private SwipeToLoadLayout refreshLayout;

    private MyRecyclerView recyclerView;
    private ImageView searchButton;
    /**
     * loadDataLayout is the status overlay used while there are no rows. progressLayout and
     * noDataLayout are its loading and error states and are always toggled opposite each other.
     * errorRefreshView retries the request.
     */
    private View loadDataLayout,progressLayout,noDataLayout,errorRefreshView;
    /**
     * Built only when still null in initViews, so it is kept when the view is rebuilt and holds
     * the rows produced by buildHomeItems.
     */
    private HomeModularAdapter adapter;

    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.frg_txtbook;
    }

    @Override
    protected void initViews(View v) {
        searchButton = (ImageView) v.findViewById(ResourceIds.id.iv_search);

        loadDataLayout = v.findViewById(ResourceIds.id.ll_load_data);
        progressLayout = v.findViewById(ResourceIds.id.ll_progress);
        noDataLayout = v.findViewById(ResourceIds.id.ll_no_data);
        errorRefreshView = v.findViewById(ResourceIds.id.iv_error_refresh);

        // Starts in the loading state, with the error layout hidden, until a response arrives.
        noDataLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);

        refreshLayout = (SwipeToLoadLayout) v.findViewById(ResourceIds.id.swipeToLoadLayout);
        recyclerView = (MyRecyclerView)v.findViewById(ResourceIds.id.swipe_target);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Prefers the activity as context and falls back to getContext when getActivity returns
        // null.
        if (adapter == null){
            FragmentActivity activity = getActivity();
            if (activity == null){
                Context context = getContext();
                if (context != null){
                    adapter = new HomeModularAdapter(context);
                }
            }else{
                adapter = new HomeModularAdapter(activity);
            }
        }
        // Auto-play is switched on here and then follows onResume and onPause through
        // setBannerAutoScroll.
        adapter.setAutoPlay(true);

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewSearchActivity.startWithType(rootView.getContext(), 3);
            }
        });

        //下拉刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh passes true, which makes onAsyncPreRequest return null instead of
                // the stored copy.
                requestData(true);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean lazyLoad() {
        boolean hasDataInited = super.lazyLoad();
        if (!hasDataInited){
            //第一次显示页面
            if (loadDataLayout != null){//加载中
                // The loading overlay is shown only while the adapter is empty, so rows kept in an
                // existing adapter are not covered.
                if (adapter != null && adapter.getItemCount() == 0){
                    loadDataLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                }
            }
            requestData(false);
        }
        return hasDataInited;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner auto-play runs only while the fragment is resumed; onPause stops it.
        setBannerAutoScroll(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        setBannerAutoScroll(false);
    }

    public void setBannerAutoScroll(boolean autoScroll){
        // Covers calls made before initViews has created the adapter.
        if (adapter != null){
            adapter.setAutoPlay(autoScroll);
        }
    }

    /**
     * Switches the overlay to its error state and arms the retry view. Each call sets a new
     * listener, which replaces the previous one.
     */
    public void showErrorView(){
        loadDataLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        errorRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry counts as a refresh, so no stored copy is offered. The spinner replaces
                // the error view until the callback updates the overlay again.
                requestData(true);
                noDataLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * isUpData is true for pull-to-refresh and retries and false for the first lazy load. In the
     * callback, onAsyncPreRequest may supply the stored bean, onAsyncCustomData converts a bean
     * into rows and stores it when isCache is set, onCustomData shows the rows, and onOver ends
     * the refresh indicator.
     */
    private void requestData(final boolean isUpData){
        ApiRequests.getBookHome(new MHRCallbackListener<GetHomeV2Bean>() {
            @Override
            public GetHomeV2Bean onAsyncPreRequest() {
                // Refreshes offer no stored copy.
                if (isUpData) {
                    return null;
                }
                //异步线程加载缓存
                return (GetHomeV2Bean) AppSettings.getSerializable("new_getHomeV2_book");
            }

            @Override
            public Object onAsyncCustomData(GetHomeV2Bean data, boolean isCache) {
                if (data == null){
                    // A null bean yields null, which onCustomData treats like a failure when the
                    // list is empty.
                    return null;
                }

                if (isCache) {//缓存数据保存
                    // Written under the same key that onAsyncPreRequest reads, so a later first
                    // load can start from this bean.
                    AppSettings.saveSerializable(data, "new_getHomeV2_book");
                }

                //数据转化
                return buildHomeItems(data);
            }

            @Override
            public void onCustomData(Object data, boolean isCache) {
                if (data == null) {
                    // With no rows on screen, a missing result switches the overlay to the error
                    // state; existing rows are left alone.
                    if (adapter.getItemCount() == 0) {
                        showErrorView();
                    }
                    return;
                }
                // The cast holds because onAsyncCustomData returns either null or the list from
                // buildHomeItems.
                ArrayList<HomeBaseEntity> list = (ArrayList<HomeBaseEntity>) data;

                // Rows are replaced rather than appended, so a stored result followed by a fresh
                // one, or a refresh, does not duplicate rows.
                adapter.clearItems();
                adapter.addItems(list);
                adapter.notifyDataSetChanged();

                // buildHomeItems always ends with a spacing row, so any converted bean, even an
                // empty one, hides the overlay here.
                if (loadDataLayout != null && adapter.getItemCount() != 0){
                    loadDataLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCustomException(String code, String errorMsg) {
                // Errors show the error view only when nothing is on screen; otherwise the current
                // rows stay visible.
                if (adapter.getItemCount() == 0) {
                    showErrorView();
                }
            }

            @Override
            public void onFailure(HttpException e) {
                if (adapter.getItemCount() == 0) {
                    showErrorView();
                }
            }

            @Override
            public void onOver() {
                // Ends the pull-to-refresh indicator once the request is over.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @NonNull
    private ArrayList<HomeBaseEntity> buildHomeItems(GetHomeV2Bean data) {
        ArrayList<HomeBaseEntity> list = new ArrayList<>();
        boolean hasMenu = false;
        ModularBannerEntity modularBannerEntity;
        HomeHeadEntity mHeadEntity;
        ModularMangaEntity modularMangaEntity;

        if (!StringUtils.isEmptyList(data.getBanners())) {
            modularBannerEntity = new ModularBannerEntity();
            ArrayList<ModularBannerEntity.BannerItemEntity> bannerItemEntities = new ArrayList<>();
            for (int j = 0; j < data.getBanners().size(); j++) {
                GetHomeV2Bean.Banner banner = data.getBanners().get(j);
                // Null banners are skipped, so positions in bannerItemEntities count only real
                // banners.
                if (banner == null) {
                    continue;
                }

                bannerItemEntities.add(modularBannerEntity.new BannerItemEntity(banner));//构造BannerItemEntity
            }
            //banner广告处理
            ArrayList<ModularBannerEntity.BannerItemEntity> bannerItemEntitiesSurplus = null;
            // Each ad position is 1-based, and the ad at the same index k in getAds() is inserted
            // there. Positions that StringUtils.isInRange rejects for the current list size are
            // skipped. Each insertion pushes the last item out into bannerItemEntitiesSurplus, so
            // the visible list keeps its length.
            if (data.getBannerAd() != null && data.getBannerAd().getAdIndexPosition() != null) {
                bannerItemEntitiesSurplus = new ArrayList<>();

                for (int k = 0; k < data.getBannerAd().getAdIndexPosition().length; k++) {
                    // Converts the 1-based position to a list index; for example, position 2
                    // becomes index 1.
                    int adIndex = data.getBannerAd().getAdIndexPosition()[k] - 1;

                    if (StringUtils.isInRange(adIndex, bannerItemEntities.size())) {
                        BannerItemAdBean bannerItemAdBean = (BannerItemAdBean) data.getBannerAd().getAds().get(k);
                        bannerItemEntities.add(adIndex, modularBannerEntity.new BannerItemEntity(bannerItemAdBean));//构造bannerItemEntity
                        if (!StringUtils.isEmptyList(bannerItemEntities)) {
                            // Adding at the front keeps the surplus in original order. Banners A,
                            // B, C with positions {1, 3} become ad1, A, B, C, then ad1, A, B with
                            // surplus C. The next step gives ad1, A, ad2, B, then ad1, A, ad2 with
                            // surplus B, C.
                            bannerItemEntitiesSurplus.add(0, bannerItemEntities.get(bannerItemEntities.size() - 1));
                            bannerItemEntities.remove(bannerItemEntities.size() - 1);
                        }
                    }
                }
            }

            modularBannerEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_BANNER);
            modularBannerEntity.setBanner(true);
            modularBannerEntity.setNovel(true);
            modularBannerEntity.setBannerEntities(bannerItemEntities);
            // The surplus stays null when there is no ad data, and is an empty list when ads exist
            // but none fit.
            modularBannerEntity.setBannerEntitiesSurplus(bannerItemEntitiesSurplus);
            list.add(modularBannerEntity);
        }

        if (!StringUtils.isEmptyList(data.getMenus())) {
            mHeadEntity = new HomeHeadEntity(data.getMenus());
            mHeadEntity.setNovel(true);
            mHeadEntity.setNotices(data.getNotices());
            mHeadEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_HEAD);
            list.add(mHeadEntity);

            hasMenu = true;
        }
        // layoutType为1时添加VIP入口
        if (data.getLayoutType() == 1) {
            // Unlike the menu head above, this row is added even if getVipMenus is empty.
            mHeadEntity = new HomeHeadEntity(data.getVipMenus());
            mHeadEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_VIP_LOGIN);
            mHeadEntity.setHead(true);
            mHeadEntity.setNovel(true);
            list.add(mHeadEntity);

            hasMenu = true;
        }

        if (!StringUtils.isEmptyList(data.getSections())) {
            for (int i = 0; i < data.getSections().size(); i++) {
                GetHomeV2Bean.Sections section = data.getSections().get(i);
                if (section == null) {
                    continue;
                }
                if (section.getType() == 5) {// 书籍分区
                    ModularBookSectionBean modularBook = section.getBookSection();
                    // A section with no book items adds nothing, not even a spacer, and does not
                    // set hasMenu.
                    if (modularBook == null || StringUtils.isEmptyList(modularBook.getItems())) {
                        continue;
                    }
                    if (hasMenu) {
                        HomeBaseEntity homeBaseEntity = new HomeBaseEntity(); //分区间距
                        homeBaseEntity.setNovel(true);
                        homeBaseEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_SPACING);
                        list.add(homeBaseEntity);
                    }
                    // 标题栏
                    if (!StringUtils.isEmptyString(modularBook.getIcon()) || !StringUtils.isEmptyString(modularBook.getTitle())) {
                        HomeBaseEntity homeBaseEntity = new HomeBaseEntity();
                        homeBaseEntity.setImageUrl(modularBook.getIcon());
                        homeBaseEntity.setContentTv(modularBook.getTitle());
                        homeBaseEntity.setNovel(true);
                        homeBaseEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_TABLE);
                        // For showType 4, whose items become text rows through addBookItems(-1),
                        // the title and more rows get goneSpace 1; other show types get 0.
                        homeBaseEntity.setGoneSpace(modularBook.getShowType() == 4 ? 1 : 0);
                        // With showMore 1, the title row carries the same skip data as the more
                        // row added after the items: type 1, section id, title and showMoreType.
                        if (modularBook.getShowMore() == 1) {
                            homeBaseEntity.setSkipType(1);
                            homeBaseEntity.setId(section.getId());
                            homeBaseEntity.setTitle(modularBook.getTitle());
                            homeBaseEntity.setBookType(modularBook.getShowMoreType());
                        }
                        list.add(homeBaseEntity);
                    }
                    // 构建书籍条目
                    if (modularBook.getShowType() == 0) {
                        // showType 0 gives rows of three, 1 rows of two, 2 a single first book
                        // followed by rows of three, 3 one per row, and 4 text rows. Any other
                        // showType adds no item rows but keeps the title and more rows.
                        addBookItems(list, modularBook.getItems(), 3);
                    } else if (modularBook.getShowType() == 1) {
                        addBookItems(list, modularBook.getItems(), 2);
                    } else if (modularBook.getShowType() == 2) {
                        ArrayList<ModularBookSectionBean.BookSectionItem> books = modularBook.getItems();
                        ModularBookSectionBean.BookSectionItem bookSectionItem = books.get(0);
                        modularMangaEntity = new ModularMangaEntity();
                        modularMangaEntity.setNovel(true);
                        ModularMangaSectionEntity entity = new ModularMangaSectionEntity(bookSectionItem, true);
                        ArrayList<ModularMangaSectionEntity> e = new ArrayList<>();
                        e.add(entity);
                        modularMangaEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_ONE_MANGA_VIEW);
                        modularMangaEntity.setMangaSectionEntities(e);
                        modularMangaEntity.setSkipType(5);
                        list.add(modularMangaEntity);
                        // This edits the bean's own item list, not a copy. For example, 5 books
                        // give one single row, then a row of 3 and a row of 1.
                        books.remove(0);
                        if (!StringUtils.isEmptyList(books)) {
                            addBookItems(list, books, 3);
                        }
                    } else if (modularBook.getShowType() == 3) {
                        addBookItems(list, modularBook.getItems(), 1);
                    } else if (modularBook.getShowType() == 4) {
                        addBookItems(list, modularBook.getItems(), -1);
                    }
                    if (modularBook.getShowMore() == 1) {//更多
                        HomeBaseEntity homeBaseEntity = new HomeBaseEntity();
                        homeBaseEntity.setSkipType(1);
                        homeBaseEntity.setId(section.getId());
                        homeBaseEntity.setTitle(modularBook.getTitle());
                        homeBaseEntity.setContentTv(modularBook.getMoreTitle());
                        homeBaseEntity.setNovel(true);
                        homeBaseEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_MORE);
                        homeBaseEntity.setBookType(modularBook.getShowMoreType());
                        homeBaseEntity.setGoneSpace(modularBook.getShowType() == 4 ? 1 : 0);
                        list.add(homeBaseEntity);
                    }
                } else if (section.getType() == 2) {// 专题分区
                    ModularTopicSectionBean modularTopic = section.getTopicSection();
                    if (modularTopic == null || StringUtils.isEmptyList(modularTopic.getItems())) {
                        continue;
                    }
                    if (hasMenu) {
                        HomeBaseEntity homeBaseEntity = new HomeBaseEntity();
                        homeBaseEntity.setNovel(true);
                        homeBaseEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_SPACING);
                        list.add(homeBaseEntity);
                    }
                    // Topic items reuse the banner row type with setBanner(false), unlike the top
                    // banner, and no surplus list is set.
                    modularBannerEntity = new ModularBannerEntity();
                    ArrayList<ModularBannerEntity.BannerItemEntity> bannerItemEntities = new ArrayList<>();
                    for (ModularTopicSectionBean.TopicSectionItem item : modularTopic.getItems()) {
                        if (item == null) {
                            continue;
                        }
                        bannerItemEntities.add(modularBannerEntity.new BannerItemEntity(item));
                    }
                    modularBannerEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_BANNER);
                    modularBannerEntity.setBanner(false);
                    modularBannerEntity.setNovel(true);
                    modularBannerEntity.setBannerEntities(bannerItemEntities);
                    list.add(modularBannerEntity);
                } else if (section.getType() == 3) {
                    // 类型3的分区不填充
                    continue;
                } else if (section.getType() == 4) {// 书单分区
                    ModularBookListSectionBean modularBooklist = section.getBooklistSection();
                    if (modularBooklist == null || StringUtils.isEmptyList(modularBooklist.getItems())) {
                        continue;
                    }
                    if (hasMenu) {
                        HomeBaseEntity homeBaseEntity = new HomeBaseEntity();
                        homeBaseEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_SPACING);
                        homeBaseEntity.setNovel(true);
                        list.add(homeBaseEntity);
                    }
                    // 标题栏
                    if (!StringUtils.isEmptyString(modularBooklist.getIcon()) || !StringUtils.isEmptyString(modularBooklist.getTitle())) {
                        HomeBaseEntity homeBaseEntity = new HomeBaseEntity();
                        homeBaseEntity.setImageUrl(modularBooklist.getIcon());
                        homeBaseEntity.setContentTv(modularBooklist.getTitle());
                        homeBaseEntity.setNovel(true);
                        homeBaseEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_TABLE);
                        // Book lists use skip type 4 on their title and more rows, while their
                        // item rows get skip type 6 in addBookListItems and are laid out two per
                        // row.
                        if (modularBooklist.getShowMore() == 1) {
                            homeBaseEntity.setSkipType(4);
                            homeBaseEntity.setId(section.getId());
                            homeBaseEntity.setTitle(modularBooklist.getTitle());
                        }
                        list.add(homeBaseEntity);
                    }
                    // 构建书籍条目
                    addBookListItems(list, section.getBooklistSection().getItems(), 2);
                    if (modularBooklist.getShowMore() == 1) {//更多
                        HomeBaseEntity homeBaseEntity = new HomeBaseEntity();
                        homeBaseEntity.setSkipType(4);
                        homeBaseEntity.setId(section.getId());
                        homeBaseEntity.setTitle(modularBooklist.getTitle());
                        homeBaseEntity.setContentTv(modularBooklist.getMoreTitle());
                        homeBaseEntity.setNovel(true);
                        homeBaseEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_MORE);
                        list.add(homeBaseEntity);
                    }
                }
                // Reached by every section not skipped with continue, including types this method
                // does not handle, so later sections get a leading spacer.
                hasMenu = true;
            }
        }
        // This closing spacer means the returned list is never empty, even for a bean with no
        // content.
        HomeBaseEntity homeBaseEntity = new HomeBaseEntity();
        homeBaseEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_SPACING);
        homeBaseEntity.setNovel(true);
        list.add(homeBaseEntity);
        return list;
    }

    /**
     * Splits bookItems into rows of columns items, rounding up, and appends one ModularMangaEntity
     * per row. For example, 7 books with cells 3 give 3 rows of 3, 3 and 1, and the inner break
     * stops the last row at index 7. An empty list adds no rows. A cells value other than 3, 2, 1
     * or -1 leaves the row type unset.
     */
    private void addBookItems(ArrayList<HomeBaseEntity> list, ArrayList<ModularBookSectionBean.BookSectionItem> bookItems, int cells) {
        // -1 为文字阅读样式，每行一本
        int columns = cells;
        if (cells == -1){
            columns = 1;
        }
        int index = 0;
        int length = bookItems.size();
        // Ceiling division: a remainder adds one more, partly filled row.
        int count = length % columns == 0 ? length / columns : length / columns + 1;
        for (int a = 0; a < count; a++) {
            //上一级实体
            ModularMangaEntity entity = new ModularMangaEntity();
            ArrayList<ModularMangaSectionEntity> list2 = new ArrayList<>();

            for (int finalCell = 0; finalCell < columns; finalCell++) {
                index = a * columns + finalCell;
                if (!StringUtils.isInRange(index, length)){
                    break;
                }

                // The second argument is true for every layout except three columns.
                ModularMangaSectionEntity mangaEntity = new ModularMangaSectionEntity(bookItems.get(index), columns != 3);
                list2.add(mangaEntity);
            }

            if (cells == 3) {
                entity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_THREE_MANGA_VIEW);
            } else if (cells == 2) {
                entity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_TWO_MANGA_VIEW);
            } else if (cells == 1) {
                entity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_ONE_MANGA_VIEW);
            } else if (cells == -1) {
                entity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_TXT_READ);
            }

            entity.setMangaSectionEntities(list2);
            // Every book row carries skip type 5, the same as the single first book built for
            // showType 2.
            entity.setSkipType(5);
            list.add(entity);
        }
    }

    /**
     * Uses the same row splitting as addBookItems, with cells used directly as the column count,
     * so cells must be positive; 0 would divide by zero. Rows get skip type 6, and a row type only
     * for 3, 2 or 1 cells. For example, 5 book lists in rows of 2 give 3 rows of 2, 2 and 1.
     */
    private void addBookListItems(ArrayList<HomeBaseEntity> homeBaseEntityList, ArrayList<ModularBookListSectionBean.BookListSectionItem> bookItems, int cells) {
        int index = 0;
        int length = bookItems.size();
        int count = length % cells == 0 ? length / cells : length / cells + 1;
        for (int a = 0; a < count; a++) {
            //上一级实体
            ModularMangaEntity entity = new ModularMangaEntity();
            ArrayList<ModularMangaSectionEntity> list2 = new ArrayList<>();
            for (int finalCell = 0; finalCell < cells; finalCell++) {
                index = a * cells + finalCell;
                if (!StringUtils.isInRange(index, length)){
                    break;
                }

                ModularMangaSectionEntity mangaEntity = new ModularMangaSectionEntity(bookItems.get(index));
                list2.add(mangaEntity);
            }

            if (cells == 3) {
                entity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_THREE_MANGA_VIEW);
            } else if (cells == 2) {
                entity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_TWO_MANGA_VIEW);
            } else if (cells == 1) {
                entity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_ONE_MANGA_VIEW);
            }
            entity.setSkipType(6);
            entity.setMangaSectionEntities(list2);
            homeBaseEntityList.add(entity);
        }
    }
}
