/*
 * Holds a manga's summary fields as a plain bean with no logic; no serialVersionUID is declared,
 * so the JVM derives one, and changing any member breaks reading earlier serialized copies.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;

/**
 * The manga a fan circle or post is about.
 */
public class MangaInfoEntity implements Serializable {
    private int intId;
    private String name;
    private String author;
    private String description;
    private String logo;
    /**
     * A single string rather than a list, so splitting it into separate tags is up to the reader.
     */
    private String types;
    /**
     * A boolean, false when the data omits it.
     */
    private boolean over;

    public int getIntId() {
        return intId;
    }

    public void setIntId(int intId) {
        this.intId = intId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public boolean isOver() {
        return over;
    }

    public void setOver(boolean over) {
        this.over = over;
    }

}
