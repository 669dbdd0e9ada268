/*
 * Holds four values with no logic of its own: an int result, a code string, a span counted in
 * seconds and a message.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class ReceiveTaskBean implements Serializable {
    private int result;
    private String code;
    /**
     * This is a long, so large spans fit without int overflow; it is 0 when unset.
     */
    private long validSecond;
    private String message;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getValidSecond() {
        return validSecond;
    }

    public void setValidSecond(long validSecond) {
        this.validSecond = validSecond;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
