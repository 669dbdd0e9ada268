/*
 * Shows search results as either a topic list or a manga list, chosen once in initData from the
 * "searchType" intent extra (0 for topics, 1 for manga). Both kinds share one ListView and a
 * FootView footer, and the load callbacks set the footer to its loading, no-more, error or idle
 * state. Topic pages are appended when scrolling stops, using the adapter's current count as the
 * offset, and the topicLoading flag holds back new requests while one is pending. Manga paging
 * instead raises mangaLimit by 20 and fetches again from offset 0, and filterNewManga keeps only
 * ids not yet shown. Like and unlike taps from TopicAdapter reach the server through
 * TopicItemListener, and the topic entity changes only after the server confirms.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.SearchMangaAdapter;
import com.soltetia.cartoon.adapter.TopicAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetSearchMangaBean;
import com.soltetia.cartoon.bean.MyPostsBean;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.entity.GetSearchMangaEntity;
import com.soltetia.cartoon.entity.HotTopicEntity;
import com.soltetia.cartoon.entity.SearchMangaEntity;
import com.soltetia.cartoon.entity.TopicEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 搜索结果展示页面 (漫画，话题，)
 */
public class SearchResultActivity extends BaseActivity {
    //标题区控件
    private ImageView ivLeft;                   //左侧图标【返回】
    private TextView tvTitle;                  //中间标题
    //内容区控件
    private ListView lvContent;                 //正文内容【listview】
    //类控件
    private TopicAdapter topicAdapter;          //话题
    private SearchMangaAdapter mangaAdapter;    //漫画适配器
    private FootView footView;                  //底部分页

    /**
     * 0 selects topics and 1 selects manga; any other value creates neither adapter, so the list
     * stays empty and the click and scroll handlers do nothing.
     */
    private int searchType = 0;
    /**
     * Replaced by the intent extra in initData, which may be null; the reloads started by
     * scrolling pass it through StringUtils.toStringOrEmpty.
     */
    private String keyword = "";
    /**
     * Set at the start of loadTopics and cleared in each of its callbacks; while it is true, idle
     * scroll events start no further topic request.
     */
    private boolean topicLoading = false;
    /**
     * Total number of manga requested, always counted from offset 0: 20 at first, then 40, 60 and
     * so on as each bottom-reached scroll adds 20. loadManga treats exactly 20 as the first page
     * and any larger value as a reload to merge.
     */
    private int mangaLimit = 20;
    /**
     * Keys of manga already appended by filterNewManga; nothing here removes entries, so an id let
     * through once is rejected on every later merge.
     */
    private Map<String, Object> seenMangaKeys = new HashMap<>();

