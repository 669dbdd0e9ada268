package com.soltetia.cartoon.bean;

import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;

/**
 * The reading position of one manga, as the reader saves it to the history.
 */
public class ReadhistoryInfoBean extends ReadhistoryInfoEntity {
    private String lastUpdateTimestamp;

    public String getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public void setLastUpdateTimestamp(String lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }
}
