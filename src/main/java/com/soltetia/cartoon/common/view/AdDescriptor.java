/*
 * Holds the data an ad slot is bound from: a label, a position, a selected flag, a link url, the
 * ad's material bean and an int type. Every member is a plain getter or setter with no checks and
 * nothing derived.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;

public class AdDescriptor implements BaseMarker {
    /**
     * Starts as an empty string, so getLabel returns non-null until setLabel is passed null.
     */
    private String label = "";
    private int position;
    private boolean selected = false;
    private String url;
    private MangaPlatformAdBean.MaterialBean material;
    private int  type;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

    public void setUrl(String url){this.url = url;}

    public MangaPlatformAdBean.MaterialBean getMaterial() {
        return material;
    }

    public void setMaterial(MangaPlatformAdBean.MaterialBean material) {
        this.material = material;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl(){return url;}

    public void setLabel(String label) {
        this.label = label;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
