package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * What posting a comment or reply answers: the new comment's id and the message to show.
 */
public class SendCommentBean implements Serializable {
    private int commentId;
    private String message;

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
