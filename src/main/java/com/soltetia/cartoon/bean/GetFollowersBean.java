package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;
import com.soltetia.cartoon.bean.UserInfoBean;

/**
 * One page of a circle's members that match a keyword (discover/searchClubUser).
 */
public class GetFollowersBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<UserInfoBean> users;

    public ArrayList<UserInfoBean> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<UserInfoBean> users) {
        this.users = users;
    }
}
