/*
 * Holds one upgrade prompt as six independent properties, each read and written only through its
 * own get and set pair with no checks. The two int fields read 0 and the four strings read null
 * until they are set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class's shape. Adding, removing
 * or retyping a field changes that ID, and serialized copies of the older shape then fail to load.
 */
public class GetUpgradeInfoBean implements Serializable {
    private int isShow;
    private int upgradeType;
    private String version;
    private String downloadUrl;
    private String messageTitle;
    private String messageContent;

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

}
