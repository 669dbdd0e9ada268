/*
 * Carries one row of a comment list as a flat bean. The comment's own data sits beside list-only
 * fields, so a title row or an ad row uses the same class with most comment fields left at their
 * defaults. viewType tells the rows apart. hotComment and showLine are plain fields set by whoever
 * builds the list. No serialVersionUID is declared, so the JVM derives one, and any member change
 * breaks reading earlier serialized copies.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.UserIdTagsBean;
import com.soltetia.cartoon.bean.VipBean;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A comment row of the manga and novel comment lists (and its reply thread): the comment (id, the topic it belongs to, author, text, time, praise count and whether the user praised it, area, whether it opens a thread, the comment it answers), and for the list: a title row (viewType 1), an ad row, hot or not, with a line.
 */
public class HotCommentEntity implements Serializable {
    private int commentId;
    private int topicId;
    /**
     * userId is a String while toUserId is an int, so comparing a comment's author with a reply
     * target needs a conversion.
     */
    private String userId;
    private String userName;
    private String userHeadimageUrl;
    private String commentContent;
    private String commentTime;
    /**
     * The praise count is a bare int; a local praise toggle has to change it and isPraise
     * together, since the class keeps no link between them.
     */
    private int commentHots;
    private String commentArea;
    /**
     * isPraise and isShowDialog are int flags, not booleans, and read 0 when the data omits them.
     */
    private int isPraise;
    private int isShowDialog;
    /**
     * toUserId, toUserName and toCommentContent describe the answered comment; unless the data
     * sets them, the strings stay null and the id 0.
     */
    private int toUserId;
    private String toUserName;
    private String toCommentContent;
    /**
     * vip and idTags stay null when the data leaves them out, so readers must null-check them
     * before use.
     */
    private VipBean vip;
    private ArrayList<UserIdTagsBean> idTags;
    private String title;
    private int viewType;
    private boolean hotComment;
    private boolean showLine;
    /**
     * Stays null unless setAd is called; the class keeps no check that it agrees with viewType.
     */
    private AdEntity.Ad ad;
    /**
     * An int rather than a boolean, default 0; nothing in this class acts on it.
     */
    private int refreshIfReappear;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadimageUrl() {
        return userHeadimageUrl;
    }

    public void setUserHeadimageUrl(String userHeadimageUrl) {
        this.userHeadimageUrl = userHeadimageUrl;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public int getCommentHots() {
        return commentHots;
    }

    public void setCommentHots(int commentHots) {
        this.commentHots = commentHots;
    }

    public String getCommentArea() {
        return commentArea;
    }

    public void setCommentArea(String commentArea) {
        this.commentArea = commentArea;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getIsShowDialog() {
        return isShowDialog;
    }

    public void setIsShowDialog(int isShowDialog) {
        this.isShowDialog = isShowDialog;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getToCommentContent() {
        return toCommentContent;
    }

    public void setToCommentContent(String toCommentContent) {
        this.toCommentContent = toCommentContent;
    }

    public VipBean getVip() {
        return vip;
    }

    public void setVip(VipBean vip) {
        this.vip = vip;
    }

    public ArrayList<UserIdTagsBean> getIdTags() {
        return idTags;
    }

    public void setIdTags(ArrayList<UserIdTagsBean> idTags) {
        this.idTags = idTags;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isHotComment() {
        return hotComment;
    }

    public void setHotComment(boolean hotComment) {
        this.hotComment = hotComment;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public int getRefreshIfReappear() {
        return refreshIfReappear;
    }

    public void setRefreshIfReappear(int refreshIfReappear) {
        this.refreshIfReappear = refreshIfReappear;
    }

    public AdEntity.Ad getAd() {
        return ad;
    }

    public void setAd(AdEntity.Ad ad) {
        this.ad = ad;
    }

}
