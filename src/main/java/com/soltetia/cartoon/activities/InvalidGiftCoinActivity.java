/*
 * Shows a paged history of gift coins fetched from the server, appending each page to a list under
 * a title bar with a back button. initData builds the views and requests the first page with an
 * empty cursor. Later pages come from the adapter's bottom callback through invokeIntentMethod,
 * which passes the last loaded row's timestamp to loadGiftCoins as the cursor. The footer view
 * doubles as request state: loadGiftCoins refuses to start while it is loading, and the bottom
 * callback also stops once it shows an error.
 */
package com.soltetia.cartoon.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.GiftCoinHistoryAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetGiftCoinsBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.entity.GiftCoinHistoryEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;

public class InvalidGiftCoinActivity extends BaseActivity {

    private TextView titleView;
    /**
     * Number of entries asked for per request, used for the first page and every later one.
     */
    private static int pageSize = 10;
    private GiftCoinHistoryAdapter adapter;
    private ImageView noDataView;
    private ListView listView;
    private FootView footView;
    private ImageView backView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invalid_gift_coin;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backView = (ImageView) findViewById(R.id.iv_left);

        titleView.setText(getString(R.string.str_invalid_gift_coin_title));
        titleView.setVisibility(View.VISIBLE);
        backView.setImageResource(R.mipmap.icon_back);
        backView.setVisibility(View.VISIBLE);

        listView = (ListView) findViewById(R.id.listview);
        noDataView = (ImageView) findViewById(R.id.iv_no_data);
        noDataView.setImageResource(R.mipmap.icon_no_invalid_gift);
        // The no-data image starts visible and is hidden only after a response adds at least one
        // entry to the adapter.
        noDataView.setVisibility(View.VISIBLE);
        footView = new FootView(this);
        adapter = new GiftCoinHistoryAdapter();
        // The footer is attached before the adapter is set, so it sits after all history rows.
        listView.addFooterView(footView);
        listView.setAdapter(adapter);
        loadGiftCoins("", pageSize);
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(setTitleBarColor());
        adapter.setOnBottomListener(new BaseListAdapter.OnBottomListener() {
            @Override
            public void onReached(int scrollState) {
                // A non-positive scroll state is ignored; loading also waits while a request runs,
                // or after a null or empty response has put the footer in its error state.
                if (scrollState <= 0) {
                    return;
                }
                if (adapter == null
                        || footView == null
                        || footView.isLoading()
                        || footView.isError()) {
                    return;
                }
                invokeIntentMethod();
            }
        });
    }

    private View.OnClickListener setTitleBarColor() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_left) {
                    finish();
                }
            }
        };
    }

    private void invokeIntentMethod() {
        if (adapter == null) {
            return;
        }
        // The last row's timestamp becomes the string cursor for the next request, e.g. a
        // timestamp of 1500 is sent as "1500".
        GiftCoinHistoryEntity historyEntity = adapter.getItem(adapter.getCount()-1);
        String updateTime = historyEntity.getGetTimestamp() + "";
        loadGiftCoins(updateTime, pageSize);
    }

    private void loadGiftCoins(String updateTime, int pageSize) {
        if (footView == null || footView.isLoading()) {
            return;
        }

        // An empty cursor marks the first page, where the footer stays hidden; later pages show it
        // so its loading state is visible.
        if (StringUtils.isEmptyString(updateTime)) {
            footView.setVisibility(View.GONE);
        } else {
            footView.setVisibility(View.VISIBLE);
        }
        footView.showLoading();
        ApiRequests.getGiftCoins(updateTime, pageSize, 1, new MHRCallbackListener<GetGiftCoinsBean>() {
            @Override
            public void onSuccess(GetGiftCoinsBean data) {
                // A null or empty page sets the footer to error, which blocks further
                // bottom-triggered loads in the listener above.
                if (data == null
                        || StringUtils.isEmptyList(data.getGiftCoins())) {
                    if (footView != null) {
                        footView.showError();
                    }
                    return;
                }

                // Each server record is wrapped in a GiftCoinHistoryEntity before being appended
                // to the adapter.
                ArrayList<GiftCoinHistoryEntity> giftCoins = new ArrayList<>();
                for (GetGiftCoinsBean.GiftCoinHistory giftCoin : data.getGiftCoins()) {
                    giftCoins.add(new GiftCoinHistoryEntity(giftCoin));
                }

                if (adapter != null) {
                    adapter.addData(giftCoins);
                    if (adapter.getCount() <= 0){
                        noDataView.setVisibility(View.VISIBLE);
                    }else{
                        noDataView.setVisibility(View.GONE);
                    }
                }

                // Every non-empty page leaves the footer in its no-more state.
                if (footView != null) {
                    footView.showNoMore();
                }
            }

            @Override
            public void onCustomException(String errCode, String errMsg) {
                // Errors reset the footer to idle, so a later scroll to the bottom retries with
                // the same cursor, since no row was added.
                if (footView != null) {
                    footView.showIdle();
                }
            }

            @Override
            public void onFailure(HttpException e) {
                if (footView != null) {
                    footView.showIdle();
                }
            }
        });
    }

}
