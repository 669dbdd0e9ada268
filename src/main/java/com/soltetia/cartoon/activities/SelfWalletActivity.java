/*
 * Shows the wallet screen: a list header holding the manga coin and gift coin balances, followed
 * by a fixed menu built by invokeIntentMethod. The balance is fetched on every onResume through
 * setTitleBarColor. Its callback supplies the GetBalanceBean saved by AppSettings under a key made
 * from the anonymous user id, stores any pre-success result under the same key, and fills the
 * header in onSuccess. One click listener routes the back button, recharge and gift coin intro by
 * view id. Menu rows route by their content string id to the history, purchased and read-code
 * screens, with positions shifted by one for the header.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.SelfMenuAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetBalanceBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.SelfListEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.pay.PaymentLauncher;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;

/**
 * @Description 我的--我的钱包页面
 */
public class SelfWalletActivity extends BaseActivity {
    //标题区控件
    private ImageView ivLeft;                   //左侧图标【返回】
    private TextView tvTitle;                  //中间标题

    //内容区控件
    private TextView tvCybAmount;               //漫画币金额
    private TextView tvGbAmount;                //赠币金额
    private TextView tvGoRecharge;              //前往充值
    private TextView tvGbIntro;                 //赠币说明
    private ListView lvContent;                 //正文内容【listview】
    //类控件
    private SelfMenuAdapter walletAdapter;      //适配器

