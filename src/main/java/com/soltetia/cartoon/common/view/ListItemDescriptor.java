/*
 * Holds what a list item view is bound from: its position, a title, the index of the selected
 * entry and a MyListView.OnTopListener stored for whoever binds the item.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;

public class ListItemDescriptor implements BaseMarker {
    private int position;
    private String title;
    /**
     * Starts at -1, which is below every valid list index, until setSelectedIndex is called.
     */
    private int  selectedIndex = -1;

    private MyListView.OnTopListener listener;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
    public MyListView.OnTopListener getListener() {
        return listener;
    }

    public void setListener(MyListView.OnTopListener listener) {
        this.listener = listener;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
