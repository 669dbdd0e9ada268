/*
 * Pairs the author of one home-page activity with a PostInfo holding its text, time, counts, like
 * state, source circle and pictures. Author and circle reuse TopicEntity's nested types, so
 * serializing this object also needs those types to be serializable. Both levels fix
 * serialVersionUID at 1 and fill their fields only through setters.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A post, reply or topic of a user's activity on their home page: its author and the post.
 */
public class PostActionEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private TopicEntity.Author author;
    private PostInfo postInfo;

    public TopicEntity.Author getAuthor() {
        return author;
    }

    public void setAuthor(TopicEntity.Author author) {
        this.author = author;
    }

    public PostInfo getPostInfo() {
        return postInfo;
    }

    public void setPostInfo(PostInfo postInfo) {
        this.postInfo = postInfo;
    }

    public static class PostInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String content;
        /**
         * Kept as the string given; this class does not parse or format the time.
         */
        private String postTime;
        private int replyTotal;
        /**
         * likeTotal and alreadyLiked are set separately: setAlreadyLiked(true) does not raise
         * likeTotal, so a like toggle has to update both, e.g. 4 and false become 5 and true.
         */
        private int likeTotal;
        private boolean alreadyLiked;
        /**
         * Stored as given; a post with no source circle leaves it null.
         */
        private TopicEntity.ClubInfo sourceClubBean;
        /**
         * Null until set, so a post built without pictures returns null from getPictures, not an
         * empty list.
         */
        private ArrayList<PictureInfoEntity> pictures;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPostTime() {
            return postTime;
        }

        public void setPostTime(String postTime) {
            this.postTime = postTime;
        }

        public int getReplyTotal() {
            return replyTotal;
        }

        public void setReplyTotal(int replyTotal) {
            this.replyTotal = replyTotal;
        }

        public int getLikeTotal() {
            return likeTotal;
        }

        public void setLikeTotal(int likeTotal) {
            this.likeTotal = likeTotal;
        }

        public boolean isAlreadyLiked() {
            return alreadyLiked;
        }

        public void setAlreadyLiked(boolean alreadyLiked) {
            this.alreadyLiked = alreadyLiked;
        }

        public TopicEntity.ClubInfo getSourceClubBean() {
            return sourceClubBean;
        }

        public void setSourceClubBean(TopicEntity.ClubInfo sourceClubBean) {
            this.sourceClubBean = sourceClubBean;
        }

        public ArrayList<PictureInfoEntity> getPictures() {
            return pictures;
        }

        public void setPictures(ArrayList<PictureInfoEntity> pictures) {
            this.pictures = pictures;
        }
    }
}
