/*
 * Shows one home feed page as a pull-to-refresh list. After the view is created, initViews builds
 * or reuses the adapter and shows the loading overlay. It then fills the list from
 * HomeModularBuilder.entityCache for homeType, or calls loadHomeData, whose callback parses cached
 * or network JSON, builds entities, caches them and hands them to showEntities. showEntities
 * replaces the adapter items and runs applyPendingEntries, which strips VIP-login rows for a
 * logged-in VIP user, notifies the callback and then drops it. The static needsReload flag is
 * shared by every instance, and removing plus lock coordinate ad-row removal with a posted list
 * refresh.
 */
package com.soltetia.cartoon.fragments.home;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetHomeV2Bean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.HRefreshHeaderView;
import com.soltetia.cartoon.common.view.MyRecyclerView;
import com.soltetia.cartoon.common.view.recyclerview.base.MyLinearLayoutManager;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.entity.HomeBaseEntity;
import com.soltetia.cartoon.fragments.HomeFragment;
import com.soltetia.cartoon.fragments.home.viewholder.HomeAdViewHolder;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.exception.HttpException;
import com.johnny.http.util.FastJsonTools;

import java.util.ArrayList;

public class HomeModularFragment extends Fragment {

    /**
     * Handed to the adapter in initViews through setExternalViewPager.
     */
    private ExternalViewPager viewPager;
    private MyRecyclerView recyclerView;
    private HomeModularAdapter adapter;
    /**
     * Receives scroll, header, retry and resume events; applyPendingEntries sets it to null after
     * onResumed, so later events are dropped until setCallback is called again.
     */
    private HomeModularCallback callback;
    /**
     * Kept so bindListeners can attach it again after initViews has set it through
     * setRefreshListener.
     */
    private com.aspsine.swipetoloadlayout.OnRefreshListener refreshListener;
    //显示 下拉刷新 loading的view
    private HRefreshHeaderView refreshHeader;
    private SwipeToLoadLayout swipeLayout;

    //进度圈，加载失败
    private View loadDataView, progressView, noDataView, errorRefreshView;

    private int homeType;//首页类型
    private int subType;//子类型
    /**
     * Set by the request's onOver; setEntities reads it to decide whether refreshOnEmpty goes back
     * to true.
     */
    private boolean requestOver = false; //请求是否已结束
    /**
     * True after a failed load that left the list empty, or after setEntities fills an empty list
     * once a request is over; false once a request delivers data.
     */
    private boolean refreshOnEmpty = true;
    /**
     * Only read in initViews: when set, the error overlay replaces the spinner and the flag is
     * reset.
     */
    private boolean showErrorPending = false;//是否显示网络加载失败

    /**
     * Last list shown or handed in; applyPendingEntries repopulates the adapter from it.
     */
    private ArrayList<HomeBaseEntity> entities;
    //是否需要重新填充适配器的数据
    public static boolean needsReload;
    /**
     * Kept so an adapter created later in initViews gets the same auto-play setting.
     */
    private boolean adapterFlag = false;
    /**
     * While true, the list's touch listener consumes every touch, so the user cannot scroll during
     * an item removal.
     */
    private boolean removing = false; //是否正在删除条目

    private HomeFragment homeFragment;//主fragment实例

    private Handler handler = new Handler();
    /**
     * Guards the removal in onItemRemove and the posted notification in notifyItemRemovedAt, so
     * the two never interleave.
     */
    private Object lock = new Object();

    /**
     * Both references are plain fields, not saved in the arguments Bundle, so a fragment
     * re-created by the system starts with both null.
     */
    public static HomeModularFragment newInstance(ExternalViewPager viewPager, HomeFragment homeFragment) {
        HomeModularFragment fragment = new HomeModularFragment();
        fragment.homeFragment = homeFragment;
        fragment.viewPager = viewPager;
        return fragment;
    }

    public void setCallback(HomeModularCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
        bindListeners();
    }

    protected int getLayoutId() {
        return ResourceIds.layout.frg_home_modular;
    }

