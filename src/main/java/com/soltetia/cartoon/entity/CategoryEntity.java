package com.soltetia.cartoon.entity;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * One category of a filter request: its type and the chosen subcategory ids.
 */
public class CategoryEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int type;
    private ArrayList<Integer> subcategory;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<Integer> getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(ArrayList<Integer> subcategory) {
        this.subcategory = subcategory;
    }
}
