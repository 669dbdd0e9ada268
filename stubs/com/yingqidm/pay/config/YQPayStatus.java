package com.yingqidm.pay.config;

/** Stands in for the yingqidm pay SDK's YQPayStatus (com.yingqidm.pay.config): what became of a payment. */
public enum YQPayStatus {
    PAY_NONE, PAY_SUCCESS, PAY_FAIL, PAY_CANCEL, PAY_SUBMIT_ORDER, PAY_AGAIN
}
