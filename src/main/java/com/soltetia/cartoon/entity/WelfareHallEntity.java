/*
 * Carries one entry of the welfare hall as plain fields, each behind a getter and setter with no
 * checks or logic. Text fields start null, numeric ones 0, and the item type stays null until a
 * setter runs. The item type reuses WelfareHallAdapter's ITEM_TYPE enum, so this class compiles
 * only together with that adapter.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.adapter.WelfareHallAdapter;
import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the runtime derives one from the class shape, and adding,
 * removing or retyping a field makes entries serialized earlier fail to read back.
 */
public class WelfareHallEntity implements Serializable {
    private String id;
    private String code;
    private String icon;
    private String title;
    private String content;
    private String subContent;
    private String rightContent;
    private String packageName;
    private String downloadUrl;
    /**
     * Nothing here checks this or the int codes below; any value, 0 or negative, is stored as
     * given.
     */
    private int openSecond;
    private int isRedirect;
    private int isRedirectPage;
    private int status;
    private int welfareAppStatus;
    /**
     * Must stay serializable for the class to serialize; a Java enum always is, and a null is
     * written as is.
     */
    private WelfareHallAdapter.ITEM_TYPE itemType;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public String getRightContent() {
        return rightContent;
    }

    public void setRightContent(String rightContent) {
        this.rightContent = rightContent;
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

    public WelfareHallAdapter.ITEM_TYPE getItemType() {
        return itemType;
    }

    /**
     * Replaces the enum reference; null is accepted.
     */
    public void setItemType(WelfareHallAdapter.ITEM_TYPE itemType) {
        this.itemType = itemType;
    }
}
