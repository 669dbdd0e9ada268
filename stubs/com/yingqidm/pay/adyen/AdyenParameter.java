package com.yingqidm.pay.adyen;

/** Stands in for the yingqidm pay SDK's AdyenParameter (com.yingqidm.pay), which is not served: the order data handed to PayManager. */
public class AdyenParameter {
    private String subject;
    private String amount;
    private String tradeCode;
    private String v1;
    private String v2;
    private String cardEncryptedJson;
    private String cardNumber;
    private String cardHolderName;
    private String cvc;
    private String expireMonth;
    private String expireYear;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public String getCardEncryptedJson() {
        return cardEncryptedJson;
    }

    public void setCardEncryptedJson(String cardEncryptedJson) {
        this.cardEncryptedJson = cardEncryptedJson;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCvc() {
        return cvc;
    }

    public void setCvc(String cvc) {
        this.cvc = cvc;
    }

    public String getExpireMonth() {
        return expireMonth;
    }

    public void setExpireMonth(String expireMonth) {
        this.expireMonth = expireMonth;
    }

    public String getExpireYear() {
        return expireYear;
    }

    public void setExpireYear(String expireYear) {
        this.expireYear = expireYear;
    }
}
