/*
 * Holds one int switch for logging behind a get and set pair; it reads 0 until set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class LogConfig implements Serializable {
    private int enableLog;

    public int getEnableLog() {
        return enableLog;
    }

    public void setEnableLog(int enableLog) {
        this.enableLog = enableLog;
    }

}