    /**
     * 加载
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_self_wallet;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        ivLeft = (ImageView) this.findViewById(R.id.iv_left);
        tvTitle = (TextView) this.findViewById(R.id.tv_title);

        {
            //初始化左侧栏
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(R.string.str_self_wallet);
            ivLeft.setImageResource(R.mipmap.icon_black_back);
        }

        lvContent = (ListView) findViewById(R.id.lv_content);
        //设置适配器
        walletAdapter = new SelfMenuAdapter(SelfWalletActivity.class.getSimpleName());
        //头部信息
        View headLayout = LayoutInflater.from(SelfWalletActivity.this).inflate(R.layout.item_self_wallet_head, null);
        tvCybAmount = (TextView) headLayout.findViewById(R.id.tv_cyb_amount);
        tvGbAmount = (TextView) headLayout.findViewById(R.id.tv_gb_amount);
        tvGoRecharge = (TextView) headLayout.findViewById(R.id.tv_go_recharge);
        tvGbIntro = (TextView) headLayout.findViewById(R.id.tv_gb_intro);
        // Both balances show "0" until the balance request's onSuccess replaces them.
        tvCybAmount.setText("0");
        tvGbAmount.setText("0");
        // The header takes list position 0, which is why the item click handler subtracts one.
        lvContent.addHeaderView(headLayout);
        //载入底部区域数据
        walletAdapter.setData(invokeIntentMethod());
        lvContent.setAdapter(walletAdapter);
    }

    /**
     * 事件监听
     */
    @Override
    protected void initListeners() {
        ivLeft.setOnClickListener(initHttpTaskList());
        tvGbIntro.setOnClickListener(initHttpTaskList());
        tvGoRecharge.setOnClickListener(initHttpTaskList());
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the first menu row gives position 1 and index 0, while a tap on the
                // header gives -1 and fails the range check.
                int positions = position - 1;
                if (walletAdapter != null && walletAdapter.getCount() > positions && positions >= 0) {
                    SelfListEntity selfListEntity = (SelfListEntity) walletAdapter.getItem(positions);
                    if (selfListEntity == null) return;
                    // Rows are matched by their content string resource id rather than their
                    // position; the three history rows open CostHistoryActivity with costType 0, 1
                    // and 2.
                    if (selfListEntity.getContentId() == R.string.str_cost_history_top_up) {
                        Intent intent = new Intent(SelfWalletActivity.this, CostHistoryActivity.class);
                        intent.putExtra("costType", 0);
                        startActivity(intent);
                    } else if (selfListEntity.getContentId() == R.string.str_cost_history_cost) {
                        Intent intent = new Intent(SelfWalletActivity.this, CostHistoryActivity.class);
                        intent.putExtra("costType", 1);
                        startActivity(intent);
                    } else if (selfListEntity.getContentId() == R.string.str_cost_history_gb) {
                        Intent intent = new Intent(SelfWalletActivity.this, CostHistoryActivity.class);
                        intent.putExtra("costType", 2);
                        startActivity(intent);
                    } else if (selfListEntity.getContentId() == R.string.str_title_had_pay) {
                        Intent intent = new Intent(SelfWalletActivity.this, HadPayActivity.class);
                        startActivity(intent);
                    } else if (selfListEntity.getContentId() == R.string.str_read_code) {
                        Intent intent = new Intent(SelfWalletActivity.this, ReadCodeActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, so the balances are fetched again
        // after any screen opened from here closes.
        setTitleBarColor();
    }

    // 请求钱包余额，先读缓存，返回后刷新金额显示
    private void setTitleBarColor() {
        ApiRequests.getWalletBalance(new MHRCallbackListener<GetBalanceBean>() {
            @Override
            public GetBalanceBean onAsyncPreRequest() {
                // The key joins "getBalance_" with the anonymous user id; for id 7 it is
                // getBalance_7.
                return (GetBalanceBean) AppSettings.getSerializable("getBalance_" + UserSession.getAnonUserId());
            }

            @Override
            public void onAsyncPreSuccess(GetBalanceBean result) {
                // Saved under the same key that onAsyncPreRequest reads.
                AppSettings.saveSerializable(result, "getBalance_" + UserSession.getAnonUserId());
            }

            @Override
            public void onSuccess(GetBalanceBean result) {
                if (result == null) return;
                // Each balance is cast to int before display, so any fractional part is dropped.
                tvCybAmount.setText(StringUtils.toStringOrEmpty(Integer.valueOf((int) result.getMangaCoinBalance())));
                tvGbAmount.setText(StringUtils.toStringOrEmpty(Integer.valueOf((int) result.getGiftCoinBalance())));
                // With an empty title the intro view is hidden, and with any other title it shows
                // the text; tapping it opens the gift coin history.
                if (StringUtils.isEmptyString(result.getGiftCoinDetailsTitle())) {
                    tvGbIntro.setVisibility(View.GONE);
                } else {
                    tvGbIntro.setVisibility(View.VISIBLE);
                    tvGbIntro.setText(StringUtils.toStringOrEmpty((Object) result.getGiftCoinDetailsTitle()));
                }
            }

            // Errors change nothing, so the header keeps "0" or the amounts from an earlier
            // success.
            @Override
            public void onCustomException(String errorCode, String errorMessage) {
            }

            @Override
            public void onFailure(HttpException error) {
            }
        });
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    /**
     * 设置数据信息
     */
    private ArrayList<SelfListEntity> invokeIntentMethod() {
        //列表集合
        ArrayList<SelfListEntity> mHomeList1 = new ArrayList<SelfListEntity>();

        {
            SelfListEntity selfListEntity = new SelfListEntity();
            // lineType runs 0 for the first row, 1 for the middle rows and 2 for the last row.
            selfListEntity.setLineType(0);
            selfListEntity.setIconId(R.mipmap.icon_w_history_top_up);
            selfListEntity.setContentId(R.string.str_cost_history_top_up);
            mHomeList1.add(selfListEntity);


            SelfListEntity selfListEntity1 = new SelfListEntity();
            selfListEntity1.setLineType(1);
            selfListEntity1.setIconId(R.mipmap.icon_w_history_cost);
            selfListEntity1.setContentId(R.string.str_cost_history_cost);
            mHomeList1.add(selfListEntity1);


            SelfListEntity selfListEntity2 = new SelfListEntity();
            selfListEntity2.setLineType(1);
            selfListEntity2.setIconId(R.mipmap.icon_w_history_gb);
            selfListEntity2.setContentId(R.string.str_cost_history_gb);
            mHomeList1.add(selfListEntity2);

            SelfListEntity selfListEntity3 = new SelfListEntity();
            selfListEntity3.setLineType(1);
            // The read-code row is given an icon id of 0, unlike the other rows.
            selfListEntity3.setIconId(0);
            selfListEntity3.setContentId(R.string.str_read_code);
            mHomeList1.add(selfListEntity3);

            SelfListEntity selfListEntity4 = new SelfListEntity();
            selfListEntity4.setLineType(2);
            selfListEntity4.setIconId(R.mipmap.icon_w_hadpay);
            selfListEntity4.setContentId(R.string.str_title_had_pay);
            mHomeList1.add(selfListEntity4);
        }

        return mHomeList1;
    }

    /**
     * 处理用户点击事件
     */
    @NonNull
    private View.OnClickListener initHttpTaskList() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gift coin intro opens the same CostHistoryActivity screen with costType 2 as
                // the gift coin menu row.
                int viewId = v.getId();
                if (viewId == R.id.iv_left) {
                    //返回按钮
                    finish();
                } else if (viewId == R.id.tv_go_recharge) {
                    PaymentLauncher.startRecharge(SelfWalletActivity.this);
                } else if (viewId == R.id.tv_cyb_amount_tip) {
                    openWebPage("http://www.help-site.example/cyb/");
                } else if (viewId == R.id.tv_gb_amount_tip) {
                    openWebPage("http://www.help-site.example/zb/");
                } else if (viewId == R.id.tv_gb_intro) {
                    Intent intent = new Intent(SelfWalletActivity.this, CostHistoryActivity.class);
                    intent.putExtra("costType", 2);
                    startActivity(intent);
                }
            }
        };
    }

    private void openWebPage(String url) {
        // The url goes to the in-app web screen as webAdUrl, with webType 3.
        Intent webIntent = new Intent(SelfWalletActivity.this, MHRWebActivity.class);
        webIntent.putExtra("webType", 3);      //链接类型
        webIntent.putExtra("webAdUrl", url);            //链接参数值
        startActivity(webIntent);
    }
}
