package com.soltetia.cartoon.bean;

import com.soltetia.cartoon.entity.HotCommentEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The hot comments of a book or manga (book/getHotComment, manga/getHotComment) with the ad strategy of the list.
 */
public class GetHotCommentBean implements Serializable {
    private ArrayList<HotCommentEntity> comments;
    private ComicListAdBean hotcommentAd;

    public ArrayList<HotCommentEntity> getComments() {
        return comments;
    }

    public void setComments(ArrayList<HotCommentEntity> comments) {
        this.comments = comments;
    }

    public ComicListAdBean getHotcommentAd() {
        return hotcommentAd;
    }

    public void setHotcommentAd(ComicListAdBean hotcommentAd) {
        this.hotcommentAd = hotcommentAd;
    }

}
