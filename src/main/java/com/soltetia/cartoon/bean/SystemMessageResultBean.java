/*
 * One system message, holding an id, a sender name, a creation time, the message text and a head
 * image URL, all kept as Strings.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class SystemMessageResultBean implements Serializable {
    /**
     * The id is a String here, so comparing two ids needs equals rather than ==.
     */
    private String id;
    private String name;
    /**
     * The creation time stays as unparsed text, so sorting by it compares characters, not
     * instants.
     */
    private String createTime;
    private String sysMsg;
    private String headUrl;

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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSysMsg() {
        return sysMsg;
    }

    public void setSysMsg(String sysMsg) {
        this.sysMsg = sysMsg;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
