/*
 * Stores a notice's title, text and progress with plain accessors. One constructor sets only the
 * title, leaving the text and progress to be filled later.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * The download notice of a game's APK: title, text and progress.
 */
public class GameDownloadNotificationBean implements Serializable {
    private String notificationTitle;
    private String notificationContent;
    /**
     * Reads 0 until set; there is no range check here, so any int is kept.
     */
    private int progress;

    /**
     * Declaring the one-argument constructor removes the implicit default one, so this no-argument
     * constructor is written out for code that builds the bean and then fills it through setters.
     */
    public GameDownloadNotificationBean() {
    }

    public GameDownloadNotificationBean(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    public void setNotificationContent(String notificationContent) {
        this.notificationContent = notificationContent;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

}
