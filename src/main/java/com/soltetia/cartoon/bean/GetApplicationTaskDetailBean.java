/*
 * Holds the description of one application task: identity strings (id, code, package name),
 * display text and pictures, a download url, reward text, several int flags and one long value.
 * The fields are independent, with no validation or derived values. Primitives read 0 and
 * references read null until set.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * Without a declared serialVersionUID the JVM computes one from the class structure, so any field
 * change breaks reading copies serialized before it.
 */
public class GetApplicationTaskDetailBean implements Serializable {
    private String id;
    private String code;
    private String iconUrl;
    private String name;
    private String title;
    private String packageName;
    private String downloadUrl;
    /**
     * Held as a String, not a number, so any arithmetic on the reward needs parsing by the caller
     * first.
     */
    private String reward;
    private String description;
    private String introduce;
    /**
     * The getter returns this same list object, so adding or removing pictures through it changes
     * the bean; null until set.
     */
    private ArrayList<String> bigPics;
    private int openSecond;
    /**
     * isRedirect and isRedirectPage are separate ints, and nothing here keeps them consistent, so
     * each must be read on its own.
     */
    private int isRedirect;
    private int isRedirectPage;
    private int status;
    private int welfareAppStatus;
    /**
     * The only long field, so values above 2,147,483,647 fit without overflow; 0 until set.
     */
    private long validTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public ArrayList<String> getBigPics() {
        return bigPics;
    }

    public void setBigPics(ArrayList<String> bigPics) {
        this.bigPics = bigPics;
    }

    public int getOpenSecond() {
        return openSecond;
    }

    public void setOpenSecond(int openSecond) {
        this.openSecond = openSecond;
    }

    public int getIsRedirect() {
        return isRedirect;
    }

    public void setIsRedirect(int isRedirect) {
        this.isRedirect = isRedirect;
    }

    public int getIsRedirectPage() {
        return isRedirectPage;
    }

    public void setIsRedirectPage(int isRedirectPage) {
        this.isRedirectPage = isRedirectPage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getWelfareAppStatus() {
        return welfareAppStatus;
    }

    public void setWelfareAppStatus(int welfareAppStatus) {
        this.welfareAppStatus = welfareAppStatus;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }
}
