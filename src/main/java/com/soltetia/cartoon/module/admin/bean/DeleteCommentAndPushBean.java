/*
 * Holds the one success flag of a delete-comment response, which DeleteCommentDialog uses to
 * choose its toast and callback.
 */
package com.soltetia.cartoon.module.admin.bean;

import java.io.Serializable;

public class DeleteCommentAndPushBean implements Serializable {

    private static final long serialVersionUID = 6749544958565888772L;
    private boolean success;


    public boolean isSuccess() {
        return success;
    }

    public void setIsSuccess(boolean success) {
        this.success = success;
    }


}
