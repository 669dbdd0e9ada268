package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * Carries a single int, isSuccess, stored unchanged; it reads 0 until set.
 */
public class BindAccountBean implements Serializable {
    private int isSuccess;

    public int getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }
}
