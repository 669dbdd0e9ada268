package com.yingqidm.pay.webpay;

/** Stands in for the yingqidm pay SDK's WebPayParameter (com.yingqidm.pay), which is not served: the order data handed to PayManager. */
public class WebPayParameter {
    private java.util.HashMap<String, String> webHead;
    private boolean gonePage;
    private String title;
    private String webUrl;
    private String webCheckResult;

    public java.util.HashMap<String, String> getWebHead() {
        return webHead;
    }

    public void setWebHead(java.util.HashMap<String, String> webHead) {
        this.webHead = webHead;
    }

    public boolean getGonePage() {
        return gonePage;
    }

    public void setGonePage(boolean gonePage) {
        this.gonePage = gonePage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getWebCheckResult() {
        return webCheckResult;
    }

    public void setWebCheckResult(String webCheckResult) {
        this.webCheckResult = webCheckResult;
    }
}
