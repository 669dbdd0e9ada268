/*
 * Holds app-wide switches: the bottom navigation theme and two int flags for novel downloads and
 * the novel tab, each reading as 0 when unset.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's shape, and any change to
 * its fields alters that value.
 */
public class GlobalConfig implements Serializable {
    private GetTabbarThemeBean bottomNavigation;
    private int novelDownloadShow;//小说的下载
    private int novelTabbarShow;//小说的tab菜单开关（默认为1，关闭传0

    public int getNovelDownloadShow() {
        return novelDownloadShow;
    }

    public void setNovelDownloadShow(int novelDownloadShow) {
        this.novelDownloadShow = novelDownloadShow;
    }

    public int getNovelTabbarShow() {
        return novelTabbarShow;
    }

    public void setNovelTabbarShow(int novelTabbarShow) {
        this.novelTabbarShow = novelTabbarShow;
    }

    public GetTabbarThemeBean getBottomNavigation() {
        return bottomNavigation;
    }

    public void setBottomNavigation(GetTabbarThemeBean bottomNavigation) {
        this.bottomNavigation = bottomNavigation;
    }
}
