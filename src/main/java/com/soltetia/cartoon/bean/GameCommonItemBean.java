package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * A game as the game pages' JS hands it over: id, name, its APK's address and package, and its install state (as text: "4" downloading, "3" paused, "0" installed).
 */
public class GameCommonItemBean implements Serializable {
    private String id;
    private String name;
    private String downPath;
    private String packName;
    private String apkIsInstalled;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDownPath() {
        return downPath;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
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

}
