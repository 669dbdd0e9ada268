package com.soltetia.cartoon.common.view.adview;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.AdEntity;

import java.util.ArrayList;

/**
 * An ad cell of a list or grid: the vendors to try in order (moveNext goes to the next one), the
 * cell's position and size. The first vendor is the primary channel; later ones are fallbacks.
 */
public class AdViewDescriptor implements BaseMarker {
    private ArrayList<AdEntity.Ad.Ads> adsList = new ArrayList<>();
    private int current;
    private int position;
    private int spacing;
    private int width;
    private int height;
    private boolean inGrid;
    private boolean lineVisible = true;

    public void setAds(ArrayList<AdEntity.Ad.Ads> ads) {
        this.adsList = ads == null ? new ArrayList<AdEntity.Ad.Ads>() : ads;
        this.current = 0;
    }

    public ArrayList<AdEntity.Ad.Ads> getAdsList() {
        return adsList;
    }

    /** The vendor tried now, or null when all have been tried. */
    public AdEntity.Ad.Ads getCurrentAds() {
        return current < adsList.size() ? adsList.get(current) : null;
    }

    public void moveNext() {
        current++;
    }

    public boolean isPrimaryChannel() {
        return current == 0;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSpacing() {
        return spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isInGrid() {
        return inGrid;
    }

    public void setInGrid(boolean inGrid) {
        this.inGrid = inGrid;
    }

    public boolean isLineVisible() {
        return lineVisible;
    }
}
