/*
 * Nests the filter's categories two levels deep: a list of Category, each with a type number, a
 * name, a categoryIsMultiple int and its own list of SubcategoryBean.Subcategory. The lists are
 * stored as given; no lookup or selection happens here.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * The categories of the multi-category filter.
 */
public class CategoryBean implements Serializable {
    /**
     * The fixed serialVersionUID keeps older serialized copies readable after compatible changes;
     * Category pins its own in the same way.
     */
    private static final long serialVersionUID = 1L;
    private ArrayList<Category> categorys;

    public ArrayList<Category> getCategorys() {
        return categorys;
    }

    public void setCategorys(ArrayList<Category> categorys) {
        this.categorys = categorys;
    }

    public static class Category implements Serializable {
        private static final long serialVersionUID = 1L;
        private int categoryType;
        private String categoryName;
        /**
         * Stored unchanged; nothing in this bean enforces single or multiple choice.
         */
        private int categoryIsMultiple;
        /**
         * null until set, so a category without subcategories may have no list at all.
         */
        private ArrayList<SubcategoryBean.Subcategory> mangaSubcategory;

        public int getCategoryType() {
            return categoryType;
        }

        public void setCategoryType(int categoryType) {
            this.categoryType = categoryType;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public int getCategoryIsMultiple() {
            return categoryIsMultiple;
        }

        public void setCategoryIsMultiple(int categoryIsMultiple) {
            this.categoryIsMultiple = categoryIsMultiple;
        }

        public ArrayList<SubcategoryBean.Subcategory> getMangaSubcategory() {
            return mangaSubcategory;
        }

        public void setMangaSubcategory(ArrayList<SubcategoryBean.Subcategory> mangaSubcategory) {
            this.mangaSubcategory = mangaSubcategory;
        }
    }
}
