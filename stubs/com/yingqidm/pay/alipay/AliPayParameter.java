package com.yingqidm.pay.alipay;

/** Stands in for the yingqidm pay SDK's AliPayParameter (com.yingqidm.pay), which is not served: the order data handed to PayManager. */
public class AliPayParameter {
    private String title;
    private String payInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
