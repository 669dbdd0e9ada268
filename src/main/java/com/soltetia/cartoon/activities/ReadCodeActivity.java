/*
 * Shows the user's reading-coupon history as two swipeable pages, one for coupons received and one
 * for coupons spent. Each page is a ListView with a spacer header, a FootView footer and an
 * empty-state image. initData builds both pages, hands them to the pager's descriptor and requests
 * the first page of each list. initListeners then hooks each adapter's bottom callback so the next
 * page is fetched, keyed by the last row's timestamp. The two lists share no state but run the
 * same cycle: the footer gates requests, each response updates the adapter, footer and empty
 * image, and tapping a row opens a topic list or a manga detail screen depending on the coupon
 * type.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.ReadingCouponAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetReadingCouponHistoryBean;
import com.soltetia.cartoon.common.utils.JumpUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.ReadCodeViewPagerWithHeadView;
import com.soltetia.cartoon.common.view.ViewPagerDescriptor;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;

/**
 * Both pages are driven by mirrored fields and mirrored methods, so a change to one list's loading
 * or click handling usually has to be repeated for the other.
 */
public class ReadCodeActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleView;
    private ReadCodeViewPagerWithHeadView viewPager;
    private ReadingCouponAdapter getAdapter;//领取
    private ReadingCouponAdapter costAdapter;//消耗
    /**
     * The footers also gate requests: loadGetCoupons and loadCostCoupons read their loading and
     * error states to decide whether a request may be sent.
     */
    private FootView getFootView;
    private FootView costFootView;
    /**
     * Both empty images start visible and are hidden only when a response finds at least one row
     * in the matching adapter.
     */
    private ImageView getEmptyView;//领取历史无数据页面
    private ImageView costEmptyView;//消耗历史无数据页面

    /**
     * Rows asked for per request; every load call in this class passes this value as pageSize.
     */
    private final static int PAGE_SIZE = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read_code;
    }

    @Override
    protected void initData() {
        backButton = (ImageView) findViewById(R.id.iv_left);
        backButton.setImageResource(R.mipmap.icon_black_back);
        backButton.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.str_readroll_title));
        viewPager = (ReadCodeViewPagerWithHeadView) findViewById(R.id.rc_viewpager);
        /**1.viewpager头部指示条*/
        ViewPagerDescriptor descriptor = viewPager.getDescriptor();
        // Titles and pages are added in the same order, received first and spent second, so each
        // title sits at the same index as its page.
        ArrayList<String> descriptors = new ArrayList<String>();
        ArrayList<View> views = new ArrayList<View>();
        descriptors.add(getResources().getString(R.string.str_readcode_viewpager_get_title));
        descriptors.add(getResources().getString(R.string.str_readcode_viewpager_cost_title));
        /**2.viewpager的获取列表子视图*/
        View viewGet = RelativeLayout.inflate(this, R.layout.view_readcode_list, null);
        ListView listGet = (ListView) viewGet.findViewById(R.id.listview);
        // Built with 0 here and with 1 for the spent list; that argument is the only difference
        // between the two adapters.
        getAdapter = new ReadingCouponAdapter(0);
        View headSpace = LayoutInflater.from(this).inflate(R.layout.listview_top_space3, null);
        getFootView = new FootView(this);
        getEmptyView = (ImageView) viewGet.findViewById(R.id.iv_no_data);
        // Made visible before any data arrives, so the page shows the empty image until a response
        // with rows hides it.
        getEmptyView.setVisibility(View.VISIBLE);
        listGet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The spacer header occupies list position 0, so adapter rows start at list
                // position 1. position - 1 maps a tapped row back to its adapter index; for
                // example, the first coupon is list position 1 and adapter item 0.
                if (null != getAdapter && null != getAdapter.getItem(position - 1)) {
                    GetReadingCouponHistoryBean.Item objItem = (GetReadingCouponHistoryBean.Item) getAdapter.getItem(position - 1);
                    // Type 0 opens the topic list built from the coupon's topic id, title and
                    // manga type. Types 1 and 2 open the manga detail page. Any other type is
                    // ignored.
                    if (objItem.getReadingCouponType() == 0) {//专题
                        JumpUtils.jumpToColumnList(ReadCodeActivity.this, 1, objItem.getTopicTypeId(),
                                objItem.getTopicTitle(), objItem.getTopicMangaType());
                    } else if (objItem.getReadingCouponType() == 1 ||
                            objItem.getReadingCouponType() == 2) {//漫画
                        Intent intent = new Intent(ReadCodeActivity.this, DetailActivity.class);
                        // The manga id under the "mangaId" key is the only data handed to
                        // DetailActivity.
                        intent.putExtra("mangaId", objItem.getMangaId());
                        startActivity(intent);
                    }
                }
            }
        });
        // Header and footer are added before setAdapter, because on platform versions before API
        // 19 ListView throws if addHeaderView is called after an adapter is set.
        listGet.addHeaderView(headSpace);
        listGet.addFooterView(getFootView);
        listGet.setAdapter(getAdapter);
        /**3.viewpager的使用卷列表子视图*/
        View viewCost = RelativeLayout.inflate(this, R.layout.view_readcode_list, null);
        ListView listCost = (ListView) viewCost.findViewById(R.id.listview);
        // The spent list is built the same way as the received list, with its own spacer, footer
        // and empty image, so nothing is shared between the two pages.
        costAdapter = new ReadingCouponAdapter(1);
        View headSpace1 = LayoutInflater.from(this).inflate(R.layout.listview_top_space3, null);
        costFootView = new FootView(this);
        costEmptyView = (ImageView) viewCost.findViewById(R.id.iv_no_data);
        costEmptyView.setVisibility(View.VISIBLE);
        listCost.addHeaderView(headSpace1);
        listCost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != costAdapter && null != costAdapter.getItem(position - 1)) {
                    // Uses the same position - 1 mapping and coupon-type dispatch as the received
                    // list, because this list also starts with a spacer header.
                    GetReadingCouponHistoryBean.Item objItem = (GetReadingCouponHistoryBean.Item) costAdapter.getItem(position - 1);
                    if (objItem.getReadingCouponType() == 0) {//专题卷
                        JumpUtils.jumpToColumnList(ReadCodeActivity.this, 1, objItem.getTopicTypeId(),
                                objItem.getTopicTitle(), objItem.getTopicMangaType());
                    } else if (objItem.getReadingCouponType() == 1 ||
                            objItem.getReadingCouponType() == 2) {//普通卷、限制阅读时间卷
                        Intent intent = new Intent(ReadCodeActivity.this, DetailActivity.class);
                        intent.putExtra("mangaId", objItem.getMangaId());
                        startActivity(intent);
                    }
                }
            }
        });
        listCost.addFooterView(costFootView);
        listCost.setAdapter(costAdapter);
        views.add(viewGet);
        views.add(viewCost);
        descriptor.setTitles(descriptors);
        descriptor.setViews(views);
        descriptor.setWidthRatio((float) 0.75);
        viewPager.setDescriptor(descriptor);
        viewPager.updateViews();
        // An empty cursor string requests the first page. Later pages pass the last row's
        // timestamp from the bottom listeners set in initListeners.
        loadGetCoupons("", PAGE_SIZE);
        loadCostCoupons("", PAGE_SIZE);
    }

    @Override
    protected void initListeners() {
        // setTitleBarColor returns the click handler that closes this screen from the back icon.
        backButton.setOnClickListener(setTitleBarColor());
        /**获取卷到底部自动加载更多*/
        getAdapter.setOnBottomListener(new BaseListAdapter.OnBottomListener() {
            @Override
            public void onReached(int position) {
                // These listeners dereference the adapters created in initData, so initData must
                // already have run. When the list reaches its end, the last adapter row supplies
                // the cursor; for example, a last row whose getGetTimestamp is 12345 requests the
                // page after "12345".
                if (null != getAdapter && null != getAdapter.getItem(getAdapter.getCount() - 1)) {
                    GetReadingCouponHistoryBean.Item objItem = (GetReadingCouponHistoryBean.Item) getAdapter.getItem(getAdapter.getCount() - 1);
                    loadGetCoupons(objItem.getGetTimestamp() + "", PAGE_SIZE);
                }
            }
        });
        /**消耗卷到底部自动加载更多*/
        costAdapter.setOnBottomListener(new BaseListAdapter.OnBottomListener() {
            @Override
            public void onReached(int position) {
                if (null != costAdapter && null != costAdapter.getItem(costAdapter.getCount() - 1)) {
                    GetReadingCouponHistoryBean.Item objItem = (GetReadingCouponHistoryBean.Item) costAdapter.getItem(costAdapter.getCount() - 1);
                    // The spent list also pages by getGetTimestamp, the same field the received
                    // list uses.
                    loadCostCoupons(objItem.getGetTimestamp() + "", PAGE_SIZE);
                }
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    /**
     * 点击事件
     */
    private View.OnClickListener setTitleBarColor() {
        // Builds the back handler rather than setting any colour. The id check makes it finish the
        // activity only when the clicked view is iv_left.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_left) {
                    ReadCodeActivity.this.finish();
                }
            }
        };
    }

    /**
     * 加载获取阅读劵记录
     *
     * @param lastGetTime
     * @param pageSize
     */
    private void loadGetCoupons(String lastGetTime, int pageSize) {
        // Skips the request when there is no footer, a request is already pending, or the footer
        // is in its error state. Nothing in this class clears the error state, so after the first
        // empty response no further pages are requested for this list.
        if (null == getFootView || getFootView.isError() || getFootView.isLoading()) {
            return;
        }
        // Marking the footer as loading before the call makes the guard above drop a second
        // bottom-reach while this request is still pending.
        getFootView.showLoading();
        ApiRequests.getReadingCouponGainHistory(lastGetTime, pageSize, new MHRCallbackListener<GetReadingCouponHistoryBean>() {
            @Override
            public void onSuccess(GetReadingCouponHistoryBean bean) {
                // A page with rows is appended after the existing rows, and the footer switches to
                // its no-more state. That state is not checked by the guard, so reaching the
                // bottom again still asks for the following page.
                if (null != bean && !StringUtils.isEmptyList(bean.getItems())) {
                    if (null != getAdapter) {
                        getAdapter.addData(bean.getItems());
                        if (getAdapter.getCount() == 0) {
                            getEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            getEmptyView.setVisibility(View.GONE);
                        }
                    }
                    if (null != getFootView) {
                        getFootView.showNoMore();
                    }
                } else {
                    /*数据为空加载更多失败*/
                    if (null != getFootView) {
                        // A null bean or an empty item list lands here. The error state stops
                        // paging for this list, and the empty image stays visible only if the
                        // adapter never received a row.
                        getFootView.showError();
                    }
                    if (null != getAdapter && getAdapter.getCount() == 0) {
                        getEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        getEmptyView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCustomException(String resultCode, String message) {
                if (null != getFootView) {
                    // On a server-reported error the footer returns to idle rather than error, so
                    // the next bottom reach retries from the same cursor.
                    getFootView.showIdle();
                }
                if (null != getAdapter && getAdapter.getCount() == 0) {
                    getEmptyView.setVisibility(View.VISIBLE);
                } else {
                    getEmptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpException exception) {
                if (null != getFootView) {
                    // A network failure is handled like a server error: the footer goes idle so
                    // paging can be retried, and the empty image follows the current row count.
                    getFootView.showIdle();
                }
                if (null != getAdapter && getAdapter.getCount() == 0) {
                    getEmptyView.setVisibility(View.VISIBLE);
                } else {
                    getEmptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 加载使用阅读劵记录
     *
     * @param lastGetTime
     * @param pageSize
     */
    private void loadCostCoupons(String lastGetTime, int pageSize) {
        // Same gate as loadGetCoupons, applied to the spent list's footer, so each list pages
        // independently of the other.
        if (null == costFootView || costFootView.isError() || costFootView.isLoading()) {
            return;
        }
        costFootView.showLoading();
        ApiRequests.getReadingCouponConsumeHistory(lastGetTime, pageSize, new MHRCallbackListener<GetReadingCouponHistoryBean>() {
            @Override
            public void onSuccess(GetReadingCouponHistoryBean bean) {
                if (null != bean && !StringUtils.isEmptyList(bean.getItems())) {
                    if (null != costAdapter) {
                        costAdapter.addData(bean.getItems());
                        if (costAdapter.getCount() == 0) {
                            costEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            costEmptyView.setVisibility(View.GONE);
                        }
                    }
                    if (null != costFootView) {
                        // Same rule as the received list: after a page with rows the footer shows
                        // no-more, yet a later bottom reach still passes the guard.
                        costFootView.showNoMore();
                    }
                } else {
                    /*数据为空加载更多失败*/
                    if (null != costFootView) {
                        // An empty or null spent page puts this footer into error, which ends
                        // paging for the spent list only.
                        costFootView.showError();
                    }
                    if (null != costAdapter && costAdapter.getCount() == 0) {
                        costEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        costEmptyView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCustomException(String resultCode, String message) {
                if (null != costFootView) {
                    costFootView.showIdle();
                }
                if (null != costAdapter && costAdapter.getCount() == 0) {
                    costEmptyView.setVisibility(View.VISIBLE);
                } else {
                    costEmptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpException exception) {
                if (null != costFootView) {
                    // Idle after any failure keeps the spent list retryable on its next bottom
                    // reach.
                    costFootView.showIdle();
                }
                if (null != costAdapter && costAdapter.getCount() == 0) {
                    costEmptyView.setVisibility(View.VISIBLE);
                } else {
                    costEmptyView.setVisibility(View.GONE);
                }
            }
        });
    }
}
