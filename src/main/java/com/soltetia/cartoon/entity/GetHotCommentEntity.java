/*
 * Holds the hot comments from a response, storing the list the bean returns without converting its
 * items.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetHotCommentBean;
import java.util.ArrayList;

/**
 * The hot comments as the lists show them.
 */
public class GetHotCommentEntity {
    private ArrayList<HotCommentEntity> comments;

    public GetHotCommentEntity(GetHotCommentBean bean) {
        // A null list becomes an empty one, so getComments returns non-null until the setter
        // replaces it.
        comments = bean.getComments() == null ? new ArrayList<HotCommentEntity>() : bean.getComments();
    }

    public ArrayList<HotCommentEntity> getComments() {
        return comments;
    }

    public void setComments(ArrayList<HotCommentEntity> comments) {
        this.comments = comments;
    }

}
