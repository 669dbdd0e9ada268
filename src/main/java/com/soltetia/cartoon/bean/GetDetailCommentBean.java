/*
 * Holds one page of comments together with the ad settings for that list. Both parts are plain
 * references: each setter stores the object it is given, and each getter returns that same object.
 */
package com.soltetia.cartoon.bean;

import com.soltetia.cartoon.entity.HotCommentEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of comments (book/getComment, book/getCommentByChapter, manga/getComment) with the ad strategy of the list.
 */
public class GetDetailCommentBean implements Serializable {
    /**
     * Null until set. The getter returns this list itself, so changes made through it show in the
     * bean.
     */
    private ArrayList<HotCommentEntity> comments;
    private ComicListAdBean commentAd;

    public ArrayList<HotCommentEntity> getComments() {
        return comments;
    }

    public void setComments(ArrayList<HotCommentEntity> comments) {
        this.comments = comments;
    }

    public ComicListAdBean getCommentAd() {
        return commentAd;
    }

    public void setCommentAd(ComicListAdBean commentAd) {
        this.commentAd = commentAd;
    }

}
