/*
 * Holds one game gift code with its gift name and a time, all as Strings that stay null until set.
 * gameCodeTime is not parsed here, so its format is whatever the caller stores.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;

public class GameCodeEntity implements Serializable {
    private String gameCode;
    private String gameCodeTime;
    private String giftName;

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getGameCodeTime() {
        return gameCodeTime;
    }

    public void setGameCodeTime(String gameCodeTime) {
        this.gameCodeTime = gameCodeTime;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }
}
