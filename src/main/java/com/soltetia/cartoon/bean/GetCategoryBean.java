/*
 * Holds a version string and two lists of different element types. The categorys list holds
 * CategorysBean entries, while myCategorys reuses SubCategorysBean rather than the top-level type.
 * Both lists are null until set.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * The category tree (manga/getCategory, book/getCategory) and the user's own channels.
 */
public class GetCategoryBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Kept as text and never interpreted here; any ordering of versions needs the caller's own
     * parsing.
     */
    private String version;
    private ArrayList<CategorysBean> categorys;
    private ArrayList<SubCategorysBean> myCategorys;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ArrayList<CategorysBean> getCategorys() {
        return categorys;
    }

    public void setCategorys(ArrayList<CategorysBean> categorys) {
        this.categorys = categorys;
    }

    public ArrayList<SubCategorysBean> getMyCategorys() {
        return myCategorys;
    }

    public void setMyCategorys(ArrayList<SubCategorysBean> myCategorys) {
        this.myCategorys = myCategorys;
    }
}
