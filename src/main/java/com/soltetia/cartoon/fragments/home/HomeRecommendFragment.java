/*
 * Requests home data and shows it as a flat list of theme rows in HRecommendAdapter, rerunning the
 * same request on pull-to-refresh. onCreateView wires the list and starts loadHome. On success
 * each theme is expanded into rows by addThemeEntries, which picks row layouts by looking the
 * theme type up in comma-delimited type lists. The activity and adapter are fetched or built on
 * first use and kept in fields.
 */
package com.soltetia.cartoon.fragments.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.adapter.HRecommendAdapter;
import com.soltetia.cartoon.bean.GetHomeBean;
import com.soltetia.cartoon.bean.HomeBannerBean;
import com.soltetia.cartoon.bean.HomeThemeBean;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.entity.HomeBannerEntity;
import com.soltetia.cartoon.entity.HomeThemeEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.AppSettings;
import com.johnny.http.exception.HttpException;

import java.util.ArrayList;

public class HomeRecommendFragment extends Fragment {

    /**
     * Lists are wrapped in commas so "," + type + "," matches whole numbers only: type 1 matches
     * ",1,6,7,8,", while ",16," does not.
     */
    public static final String MANGA_TYPES = ",1,6,7,8,";
    public static final String TYPE_2 = ",2,";
    public static final String TYPE_3 = ",3,";
    public static final String TYPE_4 = ",4,";
    public static final String TYPE_5 = ",5,";
    private HomeActivity activity;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private HRecommendAdapter adapter;

