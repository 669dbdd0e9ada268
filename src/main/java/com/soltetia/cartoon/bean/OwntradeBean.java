/*
 * Gathers the parameters of one payment order in a single mutable serializable object: string
 * fields, two int fields and a nested AmountBean, each with a plain getter and setter. No method
 * reads one field to set another, validates input or formats values, so the object holds exactly
 * what was last stored. Unset strings and the AmountBean are null, and the ints are 0. The class
 * declares no serialVersionUID, so the runtime derives one from its shape. Adding, removing or
 * retyping a field changes that value, and objects serialized before the change can then no longer
 * be read back.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class OwntradeBean implements Serializable {
    /**
     * Kept as a String, like total_fee, so no arithmetic or rounding happens here; amountBean is a
     * separate object and is not derived from this text.
     */
    private String amount;
    private String appid;
    private String body;
    private String checkPayStatusUrl;
    private String clientId;
    private String developerPayload;
    private String displayName;
    private String environmentTxt;
    private String extra;
    private String hashKey;
    /**
     * Fields with underscores keep the underscore in their accessor names too, as in
     * getInput_charset, so JavaBeans-style property lookup sees that same spelling.
     */
    private String input_charset;
    private String introduction;
    private String merId;
    private String merchantName;
    private String merchantPrivacyPolicyUri;
    private String merchantUserAgreementUri;
    private String noncestr;
    /**
     * notifyUri and notify_url are two independent fields; setting one leaves the other unchanged,
     * so a caller must fill whichever name its consumer reads.
     */
    private String notifyUri;
    private String notify_url;
    private String out_trade_no;
    private String packageStr;
    /**
     * partner and partnerid are likewise separate values with no link between them.
     */
    private String partner;
    private String partnerid;
    /**
     * paymentType and payment_type are two strings stored independently, and paywayType further
     * down is an int that neither of them sets.
     */
    private String paymentType;
    private String payment_type;
    private String prepayid;
    private String referer;
    private String remark;
    private String seller_id;
    private String service;
    /**
     * Stored as given; no method here computes it from the other fields or checks it against them.
     */
    private String sign;
    private String sign_type;
    private String subject;
    /**
     * Kept as a String, not a number, so no unit or format is enforced here.
     */
    private String timestamp;
    private String total_fee;
    private String tradeCode;
    private String v1;
    private String v2;
    private String wechatPayUrl;
    /**
     * This int sits beside environmentTxt, and no code keeps the two in agreement; it is 0 when
     * never set.
     */
    private int environment;
    /**
     * This is 0 until set, and no constant in this class names its values.
     */
    private int paywayType;
    /**
     * Nested AmountBean, null until setAmountBean is called; its contents are not copied from
     * amount.
     */
    private AmountBean amountBean;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCheckPayStatusUrl() {
        return checkPayStatusUrl;
    }

    public void setCheckPayStatusUrl(String checkPayStatusUrl) {
        this.checkPayStatusUrl = checkPayStatusUrl;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEnvironmentTxt() {
        return environmentTxt;
    }

    public void setEnvironmentTxt(String environmentTxt) {
        this.environmentTxt = environmentTxt;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getHashKey() {
        return hashKey;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public String getInput_charset() {
        return input_charset;
    }

    public void setInput_charset(String input_charset) {
        this.input_charset = input_charset;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getMerId() {
        return merId;
    }

    public void setMerId(String merId) {
        this.merId = merId;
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

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getNotifyUri() {
        return notifyUri;
    }

    public void setNotifyUri(String notifyUri) {
        this.notifyUri = notifyUri;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getPackageStr() {
        return packageStr;
    }

    /**
     * package is a Java keyword and cannot name a field, so this value is held under packageStr
     * and its accessors use that name.
     */
    public void setPackageStr(String packageStr) {
        this.packageStr = packageStr;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Overwrites any earlier value; changing other fields afterwards leaves this one untouched.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign_type() {
        return sign_type;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    /**
     * Accepts any text, including empty or null, since nothing parses it here.
     */
    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getTradeCode() {
        return tradeCode;
    }

    public void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;
    }

    public String getV1() {
        return v1;
    }

    public void setV1(String v1) {
        this.v1 = v1;
    }

    public String getV2() {
        return v2;
    }

    public void setV2(String v2) {
        this.v2 = v2;
    }

    public String getWechatPayUrl() {
        return wechatPayUrl;
    }

    public void setWechatPayUrl(String wechatPayUrl) {
        this.wechatPayUrl = wechatPayUrl;
    }

    public int getEnvironment() {
        return environment;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public int getPaywayType() {
        return paywayType;
    }

    public void setPaywayType(int paywayType) {
        this.paywayType = paywayType;
    }

    /**
     * Returns the same AmountBean object that was set, so changes made through it show in this
     * order.
     */
    public AmountBean getAmountBean() {
        return amountBean;
    }

    /**
     * Stores the reference as given, including null.
     */
    public void setAmountBean(AmountBean amountBean) {
        this.amountBean = amountBean;
    }
}
