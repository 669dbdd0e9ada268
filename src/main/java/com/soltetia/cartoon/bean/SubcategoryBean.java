/*
 * Wraps a list of Subcategory entries. Each entry pairs a display name and an isHideInSearch flag
 * with a SkipParam holding a category int and a subcategory int. All three levels are Serializable
 * static nested classes with serialVersionUID fixed at 1L, so adding fields at any level keeps
 * older serialized copies readable.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * The subcategories of a filter category.
 */
public class SubcategoryBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null until set. The getter returns this list itself, not a copy.
     */
    private ArrayList<Subcategory> subcategorys;

    public ArrayList<Subcategory> getSubcategorys() {
        return subcategorys;
    }

    public void setSubcategorys(ArrayList<Subcategory> subcategorys) {
        this.subcategorys = subcategorys;
    }

    public static class Subcategory implements Serializable {
        private static final long serialVersionUID = 1L;
        private String subcategoryName;
        /**
         * An int rather than a boolean, so an unset flag reads as 0.
         */
        private int isHideInSearch;
        /**
         * Null when not set, and calling getCategory or getSubcategory on it then throws
         * NullPointerException.
         */
        private SkipParam skipParam;

        public String getSubcategoryName() {
            return subcategoryName;
        }

        public void setSubcategoryName(String subcategoryName) {
            this.subcategoryName = subcategoryName;
        }

        public int getIsHideInSearch() {
            return isHideInSearch;
        }

        public void setIsHideInSearch(int isHideInSearch) {
            this.isHideInSearch = isHideInSearch;
        }

        public SkipParam getSkipParam() {
            return skipParam;
        }

        public void setSkipParam(SkipParam skipParam) {
            this.skipParam = skipParam;
        }

        public static class SkipParam implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * Both ids are plain ints that default to 0.
             */
            private int category;
            private int subcategory;

            public int getCategory() {
                return category;
            }

            public void setCategory(int category) {
                this.category = category;
            }

            public int getSubcategory() {
                return subcategory;
            }

            public void setSubcategory(int subcategory) {
                this.subcategory = subcategory;
            }
        }
    }
}
