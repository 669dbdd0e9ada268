/*
 * Holds the facial groups and the picked-facial listener that FacialView reads; setListener only
 * forwards to setOnFacialSelectedListener.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.bean.FacialBean;

import java.util.ArrayList;

/** What FacialView shows: groups of facials, one tab each, and who hears a facial picked. */
public class FacePanel implements BaseMarker {
    /**
     * Null until setGroups, and the list is stored as given.
     */
    private ArrayList<FaceGroup> groups;
    private FacialView.OnFacialSelectedListener onFacialSelectedListener;

    public ArrayList<FaceGroup> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<FaceGroup> groups) {
        this.groups = groups;
    }

    public FacialView.OnFacialSelectedListener getOnFacialSelectedListener() {
        return onFacialSelectedListener;
    }

    public void setOnFacialSelectedListener(FacialView.OnFacialSelectedListener listener) {
        this.onFacialSelectedListener = listener;
    }

    public void setListener(FacialView.OnFacialSelectedListener listener) {
        setOnFacialSelectedListener(listener);
    }

    /** One group: its tab's label and icon (-1: none), and its facials. */
    public class FaceGroup {
        /**
         * FaceGroup is an inner, non-static class, so a group is made through a panel, as
         * panel.new FaceGroup(); its name is set by setName and read back by getLabel.
         */
        private String name;
        /**
         * Nothing in this class changes it, so getIconRes returns -1 for each group.
         */
        private int iconRes = -1;
        private ArrayList<FacialBean> facials;

        public String getLabel() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIconRes() {
            return iconRes;
        }

        public ArrayList<FacialBean> getFacials() {
            return facials;
        }

        public void setFacials(ArrayList<FacialBean> facials) {
            this.facials = facials;
        }
    }
}
