/*
 * Shows the recharge screen: it loads pay channels and their goods from the server, lists them in
 * a RechargeAdapter, and opens a web payment for the selected goods when the adapter reports a
 * confirm. initData registers payListener with PaymentLauncher before loading, so that channel
 * status reaches this screen. onConfirmPay builds the order and encrypts it into the pay URL.
 * payListener sets the shared paid flag on success, and onDestroy reads that flag to report
 * success or failure to PaymentLauncher's callback before clearing it.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.soltetia.cartoon.adapter.RechargeAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetRechargeInfoBean;
import com.soltetia.cartoon.bean.RechargeInfoBean;
import com.soltetia.cartoon.common.utils.RsaUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.recyclerview.base.MyLinearLayoutManager;
import com.soltetia.cartoon.entity.RechargeEntry;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.api.ApiUrls;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.pay.PaymentLauncher;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.core.RequestParams;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;
import com.yingqidm.pay.adyen.AdyenParameter;
import com.yingqidm.pay.adyen.AdyenPayListener;
import com.yingqidm.pay.alipay.AliPayParameter;
import com.yingqidm.pay.config.YQPayStatus;
import com.yingqidm.pay.gangupay.GanguPayParameter;
import com.yingqidm.pay.listener.YQPaymentListener;
import com.yingqidm.pay.paypal.PaypalParameter;
import com.yingqidm.pay.webpay.WebPayParameter;
import com.yingqidm.pay.wxpay.WXPayParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.app.Activity;
import android.app.ProgressDialog;

import onepaidpaymentsdk.gangutech.com.onepaidpaymentsdk.OnePaidClient;

/**
 * Buy manga coins (started by PaymentLauncher.startRecharge): the pay channels and their goods
 * from wallet/v1/wallet/getRechargeInfo in RechargeAdapter; confirming opens the channel's payment
 * as MyVipActivity's web pay does (the order RSA-encrypted into the pay server's owntrade page).
 * The outcome goes to PaymentLauncher's callback when the screen closes.
 */
