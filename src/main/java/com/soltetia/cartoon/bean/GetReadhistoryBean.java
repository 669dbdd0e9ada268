/*
 * Holds one reading-history response: a version string, a reader id, two int codes and a list of
 * ChangedReadhistoryEntity records. It only stores and returns what it is given.
 */
package com.soltetia.cartoon.bean;

import com.soltetia.cartoon.entity.ChangedReadhistoryEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of user/getReadhistory: the reading history since a version.
 */
public class GetReadhistoryBean implements Serializable {
    /**
     * version is a String, so it is kept as text, and nothing here orders one version against
     * another.
     */
    private String version;
    private int readerId;
    /**
     * isAll and updateType are int codes with no values defined in this class. Both read 0 when
     * unset.
     */
    private int isAll;
    private int updateType;
    /**
     * The setter keeps the caller's list rather than a copy, and the getter returns that same
     * list, which stays null until set.
     */
    private ArrayList<ChangedReadhistoryEntity> readhistoryInfoEntityArr;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getReaderId() {
        return readerId;
    }

    public void setReaderId(int readerId) {
        this.readerId = readerId;
    }

    public int getIsAll() {
        return isAll;
    }

    public void setIsAll(int isAll) {
        this.isAll = isAll;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public ArrayList<ChangedReadhistoryEntity> getReadhistoryInfoEntityArr() {
        return readhistoryInfoEntityArr;
    }

    public void setReadhistoryInfoEntityArr(ArrayList<ChangedReadhistoryEntity> readhistoryInfoEntityArr) {
        this.readhistoryInfoEntityArr = readhistoryInfoEntityArr;
    }
}
