/*
 * Holds an authorise result as an int resultCode and a redirectUrl string. Both are stored
 * unchanged, and nothing links one to the other.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class AdyenAuthoriseBean implements Serializable {
    private int resultCode;
    private String redirectUrl;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
