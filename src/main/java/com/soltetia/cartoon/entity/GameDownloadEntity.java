/*
 * Tracks one game's download and install state. It is built either empty, to be filled field by
 * field, or from a GameCommonItemBean, whose id, name, download path, package name and install
 * status it copies. isDownload is worked out once at construction and is not recomputed when
 * setApkIsInstalled changes the status later.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GameCommonItemBean;

/**
 * A game's download as the game download table keeps it (GameDownloadDao copies it by these names).
 */
public class GameDownloadEntity {
    private String gameId;
    private String gameName;
    private String downloadUrl;
    private String packName;
    private String apkIsInstalled;
    /**
     * The boolean getters are named getIsDownload and getIsInstalledRefresh rather than isX, so
     * code that looks up properties by name uses those names.
     */
    private boolean isDownload;
    private boolean isInstalledRefresh;
    /**
     * Neither constructor sets it, so it starts at 0, and no range is enforced.
     */
    private int downloadProgress;

    /**
     * Leaves every field at its default (null, false or 0) so the fields can be filled one by one
     * through setters.
     */
    public GameDownloadEntity() {
    }

    public GameDownloadEntity(GameCommonItemBean item) {
        gameId = item.getId();
        gameName = item.getName();
        downloadUrl = item.getDownPath();
        packName = item.getPackName();
        apkIsInstalled = item.getApkIsInstalled();
        // Calling equals on the literal means a null status gives false instead of throwing.
        // Status "4" gives true, while "3" or null gives false.
        isDownload = "4".equals(item.getApkIsInstalled());
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getApkIsInstalled() {
        return apkIsInstalled;
    }

    public void setApkIsInstalled(String apkIsInstalled) {
        this.apkIsInstalled = apkIsInstalled;
    }

    public boolean getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public boolean getIsInstalledRefresh() {
        return isInstalledRefresh;
    }

    public void setIsInstalledRefresh(boolean isInstalledRefresh) {
        this.isInstalledRefresh = isInstalledRefresh;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

}
