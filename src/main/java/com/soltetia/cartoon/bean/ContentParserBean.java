package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * A piece of a comment's text that EmojiUtils writes as a tag: type "mention" names a user (shown with an @ unless ignoreAtSymbol is 1).
 */
public class ContentParserBean implements Serializable {
    private String type;
    private int userId;
    private String userName;
    private int ignoreAtSymbol;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getIgnoreAtSymbol() {
        return ignoreAtSymbol;
    }

    public void setIgnoreAtSymbol(int ignoreAtSymbol) {
        this.ignoreAtSymbol = ignoreAtSymbol;
    }

}
