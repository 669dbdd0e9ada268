package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GetActivityInfoBean implements Serializable {
    private int isShowPop;

    public int getIsShowPop() {
        return isShowPop;
    }

    public void setIsShowPop(int isShowPop) {
        this.isShowPop = isShowPop;
    }
}
