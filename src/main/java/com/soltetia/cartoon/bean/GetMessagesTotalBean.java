/*
 * Carries three int counts, for system messages, personal messages and new followers, behind plain
 * getters and setters. A count that was never set reads 0, and nothing here stops a count from
 * going negative.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetMessagesTotalBean implements Serializable {
    private int sysMessageTotal;
    private int personMessageTotal;
    private int newFollowerTotal;

    public int getSysMessageTotal() {
        return sysMessageTotal;
    }

    public void setSysMessageTotal(int sysMessageTotal) {
        this.sysMessageTotal = sysMessageTotal;
    }

    public int getPersonMessageTotal() {
        return personMessageTotal;
    }

    public void setPersonMessageTotal(int personMessageTotal) {
        this.personMessageTotal = personMessageTotal;
    }

    public int getNewFollowerTotal() {
        return newFollowerTotal;
    }

    public void setNewFollowerTotal(int newFollowerTotal) {
        this.newFollowerTotal = newFollowerTotal;
    }
}
