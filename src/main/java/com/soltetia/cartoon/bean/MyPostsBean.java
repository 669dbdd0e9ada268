/*
 * Carries one page of posts and a count as a plain serializable holder; total is set apart from
 * the list and is never compared with the list's size.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;
import com.soltetia.cartoon.entity.TopicEntity;

/**
 * One page of posts (discover/getPosts): the posts and the total found.
 */
public class MyPostsBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int total;
    private ArrayList<TopicEntity> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list object itself, not a copy, so a caller's edits to it show in this
     * bean.
     */
    public ArrayList<TopicEntity> getResult() {
        return result;
    }

    public void setResult(ArrayList<TopicEntity> result) {
        this.result = result;
    }
}
