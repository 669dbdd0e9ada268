package com.yingqidm.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yingqidm.pay.config.YQPayStatus;
import com.yingqidm.pay.listener.PayResultListener;

/**
 * Stands in for the yingqidm pay SDK's PayManager (com.yingqidm.pay), which is not served. No
 * payment channel (web page, Alipay, WeChat, PayPal, OnePaid, Adyen) is reachable here: every
 * pay(...) answers unpaid, PAY_FAIL to the listener on the main thread, and nothing is charged.
 */
public class PayManager {
    private static PayManager instance;
    private PayResultListener listener;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void setPayListener(PayResultListener listener) {
        this.listener = listener;
    }

    public void pay(Context context, Object parameter) {
        final PayResultListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onPayStatus(YQPayStatus.PAY_FAIL);
            }
        });
    }
}
