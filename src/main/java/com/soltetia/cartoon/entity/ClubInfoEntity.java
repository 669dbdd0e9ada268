package com.soltetia.cartoon.entity;

import java.io.Serializable;

/**
 * A fan circle a post belongs to.
 */
public class ClubInfoEntity implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
