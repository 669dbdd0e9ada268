package com.yingqidm.pay.gangupay;

/** Stands in for the yingqidm pay SDK's GanguPayParameter (com.yingqidm.pay), which is not served: the order data handed to PayManager. */
public class GanguPayParameter {
    private String merID;
    private String merKey;
    private String title;
    private int unit;
    private String tradeCode;
    private String notifyUri;
    private String introduction;
    private String amount;
    private int iPayType;
    private boolean bSet;
    private String subject;
    private String extra;
    private String paymentType;
    private String remark;

    public String getMerID() {
        return merID;
    }

    public void setMerID(String merID) {
        this.merID = merID;
    }

    public String getMerKey() {
        return merKey;
    }

    public void setMerKey(String merKey) {
        this.merKey = merKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public String getTradeCode() {
        return tradeCode;
    }

    public void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;
    }

    public String getNotifyUri() {
        return notifyUri;
    }

    public void setNotifyUri(String notifyUri) {
        this.notifyUri = notifyUri;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getiPayType() {
        return iPayType;
    }

    public void setiPayType(int iPayType) {
        this.iPayType = iPayType;
    }

    public boolean getbSet() {
        return bSet;
    }

    public void setbSet(boolean bSet) {
        this.bSet = bSet;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
