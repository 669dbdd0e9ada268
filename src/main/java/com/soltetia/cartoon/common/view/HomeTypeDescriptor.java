package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.HomeActivityThemeEntity;

import java.util.ArrayList;

/**
 * What HomeTypeView shows: the categories of a type theme of the home feed.
 */
public class HomeTypeDescriptor implements BaseMarker {
    private ArrayList<HomeActivityThemeEntity.Item> items;

    public ArrayList<HomeActivityThemeEntity.Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<HomeActivityThemeEntity.Item> items) {
        this.items = items;
    }
}
