package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * Carries an int isSuccess and a bindMessage string, each stored and returned unchanged. isSuccess
 * reads 0 and bindMessage null until set.
 */
public class BindPhoneBean implements Serializable {
    private int isSuccess;
    private String bindMessage;

    public int getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getBindMessage() {
        return bindMessage;
    }

    public void setBindMessage(String bindMessage) {
        this.bindMessage = bindMessage;
    }
}
