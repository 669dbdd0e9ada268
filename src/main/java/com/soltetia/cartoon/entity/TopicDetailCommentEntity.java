/*
 * Wraps the reply list of a TopicDetailCommentBean.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.TopicDetailCommentBean;
import java.util.ArrayList;

/**
 * A page of a post's replies as the lists show them.
 */
public class TopicDetailCommentEntity {
    private ArrayList<CommentInfoEntity> result;

    public TopicDetailCommentEntity(TopicDetailCommentBean bean) {
        // A null list becomes a new empty one, so getResult returns a list unless setResult(null)
        // is called. A non-null list is the bean's own object.
        result = bean.getResult() == null ? new ArrayList<CommentInfoEntity>() : bean.getResult();
    }

    public ArrayList<CommentInfoEntity> getResult() {
        return result;
    }

    public void setResult(ArrayList<CommentInfoEntity> result) {
        this.result = result;
    }

}
