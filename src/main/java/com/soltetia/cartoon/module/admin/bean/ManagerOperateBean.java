/*
 * Carries a manager-operation response: a success flag, a server message and a user id.
 * ManagerOperateDialog puts the message and outcome in a toast and, for operate type 1, uses
 * success to decide whether the callback fires.
 */
package com.soltetia.cartoon.module.admin.bean;

import java.io.Serializable;

public class ManagerOperateBean implements Serializable {

    private static final long serialVersionUID = -7054822516804773115L;
    private int userId;
    private String message;
    private boolean success;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setIsSuccess(boolean success) {
        this.success = success;
    }


}
