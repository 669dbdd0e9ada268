/*
 * Converts a followers response into member rows: the constructor walks the bean's users in order
 * and wraps each in a MemberEntity, leaving an empty list when the response carries none.
 */
package com.soltetia.cartoon.entity;

import java.util.ArrayList;
import java.io.Serializable;
import com.soltetia.cartoon.bean.GetFollowersBean;
import com.soltetia.cartoon.bean.UserInfoBean;

/**
 * The matching members of a page as the member list shows them.
 */
public class GetFollowersEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<MemberEntity> memberEntityList;
    /**
     * The bean must not be null; only its user list may be null.
     */
    public GetFollowersEntity(GetFollowersBean bean) {
        this.memberEntityList = new ArrayList<>();
        if (bean.getUsers() != null) {
            for (UserInfoBean user : bean.getUsers()) {
                memberEntityList.add(new MemberEntity(user));
            }
        }
    }

    public ArrayList<MemberEntity> getMemberEntityList() {
        return memberEntityList;
    }

    public void setMemberEntityList(ArrayList<MemberEntity> memberEntityList) {
        this.memberEntityList = memberEntityList;
    }
}
