package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * Answer of registering the device again: code 1 on success, with the user's new token.
 */
public class GetRgtBean implements Serializable {
    private int code;
    private TokenResultBean tokenResult;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public TokenResultBean getTokenResult() {
        return tokenResult;
    }

    public void setTokenResult(TokenResultBean tokenResult) {
        this.tokenResult = tokenResult;
    }
}
