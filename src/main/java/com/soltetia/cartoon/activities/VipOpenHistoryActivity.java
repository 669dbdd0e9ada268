/*
 * Shows a paged list of VIP opening records fetched from the server. initData builds the list with
 * a FootView footer and requests the first page. Reaching the list bottom or tapping the footer
 * requests the next page, keyed by the last loaded record's open timestamp. The FootView state is
 * shared by every path and acts as the gate in loadHistory: a loading or error footer blocks new
 * requests, and an idle one allows a retry.
 */
package com.soltetia.cartoon.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.VipOpenHistoryAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetVipOpenHistoryBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

/**
 * VIP开通记录
 */
public class VipOpenHistoryActivity extends BaseActivity {
    private ImageView backButton,noDataImage;
    private ListView listView;
    private TextView titleView;
    private FootView footView;
    /**
     * Created lazily by invokeIntentMethod; every access goes through that method, so the list and
     * both listeners share one instance.
     */
    private VipOpenHistoryAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_open_history;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.str_open_history));
        backButton.setImageResource(R.mipmap.icon_black_back);
        backButton.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.listview);
        noDataImage = (ImageView) findViewById(R.id.iv_no_data);
        //默认先隐藏，发送请求后先判断请求到的数据，再作相应处理
        listView.setVisibility(View.GONE);
        // The no-data image stays visible until the first non-empty page arrives in loadHistory's
        // success callback.
        noDataImage.setVisibility(View.VISIBLE);
        footView = new FootView(this);
        // The footer is added before setAdapter, which older ListView versions require for footer
        // views.
        listView.addFooterView(footView);
        listView.setAdapter(invokeIntentMethod());
        // First page: an empty afterTime cursor and a page size of 10 records.
        loadHistory("",10);
        
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(setTitleBarColor());
        // Called when the adapter reports that the bottom row was reached; it loads the page after
        // the last record already shown.
        invokeIntentMethod().setOnBottomListener(new BaseListAdapter.OnBottomListener() {
            @Override
            public void onReached(int position) {
                //没有数据的时候禁止加载
                if (StringUtils.isEmptyList(invokeIntentMethod().getData())) {
                    return;
                }

                // getCount()-1 indexes getData(), so the count must match the data list size. For
                // example, if the last record has open timestamp 1500, the next request asks for
                // up to 10 records with afterTime "1500".
                long lastTimestamp = invokeIntentMethod().getData().get(invokeIntentMethod().getCount()-1).getOpenTimestamp();

                loadHistory(lastTimestamp+"",10);
            }
        });

        footView.setFootClickCallback(new FootView.OnFootClickListener() {
            @Override
            public void onFootClick() {
                // Only an idle footer accepts taps; in any other footer state the tap is ignored.
                if (!footView.isIdle()) {
                    return;
                }
                //没有数据的时候禁止加载
                if (StringUtils.isEmptyList(invokeIntentMethod().getData())) {
                    return;
                }
                long lastTimestamp = invokeIntentMethod().getData().get(invokeIntentMethod().getCount()-1).getOpenTimestamp();

                loadHistory(lastTimestamp+"",10);
            }
        });
    }

    /**
     * Returns a listener that finishes the activity for the iv_left view and ignores any other id.
     */
    private View.OnClickListener setTitleBarColor() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Creates the adapter on the first call and returns that same instance on every later call.
     */
    private VipOpenHistoryAdapter invokeIntentMethod(){
        if (adapter==null){
            adapter = new VipOpenHistoryAdapter();
        }
        return adapter;
    }

    /**
     * afterTime is the paging cursor ("" for the first page) and limit is the page size.
     */
    private void loadHistory(String afterTime, int limit){
        // The null check covers calls made before initData creates the footer.
        if(footView == null
                || footView.isLoading()
                || footView.isError()){//正在加载，或者返回无数据就不去请求了
            return;
        }

        // Set before the request is sent, so a second trigger during the request stops at the
        // guard above.
        footView.showLoading();
        ApiRequests.getVipOpenHistory(afterTime, limit,new MHRCallbackListener<GetVipOpenHistoryBean>() {
            /**
             * 加载数据成功回调
             *
             * @param result  返回的数据
             */
            @Override
            public void onSuccess(GetVipOpenHistoryBean result , boolean isFromCache) {
                if(result == null
                        || StringUtils.isEmptyList(result.getVipOpenHistories())) {
                    // A missing or empty page puts the footer in error state, and the guard above
                    // then turns away every later call.
                    if(footView!=null) footView.showError();
                } else {
                    // Appends the page, so earlier pages stay in the list.
                    invokeIntentMethod().addData(result.getVipOpenHistories());


                    if(footView!=null) footView.showNoMore();
                    listView.setVisibility(View.VISIBLE);
                    noDataImage.setVisibility(View.GONE);
                }
            }

            /**
             * 返回结果错误回调
             *
             * @param errCode   错误码
             * @param errMsg    错误信息
             */
            @Override
            public void onCustomException(String errCode, String errMsg) {
                // Resetting to idle lets the next bottom reach or footer tap retry with the same
                // cursor.
                if(footView!=null) footView.showIdle();
            }

            /**
             * 加载数据失败回调
             *
             * @param error  错误
             */
            @Override
            public void onFailure(HttpException error) {
                if(footView!=null) footView.showIdle();
            }
        });
    }
}
