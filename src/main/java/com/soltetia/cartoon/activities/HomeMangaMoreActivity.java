/*
 * Shows the full, paged list for one home-page section (original, new release, updating, finished
 * or paid), either as manga or as novels, in a three-column grid. Pages of nine come from
 * ApiRequests.getMangaOrBookList. Each page is turned into HomeMangaMoreResultEntity rows, gets
 * ads inserted, and is then trimmed by mergeWithPending so that the rows on screen always fill
 * whole lines of three. The trimmed leftovers wait in pendingEntities and are put in front of the
 * next page. The first page is also cached to disk and read back before the network answer
 * arrives. A FootView controls paging the same way as in other lists, and an error view with a
 * retry button covers the screen when nothing is loaded.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.HomeMangaMoreAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.BookBean;
import com.soltetia.cartoon.bean.HomeMangaMoreBean;
import com.soltetia.cartoon.bean.HomeMangaMoreResultBean;
import com.soltetia.cartoon.common.analytics.AdStatistics;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.CartoonView;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.entity.AdEntity;
import com.soltetia.cartoon.entity.HomeMangaMoreResultEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.HistoryStore;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.List;

public class HomeMangaMoreActivity extends BaseActivity {
    private ImageView backView;
    private TextView titleView;
    private ListView listView;
    private FootView footView;
    private View errorView;
    private Button retryButton;
    private HomeMangaMoreAdapter adapter;
    /**
     * Read from the "homeMangaType" extra with default -1; -1 matches no TYPE_ constant, so
     * loadPage sends nothing and no default title is set.
     */
    private int homeType;//漫画首页的类型，原创，新发布等
    public static final int TYPE_ORIGINAL = 0;// 漫画首页：原创
    public static final int TYPE_RELEASE = 1;// 漫画首页：新发布
    public static final int TYPE_UPDATE = 2;// 漫画首页：更新中
    public static final int TYPE_OVER = 3;// 漫画首页：已完结
    public static final int TYPE_PAY  = 4;// 漫画首页：付费漫画

    /**
     * Chooses between the books and the mangas in each response, the detail screen a cover opens,
     * and the cache file name.
     */
    private boolean isNovel = false;
    /**
     * Sums the size of each non-empty page as received, before ads are added or rows are trimmed.
     */
    private int totalCount = 0;

    /**
     * 为了三列排版整齐，行尾不满一行的条目暂存在此，随下一页数据一起显示
     */
    private List<HomeMangaMoreResultEntity> pendingEntities = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_manga_more;
    }

    @Override
    protected void initData() {
        listView = (ListView) findViewById(R.id.listview);
        backView = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);

        titleView.setVisibility(View.VISIBLE);
        backView.setImageResource(R.mipmap.icon_black_back);
        errorView = findViewById(R.id.view_request_error);
        errorView.setVisibility(View.GONE);
        retryButton = (Button) findViewById(R.id.btn_again_request);

        footView = new FootView(this);
        listView.addFooterView(footView);

        Intent intent = getIntent();
        homeType = intent.getIntExtra("homeMangaType", -1);
        isNovel = intent.getBooleanExtra("isNovel", false);
        String tempTitle = intent.getStringExtra("mangaListTitle");
        // The first page is requested before the adapter exists further down in this method; its
        // result is handled later on the callback.
        loadPage(0);
        if (!StringUtils.isEmptyString(tempTitle)) {
            titleView.setText(tempTitle);
        } else if (homeType == TYPE_ORIGINAL) {
            titleView.setText(getString(R.string.str_get_original_title));
        } else if (homeType == TYPE_RELEASE) {
            titleView.setText(getString(R.string.str_get_release_title));
        } else if (homeType == TYPE_UPDATE) {
            titleView.setText(getString(R.string.str_get_update_title));
        } else if (homeType == TYPE_OVER) {
            titleView.setText(getString(R.string.str_get_over_title));
        }else if (homeType == TYPE_PAY) {
            titleView.setText(getString(R.string.str_get_pay_title));
        }
        adapter = new HomeMangaMoreAdapter(homeType);
        adapter.setOnBottomListener(new MangaCoverClickListener());
        listView.setAdapter(adapter);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {

        backView.setOnClickListener(invokeIntentMethod());
        retryButton.setOnClickListener(invokeIntentMethod());

        adapter.setOnBottomListener(new BaseListAdapter.OnBottomListener() {

            @Override
            public void onReached(int position) {
                if (adapter == null)
                    return;

                setTitleBarColor();
            }
        });

        footView.setFootClickCallback(new FootView.OnFootClickListener() {

            @Override
            public void onFootClick() {
                if (adapter == null)
                    return;

                // With nothing loaded, a footer tap reloads from start 0 (with the cache and the
                // progress) instead of asking for a next page.
                if (adapter.getData().size() <= 0) {
                    loadPage(0);
                } else {
                    setTitleBarColor();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen saves the loaded rows to HistoryStore again and redraws them.
        if (adapter != null && !StringUtils.isEmptyList(adapter.getData())) {
            HistoryStore.saveList((ArrayList<HomeMangaMoreResultEntity>) adapter.getData(), isNovel);

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The next start is the number of non-ad rows (viewType 0) on screen plus every pending row.
     * For example, 8 manga and 1 ad shown with 1 pending gives start 9. Ads are left out because
     * the server never counted them.
     */
    private void setTitleBarColor() {
        int lastPosition = adapter.getData().size();
        // 广告不算作一项的条目
        int adJustPosition = 0;
        for (HomeMangaMoreResultEntity entity : adapter.getData()) {
            if (entity.getViewType() == 0) {
                adJustPosition++;
            }
        }

        adJustPosition += pendingEntities.size();
        loadPage(adJustPosition);
    }

    private View.OnClickListener invokeIntentMethod() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // One listener serves the back arrow, which closes the screen and logs the event,
                // and the retry button, which reloads from 0.
                int i = v.getId();
                if (i == R.id.iv_left) {
                    finish();
                    EventTracker.trackHomeMangaMoreBack(HomeMangaMoreActivity.this);

                } else if (i == R.id.btn_again_request) {
                    loadPage(0);

                }
            }
        };
    }

    /**
     * Maps homeType to the request name the server expects; any other homeType sends no request.
     */
    private void loadPage(int start) {
        // Nine per page fills three rows of three.
        if (homeType == TYPE_ORIGINAL) {
            fetchMangaList("getOriginal", start, 9);
        } else if (homeType == TYPE_RELEASE) {
            fetchMangaList("getRelease", start, 9);
        } else if (homeType == TYPE_UPDATE) {
            fetchMangaList("getUpdate", start, 9);
        } else if (homeType == TYPE_OVER) {
            fetchMangaList("getOver", start, 9);
        } else if (homeType == TYPE_PAY) {
            fetchMangaList("getPay", start, 9);
        }
    }

    /**
     * Moves one row from dataList to the end of pendingEntities, so the order of the calls decides
     * the pending order; an index that StringUtils.isInRange rejects does nothing.
     */
    private void moveEntityToPending(List<HomeMangaMoreResultEntity> dataList, int index) {
        boolean moveToPending = StringUtils.isInRange(index, dataList.size());
        if (!moveToPending) return;

        HomeMangaMoreResultEntity entity = dataList.get(index);
        pendingEntities.add(entity);
        dataList.remove(entity);
    }

    // 合并上次的待下次,为了显示好看 但数据没错的情況
    private void mergeWithPending(List<HomeMangaMoreResultEntity> currentList, ArrayList<HomeMangaMoreResultEntity> newList) {
        // Without a merge, that is on the first page or when one side is empty, only newList is
        // trimmed. For example, 10 rows leave 10 % 3 = 1 row to pending, and 11 rows leave the
        // last two.
        boolean merge = !StringUtils.isEmptyList(currentList)
                && !StringUtils.isEmptyList(newList);
        if (!merge) {
            if (!StringUtils.isEmptyList(newList)) {
                int lines = newList.size() % 3;
                if (lines == 1) {
                    if (newList.size() >= 1) {
                        moveEntityToPending(newList, newList.size() - 1);
                    }
                } else if (lines == 2) {
                    if (newList.size() >= 2) {
                        moveEntityToPending(newList, newList.size() - 2);
                        moveEntityToPending(newList, newList.size() - 1);
                    }
                }
            }
            return;
        }

        // 1.合并
        newList.addAll(0, pendingEntities);
        pendingEntities.clear();

        // 2.去重
        List<HomeMangaMoreResultEntity> preRemoveList = new ArrayList<HomeMangaMoreResultEntity>();
        for (HomeMangaMoreResultEntity newOne : newList) {
            for (HomeMangaMoreResultEntity oldOne : currentList) {
                if (oldOne == null) continue;

                if (newOne.getMangaId() == oldOne.getMangaId()) {
                    if (newOne.getViewType() == 0) {
                        preRemoveList.add(newOne);
                        break;
                    }
                }
            }
        }

        // Rows are removed only after the loops end, because removing while iterating newList
        // would break the iteration.
        for (HomeMangaMoreResultEntity entity : preRemoveList) {
            if (newList.contains(entity)) {
                newList.remove(entity);
            }
        }

        // 3.行尾余漫画太少导致排版不好的处理
        if (!footView.isError()) {
            int curSize = currentList.size();
            int newSize = newList.size();
            // ln is how many rows would overhang the last full line. For example, with 9 on screen
            // and 7 new rows, (9 + 7) % 3 = 1, so the last new row goes to pending. If newList is
            // empty, the overhang is taken from the rows already on screen.
            int ln = (curSize + newSize) % 3;
            if (ln == 1) {
                if (newSize >= 1) {
                    moveEntityToPending(newList, newList.size() - 1);
                } else {
                    moveEntityToPending(currentList, currentList.size() - 1);
                }
            } else if (ln == 2) {
                if (newSize >= 2) {
                    moveEntityToPending(newList, newList.size() - 2);
                    moveEntityToPending(newList, newList.size() - 1);
                } else {
                    if (newSize >= 1) {
                        moveEntityToPending(currentList, currentList.size() - 1);
                        moveEntityToPending(newList, newList.size() - 1);
                    } else {
                        // Guards the case where fewer than two rows are on screen;
                        // moveEntityToPending also rejects an index out of range.
                        if (curSize >= 2) {
                            moveEntityToPending(currentList, currentList.size() - 2);
                        }
                        moveEntityToPending(currentList, currentList.size() - 1);
                    }
                }
            }
        }
    }

    private void fetchMangaList(final String type, final int start, int pageSize) {

        if (footView == null || footView.isLoading() || footView.isError())
            return;

        if (start <= 0) {
            footView.setVisibility(View.GONE);
        } else {
            footView.setVisibility(View.VISIBLE);
        }
        footView.showLoading();

        ApiRequests.getMangaOrBookList(isNovel, type, start, pageSize, new MHRCallbackListener<HomeMangaMoreBean>() {
            // Names the cache file for this section, for example "homeMangaMoreActivity_2" for
            // updating manga and "homeBookMoreActivity_2" for updating novels.
            String fileName = (isNovel ? "homeBookMoreActivity_" : "homeMangaMoreActivity_") + homeType;
            // Belongs to this one request, so the footer state is set only once per listener;
            // later callbacks of the same listener leave the footer alone.
            boolean isLoadEnd = false;

            @Override
            public void onPreExecute() {
                if (start <= 0) {
                    showProgress();
                }
            }

            @Override
            public HomeMangaMoreBean onAsyncPreRequest() {
                if (start <= 0) {
                    return (HomeMangaMoreBean) loadSerializable(fileName);
                }
                return null;
            }

            @Override
            public void onAsyncPreSuccess(HomeMangaMoreBean result) {
                if (start <= 0) {
                    saveSerializable(result, fileName);
                }
            }

            @Override
            public void onSuccess(HomeMangaMoreBean result) {

                hideProgress();

                if (result == null) {
                    if (footView != null && !isLoadEnd) {
                        footView.showIdle();
                    }
                    return;
                }

                // A first-page result replaces everything, including pending rows, so a retry or
                // reload never stacks onto stale rows.
                if (start <= 0) {
                    adapter.clearData();
                    pendingEntities.clear();
                }
                if (!isNovel && StringUtils.isEmptyList(result.getMangas())
                        || isNovel && StringUtils.isEmptyList(result.getBooks())) {
                    if (footView != null && !isLoadEnd) {
                        isLoadEnd = true;
                        // On an empty page the held-back rows are shown at last, even if the final
                        // line stays partly empty, and the footer then switches to its error
                        // state, which stops all further paging.
                        if (!StringUtils.isEmptyList(pendingEntities)) {
                            adapter.addData(pendingEntities);
                            pendingEntities.clear();
                        }
                        footView.showError();
                        footView.setVisibility(View.VISIBLE);
                    }

                } else {
                    errorView.setVisibility(View.GONE);

                    ArrayList<HomeMangaMoreResultEntity> list = new ArrayList<HomeMangaMoreResultEntity>();
                    if (isNovel) {
                        for (BookBean bean : result.getBooks()) {
                            HomeMangaMoreResultEntity entity = new HomeMangaMoreResultEntity(bean);
                            // In the finished and paid sections every row has its "is over" value
                            // set to 0.
                            if (homeType == TYPE_OVER || homeType == TYPE_PAY) {
                                entity.setMangaIsOver(0);
                            }
                            list.add(entity);
                        }
                    } else {
                        for (HomeMangaMoreResultBean bean : result.getMangas()) {
                            HomeMangaMoreResultEntity entity = new HomeMangaMoreResultEntity(bean);
                            if (homeType == TYPE_OVER || homeType == TYPE_PAY) {
                                entity.setMangaIsOver(0);
                            }
                            list.add(entity);
                        }
                    }

                    totalCount += list.size();

                    // The rows are saved to history before ads are inserted, so the saved list
                    // holds no ad rows.
                    HistoryStore.saveList(list, isNovel);

                    if (adapter != null) {
                        AdEntity entity = null;
                        // 判断是否插广告
                        if (!isNovel) {
                            entity = new AdEntity(result.getComicListAd());
                            insertAds(entity, list);

                        } else {
                            entity = new AdEntity(result.getBookListAd());
                            insertAds(entity, list);
                        }

                        mergeWithPending(adapter.getData(), list);

                        adapter.addData(list);
                    }
                    // A non-empty page also ends with showNoMore on the footer, set only the first
                    // time through this listener.
                    if (footView != null && !isLoadEnd) {
                        isLoadEnd = true;
                        footView.showNoMore();
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                if (footView != null && !isLoadEnd) {
                    isLoadEnd = true;
                    footView.showIdle();
                }
                hideProgress();

                // The full-screen error view appears only when no rows are loaded; otherwise the
                // footer alone shows the failure.
                if (adapter != null && adapter.getCount() == 0) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException e) {
                if (footView != null && !isLoadEnd) {
                    isLoadEnd = true;
                    footView.showIdle();
                }
                hideProgress();

                if (adapter != null && adapter.getCount() == 0) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void insertAds(AdEntity adsEntity, ArrayList<HomeMangaMoreResultEntity> dataList) {
        if (null == adsEntity) return;

        // Does nothing without ad positions, ads or page rows.
        if (adsEntity.getAdIndexPosition() == null || adsEntity.getAdIndexPosition().length <= 0
                || StringUtils.isEmptyList(adsEntity.getAds()) || StringUtils.isEmptyList(dataList))
            return;

        AdStatistics.arrangeAds(adsEntity.getAdIndexPosition(), adsEntity.getAds());

        // 统计列表中已有的广告数
        int adJustSize = 0;
        for (HomeMangaMoreResultEntity entity : dataList) {
            if (entity.getViewType() == 1) {
                adJustSize++;
            }
        }

        int actualSize = adJustSize;
        for (int i = adJustSize; i < adsEntity.getAdIndexPosition().length; i++) {
            if (adsEntity.getAds().size() > i) {
                AdEntity.Ad ad = adsEntity.getAds().get(i);

                HomeMangaMoreResultEntity homeMangaMore = new HomeMangaMoreResultEntity();
                homeMangaMore.setAd(ad);
                homeMangaMore.setViewType(1);
                // Each position is 1-based and becomes an index, clamped to 0, and shifted by the
                // ads inserted before it. For example, positions {3, 7} on a nine-row page put the
                // first ad at index 2 and the second at 6 + 1 = 7.
                int insertIndex = adsEntity.getAdIndexPosition()[i] - 1;

                if (insertIndex < 0)
                    insertIndex = 0;

                insertIndex = insertIndex + actualSize;
                if (insertIndex < dataList.size()) {
                    dataList.add(insertIndex, homeMangaMore);
                }
                // actualSize grows even when an ad was not inserted because its index was past the
                // end of the page, so the offset for later ads still counts that slot.
                actualSize++;
            }
        }
    }

    /**
     * 漫画封面点击
     */
    private class MangaCoverClickListener implements CartoonView.OnCoverClickListener {

        /**
         * A cover tap opens TxtDetailActivity with "bookId" for novels or DetailActivity with
         * "mangaId" for manga, and logs the same list event in both cases.
         */
        @Override
        public void onCoverClick(int mangaId, String mangaName) {
            if (isNovel) {
                Intent detailIntent = new Intent(HomeMangaMoreActivity.this, TxtDetailActivity.class);
                detailIntent.putExtra("bookId", mangaId);
                startActivity(detailIntent);
                EventTracker.trackHomeMangaMoreList(HomeMangaMoreActivity.this);
            } else {
                Intent detailIntent = new Intent(HomeMangaMoreActivity.this, DetailActivity.class);
                detailIntent.putExtra("mangaId", mangaId);
                startActivity(detailIntent);
                EventTracker.trackHomeMangaMoreList(HomeMangaMoreActivity.this);
            }
        }
    }
}
