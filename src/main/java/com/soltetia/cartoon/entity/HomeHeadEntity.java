/*
 * Extends the home row with a menu list, a notice list and a head flag, so one object can feed the
 * feed's head rows. Only the menus are set at construction.
 */
package com.soltetia.cartoon.entity;

import java.util.ArrayList;
import com.soltetia.cartoon.bean.GetHomeV2Bean;

/**
 * The menu and notice row of the home feed, and the VIP/log-in card.
 */
public class HomeHeadEntity extends HomeBaseEntity {
    private ArrayList<GetHomeV2Bean.Menu> menus;
    private ArrayList<GetHomeV2Bean.Notice> notices;
    private boolean head;
    /**
     * Notices stay null and head false until their setters run, and the inherited fields, item
     * type included, keep their defaults.
     */
    public HomeHeadEntity(ArrayList<GetHomeV2Bean.Menu> menus) {
        this.menus = menus;
    }

    public ArrayList<GetHomeV2Bean.Menu> getMenus() {
        return menus;
    }

    public void setMenus(ArrayList<GetHomeV2Bean.Menu> menus) {
        this.menus = menus;
    }

    public ArrayList<GetHomeV2Bean.Notice> getNotices() {
        return notices;
    }

    public void setNotices(ArrayList<GetHomeV2Bean.Notice> notices) {
        this.notices = notices;
    }

    public boolean isHead() {
        return head;
    }

    public void setHead(boolean head) {
        this.head = head;
    }
}
