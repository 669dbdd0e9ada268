/*
 * Builds the list of followed users from a following response, wrapping each user in a
 * MemberEntity in the response's order. A missing user list gives an empty list rather than null,
 * so right after construction callers can iterate without a null check.
 */
package com.soltetia.cartoon.entity;

import java.util.ArrayList;
import java.io.Serializable;
import com.soltetia.cartoon.bean.GetFollowingBean;
import com.soltetia.cartoon.bean.UserInfoBean;

/**
 * The followed users of a page as the member list shows them.
 */
public class GetFollowingEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<MemberEntity> followingEntities;
    /**
     * Requires a non-null bean.
     */
    public GetFollowingEntity(GetFollowingBean bean) {
        this.followingEntities = new ArrayList<>();
        if (bean.getUsers() != null) {
            for (UserInfoBean user : bean.getUsers()) {
                followingEntities.add(new MemberEntity(user));
            }
        }
    }

    public ArrayList<MemberEntity> getFollowingEntities() {
        return followingEntities;
    }

    public void setFollowingEntities(ArrayList<MemberEntity> followingEntities) {
        this.followingEntities = followingEntities;
    }
}
