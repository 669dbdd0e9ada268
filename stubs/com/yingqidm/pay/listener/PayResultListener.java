package com.yingqidm.pay.listener;

import com.yingqidm.pay.config.YQPayStatus;

/** Stands in for the yingqidm pay SDK's PayResultListener (com.yingqidm.pay.listener): told how a payment ended. */
public interface PayResultListener {
    void onPayStatus(YQPayStatus status);
}
