package com.yingqidm.pay.paypal;

/** Stands in for the yingqidm pay SDK's PaypalParameter (com.yingqidm.pay), which is not served: the order data handed to PayManager. */
public class PaypalParameter {
    private String environment;
    private String title;
    private String clientId;
    private String notifyUri;
    private String amount;
    private String unit;
    private String subject;
    private String tradeCode;
    private String extra;
    private String merchantName;
    private String merchantPrivacyPolicyUri;
    private String merchantUserAgreementUri;

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getNotifyUri() {
        return notifyUri;
    }

    public void setNotifyUri(String notifyUri) {
        this.notifyUri = notifyUri;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTradeCode() {
        return tradeCode;
    }

    public void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantPrivacyPolicyUri() {
        return merchantPrivacyPolicyUri;
    }

    public void setMerchantPrivacyPolicyUri(String merchantPrivacyPolicyUri) {
        this.merchantPrivacyPolicyUri = merchantPrivacyPolicyUri;
    }

    public String getMerchantUserAgreementUri() {
        return merchantUserAgreementUri;
    }

    public void setMerchantUserAgreementUri(String merchantUserAgreementUri) {
        this.merchantUserAgreementUri = merchantUserAgreementUri;
    }
}
