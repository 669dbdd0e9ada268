/*
 * Carries one page of users as a list that the setter stores and the getter returns unchanged,
 * with no copy in between.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;
import com.soltetia.cartoon.bean.UserInfoBean;

/**
 * One page of the users a user follows (discover/getFollowing, discover/getFollowers).
 */
public class GetFollowingBean implements Serializable {
    /**
     * Fixed version tag for Java serialization of this class.
     */
    private static final long serialVersionUID = 1L;
    private ArrayList<UserInfoBean> users;

    public ArrayList<UserInfoBean> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<UserInfoBean> users) {
        this.users = users;
    }
}
