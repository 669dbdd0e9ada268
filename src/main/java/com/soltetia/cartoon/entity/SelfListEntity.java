/*
 * Describes one row of a list as a plain holder. lineType and type are two int kinds, iconId and
 * contentId are ints, and contentRight, content2, subContent and headUrl are strings. It also
 * holds redCount, three booleans (isShowHead, isGame, isGameHalfLine) and an optional
 * GetAdsBean.AdsItem. Setters store their argument and getters return it, so no rule here says
 * which fields belong together.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetAdsBean;
import java.io.Serializable;

public class SelfListEntity implements Serializable {
    /**
     * lineType and type are separate ints and both start at 0, so an unset row reads as kind 0 for
     * each.
     */
    private int lineType;
    private int iconId;
    private int contentId;
    private String contentRight;
    private String content2;
    private String subContent;
    private String headUrl;
    /**
     * redCount starts at 0, and nothing here stops a negative value.
     */
    private int redCount;
    private int type;
    private boolean isShowHead;
    private boolean isGame;
    private boolean isGameHalfLine;
    /**
     * null until set. Serializing a row writes it too, which succeeds only if GetAdsBean.AdsItem
     * is itself serializable.
     */
    private GetAdsBean.AdsItem gameBean;

    public int getLineType() {
        return lineType;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getContentRight() {
        return contentRight;
    }

    public void setContentRight(String contentRight) {
        this.contentRight = contentRight;
    }

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getRedCount() {
        return redCount;
    }

    public void setRedCount(int redCount) {
        this.redCount = redCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isShowHead() {
        return isShowHead;
    }

    public void setIsShowHead(boolean isShowHead) {
        this.isShowHead = isShowHead;
    }

    public boolean isGame() {
        return isGame;
    }

    public void setIsGame(boolean isGame) {
        this.isGame = isGame;
    }

    public boolean isGameHalfLine() {
        return isGameHalfLine;
    }

    public void setIsGameHalfLine(boolean isGameHalfLine) {
        this.isGameHalfLine = isGameHalfLine;
    }

    public GetAdsBean.AdsItem getGameBean() {
        return gameBean;
    }

    public void setGameBean(GetAdsBean.AdsItem gameBean) {
        this.gameBean = gameBean;
    }
}
