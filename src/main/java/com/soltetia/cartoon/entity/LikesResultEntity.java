/*
 * Holds one like record as three plain fields with no logic; no serialVersionUID is declared, so
 * the JVM derives one from the class shape.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;

/**
 * A like of one of the user's posts: who, when, and the post.
 */
public class LikesResultEntity implements Serializable {
    /**
     * The liker is a full UserInfoEntity, the post a TopicEntity.PostInfo, and likeTime stays the
     * raw string, never parsed here.
     */
    private UserInfoEntity liker;
    private String likeTime;
    private TopicEntity.PostInfo post;

    public UserInfoEntity getLiker() {
        return liker;
    }

    public void setLiker(UserInfoEntity liker) {
        this.liker = liker;
    }

    public String getLikeTime() {
        return likeTime;
    }

    public void setLikeTime(String likeTime) {
        this.likeTime = likeTime;
    }

    public TopicEntity.PostInfo getPost() {
        return post;
    }

    public void setPost(TopicEntity.PostInfo post) {
        this.post = post;
    }

}
