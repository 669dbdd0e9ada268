/*
 * Shows one section's comics, or books when the "isNovel" extra is set, in a three-column grid
 * with a cover header, fetching nine titles per request when the user scrolls to the bottom or
 * taps the footer. loadSection picks the section or VIP endpoint, and each request is skipped
 * while the FootView reports loading or error. Success callbacks insert ads, drop duplicates and
 * hold trailing items back in pendingMangas so that every grid row stays full. The next offset is
 * the number of shown non-ad items plus the held-back count. On an empty or null page the
 * held-back items are flushed and the footer shows error.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.ColumnAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.BookBean;
import com.soltetia.cartoon.bean.GetSectionMangaListBean;
import com.soltetia.cartoon.common.analytics.AdStatistics;
import com.soltetia.cartoon.common.image.DraweeHierarchies;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.GridViewWithHeaderAndFooter;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.entity.AdEntity;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.List;

public class ColumnActivity extends BaseActivity {
    /**
     * Items taken off the end of a page so that rows of three stay full. They count toward the
     * next offset, rejoin the list ahead of the next page, and are appended by flushPendingMangas
     * when a page comes back empty.
     */
    private List<GetSectionMangaListBean.Manga> pendingMangas = new ArrayList<>();

    private View loadDataView;
    private View progressView;
    private View noDataView;
    private View errorRefreshView;
    private ImageView backButton;
    private TextView titleView;
    private ImageView searchButton;
    private View headView;
    private SimpleDraweeView coverView;
    private GridViewWithHeaderAndFooter gridView;
    private FootView footView;
    private ColumnAdapter adapter;

    /**
     * Defaults to -1 when the intent carries no "id" extra.
     */
    private int sectionId;
    private String title;
    private boolean isNovel = false;
    /**
     * 0 loads this section's list, and any other value loads the VIP list, which ignores
     * sectionId.
     */
    private int vipFlag = 0;

    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.activity_column;
    }

    @Override
    protected void initData() {
        loadDataView = findViewById(ResourceIds.id.ll_load_data);
        progressView = findViewById(ResourceIds.id.ll_progress);
        noDataView = findViewById(ResourceIds.id.ll_no_data);
        errorRefreshView = findViewById(ResourceIds.id.iv_error_refresh);
        backButton = (ImageView) findViewById(ResourceIds.id.iv_left);
        titleView = (TextView) findViewById(ResourceIds.id.tv_title);

        titleView.setVisibility(View.VISIBLE);
        backButton.setImageResource(ResourceIds.mipmap.icon_black_back);
        backButton.setVisibility(View.VISIBLE);


        searchButton = (ImageView) findViewById(ResourceIds.id.iv_right);
        searchButton.setVisibility(View.GONE);
        searchButton.setImageResource(ResourceIds.mipmap.h_icon_search_black);

        // The header is inflated without a parent and added to the grid below, so its cover can be
        // resized once the first page arrives.
        headView = LayoutInflater.from(this).inflate(ResourceIds.layout.lv_column_headview, null);
        coverView = (SimpleDraweeView) headView.findViewById(ResourceIds.id.iv_manga_cover);

        footView = new FootView(this);
        gridView = (GridViewWithHeaderAndFooter) findViewById(ResourceIds.id.my_gridview);
        gridView.addFooterView(footView);
        gridView.addHeaderView(headView);

        sectionId = getIntent().getIntExtra("id", -1);
        isNovel = getIntent().getBooleanExtra("isNovel", false);
        title = getIntent().getStringExtra("title");
        titleView.setText(StringUtils.toStringOrEmpty(title));
        // The adapter is created here, after title has been read, because getAdapter passes the
        // title only on the first call.
        vipFlag = getIntent().getIntExtra("isVipManga", 0);
        gridView.setAdapter(getAdapter());

        loadSection(0);
        initHttpTaskList();
    }

    /**
     * Always asks for nine items. Nine is a multiple of three, so a full page fills whole rows.
     */
    private void loadSection(int offset) {
        if (vipFlag == 0) {
            // sectionId is passed as the first argument, which requestMangaPage calls isVipManga.
            requestMangaPage(sectionId, offset, 9);
        } else {
            requestPage(offset, 9);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the grid on return, so item state that may have changed in another screen is
        // shown again.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {
        // Both buttons share one listener that branches on the clicked view's id.
        backButton.setOnClickListener(setTitleBarColor());
        searchButton.setOnClickListener(setTitleBarColor());

        // 滑动到底部的callback
        getAdapter().setOnBottomListener(new BaseListAdapter.OnBottomListener() {
            @Override
            public void onReached(int currentCount) {
                // Ad cells (view type 1) are not counted. For example, 10 cells of which 1 is an
                // ad, plus 2 held-back items, give offset 9 + 2 = 11.
                int offset = 0;
                for (GetSectionMangaListBean.Manga manga : getAdapter().getData()) {
                    if (manga.get_viewType() == 0) {
                        offset++;
                    }
                }

                // Held-back items were already fetched, so they are counted or the server would
                // send them again.
                offset += pendingMangas.size();
                loadSection(offset);
            }
        });

        footView.setFootClickCallback(new FootView.OnFootClickListener() {
            @Override
            public void onFootClick() {
                // Only an idle footer starts a new request.
                if (footView.isIdle()) {
                    // Same offset rule as the bottom-reached callback: non-ad items shown plus
                    // items held back.
                    int offset = 0;
                    for (GetSectionMangaListBean.Manga manga : getAdapter().getData()) {
                        if (manga.get_viewType() == 0) {
                            offset++;
                        }
                    }
                    offset += pendingMangas.size();
                    loadSection(offset);
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Ignores positions outside the adapter's item range before casting the item.
                if (position < 0 || position >= getAdapter().getCount()) {
                    return;
                }
                if (isNovel) {
                       TxtDetailActivity.launch(ColumnActivity.this,
                               ((GetSectionMangaListBean.Manga) getAdapter().getItem(position)).getMangaId());
                } else {
                    Intent intent = new Intent(ColumnActivity.this, DetailActivity.class);
                    intent.putExtra("mangaId",
                            ((GetSectionMangaListBean.Manga) getAdapter().getItem(position)).getMangaId());
                    startActivity(intent);
                }
            }
        });
    }

    //点击事件
    private View.OnClickListener setTitleBarColor() {
        // Despite its name, this builds the click handler for the title bar: the left icon closes
        // the screen and the right icon opens search.
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int viewId = v.getId();

                if (viewId == ResourceIds.id.iv_left) {
                    finish();
                } else if (viewId == ResourceIds.id.iv_right) {
                    Intent intent = new Intent(ColumnActivity.this, SearchActivity.class);
                    startActivity(intent);
                }
            }
        };
    }


    /**
     * 如果数据加载失败 显示的视图
     */
    private void invokeIntentMethod() {
        // Used only when the first page (offset 0) fails. Its retry button restarts from offset 0
        // with the progress view shown again.
        noDataView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        errorRefreshView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                noDataView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                loadSection(0);
            }
        });
    }

    private void initHttpTaskList() {
        // Puts up the full-screen loading state. It stays until a first-page success hides it or a
        // first-page failure swaps in the no-data view.
        loadDataView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    private void hideLoadDataView() {
        loadDataView.setVisibility(View.GONE);
    }

    private ColumnAdapter getAdapter() {
        // Created lazily, so whichever caller comes first creates it with the title known at that
        // moment.
        if (adapter == null) {
            adapter = new ColumnAdapter(title);
        }

        return adapter;
    }

    private void requestMangaPage(int isVipManga, final int offset, int limit) {
        // An error footer blocks all further requests from either loader. Only the failure
        // callbacks reset it to idle.
        if (footView == null || footView.isLoading() || footView.isError()) {
            return;
        }

        // Setting the loading state before sending the request makes repeated bottom or footer
        // events return early until the callback runs.
        footView.showLoading();
        if (isNovel) {
            com.soltetia.cartoon.module.http.ApiRequests.getSectionBookList(sectionId, offset, limit, createCallback(offset));
        } else {
            com.soltetia.cartoon.module.http.ApiRequests.getSectionMangaList(isVipManga, offset, limit, createCallback(offset));
        }
    }

    @NonNull
    private MHRCallbackListener<GetSectionMangaListBean> createCallback(final int offset) {
        return new MHRCallbackListener<GetSectionMangaListBean>() {
                @Override
                public void onSuccess(GetSectionMangaListBean result, boolean isCache) {
                    // Only the first page owns the full-screen loading overlay. Later pages report
                    // progress through the footer.
                    if (offset == 0) {
                        hideLoadDataView();
                    }

                    // result is null
                    if (result == null) {
                        if (footView != null) {
                            // Held-back items are appended before the error state, so they are not
                            // lost when no further page will load.
                            flushPendingMangas();
                            footView.showError();
                        }

                        return;
                    }

                    // insert the ads into the manga list
                    if (!isNovel && result.getComicListAd() != null) {
                        // Ads are placed into the raw page before merging, so duplicate removal
                        // and row trimming already see the ad cells.
                        AdEntity adEntity = new AdEntity(result.getComicListAd());
                        insertAds(adEntity, result.getMangas());
                    }
                    //漫画书籍合并过滤，再显示
                    if (!isNovel && !StringUtils.isEmptyList(result.getMangas())) {
                        // mergeMangas modifies result.getMangas() in place, removing duplicates
                        // and items it holds back, so only the rest is added.
                        mergeMangas(getAdapter().getData(), result.getMangas());
                        getAdapter().addData(result.getMangas());
                        if (footView != null) {
                            footView.showNoMore();
                        }
                    } else if (isNovel && !StringUtils.isEmptyList(result.getBooks())) {
                        //漫画书籍合并过滤，再显示
                        mergeBooks(getAdapter().getData(), result.getBooks());

                        ArrayList<GetSectionMangaListBean.Manga> mangas = new ArrayList<>();
                        for (BookBean mangaBean : result.getBooks()) {
                            mangas.add(result.new Manga(mangaBean));
                        }
                        getAdapter().addData(mangas);

                        if (footView != null) {
                            footView.showNoMore();
                        }
                    } else {
                        if (footView != null) {
                            flushPendingMangas();
                            footView.showError();
                        }
                    }

                    if (offset == 0) {
                        // The header image is set only from the first page's result.
                        if (!StringUtils.isEmptyString(result.getHeadImage()) && coverView != null) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) coverView.getLayoutParams();
                            params.width = ManhuarenApplication.getScreenWidth();
                            // Keeps a 375:163 aspect ratio with integer division. A 1080 px wide
                            // screen gives 1080 * 163 / 375 = 469 px.
                            params.height = ManhuarenApplication.getScreenWidth() * 163/375;
                            coverView.setLayoutParams(params);
                            coverView.setController(DraweeHierarchies.buildUriController(result.getHeadImage()));
                        }
                    }
                }

                @Override
                public void onCustomException(String code, String msg) {
                    if (footView != null) {
                        // Resetting to idle lets a footer tap retry the same offset. Only a null
                        // or empty successful page leaves the footer in error.
                        footView.showIdle();
                    }
                    if (offset == 0) {
                        invokeIntentMethod();
                    }
                }

                @Override
                public void onFailure(com.johnny.http.exception.HttpException e) {
                    if (footView != null) {
                        footView.showIdle();
                    }
                    if (offset == 0) {
                        invokeIntentMethod();
                    }
                }
            };
    }

    private void requestPage(final int offset, int limit) {
        if (footView == null || footView.isLoading() || footView.isError()) {
            return;
        }

        footView.showLoading();
        // Same flow as createCallback, but the VIP list gets no ad insertion, no book branch and
        // no header image.
        com.soltetia.cartoon.module.http.ApiRequests.getVipMangaList(offset, limit, new MHRCallbackListener<GetSectionMangaListBean>() {
                @Override
                public void onSuccess(GetSectionMangaListBean result, boolean isCache) {
                    if (offset == 0) {
                        hideLoadDataView();
                    }
                    // result is null
                    if (result == null) {
                        if (footView != null) {
                            flushPendingMangas();
                            footView.showError();
                        }

                        return;
                    }

                    //漫画书籍合并过滤，再显示
                    if (!StringUtils.isEmptyList(result.getMangas())) {
                        mergeMangas(getAdapter().getData(), result.getMangas());
                        getAdapter().addData(result.getMangas());
                        if (footView != null) {
                            footView.showNoMore();
                        }
                    } else {
                        if (footView != null) {
                            flushPendingMangas();
                            footView.showError();
                        }
                    }
                }

                @Override
                public void onCustomException(String code, String msg) {
                    if (footView != null) {
                        footView.showIdle();
                    }
                    if (offset == 0) {
                        invokeIntentMethod();
                    }
                }

                @Override
                public void onFailure(com.johnny.http.exception.HttpException e) {
                    if (footView != null) {
                        footView.showIdle();
                    }
                    if (offset == 0) {
                        invokeIntentMethod();
                    }
                }
            });
    }

    private void flushPendingMangas() {
        if (!StringUtils.isEmptyList(pendingMangas)) {
            // Appends held-back items as the last cells, even when they leave an incomplete final
            // row.
            getAdapter().addData(pendingMangas);
            pendingMangas.clear();
        }
    }

    private void insertAds(AdEntity adEntity, ArrayList<GetSectionMangaListBean.Manga> mangas) {
        if (adEntity == null) {
            return;
        }

        // Nothing is inserted without ad positions, ads and a non-empty page.
        if (adEntity.getAdIndexPosition() == null || adEntity.getAdIndexPosition().length <= 0
                || StringUtils.isEmptyList(adEntity.getAds()) || StringUtils.isEmptyList(mangas)) {
            return;
        }

        AdStatistics.arrangeAds(adEntity.getAdIndexPosition(), adEntity.getAds());

        // Counts ads already in this page. That count is used both as the first ad index to place
        // and as the starting shift for insert positions.
        int count = 0;
        for (GetSectionMangaListBean.Manga manga : mangas) {
            if (manga.get_viewType() == 1) {
                count++;
            }
        }

        int increment = count;

        // ads already in the list are skipped
        for (int index = count; index < adEntity.getAdIndexPosition().length; index++) {
            if (adEntity.getAds().size() <= index) {
                continue;
            }
            AdEntity.Ad ad = (AdEntity.Ad) adEntity.getAds().get(index);

            GetSectionMangaListBean.Manga mangaBean = new GetSectionMangaListBean().new Manga();
            mangaBean.setAd(ad);
            mangaBean.set_viewType(1);

            // Ad positions are 1-based. Values of 0 or less go to the front.
            int position = adEntity.getAdIndexPosition()[index] - 1;
            if (position < 0) {
                position = 0;
            }

            // Each ad placed earlier pushes later cells one slot down. With positions {3, 7} on a
            // 9-item page, the ads go to indexes 2 and then 6 + 1 = 7.
            position = position + increment;

            // Positions past the end of the grown list are dropped, but the shift still increases
            // for them.
            if (position < mangas.size()) {
                mangas.add(position, mangaBean);
            }
            increment++;
        }
    }

    // drops duplicates and holds back items so that the grid rows of three stay full
    private void mergeMangas(List<GetSectionMangaListBean.Manga> currentList, ArrayList<GetSectionMangaListBean.Manga> newList) {
        // With nothing shown yet, the page is only trimmed. For example, 8 items give 8 % 3 = 2,
        // so the last two go to pendingMangas and 6 are shown.
        if (StringUtils.isEmptyList(currentList) || StringUtils.isEmptyList(newList)) {
            if (!StringUtils.isEmptyList(newList)) {
                switch (newList.size() % 3) {
                    case 1:
                        if (newList.size() >= 1) {
                            // Removing size - 2 first shrinks the list, so the next size - 1 is
                            // the former last item. Held-back items keep their order.
                            pendManga(newList, newList.size() - 1);
                        }

                        break;
                    case 2:
                        if (newList.size() >= 2) {
                            pendManga(newList, newList.size() - 2);
                            pendManga(newList, newList.size() - 1);
                        }
                        break;
                    default:
                }
            }
        } else {
            // Held-back items go ahead of the new page so they stay before it in the grid and take
            // part in duplicate removal.
            newList.addAll(0, pendingMangas);
            pendingMangas.clear();

            ArrayList<GetSectionMangaListBean.Manga> mangas = new ArrayList<>();
            for (GetSectionMangaListBean.Manga nMB : newList) {
                for (GetSectionMangaListBean.Manga cMB : currentList) {
                    if (cMB == null) {
                        continue;
                    }

                    // Ad cells (view type 1) are never treated as duplicates, even when their ids
                    // match.
                    if (nMB.getMangaId() == cMB.getMangaId() && nMB.get_viewType() == 0) {
                        mangas.add(nMB);
                        break;
                    }
                }
            }

            // Duplicates are collected first and removed afterwards, so newList is not modified
            // while it is being iterated.
            for (GetSectionMangaListBean.Manga manga : mangas) {
                if (newList.contains(manga)) {
                    newList.remove(manga);
                }
            }

            // Trimming uses the total cell count, ads included. For example, 9 shown plus 8 new
            // makes 17 % 3 = 2, so two items are held back.
            if (!footView.isError()) {
                switch ((currentList.size() + newList.size()) % 3) {
                    case 1:
                        if (newList.size() >= 1) {
                            pendManga(newList, newList.size() - 1);
                        } else {
                            // When the new page is empty after removing duplicates, the leftover
                            // comes from the end of the list already shown.
                            pendManga(currentList, currentList.size() - 1);
                        }

                        break;
                    case 2:
                        if (newList.size() >= 2) {
                            pendManga(newList, newList.size() - 2);
                            pendManga(newList, newList.size() - 1);
                        } else if (newList.size() >= 1) {
                            pendManga(newList, newList.size() - 1);
                            pendManga(currentList, currentList.size() - 1);
                        } else {
                            if (currentList.size() >= 2) {
                                pendManga(currentList, currentList.size() - 2);
                            }

                            pendManga(currentList, currentList.size() - 1);
                        }

                        break;
                    default:
                }
            }
        }
    }

    private void pendManga(List<GetSectionMangaListBean.Manga> mangas, int index) {
        // Does nothing when StringUtils.isInRange rejects the index for the list's size.
        if (StringUtils.isInRange(index, mangas.size())) {
            GetSectionMangaListBean.Manga mangaBean = mangas.get(index);
            pendingMangas.add(mangaBean);
            // Removes by object rather than by index.
            mangas.remove(mangaBean);
        }
    }

    // drops duplicates and holds back books so that the grid rows of three stay full
    private void mergeBooks(List<GetSectionMangaListBean.Manga> currentList, ArrayList<BookBean> newList) {
        // Same trimming rule as mergeMangas. Books taken off the end are converted to Manga items
        // by pendBook.
        if (StringUtils.isEmptyList(currentList) || StringUtils.isEmptyList(newList)) {
            if (!StringUtils.isEmptyList(newList)) {
                switch (newList.size() % 3) {
                    case 1:
                        if (newList.size() >= 1) {
                            pendBook(newList, newList.size() - 1);
                        }

                        break;
                    case 2:
                        if (newList.size() >= 2) {
                            pendBook(newList, newList.size() - 2);
                            pendBook(newList, newList.size() - 1);
                        }
                        break;
                    default:
                }
            }
        } else {
            // Books held back on the previous page rejoin the shown list first, so they appear
            // ahead of the new page in their original order.
            currentList.addAll(pendingMangas);
            pendingMangas.clear();

            ArrayList<BookBean> books = new ArrayList<>();
            for (BookBean nMB : newList) {
                for (GetSectionMangaListBean.Manga cMB : currentList) {
                    if (cMB == null) {
                        continue;
                    }

                    // Book ids are compared with the shown items' manga ids. No view-type check is
                    // made here.
                    if (nMB.getBookId() == cMB.getMangaId()) {
                        books.add(nMB);
                        break;
                    }
                }
            }

            for (BookBean book : books) {
                if (newList.contains(book)) {
                    newList.remove(book);
                }
            }

            if (!footView.isError()) {
                switch ((currentList.size() + newList.size()) % 3) {
                    case 1:
                        if (newList.size() >= 1) {
                            pendBook(newList, newList.size() - 1);
                        } else {
                            // When no new book is left, an already shown item is held back with
                            // pendManga because it is already a Manga.
                            pendManga(currentList, currentList.size() - 1);
                        }

                        break;
                    case 2:
                        if (newList.size() >= 2) {
                            pendBook(newList, newList.size() - 2);
                            pendBook(newList, newList.size() - 1);
                        } else if (newList.size() >= 1) {
                            pendBook(newList, newList.size() - 1);
                            pendManga(currentList, currentList.size() - 1);
                        } else {
                            if (currentList.size() >= 2) {
                                pendManga(currentList, currentList.size() - 2);
                            }

                            pendManga(currentList, currentList.size() - 1);
                        }

                        break;
                    default:
                }
            }
        }
    }

    private void pendBook(ArrayList<BookBean> books, int index) {
        if (StringUtils.isInRange(index, books.size())) {
            BookBean bookBean = books.get(index);
            // Wraps the book in a Manga so pendingMangas, and later the adapter, hold a single
            // item type.
            GetSectionMangaListBean.Manga book = new GetSectionMangaListBean().new Manga(bookBean);
            pendingMangas.add(book);
            // Removes by index, unlike pendManga, which removes by object.
            books.remove(index);
        }
    }
}
