/*
 * Gathers one post for display. It holds the scalar post fields, a PostAuthor that extends
 * UserInfoEntity with two follow flags, a MangaInfoEntity, and lists of UserInfoEntity likers and
 * PictureInfoEntity pictures. Getters return the stored objects and lists themselves, so a caller
 * that edits them changes the bean. Serializing the bean also writes the author, manga, likers and
 * pictures it holds.
 */
package com.soltetia.cartoon.bean;

import com.soltetia.cartoon.entity.MangaInfoEntity;
import com.soltetia.cartoon.entity.PictureInfoEntity;
import com.soltetia.cartoon.entity.UserInfoEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A post (post/getPost): author, text, time, likes (and the latest likers), the manga it is about, its pictures and its share text.
 */
public class GetPostBean implements Serializable {
    private String id;
    private PostAuthor author;
    private String content;
    /**
     * postTime is kept as a String. No parsing or time-zone handling is done here.
     */
    private String postTime;
    /**
     * likeTotal is not derived from likers. A post can carry a likeTotal of 120 while likers holds
     * only a few entries.
     */
    private int likeTotal;
    /**
     * Neither setter touches the other field, so changing alreadyLiked leaves likeTotal as it was.
     */
    private boolean alreadyLiked;
    private ArrayList<UserInfoEntity> likers;
    private MangaInfoEntity manga;
    private ArrayList<PictureInfoEntity> pictures;
    /**
     * The three share fields are plain strings used as given. sharePicture and shareUrl are not
     * checked to be valid URLs.
     */
    private String shareContent;
    private String sharePicture;
    private String shareUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PostAuthor getAuthor() {
        return author;
    }

    public void setAuthor(PostAuthor author) {
        this.author = author;
    }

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

    public ArrayList<UserInfoEntity> getLikers() {
        return likers;
    }

    public void setLikers(ArrayList<UserInfoEntity> likers) {
        this.likers = likers;
    }

    public MangaInfoEntity getManga() {
        return manga;
    }

    public void setManga(MangaInfoEntity manga) {
        this.manga = manga;
    }

    public ArrayList<PictureInfoEntity> getPictures() {
        return pictures;
    }

    public void setPictures(ArrayList<PictureInfoEntity> pictures) {
        this.pictures = pictures;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getSharePicture() {
        return sharePicture;
    }

    public void setSharePicture(String sharePicture) {
        this.sharePicture = sharePicture;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /** A post's author, with whether the reader follows them and they follow the reader. */
    public static class PostAuthor extends UserInfoEntity {
        /**
         * The two flags are independent booleans and both are false by default. When both are
         * true, reader and author follow each other.
         */
        private boolean followedByVistor;
        private boolean followedVistor;

        public boolean isFollowedByVistor() {
            return followedByVistor;
        }

        public void setFollowedByVistor(boolean followedByVistor) {
            this.followedByVistor = followedByVistor;
        }

        public boolean isFollowedVistor() {
            return followedVistor;
        }

        public void setFollowedVistor(boolean followedVistor) {
            this.followedVistor = followedVistor;
        }
    }

}
