package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetPostBean;
import java.util.ArrayList;

/**
 * A post as its detail page shows it.
 */
public class TopicDetailHeadEntity {
    private String id;
    private GetPostBean.PostAuthor author;
    private String content;
    private String postTime;
    private int likeTotal;
    private boolean alreadyLiked;
    private ArrayList<UserInfoEntity> likers;
    private MangaInfoEntity manga;
    private ArrayList<PictureInfoEntity> pictures;
    private String shareContent;
    private String sharePicture;
    private String shareUrl;

    public TopicDetailHeadEntity(GetPostBean bean) {
        id = bean.getId();
        author = bean.getAuthor();
        content = bean.getContent();
        postTime = bean.getPostTime();
        likeTotal = bean.getLikeTotal();
        alreadyLiked = bean.isAlreadyLiked();
        likers = bean.getLikers();
        manga = bean.getManga();
        pictures = bean.getPictures();
        shareContent = bean.getShareContent();
        sharePicture = bean.getSharePicture();
        shareUrl = bean.getShareUrl();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public GetPostBean.PostAuthor getAuthor() {
        return author;
    }

    public void setAuthor(GetPostBean.PostAuthor author) {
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

}
