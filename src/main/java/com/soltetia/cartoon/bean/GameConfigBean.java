/*
 * Holds a gameCenterUrl and two int settings, enableMyGameCenter and enableMyGrowthRecord. The
 * settings are ints rather than booleans, so each keeps exactly what the source sends. The ints
 * read 0 and the URL null until set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GameConfigBean implements Serializable {
    private int enableMyGameCenter;
    private int enableMyGrowthRecord;
    private String gameCenterUrl;

    public int getEnableMyGameCenter() {
        return enableMyGameCenter;
    }

    public void setEnableMyGameCenter(int enableMyGameCenter) {
        this.enableMyGameCenter = enableMyGameCenter;
    }

    public int getEnableMyGrowthRecord() {
        return enableMyGrowthRecord;
    }

    public void setEnableMyGrowthRecord(int enableMyGrowthRecord) {
        this.enableMyGrowthRecord = enableMyGrowthRecord;
    }

    public String getGameCenterUrl() {
        return gameCenterUrl;
    }

    public void setGameCenterUrl(String gameCenterUrl) {
        this.gameCenterUrl = gameCenterUrl;
    }

}
