/*
 * Stores one subcategory's int id, int type and display name, the id and type defaulting to 0 and
 * the name to null.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * A subcategory (a channel): its id and type are the request's subId and subType.
 */
public class SubCategorysBean implements Serializable {
    /**
     * Pinned to 1, so serialized copies stay readable after fields are added or removed; Java then
     * fills missing fields with defaults and skips unknown ones.
     */
    private static final long serialVersionUID = 1L;
    private int subCategoryId;
    private int subCategoryType;
    private String subCategoryName;

    public int getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(int subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public int getSubCategoryType() {
        return subCategoryType;
    }

    public void setSubCategoryType(int subCategoryType) {
        this.subCategoryType = subCategoryType;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }
}
