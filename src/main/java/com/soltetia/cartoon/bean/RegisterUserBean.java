/*
 * Collects the values one registration request carries: mailbox, name, password, telephone with
 * area code, a verification code, int fields for mode and phone-code checking, and a key string.
 * Each field is set and read as given, with no checks.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class RegisterUserBean implements Serializable {
    private String userMailbox;
    private String userName;
    private String userPassword;
    private String telephone;
    /**
     * This is an int, not a boolean, with no values defined here; it reads 0 when unset.
     */
    private int phoneCodeVerify;
    /**
     * Kept as a String, so leading zeros or a plus sign survive as typed.
     */
    private String areaCode;
    private String verificationCode;
    /**
     * This is 0 when unset, and any int is accepted.
     */
    private int mode;
    /**
     * Stored as given and null until set.
     */
    private String key;

    public String getUserMailbox() {
        return userMailbox;
    }

    public void setUserMailbox(String userMailbox) {
        this.userMailbox = userMailbox;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getPhoneCodeVerify() {
        return phoneCodeVerify;
    }

    public void setPhoneCodeVerify(int phoneCodeVerify) {
        this.phoneCodeVerify = phoneCodeVerify;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
