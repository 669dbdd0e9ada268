/*
 * Holds one game-download row: descriptive game fields (id, name, icon, introduction, type,
 * package name, label), a jump type and url, a download url with file name and path, four long
 * counters, several boolean flags, a string install marker, a long time and a type string. Values
 * only pass through the constructor and accessors; nothing here updates the counters or checks
 * that they agree. Each field has exactly one getter and one setter.
 */
package com.soltetia.cartoon.module.save.greendao.bean;

/**
 * greenDAO entity: one row, with the fields, constructors and accessors
 * that greenDAO's generator writes.
 */
public class GameDownloadBean {

    /**
     * Boxed Long key with underscore accessors, so it can be null; gameId below is a String and a
     * value separate from this key.
     */
    private Long _id;
    private String gameId;
    private String gameName;
    private String gameIcon;
    private String gameIntroduction;
    private String gameType;
    private String packName;
    private int jumpType;
    private String jumpUrl;
    private int gamePlayingNum;
    private String label;
    private String downloadUrl;
    private String fileName;
    private String filePath;
    /**
     * progress, fileLength, downloadFileLength and fileLengthBalance are independent longs.
     * Nothing in this class derives one from another, so any code that relies on a relation
     * between them must keep that relation itself.
     */
    private long progress;
    private long fileLength;
    private long downloadFileLength;
    private long fileLengthBalance;
    /**
     * isDownloadStop, isDownload, isInstalledRefresh, isInstalledNoteClean and isDownloadDone are
     * booleans that start false after the empty constructor. Their getters use a getIs prefix
     * rather than the usual is prefix.
     */
    private boolean isDownloadStop;
    private boolean isDownload;
    /**
     * apkIsInstalled is a String, not a boolean like the flags around it, so it can be null and is
     * compared as text.
     */
    private String apkIsInstalled;
    private boolean isInstalledRefresh;
    private boolean isInstalledNoteClean;
    /**
     * time is a long; type below is a String and separate from gameType.
     */
    private long time;
    private String type;
    private boolean isDownloadDone;

    /**
     * Takes all 26 fields in declaration order. Runs of longs (progress through fileLengthBalance)
     * and of booleans (the download and install flags) sit next to each other, so swapping two
     * arguments of the same type compiles unnoticed.
     */
    public GameDownloadBean(Long _id, String gameId, String gameName, String gameIcon, String gameIntroduction, String gameType, String packName, int jumpType, String jumpUrl, int gamePlayingNum, String label, String downloadUrl, String fileName, String filePath, long progress, long fileLength, long downloadFileLength, long fileLengthBalance, boolean isDownloadStop, boolean isDownload, String apkIsInstalled, boolean isInstalledRefresh, boolean isInstalledNoteClean, long time, String type, boolean isDownloadDone) {
        this._id = _id;
        this.gameId = gameId;
        this.gameName = gameName;
        this.gameIcon = gameIcon;
        this.gameIntroduction = gameIntroduction;
        this.gameType = gameType;
        this.packName = packName;
        this.jumpType = jumpType;
        this.jumpUrl = jumpUrl;
        this.gamePlayingNum = gamePlayingNum;
        this.label = label;
        this.downloadUrl = downloadUrl;
        this.fileName = fileName;
        this.filePath = filePath;
        this.progress = progress;
        this.fileLength = fileLength;
        this.downloadFileLength = downloadFileLength;
        this.fileLengthBalance = fileLengthBalance;
        this.isDownloadStop = isDownloadStop;
        this.isDownload = isDownload;
        this.apkIsInstalled = apkIsInstalled;
        this.isInstalledRefresh = isInstalledRefresh;
        this.isInstalledNoteClean = isInstalledNoteClean;
        this.time = time;
        this.type = type;
        this.isDownloadDone = isDownloadDone;
    }

    /**
     * Leaves every field at its Java default: null for _id and the strings, 0 for jumpType,
     * gamePlayingNum and the longs, and false for the booleans.
     */
    public GameDownloadBean() {
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getGameId() {
        return this.gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return this.gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameIcon() {
        return this.gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public String getGameIntroduction() {
        return this.gameIntroduction;
    }

    public void setGameIntroduction(String gameIntroduction) {
        this.gameIntroduction = gameIntroduction;
    }

    public String getGameType() {
        return this.gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getPackName() {
        return this.packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public int getJumpType() {
        return this.jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getGamePlayingNum() {
        return this.gamePlayingNum;
    }

    public void setGamePlayingNum(int gamePlayingNum) {
        this.gamePlayingNum = gamePlayingNum;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getProgress() {
        return this.progress;
    }

    /**
     * Stores the value as given, with no range check against fileLength.
     */
    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return this.fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getDownloadFileLength() {
        return this.downloadFileLength;
    }

    public void setDownloadFileLength(long downloadFileLength) {
        this.downloadFileLength = downloadFileLength;
    }

    public long getFileLengthBalance() {
        return this.fileLengthBalance;
    }

    public void setFileLengthBalance(long fileLengthBalance) {
        this.fileLengthBalance = fileLengthBalance;
    }

    /**
     * Returns the raw flag; the getter's name follows the field name rather than the isX pattern
     * for boolean getters.
     */
    public boolean getIsDownloadStop() {
        return this.isDownloadStop;
    }

    public void setIsDownloadStop(boolean isDownloadStop) {
        this.isDownloadStop = isDownloadStop;
    }

    public boolean getIsDownload() {
        return this.isDownload;
    }

    public void setIsDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public String getApkIsInstalled() {
        return this.apkIsInstalled;
    }

    public void setApkIsInstalled(String apkIsInstalled) {
        this.apkIsInstalled = apkIsInstalled;
    }

    public boolean getIsInstalledRefresh() {
        return this.isInstalledRefresh;
    }

    public void setIsInstalledRefresh(boolean isInstalledRefresh) {
        this.isInstalledRefresh = isInstalledRefresh;
    }

    public boolean getIsInstalledNoteClean() {
        return this.isInstalledNoteClean;
    }

    public void setIsInstalledNoteClean(boolean isInstalledNoteClean) {
        this.isInstalledNoteClean = isInstalledNoteClean;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * isDownloadDone is set separately from isDownload and isDownloadStop; nothing here keeps the
     * three flags consistent with each other.
     */
    public boolean getIsDownloadDone() {
        return this.isDownloadDone;
    }

    public void setIsDownloadDone(boolean isDownloadDone) {
        this.isDownloadDone = isDownloadDone;
    }

}
