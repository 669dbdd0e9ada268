/*
 * Carries a verification-code image string together with its key in a serializable holder; the
 * getters and setters store and return each value unchanged, null included.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class VerificationCodeBean implements Serializable {
    private String verificationCodeImage;
    private String key;

    public String getVerificationCodeImage() {
        return verificationCodeImage;
    }

    public void setVerificationCodeImage(String verificationCodeImage) {
        this.verificationCodeImage = verificationCodeImage;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
