package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * What praising a comment, or taking the praise back, answers.
 */
public class PraiseCommentBean implements Serializable {
    private int isSuccess;

    public int getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

}
