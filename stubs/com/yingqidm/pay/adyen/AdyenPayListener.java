package com.yingqidm.pay.adyen;

import com.yingqidm.pay.config.YQPayStatus;

/** Stands in for the yingqidm pay SDK's AdyenPayListener (com.yingqidm.pay.adyen). */
public interface AdyenPayListener {
    void onPayStatus(YQPayStatus status);

    void onRedirect(String url);
}