    public static HomeRecommendFragment newInstance() {
        return new HomeRecommendFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.layout.fragment_home_recommend, container, false);
        swipeLayout = (SwipeToLoadLayout) view.findViewById(ResourceIds.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) view.findViewById(ResourceIds.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHomeActivity()));
        // getAdapter creates the adapter on first use.
        recyclerView.setAdapter(getAdapter());

        // 加载主页数据
        loadHome("");

        // Each swipe reruns the same request as the first load.
        bindRefresh();
        return view;
    }


    private void bindRefresh() {
        swipeLayout.setOnRefreshListener(new com.aspsine.swipetoloadlayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHome("");
            }
        });
    }


    /**
     * 处理模块类型
     *
     * @param host 宿主
     * @param entities
     */
    private void addThemeEntries(HomeThemeEntity host, ArrayList<HomeThemeEntity> entities) {
        if (host == null || entities == null)
            return;
        // 判断漫画类型
        if (MANGA_TYPES.contains("," + host.getType() + ",")) {
            HomeThemeEntity title = new HomeThemeEntity();
            title.setType(host.getType());
            title.setId(host.getId());
            title.setAllowRefresh(host.getAllowRefresh());
            //title类型
            title.setViewType(HRecommendAdapter.ITEM_TYPE.TYPE_MANGA_TITLE.ordinal());
            title.setMangaTheme(host.getMangaTheme());
            entities.add(title);
            //第一排
            HomeThemeEntity oneMangaRow = new HomeThemeEntity();
            oneMangaRow.setType(host.getType());
            oneMangaRow.setId(host.getId());
            oneMangaRow.setAllowRefresh(host.getAllowRefresh());
            //one manga view 类型
            oneMangaRow.setViewType(HRecommendAdapter.ITEM_TYPE.TYPE_ONE_MANGAVIEW.ordinal());
            oneMangaRow.setMangaTheme(host.getMangaTheme());
            entities.add(oneMangaRow);
            //第二排
            HomeThemeEntity threeMangaRow = new HomeThemeEntity();
            threeMangaRow.setType(host.getType());
            threeMangaRow.setId(host.getId());
            threeMangaRow.setAllowRefresh(host.getAllowRefresh());
            //three manga view 类型
            threeMangaRow.setViewType(HRecommendAdapter.ITEM_TYPE.TYPE_THREE_MANGAVIEW.ordinal());
            threeMangaRow.setMangaTheme(host.getMangaTheme());
            entities.add(threeMangaRow);
            //最后一排
            HomeThemeEntity moreRow = new HomeThemeEntity();
            moreRow.setViewType(HRecommendAdapter.ITEM_TYPE.TYPE_MORE.ordinal());
            entities.add(moreRow);
        } else if (TYPE_5.contains("," + host.getType() + ",")) {
            HomeThemeEntity title = new HomeThemeEntity();
            title.setType(host.getType());
            title.setId(host.getId());
            title.setAllowRefresh(host.getAllowRefresh());
            //title类型
            title.setViewType(HRecommendAdapter.ITEM_TYPE.TYPE_RANK_TITLE.ordinal());
            title.setRankTheme(host.getRankTheme());
            entities.add(title);

            //排行榜item
            for (int i = 0; i < 10; i++) {
                HomeThemeEntity entity = new HomeThemeEntity();
                entity.setViewType(HRecommendAdapter.ITEM_TYPE.TYPE_RANK.ordinal());
                entity.setRankTheme(host.getRankTheme());
                entities.add(entity);
            }
        }
    }


    /**
     * 请求主页数据
     *
     */
    private void loadHome(String languageVersion) {
        // 获取主页数据
        ApiRequests.getHome(languageVersion, new MHRCallbackListener<GetHomeBean>() {

            @Override
            public GetHomeBean onAsyncParsing(String data) throws HttpException {
                // Logs the raw response before the inherited parsing.
                Logger.info("result==" + data);
                return super.onAsyncParsing(data);
            }

            @Override
            public GetHomeBean onAsyncPreRequest() {
                // 读缓存里的首页数据
                return getCachedHome();
            }

            @Override
            public void onSuccess(GetHomeBean data, boolean isCache) {
                // With null data nothing changes here; onOver still stops the refresh spinner.
                if (data == null)
                    return;
                long curTime = System.currentTimeMillis();
                // banner模块
                if (!StringUtils.isEmptyList(data.getBanners())) {
                    ArrayList<HomeBannerEntity> listEntities = new ArrayList<>();
                    for (HomeBannerBean bannerBean : data.getBanners()) {
                        HomeBannerEntity entity = new HomeBannerEntity(bannerBean);
                        entity.setCurTime(curTime);
                        listEntities.add(entity);
                    }
                }
                // theme 模块
                if (!StringUtils.isEmptyList(data.getThemes())) {
                    // The header row always comes first. The adapter data is replaced only when
                    // themes exist, otherwise the old rows stay.
                    ArrayList<HomeThemeEntity> entities = new ArrayList<>();
                    HomeThemeEntity header = new HomeThemeEntity();
                    entities.add(header);
                    header.setViewType(HRecommendAdapter.ITEM_TYPE.TYPE_HEAD.ordinal());
                    for (HomeThemeBean themeBean : data.getThemes()) {
                        HomeThemeEntity host = new HomeThemeEntity(themeBean);
                        addThemeEntries(host, entities);
                    }
                    getAdapter().setData(entities);
                    getAdapter().notifyDataSetChanged();
                }

                if (getAdapter() != null) {
                    getAdapter().notifyDataSetChanged();
                }

                // Hides the activity's progress view and marks the first home visit as done.
                getHomeActivity().hideProgress();
                AppSettings.setFirstHome(false);

                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(HttpException e) {
                swipeLayout.setRefreshing(false);
            }


            @Override
            public void onCustomException(String code, String msg) {
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onOver() {
                // Stops the spinner here as well as in the success and failure paths.
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 读缓存里的首页数据
     *
     * @return
     */
    private GetHomeBean getCachedHome() {
        // Reads the object the activity saved under "homefragment_getHome"; the cast fails if that
        // key holds another type.
        return (GetHomeBean) getHomeActivity().loadSerializable("homefragment_getHome");
    }


    private HomeActivity getHomeActivity() {
        // Cached after the first non-null lookup; before attach it returns null.
        if (activity == null)
            activity = (HomeActivity) getActivity();
        return activity;
    }

    /**
     * Synchronized so concurrent callers get the same adapter instance.
     */
    private synchronized HRecommendAdapter getAdapter() {
        if (adapter == null) {
            adapter = new HRecommendAdapter(getHomeActivity());
        }
        return adapter;
    }


}
