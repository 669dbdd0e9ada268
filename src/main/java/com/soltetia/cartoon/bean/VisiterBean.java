package com.soltetia.cartoon.bean;

import java.io.Serializable;

/** The anonymous user as older versions cached it (u user id, un name); UserSession moves it to MHRAnonyUserBean. */
public class VisiterBean implements Serializable {
    private int u;
    private String un;

    public int getU() { return u; }
    public void setU(int u) { this.u = u; }
    public String getUn() { return un; }
    public void setUn(String un) { this.un = un; }
}
