/*
 * Holds the home screen's banner list together with a visibility flag, as a plain holder that
 * callers read and replace through its accessors.
 */
package com.soltetia.cartoon.activities.ui;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.HomeBannerEntity;

import java.util.ArrayList;

public class HomeBannerState implements BaseMarker {

    /**
     * banner列表
     */
    private ArrayList<HomeBannerEntity> banners;

    /**
     * Starts true, so a new state counts as visible until setVisible(false) is called.
     */
    private boolean visible = true;

    public ArrayList<HomeBannerEntity> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<HomeBannerEntity> banners) {
        this.banners = banners;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

}
