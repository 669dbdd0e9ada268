/*
 * Keeps three independent URLs for one post picture; none is derived from another, and each is
 * null until its setter runs. No serialVersionUID is fixed, so Java derives the serialization id
 * from the class structure.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;

/**
 * A picture of a post: its 140 and 540 pixel versions and the original.
 */
public class PictureInfoEntity implements Serializable {
    private String url140;
    private String url540;
    private String urlOrigin;

    public String getUrl140() {
        return url140;
    }

    public void setUrl140(String url140) {
        this.url140 = url140;
    }

    public String getUrl540() {
        return url540;
    }

    public void setUrl540(String url540) {
        this.url540 = url540;
    }

    public String getUrlOrigin() {
        return urlOrigin;
    }

    public void setUrlOrigin(String urlOrigin) {
        this.urlOrigin = urlOrigin;
    }

}
