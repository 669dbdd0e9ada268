/*
 * Wraps a page of CommentInfoEntity replies in one result list. The list is null until set and the
 * getter returns it itself, so a null page and an empty page can differ.
 */
package com.soltetia.cartoon.bean;

import com.soltetia.cartoon.entity.CommentInfoEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of a post's replies (post/getRepliesByPost, post/getHotRepliesByPost).
 */
public class TopicDetailCommentBean implements Serializable {
    private ArrayList<CommentInfoEntity> result;

    public ArrayList<CommentInfoEntity> getResult() {
        return result;
    }

    public void setResult(ArrayList<CommentInfoEntity> result) {
        this.result = result;
    }

}