    /**
     * 加载
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        lvContent = (ListView) findViewById(R.id.lv_content);

        {
            //初始化左侧栏
            tvTitle.setVisibility(View.VISIBLE);
            ivLeft.setVisibility(View.VISIBLE);
            tvTitle.setText(getResources().getString(R.string.str_search_result));
            ivLeft.setImageResource(R.mipmap.icon_black_back);
        }

        // Defaults to 0, so an intent without this extra shows topics.
        searchType = getIntent().getIntExtra("searchType", 0);
        keyword = getIntent().getStringExtra("searchKeyword");
        // Created before either branch because loadTopics and loadManga both return at once when
        // footView is null.
        footView = new FootView(this);
        if (searchType == 0) {
            topicAdapter = new TopicAdapter(this, 3);
            topicAdapter.setListener(new TopicItemListener());
            // The footer is added before setAdapter, the order that older platform ListViews
            // require.
            lvContent.addFooterView(footView);
            lvContent.setAdapter(topicAdapter);
            // First topic load: type 0 replaces the adapter data, offset 0 hides the footer, and
            // the progress dialog may show.
            loadTopics(0, keyword, 0, 0, true);
        } else if (searchType == 1) {
            mangaAdapter = new SearchMangaAdapter();
            lvContent.addFooterView(footView);
            lvContent.setAdapter(mangaAdapter);
            // A limit of exactly 20 makes loadManga hide the footer and replace the adapter data.
            loadManga(keyword, 0, mangaLimit, true);
        }
    }

    /**
     * 事件监听
     */
    @Override
    protected void initListeners() {
        //设置标题栏点击事件
        ivLeft.setOnClickListener(setTitleBarColor());
        // parent.getAdapter() is the ListView's footer-wrapping adapter, and its getItem returns
        // null for the footer row, which the null checks then skip.
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (searchType == 0) {
                    TopicEntity topicEntity = (TopicEntity) parent.getAdapter().getItem(position);
                    if (topicEntity != null) {
                        Intent intent = new Intent(SearchResultActivity.this, TopicDetailActivity.class);
                        intent.putExtra("topicDetailAtyId", StringUtils.toStringOrEmpty(topicEntity.getId()));
                        intent.putExtra("topicDetailAtyType", 2);
                        startActivity(intent);
                    }
                } else if (searchType == 1) {
                    SearchMangaEntity searchMangaEntity = (SearchMangaEntity) parent.getAdapter().getItem(position);
                    if (searchMangaEntity != null) {
                        Intent intent = new Intent(SearchResultActivity.this, DetailActivity.class);
                        intent.putExtra("mangaId", searchMangaEntity.getMangaId());
                        startActivity(intent);
                    }
                }
                // Logged after every row click, including footer taps and rows whose item is null.
                EventTracker.trackSearchResultList(SearchResultActivity.this);
            }
        });

        lvContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (searchType == 1) {
                            // view.getCount() includes the footer row, so this fires when the
                            // footer is the last visible row and the wrapped list has at least 12
                            // rows.
                            if ((view.getLastVisiblePosition() == view.getCount() - 1) && (lvContent.getAdapter().getCount() >= 12)) {
                                // Raised before the call so the request covers every row shown so
                                // far plus 20 more: 20 becomes 40, and the first 20 are filtered
                                // out as duplicates.
                                mangaLimit += 20;
                                if (mangaAdapter != null) {
                                    loadManga(StringUtils.toStringOrEmpty(keyword), 0, mangaLimit, false);
                                }
                            }
                        } else if (searchType == 0) {
                            // Topics request the next page on every return to idle while no topic
                            // request is pending, with no bottom-of-list check; the current item
                            // count is the offset and the limit is 0.
                            if (!topicLoading) {
                                loadTopics(1, StringUtils.toStringOrEmpty(keyword), topicAdapter.getCount(), 0, false);
                            }
                        }
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /** 设置标题栏点击事件 *///设置左侧栏点击事件
    public View.OnClickListener setTitleBarColor() {
        // Finishes the activity only when the clicked view has id iv_left; any other view is
        // ignored.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.iv_left) {
                    finish();
                }
            }
        };
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    //话题：载入话题
    private void loadTopics(final int type, String keyword, final int start, int limit, final boolean isShowProgress) {
        // type 0 replaces the adapter's data and any other value appends; start is the server
        // offset and also decides footer visibility and whether a progress dialog may appear.
        if (footView == null) return;
        topicLoading = true;
        {
            //分页
            if (start <= 0) {
                // A first page (start 0 or below) hides the footer, and later pages show it in its
                // loading state.
                footView.setVisibility(View.GONE);
            } else {
                footView.setVisibility(View.VISIBLE);
            }
            footView.showLoading();
        }

        ApiRequests.getDiscoverPosts(keyword, start, limit, new MHRCallbackListener<MyPostsBean>() {
            @Override
            public void onPreExecute() {
                // Only a first-page load asked to show progress opens the dialog; later pages show
                // their state in the footer instead.
                if (start <= 0 && isShowProgress) {
                    showProgress();
                }
            }

            @Override
            public void onSuccess(MyPostsBean myPostsBean) {
                hideProgress();
                // Cleared before the null check so that a null body still lets the next idle
                // scroll request again.
                topicLoading = false;
                if (myPostsBean == null) {
                    return;
                }
                if (topicAdapter != null) {
                    HotTopicEntity hotTopicEntity = new HotTopicEntity(myPostsBean);
                    if (hotTopicEntity != null) {
                        // Any non-empty page, whether first or appended, leaves the footer in its
                        // no-more state, while an empty page shows the error state.
                        if (hotTopicEntity.getResult() != null && hotTopicEntity.getResult().size() > 0) {
                            if (type == 0) {
                                topicAdapter.setData(hotTopicEntity.getResult());
                            } else {
                                topicAdapter.addData(hotTopicEntity.getResult());
                            }
                            //列表置底
                            if (footView != null) {
                                footView.showNoMore();
                            }
                        } else {
                            if (footView != null) {
                                footView.showError();
                            }
                        }
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                ToastUtils.showToast(StringUtils.toStringOrEmpty(errorMessage),ToastUtils.ToastPersonType.FAILURE);
                if (footView != null) {
                    // A server-reported error toasts its message and returns the footer to idle,
                    // so a later scroll can retry.
                    footView.showIdle();
                }
                hideProgress();
                topicLoading = false;
            }

            @Override
            public void onFailure(HttpException e) {
                // Same handling as a custom exception, except that the toast appears only when the
                // exception object is present.
                topicLoading = false;
                if (footView != null) {
                    footView.showIdle();
                }
                if (e != null) {
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()),ToastUtils.ToastPersonType.FAILURE);
                }
                hideProgress();
            }
        });
    }

    //漫画：载入列表
    public void loadManga(String keyword, final int LOAD_MORE_TYPE, final int limit, final boolean isShowProgress) {

        // The request starts at LOAD_MORE_TYPE, which every caller here passes as 0, and asks for
        // limit rows. With limit 40, rows 0 to 39 come back; those already in the adapter are
        // dropped and the rest appended.
        if (footView == null) return;
        {
            //分页
            if (limit > 20) {
                footView.setVisibility(View.VISIBLE);
            } else {
                footView.setVisibility(View.GONE);
            }

            footView.showLoading();
        }
        ApiRequests.searchMangaList(keyword, LOAD_MORE_TYPE, limit, new MHRCallbackListener<GetSearchMangaBean>() {
            int tempLimit = 0;

            @Override
            public void onPreExecute() {
                // Callers always pass offset 0, so isShowProgress alone decides: true on the first
                // load, false on scroll reloads.
                if (LOAD_MORE_TYPE <= 0 && isShowProgress) {
                    showProgress();
                }
            }

            @Override
            public void onSuccess(GetSearchMangaBean getSearchMangaBean) {
                hideProgress();
                if (getSearchMangaBean == null) {
                    return;
                }
                if (mangaAdapter != null) {
                    GetSearchMangaEntity getSearchMangaEntity = new GetSearchMangaEntity(getSearchMangaBean);
                    ArrayList<SearchMangaEntity> oldList = new ArrayList<>();
                    if (getSearchMangaEntity != null) {
                        if (getSearchMangaEntity.getResult().size() > 0) {
                            // Exactly 20 means a first page, whose results replace the list
                            // without filtering.
                            if (limit == 20) {
                                mangaAdapter.setData(getSearchMangaEntity.getResult());
                                if (footView != null) {
                                    footView.showNoMore();
                                }
                            } else {
                                // Larger limits append only manga whose ids are neither in the
                                // adapter nor in seenMangaKeys; if none are new, the footer shows
                                // its error state.
                                List<SearchMangaEntity> list = filterNewManga(getSearchMangaEntity.getResult());
                                if (list != null && list.size() > 0) {
                                    mangaAdapter.addData(list);
                                    if (footView != null) {
                                        footView.showNoMore();
                                    }
                                } else {
                                    if (footView != null) {
                                        footView.showError();
                                    }
                                }
                            }
                        } else {
                            if (footView != null) {
                                tempLimit = 20;
                                footView.showError();
                            }
                        }
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                ToastUtils.showToast(StringUtils.toStringOrEmpty(errorMessage),ToastUtils.ToastPersonType.FAILURE);
                if (footView != null) {
                    footView.showIdle();
                }
                hideProgress();
            }

            @Override
            public void onFailure(HttpException e) {
                // A network failure resets the footer and the dialog but shows no toast, unlike
                // the topic path.
                if (footView != null) {
                    footView.showIdle();
                }
                hideProgress();
            }
        });
    }

    private void praiseTopic(final TopicEntity entity, String tempId, final RelativeLayout mPraiseRl) {
        // An empty id returns before any request is made.
        if (StringUtils.isEmptyString(tempId)) {
            return;
        }
        ApiRequests.likePost(tempId, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> map) {
                if (map == null) {
                    return;
                }
                // Local state changes only after the server answers: the count goes from 5 to 6,
                // for example, and the list redraws.
                mPraiseRl.setEnabled(true);
                entity.setAlreadyLiked(true);
                entity.setZanTotal(entity.getZanTotal() + 1);
                if (topicAdapter != null) {
                    topicAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                // On an error the entity is left unchanged, and only the layout is re-enabled and
                // a toast shown.
                mPraiseRl.setEnabled(true);
                ToastUtils.showToast(StringUtils.toStringOrEmpty(errorMessage),ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                mPraiseRl.setEnabled(true);
                if (e != null) {
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()),ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    private void cancelPraiseTopic(final TopicEntity entity, String tempId, final RelativeLayout mPraiseRl) {
        if (StringUtils.isEmptyString(tempId)) {
            return;
        }
        ApiRequests.unlikePost(tempId, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> map) {
                if (map == null) {
                    return;
                }
                mPraiseRl.setEnabled(true);
                entity.setAlreadyLiked(false);
                // Reverses the like: the count goes from 6 to 5, for example, and the entity is
                // marked not liked.
                entity.setZanTotal(entity.getZanTotal() - 1);
                if (topicAdapter != null) {
                    topicAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                mPraiseRl.setEnabled(true);
                ToastUtils.showToast(StringUtils.toStringOrEmpty(errorMessage),ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                mPraiseRl.setEnabled(true);
                if (e != null) {
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()),ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }


    /**
     * Checks each new entity against the adapter's current list by mangaId, then against
     * seenMangaKeys. Each accepted entity is recorded in the map, so a second copy of an id within
     * the same response is also dropped. Returns null only when there is no manga adapter.
     */
    private List<SearchMangaEntity> filterNewManga(List<SearchMangaEntity> newList) {
        List<SearchMangaEntity> list = new ArrayList<>();
        if (mangaAdapter != null) {
            List<SearchMangaEntity> oldList = mangaAdapter.getData();

            for (SearchMangaEntity mn : newList) {
                boolean exist = false;
                // lookup match in old.
                int mangaId = mn.getMangaId();
                for (SearchMangaEntity m : oldList) {
                    if (mangaId == m.getMangaId()) {
                        exist = true;
                        break;
                    }
                }
                // Id 42 gives a key of 42 wrapped in double quotes.
                String key = "\"" + mangaId + "\"";
                if (!exist && seenMangaKeys.get(key) == null) {
                    seenMangaKeys.put(key, mn);
                    list.add(mn);
                }
            }
            return list;
        } else {
            return null;
        }
    }

    /**
     * Receives the row actions raised by TopicAdapter. Comment taps open the same detail screen,
     * with the same extras, as a row tap, and delete taps are ignored.
     */
    private class TopicItemListener implements TopicAdapter.TopicActionListener {
        @Override
        public void onLikeClick(TopicEntity entity, RelativeLayout mPraiseRl) {
            // The layout is disabled before the request, and each callback of the like request
            // re-enables it, which holds back repeat taps while a request is pending.
            mPraiseRl.setEnabled(false);
            praiseTopic(entity, entity.getId(), mPraiseRl);
        }

        @Override
        public void onUnlikeClick(TopicEntity entity, RelativeLayout mPraiseRl) {
            mPraiseRl.setEnabled(false);
            cancelPraiseTopic(entity, entity.getId(), mPraiseRl);
        }

        @Override
        public void onCommentClick(TopicEntity entity) {
            // A null entity opens nothing.
            if (entity == null) return;
            Intent intent = new Intent(SearchResultActivity.this, TopicDetailActivity.class);
            intent.putExtra("topicDetailAtyId", StringUtils.toStringOrEmpty(entity.getId()));
            intent.putExtra("topicDetailAtyType", 2);
            startActivity(intent);
        }

        @Override
        public void onDeleteClick(TopicEntity entity, int position) {
        }
    }
}
