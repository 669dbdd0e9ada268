/*
 * Wraps one page of posts taken from a MyPostsBean.
 */
package com.soltetia.cartoon.entity;

import java.util.ArrayList;
import java.io.Serializable;
import com.soltetia.cartoon.bean.MyPostsBean;

/**
 * The posts of one page as the post lists show them.
 */
public class HotTopicEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<TopicEntity> result;
    public HotTopicEntity(MyPostsBean bean) {
        // A null result becomes a new empty list, so getResult stays non-null until setResult is
        // given null; a null bean throws NullPointerException.
        this.result = bean.getResult() == null ? new ArrayList<TopicEntity>() : bean.getResult();
    }

    public ArrayList<TopicEntity> getResult() {
        return result;
    }

    public void setResult(ArrayList<TopicEntity> result) {
        this.result = result;
    }
}
