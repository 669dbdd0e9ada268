/*
 * Describes one row of an editable channel list. itemType, an ADAPTER enum value from
 * ClassificationEditAdapter.ITEM_TYPE, says what kind of row it is and so which of the other
 * fields matter. The class only stores values and checks none of them.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;
import com.soltetia.cartoon.adapter.ClassificationEditAdapter;

/**
 * A row of the "my channels" editor: a title, a channel, or a space.
 */
public class ClassificationEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null until setItemType runs, since an enum field has no non-null default.
     */
    private ClassificationEditAdapter.ITEM_TYPE itemType;
    private int id;
    private int type;
    private int position;
    private String title;
    private String content;
    /**
     * contains and space both default to false and are independent, so a row can carry either
     * flag, both of them or neither.
     */
    private boolean contains;
    private boolean space;

    public ClassificationEditAdapter.ITEM_TYPE getItemType() {
        return itemType;
    }

    public void setItemType(ClassificationEditAdapter.ITEM_TYPE itemType) {
        this.itemType = itemType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isContains() {
        return contains;
    }

    public void setContains(boolean contains) {
        this.contains = contains;
    }

    public boolean isSpace() {
        return space;
    }

    public void setSpace(boolean space) {
        this.space = space;
    }
}
