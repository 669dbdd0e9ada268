package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.UserIdTagsBean;
import com.soltetia.cartoon.bean.UserInfoBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/** A user as messages and search results show them. */
public class UserInfoEntity implements Serializable {
    private String id;
    private String nickName;
    private String avatar;
    private ArrayList<UserIdTagsBean> idTags;

    public UserInfoEntity() {
    }

    /** A null bean leaves every field empty. */
    public UserInfoEntity(UserInfoBean bean) {
        if (bean == null) {
            return;
        }
        id = StringUtils.toStringOrEmpty(bean.getId());
        nickName = StringUtils.toStringOrEmpty(bean.getNickName());
        avatar = StringUtils.toStringOrEmpty(bean.getAvatar());
        idTags = bean.getIdTags();
    }

    public String getId() {
        return id;
    }

    /** The id as a number, -1 when it is none. */
    public int getIntId() {
        return StringUtils.parseIntOrDefault(id, -1);
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public ArrayList<UserIdTagsBean> getIdTags() {
        return idTags;
    }

    // fastjson fills a post's and a reply's author through these.
    public void setId(String id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIdTags(ArrayList<UserIdTagsBean> idTags) {
        this.idTags = idTags;
    }
}
