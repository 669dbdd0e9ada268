/*
 * Carries one verification notice: an int flag plus a title and a content string, none of them
 * checked when set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetUserCertifyMessageBean implements Serializable {
    /**
     * Reads 0 until set, and the class gives no meaning to any particular value.
     */
    private int isNeedToVerify;
    private String title;
    private String content;

    public int getIsNeedToVerify() {
        return isNeedToVerify;
    }

    public void setIsNeedToVerify(int isNeedToVerify) {
        this.isNeedToVerify = isNeedToVerify;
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

}
