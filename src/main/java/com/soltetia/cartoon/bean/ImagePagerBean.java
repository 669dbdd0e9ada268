package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.List;

/**
 * What ImagePagerActivity shows: the pictures' full URLs (ul), their small previews (acronymsUrls) and the one to open first (p).
 */
public class ImagePagerBean implements Serializable {
    private int p;
    private List<String> ul;
    private List<String> acronymsUrls;

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public List<String> getUl() {
        return ul;
    }

    public void setUl(List<String> ul) {
        this.ul = ul;
    }

    public List<String> getAcronymsUrls() {
        return acronymsUrls;
    }

    public void setAcronymsUrls(List<String> acronymsUrls) {
        this.acronymsUrls = acronymsUrls;
    }

}
