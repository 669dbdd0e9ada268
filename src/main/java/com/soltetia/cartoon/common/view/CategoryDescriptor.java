/*
 * Wraps one list of category entries for a view to bind. The setter keeps the caller's list
 * itself, so later edits to that list show through the getter.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.bean.CategoryBean;

import java.util.ArrayList;

public class CategoryDescriptor implements BaseMarker {
    private ArrayList<CategoryBean.Category> categories;

    public ArrayList<CategoryBean.Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<CategoryBean.Category> categories) {
        this.categories = categories;
    }
}
