package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.UserIdTagsBean;
import com.soltetia.cartoon.bean.UserInfoBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/** A member of a circle as the member lists show it. */
public class MemberEntity implements Serializable {
    private String id;
    private String userName;
    private String avatar;
    private ArrayList<UserIdTagsBean> idTags;
    private boolean followedByVistor;
    private boolean followedVistor;
    private boolean isNew;

    public MemberEntity() {
    }

    /** A null bean leaves every field empty. */
    public MemberEntity(UserInfoBean bean) {
        if (bean == null) {
            return;
        }
        id = StringUtils.toStringOrEmpty(bean.getId());
        userName = StringUtils.toStringOrEmpty(bean.getUserName());
        avatar = StringUtils.toStringOrEmpty(bean.getAvatar());
        idTags = bean.getIdTags();
        followedByVistor = bean.isFollowedByVistor();
        followedVistor = bean.isFollowedVistor();
        isNew = bean.isNew();
    }

    public String getId() {
        return id;
    }

    /** The id as a number, -1 when it is none. */
    public int getIntId() {
        return StringUtils.parseIntOrDefault(id, -1);
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public ArrayList<UserIdTagsBean> getIdTags() {
        return idTags;
    }

    /** Whether the member follows the viewer. */
    public boolean isFollowedByVistor() {
        return followedByVistor;
    }

    public void setFollowedByVistor(boolean followedByVistor) {
        this.followedByVistor = followedByVistor;
    }

    /** Whether the viewer follows the member. */
    public boolean isFollowedVistor() {
        return followedVistor;
    }

    public void setFollowedVistor(boolean followedVistor) {
        this.followedVistor = followedVistor;
    }

    public boolean isNew() {
        return isNew;
    }
}
