/*
 * Holds three reply values, isSuccess, areaCode and mes, each stored by its setter and returned by
 * its getter unchanged.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetForgotPasswordBean implements Serializable {
    /**
     * Kept as an int rather than a boolean, so callers compare it with a number. An unset value
     * reads 0.
     */
    private int isSuccess;
    private String areaCode;
    private String mes;

    public int getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }
}
