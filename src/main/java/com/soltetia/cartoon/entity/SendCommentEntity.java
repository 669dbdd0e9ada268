/*
 * Takes the comment id and message out of a SendCommentBean in its only constructor, so an
 * instance always starts from a bean; a null bean throws NullPointerException, and either value
 * can be replaced later.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.SendCommentBean;

/**
 * A posted comment as the comment screens read it.
 */
public class SendCommentEntity {
    private int commentId;
    private String message;

    public SendCommentEntity(SendCommentBean bean) {
        commentId = bean.getCommentId();
        message = bean.getMessage();
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
