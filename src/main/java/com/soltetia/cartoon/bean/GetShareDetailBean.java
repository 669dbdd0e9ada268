/*
 * Keeps three strings, the share text, link and icon, each null until set; nothing checks them, so
 * handling a missing value is left to the caller.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * The app's own share text, link and icon (public/getShareDetail).
 */
public class GetShareDetailBean implements Serializable {
    private String shareContent;
    private String shareUrl;
    private String shareIcon;

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

}
