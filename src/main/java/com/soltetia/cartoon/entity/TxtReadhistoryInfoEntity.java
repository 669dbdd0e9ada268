/*
 * Gives the superclass's last-update-time accessors a second, camel-cased name; the getter and
 * setter only delegate to them.
 */
package com.soltetia.cartoon.entity;

/**
 * One novel of the reading history.
 */
public class TxtReadhistoryInfoEntity extends com.soltetia.cartoon.bean.TxtReadhistoryInfoBean {

    public String getBookLastUpdateTime() {
        return getBookLastUpdatetime();
    }

    public void setBookLastUpdateTime(String bookLastUpdateTime) {
        setBookLastUpdatetime(bookLastUpdateTime);
    }
}
