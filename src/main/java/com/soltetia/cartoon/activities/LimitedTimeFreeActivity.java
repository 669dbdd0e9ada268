/*
 * Displays the manga of one section, named by the "id" and "title" intent extras, as a paged list
 * with a cover-image header and a loading footer. initData requests the first ten items and shows
 * a loading panel; a first-page reply hides it, while a first-page failure shows a no-data panel
 * with a retry button. Later pages come from the adapter's bottom callback or a tap on an idle
 * footer, and loadMangaList drops incoming items already listed before appending. The footer's
 * state gates every request, and the adapter is reached through a lazy getter.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.MangaSectionAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetSectionMangaListBean;
import com.soltetia.cartoon.common.analytics.AdStatistics;
import com.soltetia.cartoon.common.image.DraweeHierarchies;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.entity.AdEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.List;

public class LimitedTimeFreeActivity extends BaseActivity {


    private SimpleDraweeView coverImage;
    private ListView listView;
    private TextView titleView;
    private MangaSectionAdapter adapter;
    private View noDataView;
    private View progressView;
    private View loadingView;
    private View errorRefreshView;
    private FootView footView;
    private View headView;
    private ImageView searchButton;
    private ImageView backButton;

    /**
     * Stays -1 when the intent carries no "id" extra, and is then sent unchanged in every request.
     */
    private int sectionId = -1;
    private int mangaType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_limited_free;
    }

    @Override
    protected void initData() {
        loadingView = findViewById(R.id.ll_load_data);
        progressView = findViewById(R.id.ll_progress);
        noDataView = findViewById(R.id.ll_no_data);
        errorRefreshView = findViewById(R.id.iv_error_refresh);
        searchButton = (ImageView) findViewById(R.id.iv_right);
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.mipmap.icon_black_back);
        backButton.setVisibility(View.VISIBLE);
        searchButton.setImageResource(R.mipmap.h_icon_search_black);
        searchButton.setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.listview);
        headView = LayoutInflater.from(this).inflate(R.layout.lv_column_headview, null);
        headView.findViewById(R.id.space).setVisibility(View.GONE);
        coverImage = (SimpleDraweeView) headView.findViewById(R.id.iv_manga_cover);
        footView = new FootView(this);
        // Header and footer are attached before setAdapter; older Android versions reject a
        // ListView header added after an adapter is set.
        listView.addFooterView(footView);
        listView.addHeaderView(headView);
        listView.setAdapter(unregisterRealNameReceiver());

        Intent intent = getIntent();
        if (intent != null) {
            sectionId = intent.getIntExtra("id", -1);
            String title = intent.getStringExtra("title");

            titleView.setText(StringUtils.toStringOrEmpty(title));
            mangaType = intent.getIntExtra("mangaType", -1);
        }

        // The request is issued before initHttpTaskList shows the loading panel; hiding that panel
        // is left to the first-page callbacks.
        loadMangaList(sectionId, 0, 10);

        initHttpTaskList();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the visible rows each time the screen returns to the foreground.
        unregisterRealNameReceiver().notifyDataSetChanged();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {
        searchButton.setOnClickListener(setTitleBarColor());
        backButton.setOnClickListener(setTitleBarColor());

        adapter.setOnBottomListener(new BaseListAdapter.OnBottomListener() {
            @Override
            public void onReached(int scrollState) {
                // The value handed to onReached is used directly as the start offset of the
                // request.
                loadMangaList(sectionId, scrollState, 10);
            }
        }) ;

        footView.setFootClickCallback(new FootView.OnFootClickListener() {

            @Override
            public void onFootClick() {
                // Only an idle footer reacts; the offset is the number of rows already loaded,
                // e.g. 20 rows request items from offset 20.
                if (footView.isIdle()) {
                    loadMangaList(sectionId, unregisterRealNameReceiver().getCount(), 10);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has a header view, so shift the position by one
                int index = position - 1;
                // Position 0 (the header) and the footer, whose index equals the count, are both
                // rejected; position 3 opens row 2.
                if (index < 0 || index >= unregisterRealNameReceiver().getCount()) {
                    return;
                }
                Intent intent = new Intent(LimitedTimeFreeActivity.this, DetailActivity.class);
                intent.putExtra("mangaId",
                        ((GetSectionMangaListBean.Manga) unregisterRealNameReceiver().getItem(index)).getMangaId());
                startActivity(intent);
            }
        });

    }


    /**
     * One listener serves both title-bar buttons, told apart by view id: back closes the screen
     * and the search icon opens SearchActivity.
     */
    private View.OnClickListener setTitleBarColor() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_left) {
                    finish();
                } else if (v.getId() == R.id.iv_right) {
                    startActivity(new Intent(LimitedTimeFreeActivity.this, SearchActivity.class));
                }
            }
        };
    }

    /**
     * Called only when the first page fails: replaces the progress view with the no-data panel,
     * leaving the loading panel visible, and arms the retry icon to restore the progress view and
     * request from offset 0.
     */
    private void invokeIntentMethod() {

        noDataView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);

        errorRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noDataView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                loadMangaList(sectionId, 0, 10);
            }

        });

    }

    /**
     * Shows the loading panel in its progress state, with the no-data panel hidden.
     */
    private void initHttpTaskList() {
        loadingView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the whole loading panel once a first-page reply arrives.
     */
    private void registerRealNameReceiver() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Creates the adapter on the first call and returns the same instance afterwards; the
     * setAdapter call in initData is that first call.
     */
    private MangaSectionAdapter unregisterRealNameReceiver() {
        if (adapter == null) {
            adapter = new MangaSectionAdapter();
        }
        return adapter;
    }

    private void loadMangaList(final int sectionId, final int start, int limit) {
        // The error state, set only for a null reply, stops every later call from sending.
        if (footView == null || footView.isLoading() || footView.isError()) {
            return;
        }
        footView.showLoading();
        ApiRequests.getSectionMangaList(sectionId, start, limit,
                new MHRCallbackListener<GetSectionMangaListBean>() {

                    @Override
                    public void onSuccess(GetSectionMangaListBean data, boolean sourceResponse) {
                        // Any first-page reply, even a null one, dismisses the loading panel.
                        if (start == 0) {
                            registerRealNameReceiver();
                        }
                        if (footView != null) {
                            footView.showIdle();
                        }
                        if (data == null) {
                            if (footView != null) {
                                footView.showError();
                            }
                            return;
                        }
                        if (!StringUtils.isEmptyList(data.getMangas())) {
                            // Items already shown are removed from the incoming page before it is
                            // appended; on the first page the list is empty, so nothing is
                            // removed.
                            removeDuplicateManga(unregisterRealNameReceiver().getData(), data.getMangas());
                            unregisterRealNameReceiver().addData(data.getMangas());
                            // The size is measured after duplicates are dropped, so with a limit
                            // of 10 a page holding 2 repeats leaves 8 and the footer switches to
                            // no-more.
                            if (data.getMangas().size() < data.getLimit()) {
                                if (footView != null) {
                                    footView.showNoMore();
                                }
                            }
                        } else {
                            if (footView != null) {
                                footView.showNoMore();
                            }
                        }
                        // The cover is sized only from the first page: as wide as the shorter
                        // screen side and 163/375 of it tall with integer division, e.g. 375 gives
                        // 163 and 1080 gives 469.
                        if (start == 0 && !StringUtils.isEmptyString(data.getHeadImage()) && coverImage != null) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coverImage.getLayoutParams();
                            layoutParams.width = ManhuarenApplication.getMinScreenSide();
                            layoutParams.height = (ManhuarenApplication.getMinScreenSide() * 163 / 375);
                            coverImage.setLayoutParams(layoutParams);
                            coverImage.setController(DraweeHierarchies.buildUriController(data.getHeadImage()));
                        }

                    }

                    @Override
                    public void onCustomException(String errCode, String errMsg) {
                        if (footView != null) {
                            footView.showIdle();
                        }
                        // A later-page failure only resets the footer so a tap can retry; a
                        // first-page failure also shows the retry panel.
                        if (start == 0) {
                            invokeIntentMethod();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        if (footView != null) {
                            footView.showIdle();
                        }
                        if (start == 0) {
                            invokeIntentMethod();
                        }
                    }
                });
    }

    /**
     * Inserts ad rows, each a Manga of view type 1 carrying an AdEntity.Ad, into the list at the
     * entity's positions; returns unchanged if the entity, its positions, its ads or the list is
     * missing or empty.
     */
    private void insertAds(AdEntity entity, ArrayList<GetSectionMangaListBean.Manga> mangas) {
        if (entity == null) return;
        if (entity.getAdIndexPosition() == null || entity.getAdIndexPosition().length <= 0) return;
        if (StringUtils.isEmptyList(entity.getAds())) return;
        if (StringUtils.isEmptyList(mangas)) return;

        AdStatistics.arrangeAds(entity.getAdIndexPosition(), entity.getAds());

        // Counting ad rows already present gives both the first ad to place and the shift for
        // later positions, so ads already inserted are skipped.
        int index = 0;
        for (GetSectionMangaListBean.Manga manga : mangas) {
            if (manga.get_viewType() == 1) index++;
        }
        int addIndex = index;

        for (; index < entity.getAdIndexPosition().length; index++) {
            if (entity.getAds().size() <= index) {
                continue;
            }
            //角标 也是数组的下表 get(index)
            AdEntity.Ad ad = (AdEntity.Ad) entity.getAds().get(index);

            GetSectionMangaListBean gsub = new GetSectionMangaListBean();
            GetSectionMangaListBean.Manga manga = gsub.new Manga();
            manga.setAd(ad);
            manga.set_viewType(1);

            // Positions are one-based and shifted by the ads placed before; with positions {3, 6}
            // and no earlier ads, the first ad goes to index 2 and the second to 6. A slot at or
            // past the list end is dropped, but the shift still grows.
            int pos = entity.getAdIndexPosition()[index] - 1;
            if (pos < 0) pos = 0;
            pos += addIndex;
            if (pos < mangas.size()) {
                mangas.add(pos, manga);
            }
            addIndex++;
        }
    }

    /**
     * Removes from source every regular item (view type 0) whose mangaId already appears among the
     * non-null items of target; ad items stay, and an empty target or source leaves source
     * unchanged.
     */
    private void removeDuplicateManga(List<GetSectionMangaListBean.Manga> target, ArrayList<GetSectionMangaListBean.Manga> source) {
        if (StringUtils.isEmptyList(target)) return;
        if (StringUtils.isEmptyList(source)) return;

        // Matches are collected first and removed in a second pass, since removing from source
        // while iterating it would throw ConcurrentModificationException.
        ArrayList<GetSectionMangaListBean.Manga> add = new ArrayList<>();
        for (GetSectionMangaListBean.Manga m : source) {
            for (GetSectionMangaListBean.Manga existing : target) {
                if (existing == null) continue;
                if (m.getMangaId() == existing.getMangaId() && m.get_viewType() == 0) {
                    add.add(m);
                    break;
                }
            }
        }

        for (GetSectionMangaListBean.Manga manga : add) {
            if (source.contains(manga)) {
                source.remove(manga);
            }
        }
    }
}
