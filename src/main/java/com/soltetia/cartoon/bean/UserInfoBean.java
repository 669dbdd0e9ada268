/*
 * Holds one user's profile as plain fields behind getters and setters: ids and names, an avatar
 * string, a list of UserIdTagsBean tags, and three boolean flags. Being Serializable lets it be
 * passed or stored whole, and no method checks or converts a value.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfoBean implements Serializable {
    private String id;
    private String userName;
    private String nickName;
    private String avatar;
    /**
     * May be null until setIdTags is called; getIdTags hands back this same list, so changes a
     * caller makes to it show in the bean.
     */
    private ArrayList<UserIdTagsBean> idTags;
    private boolean followedByVistor;
    private boolean followedVistor;
    private boolean isNew;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public ArrayList<UserIdTagsBean> getIdTags() {
        return idTags;
    }

    public void setIdTags(ArrayList<UserIdTagsBean> idTags) {
        this.idTags = idTags;
    }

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

    /**
     * Reads the isNew field; its setter is setIsNew, not setNew.
     */
    public boolean isNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

}
