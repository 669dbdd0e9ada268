package com.soltetia.cartoon.module.xfad;

import java.io.Serializable;
import java.util.ArrayList;

/** The iFlytek (XF) ad platform's answer: its result code ("1000" when ads came) and the ads' materials. */
public class XFAdBean implements Serializable {
    private String rc;
    private ArrayList<MaterialBean> batch_ma;

    public String getRc() {
        return rc;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public ArrayList<MaterialBean> getBatch_ma() {
        return batch_ma;
    }

    public void setBatch_ma(ArrayList<MaterialBean> batch_ma) {
        this.batch_ma = batch_ma;
    }
}
