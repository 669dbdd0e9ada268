/*
 * Chooses the title, the adapter and the request from costType once in initData. Types 0 and 1
 * share one callback and CostHistoryAdapter, while 2 uses GiftCoinHistoryAdapter and wraps each
 * record in a GiftCoinHistoryEntity. The no-data text shows for a null or empty reply and for a
 * network failure, and hides once rows arrive; errors the server reports only show a toast. Each
 * request asks for PAGE_SIZE records, and nothing loads further pages.
 */
package com.soltetia.cartoon.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.CostHistoryAdapter;
import com.soltetia.cartoon.adapter.GiftCoinHistoryAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetCostHistoryBean;
import com.soltetia.cartoon.bean.GetGiftCoinsBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.entity.GiftCoinHistoryEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;

/**
 * Wallet history by the "costType" extra: 0 top-ups (wallet/v1/wallet/getRechargeHistory),
 * 1 spending (getPayHistory), 2 gift coins (getGiftCoins, the valid ones).
 */
public class CostHistoryActivity extends BaseActivity {
    private static final int PAGE_SIZE = 20;
    private int costType;
    private ListView listView;
    private TextView noDataText;

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cost_history;
    }

    @Override
    protected void initData() {
        costType = getIntent().getIntExtra("costType", 0);
        // Any value other than 0 or 1 gets the gift-coin title. Loading uses gift coins only for
        // 2, so a value such as 5 shows the gift title over spending records.
        int title = costType == 0 ? R.string.str_cost_history_top_up : costType == 1 ? R.string.str_cost_history_cost : R.string.str_cost_history_gb;
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        listView = (ListView) findViewById(R.id.lv_content);
        noDataText = (TextView) findViewById(R.id.tv_no_data);
        if (costType == 2) {
            loadGiftCoins();
        } else {
            loadCostHistory();
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadCostHistory() {
        final CostHistoryAdapter adapter = new CostHistoryAdapter();
        // The adapter is attached before the request starts, so the list stays empty until the
        // reply arrives.
        listView.setAdapter(adapter);
        MHRCallbackListener<GetCostHistoryBean> callback = new MHRCallbackListener<GetCostHistoryBean>() {
            @Override
            public void onSuccess(GetCostHistoryBean data) {
                // A null reply and an empty list are treated alike. setData is skipped, leaving
                // the new adapter empty behind the no-data text.
                boolean empty = data == null || StringUtils.isEmptyList(data.getResult());
                noDataText.setVisibility(empty ? View.VISIBLE : View.GONE);
                if (!empty) {
                    adapter.setData(data.getResult());
                }
            }

            @Override
            public void onCustomException(String code, String message) {
                // A server-reported error leaves the no-data text as it was.
                ToastUtils.show(StringUtils.toStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                // A network failure shows the no-data text instead of an error toast.
                noDataText.setVisibility(View.VISIBLE);
            }
        };
        // 0 asks for top-ups, and every other value that reaches here, normally 1, asks for
        // spending.
        if (costType == 0) {
            // The empty first argument and PAGE_SIZE are the same for both histories.
            ApiRequests.getRechargeHistory("", PAGE_SIZE, callback);
        } else {
            ApiRequests.getPayHistory("", PAGE_SIZE, callback);
        }
    }

    private void loadGiftCoins() {
        final GiftCoinHistoryAdapter adapter = new GiftCoinHistoryAdapter();
        listView.setAdapter(adapter);
        ApiRequests.getGiftCoins("", PAGE_SIZE, 0, new MHRCallbackListener<GetGiftCoinsBean>() {
            @Override
            public void onSuccess(GetGiftCoinsBean data) {
                boolean empty = data == null || StringUtils.isEmptyList(data.getGiftCoins());
                noDataText.setVisibility(empty ? View.VISIBLE : View.GONE);
                if (empty) {
                    return;
                }
                ArrayList<GiftCoinHistoryEntity> list = new ArrayList<>();
                // This adapter takes GiftCoinHistoryEntity objects, so each raw record is wrapped
                // before setData.
                for (GetGiftCoinsBean.GiftCoinHistory giftCoin : data.getGiftCoins()) {
                    list.add(new GiftCoinHistoryEntity(giftCoin));
                }
                adapter.setData(list);
            }

            @Override
            public void onCustomException(String code, String message) {
                ToastUtils.show(StringUtils.toStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                // A network failure shows the no-data text and no toast.
                noDataText.setVisibility(View.VISIBLE);
            }
        });
    }
}