    protected void initViews(View view) {
        // Makes the next applyPendingEntries repopulate the list.
        needsReload = true;
        loadDataView = view.findViewById(ResourceIds.id.ll_load_data);
        progressView = view.findViewById(ResourceIds.id.ll_progress);
        noDataView = view.findViewById(ResourceIds.id.ll_no_data);
        errorRefreshView = view.findViewById(ResourceIds.id.iv_error_refresh);
        refreshHeader = (HRefreshHeaderView) view.findViewById(ResourceIds.id.swipe_refresh_header);
        swipeLayout = (SwipeToLoadLayout) view.findViewById(ResourceIds.id.swipeToLoadLayout);
        recyclerView = (MyRecyclerView) view.findViewById(ResourceIds.id.swipe_target);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(getContext(), 1, false));
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, which freezes scrolling until
                // notifyItemRemovedAt's runnable clears removing.
                if (removing)
                    return true;
                return false;
            }
        });
        // The adapter outlives the view, so a re-created view reuses it; it prefers the activity
        // and falls back to the context.
        if (adapter == null) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                Context context = getContext();
                if (context != null)
                    adapter = new HomeModularAdapter(context);
            } else {
                adapter = new HomeModularAdapter(activity);
            }
        }
        adapter.setAutoPlay(adapterFlag);
        adapter.setClickListener(new HomeAdViewHolder.AdFallbackListener() {
            @Override
            public void onItemRemove(HomeBaseEntity entity) {
                synchronized (lock) {
                    removing = true;
                    recyclerView.stopScroll();
                    //删除此对象
                    int position = -1;
                    for (int i = 0; i < adapter.getItems().size(); i++) {//找到对象是列表中的第几位
                        // Compares by identity, so only the exact entity instance reported by the
                        // ad holder is removed, and only its first occurrence.
                        if (adapter.getItems().get(i) == entity) {
                            position = i;
                            break;
                        }
                    }
                    // A found item is removed and the runnable that clears removing is posted.
                    // Otherwise removing is cleared here, so the list does not keep swallowing touches.
                    if (position != -1) {
                        adapter.getItems().remove(position);
                        notifyItemRemovedAt(position);//可见部分的刷新
                    } else removing = false;
                }
            }
        });
        // Starting state: overlay visible with the spinner, error panel hidden.
        loadDataView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        if (showErrorPending) {
            showErrorState();
            showErrorPending = false;
        }
        adapter.setExternalViewPager(viewPager);
        recyclerView.setAdapter(adapter);
        // Entities are cached per home type; on a miss the request is made with isRefresh false,
        // so saved JSON is tried before the network.
        ArrayList<HomeBaseEntity> cachedList = HomeModularBuilder.entityCache.get(homeType);
        if (StringUtils.isEmptyList(cachedList))
            loadHomeData(homeType, false);
        else {
            showEntities(cachedList);
        }
        setRefreshListener(new com.aspsine.swipetoloadlayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh passes true, which skips the saved JSON and goes to the network.
                loadHomeData(homeType, true);
            }
        });
    }

    public void setAdapterFlag(boolean adapterFlag) {
        this.adapterFlag = adapterFlag;
        if (adapter != null)
            adapter.setAutoPlay(adapterFlag);
    }

    public boolean isEmpty() {
        // A missing adapter counts as empty.
        return adapter == null || adapter.getItemCount() <= 0;
    }


    @Override
    public void onResume() {
        super.onResume();
        applyPendingEntries();
    }

    /**
     * 存在 vip 登录条目时，重新填充列表数据
     */
    private void applyPendingEntries() {
        boolean hasVip = false;
        if (!StringUtils.isEmptyList(entities)) {
            for (HomeBaseEntity entity : entities) {
                if (entity.getItemType() == HomeModularAdapter.ITEM_TYPE.TYPE_VIP_LOGIN) {
                    hasVip = true;
                    break;
                }
            }
        }
        if (!hasVip)
            return;

        //vip 条目 - - - 逻辑
        if (needsReload) {
            if (adapter != null) {
                if (!StringUtils.isEmptyList(entities)) {
                    adapter.clearItems();
                    adapter.addItems(entities);
                }
                if (UserSession.getCachedUserId() != -1 && UserSession.getVip() != null && UserSession.getVip().getIsVip() == 1 && UserSession.getVip().getVipStatus() != 1 && !StringUtils.isEmptyList(adapter.getItems())) {
                    // Matches are collected first and removed afterwards, because removing inside
                    // the for-each would throw ConcurrentModificationException.
                    ArrayList<HomeBaseEntity> tmpList = new ArrayList<>();
                    for (HomeBaseEntity bean : adapter.getItems()) {
                        if (bean.getItemType() == HomeModularAdapter.ITEM_TYPE.TYPE_VIP_LOGIN) {
                            //记录 需要需要剔除的数据
                            tmpList.add(bean);
                        }
                    }
                    for (HomeBaseEntity bean : tmpList) {
                        adapter.getItems().remove(bean);
                    }
                }
                adapter.notifyDataSetChanged();
            }
            // Static, so this also stops other instances from repopulating until something sets it
            // again.
            needsReload = false;
        }

        if (callback != null) {
            callback.onResumed();
        }

        setListTopMargin(true);
        clearCallback();
    }

    /**
     * 更新加载的状态
     */
    private void updateLoadState() {
        // Called when a load yields nothing; an already filled list is kept and only the overlay
        // is hidden.
        if (adapter == null || StringUtils.isEmptyList(adapter.getItems())) {
            refreshOnEmpty = true;
            loadDataView.setVisibility(View.VISIBLE);
            showErrorState();
        } else
            loadDataView.setVisibility(View.GONE);
    }

    /**
     * 展示网络加载失败的情况的view
     */
    public void showErrorState() {
        // The retry icon only swaps back to the spinner when a callback exists, because the reload
        // itself is done by callback.onRetry.
        loadDataView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        errorRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRetry(HomeModularFragment.this);
                    noDataView.setVisibility(View.GONE);
                    progressView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 剔除item；-->刷新
     *
     * @param position
     */
    private void notifyItemRemovedAt(final int position) {
        // The runnable is posted to a Handler on the calling thread's looper, so the notification
        // runs after onItemRemove has released the lock. Every row from position to the end is
        // also rebound, because their positions shifted. Example: removing index 2 from 6 rows
        // notifies removal at 2, then changes at 2, 3 and 4 of the 5 left. Exceptions are
        // swallowed and removing is cleared regardless, so touches always resume.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    try {
                        adapter.notifyItemRemoved(position);
                        for (int i = position; i < adapter.getItemCount(); i++)
                            adapter.notifyItemChanged(i);
                    } catch (Exception e) {

                    }
                    removing = false;
                }
            }
        });

    }

    protected void bindListeners() {
        // setOnClickListener makes the view clickable even with a null listener, so the overlay
        // absorbs taps instead of passing them to the list below.
        loadDataView.setOnClickListener(null);
        swipeLayout.setOnRefreshListener(refreshListener);
        recyclerView.setmOffsetCallback(new MyRecyclerView.OffsetCallback() {
            @Override
            public void onOffset(int offset) {
                if (callback != null) {
                    callback.onOffsetChanged(offset);
                }
            }
        });
        refreshHeader.setmOffsetCallback(new HRefreshHeaderView.HeaderCallback() {
            @Override
            public void onPull() {
                if (callback != null) {
                    callback.onHeaderPull();
                }
            }

            @Override
            public void onRelease() {
                if (callback != null) {
                    callback.onHeaderRelease();
                }
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Scroll-up ability is reported when scrolling stops or a drag starts; the
                // settling state sends nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (callback != null) {
                        callback.onCanScrollChanged(canScrollUp());
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (callback != null) {
                        callback.onCanScrollChanged(canScrollUp());
                    }
                }
            }
        });
    }

    public boolean hasNoCallback() {
        return callback == null;
    }

    /**
     * Returns true when there is no callback or when the check throws, and false when the view is
     * gone. Direction -1 asks whether content can move toward the top. Below API 14 a positive
     * scrollY also counts.
     */
    public boolean canScrollUp() {
        if (callback == null)
            return true;
        if (recyclerView == null)
            return false;
        try {
            if (Build.VERSION.SDK_INT < 14) {
                return ViewCompat.canScrollVertically(recyclerView, -1) || recyclerView.getScrollY() > 0;
            } else {
                return ViewCompat.canScrollVertically(recyclerView, -1);
            }
        } catch (Exception e) {
            return true;
        }
    }

    public void stopRefresh() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }

    public com.aspsine.swipetoloadlayout.OnRefreshListener getRefreshListener() {
        return refreshListener;
    }

    public void setRefreshListener(com.aspsine.swipetoloadlayout.OnRefreshListener refreshListener) {
        // Stored so bindListeners can attach it when swipeLayout did not exist yet.
        this.refreshListener = refreshListener;
        if (swipeLayout != null) {
            swipeLayout.setOnRefreshListener(refreshListener);
        }
    }

    public boolean isRequestOver() {
        return requestOver;
    }

    public void setRequestOver(boolean requestOver) {
        this.requestOver = requestOver;
    }

    public int getHomeType() {
        return homeType;
    }

    public void setHomeType(int homeType) {
        this.homeType = homeType;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public boolean isRefreshOnEmpty() {
        return refreshOnEmpty;
    }

    public void setRefreshOnEmpty(boolean refreshOnEmpty) {
        this.refreshOnEmpty = refreshOnEmpty;
    }

    /**
     * The list is shown only when an adapter exists and is still empty; the stored list is
     * replaced only by a non-empty one. When both happen, applyPendingEntries runs twice, and the
     * second run skips the refill if the first cleared needsReload.
     */
    public void setEntities(ArrayList<HomeBaseEntity> entities) {
        if (adapter != null && StringUtils.isEmptyList(adapter.getItems())) {
            showEntities(entities);
            if (requestOver)
                refreshOnEmpty = true;
        }
        if (!StringUtils.isEmptyList(entities)) {
            this.entities = entities;
            applyPendingEntries();
        }
    }

    /**
     * Builds the adapter if needed and returns silently without a context. swapAdapter with true
     * removes and recycles the existing views, so every row is rebound. needsReload is set so the
     * following applyPendingEntries refills and filters VIP rows.
     */
    public void showEntities(ArrayList<HomeBaseEntity> entities) {
        if (adapter == null) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                Context context = getContext();
                if (context != null)
                    adapter = new HomeModularAdapter(context);
                else return;
            } else {
                adapter = new HomeModularAdapter(activity);
            }
        }
        if (loadDataView != null)
            loadDataView.setVisibility(View.GONE);
        adapter.clearItems();
        adapter.addItems(entities);
        if (recyclerView != null)
            recyclerView.swapAdapter(adapter, true);
        //保存数据
        needsReload = true;
        this.entities = entities;

        applyPendingEntries();
    }

    /**
     * 设置列表的上部间隔
     *
     * @param showBanner 是否留出上部间隔，true留出， 反之为0
     */
    private void setListTopMargin(boolean showBanner) {
        if (swipeLayout != null && swipeLayout.getLayoutParams() != null) {
            // The cast requires swipeLayout to sit in a RelativeLayout; with true the top margin
            // is the space_44 dimension, with false it is 0.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) swipeLayout.getLayoutParams();
            int margin = showBanner ? (int) ManhuarenApplication.getInstance().getResources().getDimension(ResourceIds.dimen.space_44) : 0;
            lp.setMargins(0, margin, 0, 0);
            swipeLayout.setLayoutParams(lp);
        }
    }


    /**
     * 清空callback
     */
    private void clearCallback() {
        callback = null;
    }


    /**
     * 加载数据
     *
     * @param type       数据类型
     * @param isRefresh  是否是刷新数据， 反之先用本地缓存的json数据
     */
    public void loadHomeData(final int type, final boolean isRefresh) {
        // 获取主页数据
        ApiRequests.getHomeByType(type, new MHRCallbackListener<GetHomeV2Bean>() {
            @Override
            public GetHomeV2Bean onAsyncPreRequest() {
                // Returning null here means no saved bean is offered for a refresh.
                if (isRefresh)
                    return null;
                // 读缓存里的首页数据
                GetHomeV2Bean bean = null;
                String result = AppSettings.getText("new_getHomeV2_" + type);
                if (!StringUtils.isEmptyString(result))
                    bean = FastJsonTools.parseObject(result, GetHomeV2Bean.class);
                return bean;
            }

            @Override
            public void onAsyncPreOriginal(String original) {
                //缓存服务器的原始数据
                AppSettings.saveText(original, "new_getHomeV2_" + type);
            }

            @Override
            public Object onAsyncCustomData(GetHomeV2Bean data, boolean isCache) {
                // A null bean becomes a null result, which onCustomData handles as a failed load.
                if (data == null)
                    return null;
                if (homeFragment != null) {
                    // isCache is forwarded so HomeFragment can tell saved data from a fresh
                    // response.
                    homeFragment.showSkipMenuDialogIfNeeded(data, isCache, type);
                }
                ArrayList<HomeBaseEntity> entities = HomeModularBuilder.buildEntities(data, type);
                HomeModularBuilder.entityCache.put(type, entities);
                return entities;
            }

            @Override
            public void onCustomData(Object customBean, boolean isCache) {
                // No entities: the error overlay appears only if nothing is listed yet.
                if (customBean == null) {
                    updateLoadState();
                    stopRefresh();
                    return;
                }
                ArrayList<HomeBaseEntity> entities = (ArrayList<HomeBaseEntity>) customBean;
                // A delivered list clears refreshOnEmpty before it is shown.
                setRefreshOnEmpty(false);
                stopRefresh();
                showEntities(entities);
            }

            @Override
            public void onFailure(HttpException e) {
                e.printStackTrace();
                updateLoadState();
                stopRefresh();
            }

            @Override
            public void onCustomException(String errorCode, String customMsg) {
                updateLoadState();
                stopRefresh();
            }

            @Override
            public void onOver() {
                setRequestOver(true);
            }
        });
    }

    /**
     * Events for the hosting screen; every call site checks for null first.
     */
    public interface HomeModularCallback {

        void onHeaderPull();

        void onHeaderRelease();

        void onRetry(HomeModularFragment fragment);

        void onOffsetChanged(int offset);

        void onResumed();

        void onCanScrollChanged(boolean canScrollUp);
    }

}