public class RechargeActivity extends BaseActivity implements RechargeAdapter.OnRechargeActionListener {
    /** The pay server's key for order bodies, the same as MyVipActivity's. */
    private static final String PAY_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzQAvTOu/+74XbeqaPFfzdYhRGjgjW5Agvd5XdQ0OHPA75kNpgQbpvOrxq7rNNAz62SHo0TKu2W1puUR/iDcsxomJe5r6lFJm7N/tm/Q6ViK2PtRW8G4ZonjXjytwqx9H8zsQsRuU94MnndRtza6yGdhU3H7/86yH4An9Awh+hxQIDAQAB";
    private RecyclerView recyclerView;
    private RechargeAdapter adapter;
    /**
     * Only payListener sets this, on PAY_SUCCESS, and it starts false. Closing the screen without
     * a reported success therefore calls onPayFailure in onDestroy.
     */
    private boolean paid;

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initData() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.str_self_recharge);
        ((ImageView) findViewById(R.id.iv_left)).setImageResource(R.mipmap.icon_black_back);
        recyclerView = (RecyclerView) findViewById(R.id.rlv_content);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new RechargeAdapter(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // The pay listener is registered before loading, and loading starts only after the adapter
        // exists, because onSuccess fills that adapter.
        PaymentLauncher.initPayManager(payListener);
        loadRechargeInfo();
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

    private void loadRechargeInfo() {
        ApiRequests.getRechargeInfo(new MHRCallbackListener<GetRechargeInfoBean>() {
            @Override
            public void onPreExecute() {
                showProgress();
            }

            @Override
            public void onSuccess(GetRechargeInfoBean data) {
                hideProgress();
                // A null response or an empty channel list leaves the adapter as it was. The
                // progress indicator has already been hidden by then.
                if (data == null || StringUtils.isEmptyList(data.getChannels())) {
                    return;
                }
                List<RechargeEntry> items = new ArrayList<>();
                for (RechargeInfoBean channel : data.getChannels()) {
                    RechargeEntry entry = new RechargeEntry();
                    entry.setItemType(RechargeAdapter.ITEM_TYPE.TYPE_PAY_CHANNEL);
                    entry.setPid(channel.getPid());
                    // The channel's name is the code later sent as the order's channel, while
                    // displayName is the text shown to the user.
                    entry.setChannelCode(channel.getName());
                    entry.setPayChannelName(channel.getDisplayName());
                    entry.setIconUrl(channel.getIconUrl());
                    entry.setLabelImageUrl(channel.getSubscriptImageUrl());
                    entry.setLabelText(channel.getSubscript());
                    entry.setDescriptionText(channel.getDescription());
                    entry.setGoodsList(channel.getGoods());
                    // Every entry gets the first channel's name as its selection, not its own. For
                    // example, channels [A, B] yield two entries that both have A selected, so the
                    // first channel starts out chosen.
                    entry.setSelectedChannel(data.getChannels().get(0).getName());
                    items.add(entry);
                }
                RechargeInfoBean first = data.getChannels().get(0);
                // buildItems receives the first channel's goods, name, display name, pid and
                // description, matching the selection set on every entry above. The list is then
                // replaced with the channel entries and redrawn.
                adapter.buildItems(items, first.getGoods(), first.getName(), first.getDisplayName(), first.getPid(), first.getDescription());
                adapter.clearItems();
                adapter.addItems(items);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCustomException(String code, String message) {
                hideProgress();
                // The server's error code is not used; only the message is shown.
                toast(StringUtils.toSafeString(message));
            }

            @Override
            public void onFailure(HttpException e) {
                hideProgress();
                // For a null exception, the progress indicator is hidden and no message appears.
                if (e != null) {
                    toast(StringUtils.toSafeString(e.getErrorMessage()));
                }
            }
        });
    }

    @Override
    public void onConfirmPay(RechargeEntry entry) {
        // A user type of 0 goes to login and no order is built. The user must confirm again after
        // returning.
        if (UserSession.getUserType() == 0) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        RechargeEntry goods = entry.getSelectedEntry();
        // With no goods selected on the entry, confirming does nothing.
        if (goods == null) {
            return;
        }
        // The order carries fixed deviceType, proxyType and quantity values, the entry's selected
        // channel code, the goods' id and name, and the cached user id.
        RequestParams params = new RequestParams();
        params.put("deviceType", 1);
        params.put("channel", entry.getSelectedChannel());
        params.put("proxyType", 0);
        params.put("pid", StringUtils.toSafeString(goods.getGoodsId()));
        params.put("pname", StringUtils.toSafeString(goods.getGoodsName()));
        params.put("quantity", 1);
        params.put("userId", StringUtils.toSafeString(UserSession.getCachedUserId()));
        // The price is nested as a map, so the order JSON carries it as an object holding value
        // and unit.
        HashMap<String, Object> priceMap = new HashMap<>();
        priceMap.put("value", goods.getAmount());
        priceMap.put("unit", StringUtils.toSafeString(goods.getAmountUnit()));
        params.put("price", priceMap);
        // The pay URL ends in "owntrade?" and gets the encrypted body appended as its query
        // string.
        String url = ApiUrls.payBaseUrl + "owntrade?";
        try {
            RequestParams body = new RequestParams();
            // The whole order JSON is RSA-encrypted with PAY_PUBLIC_KEY and sent as one "body"
            // parameter. If encrypting or encoding throws, the URL stays as the bare "owntrade?"
            // address and the web pay still opens with it.
            body.put("body", RsaUtils.encrypt(params.toJson(), PAY_PUBLIC_KEY));
            url += body.toQueryString();
        } catch (Exception e) {
        }
        // The selected goods' pay channel name is passed together with the built URL.
        PaymentLauncher.startWebPay(this, goods.getPayChannelName(), url, true);
    }

    @Override
    public void onRetryPay(RechargeEntry entry) {
        // A retry runs the full confirm again, building a fresh order from the entry's current
        // selection.
        onConfirmPay(entry);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is read once, after the base teardown. It is cleared even when it is null,
        // so this screen reports at most once to the callback it found.
        PaymentLauncher.PayCallback callback = PaymentLauncher.getCallback();
        if (callback != null) {
            if (paid) {
                callback.onPaySuccess();
            } else {
                callback.onPayFailure();
            }
        }
        PaymentLauncher.clearCallback();
    }

    /** One listener for every channel; a channel's own step reports back through onPayStatus. */
    private final YQPaymentListener payListener = new YQPaymentListener() {
        @Override
        public void onPayStatus(YQPayStatus status) {
            // Only PAY_SUCCESS changes state: it sets paid and calls
            // AppSettings.setPaymentInvolved. Cancel and fail only show a message, and any other
            // status is ignored.
            switch (status) {
                case PAY_SUCCESS:
                    paid = true;
                    AppSettings.setPaymentInvolved();
                    toast(getString(R.string.str_recharge_success));
                    break;
                case PAY_CANCEL:
                    toast("支付取消");
                    break;
                case PAY_FAIL:
                    toast("支付失败");
                    break;
                default:
                    break;
            }
        }

        // This hook and the ones below it are left empty, since payment here starts through
        // PaymentLauncher.startWebPay.
        @Override
        public void onWXPaySubmitted(WXPayParameter parameter) {
        }

        @Override
        public void onWebPay(WebPayParameter parameter) {
        }

        @Override
        public void onAliPaySubmitted(AliPayParameter parameter, String notifyUri) {
        }

        @Override
        public void onPaypalConfirmed(PaypalParameter parameter, PaymentConfirmation confirm) {
        }

        @Override
        public void onGanguPaySubmitted(GanguPayParameter parameter, OnePaidClient msgOP, String tradeCode, ProgressDialog pd, Activity activity) {
        }

        @Override
        public void onAdyenAuthorise(AdyenParameter parameter, AdyenPayListener adyenPayListener) {
            // An Adyen authorisation is answered at once with PAY_FAIL on the given listener, so
            // that channel never succeeds from this screen.
            if (adyenPayListener != null) {
                adyenPayListener.onPayStatus(YQPayStatus.PAY_FAIL);
            }
        }
    };
}
