/*
 * Wraps one page of comments from a GetDetailCommentBean and replaces a null list with an empty
 * one. Callers can then iterate getComments() without a null check, unless setComments later
 * stores null.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetDetailCommentBean;
import java.util.ArrayList;

/**
 * A page of comments as the lists show them.
 */
public class GetDetailCommentEntity {
    private ArrayList<HotCommentEntity> comments;

    public GetDetailCommentEntity(GetDetailCommentBean bean) {
        // A non-null list is shared with the bean, not copied.
        comments = bean.getComments() == null ? new ArrayList<HotCommentEntity>() : bean.getComments();
    }

    public ArrayList<HotCommentEntity> getComments() {
        return comments;
    }

    public void setComments(ArrayList<HotCommentEntity> comments) {
        this.comments = comments;
    }

}
