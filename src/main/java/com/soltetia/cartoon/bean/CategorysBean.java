/*
 * Pairs a category name with its list of SubCategorysBean entries, both stored as given.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * A category and its subcategories.
 */
public class CategorysBean implements Serializable {
    /**
     * The fixed serialVersionUID keeps older serialized copies readable after compatible changes.
     */
    private static final long serialVersionUID = 1L;
    private String categoryName;
    private ArrayList<SubCategorysBean> subCategorys;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public ArrayList<SubCategorysBean> getSubCategorys() {
        return subCategorys;
    }

    public void setSubCategorys(ArrayList<SubCategorysBean> subCategorys) {
        this.subCategorys = subCategorys;
    }
}
