/*
 * Two int flags, one for the reading-history moment and one for the collect moment, each 0 unless
 * set. The bean only stores them and leaves their meaning to the code that reads them.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class ShowMomentBean implements Serializable {
    private int isShowReadhistoryMoment;
    private int isShowCollectMoment;

    public int getIsShowReadhistoryMoment() {
        return isShowReadhistoryMoment;
    }

    public void setIsShowReadhistoryMoment(int isShowReadhistoryMoment) {
        this.isShowReadhistoryMoment = isShowReadhistoryMoment;
    }

    public int getIsShowCollectMoment() {
        return isShowCollectMoment;
    }

    public void setIsShowCollectMoment(int isShowCollectMoment) {
        this.isShowCollectMoment = isShowCollectMoment;
    }
}
