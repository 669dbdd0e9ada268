package com.soltetia.cartoon.bean;

import java.io.Serializable;

/** The logged-in user as older versions cached it (ui user id, un name, h head image); UserSession moves it to MHRUserBean. */
public class UserBean implements Serializable {
    private int ui;
    private String un;
    private String h;

    public int getUi() { return ui; }
    public void setUi(int ui) { this.ui = ui; }
    public String getUn() { return un; }
    public void setUn(String un) { this.un = un; }
    public String getH() { return h; }
    public void setH(String h) { this.h = h; }
}
