/*
 * Holds one row of a mixed game list. The String type selects the row kind, and each kind uses
 * only some of the fields, which the class stores without checking. type is matched with equals,
 * as in "0".equals(getType()), because == compares references.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;

/**
 * A row of the game centre list: a section bar (type "0"), a game circle (type "2") or a game.
 */
public class GameCenterErectionItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String type;
    private String itemName;
    /**
     * itemMore and lineControl default to false and 0, and nothing here links them to the row
     * type.
     */
    private boolean itemMore;
    private int lineControl;
    private String gameHeadIcon;
    private String gameName;
    private String gameIntroduction;
    /**
     * gameCircleNum is an int count while clubId is a String id. Both stay at their defaults
     * unless set.
     */
    private int gameCircleNum;
    private String clubId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public boolean isItemMore() {
        return itemMore;
    }

    public void setItemMore(boolean itemMore) {
        this.itemMore = itemMore;
    }

    public int getLineControl() {
        return lineControl;
    }

    public void setLineControl(int lineControl) {
        this.lineControl = lineControl;
    }

    public String getGameHeadIcon() {
        return gameHeadIcon;
    }

    public void setGameHeadIcon(String gameHeadIcon) {
        this.gameHeadIcon = gameHeadIcon;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameIntroduction() {
        return gameIntroduction;
    }

    public void setGameIntroduction(String gameIntroduction) {
        this.gameIntroduction = gameIntroduction;
    }

    public int getGameCircleNum() {
        return gameCircleNum;
    }

    public void setGameCircleNum(int gameCircleNum) {
        this.gameCircleNum = gameCircleNum;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }
}
