/*
 * Shows two privacy switches, for read history and for collections, as rows of a
 * BindAccountAdapter list and keeps them in step with the server and AppSettings. initData first
 * fills the rows from locally stored values, then asks the server for the current config and
 * overwrites the rows and stored values when it succeeds. Tapping a row flips its 0/1 value at
 * once and sends both values to the server. Success saves them locally, while any error flips the
 * row back. Rows are matched by their localized name strings, not by position.
 */
package com.soltetia.cartoon.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BindAccountAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.ShowMomentBean;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.entity.ThirdAccountEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.AppSettings;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.List;

public class PrivacyActivity extends BaseActivity {


    private ListView bindListView;
    private ImageView backImage;
    private TextView titleView;

    /**
     * Holds the two ThirdAccountEntity rows built in invokeIntentMethod; every handler below reads
     * and changes those same objects.
     */
    private BindAccountAdapter accountAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_account;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }


    /**
     * The adapter and its local rows have to exist before initHttpTaskList, whose success handler
     * only updates rows already in the adapter; run earlier, it would find nothing to update.
     */
    @Override
    protected void initData() {
        bindListView = (ListView) findViewById(R.id.lv_bind_aaount);
        backImage = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.str_privacy_setting));
        backImage.setImageResource(R.mipmap.icon_black_back);
        //绑定adapter
        accountAdapter = new BindAccountAdapter();
        bindListView.setAdapter(accountAdapter);
        invokeIntentMethod();
        //初始化请求任务
        initHttpTaskList();
    }

    @Override
    protected void initListeners() {
        backImage.setOnClickListener(setTitleBarColor());
        bindListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps at positions beyond the adapter's current count.
                if (accountAdapter == null || accountAdapter.getCount()<=position) {
                    return;
                }
                ThirdAccountEntity mThirdAccount = (ThirdAccountEntity) accountAdapter.getItem(position);
                // (x + 1) % 2 swaps 0 and 1: 0 becomes 1 and 1 becomes 0.
                mThirdAccount.setIsBind((mThirdAccount.getIsBind() + 1) % 2);
                accountAdapter.notifyDataSetChanged();
                // Both values are gathered from the rows after the flip, so the request carries
                // the full pair, not just the tapped switch. A value whose row name matches
                // neither string stays at 0.
                int isShowReadhirtoryMoment = 0;
                int isShowCollectMoment = 0;
                for (ThirdAccountEntity item : accountAdapter.getData()) {
                    if(item.getThirdName().equals(getString(R.string.str_privacy_read))){
                        isShowReadhirtoryMoment = item.getIsBind();
                        EventTracker.trackPrivacyReadHistory(PrivacyActivity.this,mThirdAccount.getIsBind()!=0);
                    }else if(item.getThirdName().equals(getString(R.string.str_privacy_collect))){
                        isShowCollectMoment = item.getIsBind();
                        EventTracker.trackPrivacyCollect(PrivacyActivity.this,mThirdAccount.getIsBind()!=0);
                    }
                }
                // The tapped row is passed along so a failed request can flip it back.
                updatePrivacySettings(mThirdAccount, isShowReadhirtoryMoment, isShowCollectMoment);
            }
        });
    }


    /**
     * Returns a listener that closes the screen and logs the back event; only the back icon uses
     * it.
     */
    private View.OnClickListener setTitleBarColor() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_left) {
                    finish();
                    EventTracker.trackPrivacyBack(PrivacyActivity.this);
                }
            }
        };
    }

    /**
     * Builds the rows from AppSettings, read history first and collections second, so the screen
     * shows stored values before the server answers.
     */
    private void invokeIntentMethod() {
        ArrayList<ThirdAccountEntity> account_list = new ArrayList<>();
        ThirdAccountEntity mThirdAccount1 = new ThirdAccountEntity();
        mThirdAccount1.setIsBind(AppSettings.getShowReadHistoryMoment());
        mThirdAccount1.setThirdName(getString(R.string.str_privacy_read));
        int isCollectOpen = AppSettings.getShowCollectMoment();
        ThirdAccountEntity mThirdAccount2 = new ThirdAccountEntity();
        mThirdAccount2.setIsBind(isCollectOpen);
        mThirdAccount2.setThirdName(getString(R.string.str_privacy_collect));
        account_list.add(mThirdAccount1);
        account_list.add(mThirdAccount2);
        accountAdapter.setData(account_list);
    }

    //初始化请求数据
    private void initHttpTaskList() {
        // On success each matching row takes the server's value, which is also written to
        // AppSettings. Errors only hide progress and keep the stored values.
        ApiRequests.getPrivacyConfig(new MHRCallbackListener<ShowMomentBean>() {

            @Override
            public void onPreExecute() {
                showProgress();
                super.onPreExecute();
            }

            @Override
            public void onSuccess(ShowMomentBean data) {
                hideProgress();
                if (accountAdapter != null && data != null) {
                    List<ThirdAccountEntity> itemList = accountAdapter.getData();
                    for (ThirdAccountEntity item : itemList) {
                        if(item.getThirdName().equals(getString(R.string.str_privacy_read))){
                            item.setIsBind(data.getIsShowReadhistoryMoment());
                            AppSettings.setShowReadHistoryMoment(item.getIsBind());
                        }else if(item.getThirdName().equals(getString(R.string.str_privacy_collect))){
                            item.setIsBind(data.getIsShowCollectMoment());
                            AppSettings.setShowCollectMoment(item.getIsBind());
                        }
                    }
                    accountAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCustomException(String code, String result) {
                hideProgress();

            }


            @Override
            public void onFailure(HttpException error) {
                hideProgress();

            }
        });
    }

    /**
     * 修改用户隐私配置
     *
     * @param item
     */
    private void updatePrivacySettings(final ThirdAccountEntity item, final int isShowReadhirtoryMoment, final int isShowCollectMoment) {
        // Local settings are written only after the server accepts. Both error paths undo the
        // optimistic flip on the tapped row with the same (x + 1) % 2 toggle, which restores the
        // value the row had before the tap.
        ApiRequests.modifyPrivacyConfig(isShowReadhirtoryMoment, isShowCollectMoment, new MHRCallbackListener<String>() {
            @Override
            public void onPreExecute() {
                showProgress();
                super.onPreExecute();
            }

            @Override
            public void onSuccess(String data) {
                hideProgress();
                AppSettings.setShowReadHistoryMoment(isShowReadhirtoryMoment);
                AppSettings.setShowCollectMoment(isShowCollectMoment);
            }

            @Override
            public void onCustomException(String code, String result) {
                hideProgress();
                if (null != item) {
                    item.setIsBind((item.getIsBind() + 1) % 2);
                    accountAdapter.notifyDataSetChanged();
                }
            }


            @Override
            public void onFailure(HttpException error) {
                hideProgress();
                if (null != item) {
                    item.setIsBind((item.getIsBind() + 1) % 2);
                    accountAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
