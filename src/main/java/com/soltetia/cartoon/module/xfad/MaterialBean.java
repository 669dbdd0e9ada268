/*
 * Holds one XF ad material's fields with no logic of its own; the getters return the stored list
 * objects themselves, so changes a caller makes to a returned list show in the bean.
 */
package com.soltetia.cartoon.module.xfad;

import java.io.Serializable;
import java.util.ArrayList;

/** One ad material of the iFlytek (XF) ad platform: images, landing url and its impression and click trackers. */
public class MaterialBean implements Serializable {
    /**
     * Any list stays null until set; XFAdTracker's send returns early on a null list and skips
     * null or empty urls within one.
     */
    private ArrayList<String> impr_url;
    /**
     * XFAdTracker's click reports read this list and fetch each url in the background, replacing
     * the IT_CLK_PNT_* macros with the tap points when these are given.
     */
    private ArrayList<String> click_url;
    private ArrayList<String> image_urls;
    private String landing_url;
    private String title;
    private String sub_title;
    private String image;
    private String ad_source_mark;
    private String adplace_id;
    /**
     * False until setClicked is called.
     */
    private boolean clicked;

    public ArrayList<String> getImpr_url() {
        return impr_url;
    }

    public void setImpr_url(ArrayList<String> impr_url) {
        this.impr_url = impr_url;
    }

    public ArrayList<String> getClick_url() {
        return click_url;
    }

    public void setClick_url(ArrayList<String> click_url) {
        this.click_url = click_url;
    }

    public ArrayList<String> getImage_urls() {
        return image_urls;
    }

    public void setImage_urls(ArrayList<String> image_urls) {
        this.image_urls = image_urls;
    }

    public String getLanding_url() {
        return landing_url;
    }

    public void setLanding_url(String landing_url) {
        this.landing_url = landing_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAd_source_mark() {
        return ad_source_mark;
    }

    public void setAd_source_mark(String ad_source_mark) {
        this.ad_source_mark = ad_source_mark;
    }

    public String getAdplace_id() {
        return adplace_id;
    }

    public void setAdplace_id(String adplace_id) {
        this.adplace_id = adplace_id;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }
}
