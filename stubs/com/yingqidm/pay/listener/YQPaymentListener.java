package com.yingqidm.pay.listener;

import android.app.Activity;
import android.app.ProgressDialog;

import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.yingqidm.pay.adyen.AdyenParameter;
import com.yingqidm.pay.adyen.AdyenPayListener;
import com.yingqidm.pay.alipay.AliPayParameter;
import com.yingqidm.pay.gangupay.GanguPayParameter;
import com.yingqidm.pay.paypal.PaypalParameter;
import com.yingqidm.pay.webpay.WebPayParameter;
import com.yingqidm.pay.wxpay.WXPayParameter;

import onepaidpaymentsdk.gangutech.com.onepaidpaymentsdk.OnePaidClient;

/** Stands in for the yingqidm pay SDK's YQPaymentListener (com.yingqidm.pay.listener): the channels' steps the app confirms with its server. */
public interface YQPaymentListener extends PayResultListener {
    void onWXPaySubmitted(WXPayParameter parameter);

    void onWebPay(WebPayParameter parameter);

    void onAliPaySubmitted(AliPayParameter parameter, String notifyUri);

    void onPaypalConfirmed(PaypalParameter parameter, PaymentConfirmation confirm);

    void onGanguPaySubmitted(GanguPayParameter parameter, OnePaidClient msgOP, String tradeCode, ProgressDialog pd, Activity activity);

    void onAdyenAuthorise(AdyenParameter parameter, AdyenPayListener adyenPayListener);
}
