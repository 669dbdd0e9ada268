/*
 * Holds the version string, a collector id, two int mode values and one list of
 * ChangedCollectEntity records. The bean applies no change itself, so merging the entries into
 * local data is left to the code that reads it.
 */
package com.soltetia.cartoon.bean;

import com.soltetia.cartoon.entity.ChangedCollectEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of user/getCollect: the collection since a version, all of it (isAll 1) or the changes (updateType 0).
 */
public class GetCollectBean implements Serializable {
    private String version;
    private int collectorId;
    /**
     * isAll and updateType are independent ints, both 0 until set, so an unset isAll reads the
     * same as one set to 0.
     */
    private int isAll;
    private int updateType;
    private ArrayList<ChangedCollectEntity> changedCollectEntityArr;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getCollectorId() {
        return collectorId;
    }

    public void setCollectorId(int collectorId) {
        this.collectorId = collectorId;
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

    public ArrayList<ChangedCollectEntity> getChangedCollectEntityArr() {
        return changedCollectEntityArr;
    }

    public void setChangedCollectEntityArr(ArrayList<ChangedCollectEntity> changedCollectEntityArr) {
        this.changedCollectEntityArr = changedCollectEntityArr;
    }
}
