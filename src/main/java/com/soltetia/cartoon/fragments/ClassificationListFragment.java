/*
 * Shows one category's titles in a pull-to-refresh view: a grid of manga with ad entries when
 * isNovel is false, otherwise a list of books, and the adapter's bottom listener drives paging.
 * onCreate reads the arguments set by newInstance, then onCreateView builds one of the two
 * layouts. Each layout first looks in ClassificationState's cache under the id/type/sort key and
 * calls the API only when nothing is cached there. The shared FootView's state gates loading: an
 * empty page puts it in error to stop paging, and a refresh resets it first. Grid pages get ads
 * inserted, duplicates removed and counts trimmed to a multiple of three, with leftovers parked in
 * pendingEntities for the next page.
 */
package com.soltetia.cartoon.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.TxtDetailActivity;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.MangaGridAdapter;
import com.soltetia.cartoon.adapter.book.BookEntityAdapter;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.BookBean;
import com.soltetia.cartoon.bean.HomeMangaMoreBean;
import com.soltetia.cartoon.bean.HomeMangaMoreResultBean;
import com.soltetia.cartoon.common.analytics.AdStatistics;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.GridViewWithHeaderAndFooter;
import com.soltetia.cartoon.entity.AdEntity;
import com.soltetia.cartoon.entity.GetSearchBookEntity;
import com.soltetia.cartoon.entity.HomeMangaMoreResultEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.manga.ClassificationState;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类详情页面
 */

public class ClassificationListFragment extends Fragment {
      /**
       * Category id, type and sort come from the arguments. They are sent with every page request
       * and form the cache key, so id 5, type 2, sort 1 caches under "id5_type2_sort1".
       */
      private int categoryId;
      private int categoryType;
      private int sortType;
      /**
       * Chooses the layout in onCreateView: true builds the book list, false the manga grid.
       * Fields belonging to the other mode are never assigned and stay null.
       */
      private boolean isNovel;
      private SwipeToLoadLayout swipeLayout;
      private GridViewWithHeaderAndFooter gridView;
      private MangaGridAdapter gridAdapter;
      private ListView listView;
      /**
       * One footer serves both modes, and its state doubles as the load gate. Loading blocks
       * overlapping requests, and error marks the end of data and blocks further paging until a
       * refresh resets it.
       */
      private FootView footView;
      private BookEntityAdapter listAdapter;
      /**
       * Grid entries held back so the shown count stays a multiple of three. They are counted into
       * the next start offset and put in front of the next page by alignGridRows, or flushed into
       * the adapter when an empty page ends the data.
       */
      private List<HomeMangaMoreResultEntity> pendingEntities = new ArrayList<>();
      /**
       * Optional observer; both scroll handlers check it for null on every callback.
       */
      private ScrollDirectionListener scrollListener;

      public void setScrollListener(ScrollDirectionListener scrollListener) {
          this.scrollListener = scrollListener;
      }

      /**
       * Packs the four values under the keys "id", "type", "sort" and "isNovel", which onCreate
       * reads back.
       */
      public static com.soltetia.cartoon.fragments.ClassificationListFragment newInstance(int id, int type, int sort, boolean isNovel) {

            Bundle args = new Bundle();
            args.putInt("id", id);
            args.putInt("type", type);
            args.putInt("sort", sort);
            args.putBoolean("isNovel", isNovel);
              com.soltetia.cartoon.fragments.ClassificationListFragment fragment = new com.soltetia.cartoon.fragments.ClassificationListFragment();
            fragment.setArguments(args);
            return fragment;
        }

      @Override
      public void onCreate(@Nullable Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          // Without arguments the id, type and sort each default to 1 and isNovel to false, giving
          // the grid layout.
          this.categoryId = getArguments() != null ? getArguments().getInt("id") : 1;
          this.categoryType = getArguments() != null ? getArguments().getInt("type") : 1;
          this.sortType = getArguments() != null ? getArguments().getInt("sort") : 1;
          this.isNovel = getArguments() != null && getArguments().getBoolean("isNovel", false);

          }

