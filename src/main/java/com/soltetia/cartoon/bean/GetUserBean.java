/*
 * Holds a user's name, an avatar string and a list of tag objects, each behind a plain get and set
 * pair.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;

public class GetUserBean implements Serializable {
    private String userName;
    private String avatar;
    /**
     * The getter returns this same list instance, so changes made through it show up in this bean.
     * The list is null until setIdTags runs.
     */
    private ArrayList<UserIdTagsBean> idTags;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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
}
