package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.UserIdTagsBean;

import java.io.Serializable;

public class UserIdTagsEntity implements Serializable {
    private int id;
    private String name;

    public UserIdTagsEntity() {
    }

    /** A user's identity tag as the profile keeps it, from the server's tag. */
    public UserIdTagsEntity(UserIdTagsBean bean) {
        id = bean.getId();
        name = bean.getName();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