      @Nullable
      @Override
      public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
          // isNovel has already been set in onCreate, which runs before this method.
          if (!isNovel) {
              return createGridView(inflater, container);
          }
          return createListView(inflater, container);
      }

      private View createListView(LayoutInflater mInflater, @Nullable ViewGroup container) {
          View rootView = mInflater.inflate(
                  R.layout.layout_classification_list, container, false);

          swipeLayout = rootView.findViewById(R.id.swipeToLoadLayout);
          // showNoMore first takes the footer out of error or idle state; otherwise the gate in
          // loadListData would skip the refresh after an empty page.
          swipeLayout.setOnRefreshListener(new OnRefreshListener() {
              @Override
              public void onRefresh() {
                  footView.showNoMore();
                  loadListData(0);
              }
          });

          listAdapter = new BookEntityAdapter(false);
          // The adapter's reported position is passed on unchanged as the start offset of the next
          // page.
          listAdapter.setOnBottomListener(new BaseListAdapter.OnBottomListener() {
              @Override
              public void onReached(int position) {
                  loadListData(position);
              }
          });

          listView = rootView.findViewById(R.id.swipe_target);
          footView = new FootView(getContext());
          footView.setPadding(0, 0, 0, (int) getResources().getDimension(com.yingqidm.pay.R.dimen.space_44));
          listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                  // 减去列表头部
                  final int tmpPos = pos - 1;
                  // Position 0 is the header and becomes -1, and the footer falls past the last
                  // item; both fail the range check and are ignored.
                  if (listAdapter == null || !StringUtils.isInRange(tmpPos, listAdapter.getCount())) {
                      return;
                  }
                  TxtDetailActivity.start(getContext(), ((GetSearchBookEntity) listAdapter.getItem(tmpPos)).getId());
              }
          });

          listView.setOnScrollListener(new AbsListView.OnScrollListener() {

              boolean scrolling = false;
              int lastFirstVisible;
              boolean firstScroll = true;

              @Override
              public void onScrollStateChanged(AbsListView view, int scrollState) {
                  // Image loading is paused while the finger drags or the list flings and resumed
                  // once scrolling goes idle.
                  if (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                      ManhuarenApplication.getInstance().imageLoader.pause();
                      scrolling = true;
                  } else {
                      ManhuarenApplication.getInstance().imageLoader.resume();
                      scrolling = false;
                  }
              }

              @Override
              public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                  // The very first callback, fired when the list is laid out, is skipped and does
                  // not even record lastFirstVisible, so it starts from 0.
                  if (!firstScroll) {
                      // Direction is reported only once the first visible row is past index 2, so
                      // small moves near the top stay silent. A growing index reports true, a
                      // shrinking one false.
                      if (firstVisibleItem > 2) {
                          if (firstVisibleItem > lastFirstVisible) {
                              if (scrollListener != null) {
                                  scrollListener.onScrollDirectionChanged(true);
                              }
                          } else if (firstVisibleItem < lastFirstVisible) {
                              if (scrollListener != null) {
                                  scrollListener.onScrollDirectionChanged(false);
                              }
                          }
                      }
                      // Updated on every callback after the first, including those under the
                      // threshold, so the next comparison uses the latest position.
                      lastFirstVisible = firstVisibleItem;
                  }
                  firstScroll = false;
              }
          });

          // Header and footer are added before setAdapter, which older ListView versions require.
          View headView = mInflater.inflate(R.layout.view_header_classification, null);
          listView.addHeaderView(headView);
          listView.addFooterView(footView);
          listView.setAdapter(listAdapter);
          // A cached list for the same key is shown without any request; only a missing entry
          // triggers loading from offset 0.
          List<GetSearchBookEntity> listCache = ClassificationState.listCache
                  .get("id" + categoryId + "_type" + categoryType + "_sort" + sortType);
          if (listCache == null) {
              loadListData(0);
          } else {
              // An empty cached list means the earlier load ended with no books, so the error
              // footer is restored to keep loadListData from running again.
              if (StringUtils.isEmptyList(listCache)
                      && footView != null) {
                  footView.showError();
                  footView.setVisibility(View.VISIBLE);
              }
              listAdapter.addData(listCache);
          }

          return rootView;
      }

      /**
       * 网络请求数据
       *
       * @param start
       */
      private void loadListData(final int start) {

          // Returns when a request is already running or the data has ended. Pull-to-refresh
          // clears the error state before calling here.
          if (footView == null || footView.isError() || footView.isLoading()) {
              return;
          }
          if (footView != null) {
              footView.showLoading();
          }

          // Requests 20 books starting at start for the current category.
          ApiRequests.getBookCategoryBooks(start, 20, categoryId, categoryType, sortType, new MHRCallbackListener<HomeMangaMoreBean>() {
              @Override
              public void onSuccess(HomeMangaMoreBean result) {
                  if (result == null) {
                      return;
                  }
                  // An empty page marks the end: the footer goes to error, which stops further
                  // paging, and what the adapter already holds is cached.
                  if (StringUtils.isEmptyList(result.getBooks())) {
                      if (footView != null) {
                          footView.showError();
                          footView.setVisibility(View.VISIBLE);
                          ClassificationState.listCache.put(
                                  "id" + categoryId + "_type" + categoryType + "_sort" + sortType
                                  , listAdapter.getData());
                      }
                      return;
                  }
                  List<GetSearchBookEntity> genreBookList = new ArrayList<>();
                  for (BookBean temp : result.getBooks()) {
                      genreBookList.add(new GetSearchBookEntity(temp));
                  }
                  // Offset 0 comes from the first load or a refresh, so the new page replaces the
                  // old data instead of appending to it.
                  if (start <= 0) {
                      listAdapter.clearData();
                  }

                  if (genreBookList != null && genreBookList.size() > 0) {
                      listAdapter.addData(genreBookList);
                      if (footView != null) {
                          footView.showNoMore();
                      }
                  } else if (footView != null) {
                      footView.showError();
                  }

                  // The cache is rewritten after every page, so a rebuilt view restores everything
                  // loaded so far.
                  ClassificationState.listCache.put(
                          "id" + categoryId + "_type" + categoryType + "_sort" + sortType
                          , listAdapter.getData());

              }

              @Override
              public void onCustomException(String code, String msg) {
                  // Idle clears the loading flag, so the next time the bottom is reached the same
                  // page is requested again.
                  if (footView != null) {
                      footView.showIdle();
                  }
              }

              @Override
              public void onFailure(HttpException error) {
                  if (footView != null) {
                      footView.showIdle();
                  }
              }

              @Override
              public void onOver() {
                  // Stops the pull-to-refresh spinner once the callback signals the request is
                  // over.
                  if (swipeLayout != null) {
                      swipeLayout.setRefreshing(false);
                  }
              }
          });

      }


      /**
       * 网络请求数据
       *
       * @param start
       */
      private void loadGridData(final int start) {
          // Same gate as loadListData: nothing runs while loading or after the data has ended.
          if (footView == null || footView.isError() || footView.isLoading()) {
              return;
          }
          if (footView != null) {
              footView.showLoading();
          }

          // Requests 18 manga per page, a multiple of three.
          ApiRequests.getMangaCategoryMangas(start, 18, categoryId, categoryType, sortType, new MHRCallbackListener<HomeMangaMoreBean>() {
              @Override
              public void onSuccess(HomeMangaMoreBean result) {
                  if (result == null) {
                      return;
                  }
                  if (StringUtils.isEmptyList(result.getMangas())) {
                      if (footView != null) {
                          // No further page will complete the row, so held-back entries are shown
                          // now rather than lost.
                          if (!StringUtils.isEmptyList(pendingEntities)) {
                              gridAdapter.addData(pendingEntities);
                              pendingEntities.clear();
                          }
                          footView.showError();
                          footView.setVisibility(View.VISIBLE);
                          ClassificationState.gridCache.put(
                                  "id" + categoryId + "_type" + categoryType + "_sort" + sortType
                                  , gridAdapter.getData());
                      }
                      return;
                  }
                  ArrayList<HomeMangaMoreResultEntity> genreMangaList = new ArrayList<>();
                  for (HomeMangaMoreResultBean temp : result.getMangas()) {
                      genreMangaList.add(new HomeMangaMoreResultEntity(temp));
                  }

                  // Ad entries are inserted before alignment, so they count toward the multiple of
                  // three.
                  AdEntity adEntity = new AdEntity(result.getComicListAd());
                  insertAds(adEntity, genreMangaList);

                  // On the first page or a refresh, entries held back from the old data no longer
                  // belong and are dropped with it.
                  if (start <= 0) {
                      gridAdapter.clearData();
                      pendingEntities.clear();
                  }
                  // Takes the footer out of loading before alignGridRows reads its error state.
                  if (footView != null) {
                      footView.showNoMore();
                  }
                  // Must run before addData: it may move trailing entries of both the current
                  // adapter list and the new page into pendingEntities.
                  alignGridRows(gridAdapter.getData(), genreMangaList);

                  gridAdapter.addData(genreMangaList);
                  ClassificationState.gridCache.put(
                          "id" + categoryId + "_type" + categoryType + "_sort" + sortType
                          , gridAdapter.getData());
              }

              @Override
              public void onCustomException(String code, String msg) {
                  if (footView != null) {
                      footView.showIdle();
                  }
              }

              @Override
              public void onFailure(HttpException error) {
                  if (footView != null) {
                      footView.showIdle();
                  }
              }

              @Override
              public void onOver() {
                  if (swipeLayout != null) {
                      swipeLayout.setRefreshing(false);
                  }
              }
          });

      }

      private View createGridView(LayoutInflater mInflater, @Nullable ViewGroup container) {
          View rootView = mInflater.inflate(
                  R.layout.layout_classification_grid, container, false);
          swipeLayout = rootView.findViewById(R.id.swipeToLoadLayout);
          swipeLayout.setOnRefreshListener(new OnRefreshListener() {
              @Override
              public void onRefresh() {
                  footView.showNoMore();
                  loadGridData(0);
              }
          });

          gridView = rootView.findViewById(R.id.swipe_target);
          View headView = mInflater.inflate(R.layout.view_header_classification, null);
          gridView.addHeaderView(headView);
          footView = new FootView(getContext());
          footView.setPadding(0, 0, 0, (int) getResources().getDimension(com.yingqidm.pay.R.dimen.space_44));
          // sortType picks the adapter's label and flags; only sort 3 passes false as the third
          // argument.
          if (sortType == 0) {
              gridAdapter = new MangaGridAdapter(getContext(), true, true, "热门");
          } else if (sortType == 1) {
              gridAdapter = new MangaGridAdapter(getContext(), true, true, "更新");
          } else if (sortType == 2) {
              gridAdapter = new MangaGridAdapter(getContext(), true, true, "新上架");
          } else if (sortType == 3) {
              gridAdapter = new MangaGridAdapter(getContext(), true, false, "已完结");
          }
          gridAdapter.setShowUpdateTime(true);
          gridView.addFooterView(footView);
          gridView.setAdapter(gridAdapter);
          gridAdapter.setOnBottomListener(new BaseListAdapter.OnBottomListener() {
              @Override
              public void onReached(int position) {
                  // Only manga entries (view type 0) are counted, since ads are not part of the
                  // server's paging. For example, 16 manga plus 2 ads shown and 2 pending gives a
                  // start of 16 + 2 = 18.
                  int pos = 0;
                  for (HomeMangaMoreResultEntity entity: gridAdapter.getData()) {
                      if (entity.getViewType() == 0) {
                          pos++;
                      }
                  }
                  final int realStart = pos + pendingEntities.size();
                  loadGridData(realStart);
              }
          });
          gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  HomeMangaMoreResultEntity listData = (HomeMangaMoreResultEntity) gridAdapter.getItem(position);
                  if (listData == null) {
                      return;
                  }

                  // Only manga entries open the detail page with their mangaId; ad entries (view
                  // type 1) do nothing here.
                  if (listData.getViewType() == 0) {
                      Intent intent = new Intent(getContext(), DetailActivity.class);
                      intent.putExtra("mangaId", listData.getMangaId());
                      getContext().startActivity(intent);
                  }
              }
          });

          gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

              int lastFirstVisible;
              boolean firstScroll = true;

              @Override
              public void onScrollStateChanged(AbsListView view, int scrollState) {
                  if (gridAdapter == null) {
                      return;
                  }
              }

              @Override
              public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                  if (!firstScroll) {
                      // Same direction logic as the book list, but the threshold is index 3
                      // instead of 2.
                      if (firstVisibleItem > 3) {
                          if (firstVisibleItem > lastFirstVisible) {
                              if (scrollListener != null) {
                                  scrollListener.onScrollDirectionChanged(true);
                              }
                          } else if (firstVisibleItem < lastFirstVisible) {
                              if (scrollListener != null) {
                                  scrollListener.onScrollDirectionChanged(false);
                              }
                          }
                      }
                      lastFirstVisible = firstVisibleItem;
                  }
                  firstScroll = false;
              }
          });

          // As in the list mode, a cached grid is shown directly and only a missing entry triggers
          // a load from offset 0.
          List<HomeMangaMoreResultEntity> gridCache = ClassificationState.gridCache
                  .get("id" + categoryId + "_type" + categoryType + "_sort" + sortType);
          if (gridCache == null) {
              loadGridData(0);
          } else {
              if (StringUtils.isEmptyList(gridCache)
                      && footView != null) {
                  footView.showError();
                  footView.setVisibility(View.VISIBLE);
              }
              gridAdapter.addData(gridCache);
          }
          return rootView;
      }

      /**
       * 过滤掉列表中已有的书籍，没有适配器时返回 null
       *
       * @param books
       */
      private List<GetSearchBookEntity> filterNewBooks(List<GetSearchBookEntity> books) {
          // Compares each incoming id against every book the adapter holds and keeps only
          // unmatched ones; an empty input gives an empty list.
          List<GetSearchBookEntity> newBooks = new ArrayList<>();
          if (listAdapter != null) {
              List<GetSearchBookEntity> oldBooks = listAdapter.getData();
              for (GetSearchBookEntity book : books) {
                  boolean exists = false;
                  int bookId = book.getId();
                  for (GetSearchBookEntity oldBook : oldBooks) {
                      if (bookId == oldBook.getId()) {
                          exists = true;
                          break;
                      }
                  }
                  if (!exists) {
                      newBooks.add(book);
                  }
              }
              return newBooks;
          }
          return null;
      }

      /**
       * gridView 广告数据插入
       *
       * @param adEntity
       * @param genreMangaList
       */
      private void insertAds(AdEntity adEntity, ArrayList<HomeMangaMoreResultEntity> genreMangaList) {
          // Runs only when there are index positions, ads and manga; AdStatistics.arrangeAds is
          // called on the positions and ads before insertion.
          if (adEntity == null) {
              return;
          }
          if (adEntity.getAdIndexPosition() != null
                  && adEntity.getAdIndexPosition().length > 0
                  && !StringUtils.isEmptyList(adEntity.getAds())
                  && !StringUtils.isEmptyList(genreMangaList)) {
              AdStatistics.arrangeAds(adEntity.getAdIndexPosition(), adEntity.getAds());


              // Entries already marked as ads are counted first; the loop starts at that index and
              // uses the count to shift later insertions.
              int adCount = 0;
              for (HomeMangaMoreResultEntity temp : genreMangaList) {
                  if (temp.getViewType() == 1) {
                      adCount++;
                  }
              }
              int i = adCount;
              for (; i < adEntity.getAdIndexPosition().length; i++) {
                  //逐个插入广告
                  if (adEntity.getAds().size() > i) {
                      AdEntity.Ad ad = adEntity.getAds().get(i);
                      HomeMangaMoreResultEntity mangaBannerBean = new HomeMangaMoreResultEntity();
                      mangaBannerBean.setAd(ad);
                      mangaBannerBean.setViewType(1);
                      // Index positions are 1-based and clamped at 0. With positions [3, 7], two
                      // ads and 10 manga, the first ad goes to index 2 and the list grows to 11.
                      // The second goes to 6 + 1 = 7.
                      int pos = adEntity.getAdIndexPosition()[i] - 1;
                      if (pos < 0) pos = 0;
                      int realPos = pos + adCount;
                      // A position past the end of the list is skipped, but adCount still grows,
                      // so every later ad is shifted by it.
                      if (realPos < genreMangaList.size()) {
                          genreMangaList.add(realPos, mangaBannerBean);
                      }
                      adCount++;
                  }

              }
          }

      }

      /**
       * Moves the entry at index from dst into pendingEntities, appending it at the end; an index
       * that StringUtils.isInRange rejects for dst's size is a no-op.
       */
      private void moveEntityToPending(List<HomeMangaMoreResultEntity> dst, int index) {
          if (StringUtils.isInRange(index, dst.size())) {
              HomeMangaMoreResultEntity entity = dst.get(index);
              pendingEntities.add(entity);
              dst.remove(entity);
          }
      }

      /**
       * Keeps the combined count of origin (the adapter's current data) and target (the new page)
       * at a multiple of three by moving up to two trailing entries into pendingEntities.
       * Duplicates are removed first.
       */
      private void alignGridRows(List<HomeMangaMoreResultEntity> origin, ArrayList<HomeMangaMoreResultEntity> target) {
          // With nothing shown yet, target alone is trimmed. For example, 20 entries leave 20 % 3
          // = 2, so the last two move to pending and 18 remain.
          if (StringUtils.isEmptyList(origin) || StringUtils.isEmptyList(target)) {
              if (!StringUtils.isEmptyList(target)) {
                  int more = target.size() % 3;
                  if (more == 1) {// 少1个
                      if (target.size() >= 1) {// 删除1个
                          moveEntityToPending(target, target.size() - 1);
                      }
                  } else if (more == 2) {//少2个
                      if (target.size() >= 2) {// 删除2个
                          moveEntityToPending(target, target.size() - 2);
                          moveEntityToPending(target, target.size() - 1);
                      }
                  }
              }
              return;
          }
          // 给对齐放前列
          target.addAll(0, pendingEntities);
          // The held-back entries now sit at the head of target, so pending is emptied to avoid
          // adding them twice.
          pendingEntities.clear();
          ArrayList<HomeMangaMoreResultEntity> removeEntities = new ArrayList<>();
          // A new entry is dropped when it is a manga (view type 0) whose mangaId already appears
          // in origin; new ad entries are never removed this way.
          for (HomeMangaMoreResultEntity newEntity : target) {
              boolean exists = false;
              for (HomeMangaMoreResultEntity oldEntity : origin) {
                  if (oldEntity == null) {
                      continue;
                  }
                  if (newEntity.getMangaId() == oldEntity.getMangaId() && newEntity.getViewType() == 0) {
                      exists = true;
                      break;
                  }
              }
              if (exists) {
                  removeEntities.add(newEntity);
              }
          }
          // Removal happens after the loop, since removing while iterating target would break the
          // for-each.
          for (HomeMangaMoreResultEntity entity : removeEntities) {
              if (target.contains(entity)) {
                  target.remove(entity);
              }
          }

          //是否加载出错
          if (!footView.isError()) {
              // For example, origin 18 and target 16 after deduplication give 34 % 3 = 1, so
              // target's last entry moves to pending and 33 remain.
              int more = (origin.size() + target.size()) % 3;
              if (more == 1) {// 少1个
                  if (target.size() >= 1) {// 删除1个
                      moveEntityToPending(target, target.size() - 1);
                  } else {
                      moveEntityToPending(origin, origin.size() - 1);
                  }
              } else if (more == 2) {//少2个
                  // The entry at size - 2 goes first; the old last then shifts down to the new
                  // size - 1. So the original last two reach pending in their original order.
                  if (target.size() >= 2) {// 删除2个
                      moveEntityToPending(target, target.size() - 2);
                      moveEntityToPending(target, target.size() - 1);
                  } else if (target.size() >= 1) {// 删除2个
                      moveEntityToPending(target, target.size() - 1);
                      moveEntityToPending(origin, origin.size() - 1);
                  } else {
                      // With no new entries, up to two trailing entries are taken from origin
                      // itself.
                      if (origin.size() >= 2) {
                          moveEntityToPending(origin, origin.size() - 2);
                      }
                      moveEntityToPending(origin, origin.size() - 1);
                  }
              }
          }
      }

      /**
       * Called with true when the first visible position has grown past the threshold and false
       * when it has shrunk.
       */
      public interface ScrollDirectionListener {
          void onScrollDirectionChanged(boolean isUp);
      }
  }
